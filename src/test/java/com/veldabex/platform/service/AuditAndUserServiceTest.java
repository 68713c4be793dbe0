/*
 * Tests the audit services and enterprise registration against the database, signed in as the
 * system user around each test. addAuthLog results are read back from sys_audit by operation name
 * through JdbcTemplate. Rows from the add helper are selected through SysAuditExtService.getAll
 * with QueryFilter criteria and then deleted. Registration is checked in the org, org-info and
 * user-role tables, and by running two other test classes.
 */
package com.veldabex.platform.service;

import static org.junit.Assert.*;

import com.ixletia.utils.date.DateUtils;
import com.veldabex.core.test.BaseSpringTest;
import com.veldabex.core.test.mybatis.SysUserTest;
import com.veldabex.core.test.service.SysUserServiceTest;
import com.veldabex.platform.model.audit.SysAuditExt;
import com.veldabex.platform.service.audit.AddLogService;
import com.veldabex.platform.service.audit.SysAuditExtService;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.query.QueryFilter;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.model.system.SysUser;
import com.cosim.platform.service.system.SysUserService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class AuditAndUserServiceTest extends BaseSpringTest {
	@Resource
	private AddLogService addLogService;
	@Resource
	private SysAuditExtService sysAuditExtService;
	@Resource
	private SysUserService sysUserService;
	@Resource
	private JdbcTemplate jdbcTemplate;

	private SysUser system;

	@Before
	public void signIn() {
		system = (SysUser) sysUserService.loadUserByUsername("system");
		SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken(system, null));
	}

	@After
	public void signOut() {
		SecurityContextHolder.clearContext();
	}

	private Map<String, Object> audit(String opName) {
		// queryForMap needs exactly one row and otherwise throws. That is why each operation name
		// carries a fresh id.
		return jdbcTemplate.queryForMap("select * from sys_audit where opName=?", opName);
	}

	@Test
	public void addAuthLogWritesTheOperationOrAFailure() {
		String op = "分配" + UniqueIdUtil.genId();
		// For org 430000 and role 3 the stored reqParams is expected to name the user, the org and
		// the role in bracketed id.name form. The result state is expected to be "1" and tenantId
		// 430000.
		addLogService.addAuthLog(op, "m", "127.0.0.1", "/u", system, new Long[] { 430000L }, new Long[] { 3L }, null);
		Map<String, Object> row = audit(op);
		assertEquals("为【云平台】企业的【1.系统管理员】  分配了【430000.云平台】组织  分配了【3.平台系统管理员】角色", row.get("reqParams"));
		assertEquals("1", row.get("resultState"));
		assertEquals(430000L, row.get("tenantId"));
		assertEquals("系统管理员", row.get("executor"));

		// Org 999 with no roles is expected to be logged as a failure: result state "0" and a
		// reqParams that holds the failure-reason text.
		addLogService.addAuthLog(op + "x", "m", "127.0.0.1", "/u", system, new Long[] { 999L }, null, null);
		row = audit(op + "x");
		assertEquals("0", row.get("resultState"));
		assertTrue(((String) row.get("reqParams")).contains("分配失败原因"));

		// This overload takes a text and a state and stores the text unchanged as reqParams.
		addLogService.addAuthLog(op + "y", "m", "127.0.0.1", "/u", "操作内容", "1");
		assertEquals("操作内容", audit(op + "y").get("reqParams"));
	}

	private SysAuditExt add(Long executorId, Long tenantId, String exeTime) {
		SysAuditExt audit = new SysAuditExt();
		audit.setAuditId(UniqueIdUtil.genId());
		audit.setExecutorId(executorId);
		audit.setTenantId(tenantId);
		audit.setExeTime(DateUtils.toDate(exeTime));
		sysAuditExtService.add(audit);
		return audit;
	}

	private List<Long> ids(QueryFilter filter) {
		List<Long> ids = new ArrayList<Long>();
		for (SysAuditExt audit : sysAuditExtService.getAll(filter)) {
			ids.add(audit.getAuditId());
		}
		return ids;
	}

	@Test
	public void auditFiltersSelectAndDelete() {
		Long tenantId = UniqueIdUtil.genId();
		// The ptxtgly value 平台系统管理员 is expected to keep only the entry with executor 1. The value
		// 企业审计管理员 is expected to match neither entry.
		SysAuditExt platform = add(1L, tenantId, "2031-02-01 10:00:00");
		SysAuditExt other = add(2L, tenantId, "2031-03-01 23:00:00");
		QueryFilter filter = new QueryFilter(null);
		filter.addFilter("tenantId", tenantId);
		filter.addFilter("ptxtgly", "平台系统管理员");
		assertEquals(platform.getAuditId(), ids(filter).get(0));
		assertEquals(1, ids(filter).size());
		filter.getFilters().put("ptxtgly", "企业审计管理员");
		assertTrue(ids(filter).isEmpty());

		filter.getFilters().remove("ptxtgly");
		// Begin and end both at 2031-03-01 00:00 still select the 23:00 entry of that day, so the
		// end bound counts as the whole day. delAdmin with the same filter then removes only that
		// entry and leaves the February one.
		filter.addFilter("beginexeTime", DateUtils.toDate("2031-03-01 00:00:00"));
		filter.addFilter("endexeTime", DateUtils.toDate("2031-03-01 00:00:00"));
		assertEquals(other.getAuditId(), ids(filter).get(0));
		sysAuditExtService.delAdmin(filter);
		assertNull(sysAuditExtService.getById(other.getAuditId()));
		assertNotNull(sysAuditExtService.getById(platform.getAuditId()));
		sysAuditExtService.delByIds(new Long[] { platform.getAuditId() });
		assertNull(sysAuditExtService.getById(platform.getAuditId()));
	}

	@Test
	@Transactional(propagation = Propagation.NOT_SUPPORTED)
	public void registerSysOrgCreatesTenantOrgAndAccountsThatTheSysUserTestsFind() {
		SysOrgInfo info = new SysOrgInfo();
		info.setName("注册" + UniqueIdUtil.genId());
		Map<String, Object> map = sysUserService.registerSysOrg(info, "pw123456");
		Long id = ((SysOrgInfo) map.get("sysOrgInfo")).getSysOrgInfoId();
		assertEquals("system", ((SysUser) map.get("sysUser")).getShortAccount());
		assertEquals(info.getName(), jdbcTemplate.queryForObject("select orgName from sys_org where orgId=?", String.class, id));
		assertEquals(0, jdbcTemplate.queryForInt("select state from sys_org_info where sysOrgInfoId=?", id));
		// Registration is expected to create the three accounts id_system, id_secuadmin and
		// id_authadmin, each with the given password and the new org as orgId.
		for (String account : new String[] { "system", "secuadmin", "authadmin" }) {
			SysUser user = (SysUser) sysUserService.loadUserByUsername(id + "_" + account);
			assertEquals("pw123456", user.getPassword());
			assertEquals(id, user.getOrgId());
		}

		// Runs the two classes in this JVM and uses their failure list as the assertion message.
		// Exactly one role_id 1 row must then exist for id_system.
		Result result = JUnitCore.runClasses(SysUserTest.class, SysUserServiceTest.class);
		assertTrue(result.getFailures().toString(), result.wasSuccessful());
		assertEquals(1, jdbcTemplate.queryForInt("select count(*) from sys_user_role r join sys_user u on r.userId=u.userId where u.account=? and r.role_id=1", id + "_system"));
	}
}
