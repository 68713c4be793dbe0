/*
 * Plain bean for a tenant's registration and contact details. SysUserService.registerSysOrg fills
 * the id, defaults state and registration time, and saves it. ContextUtil keeps the current
 * tenant's instance in the HTTP session and reloads it by id when it is absent there.
 */
package com.cosim.platform.model.system;

import java.util.Date;

/**
 * 企业（租户）基本信息，对应表sys_org_info
 */
public class SysOrgInfo {
	/**
	 * registerSysOrg assigns this from UniqueIdUtil.genId, and the same value becomes SysOrg.orgId
	 * and each registered user's orgId and orgSn.
	 */
	protected Long sysOrgInfoId;
	/**
	 * registerSysOrg copies this into SysOrg.orgName.
	 */
	protected String name;
	/**
	 * A boxed Short, so null means unset; registerSysOrg replaces null with 0.
	 */
	protected Short state;
	/**
	 * registerSysOrg sets this to the current time only when the caller left it null.
	 */
	protected Date registertime;
	/**
	 * registerSysOrg does not touch createtime, so it keeps whatever the caller supplied.
	 */
	protected Date createtime;
	protected String address;
	protected String postcode;
	protected String incorporator;
	protected String connecter;
	protected String homephone;
	protected String fax;
	protected String openBank;
	protected String openAccount;
	protected String info;
	protected String country;
	protected String flaglogo;
	protected String province;
	protected String city;
	protected String email;
	protected String recommendedEnt;
	protected String busiarea;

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

	public Short getState() {
		return state;
	}

	public void setState(Short state) {
		this.state = state;
	}

	public Date getRegistertime() {
		return registertime;
	}

	public void setRegistertime(Date registertime) {
		this.registertime = registertime;
	}

	public Date getCreatetime() {
		return createtime;
	}

	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getIncorporator() {
		return incorporator;
	}

	public void setIncorporator(String incorporator) {
		this.incorporator = incorporator;
	}

	public String getConnecter() {
		return connecter;
	}

	public void setConnecter(String connecter) {
		this.connecter = connecter;
	}

	public String getHomephone() {
		return homephone;
	}

	public void setHomephone(String homephone) {
		this.homephone = homephone;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getOpenBank() {
		return openBank;
	}

	public void setOpenBank(String openBank) {
		this.openBank = openBank;
	}

	public String getOpenAccount() {
		return openAccount;
	}

	public void setOpenAccount(String openAccount) {
		this.openAccount = openAccount;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getFlaglogo() {
		return flaglogo;
	}

	public void setFlaglogo(String flaglogo) {
		this.flaglogo = flaglogo;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getRecommendedEnt() {
		return recommendedEnt;
	}

	public void setRecommendedEnt(String recommendedEnt) {
		this.recommendedEnt = recommendedEnt;
	}

	public String getBusiarea() {
		return busiarea;
	}

	public void setBusiarea(String busiarea) {
		this.busiarea = busiarea;
	}
}
