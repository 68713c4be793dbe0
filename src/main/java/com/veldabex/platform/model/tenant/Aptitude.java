/*
 * Plain bean for one aptitude entry: its own id, a sysOrgInfoId matching the field of that name on
 * Tenant (which keeps these beans in its aptitudeList), and a name, all null until set.
 */
package com.veldabex.platform.model.tenant;

/**
 * 企业资质，对应表aptitude
 */
public class Aptitude {
	protected Long aptitudeId;
	protected Long sysOrgInfoId;
	protected String name;

	public Long getAptitudeId() {
		return aptitudeId;
	}

	public void setAptitudeId(Long aptitudeId) {
		this.aptitudeId = aptitudeId;
	}

	public Long getSysOrgInfoId() {
		return sysOrgInfoId;
	}

	public void setSysOrgInfoId(Long sysOrgInfoId) {
		this.sysOrgInfoId = sysOrgInfoId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
