/*
 * Collects a request's non-blank, trimmed parameters into a map, and BaseDao hands that map to
 * MyBatis as statement parameters; addFilter adds further conditions.
 */
package com.cosim.core.web.query;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * 查询条件：请求中非空的参数
 */
public class QueryFilter {
	private Map<String, Object> filters = new HashMap<String, Object>();

	public QueryFilter(HttpServletRequest request, String tableId, boolean needPage) {
		// A null request leaves the map empty.
		if (request == null) {
			return;
		}
		Enumeration<?> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = (String) names.nextElement();
			String value = request.getParameter(name);
			// Only the first value of a multi-valued parameter is kept, and whitespace-only values
			// are dropped.
			if (value != null && value.trim().length() > 0) {
				filters.put(name, value.trim());
			}
		}
	}

	public QueryFilter(HttpServletRequest request, String tableId) {
		this(request, tableId, true);
	}

	public QueryFilter(HttpServletRequest request) {
		this(request, null, true);
	}

	public Map<String, Object> getFilters() {
		return filters;
	}

	public void addFilter(String name, Object value) {
		filters.put(name, value);
	}
}
