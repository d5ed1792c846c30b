package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.util.SSOConstants;
import com.garvalor.hapi.sso.ws.AuditService;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;

/**
 * 保存操作审计信息WS实现
 */
public class OperationAuditServiceWSImpl implements OperationAuditService {

	@Override
	public void saveOperationAudit(OperationAuditInfo info) {
		// Builds a new CXF proxy on every call; the endpoint is SSO_ServerSite followed by
		// Audit_AuditUrl.
		JaxWsProxyFactoryBean factory = new JaxWsProxyFactoryBean();
		factory.setServiceClass(AuditService.class);
		factory.setAddress(SSOConstants.SSO_ServerSite + SSOConstants.Audit_AuditUrl);
		AuditService service = (AuditService)factory.create();
		// Exceptions from the remote call are not caught here and reach the caller.
		service.saveAudit(info);
	}

}
