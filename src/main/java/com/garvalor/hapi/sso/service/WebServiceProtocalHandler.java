/*
 * Handler whose matchFunction always returns null and whose containFunction always returns false,
 * so no request routed to it is matched or counted as registered.
 */
package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.context.SSOFunction;

import javax.servlet.http.HttpServletRequest;

/**
 * WebService路由配置类
 */
public class WebServiceProtocalHandler implements ProtocalHandler {
	
	/**
     * request请求
     */
	private HttpServletRequest request;
	
	/**
     * 构造方法
     * @param request
     */
	public WebServiceProtocalHandler(HttpServletRequest request) {
		// The request is kept, but neither method reads it.
		this.request = request;
	}
	
	@Override
	public SSOFunction matchFunction() {
		return null;
	}

	@Override
	public boolean containFunction() {
		return false;
	}

}
