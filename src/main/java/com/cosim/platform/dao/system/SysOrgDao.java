/*
 * MyBatis DAO for SysOrg; its statements live in the namespace
 * com.cosim.platform.model.system.SysOrg.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.SysOrg;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysOrgDao extends BaseDao<SysOrg> {
	@Override
	public Class<?> getEntityClass() {
		return SysOrg.class;
	}
}
