/*
 * Generic CRUD contract for entities of type T keyed by a serializable id, with listing narrowed
 * by a QueryFilter.
 */
package com.cosim.core.db;

import com.cosim.core.web.query.QueryFilter;

import java.io.Serializable;
import java.util.List;

/**
 * 实体DAO接口
 */
public interface IEntityDao<T, PK extends Serializable> {
	void add(T entity);

	void update(T entity);

	void delById(PK id);

	T getById(PK id);

	List<T> getAll(QueryFilter queryFilter);
}
