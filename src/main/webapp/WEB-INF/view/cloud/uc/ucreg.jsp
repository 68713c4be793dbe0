<%@ include file="/WEB-INF/view/common/header.jsp" %>
<%@ page pageEncoding="UTF-8" %>
<h2>企业注册</h2>
<form method="post" action="${ctx}/cloud/uc/uc/regSave.ht">
	<table>
		<tr><td>单位名称</td><td><input name="name" required> *</td></tr>
		<tr><td>地址</td><td><input name="address"></td></tr>
		<tr><td>联系人</td><td><input name="connecter"></td></tr>
		<tr><td>电话</td><td><input name="homephone"></td></tr>
		<tr><td>电子邮箱</td><td><input type="email" name="email"></td></tr>
		<tr><td>国家</td><td><input name="country"></td></tr>
		<tr><td>省份</td><td><input name="province"></td></tr>
		<tr><td>城市</td><td><input name="city"></td></tr>
		<tr><td>管理员密码</td><td><input type="password" name="password"></td></tr>
	</table>
	<input type="submit" value="注册">
</form>
</body>
</html>
