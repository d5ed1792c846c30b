package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;

/**
 * 操作审计
 */
public interface OperationAuditService {
	
	/**
	 * 保存一条操作审计数据
	 * @param info
	 */
	public void saveOperationAudit(OperationAuditInfo info);
}
