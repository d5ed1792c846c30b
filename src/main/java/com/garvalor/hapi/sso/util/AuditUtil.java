/*
 * Sends an audit record by running an AuditTask on the calling thread with a new
 * web-service-backed audit service.
 */
package com.garvalor.hapi.sso.util;

import com.garvalor.hapi.sso.domain.OperationAuditInfo;
import com.garvalor.hapi.sso.service.OperationAuditServiceWSImpl;
import com.garvalor.hapi.sso.task.AuditTask;

public class AuditUtil {

	public static void sendAudit(OperationAuditInfo info) {
		AuditTask task = new AuditTask(info, new OperationAuditServiceWSImpl());
		task.run();
	}
}
