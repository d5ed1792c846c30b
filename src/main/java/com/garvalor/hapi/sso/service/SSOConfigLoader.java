/*
 * Contract for a component that loads SSO configuration through initConfig.
 */
package com.garvalor.hapi.sso.service;

/**
 * 初始化SSO配置信息接口
 *
 */
public interface SSOConfigLoader {

    public void initConfig();
}
