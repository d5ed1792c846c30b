/*
 * Matches plain HTTP requests to functions by comparing the request URI with the path part of each
 * function's navurl. matchFunction looks only at the current user's functions from the session and
 * returns the first equal entry. containFunction checks every registered function and reports
 * whether the URI contains any of their paths.
 */
package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.context.SSOFunction;
import com.garvalor.hapi.sso.context.SSOUserContext;
import com.garvalor.hapi.sso.util.FunctionListLoader;
import com.garvalor.hapi.sso.util.SSOConstants;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * http路由配置类
 */
public class HttpProtocalHandler implements ProtocalHandler {
	
	/**
     * request请求
     */
	private HttpServletRequest request;
	
	/**
     * 构造方法
     * @param request
     */
	public HttpProtocalHandler(HttpServletRequest request) {
		this.request = request;
	}
	
	@Override
	public SSOFunction matchFunction() {
		HttpSession session = request.getSession();
        SSOUserContext userContext = null;
        List<SSOFunction> functions = null;//用户所拥有的所有功能注册资源
        SSOFunction accessFunc = null;
        // getRequestURI excludes the query string, which is why navurls are cut at "?" before
        // comparing.
        String requestUrl = request.getRequestURI();
        if (session != null) {
            userContext = (SSOUserContext) session.getAttribute(SSOConstants.SSO_User_Context);
            functions = userContext.getFunctions();
        }
        if (functions == null || functions.isEmpty()) {
            return accessFunc;
        }
        for(SSOFunction f: functions){
            // A navurl "/app/user/list.do?type=1" gives path[0] = "/app/user/list.do"; the request
            // URI "/app/user/list.do" equals it.
            String[] path = f.getNavurl().split("\\?");
            if(requestUrl.equals(path[0])) {
            	accessFunc = f;
            	break;
            }
        }
        return accessFunc;
	}

	@Override
	public boolean containFunction() {
		boolean isExits = false;
		String requestUrl = request.getRequestURI();
        List<SSOFunction> allfunctions = FunctionListLoader.getAllRegFunction();//所有功能注册资源
        if (allfunctions == null || allfunctions.isEmpty()) {
            return isExits;
        }
        for (SSOFunction f: allfunctions) {
            String[] path = f.getNavurl().split("\\?");
            // Containment rather than equality, so "/ctx/app/user/list.do" also counts as
            // registered for the path "/app/user/list.do".
            if (requestUrl.indexOf(path[0]) != -1) {
                // No break, so the loop still visits every function after a hit.
                isExits = true;
            }
        }
        return isExits;
	}
	
}
