/*
 * Reads Tenant data. Most methods run named statements through BaseDao's getBySqlKey or getOne
 * with a QueryFilter or a parameter map, and getChildren and getAllInfos let the caller choose the
 * statement key. getProvinceCompanyNum instead builds SQL and runs it directly against
 * sys_org_info through the injected JdbcTemplate.
 */
package com.veldabex.platform.dao.tenant;

import com.veldabex.platform.model.tenant.Tenant;
import com.cosim.core.db.BaseDao;
import com.cosim.core.web.query.QueryFilter;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Repository;

@Repository
public class TenantDao extends BaseDao<Tenant> {
	@Autowired
	JdbcTemplate jdbcTemplate;
	@Override
	public Class<?> getEntityClass() {
		return Tenant.class;
	}

	/**
	 * 最新工商信息查询
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getLastInfo(QueryFilter queryFilter){
		return getBySqlKey("getLastInfo",queryFilter);
	}

	public List<Tenant> getLastInfo1(QueryFilter queryFilter) {
		return getBySqlKey("getLastInfo1", queryFilter);
	}

	/**
	 * 查询下级
	 * @param params
	 * @return
	 */
	public List<Tenant> getChildren(String sqlKey,Map<String,Object> params){
		return getBySqlKey(sqlKey, params);
	}
	
	/**
	 * 园区内企事业单位
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getAllInfos(String sqlKey,QueryFilter queryFilter){
		return getBySqlKey(sqlKey, queryFilter);
	}
	
	/**
	 * 依据主营产品查找对应的企事业单位
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getBusiareaByCopId(QueryFilter queryFilter){
		return getBySqlKey("getBusiareaByCopId", queryFilter);
	}

	public Integer getAllInfoCount(){
		// The statement's result is cast to Integer, so it must come back as that type.
		Integer count=(Integer) getOne("getAllInfoCount",null);
		return count;
	}

	public List<Tenant> getAllByEmail(String email) {
		Map map=new HashMap();
		map.put("email",email);
		// The statement key is spelled "getAllbyEmail" and must match as written.
		return getBySqlKey("getAllbyEmail",map);
	}

	//当月新增企业
	public Integer getCompanyByMount(Date startTime,Date endTime) {
		Map map=new HashMap();
		map.put("startTime", startTime);
		map.put("endTime", endTime);
		List<Tenant> tenants=getBySqlKey("getCompanyByMouth", map);
		tenants.size();
		// The count is the size of the fetched list, not an SQL count.
		return getBySqlKey("getCompanyByMouth", map).size();
	}
	//获取不同省份的企业数量
	public List<Map<String,Object>> getProvinceCompanyNum(String area) {
		String groupstr = "province IS NOT NULL AND province !=''";
		String having = "GROUP BY province";
		String province = "province";
		// Area "gz" groups that province's organisations by city; any other value groups by
		// non-empty province, and a null area throws NullPointerException.
		if (area.equals("gz")){
			province = "city";
			groupstr = "province='贵州省' and city is not null";
			having = "GROUP BY city";
		}
		// The grouping column is always aliased "province", so each row map has the keys province
		// and number, with the largest count first.
		String sql = "SELECT " + province + " as province,"
				+ "COUNT(*) number FROM sys_org_info "
				+ "WHERE " + groupstr + " "
				+ having + " order by number desc";
		List<Map<String, Object>> list = jdbcTemplate.queryForList(sql);
		return list;
	}
}
