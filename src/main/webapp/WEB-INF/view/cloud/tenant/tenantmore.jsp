<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>最新加入企业</h2>
<c:set var="tenants" value="${InfoList}"/>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantTable.jspf" %>
</body>
</html>
