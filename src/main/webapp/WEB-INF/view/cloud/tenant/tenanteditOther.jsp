<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>完善企业信息（企业编号：<c:out value="${openId}"/>）</h2>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantForm.jspf" %>
</body>
</html>
