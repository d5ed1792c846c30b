/*
 * Guards each request with single sign-on and then with a per-function permission check. init
 * copies the filter's non-empty init parameters into the static fields of SSOConstants, which
 * doFilter reads on every request. In doFilter, a request passes straight through if SSO is
 * switched off or its URI matches the exception pattern. Otherwise a token is taken from the
 * request or the session, and the user context is fetched over a CXF web service when the session
 * lacks a matching one. The request then goes to functionFilter or is sent to the login URL.
 * isFromSSOServer must run before hasUserInfo and initUserInfo, because it leaves the token in a
 * request attribute that they read.
 */
package com.garvalor.hapi.sso.agent;

import com.garvalor.hapi.sso.context.SSOFunction;
import com.garvalor.hapi.sso.context.SSOUserContext;
import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.service.ProtocalFactory;
import com.garvalor.hapi.sso.service.ProtocalHandler;
import com.garvalor.hapi.sso.servlet.SetupSso;
import com.garvalor.hapi.sso.util.AuditUtil;
import com.garvalor.hapi.sso.util.SSOConstants;
import com.garvalor.hapi.sso.util.UrlExpProcessor;
import com.garvalor.hapi.sso.ws.UserContextService;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.cxf.bus.CXFBusFactory;
import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

/**
 * Description: SSO系统的单点登录客户端，Filter过滤。
 */
public class SingleSignOnClient implements Filter {

	private static final Log logger = LogFactory.getLog(SingleSignOnClient.class.getName());
	
	/**
	 * Static and shared by all instances of this filter. It is built from the exception pattern on
	 * the first request that needs it and reused afterwards, so a pattern changed in SSOConstants
	 * later is not picked up.
	 */
	protected static UrlExpProcessor urlExpProcessor = null;

	/**
	 * Filter configura class.
	 */
	protected FilterConfig filterConfig = null;

	// 过滤参数
	private static String SSO_Enable = "";

	/**
	 * These static copies are reassigned on every init, so when several instances of this filter
	 * exist, the last one initialised wins. A missing init parameter leaves null here, which is
	 * why initConfig checks for null before copying.
	 */
	private static String SSO_ServerSite = "";

	private static String SSO_ServerUrl = "";
	
	private static String SSO_LoginUrl = "";

	private static String SSO_ExceptServletUrl = "";

	private static String SSO_LoginFailurePage = "";

	private static String SSO_LocalAppName = "";

	private static String SSO_ClientContext = "";

	private static String SSO_AJAX_PATTERN = "";

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#destroy()
	 */
	public void destroy() {

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#doFilter(javax.servlet.ServletRequest,
	 *      javax.servlet.ServletResponse, javax.servlet.FilterChain)
	 */
	public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse,
			FilterChain filterChain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;

		System.out.println(">>>>>>>>>>>>>>>>>>>   New SSO request   <<<<<<<<<<<<<<<<<<<<<<");
		// 在线程环境变量中放入当前连接的session
		SSOConstants.putThreadContext(SSOConstants.SSO_THREAD_CONTEXT_SESSION_KEY,
				request.getSession(true));
        // The session was created just above, so this returns it. The flag is set on every
        // request, including those that bypass SSO.
        request.getSession().setAttribute("__query", "1");
		// Only the exact lowercase string "false" disables SSO; any other value keeps the filter
		// active.
		if ("false".equals(SSOConstants.SSO_Enable)) {
			if (logger.isInfoEnabled()) {
				logger.info("SSO Filter is disable.");
			}
			filterChain.doFilter(servletRequest, servletResponse);
			return;
		}

