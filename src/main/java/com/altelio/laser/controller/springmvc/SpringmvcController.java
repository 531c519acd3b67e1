/*
 * Base for web controllers, providing a logger for each subclass and helpers that take the tenant
 * from the tenantCode header.
 */
package com.altelio.laser.controller.springmvc;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class SpringmvcController {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	protected abstract String getContext();

	protected String getTenantCode(HttpServletRequest request) {
		return request.getHeader("tenantCode");
	}

	protected Map<String, Object> assemMapParam(HttpServletRequest request) {
		Map<String, Object> param = new HashMap<>();
		// Only the first value of each parameter is kept, and the header tenant then overrides any
		// tenantCode parameter.
		request.getParameterMap().forEach((name, values) -> param.put(name, values[0]));
		param.put("tenantCode", getTenantCode(request));
		return param;
	}
}
