<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>注册成功</h2>
<p>企业编号：<c:out value="${openId}"/></p>
<c:set var="ret" value="${sessionScope.UC_RETURN_URL}"/>
<p><a href="${fn:escapeXml(ret)}${fn:contains(ret, '?') ? '&amp;' : '?'}openId=${fn:escapeXml(openId)}">返回</a></p>
</body>
</html>
