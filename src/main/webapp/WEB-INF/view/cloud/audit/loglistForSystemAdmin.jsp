<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>平台系统管理员日志</h2>
<%@ include file="/WEB-INF/view/cloud/audit/logTable.jspf" %>
</body>
</html>
