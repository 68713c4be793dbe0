/*
 * Audit log service: BaseService's add, update, lookup, listing and batch delete run against the
 * injected SysAuditDao.
 */
package com.cosim.platform.service.system;

import com.cosim.platform.dao.system.SysAuditDao;
import com.cosim.platform.model.system.SysAudit;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 系统日志
 */
@Service
public class SysAuditService extends BaseService<SysAudit> {
	@Resource
	private SysAuditDao dao;

	@Override
	protected IEntityDao<SysAudit, Long> getEntityDao() {
		return dao;
	}
}
