/*
 * MyBatis DAO for SysRole; its statements live in the namespace
 * com.cosim.platform.model.system.SysRole.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.SysRole;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysRoleDao extends BaseDao<SysRole> {
	@Override
	public Class<?> getEntityClass() {
		return SysRole.class;
	}
}
