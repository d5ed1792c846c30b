/*
 * Web service contract in the SSO namespace that resolves a sign-on token to its user context,
 * returned as the userContext result part.
 */
package com.garvalor.hapi.sso.ws;

import com.garvalor.hapi.sso.context.SSOUserContext;
import com.garvalor.hapi.sso.util.SSOConstants;

import javax.jws.WebParam;
import javax.jws.WebResult;
import javax.jws.WebService;

@WebService(name = "UserContextService", targetNamespace = SSOConstants.SSO_NameSpace) //命名空间
public interface UserContextService {
	
	/**
	 * 根据token获取用户信息
	 * @param token
	 * @return
	 */
	@WebResult(partName = "userContext")  
	public SSOUserContext getUserContext(@WebParam(name = "token") String token);
}
