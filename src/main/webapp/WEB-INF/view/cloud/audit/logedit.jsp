<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>日志（只读，日志不可修改）</h2>
<%@ include file="/WEB-INF/view/cloud/audit/logDetail.jspf" %>
<c:if test="${not empty returnUrl}"><p><a href="${fn:escapeXml(returnUrl)}">返回</a></p></c:if>
</body>
</html>
