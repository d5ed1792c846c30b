/*
 * Runs the webapp in src/main/webapp under /app on a free Jetty port, with HostPage mapped to "/"
 * as the host's own page, and talks to it over HTTP while the SSO server in ssoserver answers at
 * localhost:9090. Each HttpClient from browser() has its own CookieManager, so it keeps its own
 * session, and signedIn() gives one that has already passed the token. Audit records collect in
 * the static SSOServer.AUDITS, and the SSOConstants statics are shared by every webapp started in
 * this JVM.
 */
package com.garvalor.hapi.sso.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.service.SSOUserInfoServiceDef;
import com.garvalor.hapi.sso.util.SSOConstants;

import java.io.IOException;
import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpResponse;
import java.net.http.HttpRequest;
import java.nio.charset.Charset;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import ssoserver.SSOServer;

/**
 * What the filter does, through the real WEB-INF/web.xml in Jetty, beside the SSO server stand-in.
 */
public class SingleSignOnClientTest {

	/**
	 * Expected exactly, both as the Location of the 302 and inside the JSON timeout body.
	 */
	private static final String LOGIN = "http://localhost:9090/module/hapi/entry.do";

	/**
	 * Responses are decoded as GBK in get, so this text is found only when the page is written in
	 * that charset; tests look for it with contains, not equals.
	 */
	private static final String NOT_AUTHORISED = "您访问的资源未经系统授权";

	/**
	 * Started once in start and used by the two-argument get; only
	 * passesExceptedUrlsAndAllWhenDisabled starts a second server.
	 */
	private static Server server;

