/*
 * Spring service for SysAuditExt records that hands BaseService the injected SysAuditExtDao
 * through getEntityDao and adds delAdmin, which passes the caller's QueryFilter straight to the
 * DAO statement registered under the key delAdmin.
 */
package com.veldabex.platform.service.audit;

import com.veldabex.platform.dao.audit.SysAuditExtDao;
import com.veldabex.platform.model.audit.SysAuditExt;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;
import com.cosim.core.web.query.QueryFilter;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统日志扩展
 */
@Service
public class SysAuditExtService extends BaseService<SysAuditExt> {
	@Resource
	private SysAuditExtDao dao;

	@Override
	protected IEntityDao<SysAuditExt, Long> getEntityDao() {
		return dao;
	}

	/** 删除查询条件选出的日志 */
	public void delAdmin(QueryFilter queryFilter) {
		dao.delBySqlKey("delAdmin", queryFilter);
	}
}
