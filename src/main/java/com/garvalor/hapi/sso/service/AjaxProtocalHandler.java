/*
 * Matches Ajax requests to registered functions by a "service.method" name built from the
 * request's service and method parameters. A function is an Ajax entry when its navurl starts with
 * "ajax" in any case, and the text after the first colon is the name it serves. matchFunction
 * searches only the functions in the current user's SSO context and returns the first exact match.
 * containFunction searches every registered function from FunctionListLoader and accepts a
 * substring match.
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
 * ajax路由配置类
 */
public class AjaxProtocalHandler implements ProtocalHandler {
	
	/**
     * request请求
     */
	private HttpServletRequest request;
	
	/**
     * 构造方法
     * @param request
     */
	public AjaxProtocalHandler(HttpServletRequest request) {
		this.request = request;
	}
	
	@Override
	public SSOFunction matchFunction() {
		// A missing parameter is concatenated as the text "null", so the name then never matches a
		// real entry.
		String service = request.getParameter("service");
		String method = request.getParameter("method");
		String requestUrl = service + "." +method;
		HttpSession session = request.getSession();
        SSOUserContext userContext = null;
        List<SSOFunction> functions = null;//用户所拥有的所有功能注册资源
        SSOFunction accessFunc = null;
        if (session != null) {
            // getSession() with no argument creates a session if none exists, so this branch runs
            // for most requests.
            userContext = (SSOUserContext) session.getAttribute(SSOConstants.SSO_User_Context);
            functions = userContext.getFunctions();
        }
        if (functions == null || functions.isEmpty()) {
            return accessFunc;
        }
        String[] path;
        for (SSOFunction f : functions) {
        	// The prefix test runs on the untrimmed navurl, so an entry with leading spaces is
        	// skipped.
        	if (f.getNavurl().toLowerCase().startsWith("ajax")) {
				// 当前请求的ajax url
				path = f.getNavurl().trim().split(":");
				// For service=user and method=list the request name is "user.list"; a navurl
				// "ajax:user.list" splits into ["ajax","user.list"] and matches.
				if (requestUrl.equals(path[1])) { 
					accessFunc = f;
					break;
				}
			}
        }
        return accessFunc;
	}

	@Override
	public boolean containFunction() {
		boolean isExits = false;
		String service = request.getParameter("service");
		String method = request.getParameter("method");
		String requestUrl = service + "." +method;
        List<SSOFunction> allfunctions = FunctionListLoader.getAllRegFunction();
        if (allfunctions == null || allfunctions.isEmpty()) {
            return isExits;
        }
        String[] path;
        for (SSOFunction f : allfunctions) {
        	if (f.getNavurl().toLowerCase().startsWith("ajax")) {
				// 当前请求的ajax url
				path = f.getNavurl().trim().split(":");
				// This is a containment test, so "user.listAll" also matches an entry naming
				// "user.list".
				if (requestUrl.indexOf(path[1]) != -1) { 
					// The loop keeps scanning after a hit, but the result stays true.
					isExits = true;
				}
			}
        }
        return isExits;
	}
	
}
