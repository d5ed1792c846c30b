/*
 * A Runnable that saves one audit record through the service given at construction.
 */
package com.garvalor.hapi.sso.task;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.service.OperationAuditService;

public class AuditTask implements Runnable {

	private OperationAuditInfo info;
	private OperationAuditService service;

	public AuditTask(OperationAuditInfo info, OperationAuditService service) {
		this.info = info;
		this.service = service;
	}

	@Override
	public void run() {
		// Any exception from the service propagates to whatever runs the task.
		service.saveOperationAudit(info);
	}

}
