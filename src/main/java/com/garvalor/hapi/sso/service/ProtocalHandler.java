package com.garvalor.hapi.sso.service;

import com.garvalor.hapi.sso.context.SSOFunction;

/**
 * 协议处理通用接口
 */
public interface ProtocalHandler {
	 
	 /**
	  * 当前请求资源是否有权访问，匹配得到当前模块功能
	  * @return
	  */
	 public SSOFunction matchFunction();
	 
	 /**
	  * 当前请求资源存在注册资源集合中
	  * @return
	  */
	 public boolean containFunction();
}
