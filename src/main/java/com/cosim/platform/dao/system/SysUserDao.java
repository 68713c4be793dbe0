/*
 * MyBatis DAO for SysUser that adds a lookup by login account through the getByAccount statement
 * in the SysUser namespace.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.SysUser;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysUserDao extends BaseDao<SysUser> {
	@Override
	public Class<?> getEntityClass() {
		return SysUser.class;
	}

	public SysUser getByAccount(String account) {
		return (SysUser) getOne("getByAccount", account);
	}
}
