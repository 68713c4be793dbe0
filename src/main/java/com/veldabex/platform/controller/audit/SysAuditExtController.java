/*
 * Spring MVC controller under /cloud/audit/log/ that lists, shows, edits, deletes and exports
 * audit log records through SysAuditExtService. Each list endpoint builds a QueryFilter from the
 * request and may add the current tenant id and a role marker before it queries. The export
 * endpoint adds a date range to the filter. It then sends either an Excel workbook built by the
 * second exportAudit overload or a script alert, and may delete records afterwards. Views come
 * from getAutoView, with results placed in the model under fixed keys.
 */
package com.veldabex.platform.controller.audit;

import com.veldabex.platform.model.audit.SysAuditExt;
import com.veldabex.platform.service.audit.SysAuditExtService;
import com.cosim.core.util.ContextUtil;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.ResultMessage;
import com.cosim.core.web.controller.BaseController;
import com.cosim.core.web.query.QueryFilter;
import com.cosim.core.web.util.RequestUtil;
import com.cosim.platform.model.system.SysAudit;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.servlet.ModelAndView;

/**
 * 系统日志 控制器类
 */
@Controller
@RequestMapping("/cloud/audit/log/")
public class SysAuditExtController extends BaseController {
	/**
	 * Injected by the container and used by every handler.
	 */
	@Resource
	private SysAuditExtService sysAuditExtService;

	/**
	 * 取得系统日志分页列表
	 *
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("listAll")
	public ModelAndView listAll(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		// Same body as list, under a separate mapping, so each has its own auto-resolved view.
		List<SysAuditExt> list = sysAuditExtService.getAll(new QueryFilter(
				request, "sysAuditItem"));

		ModelAndView mv = this.getAutoView().addObject("sysAuditList", list);
		return mv;
	}

	@RequestMapping("list")
	public ModelAndView list(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		List<SysAuditExt> list = sysAuditExtService.getAll(new QueryFilter(
				request, "sysAuditItem"));

		ModelAndView mv = this.getAutoView().addObject("sysAuditList", list);
		return mv;
	}

	/**
	 * 删除系统日志
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("del")
	public void del(HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		ResultMessage message = null;
		// The referring page is read before the try, so the redirect target is known even if
		// deletion fails.
		String preUrl = RequestUtil.getPrePage(request);
		try {
			// An exception while parsing the ids or deleting is turned into a failure message
			// rather than propagated. Either way the user is redirected back.
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "auditId");
			sysAuditExtService.delByIds(lAryId);
			message = new ResultMessage(ResultMessage.Success,
					"删除系统日志成功");
		} catch (Exception e) {
			message = new ResultMessage(ResultMessage.Fail, "删除系统日志失败");
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}

	/**
	 * Not request-mapped, so it is called from Java. It assigns a freshly generated id before
	 * insertion.
	 */
	public void add(SysAuditExt sysAudit) throws Exception {
		sysAudit.setAuditId(UniqueIdUtil.genId());
		sysAuditExtService.add(sysAudit);
	}

	public void upd(SysAuditExt sysAudit) throws Exception {

		sysAuditExtService.update(sysAudit);

	}

