<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>注册成功</h2>
<p>企业编号：<c:out value="${openId}"/></p>
<%-- 返回地址来自匿名请求参数url，只接受http(s)或本站以/开头的地址，防止javascript:等链接 --%>
<c:set var="ret" value="${sessionScope.UC_RETURN_URL}"/>
<c:choose>
	<c:when test="${fn:startsWith(ret, 'http://') || fn:startsWith(ret, 'https://') || fn:startsWith(ret, '/')}">
		<p><a href="${fn:escapeXml(ret)}${fn:contains(ret, '?') ? '&amp;' : '?'}openId=${fn:escapeXml(openId)}">返回</a></p>
	</c:when>
	<c:otherwise><p>没有有效的返回地址。</p></c:otherwise>
</c:choose>
</body>
</html>
