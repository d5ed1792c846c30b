/*
 * Stores a single sign-on token from the request parameters in the HTTP session and marks it as
 * new. GET is handled the same way as POST.
 */
package com.garvalor.hapi.sso.servlet;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

public class SetupSso extends HttpServlet {

	public static final String TOKEN_FLAG = "token";
	public static final String SESSION_FLAG = "sessionid";
	public static final String SSO_SERVLET_FLAG = "hapi_token.sso";
	public static final String NEW_TOKEN_FLAG = "newToken";

	private static final long serialVersionUID = -8650298540198287472L;

	@Override
	public void doGet(HttpServletRequest request, HttpServletResponse response) {
		doPost(request, response);
	}

	@Override
	public void doPost(HttpServletRequest request, HttpServletResponse response) {
		String token = request.getParameter(TOKEN_FLAG);
		String sessionid = request.getParameter(SESSION_FLAG);
		// If the token is absent or empty, the session is left untouched and this check creates no
		// session.
		if (token != null && !"".equals(token)) {
			HttpSession session = request.getSession();
			session.setAttribute(TOKEN_FLAG, token);
			session.setAttribute(NEW_TOKEN_FLAG, true);
		}
		// The sessionid value only acts as a trigger. The cookie carries the id of the session
		// that getSession() returns, and that call creates a session if none exists.
		if (sessionid != null && !"".equals(sessionid)) {
			Cookie cookie = new Cookie("JSESSIONID", request.getSession().getId());
			response.addCookie(cookie);
		}
	}

}
