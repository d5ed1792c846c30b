/*
 * Web service contract in the SSO namespace that returns the function context registered for an
 * application name. FunctionListLoader calls it with the local app name.
 */
package com.garvalor.hapi.sso.ws;

import com.garvalor.hapi.sso.context.SSOFunctionContext;
import com.garvalor.hapi.sso.util.SSOConstants;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "FunctionListService", targetNamespace = SSOConstants.SSO_NameSpace) //命名空间
public interface FunctionListService {
	
	/**
	 * 根据appname获取函数列表
	 * @param appname
	 * @return
	 */
	@WebResult(partName = "userContext")  
	public SSOFunctionContext getFunctionContext(@WebParam(name = "appName") String appname);
}
