/*
 * Static accessors for the logged-in user's id, name and organisation fields. Each one reads the
 * SSOUserContext from the session stored in the current thread's context, so they work only on a
 * thread where that session was set.
 */
package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.context.SSOUserContext;
import com.garvalor.hapi.sso.util.SSOConstants;

import javax.servlet.http.HttpSession;

/**
 * SSO用户信息默认实现类
 */
public class SSOUserInfoServiceDef {

	public static Integer getOrgId() {
		return getUserInfo().getOrgId();
	}

	public static String getOrgName() {
		return getUserInfo().getOrgName();
	}

	public static String getOrgCode() {
		return getUserInfo().getOrgCode();
	}

	public static Integer getUserId() {
		return getUserInfo().getUserId();
	}

	public static String getUserName() {
		return getUserInfo().getUserName();
	}

	/**
	 * 获取当前登录用户信息
	 * @return
	 */
	private static SSOUserContext getUserInfo() {
		// The session comes from a thread-bound slot, not from a request, so this works only where
		// that slot was filled for the current thread.
		HttpSession session = (HttpSession) SSOConstants.getThreadContext(SSOConstants.SSO_THREAD_CONTEXT_SESSION_KEY);
		SSOUserContext userInfo = null;
		if(session != null){
			userInfo = (SSOUserContext) session.getAttribute(SSOConstants.SSO_User_Context);
			if(userInfo == null) {
				// A session without a user context means the SSO filter did not populate it.
				throw new RuntimeException("获取当前登录用户信息错误，请确认正确配置hapi过滤器");
			}
		}else{
			throw new RuntimeException("Session is not in current thread context.");
		}
		return userInfo;
	}
}