		// getRequestURI excludes the query string, so both the exception pattern and the Ajax
		// pattern are matched against the path only.
		String clientUrl = request.getRequestURI();
		if (logger.isInfoEnabled()) {
			logger.info("Client Application request URI is '" + clientUrl + "'.");
		}
		// 判断是否是Web上下文定义的不需要SSO管理的URL
		if (SSOConstants.SSO_ExceptServletUrl != null && !SSOConstants.SSO_ExceptServletUrl.equals("")) {
			if (logger.isInfoEnabled()) {
				logger.info("The URL that don't managed by SSO is " + SSOConstants.SSO_ExceptServletUrl);
			}
			// Built lazily on first use instead of in init.
			if(urlExpProcessor == null){
				urlExpProcessor = new UrlExpProcessor(SSOConstants.SSO_ExceptServletUrl);
			}
			if (urlExpProcessor.match(clientUrl)) {
				if (logger.isInfoEnabled()) {
					logger.info("Client Application URI dose not need pass SSO Filter , continue next Filter.");
				}
				filterChain.doFilter(servletRequest, servletResponse);
				return;
			}
		}
		// Request是从SSO Server返回，取得用户信息
		if (isFromSSOServer(request)) {
			// With a token present, the server is asked only when the session has no context
			// carrying that same token. If the service returns nothing usable, the second
			// hasUserInfo check fails and control falls through to the login redirect.
			if (!hasUserInfo(request)) {
				initUserInfo(request, response);
				if (logger.isInfoEnabled()) {
					logger.info("Get user info from server.");
				}
			}
			if (hasUserInfo(request)) {
				functionFilter(servletRequest, servletResponse, filterChain);
				return;
			}
		} else {
			// Without a token, any user context already in the session counts as logged in, since
			// hasUserInfo accepts a null token.
			if (isLogin(request)) {
				functionFilter(servletRequest, servletResponse, filterChain);
				return;
			}
		}
		if (logger.isInfoEnabled()) {
			logger.info("Redirect to login.");
		}
		// 登录
		loginRemote(request, response);
		return;

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see javax.servlet.Filter#init(javax.servlet.FilterConfig)
	 */
	public void init(FilterConfig config) throws ServletException {
		// The config must be stored before initConfig runs, because initConfig reads every
		// parameter through it.
		this.filterConfig = config;
		this.initConfig();
	}

	private final void initConfig() {

		SSO_Enable = filterConfig.getInitParameter("SSO_Enable");

		SSO_ServerSite = filterConfig.getInitParameter("SSO_ServerSite");

		SSO_ServerUrl = filterConfig.getInitParameter("SSO_ServerUrl");
		
		SSO_LoginUrl = filterConfig.getInitParameter("SSO_LoginUrl");
		
		SSO_ExceptServletUrl = filterConfig.getInitParameter("SSO_ExceptServletUrl");

		SSO_LoginFailurePage = filterConfig.getInitParameter("SSO_LoginFailurePage");

		SSO_ClientContext = filterConfig.getInitParameter("SSO_CLientContext");

		SSO_LocalAppName = filterConfig.getInitParameter("SSO_LocalAppName");
		
		SSO_AJAX_PATTERN = filterConfig.getInitParameter("SSO_AJAX_PATTERN");
		

		// A null or empty parameter leaves the default already held by SSOConstants in place.
		if (SSO_ServerUrl != null && !"".equals(SSO_ServerUrl)) {
			SSOConstants.SSO_ServerUrl = SSO_ServerUrl;
		}
		if (SSO_Enable != null && !"".equals(SSO_Enable)) {
			SSOConstants.SSO_Enable = SSO_Enable;
		}
		if (SSO_LoginUrl != null && !"".equals(SSO_LoginUrl)) {
			SSOConstants.SSO_LoginUrl = SSO_LoginUrl;
		}
		if (SSO_LocalAppName != null && !"".equals(SSO_LocalAppName)) {
			SSOConstants.SSO_LocalAppName = SSO_LocalAppName;
		}
		if (SSO_ServerSite != null && !"".equals(SSO_ServerSite)) {
			SSOConstants.SSO_ServerSite = SSO_ServerSite;
		}
		if (SSO_ExceptServletUrl != null && !"".equals(SSO_ExceptServletUrl)) {
			SSOConstants.SSO_ExceptServletUrl = SSO_ExceptServletUrl;
		}
		if (SSO_ClientContext != null && !"".equals(SSO_ClientContext)) {
			SSOConstants.SSO_ClientContext = SSO_ClientContext;
		}
		if (SSO_LoginFailurePage != null && !"".equals(SSO_LoginFailurePage)) {
			SSOConstants.SSO_LoginFailurePage = SSO_LoginFailurePage;
		}
		if (SSO_AJAX_PATTERN != null && !"".equals(SSO_AJAX_PATTERN)) {
			SSOConstants.SSO_AJAX_PATTERN = SSO_AJAX_PATTERN;
		}

		if (logger.isInfoEnabled()) {
			logger.info("SSO_Enable:" + SSOConstants.SSO_Enable);
			logger.info("SSO_ServerSite:" + SSOConstants.SSO_ServerSite);
			logger.info("SSO_ServerUrl:" + SSOConstants.SSO_ServerUrl);
			logger.info("SSO_LoginUrl:" + SSOConstants.SSO_LoginUrl);
			logger.info("SSO_ExceptServletUrl:" + SSOConstants.SSO_ExceptServletUrl);
			logger.info("SSO_LocalAppName:" + SSOConstants.SSO_LocalAppName);
			logger.info("SSO_LoginFailurePage:" + SSOConstants.SSO_LoginFailurePage);
		}

	}

