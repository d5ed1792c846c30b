/*
 * Carries one audit record for a single request: start and end times, the resource and system it
 * touched, the request type, the request URI, error text with a flag, and the user. JAXB maps it
 * field by field, so each private field is an element whether or not it has accessors. A filled
 * record is handed to OperationAuditService.saveOperationAudit, whose web-service implementation
 * forwards it to the remote audit service. All values are wrapper or reference types, so any field
 * may be null when it is never set.
 */
package com.garvalor.hapi.sso.domain;

import com.garvalor.hapi.sso.util.SSOConstants;

import java.util.Date;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 操作审计数据包装对象
 */
@XmlAccessorType(XmlAccessType.FIELD)  
@XmlType(name = "SSOFunction", namespace = SSOConstants.SSO_NameSpace)  
public class OperationAuditInfo {
	
	/**
	 * 请求开始时间
	 */
	private Date starttime;	
	
	/**
	 * 请求结束时间
	 */
	private Date endtime;		
	
	/**
	 * 访问资源名称
	 */
	private String functionname;	
	
	/**
	 * 访问资源ID
	 */
	private Integer functionId;
	
	/**
	 * 访问资源url
	 */
	private String functionurl; 
	
	/**
	 * 所属系统名称
	 */
	private String sysname;
	
	/**
	 * 所属系统ID
	 */
	private Integer sysId;		
	
	/**
	 * 请求类型
	 */
	private Character functype;	
	
	/**
	 * 请求URI
	 */
	private String uri;	
	
	/**
	 * 请求错误信息
	 */
	private String errormsg;	
	
	/**
	 * 请求结束标志
	 */
	private Character errorflag;	
	
	/**
	 * 所属系统URL
	 */
	private String sysuri;	
	
	/**
	 * 用户ID
	 */
	private Integer userId;	


	/**
	 * Returns the same Date instance that was stored, not a copy.
	 */
	public Date getStarttime() {
		return starttime;
	}

	public Date getEndtime() {
		return endtime;
	}

	public String getFunctionname() {
		return functionname;
	}

	public Integer getFunctionId() {
		return functionId;
	}

	public String getFunctionurl() {
		return functionurl;
	}

	public String getSysname() {
		return sysname;
	}

	public Integer getSysId() {
		return sysId;
	}

	public Character getFunctype() {
		return functype;
	}

	public String getUri() {
		return uri;
	}

	public String getErrormsg() {
		return errormsg;
	}

	public Character getErrorflag() {
		return errorflag;
	}

	/**
	 * Stores the caller's Date reference, so mutating that Date later also changes this record.
	 */
	public void setStarttime(Date starttime) {
		this.starttime = starttime;
	}

	/**
	 * No check ties endtime to starttime; the caller supplies both.
	 */
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public void setFunctionname(String functionname) {
		this.functionname = functionname;
	}

	public void setFunctionId(Integer functionId) {
		this.functionId = functionId;
	}

	public void setFunctionurl(String functionurl) {
		this.functionurl = functionurl;
	}

	public void setSysname(String sysname) {
		this.sysname = sysname;
	}

	public void setSysId(Integer sysId) {
		this.sysId = sysId;
	}

	/**
	 * Any Character, including null, is accepted as the request type.
	 */
	public void setFunctype(Character functype) {
		this.functype = functype;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public void setErrormsg(String errormsg) {
		this.errormsg = errormsg;
	}

	/**
	 * The flag is stored apart from errormsg, so the two can disagree unless the caller sets both.
	 */
	public void setErrorflag(Character errorflag) {
		this.errorflag = errorflag;
	}

	public String getSysuri() {
		return sysuri;
	}

	public void setSysuri(String sysuri) {
		this.sysuri = sysuri;
	}

	public Integer getUserId() {
		return userId;
	}

	public void setUserId(Integer userId) {
		this.userId = userId;
	}
	
}
