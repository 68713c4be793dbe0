/*
 * Overrides CAS ticket authentication. It reads the ticket from the request parameter whose name
 * is held in the superclass's private artifactParameter field, and authenticates it with the
 * stateful CAS identifier as principal. On success it stores the user name, HTML-escaped, in the
 * session under Spring's last-username key.
 */
package com.veldabex.core.security.cas.web;

import com.ixletia.utils.reflect.ReflectionUtils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.cas.web.CasAuthenticationFilter;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.AuthenticationException;
import org.springframework.security.web.authentication.UsernamePasswordAuthenticationFilter;
import org.springframework.security.web.util.TextEscapeUtils;

public class CasSessionAuthenticationFilter extends CasAuthenticationFilter {

	@Override
	public Authentication attemptAuthentication(HttpServletRequest request,
			HttpServletResponse response) throws AuthenticationException {
		String username = CAS_STATEFUL_IDENTIFIER;
		String artifactParameter = (String)ReflectionUtils.getFieldValue(this, "artifactParameter");
		String password = request.getParameter(artifactParameter);
		// A request without the ticket parameter gets an empty credential instead of null.
		if (password == null)
			password = "";

		UsernamePasswordAuthenticationToken authRequest = new UsernamePasswordAuthenticationToken(username, password);
		authRequest.setDetails(authenticationDetailsSource.buildDetails(request));

		Authentication auth = this.getAuthenticationManager().authenticate(authRequest);
		if (auth != null && auth.isAuthenticated()) {
			// 记录最近登录的用户名
			String userName = auth.getName();
			// getSession() creates a session if the request has none, so the name is always stored
			// after a successful login.
			request.getSession().setAttribute(UsernamePasswordAuthenticationFilter.SPRING_SECURITY_LAST_USERNAME_KEY, TextEscapeUtils.escapeEntities(userName));
		}
		return auth;
	}

}
