/*
 * Tenant info service: BaseService's add, update, lookup, listing and batch delete run against the
 * injected SysOrgInfoDao.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.SysOrgInfoDao;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 企业基本信息
 */
@Service
public class SysOrgInfoService extends BaseService<SysOrgInfo> {
	@Resource
	private SysOrgInfoDao dao;

	@Override
	protected IEntityDao<SysOrgInfo, Long> getEntityDao() {
		return dao;
	}
}
