/*
 * MyBatis DAO for UserRole; its statements live in the namespace
 * com.cosim.platform.model.system.UserRole.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.UserRole;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class UserRoleDao extends BaseDao<UserRole> {
	@Override
	public Class<?> getEntityClass() {
		return UserRole.class;
	}
}
