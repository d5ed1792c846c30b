/*
 * Holds SSO configuration values, most of them mutable statics with defaults, plus a per-thread
 * map for passing context values.
 */
package com.garvalor.hapi.sso.util;

import java.util.HashMap;
import java.util.Map;

public class SSOConstants {
	public static final String SSO_Token = "HAPToken";
	public static final String SSO_THREAD_CONTEXT_SESSION_KEY = "SSO_THREAD_CONTEXT_SESSION_KEY";
	public static final String SSO_User_Context = "HAPUserContext";
	/**
	 * UrlExpProcessor substitutes this value for ${CLIENT_CONTEXT} in URL patterns.
	 */
	public static String SSO_ClientContext = "";

	public static String SSO_ServerUrl = "/services/UserContextService";

	public static String SSO_FunctionUrl = "/services/FunctionListService";

	public static String Audit_AuditUrl = "/services/AuditService";

	public static String SSO_Enable = "false";

	public static String SSO_LoginUrl = "/module/hapi/entry.do";

	public static final String SSO_NameSpace = "com.garvalor.hapi.sso";

	public static String SSO_LocalAppName = "hapd";

	/**
	 * Empty by default. FunctionListLoader prefixes it to the function service path, so it must be
	 * set before the first load.
	 */
	public static String SSO_ServerSite = "";
	public static String SSO_ExceptServletUrl = "";
	public static String SSO_LoginFailurePage = "";
	public static String SSO_AJAX_PATTERN = "/json/";

	/**
	 * Inheritable, so a thread created by a thread that already holds a map starts with the same
	 * map reference. Both threads then see each other's puts.
	 */
	private static final ThreadLocal ssoUserCtx = new InheritableThreadLocal();

	public static void putThreadContext(String ctxKey, Object ctxValue) {
		System.out.println("----------------------------------set      in:"
				+ Thread.currentThread().getId() + "," + ctxKey + ","
				+ ctxValue);
		// Each thread's map is created on its first put. Until then, getThreadContext returns null
		// for any key.
		Map ctxMap = (Map) ssoUserCtx.get();
		if (ctxMap == null) {
			ctxMap = new HashMap();
			ssoUserCtx.set(ctxMap);
		}
		ctxMap.put(ctxKey, ctxValue);
	}

	public static Object getThreadContext(String ctxKey) {
		System.out.println("----------------------------------get      out:"
				+ Thread.currentThread().getId() + "," + ctxKey);
		Map ctxMap = (Map) ssoUserCtx.get();
		if (ctxMap == null) {
			return null;
		} else {
			return ctxMap.get(ctxKey);
		}
	}

}
