/*
 * Generic MyBatis data access over an injected SqlSessionTemplate: each operation turns a short
 * statement key into a full statement id and passes the entity, id or parameters through.
 * Subclasses only supply the entity class, whose full name becomes the statement namespace. The
 * key-based methods let subclasses run any further statement in that namespace.
 */
package com.cosim.core.db;

import com.cosim.core.web.query.QueryFilter;

import java.util.List;

import javax.annotation.Resource;

import org.mybatis.spring.SqlSessionTemplate;

/**
 * MyBatis DAO基类，映射文件的namespace为实体类的全名，
 * 语句为add、update、getById、getAll、delById及各自的sqlKey
 */
public abstract class BaseDao<T> implements IEntityDao<T, Long> {
	@Resource
	protected SqlSessionTemplate sqlSessionTemplate;

	public abstract Class<?> getEntityClass();

	protected String getStatement(String sqlKey) {
		// With entity class com.cosim.platform.model.system.SysUser and key getById, the statement
		// id is com.cosim.platform.model.system.SysUser.getById.
		return getEntityClass().getName() + "." + sqlKey;
	}

	/** QueryFilter以其查询条件Map作为参数 */
	private Object getParams(Object params) {
		return params instanceof QueryFilter ? ((QueryFilter) params).getFilters() : params;
	}

	public void add(T entity) {
		sqlSessionTemplate.insert(getStatement("add"), entity);
	}

	public void update(T entity) {
		sqlSessionTemplate.update(getStatement("update"), entity);
	}

	public void delById(Long id) {
		sqlSessionTemplate.delete(getStatement("delById"), id);
	}

	public T getById(Long id) {
		return sqlSessionTemplate.selectOne(getStatement("getById"), id);
	}

	public List<T> getAll(QueryFilter queryFilter) {
		// getBySqlKey unwraps the QueryFilter, so the getAll statement receives only its condition
		// map.
		return getBySqlKey("getAll", queryFilter);
	}

	public List<T> getBySqlKey(String sqlKey, Object params) {
		return sqlSessionTemplate.selectList(getStatement(sqlKey), getParams(params));
	}

	public Object getOne(String sqlKey, Object params) {
		return sqlSessionTemplate.selectOne(getStatement(sqlKey), getParams(params));
	}

	public int delBySqlKey(String sqlKey, Object params) {
		// Returns the row count that MyBatis reports for the delete statement.
		return sqlSessionTemplate.delete(getStatement(sqlKey), getParams(params));
	}
}