	/**
	 * The host's own page: fails on ?fail, shows the signed-in user on ?who.
	 */
	public static class HostPage extends HttpServlet {
		@Override
		protected void service(HttpServletRequest request, HttpServletResponse response)
				throws ServletException, IOException {
			if (request.getParameter("fail") != null) {
				// An empty value throws a ServletException with no message and any other value
				// throws one with "page failed"; auditsPassedRequests checks what each case leaves
				// in the audit record.
				throw request.getParameter("fail").isEmpty() ? new ServletException() : new ServletException("page failed");
			}
			if (request.getParameter("who") != null) {
				// For alice-token the expected line is "1001 alice 10 Head Office HO".
				response.getWriter().print(SSOUserInfoServiceDef.getUserId() + " " + SSOUserInfoServiceDef.getUserName()
						+ " " + SSOUserInfoServiceDef.getOrgId() + " " + SSOUserInfoServiceDef.getOrgName()
						+ " " + SSOUserInfoServiceDef.getOrgCode());
			} else {
				// Tests compare against this body to prove a request reached the host page.
				response.getWriter().print("page");
			}
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		// The data file path is relative to the working directory.
		SSOServer.start("stubs/sso-server.properties");
		// Null keeps the plain web.xml with nothing laid over it.
		server = startWebApp(null);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static Server startWebApp(String overrideDescriptor) throws Exception {
		// Serves src/main/webapp at /app, so every request path and every audited URI starts with
		// /app.
		WebAppContext webapp = new WebAppContext("src/main/webapp", "/app");
		if (overrideDescriptor != null) {
			// Jetty applies the override descriptor on top of web.xml, which is how
			// sso-disabled.xml changes the settings without a second webapp folder.
			webapp.setOverrideDescriptor(overrideDescriptor);
		}
		// Mapped to "/", so any path the webapp does not serve otherwise, such as /demo/order.do
		// or /json/, ends here.
		webapp.addServlet(HostPage.class, "/");
		// Port 0 lets the system choose a free port, which get reads back through server.getURI().
		Server server = new Server(0);
		server.setHandler(webapp);
		server.start();
		return server;
	}

	private static HttpClient browser() {
		// A fresh CookieManager means no session cookie yet, so each browser() call is anonymous.
		return HttpClient.newBuilder().cookieHandler(new CookieManager()).build();
	}

	private static HttpResponse<String> get(HttpClient browser, Server server, String path) throws Exception {
		URI uri = URI.create("http://localhost:" + server.getURI().getPort() + "/app" + path);
		// The charset is fixed as GBK rather than taken from the response headers.
		return browser.send(HttpRequest.newBuilder(uri).build(), HttpResponse.BodyHandlers.ofString(Charset.forName("GBK")));
	}

	private static HttpResponse<String> get(HttpClient browser, String path) throws Exception {
		return get(browser, server, path);
	}

	private static HttpClient signedIn() throws Exception {
		HttpClient browser = browser();
		// The HAPToken parameter signs in on this first request; the session cookie stays in the
		// returned client, so later requests need no token.
		assertEquals("page", get(browser, "/demo/order.do?HAPToken=alice-token").body());
		return browser;
	}

	private static OperationAuditInfo lastAudit() {
		// AUDITS is appended in arrival order and shared by all tests, so the last element is the
		// newest; with no records, size() - 1 is -1 and get throws.
		return SSOServer.AUDITS.get(SSOServer.AUDITS.size() - 1);
	}

	@Test
	public void signsInWithTokenOrSendsToLogin() throws Exception {
		HttpResponse<String> anonymous = get(browser(), "/demo/order.do");
		assertEquals(302, anonymous.statusCode());
		assertEquals(LOGIN, anonymous.headers().firstValue("Location").get());
		// A /json/ request gets a JSON body with timeout true and the login location instead of a
		// redirect.
		assertEquals("{\"timeout\":true,\"location\":\"" + LOGIN + "\"}", get(browser(), "/json/?service=orderService&method=list").body());

		HttpClient browser = signedIn();
		assertEquals("page", get(browser, "/demo/order.do").body());
		// getUserContext finds no "token.unknown-token" entry and returns null, so this request is
		// sent to login like an anonymous one.
		assertEquals(302, get(browser(), "/demo/order.do?HAPToken=unknown-token").statusCode());
	}

	@Test
	public void signsInWithTokenHandedOverToSession() throws Exception {
		HttpClient browser = browser();
		get(browser, "/demo/order.do");
		// The first request gave this client its session cookie, read here before the hand-over.
		HttpCookie session = ((CookieManager) browser.cookieHandler().get()).getCookieStore().getCookies().get(0);

		HttpResponse<String> handOver = get(browser, "/hapi_token.sso?token=alice-token&sessionid=another-session");

		// Only the part before the first dot is compared, so a node suffix that Jetty adds after
		// it does not matter; the session kept is the browser's own, not the sessionid parameter.
		assertTrue(handOver.headers().firstValue("Set-Cookie").get().startsWith("JSESSIONID=" + session.getValue().split("\\.")[0]));
		assertEquals("page", get(browser, "/demo/order.do").body());
	}

	@Test
	public void checksFunctionsOfTheUser() throws Exception {
		HttpClient browser = signedIn();
		assertEquals("page", get(browser, "/demo/order.do").body());
		assertTrue(get(browser, "/demo/admin.do").body().contains(NOT_AUTHORISED));
		assertTrue(get(browser, "/admin/demo/order.do").body().contains(NOT_AUTHORISED));
		// The test expects a path that matches no function of the app to pass, while admin.do is
		// refused.
		assertEquals("page", get(browser, "/demo/unregistered.do").body());
		// /json/ requests are judged by their service and method parameters, and /portal/ ones
		// with _portlet=1 by their path.
		assertEquals("page", get(browser, "/json/?service=orderService&method=list").body());
		assertTrue(get(browser, "/json/?service=orderService&method=listAll").body().contains(NOT_AUTHORISED));
		assertEquals("page", get(browser, "/portal/order?_portlet=1").body());
		assertTrue(get(browser, "/portal/orderAdmin?_portlet=1").body().contains(NOT_AUTHORISED));
	}

	@Test
	public void auditsPassedRequests() throws Exception {
		HttpClient browser = signedIn();
		OperationAuditInfo audit = lastAudit();
		// The request made by signedIn is the newest record; its URI includes the /app context,
		// and errorflag '1' marks a request that completed.
		assertEquals("/app/demo/order.do", audit.getUri());
		assertEquals(Integer.valueOf(1001), audit.getUserId());
		assertEquals("Order list", audit.getFunctionname());
		assertEquals(Character.valueOf('1'), audit.getErrorflag());

		int audits = SSOServer.AUDITS.size();
		get(browser, "/demo/app.js");
		// The count must not change: a .js request is not audited.
		assertEquals(audits, SSOServer.AUDITS.size());

		assertTrue(get(browser, "/demo/order.do?fail=1").body().contains(NOT_AUTHORISED));
		// A failing page shows the not-authorised text and its exception message becomes errormsg.
		assertEquals("page failed", lastAudit().getErrormsg());
		get(browser, "/demo/order.do?fail=");
		// The exception from ?fail= has no message, and the test expects no errorflag in that
		// record.
		assertNull(lastAudit().getErrorflag());
	}

	@Test
	public void passesExceptedUrlsAndAllWhenDisabled() throws Exception {
		// /hapi_token.sso answers 200 to an anonymous browser with no token.
		assertEquals(200, get(browser(), "/hapi_token.sso").statusCode());

		Server disabled = startWebApp("src/test/resources/sso-disabled.xml");
		try {
			// admin.do, refused to alice above, reaches the page even for an anonymous browser
			// here.
			assertEquals("page", get(browser(), disabled, "/demo/admin.do").body());
		} finally {
			disabled.stop();
			// SSO_Enable is a static shared with the main webapp, so it is set back to "true" for
			// the other tests.
			SSOConstants.SSO_Enable = "true";
		}
	}

	@Test
	public void givesSignedInUserToHostCode() throws Exception {
		assertEquals("1001 alice 10 Head Office HO", get(signedIn(), "/demo/who.do?who=1").body());
		// Outside a request there is no signed-in user, and getUserId throws.
		assertThrows(RuntimeException.class, SSOUserInfoServiceDef::getUserId);
	}
}
