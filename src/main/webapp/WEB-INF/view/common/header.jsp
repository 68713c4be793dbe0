<%@ page contentType="text/html;charset=UTF-8" pageEncoding="UTF-8" %>
<%@ taglib prefix="c" uri="http://java.sun.com/jsp/jstl/core" %>
<%@ taglib prefix="fmt" uri="http://java.sun.com/jsp/jstl/fmt" %>
<%@ taglib prefix="fn" uri="http://java.sun.com/jsp/jstl/functions" %>
<%-- 公共头部：打开html/body（各页面以</body></html>结束）、导航、会话消息 --%>
<c:set var="ctx" value="${pageContext.request.contextPath}"/>
<%-- 固定格式化区域，否则请求无Accept-Language时fmt:formatDate会忽略pattern --%>
<fmt:setLocale value="zh_CN"/>
<c:set var="stateNames" value="${fn:split('新注册,未通过,已通过', ',')}"/>
<!DOCTYPE html>
<html>
<head><meta charset="UTF-8"><title>企业管理</title>
<script>
<%-- 以Ajax提交表单，显示返回的JSON消息 --%>
function post(f) {
	fetch(f.action, {method: 'POST', body: new URLSearchParams(new FormData(f))})
		.then(function (r) { return r.json(); })
		.then(function (m) { alert((m.result == 1 ? '成功' : '失败') + (m.message ? '：' + m.message : '')); });
	return false;
}
</script>
</head>
<body>
<c:if test="${!fn:contains(pageContext.request.requestURI, '/cloud/uc/')}">
	<p>
		<a href="${ctx}/cloud/tenant/tenant/list.ht">企业列表</a> |
		<a href="${ctx}/cloud/tenant/tenant/listNew.ht">新注册</a> |
		<a href="${ctx}/cloud/tenant/tenant/listPending.ht">未通过</a> |
		<a href="${ctx}/cloud/tenant/tenant/listPassing.ht">已通过</a> |
		<a href="${ctx}/cloud/tenant/tenant/list_all.ht">全部</a> |
		<a href="${ctx}/cloud/tenant/tenant/edit.ht">本企业</a> |
		<a href="${ctx}/cloud/audit/log/listAll.ht">日志</a>
	</p>
</c:if>
<c:if test="${not empty sessionScope.message}">
	<p>${sessionScope.message.result == 1 ? '成功' : '失败'}：<c:out value="${sessionScope.message.message}"/></p>
	<c:remove var="message" scope="session"/>
</c:if>
