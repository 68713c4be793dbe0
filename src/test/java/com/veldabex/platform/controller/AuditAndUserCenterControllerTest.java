/*
 * Drives the audit-log and user-center controllers through WebTestSupport.call, as the signed-in
 * system user, with one session for each test. Entries stored by the add helper are then looked
 * for in model lists, in the Excel export and in the database. Registration is checked through the
 * enterprise it stores and that enterprise's system account.
 */
package com.veldabex.platform.controller;

import static org.junit.Assert.*;

import com.ixletia.utils.date.DateUtils;
import com.veldabex.platform.controller.audit.SysAuditExtController;
import com.veldabex.platform.controller.uc.UserCenterController;
import com.veldabex.platform.model.audit.SysAuditExt;
import com.veldabex.platform.service.audit.SysAuditExtService;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.service.system.SysOrgInfoService;
import com.cosim.platform.service.system.SysUserService;

import java.io.ByteArrayInputStream;
import java.util.List;

import javax.annotation.Resource;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Test;
import org.springframework.web.servlet.ModelAndView;

public class AuditAndUserCenterControllerTest extends WebTestSupport {
	private static final String URL = "/cloud/audit/log/";
	@Resource
	private SysAuditExtController controller;
	@Resource
	private UserCenterController userCenterController;
	@Resource
	private SysAuditExtService sysAuditExtService;
	@Resource
	private SysOrgInfoService sysOrgInfoService;
	@Resource
	private SysUserService sysUserService;

	/**
	 * Stores one successful entry (result state "1", executor 1) for the given tenant. exeTime
	 * goes through DateUtils.toDate, so it must follow the form the callers pass, such as
	 * 2031-01-01 10:00:00.
	 */
	private SysAuditExt add(Long tenantId, String exeTime) {
		SysAuditExt audit = new SysAuditExt();
		audit.setAuditId(UniqueIdUtil.genId());
		audit.setOpName("操作" + audit.getAuditId());
		audit.setExecutorId(1L);
		audit.setTenantId(tenantId);
		audit.setExeTime(DateUtils.toDate(exeTime));
		audit.setResultState("1");
		sysAuditExtService.add(audit);
		return audit;
	}

	/**
	 * True when an entry with the same id is in the model list sysAuditList. A model without that
	 * key makes the loop throw NullPointerException.
	 */
	private boolean listed(ModelAndView mv, SysAuditExt audit) {
		for (Object entry : (List<?>) mv.getModel().get("sysAuditList")) {
			if (((SysAuditExt) entry).getAuditId().equals(audit.getAuditId())) return true;
		}
		return false;
	}

	@Test
	public void listsAndPagesShowTheLog() throws Exception {
		SysAuditExt audit = add(430000L, "2031-01-01 10:00:00");
		String id = audit.getAuditId().toString();
		// Each list view must be named by the path and the action, with no slash between them. The
		// entry must appear in every list except listForTenantSystemAdmin, and the page name
		// serves as the failure message.
		for (String list : new String[] { "listAll", "list", "listForSystemAdmin", "listForTenantSystemAdmin" }) {
			ModelAndView mv = call(controller, URL + list + ".ht");
			assertEquals("/cloud/audit/log" + list + ".jsp", mv.getViewName());
			assertEquals(list, !list.equals("listForTenantSystemAdmin"), listed(mv, audit));
		}
		assertFalse(listed(call(controller, URL + "listForAuditAdmin.ht"), audit));
		assertFalse(listed(call(controller, URL + "listForTenantAuditAdmin.ht"), audit));
		assertEquals(id, ((SysAuditExt) call(controller, URL + "get.ht", "auditId", id).getModel().get("sysAudit")).getAuditId().toString());
		ModelAndView mv = call(controller, URL + "edit.ht", "auditId", id);
		// returnUrl is expected to echo the Referer header that WebTestSupport.call adds to each
		// request.
		assertEquals("/back.ht", mv.getModel().get("returnUrl"));
		assertNotNull(mv.getModel().get("sysAudit"));
		for (String page : new String[] { "exportForAuditAdminInfo", "exportForTenantAuditAdminInfo", "exportForTenantSystemAdminInfo" }) {
			assertEquals(430000L, call(controller, URL + page + ".ht").getModel().get("tenantId"));
		}
		assertEquals("/cloud/audit/logexportForSystemAdminInfo.jsp", call(controller, URL + "exportForSystemAdminInfo.ht").getViewName());
		call(controller, URL + "del.ht", "auditId", id);
		assertEquals("删除系统日志成功", message());
		assertNull(sysAuditExtService.getById(audit.getAuditId()));
	}

