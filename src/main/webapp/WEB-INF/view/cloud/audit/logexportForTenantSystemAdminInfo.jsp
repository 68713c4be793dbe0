<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>导出企业系统管理员日志</h2>
<%@ include file="/WEB-INF/view/cloud/audit/logExportForm.jspf" %>
</body>
</html>
