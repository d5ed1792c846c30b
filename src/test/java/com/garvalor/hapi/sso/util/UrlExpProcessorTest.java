/*
 * Patterns are separated by commas, ${CLIENT_CONTEXT} stands for SSO_ClientContext, and match is
 * true when any pattern matches.
 */
package com.garvalor.hapi.sso.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class UrlExpProcessorTest {

	@Test
	public void matchesAnyPatternOfTheListWithClientContext() {
		// Set before the processor is built.
		SSOConstants.SSO_ClientContext = "/app";
		UrlExpProcessor processor = new UrlExpProcessor("^/public/,^${CLIENT_CONTEXT}/hapi_token.sso");

		assertTrue(processor.match("/public/index.html"));
		assertTrue(processor.match("/app/hapi_token.sso"));
		assertFalse(processor.match("/app/demo/order.do"));
		assertFalse(processor.match("/other/hapi_token.sso"));
	}
}
