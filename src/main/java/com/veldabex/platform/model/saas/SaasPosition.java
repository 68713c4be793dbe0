/*
 * Holds a position's numeric id and name as a plain bean whose fields stay null until set.
 */
package com.veldabex.platform.model.saas;

/**
 * 岗位，对应表saas_position
 */
public class SaasPosition {
	protected Long posId;
	protected String posName;

	public Long getPosId() {
		return posId;
	}

	public void setPosId(Long posId) {
		this.posId = posId;
	}

	public String getPosName() {
		return posName;
	}

	public void setPosName(String posName) {
		this.posName = posName;
	}
}