	@Test
	public void exportWritesTheEntriesOfTheRangeAndType1DeletesThem() throws Exception {
		String tenantId = String.valueOf(UniqueIdUtil.genId());
		SysAuditExt first = add(Long.valueOf(tenantId), "2031-04-01 08:00:00");
		add(Long.valueOf(tenantId), "2031-04-02 23:59:00");
		add(Long.valueOf(tenantId), "2031-04-03 00:00:00");
		// The window from 2031-04-01 to 2031-04-02 takes the entries at 04-01 08:00 and 04-02
		// 23:59, so the end date covers the whole day. It leaves out the entry at 04-03 00:00.
		// Type "0" writes the workbook without deleting.
		String[] params = { "tenantId", tenantId, "userName", "审计", "beginexeTime", "2031-04-01", "endexeTime", "2031-04-02", "type", "0" };
		call(controller, URL + "exportAudit.ht", params);
		HSSFSheet sheet = new HSSFWorkbook(new ByteArrayInputStream(response.getContentAsByteArray())).getSheet("审计日志");
		assertEquals("操作名称", sheet.getRow(0).getCell(0).getStringCellValue());
		assertEquals("状态", sheet.getRow(0).getCell(9).getStringCellValue());
		// getLastRowNum is zero-based, so 2 means the header plus two entries, with the 04-01
		// entry expected on the last row.
		assertEquals(2, sheet.getLastRowNum());
		assertEquals(first.getOpName(), sheet.getRow(2).getCell(0).getStringCellValue());
		assertEquals("2031-04-01 08:00:00", sheet.getRow(2).getCell(1).getStringCellValue());
		assertEquals("成功", sheet.getRow(2).getCell(9).getStringCellValue());

		// Index 9 holds the value of the type parameter. With "1" the export deletes the entries
		// it writes, so the repeated call finds nothing and answers with the no-records text.
		params[9] = "1";
		call(controller, URL + "exportAudit.ht", params);
		assertNull(sysAuditExtService.getById(first.getAuditId()));
		call(controller, URL + "exportAudit.ht", params);
		assertTrue(response.getContentAsString().contains("没有查到符合条件的记录"));
	}

	@Test
	public void registrationKeepsTheReturnUrlAndRegistersTheEnterprise() throws Exception {
		try {
			call(userCenterController, "/cloud/uc/uc/reg.ht");
			fail();
		} catch (Exception e) {
			assertEquals("返回url不能为空", e.getMessage());
		}
		assertEquals("/cloud/uc/ucreg.jsp", call(userCenterController, "/cloud/uc/uc/reg.ht", "url", "http://localhost/back").getViewName());
		// The url is kept in the shared session under UC_RETURN_URL, so later requests of this
		// test can read it.
		assertEquals("http://localhost/back", session.getAttribute(UserCenterController.UC_RETURN_URL));
		String name = "注册" + UniqueIdUtil.genId();
		// State "2" is sent, yet the stored enterprise is expected to have state 0. The openId
		// comes back as a String and names the account openId_system, which gets the sent
		// password.
		ModelAndView mv = call(userCenterController, "/cloud/uc/uc/regSave.ht", "name", name, "city", "贵阳市", "state", "2", "password", "pw");
		assertEquals("/cloud/uc/ucregSuccess.jsp", mv.getViewName());
		Long openId = Long.valueOf((String) mv.getModel().get("openId"));
		SysOrgInfo info = sysOrgInfoService.getById(openId);
		assertEquals(name, info.getName());
		assertEquals("贵阳市", info.getCity());
		assertEquals(0, (int) info.getState());
		assertEquals("pw", sysUserService.loadUserByUsername(openId + "_system").getPassword());
	}
}
