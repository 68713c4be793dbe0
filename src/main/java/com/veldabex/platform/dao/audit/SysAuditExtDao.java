/*
 * Repository for SysAuditExt; all persistence comes from BaseDao, which works from the entity
 * class returned here.
 */
package com.veldabex.platform.dao.audit;

import com.veldabex.platform.model.audit.SysAuditExt;
import com.cosim.core.db.BaseDao;

import org.springframework.stereotype.Repository;

@Repository
public class SysAuditExtDao extends BaseDao<SysAuditExt> {
	public Class getEntityClass() {
		return SysAuditExt.class;
	}
}
