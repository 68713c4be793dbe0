<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>企业明细</h2>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantDetail.jspf" %>
</body>
</html>
