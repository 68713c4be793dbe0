<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>企业列表</h2>
<form method="get" action="${ctx}/cloud/tenant/tenant/list.ht">
	单位名称 <input name="name" value="${fn:escapeXml(param.name)}">
	状态 <select name="state">
		<option value="">全部</option>
		<option value="0" ${param.state == '0' ? 'selected' : ''}>新注册</option>
		<option value="1" ${param.state == '1' ? 'selected' : ''}>未通过</option>
		<option value="2" ${param.state == '2' ? 'selected' : ''}>已通过</option>
	</select>
	<input type="submit" value="查询">
</form>
<form method="post" action="${ctx}/cloud/tenant/tenant/importTenantInfo.ht" enctype="multipart/form-data">
	导入会员信息（.xls） <input type="file" name="excel" accept=".xls" required>
	<input type="submit" value="导入">
</form>
<p><a href="${ctx}/cloud/tenant/tenant/apply.ht">申请加入</a></p>
<c:set var="tenants" value="${infoList}"/>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantTable.jspf" %>
</body>
</html>
