/*
 * Organization service: BaseService's add, update, lookup, listing and batch delete run against
 * the injected SysOrgDao.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.SysOrgDao;
import com.cosim.platform.model.system.SysOrg;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 组织
 */
@Service
public class SysOrgService extends BaseService<SysOrg> {
	@Resource
	private SysOrgDao dao;

	@Override
	protected IEntityDao<SysOrg, Long> getEntityDao() {
		return dao;
	}
}