	/**
	 * 判断是否是从SSO Server 返回
	 * 
	 * @param request
	 * @return
	 */
	private boolean isFromSSOServer(HttpServletRequest request) {

		// getAttribute returns Object, so the flag is cast and later unboxed only after the null
		// check.
		Boolean newtoken = (Boolean) request.getSession().getAttribute(SetupSso.NEW_TOKEN_FLAG);

		String token = request.getParameter(SSOConstants.SSO_Token);
		// The request parameter takes precedence. The session token is used only when the
		// new-token flag is Boolean TRUE. Example: no parameter, flag true, session token "t1"
		// gives attribute "t1" and a result of true.
		if(token == null && newtoken != null && newtoken){
			token = (String)request.getSession().getAttribute(SetupSso.TOKEN_FLAG);
		}
		
		if(token!=null){
			// Storing the token as a request attribute hands it to hasUserInfo and initUserInfo
			// later in the same request.
			request.setAttribute(SSOConstants.SSO_Token,token);
		}
		
		if (token != null) {
			return true;
		}

		return false;

	}

	private boolean hasUserInfo(HttpServletRequest request) {

		HttpSession session = request.getSession();
		// Null here means the request carried no token, in which case any stored context is
		// accepted.
		String token = (String)request.getAttribute(SSOConstants.SSO_Token);
		if (session != null) {
			SSOUserContext userContext = (SSOUserContext) session
					.getAttribute(SSOConstants.SSO_User_Context);
			if (userContext != null ) {
				// A context whose token differs from the request's belongs to an earlier login, so
				// false is returned to force a fresh lookup.
				if(token == null || token.equals(userContext.getToken())){
					return true;
				}
			}
		}

		return false;

	}

	/**
	 * 判断是否登录
	 * 
	 * @param request
	 * @return
	 */
	private boolean isLogin(HttpServletRequest request) {

		return hasUserInfo(request);

	}

