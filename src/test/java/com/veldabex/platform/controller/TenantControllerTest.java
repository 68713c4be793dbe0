/*
 * Exercises the tenant controller through WebTestSupport.call: saving from form JSON, the
 * state-filtered lists, the state-change and delete actions, the detail pages, the cascading
 * dictionary JSON and the Excel import. Tenants are created directly with TenantService.addAll
 * through the add helper, then read back by name or id to check what the controller stored.
 * Results are checked in the model of the returned ModelAndView, in the response body or redirect,
 * and in the session message that WebTestSupport.message reads.
 */
package com.veldabex.platform.controller;

import static org.junit.Assert.*;

import com.veldabex.platform.controller.tenant.TenantController;
import com.veldabex.platform.model.tenant.Tenant;
import com.veldabex.platform.service.tenant.TenantService;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.query.QueryFilter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.mock.web.MockMultipartHttpServletRequest;
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.annotation.AnnotationMethodHandlerAdapter;

public class TenantControllerTest extends WebTestSupport {
	private static final String URL = "/cloud/tenant/tenant/";
	@Resource
	private TenantController controller;
	@Resource
	private TenantService tenantService;

	/**
	 * The name embeds the generated id, so it is unique. The import test reuses one such name to
	 * provoke a duplicate-name failure.
	 */
	private Tenant add(int state, String recommendedEnt) throws Exception {
		Tenant tenant = new Tenant();
		tenant.setSysOrgInfoId(UniqueIdUtil.genId());
		tenant.setName("企业" + tenant.getSysOrgInfoId());
		tenant.setState((short) state);
		tenant.setRecommendedEnt(recommendedEnt);
		tenantService.addAll(tenant);
		return tenant;
	}

	/**
	 * The first match of the name filter is loaded again with getById, and the tests read
	 * aptitudes and postcode from that object. No match gives null.
	 */
	private Tenant byName(String name) {
		QueryFilter filter = new QueryFilter(null);
		filter.addFilter("name", name);
		List<Tenant> list = tenantService.getAll(filter);
		return list.isEmpty() ? null : tenantService.getById(list.get(0).getSysOrgInfoId());
	}

	@SuppressWarnings("unchecked")
	private List<Long> ids(ModelAndView mv, String name) {
		List<Long> ids = new ArrayList<Long>();
		for (Tenant tenant : (List<Tenant>) mv.getModel().get(name)) {
			ids.add(tenant.getSysOrgInfoId());
		}
		return ids;
	}

	@Test
	public void saveAddsThenUpdatesFromTheFormJson() throws Exception {
		String name = "保存" + UniqueIdUtil.genId();
		// The json value has unquoted keys and single quotes, so the controller has to accept that
		// relaxed form. Without sysOrgInfoId the save is an add, and country 中国 is expected to
		// yield the flag logo images/flag/cn.png.
		call(controller, URL + "save.ht", "json", "{name:'" + name + "',country:'中国',aptitudeList:[{name:'ISO'}]}");
		assertTrue(response.getContentAsString().contains("企业信息添加成功"));
		Tenant tenant = byName(name);
		assertEquals("images/flag/cn.png", tenant.getFlaglogo());
		assertEquals(1, tenant.getAptitudeList().size());
		// Passing the id turns the save into an update. The two new aptitudes replace the one
		// stored before, so the count is expected to be 2, not 3.
		call(controller, URL + "save.ht", "json", "{sysOrgInfoId:" + tenant.getSysOrgInfoId() + ",name:'" + name + "2',aptitudeList:[{name:'A'},{name:'B'}]}");
		assertTrue(response.getContentAsString().contains("企业信息更新成功"));
		assertEquals(2, byName(name + "2").getAptitudeList().size());
	}

