package com.garvalor.hapi.sso.context;

import com.garvalor.hapi.sso.util.SSOConstants;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 登录用户信息对象
 */
@XmlAccessorType(XmlAccessType.FIELD)  
@XmlType(name="SSOUserContext", namespace=SSOConstants.SSO_NameSpace)
public class SSOUserContext {
	
	/**
	 * 登录令牌
	 */
	private String token;
	
	/**
	 * 用户ID
	 */
	private int userId;
	
	/**
	 * 用户名称
	 */
	private String userName;
	
	/**
	 * 机构ID
	 */
	private Integer orgId;
	
	/**
	 * 机构名称
	 */
	private String orgName;
	
	/**
	 * 机构编码
	 */
	private String orgCode;
	
	/**
	 * 用户所拥有的功能集合list
	 */
	private List<SSOFunction> functions;
	
	/**
	 * 获取登录令牌
	 * @return
	 */
	public String getToken() {
		// With FIELD access, JAXB reads and writes the fields directly, not through these getters
		// and setters.
		return token;
	}
	
	/**
	 * 设置登录令牌
	 * @param token
	 */
	public void setToken(String token) {
		this.token = token;
	}
	
	/**
	 * 获取用户ID
	 * @return
	 */
	public int getUserId() {
		// userId is a primitive, so a context never given one reads 0, while getOrgId gives null.
		return userId;
	}
	
	/**
	 * 设置用户ID
	 * @param userId
	 */
	public void setUserId(int userId) {
		this.userId = userId;
	}
	
	/**
	 * 获取用户名称
	 * @return
	 */
	public String getUserName() {
		return userName;
	}
	
	/**
	 * 设置用户名称
	 * @param userName
	 */
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	/**
	 * 获取机构ID
	 * @return
	 */
	public Integer getOrgId() {
		return orgId;
	}
	
	/**
	 * 设置机构ID
	 * @param orgId
	 */
	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}
	
	/**
	 * 获取机构名称
	 * @return
	 */
	public String getOrgName() {
		return orgName;
	}
	
	/**
	 * 设置机构名称
	 * @param orgName
	 */
	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
	
	/**
	 * 获取机构编码
	 * @return
	 */
	public String getOrgCode() {
		return orgCode;
	}
	
	/**
	 * 设置机构编码
	 * @param orgCode
	 */
	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
	
	/**
	 * 获取用户所拥有的功能集合list
	 * @return
	 */
	public List<SSOFunction> getFunctions() {
		// Returns the stored list itself, so callers' changes show here; null if never set.
		return functions;
	}
	
	/**
	 * 设置用户所拥有的功能集合list
	 * @param functions
	 */
	public void setFunctions(List<SSOFunction> functions) {
		this.functions = functions;
	}
	   
}
