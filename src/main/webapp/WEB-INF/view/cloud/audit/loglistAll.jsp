<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>全部日志</h2>
<form method="get" action="${ctx}/cloud/audit/log/listAll.ht">
	执行时间 <input type="date" name="beginexeTime" value="${fn:escapeXml(param.beginexeTime)}" placeholder="yyyy-MM-dd">
	至 <input type="date" name="endexeTime" value="${fn:escapeXml(param.endexeTime)}" placeholder="yyyy-MM-dd">
	<input type="submit" value="查询">
</form>
<%@ include file="/WEB-INF/view/cloud/audit/logTable.jspf" %>
</body>
</html>
