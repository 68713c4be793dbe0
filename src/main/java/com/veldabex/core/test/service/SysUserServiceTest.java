/*
 * Spring test that gives role 1 to each selected system account that does not yet have it. It
 * selects users through JdbcTemplate, counts each user's role-1 rows, and adds a UserRole through
 * UserRoleService when the count is zero. The inherited transaction setting commits these inserts.
 */
package com.veldabex.core.test.service;

import com.veldabex.core.test.BaseSpringTest;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.platform.model.system.UserRole;
import com.cosim.platform.service.system.UserRoleService;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.Test;
import org.springframework.jdbc.core.JdbcTemplate;

public class SysUserServiceTest extends BaseSpringTest {
	@Resource
	private UserRoleService userRoleServcie;
	@Resource
	private JdbcTemplate jdbcTemplate;
	
	@Test
	public void addUserRoleForSystem() throws Exception{
		// In LIKE, _ matches any single character, so '%_system' matches any account of seven or
		// more characters that ends in system.
		String sql="select * from sys_user where account like '%_system' and orgSn>2370000";
		
		List<Map<String,Object>> list=jdbcTemplate.queryForList(sql);
		for(Map<String,Object> map:list){
			// The cast needs the driver to return userId as a Long; any other numeric type throws
			// ClassCastException.
			Long userId=(Long) map.get("userId");
			sql="select count(*) from sys_user_role where userId="+userId+" and role_id="+1;
			int i=jdbcTemplate.queryForInt(sql);
			if(i==0){
				UserRole  userRole=new UserRole();
				userRole.setUserRoleId(UniqueIdUtil.genId());
				userRole.setRoleId(1L);
				userRole.setUserId(userId);
				userRoleServcie.add(userRole);
				
			}
			
		}

	}
}
