/*
 * Plain bean for a role, holding its id and name; UserRole links roles to users by roleId.
 */
package com.cosim.platform.model.system;

/**
 * 角色，对应表sys_role
 */
public class SysRole {
	protected Long roleId;
	protected String roleName;

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}
}