	/**
	 * 编辑系统日志
	 *
	 * @param request
	 * @param auditId
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("edit")
	public ModelAndView edit(HttpServletRequest request, @RequestParam(value = "auditId", required = false) Long auditId)
			throws Exception {
		String returnUrl = RequestUtil.getPrePage(request);
		SysAuditExt po = null;
		// Without auditId the form gets a blank entity, which lets the same view serve creation.
		if (auditId != null) {
			po = sysAuditExtService.getById(auditId);
		} else {
			po = new SysAuditExt();
		}
		return this.getAutoView().addObject("sysAudit", po).addObject(
				"returnUrl", returnUrl);
	}

	/**
	 * 取得系统日志
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("get")
	public ModelAndView get(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		long id = RequestUtil.getLong(request, "auditId");
		SysAuditExt po = sysAuditExtService.getById(id);

		return getAutoView().addObject("sysAudit", po);
	}

	@RequestMapping("listForAuditAdmin")
	public ModelAndView listForAuditAdmin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(
				request, "sys_auditItem");
		// Restricts results to the current tenant and adds a role marker entry to the filter.
		queryFilter.getFilters().put("tenantId",
				ContextUtil.getCurrentTenantId());
		queryFilter.getFilters().put("ptsjgly", "平台审计管理员");
		List<SysAuditExt> sysAuditList = sysAuditExtService.getAll(queryFilter);
		return this.getAutoView().addObject("sysAuditList", sysAuditList);
	}

	@RequestMapping("listForSystemAdmin")
	public ModelAndView listForSystemAdmin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		ModelAndView mv = getAutoView();

		QueryFilter queryFilter = new QueryFilter(
				request, "sys_auditItem");
		// Unlike the three other role lists, this one adds no tenant filter.
		queryFilter.getFilters().put("ptxtgly", "平台系统管理员");
		List<SysAuditExt> sysAuditList = sysAuditExtService.getAll(queryFilter);
		mv.addObject("sysAuditList", sysAuditList);
		return mv;
	}

	@RequestMapping("listForTenantAuditAdmin")
	public ModelAndView listForTenantAuditAdmin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(
				request, "sys_auditItem");
		queryFilter.getFilters().put("tenantId",
				ContextUtil.getCurrentTenantId());
		queryFilter.getFilters().put("qysjgly", "企业审计管理员");
		List<SysAuditExt> sysAuditList = sysAuditExtService.getAll(queryFilter);
		return this.getAutoView().addObject("sysAuditList", sysAuditList);
	}

	@RequestMapping("listForTenantSystemAdmin")
	public ModelAndView listForTenantSystemAdmin(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(
				request, "sys_auditItem");
		queryFilter.getFilters().put("tenantId",
				ContextUtil.getCurrentTenantId());
		queryFilter.getFilters().put("qyxtgly", "企业系统管理员");
		List<SysAuditExt> sysAuditList = sysAuditExtService.getAll(queryFilter);
		return this.getAutoView().addObject("sysAuditList", sysAuditList);
	}

	// 导出日志
	@RequestMapping("exportAudit")
	public void exportAudit(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(
				request, "sysAudit", false);
		String userName = RequestUtil.getString(request, "userName");
		short type = RequestUtil.getShort(request, "type");
		Date beginexeTime = RequestUtil.getDate(request, "beginexeTime");
		Date endexeTime = RequestUtil.getDate(request, "endexeTime");

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		sdf.format(beginexeTime);
		sdf.format(endexeTime);
		String fileName = userName + "日志";
		queryFilter.getFilters().put("beginexeTime", beginexeTime);
		queryFilter.getFilters().put("endexeTime", endexeTime);
		List<SysAuditExt> sysAuditList = sysAuditExtService.getAll(queryFilter);
		// With no matching records, the response is a script that shows an alert and goes back one
		// page. The writer uses GBK for the message text.
		if (sysAuditList == null || sysAuditList.size() < 1) {
			PrintWriter out = null;
			try {
				response.setCharacterEncoding("GBK");
				out = response.getWriter();
				out.write("<script>alert('没有查到符合条件的记录！');history.go(-1);</script>");
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (out != null) {
					out.close();
				}
			}
		} else {

			response.setContentType("application/msexcel");

			// Encodes the name as GBK bytes and reinterprets them as ISO-8859-1, so the header
			// carries the raw GBK bytes of the file name.
			String excelName = new String((fileName + ".xls").getBytes("GBK"),
					"ISO8859_1");
			response.setHeader("Content-Disposition", "inline; filename="
					+ excelName);
			OutputStream os = response.getOutputStream();
			try {
				// Failures while writing the workbook are printed, not rethrown, and the stream is
				// closed in finally either way.
				exportAudit(os, sysAuditList, fileName);
			} catch (Exception e) {
				e.printStackTrace();
				System.out.println("导出日志出现异常！");
			} finally {
				os.close();
			}

		}
		// Deletion with the same filter runs after either branch has written the response. This
		// includes the empty-result case, so type 1 reaches delAdmin even when nothing was
		// exported.
		if (type == 1) {
			sysAuditExtService.delAdmin(queryFilter);
		}
	}

	/**
	 * Writes one sheet named after the file. Row 0 holds the ten titles, and record r goes in row
	 * r + 1, so three records fill rows 0 to 3. Each entry in values lines up by index with title.
	 * Null values become empty cells. The status column shows the success label only when
	 * resultState equals SysAudit.RESULT_SUCCESSS and the failure label otherwise.
	 */
	public void exportAudit(OutputStream os, List<SysAuditExt> sysAuditList,
			String name) {

		// 列标题
		String title[] = { "操作名称", "执行时间", "会员ID", "会员名称", "执行人ID", "执行人", "IP",
				"请求URL", "操作内容", "状态" };
		HSSFWorkbook workbook = new HSSFWorkbook();
		HSSFSheet sheet = workbook.createSheet(name);
		HSSFRow titleRow = sheet.createRow(0);
		for (int i = 0; i < title.length; i++) {
			titleRow.createCell(i).setCellValue(title[i]);
		}
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		for (int r = 0; r < sysAuditList.size(); r++) {
			SysAuditExt audit = sysAuditList.get(r);
			Object[] values = { audit.getOpName(), audit.getExeTime() == null ? null : sdf.format(audit.getExeTime()),
					audit.getTenantId(), audit.getTenantName(), audit.getExecutorId(), audit.getExecutor(), audit.getFromIp(),
					audit.getRequestURI(), audit.getReqParams(), SysAudit.RESULT_SUCCESSS.equals(audit.getResultState()) ? "成功" : "失败" };
			HSSFRow row = sheet.createRow(r + 1);
			for (int c = 0; c < values.length; c++) {
				row.createCell(c).setCellValue(values[c] == null ? "" : values[c].toString());
			}
		}
		try {
			// IOException is wrapped unchecked, and the calling handler catches and prints it.
			workbook.write(os);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	@RequestMapping("exportForAuditAdminInfo")
	public ModelAndView exportForAuditAdminInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		// The export info pages put the current tenant id in the model, except the system admin
		// page, which passes nothing.
		long orgId=ContextUtil.getCurrentTenantId();
		return this.getAutoView().addObject("tenantId",orgId);
	}

	@RequestMapping("exportForSystemAdminInfo")
	public ModelAndView exportForSystemAdminInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {

		return this.getAutoView();

	}

	@RequestMapping("exportForTenantAuditAdminInfo")
	public ModelAndView exportForTenantAuditAdminInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		long orgId=ContextUtil.getCurrentTenantId();
		return this.getAutoView().addObject("tenantId",orgId);

	}

	@RequestMapping("exportForTenantSystemAdminInfo")
	public ModelAndView exportForTenantSystemAdminInfo(HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		long orgId=ContextUtil.getCurrentTenantId();
		return this.getAutoView().addObject("tenantId",orgId);

	}
}
