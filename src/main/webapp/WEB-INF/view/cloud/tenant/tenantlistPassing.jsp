<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>已通过审核企业</h2>
<c:set var="tenants" value="${tenantList}"/>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantTable.jspf" %>
</body>
</html>
