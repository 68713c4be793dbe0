/*
 * Plain bean for one user-to-role link, pairing a SysUser userId with a SysRole roleId under its
 * own userRoleId key.
 */
package com.cosim.platform.model.system;

/**
 * 用户角色，对应表sys_user_role
 */
public class UserRole {
	protected Long userRoleId;
	protected Long userId;
	protected Long roleId;

	public Long getUserRoleId() {
		return userRoleId;
	}

	public void setUserRoleId(Long userRoleId) {
		this.userRoleId = userRoleId;
	}

	public Long getUserId() {
		return userId;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public Long getRoleId() {
		return roleId;
	}

	public void setRoleId(Long roleId) {
		this.roleId = roleId;
	}
}
