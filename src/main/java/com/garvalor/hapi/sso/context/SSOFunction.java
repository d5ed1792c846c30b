package com.garvalor.hapi.sso.context;

import com.garvalor.hapi.sso.util.SSOConstants;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 模块资源包装对象
 */
@XmlAccessorType(XmlAccessType.FIELD)  
@XmlType(name="SSOFunction", namespace=SSOConstants.SSO_NameSpace)
public class SSOFunction {
	
	/**
	 * 模块ID
	 */
	private int id;
	
	/**
	 * 所属系统URL
	 */
	private String systemurl;
	
	/**
	 * 模块名称
	 */
	private String   funcname;
	
	/**
	 * 模块URL
	 */
	private String   navurl;
	
	/**
	 * 模块编码
	 */
	private String funccode;
	
	/**
	 * 获取模块ID
	 * @return
	 */
	public int getId() {
		// id is a primitive int, so an id that was never set reads as 0, not null.
		return id;
	}
	
	/**
	 * 设置模块ID
	 * @param id
	 */
	public void setId(int id) {
		this.id = id;
	}
	
	/**
	 * 获取系统URL
	 * @return
	 */
	public String getSystemurl() {
		return systemurl;
	}
	
	/**
	 * 设置系统URL
	 * @param systemurl
	 */
	public void setSystemurl(String systemurl) {
		this.systemurl = systemurl;
	}
	
	/**
	 * 获取模块名称
	 * @return
	 */
	public String getFuncname() {
		return funcname;
	}
	
	/**
	 * 设置模块名称
	 * @param funcname
	 */
	public void setFuncname(String funcname) {
		this.funcname = funcname;
	}
	
	/**
	 * 获取模块URL
	 * @return
	 */
	public String getNavurl() {
		// The handlers read navurl in three forms: "ajax:service.method", "portlet:uri", or a
		// plain URI with an optional query string.
		return navurl;
	}
	
	/**
	 * 设置模块URL
	 * @param navurl
	 */
	public void setNavurl(String navurl) {
		this.navurl = navurl;
	}
	
	/**
	 * 获取模块编码
	 * @return
	 */
	public String getFunccode() {
		return funccode;
	}
	
	/**
	 * 设置模块编码
	 * @param funccode
	 */
	public void setFunccode(String funccode) {
		this.funccode = funccode;
	}
	   
}
