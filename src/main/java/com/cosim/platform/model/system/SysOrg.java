/*
 * Plain bean for an organization. SysUserService.registerSysOrg gives it the same id as the
 * tenant's SysOrgInfo, copies the tenant name, and sets orgCode to that id as decimal text.
 */
package com.cosim.platform.model.system;

/**
 * 组织，对应表sys_org
 */
public class SysOrg {
	protected Long orgId;
	protected String orgName;
	protected String orgCode;

	public Long getOrgId() {
		return orgId;
	}

	public void setOrgId(Long orgId) {
		this.orgId = orgId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	public String getOrgCode() {
		return orgCode;
	}

	public void setOrgCode(String orgCode) {
		this.orgCode = orgCode;
	}
}
