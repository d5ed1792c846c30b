/*
 * Caches the function list for the local application. The list is fetched through a web service
 * proxy whose address joins the configured server site and the function path.
 */
package com.garvalor.hapi.sso.util;

import com.garvalor.hapi.sso.context.SSOFunction;
import com.garvalor.hapi.sso.ws.FunctionListService;

import java.util.List;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

public class FunctionListLoader {

	private static List<SSOFunction> FunctionList = null;

	public static List<SSOFunction> getAllRegFunction() {
		// The list is loaded on first use. Later calls return the cached list until
		// reloadFunctionList runs again.
		if (FunctionList == null) {
			reloadFunctionList();
		}
		return FunctionList;

	}

	public synchronized static void reloadFunctionList() {
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(FunctionListService.class);
		factory.setAddress(SSOConstants.SSO_ServerSite
				+ SSOConstants.SSO_FunctionUrl);
		FunctionListService uniService = (FunctionListService) factory.create();
		FunctionList = uniService.getFunctionContext(SSOConstants.SSO_LocalAppName).getFunctions();
	}
}