	@Test
	public void listsShowTheTenantsOfTheirState() throws Exception {
		// One tenant for each of the states 0, 1 and 2. listNew, listPending and listPassing must
		// each contain exactly the one tenant of their own state among these three.
		Long fresh = add(0, null).getSysOrgInfoId(), pending = add(1, null).getSysOrgInfoId(), passed = add(2, "车智造平台").getSysOrgInfoId();
		ModelAndView mv = call(controller, URL + "list.ht");
		assertEquals("/cloud/tenant/tenantlist.jsp", mv.getViewName());
		assertTrue(ids(mv, "infoList").containsAll(java.util.Arrays.asList(fresh, pending, passed)));
		assertTrue(ids(call(controller, URL + "list_all.ht"), "InfoList").containsAll(java.util.Arrays.asList(fresh, pending, passed)));
		List<Long> list = ids(call(controller, URL + "listNew.ht"), "tenantList");
		assertTrue(list.contains(fresh) && !list.contains(pending) && !list.contains(passed));
		list = ids(call(controller, URL + "listPending.ht"), "tenantList");
		assertTrue(!list.contains(fresh) && list.contains(pending) && !list.contains(passed));
		list = ids(call(controller, URL + "listPassing.ht"), "tenantList");
		assertTrue(!list.contains(fresh) && !list.contains(pending) && list.contains(passed));
		assertTrue(ids(call(controller, URL + "more.ht"), "InfoList").contains(passed));
		// With the saas session attribute set, every tenant more.ht lists is expected to carry the
		// same recommendedEnt as the passed tenant.
		session.setAttribute("saas", "chezhizao");
		mv = call(controller, URL + "more.ht");
		assertTrue(ids(mv, "InfoList").contains(passed));
		for (Object tenant : (List<?>) mv.getModel().get("InfoList")) {
			assertEquals("车智造平台", ((Tenant) tenant).getRecommendedEnt());
		}
	}

	@Test
	public void stateChangesAndDeleteRedirectBackWithAMessage() throws Exception {
		String id = add(0, null).getSysOrgInfoId().toString();
		// Each pair is an action and the state sent with it. The stored state must then follow 1,
		// 2, 1, 0, 2, and each action must redirect to the Referer.
		String[][] steps = { { "updateState.ht", "1" }, { "updateStateToYSH.ht", "2" }, { "updateStateToWSH.ht", "1" }, { "updateStateToXZC.ht", "0" }, { "change/2", "2" } };
		for (String[] step : steps) {
			call(controller, URL + step[0], "sysOrgInfoId", id, "state", step[1]);
			assertEquals("/back.ht", response.getRedirectedUrl());
			assertEquals(step[1], tenantService.getById(Long.valueOf(id)).getState().toString());
		}
		// change/3 is sent without a state parameter. It is expected to be refused with the
		// illegal-state message, leaving the state at 2.
		call(controller, URL + "change/3", "sysOrgInfoId", id);
		assertEquals("企业非法状态", message());
		assertEquals(2, (int) tenantService.getById(Long.valueOf(id)).getState());
		call(controller, URL + "dep.ht", "json", "{sysOrgInfoId:" + id + ",state:1}");
		assertEquals(1, (int) tenantService.getById(Long.valueOf(id)).getState());
		call(controller, URL + "del.ht", "sysOrgInfoId", id);
		assertEquals("删除企业成功!", message());
		assertNull(tenantService.getById(Long.valueOf(id)));
		call(controller, URL + "del.ht");
		assertTrue(message().startsWith("删除失败"));
	}

	@Test
	public void pagesShowTheTenant() throws Exception {
		String id = add(2, null).getSysOrgInfoId().toString();
		for (String page : new String[] { "get", "getAudit", "getInfo" }) {
			ModelAndView mv = call(controller, URL + page + ".ht", "sysOrgInfoId", id);
			assertEquals("/cloud/tenant/tenant" + page + ".jsp", mv.getViewName());
			assertEquals(id, ((Tenant) mv.getModel().get("tenant")).getSysOrgInfoId().toString());
		}
		ModelAndView mv = call(controller, URL + "edit.ht");
		assertEquals(430000L, (long) ((Tenant) mv.getModel().get("tenant")).getSysOrgInfoId());
		assertEquals("/back.ht", mv.getModel().get("returnUrl"));
		assertEquals("/cloud/tenant/tenantapply.jsp", call(controller, URL + "apply.ht").getViewName());
		call(controller, URL + "add.ht", "openId", id);
		assertEquals("/cloud/tenant/tenant/editOther.ht?openId=" + id, response.getRedirectedUrl());
		mv = call(controller, URL + "editOther.ht", "openId", id);
		assertEquals(id, ((Tenant) mv.getModel().get("tenant")).getSysOrgInfoId().toString());
	}

