<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>申请加入</h2>
<p><a href="${ctx}/cloud/uc/uc/reg.ht?url=${ctx}/cloud/tenant/tenant/add.ht">注册新企业</a></p>
<form method="get" action="${ctx}/cloud/tenant/tenant/add.ht">
	已有企业编号 <input name="openId" required>
	<input type="submit" value="完善信息">
</form>
</body>
</html>
