<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>日志明细</h2>
<%@ include file="/WEB-INF/view/cloud/audit/logDetail.jspf" %>
</body>
</html>