	@Test
	public void cascadeJsonListsTheChildrenOfADictionaryItem() throws Exception {
		((AnnotationMethodHandlerAdapter) handlerAdapter).setMessageConverters(new HttpMessageConverter<?>[] { new MappingJackson2HttpMessageConverter() });
		call(controller, URL + "getCascadeJsonData.ht", "value", "520000");
		String json = response.getContentAsString();
		assertTrue(json, json.contains("\"itemName\":\"贵阳市\"") && json.contains("遵义市"));
	}

	/**
	 * Fills cells 0 to 22, with the name in cell 1 and "v" plus the index elsewhere. The cell at
	 * index missing is skipped, and -1 skips none: missing 2 gives cells 0, 1 and 3 to 22.
	 */
	private void row(HSSFSheet sheet, int r, String name, int missing) {
		HSSFRow row = sheet.createRow(r);
		for (int c = 0; c <= 22; c++) {
			if (c != missing) row.createCell(c).setCellValue(c == 1 ? name : "v" + c);
		}
	}

	@Test
	public void importRegistersCompleteRowsAndReportsTheRest() throws Exception {
		String name = "导入" + UniqueIdUtil.genId();
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet("基本资料");
		// Row 2 carries the header text 单位名称 in the name column. Rows 3 to 8 are data, except row
		// 6, which is never created.
		row(sheet, 2, "单位名称", -1);
		row(sheet, 3, name, -1);
		row(sheet, 4, add(0, null).getName(), -1);
		row(sheet, 5, name + "x", 2);
		row(sheet, 7, name + "o", 10);
		row(sheet, 8, name + "e", -1);
		// Row 8 has cell 2 present but empty. It is expected to fail in the same way as row 5,
		// whose cell 2 is missing.
		sheet.getRow(8).getCell(2).setCellValue("");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		workbook.write(out);
		MockMultipartHttpServletRequest request = new MockMultipartHttpServletRequest();
		request.setRequestURI(URL + "importTenantInfo.ht");
		request.addFile(new MockMultipartFile("excel", out.toByteArray()));
		call(controller, request);

		HSSFWorkbook result = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray()));
		// The result has five sheets. Sheet 0 lists created accounts from row 2: name, tenant id,
		// account system and a six-character cell 3. Sheet 1 lists failures from row 1 in input
		// order: the duplicate of row 4, then rows 5 and 8.
		assertEquals(5, result.getNumberOfSheets());
		HSSFRow account = result.getSheetAt(0).getRow(2);
		assertEquals(name, account.getCell(0).getStringCellValue());
		assertEquals("system", account.getCell(2).getStringCellValue());
		assertEquals(6, account.getCell(3).getStringCellValue().length());
		HSSFSheet failed = result.getSheetAt(1);
		assertEquals("单位名称重复", failed.getRow(1).getCell(0).getStringCellValue());
		assertEquals("“内部名称”不能为空", failed.getRow(2).getCell(0).getStringCellValue());
		assertEquals("“内部名称”不能为空", failed.getRow(3).getCell(0).getStringCellValue());
		// Row 7 lacks cell 10 yet is imported, and its postcode is stored as an empty string.
		assertEquals(name + "o", result.getSheetAt(0).getRow(3).getCell(0).getStringCellValue());
		assertEquals("", byName(name + "o").getPostcode());
		assertNull(byName(name + "e"));
		Tenant tenant = byName(name);
		assertEquals("v9", tenant.getAddress());
		assertEquals(account.getCell(1).getStringCellValue(), tenant.getSysOrgInfoId().toString());
		assertNull(byName(name + "x"));
	}
}
