/*
 * Holds the list of functions attached to one SSO context and is bound to XML by field, so the
 * list itself is what JAXB reads and writes.
 */
package com.garvalor.hapi.sso.context;

import com.garvalor.hapi.sso.util.SSOConstants;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * 功能集合对象
 */
@XmlAccessorType(XmlAccessType.FIELD)  
@XmlType(name="SSOFunctionContext", namespace=SSOConstants.SSO_NameSpace)  
public class SSOFunctionContext {

	/**
	 * 功能集合list
	 */
	private List<SSOFunction> functions;
	
	/**
     * 获取功能集合list
     * @return
     */
	public List<SSOFunction> getFunctions() {
		// Returns the stored list itself, so changes made by the caller show up in this object.
		return functions;
	}

	/**
	 * 设置功能集合list
	 * @param functions
	 */
	public void setFunctions(List<SSOFunction> functions) {
		// Keeps the reference as given; null is accepted.
		this.functions = functions;
	}
	   
}
