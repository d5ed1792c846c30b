/*
 * Checks URLs against a comma-separated list of regular expressions. setPatterns compiles the
 * list, and match reports whether any pattern matches.
 */
package com.garvalor.hapi.sso.util;

import java.util.StringTokenizer;

import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

public class UrlExpProcessor {

	/** 正则表达式串 */
	private RE[] except_regexps = null;
	
	/** 分隔符 */
	public static final String PATTERN_SEPARATOR = ",";
	
	public UrlExpProcessor() {
	}
	public UrlExpProcessor(String expUrlStr) {
		this.setPatterns(expUrlStr);
	}
	/**
	 * 构造正则表达式
	 * @param expUrlStr 例外url
	 */
	public void setPatterns(String expUrlStr) { 
		//分隔正则表达式
		StringTokenizer tokenizer = new StringTokenizer(expUrlStr, PATTERN_SEPARATOR);
		int count = tokenizer.countTokens();
		// The array is sized from the token count. StringTokenizer skips empty tokens, so "a,,b"
		// yields two patterns.
		this.except_regexps = new RE[count];
		int index=0;
		while (tokenizer.hasMoreTokens()) {
			String url = tokenizer.nextToken();
			//将${CLIENT_CONTEXT}替换为实际上下文
			if(url!=null && url.indexOf("${CLIENT_CONTEXT}")!=-1) {
				// For example, with client context "/app", "${CLIENT_CONTEXT}/login" becomes
				// "/app/login".
				url = url.replaceAll("\\$\\{CLIENT_CONTEXT\\}", SSOConstants.SSO_ClientContext);
			}
			try {
				this.except_regexps[index] = new RE(url);
				index++;
			} catch (RESyntaxException e) {
				throw new RESyntaxException("正则表达式语法错误，请检查pattern :" + e.toString());
			}
		}
	}
	
	/**
     * 根据正则表达式获取匹配配置
     * @param expUrl
     * @return
     */
	public boolean match(String expUrl) {
		boolean flag = false;
		for(int i =0;i<this.except_regexps.length;i++){
			// The first matching pattern ends the loop. With no patterns, the result is false.
			if(this.except_regexps[i].match(expUrl)){
				flag = true;
				break;
			}
		}
        return flag;
    }
}
