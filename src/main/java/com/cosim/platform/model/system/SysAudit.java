/*
 * Plain bean for one audit entry: who ran an operation, for which tenant, from which IP and
 * request URI, with its parameters, time and outcome. resultState holds RESULT_SUCCESSS "1" or
 * RESULT_FAILURE "0" as strings.
 */
package com.cosim.platform.model.system;

import java.util.Date;

/**
 * 系统日志，对应表sys_audit
 */
public class SysAudit {
	public static final String RESULT_SUCCESSS = "1";
	public static final String RESULT_FAILURE = "0";

	protected Long auditId;
	protected String opName;
	protected Date exeTime;
	protected Long executorId;
	protected String executor;
	protected Long tenantId;
	protected String tenantName;
	protected String fromIp;
	protected String requestURI;
	/**
	 * A single string, so request parameters have to be turned into text before they are stored.
	 */
	protected String reqParams;
	/**
	 * Declared as String, so it is compared with the constants by equals, not with ResultMessage's
	 * int codes 1 and 0.
	 */
	protected String resultState;

	public Long getAuditId() {
		return auditId;
	}

	public void setAuditId(Long auditId) {
		this.auditId = auditId;
	}

	public String getOpName() {
		return opName;
	}

	public void setOpName(String opName) {
		this.opName = opName;
	}

	public Date getExeTime() {
		return exeTime;
	}

	public void setExeTime(Date exeTime) {
		this.exeTime = exeTime;
	}

	public Long getExecutorId() {
		return executorId;
	}

	public void setExecutorId(Long executorId) {
		this.executorId = executorId;
	}

	public String getExecutor() {
		return executor;
	}

	public void setExecutor(String executor) {
		this.executor = executor;
	}

	public Long getTenantId() {
		return tenantId;
	}

	public void setTenantId(Long tenantId) {
		this.tenantId = tenantId;
	}

	public String getTenantName() {
		return tenantName;
	}

	public void setTenantName(String tenantName) {
		this.tenantName = tenantName;
	}

	public String getFromIp() {
		return fromIp;
	}

	public void setFromIp(String fromIp) {
		this.fromIp = fromIp;
	}

	public String getRequestURI() {
		return requestURI;
	}

	public void setRequestURI(String requestURI) {
		this.requestURI = requestURI;
	}

	public String getReqParams() {
		return reqParams;
	}

	public void setReqParams(String reqParams) {
		this.reqParams = reqParams;
	}

	public String getResultState() {
		return resultState;
	}

	public void setResultState(String resultState) {
		this.resultState = resultState;
	}
}
