/*
 * User-role link service: BaseService's add, update, lookup, listing and batch delete run against
 * the injected UserRoleDao.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.UserRoleDao;
import com.cosim.platform.model.system.UserRole;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 用户角色
 */
@Service
public class UserRoleService extends BaseService<UserRole> {
	@Resource
	private UserRoleDao dao;

	@Override
	protected IEntityDao<UserRole, Long> getEntityDao() {
		return dao;
	}
}