	/**
	 * 从SSO服务器取得用户信息
	 */
	private void initUserInfo(HttpServletRequest request, HttpServletResponse response) {

		// Within doFilter this is only reached after isFromSSOServer returned true, so the
		// attribute holds the token.
		String token = (String)request.getAttribute(SSOConstants.SSO_Token);

		// A new service proxy is created on every call. The address is the site and the service
		// path joined as-is, so one of them must carry the separating slash.
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setBus(CXFBusFactory.getDefaultBus());
		factory.setServiceClass(UserContextService.class);
		factory.setAddress(SSOConstants.SSO_ServerSite + SSOConstants.SSO_ServerUrl);
		UserContextService service = (UserContextService) factory.create();
        SSOUserContext	userContext = null;
		if (service != null) {
			userContext = service.getUserContext(token);
		}

		// 在session中放入userContext
		if (userContext != null && userContext.getUserId() != 0) {
			request.getSession().setAttribute(SSOConstants.SSO_User_Context, userContext);
		}

	}

	/**
	 * 登录
	 * 
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	private void loginRemote(HttpServletRequest request, HttpServletResponse response)
			throws IOException {

		StringBuffer serverUrlBuffer = new StringBuffer();

		// The login URL is the site plus the login path; the requested URI is not appended.
		serverUrlBuffer.append(SSOConstants.SSO_ServerSite).append(SSOConstants.SSO_LoginUrl);

		String url = request.getRequestURI();

		// Matching is a plain substring test on the URI. For a match, a JSON body carrying a
		// timeout flag and the login location is written instead of a redirect, so client script
		// can read both.
		if (url.indexOf(SSOConstants.SSO_AJAX_PATTERN) != -1) {
			// 是Ajax请求
			String timeOut = "{\"timeout\":true,\"location\":\"" + serverUrlBuffer + "\"}";
			response.getWriter().write(timeOut);
			response.flushBuffer();
		} else {
			response.sendRedirect(serverUrlBuffer.toString());
		}
	}

	private void functionFilter(ServletRequest servletRequest, ServletResponse servletResponse,
			FilterChain filterChain) throws IOException, ServletException {

		HttpServletRequest request = (HttpServletRequest) servletRequest;
		HttpServletResponse response = (HttpServletResponse) servletResponse;
		String requestUrl = request.getRequestURI();

		SSOUserContext userContext = (SSOUserContext) request.getSession().getAttribute(
				SSOConstants.SSO_User_Context);

		// A null handler means the request is treated as not registered, and it is allowed through
		// below.
		ProtocalHandler ph = ProtocalFactory.getInstance(request);

		boolean isExits = true; // 请求是否包含在注册清单中
		boolean isPermit = false; // 请求是否可以访问
		SSOFunction accessFunc = null;
		if (ph == null) {
			isExits = false;
		} else {

            accessFunc = ph.matchFunction();
			if (accessFunc != null) {
				isPermit = true;
			}
			isExits = ph.containFunction();
		}

		// Equivalent to !isExits || isPermit. The request proceeds when the URI is not a
		// registered function, or when a function matched. A registered URI with no match is
		// refused.
		if (!isExits || (isExits && isPermit)) {

			String errorMessage = null;
			Date startDate = new Date();
			// 后续过滤链抛出异常时，继续显示提示页面
			boolean failed = false;

			try {
				filterChain.doFilter(servletRequest, servletResponse);
			} catch (Exception e) {

				// Exceptions without a message fall back to toString so the audit record still
				// gets text.
				errorMessage = e.getMessage() == null ? e.toString() : e.getMessage();
				logger.error(errorMessage, e);
				failed = true;

			} finally {
                // The audit is sent in finally, so both successful and failed chain runs are
                // recorded, except for requests ending in .js.
                if(!requestUrl.endsWith(".js")) {
					// 记日志
					OperationAuditInfo info = buildAuditInfo(startDate,
							accessFunc, requestUrl, errorMessage, userContext);
					AuditUtil.sendAudit(info);
                }
			}
			// Only a chain failure falls through to the refusal page; a refused request reaches it
			// directly.
			if (!failed) {
				return;
			}
		}
		// 该请求未经授权，跳转到未登录提示页面
		try {
			// Any exception while writing the page is logged and swallowed, so the filter itself
			// does not throw here.
			showNotLoginMessage(
					response,
					generateTargetPage(SSOConstants.SSO_LoginFailurePage,
							request.getRequestURI()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}

	}

	private OperationAuditInfo buildAuditInfo(Date startDate, SSOFunction accessFunc,
			String requestUrl, String errorMessage, SSOUserContext userContext) {
		// Functype '1' marks a request that matched a function and copies that function's details;
		// '0' marks the rest. Errorflag '1' is set only when there is no error message.
		OperationAuditInfo auditInfo = new OperationAuditInfo();
		Date endDate = new Date();
		auditInfo.setStarttime(startDate);
		auditInfo.setEndtime(endDate);
		auditInfo.setUri(requestUrl);
        if(userContext != null) {
            auditInfo.setUserId(userContext.getUserId());
        }
        if(accessFunc!= null) {
            auditInfo.setFunctype('1');
            auditInfo.setFunctionId(accessFunc.getId());
            auditInfo.setFunctionname(accessFunc.getFuncname());
            auditInfo.setFunctionurl(accessFunc.getNavurl());
            auditInfo.setSysuri(accessFunc.getSystemurl());
        } else {
            auditInfo.setFunctype('0');
        }

		if (errorMessage == null || "".equals(errorMessage)) {
			auditInfo.setErrorflag('1');
		} else {
			// Messages are capped at 3800 characters. Example: a 5000-character message is stored
			// as its first 3800; a 120-character one is stored whole.
			int length = 3800;
			if (errorMessage.length() < 3800) {
				length = errorMessage.length();
			}
			auditInfo.setErrormsg(errorMessage.substring(0, length));
		}
		return auditInfo;
	}

	private void showNotLoginMessage(HttpServletResponse response, String backUrl) throws Exception {
		System.out.println("backUrl--------------------------" + backUrl);
		// The charset only applies to the writer if it is set before getWriter is called, so this
		// line must stay first.
		response.setContentType("text/html;charset=GBK");
		PrintWriter printwriter = response.getWriter();
		printwriter.println("<html>");
		printwriter.println("<head>");
		printwriter.println("<title>重要提示信息</title>");
		printwriter.println("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=GBK\">");
		printwriter.println("</head>");
		printwriter.println("<body style='margin-top:50px'>");
		printwriter.print("<div align='center'>");
		printwriter
				.print("<div style='width:550px;height:220px;background-color:#FEFEFE;border:1px solid #A6B592;'>");
		printwriter
				.print("<div style='text-align:left;font-size:14px;font-weight:bold;padding-left:10px;padding-top:5px;padding-bottom:5px;color:#95A293;'>[系统提示]</div>");
		printwriter
				.print("<div style='border:#C8D3BC 1px solid;background-color:F2F8F1;width:90%;height:150px;padding-top:20px;color:#95A293;'>");
		printwriter.print("您访问的资源未经系统授权，系统拒绝访问，请重新登录。");
		printwriter.print("</div>");
		printwriter.print("<div style='padding-top:8px;'>");
		printwriter
				.print("<input type='button' value='关闭' onclick='window.close()' style='cursor:hand;width:80px;border:#84A567 1px solid;background-color:#B4E396'>");
		printwriter.print("</div>");
		printwriter.print("</div>");
		printwriter.print("</div>");
		printwriter.println("</body>");
		printwriter.println("</html>");

	}

	/**
	 * Appends the target as a query parameter, choosing the separator by whether a query already
	 * exists. Example: "fail.jsp" with "/app/x" gives "fail.jsp?target=/app/x", while
	 * "fail.jsp?a=1" gives "fail.jsp?a=1&target=/app/x".
	 */
	private String generateTargetPage(String url, String target) {
		String targetUrl = "";
		if (url.indexOf("?") == -1) {
			targetUrl = url + "?target=" + target;
		} else {
			targetUrl = url + "&target=" + target;
		}
		return targetUrl;
	}

}
