package ssoserver;

import com.garvalor.hapi.sso.context.SSOFunction;
import com.garvalor.hapi.sso.context.SSOFunctionContext;
import com.garvalor.hapi.sso.context.SSOUserContext;
import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.util.SSOConstants;
import com.garvalor.hapi.sso.ws.AuditService;
import com.garvalor.hapi.sso.ws.FunctionListService;
import com.garvalor.hapi.sso.ws.UserContextService;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.cxf.jaxws.JaxWsServerFactoryBean;

/**
 * Stand-in for the SSO server, which can't be had here: not the real server.
 * Publishes the project's own ws/ interfaces with CXF at http://localhost:9090, answering from
 * the users, tokens and functions in stubs/sso-server.properties, and keeps the audit records it gets.
 */
public class SSOServer implements UserContextService, FunctionListService, AuditService {

	public static final String SITE = "http://localhost:9090";

	/**
	 * Audit records received, oldest first.
	 */
	public static final List<OperationAuditInfo> AUDITS = Collections.synchronizedList(new ArrayList<OperationAuditInfo>());

	private final Properties data = new Properties();

	public SSOServer(String dataFile) throws Exception {
		try (InputStream in = new FileInputStream(dataFile)) {
			data.load(in);
		}
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? args[0] : "stubs/sso-server.properties");
		System.out.println("SSO server stand-in listening on " + SITE);
	}

	public static void start(String dataFile) throws Exception {
		SSOServer server = new SSOServer(dataFile);
		publish(server, UserContextService.class, SSOConstants.SSO_ServerUrl);
		publish(server, FunctionListService.class, SSOConstants.SSO_FunctionUrl);
		publish(server, AuditService.class, SSOConstants.Audit_AuditUrl);
	}

	private static void publish(SSOServer server, Class<?> serviceClass, String path) {
		JaxWsServerFactoryBean factory = new JaxWsServerFactoryBean();
		factory.setServiceClass(serviceClass);
		factory.setServiceBean(server);
		factory.setAddress(SITE + path);
		factory.create();
	}

	@Override
	public SSOUserContext getUserContext(String token) {
		String user = token == null ? null : data.getProperty("token." + token);
		if (user == null) {
			return null;
		}
		String[] fields = user.split("\\|");
		SSOUserContext context = new SSOUserContext();
		context.setToken(token);
		context.setUserId(Integer.parseInt(fields[0].trim()));
		context.setUserName(fields[1].trim());
		context.setOrgId(Integer.valueOf(fields[2].trim()));
		context.setOrgName(fields[3].trim());
		context.setOrgCode(fields[4].trim());
		context.setFunctions(functions(fields[5]));
		return context;
	}

	@Override
	public SSOFunctionContext getFunctionContext(String appname) {
		SSOFunctionContext context = new SSOFunctionContext();
		context.setFunctions(functions(data.getProperty("app." + appname, "")));
		return context;
	}

	@Override
	public void saveAudit(OperationAuditInfo auditInfo) {
		System.out.println("AUDIT uri=" + auditInfo.getUri() + " userId=" + auditInfo.getUserId()
				+ " function=" + auditInfo.getFunctionname() + " functype=" + auditInfo.getFunctype()
				+ " errorflag=" + auditInfo.getErrorflag() + " errormsg=" + auditInfo.getErrormsg()
				+ " start=" + auditInfo.getStarttime() + " end=" + auditInfo.getEndtime());
		AUDITS.add(auditInfo);
	}

	private List<SSOFunction> functions(String ids) {
		List<SSOFunction> functions = new ArrayList<SSOFunction>();
		for (String id : ids.split(",")) {
			String function = data.getProperty("function." + id.trim());
			if (function == null) {
				continue;
			}
			String[] fields = function.split("\\|");
			SSOFunction f = new SSOFunction();
			f.setId(Integer.parseInt(id.trim()));
			f.setFuncname(fields[0].trim());
			f.setNavurl(fields[1].trim());
			f.setSystemurl(fields[2].trim());
			f.setFunccode(fields[3].trim());
			functions.add(f);
		}
		return functions;
	}
}
