/*
 * MyBatis DAO for SysOrgInfo; its statements live in the namespace
 * com.cosim.platform.model.system.SysOrgInfo.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysOrgInfoDao extends BaseDao<SysOrgInfo> {
	@Override
	public Class<?> getEntityClass() {
		return SysOrgInfo.class;
	}
}
