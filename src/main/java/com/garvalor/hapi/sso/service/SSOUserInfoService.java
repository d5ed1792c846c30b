/*
 * Contract for reading the current SSO user's id, name, organisation and region code.
 */
package com.garvalor.hapi.sso.service;

/**
 * 获取SSO用户信息接口
 */
public interface SSOUserInfoService {

	public Integer getUserId();

	public String getUserName();

	public Integer getOrgId();

	public String getOrgName();

	public String getOrgCode();

	public String getRegionCode();

}
