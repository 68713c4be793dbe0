/*
 * Serves tenant records on top of BaseService, with TenantDao as the entity DAO, and passes most
 * queries straight to it. When the node.enable system property is true, getLastInfo, getLastInfo1
 * and search add a beginregistertime filter taken from node.afterDate. Saving a tenant runs the
 * base add or update first and then rewrites its aptitude rows with JdbcTemplate. It also provides
 * counts, an email lookup and a lookup from province name to dictionary id.
 */
package com.veldabex.platform.service.tenant;

import com.ixletia.utils.common.ObjectUtils;
import com.ixletia.utils.date.DateUtils;
import com.veldabex.platform.dao.tenant.TenantDao;
import com.veldabex.platform.model.tenant.Aptitude;
import com.veldabex.platform.model.tenant.Tenant;
import com.cosim.core.db.IEntityDao;
import com.cosim.core.service.BaseService;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.query.QueryFilter;
import com.cosim.platform.service.system.SysUserService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.springframework.dao.DataAccessException;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Service;

@Service
public class TenantService extends BaseService<Tenant> {
	@Resource
	private TenantDao dao;
	@Resource
    private JdbcTemplate jdbcTemplate;
	@Resource
    private SysUserService sysUserService;
	@Resource
	private Properties systemproperties;

	@Override
	protected IEntityDao<Tenant, Long> getEntityDao() {
		return dao;
	}
	/**
	 * 获取默认数据
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getLastInfo(QueryFilter queryFilter) {		
		// Unlike getLastInfo1, this query is always restricted to state 2.
		queryFilter.addFilter("state",2);
		// node.enable falls back to false when it is absent. node.afterDate falls back to
		// 1900-01-01, with yyyy-MM-dd given as its pattern.
		Boolean enable=ObjectUtils.getBoolean(systemproperties.get("node.enable"), false);
	    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
	    if(enable){
	    	queryFilter.addFilter("beginregistertime", ObjectUtils.getDate(systemproperties.get("node.afterDate"),DateUtils.toDate("1900-01-01 00:00:00") ,"yyyy-MM-dd"));
	    }
		return dao.getLastInfo(queryFilter);
	}
	//用另一个sql查询
	public List<Tenant> getLastInfo1(QueryFilter queryFilter) {		
		Boolean enable=ObjectUtils.getBoolean(systemproperties.get("node.enable"), false);
	    if(enable){
	    	queryFilter.addFilter("beginregistertime", ObjectUtils.getDate(systemproperties.get("node.afterDate"),DateUtils.toDate("1900-01-01 00:00:00") ,"yyyy-MM-dd"));
	    }
		return dao.getLastInfo1(queryFilter);
	}
	/**
	 * 根据自定义的sqlKey获取企业子表 
	 * @param sqlKey 自定义的sqlKey
	 * @param params 传进去的参数map
	 * @return
	 */
	public List<Tenant> getChildren(String sqlKey,Map<String,Object> params){
		return dao.getChildren(sqlKey, params);
	}
	
	/**
	 * 获取所有企业信息
	 * @param sqlKey
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getAllInfos(String sqlKey,QueryFilter queryFilter){
		return dao.getAllInfos(sqlKey, queryFilter);
	}
	
	/**
	 * 根据企业ID找出其对应的业务领域ID
	 * @param queryFilter
	 * @return
	 */
	public List<Tenant> getBusiareaByCopId(QueryFilter queryFilter){
		return dao.getBusiareaByCopId(queryFilter);
	}
	
	/**
     * 验证邮箱
     * @param email
     * @return
     */
    public boolean isEmailValid(String email) {
    	
    	// Returns true when at least one tenant already has this email. An unused address gives
    	// false.
    	if(dao.getAllByEmail(email).size()>0) 
    		return true;
    	else
    		return false;
    }
    /**
     * Replaces rather than merges: all aptitude rows of the tenant are deleted first. A null list
     * therefore leaves the tenant with none. Each new row gets a fresh generated id and only the
     * aptitude name is copied.
     */
    public void addSubList(Tenant info) throws Exception {
		jdbcTemplate.update("delete from aptitude where sysOrgInfoId=?", info.getSysOrgInfoId());
		if (info.getAptitudeList() == null) return;
		for (Aptitude aptitude : info.getAptitudeList()) {
			jdbcTemplate.update("insert into aptitude(aptitudeId,sysOrgInfoId,name) values(?,?,?)", UniqueIdUtil.genId(), info.getSysOrgInfoId(), aptitude.getName());
		}
	}
	public void updateAll(Tenant info) throws Exception {
		// The flag logo is derived from the country before update, so a changed country is saved
		// with a matching logo.
		info.setFlaglogo(sysUserService.getFlagLogoByCountry(info.getCountry()));
		update(info);
		addSubList(info);
	}
	public void delAll(Long[] lAryId) {
		// Deletes one id per DAO call, so an empty array does nothing.
		for (Long id : lAryId) {
			dao.delById(id);
		}
	}
	public void addAll(Tenant info) throws Exception {
		// The tenant is added before its aptitudes, which are written using its sysOrgInfoId.
		add(info);
		addSubList(info);
	}
	public Integer getAllInfoCount() {
		return dao.getAllInfoCount();
	}
	/**
	 * 根据注册时间在某一段里面获取注册企业数量
	 * @param startTime 开始时间
	 * @param endTime 结束时间
	 * @return
	 */
	public Integer getCompanyByMount(Date startTime, Date endTime) {
		return dao.getCompanyByMount(startTime,endTime);
	}
	
	public List<Map<String, Object>> getProvinceCompanyNum(String area){
		return dao.getProvinceCompanyNum(area);
		
	}

	public List<Tenant> search(QueryFilter queryFilter) {
		Boolean enable=ObjectUtils.getBoolean(systemproperties.get("node.enable"), false);
	     if(enable){
	    	queryFilter.addFilter("beginregistertime", ObjectUtils.getDate(systemproperties.get("node.afterDate"),DateUtils.toDate("1900-01-01 00:00:00") ,"yyyy-MM-dd"));
	     }
		return dao.getBySqlKey("search", queryFilter);
	}
	
	public List<Tenant> searchlimiten(QueryFilter queryFilter) {
		return dao.getBySqlKey("searchlimiten", queryFilter);
	}
	
	/**
	 * Returns 0 when the dictionary query raises a DataAccessException. In Spring this includes
	 * the case where no province entry matches the name.
	 */
	public Long getIdByName(String province) {
		Long provinceId = 0L;
		try{
			 provinceId = jdbcTemplate.queryForLong("select c.dicId from sys_dic c where c.itemKey='province' and c.itemName=?", province);
		}catch(DataAccessException e){
			
		}
		return provinceId;
	}
}
