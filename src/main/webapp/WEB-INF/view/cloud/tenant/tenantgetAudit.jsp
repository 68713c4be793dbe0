<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>企业审核</h2>
<%@ include file="/WEB-INF/view/cloud/tenant/tenantDetail.jspf" %>
<c:if test="${not empty tenant}">
	<form method="post" action="${ctx}/cloud/tenant/tenant/dep.ht" onsubmit="this.json.value = JSON.stringify({sysOrgInfoId: '${tenant.sysOrgInfoId}', state: this.elements.st.value}); return post(this);">
		<input type="hidden" name="json">
		审核结果 <select id="st">
			<option value="0" ${tenant.state == 0 ? 'selected' : ''}>新注册</option>
			<option value="1" ${tenant.state == 1 ? 'selected' : ''}>未通过</option>
			<option value="2" ${tenant.state == 2 ? 'selected' : ''}>已通过</option>
		</select>
		<input type="submit" value="提交审核">
	</form>
</c:if>
</body>
</html>
