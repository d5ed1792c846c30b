/*
 * Web service contract in the SSO namespace for sending one operation audit record to the server.
 * It returns nothing.
 */
package com.garvalor.hapi.sso.ws;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.util.SSOConstants;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService(name = "AuditService", targetNamespace = SSOConstants.SSO_NameSpace) //命名空间
public interface AuditService {
	/**
	 * 保存审计信息
	 * @param auditInfo
	 */
	public void saveAudit(@WebParam(name = "auditInfo") OperationAuditInfo auditInfo);
	
}
