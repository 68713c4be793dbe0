/*
 * Spring service bean that inherits BaseService and, through getEntityDao, hands it the injected
 * SaasPositionDao for SaasPosition records keyed by Long.
 */
package com.veldabex.platform.saas.position;

import com.veldabex.platform.dao.saas.SaasPositionDao;
import com.veldabex.platform.model.saas.SaasPosition;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

/**
 * 岗位
 */
@Service
public class SaasPositionService extends BaseService<SaasPosition> {
	@Resource
	private SaasPositionDao dao;

	@Override
	protected IEntityDao<SaasPosition, Long> getEntityDao() {
		return dao;
	}
}
