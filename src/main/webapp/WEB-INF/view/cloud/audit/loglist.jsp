<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>系统日志</h2>
<%@ include file="/WEB-INF/view/cloud/audit/logTable.jspf" %>
</body>
</html>
