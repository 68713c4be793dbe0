<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>本企业信息</h2>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantForm.jspf" %>
<c:if test="${not empty returnUrl}"><p><a href="${fn:escapeXml(returnUrl)}">返回</a></p></c:if>
</body>
</html>
