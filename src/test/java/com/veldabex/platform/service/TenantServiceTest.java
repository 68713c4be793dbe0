/*
 * Tests TenantService queries, updates and counts against three tenants that are added before each
 * test and removed after it. Their names share a prefix made from a fresh id, so names() can keep
 * only these rows from wider results and reduce them to the sorted letters A, B and C. The tenants
 * differ in state (A 2, B 0, C 1) and registration month (May, June, July 2031), which the state
 * and date assertions rely on. delTenants also turns node.enable back off, because
 * lastInfoFollowsNodeMode changes the shared systemproperties bean.
 */
package com.veldabex.platform.service;

import static org.junit.Assert.*;

import com.ixletia.utils.date.DateUtils;
import com.veldabex.core.test.BaseSpringTest;
import com.veldabex.platform.model.tenant.Aptitude;
import com.veldabex.platform.model.tenant.Tenant;
import com.veldabex.platform.service.tenant.TenantService;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.query.QueryFilter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.annotation.Resource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class TenantServiceTest extends BaseSpringTest {
	@Resource
	private TenantService tenantService;
	@Resource
	private Properties systemproperties;

	private String prefix = "T" + UniqueIdUtil.genId();
	private List<Tenant> tenants = new ArrayList<Tenant>();

	/**
	 * Email, business area and city are all built from the name, so each of them leads back to one
	 * tenant.
	 */
	static Tenant tenant(String name, int state, String registertime) {
		Tenant tenant = new Tenant();
		tenant.setSysOrgInfoId(UniqueIdUtil.genId());
		tenant.setName(name);
		tenant.setState((short) state);
		tenant.setRegistertime(DateUtils.toDate(registertime));
		tenant.setEmail(name + "@example.com");
		tenant.setBusiarea(name + "产品");
		tenant.setProvince("贵州省");
		tenant.setCity(name + "市");
		return tenant;
	}

	@Before
	public void addTenants() throws Exception {
		tenants.add(tenant(prefix + "A", 2, "2031-05-05 10:00:00"));
		tenants.add(tenant(prefix + "B", 0, "2031-06-05 10:00:00"));
		tenants.add(tenant(prefix + "C", 1, "2031-07-05 10:00:00"));
		for (Tenant tenant : tenants) {
			tenantService.addAll(tenant);
		}
	}

	@After
	public void delTenants() {
		tenantService.delAll(new Long[] { tenants.get(0).getSysOrgInfoId(), tenants.get(1).getSysOrgInfoId(), tenants.get(2).getSysOrgInfoId() });
		systemproperties.setProperty("node.enable", "false");
	}

	private List<String> names(List<Tenant> list) {
		List<String> names = new ArrayList<String>();
		for (Tenant tenant : list) {
			// Skips nulls and foreign names, then strips the prefix, so a result holding
			// prefix+"A" and prefix+"C" becomes [A, C].
			if (tenant.getName() != null && tenant.getName().startsWith(prefix)) names.add(tenant.getName().substring(prefix.length()));
		}
		Collections.sort(names);
		return names;
	}

	private QueryFilter filter(String name, Object value) {
		QueryFilter filter = new QueryFilter(null);
		filter.addFilter(name, value);
		return filter;
	}

	@Test
	public void aptitudesAreStoredAndReplacedAndFlagLogoFollowsCountry() throws Exception {
		Tenant tenant = tenants.get(1);
		Aptitude aptitude = new Aptitude();
		aptitude.setName("ISO9001");
		tenant.setAptitudeList(Arrays.asList(aptitude));
		tenantService.updateAll(tenant);
		assertEquals(1, tenantService.getById(tenant.getSysOrgInfoId()).getAptitudeList().size());

		Aptitude other = new Aptitude();
		other.setName("CMMI");
		// The second update replaces the stored aptitudes, so the count is expected to be 2, not
		// 3. The country 中国 is expected to set the flag logo, and the name is left as it was.
		tenant.setAptitudeList(Arrays.asList(other, aptitude));
		tenant.setCountry("中国");
		tenantService.updateAll(tenant);
		Tenant saved = tenantService.getById(tenant.getSysOrgInfoId());
		assertEquals(2, saved.getAptitudeList().size());
		assertEquals("images/flag/cn.png", saved.getFlaglogo());
		assertEquals(prefix + "B", saved.getName());

		tenantService.delAll(new Long[] { tenant.getSysOrgInfoId() });
		assertNull(tenantService.getById(tenant.getSysOrgInfoId()));
	}

	@Test
	public void queriesSelectByTheirFilters() {
		assertEquals(Arrays.asList("A"), names(tenantService.getAll(filter("name", prefix + "A"))));
		assertEquals(Arrays.asList("B"), names(tenantService.getAll(filter("state", 0))));
		assertEquals(Arrays.asList("A", "B", "C"), names(tenantService.getAllInfos("getAll", new QueryFilter(null))));
		assertEquals(Arrays.asList("A"), names(tenantService.getAllInfos("getAllYsh", new QueryFilter(null))));
		// search on the bare prefix returns all three, so it matches by prefix. The name filter of
		// getAll returned only A.
		assertEquals(Arrays.asList("A", "B", "C"), names(tenantService.search(filter("name", prefix))));
		assertTrue(tenantService.searchlimiten(filter("name", "")).size() <= 10);
		assertEquals(Arrays.asList("C"), names(tenantService.getChildren("getAll", filter("state", 1).getFilters())));
		assertEquals(Arrays.asList("B"), names(tenantService.getBusiareaByCopId(filter("busiarea", prefix + "B产品"))));
		// isEmailValid is expected to be true for an address that is already stored and false for
		// one that no tenant has.
		assertTrue(tenantService.isEmailValid(prefix + "A@example.com"));
		assertFalse(tenantService.isEmailValid(prefix + "X@example.com"));
	}

	@Test
	public void lastInfoFollowsNodeMode() {
		assertEquals(Arrays.asList("A"), names(tenantService.getLastInfo(new QueryFilter(null))));
		assertEquals(Arrays.asList("A", "B", "C"), names(tenantService.getLastInfo1(new QueryFilter(null))));
		// In node mode only tenants registered after afterDate remain. With 2031-06-01, A (May 5)
		// drops out and B and C stay. getLastInfo, which gave only A before, now gives none.
		systemproperties.setProperty("node.enable", "true");
		systemproperties.setProperty("node.afterDate", "2031-06-01");
		assertEquals(Arrays.asList(), names(tenantService.getLastInfo(new QueryFilter(null))));
		assertEquals(Arrays.asList("B", "C"), names(tenantService.getLastInfo1(new QueryFilter(null))));
		assertEquals(Arrays.asList("B", "C"), names(tenantService.search(filter("name", prefix))));
		// An afterDate that cannot be parsed is expected to drop the date filter, so all three
		// tenants come back.
		systemproperties.setProperty("node.afterDate", "not a date");
		assertEquals(Arrays.asList("A", "B", "C"), names(tenantService.getLastInfo1(new QueryFilter(null))));
	}

	@Test
	public void countsAndLookups() {
		int count = tenantService.getAllInfoCount();
		tenantService.delAll(new Long[] { tenants.get(2).getSysOrgInfoId() });
		assertEquals(count - 1, (int) tenantService.getAllInfoCount());
		// Expects exactly one tenant registered in May 2031. That holds only while A is the only
		// tenant in that window.
		assertEquals(1, (int) tenantService.getCompanyByMount(DateUtils.toDate("2031-05-01 00:00:00"), DateUtils.toDate("2031-05-31 00:00:00")));
		boolean cityFound = false;
		// For gz the rows are expected to carry city names under the province key, so A's city is
		// searched for there.
		for (Map<String, Object> row : tenantService.getProvinceCompanyNum("gz")) {
			cityFound |= (prefix + "A市").equals(row.get("province"));
		}
		assertTrue(cityFound);
		assertEquals("贵州省", tenantService.getProvinceCompanyNum("all").get(0).get("province"));
		assertEquals(2L, (long) tenantService.getIdByName("贵州省"));
		assertEquals(0L, (long) tenantService.getIdByName("不存在"));
	}
}
