/*
 * MyBatis DAO for SaasPosition; its statements live in the namespace named by SaasPosition's full
 * class name.
 */
package com.veldabex.platform.dao.saas;

import com.veldabex.platform.model.saas.SaasPosition;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SaasPositionDao extends BaseDao<SaasPosition> {
	@Override
	public Class<?> getEntityClass() {
		return SaasPosition.class;
	}
}
