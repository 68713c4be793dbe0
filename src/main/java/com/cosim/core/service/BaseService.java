/*
 * Service base that forwards add, update, lookup and listing to whichever DAO the subclass returns
 * from getEntityDao.
 */
package com.cosim.core.service;

import com.cosim.core.db.IEntityDao;
import com.cosim.core.web.query.QueryFilter;

import java.util.List;

/**
 * 业务基类
 */
public abstract class BaseService<T> {
	protected abstract IEntityDao<T, Long> getEntityDao();

	public void add(T entity) {
		getEntityDao().add(entity);
	}

	public void update(T entity) {
		getEntityDao().update(entity);
	}

	public T getById(Long id) {
		return getEntityDao().getById(id);
	}

	public List<T> getAll(QueryFilter queryFilter) {
		return getEntityDao().getAll(queryFilter);
	}

	public void delByIds(Long[] ids) {
		// Ids are deleted one at a time through delById, so an empty array deletes nothing and
		// each id runs its own statement.
		for (Long id : ids) {
			getEntityDao().delById(id);
		}
	}
}
