/*
 * MyBatis DAO for SysAudit; its statements live in the namespace
 * com.cosim.platform.model.system.SysAudit.
 */
package com.cosim.platform.dao.system;

import com.cosim.platform.model.system.SysAudit;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysAuditDao extends BaseDao<SysAudit> {
	@Override
	public Class<?> getEntityClass() {
		return SysAudit.class;
	}
}
