/*
 * Picks the handler for a request. A _portlet parameter selects the portal handler first;
 * otherwise the path ending chooses HTTP for ".do" and Ajax for "/json/". Any other request yields
 * null, so callers must handle a missing handler.
 */
package com.garvalor.hapi.sso.service;

import javax.servlet.http.HttpServletRequest;

/**
 * 协议分发工厂
 */
public class ProtocalFactory {
	/**
	 * 通过解析request请求获取路由配置对象
	 * @param request
	 * @return
	 */
    public static ProtocalHandler getInstance(HttpServletRequest request) {
    	ProtocalHandler ph = null;
    	//解析request获取url
        String requestPath = request.getRequestURI();
        // getRequestURI holds no query string, so res is normally the whole path; the cut only
        // matters if a "?" appears in it.
        String res = requestPath.substring(0, requestPath.indexOf("?") == -1 ? requestPath.length() : requestPath.indexOf("?"));
        // Presence alone counts: even an empty _portlet value selects the portal handler.
        String portletParam = request.getParameter("_portlet");
        
    	try{
    		if(portletParam != null) {
    			ph = new PortalProtocalHandler(request);
    		}
            else if (res.endsWith(".do")) {//http类型
            	ph = new HttpProtocalHandler(request);
            } 
            else if (res.endsWith("/json/")) {//json类型
            	ph = new AjaxProtocalHandler(request);
            } 
    	
    	}
    	catch(Exception e){
    		e.printStackTrace();
    		// On any exception during construction the caller gets null, the same as for an
    		// unrecognised request.
    		return null;
    	}
		return ph;
    }
}
