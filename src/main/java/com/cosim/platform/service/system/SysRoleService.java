/*
 * Role service: BaseService's add, update, lookup, listing and batch delete run against the
 * injected SysRoleDao.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.SysRoleDao;
import com.cosim.platform.model.system.SysRole;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 角色
 */
@Service
public class SysRoleService extends BaseService<SysRole> {
	@Resource
	private SysRoleDao dao;

	@Override
	protected IEntityDao<SysRole, Long> getEntityDao() {
		return dao;
	}
}
