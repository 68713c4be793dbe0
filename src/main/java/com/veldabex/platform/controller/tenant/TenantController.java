/*
 * Handles web requests for enterprise (tenant) records: saving from a JSON form, changing review
 * state singly or in bulk, filtered listings, detail views, a dictionary lookup, and a bulk import
 * from an uploaded .xls workbook. Forms arrive as JSON in the "json" parameter; getFormObject
 * turns that into a Tenant with its Aptitude list, and TenantService stores it. Listing handlers
 * build a QueryFilter, pass it through isSubAdmin, which can narrow it for one account, and may
 * add a state filter. Bulk state handlers store a ResultMessage with addMessage and redirect back
 * to the previous page. The import registers each valid row through SysUserService, gathers
 * successes and failures, and createExcel renders them into the workbook sent back.
 */
package com.veldabex.platform.controller.tenant;

import com.ixletia.utils.excel.ExcelUtils;
import com.veldabex.core.util.ObjectUtil;
import com.veldabex.core.util.PasswordUtil;
import com.veldabex.core.util.StringUtil;
import com.veldabex.platform.model.tenant.Aptitude;
import com.veldabex.platform.model.tenant.Tenant;
import com.veldabex.platform.service.tenant.TenantService;
import com.cosim.core.annotion.Action;
import com.cosim.core.util.ContextUtil;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.core.web.ResultMessage;
import com.cosim.core.web.controller.BaseController;
import com.cosim.core.web.query.QueryFilter;
import com.cosim.core.web.util.RequestUtil;
import com.cosim.platform.model.system.Dictionary;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.model.system.SysUser;
import com.cosim.platform.service.system.DictionaryService;
import com.cosim.platform.service.system.ResourcesService;
import com.cosim.platform.service.system.SysUserService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.ezmorph.object.DateMorpher;
import net.sf.json.JSONObject;
import net.sf.json.util.JSONUtils;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.util.CellRangeAddress;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/cloud/tenant/tenant/")
public class TenantController extends BaseController{
	/**
	 * Stores and loads Tenant records; nearly every handler goes through it.
	 */
	@Resource
	private TenantService tenantService;
	@Resource
	private DictionaryService dictionaryService;
	/**
	 * Used only by getCascadeJsonData, for a raw SQL query on the dictionary table.
	 */
	@Resource
	private JdbcTemplate jdbcTemplate;
	/**
	 * Gives the flag logo in save and registers new organisations during the import.
	 */
	@Resource
	private SysUserService sysUserService;
	@Resource
	private ResourcesService resourcesService;
	
	/**
	 * 添加或更新企业。
	 *
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @throws Exception
	 */
	@RequestMapping("save")
	@Action(description = "添加或更新企业")
	public void save(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String resultMsg = null;
		
		// The flag logo is looked up from the country before the add/update branch, so both new
		// and existing records get it.
		Tenant tenant = getFormObject(request);
		tenant.setFlaglogo(sysUserService.getFlagLogoByCountry(tenant.getCountry()));
		
		// Info is replaced by the raw "tenant" request parameter, whatever the JSON carried for
		// it.
		tenant.setInfo(RequestUtil.getString(request,"tenant"));
		try {
			// A null or zero id marks a new record: it gets a generated id and a registration
			// time, then goes to addAll. Any other id goes to updateAll. For example, JSON with
			// sysOrgInfoId 0 is inserted, and 15 updates record 15.
			if (tenant.getSysOrgInfoId()==null || tenant.getSysOrgInfoId()==0) {
				tenant.setSysOrgInfoId(UniqueIdUtil.genId());
				tenant.setRegistertime(new Date());
				tenantService.addAll(tenant);
				resultMsg = getText("record.added", new Object[]{"企业信息"});
			} else {
				tenantService.updateAll(tenant);
				resultMsg = getText("record.updated", new Object[]{"企业信息"});
			}
			// The outcome is written straight to the response writer, not through the
			// redirect-and-message pattern used by the bulk handlers below.
			writeResultMessage(response.getWriter(), resultMsg,ResultMessage.Success);
		} catch (Exception e) {
			writeResultMessage(response.getWriter(), resultMsg+","+ e.getMessage(), ResultMessage.Fail);
		}
	}
	
	/**
	 * 审核。
	 *
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @throws Exception
	 */
	@RequestMapping("dep")
	@Action(description = "审核")
	public void dep(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String resultMsg = null;
		
		// Only the id and state are taken from the decoded form; the rest of the posted fields are
		// ignored.
		Tenant tenant =getFormObject(request);
		Long id=tenant.getSysOrgInfoId();
		Short state=tenant.getState();
		// The stored record is loaded so only its state changes and its other fields are kept.
		// This call is outside the try, so an exception here propagates instead of producing a
		// Fail message.
		Tenant inf = this.tenantService.getById(id);
	    try {
	    	inf.setState(state);
			tenantService.update(inf);
			writeResultMessage(response.getWriter(), resultMsg,ResultMessage.Success);
		} catch (Exception e) {
			writeResultMessage(response.getWriter(), resultMsg+","+ e.getMessage(), ResultMessage.Fail);
		}
	}
	
	/**
	 * Registers a yyyy-MM-dd DateMorpher in json-lib's shared morpher registry so date strings in
	 * the JSON can be converted to Date fields. It does so again on every call.
	 */
	protected Tenant getFormObject(HttpServletRequest request) throws Exception {
		JSONUtils.getMorpherRegistry().registerMorpher(
                new DateMorpher(new String[] { "yyyy-MM-dd" }));		
		String json = RequestUtil.getString(request, "json");
		JSONObject obj=JSONObject.fromObject(json);
		
		//实例化tenant
        Map<String,Class> map=new HashMap<String,Class>();
        // The class map tells toBean to build each aptitudeList element as an Aptitude; without it
        // json-lib has no element type for that list.
        map.put("aptitudeList", Aptitude.class);
		Tenant tenant=(Tenant)JSONObject.toBean(obj, Tenant.class,map);
		
		return tenant;
	}
	
	
	/**
	 * 查看企业分页列表。
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping("list")
	@Action(description = "查看企业分页列表")
	public ModelAndView list(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The filter is built from the request under the "infoItem" key; isSubAdmin may then add a
		// recommended-platform condition.
		QueryFilter queryFilter = new QueryFilter(request, "infoItem");
		queryFilter = isSubAdmin(request, queryFilter);
		List<Tenant> list = tenantService.getAll(queryFilter);// 查询所有企业信息
		ModelAndView mv = this.getAutoView().addObject("infoList", list);// 查询出来的list转成页面
		return mv;
	}
	
	/**
	 * 新注册会员列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("listNew")
	@Action(description = "新注册会员列表")
	public ModelAndView listNew(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(request, "tenantItem");
		queryFilter = isSubAdmin(request, queryFilter);
		// State 0 is the value updateStateToXZC assigns for a new registration, so only those
		// records are listed.
		queryFilter.getFilters().put("state", 0);
		List<Tenant> list = tenantService.getAll(queryFilter);
		ModelAndView mv = this.getAutoView().addObject("tenantList", list);
		return mv;
	}
	
	/**
	 * 未审核通过企业列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("listPending")
	@Action(description = "未审核通过企业列表")
	public ModelAndView listPending(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(request, "tenantItem");
		queryFilter = isSubAdmin(request, queryFilter);
		// State 1 is the value updateStateToWSH assigns, so this lists records not yet approved.
		queryFilter.getFilters().put("state", 1);
		List<Tenant> tenantList = tenantService.getAll(queryFilter);
		ModelAndView mv = this.getAutoView().addObject("tenantList", tenantList);
		return mv;
	}
	
	/**
	 * 已审核通过企业列表
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("listPassing")
	@Action(description = "已审核通过企业列表")
	public ModelAndView listPassing(HttpServletRequest request, HttpServletResponse response) throws Exception {
		QueryFilter queryFilter = new QueryFilter(request, "tenantItem");
		queryFilter = isSubAdmin(request, queryFilter);
		// No state filter is added here; the selection of approved records is left to the named
		// query "getAllYsh".
		String sqlKey = "getAllYsh";
		List<Tenant> tenantList = tenantService.getAllInfos(sqlKey,queryFilter);
		ModelAndView mv = this.getAutoView().addObject("tenantList", tenantList);
		return mv;
	}
	/**
	 * 查看企业分页列表。
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @return ModelAndView
	 * @throws Exception
	 */
	@RequestMapping("list_all")
	@Action(description = "查看企业分页列表")
	public ModelAndView list_all(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Runs the "getAll" named query; results go to the view under "InfoList", with a capital
		// I, unlike list.
		QueryFilter queryFilter = new QueryFilter(request, "InfoItem");
		queryFilter = isSubAdmin(request, queryFilter);
		String sqlKey = "getAll";
		List<Tenant> list = tenantService.getAllInfos(sqlKey,queryFilter);// 查询所有企业信息
		ModelAndView mv = this.getAutoView().addObject("InfoList", list);// 查询出来的list转成页面
		return mv;
	}
	
	/**
	 * 查看最新加入更多
	 * 
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("more")
	@Action(description = "最新加入更多")
	public ModelAndView more(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// isSubAdmin is not applied here; narrowing depends on the session's "saas" attribute
		// instead.
		QueryFilter queryFilter = new QueryFilter(request, "InfoItem");
		List<Tenant> list=null;
		String sqlKey = "getAllYsh";
		String saas = (String) request.getSession().getAttribute("saas");
		
		// When the session value matches the fixed literal, only state "2" (passed as a string)
		// and the fixed recommended platform are kept. Otherwise the same query runs with just the
		// request's filters.
		if(saas!=null && saas.equals("chezhizao")){
			queryFilter.getFilters().put("state", "2");//只显示已通过企业
			queryFilter.getFilters().put("recommendedEnt","车智造平台");//只显示推荐企业
			list= tenantService.getAllInfos(sqlKey,queryFilter);
		}
		else{
			list = tenantService.getAllInfos(sqlKey,queryFilter);
		}
		ModelAndView mv = this.getAutoView().addObject("InfoList", list);// 查询出来的list转成页面
		return mv;
	}
	
	/**
	 * 删除企业。
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("del")
	@Action(description = "删除企业")
	public void del(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// The previous page is read first so the redirect returns there; the message is stored
		// with addMessage so that page can show it after the redirect.
		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;
		try {
			// All ids from the sysOrgInfoId parameter are deleted in a single delAll call; any
			// exception becomes a Fail message whose text ends with its message.
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");
			tenantService.delAll(lAryId);
			
			message = new ResultMessage(ResultMessage.Success, "删除企业成功!");
		} catch (Exception ex) {
			message = new ResultMessage(ResultMessage.Fail, "删除失败" + ex.getMessage());
		}
		addMessage(message, request);
		 response.sendRedirect(preUrl);
	}
	
	
	/**
	 * 更新企业状态。
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("updateState")
	@Action(description = "更新企业状态")
	public void updateState(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;
		
		// The target state comes from the "state" parameter and defaults to 1 when it is absent.
		short state=RequestUtil.getShort(request, "state", (short) 1);
		
		try {
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");
			
			// Each id is loaded, given the new state and updated on its own. The loop stops at the
			// first exception, so ids after it are not changed and the whole request reports Fail.
			for(long id:lAryId){
				Tenant info = this.tenantService.getById(id);
				info.setState(state);
				tenantService.update(info);
			}
			message = new ResultMessage(ResultMessage.Success, "更新企业成功!");
		} catch (Exception ex) {
			message = new ResultMessage(ResultMessage.Fail, "更新失败" + ex.getMessage());
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}
	/**
	 * 更新企业状态为新注册。
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("updateStateToXZC")
	@Action(description = "更新企业状态为新注册")
	public void updateStateToXZC(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;

		// 0 is the state this handler's description calls newly registered.
		short state=0; 
		try {
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");
			
			for(long id:lAryId){
				Tenant info = this.tenantService.getById(id);
				info.setState(state);
				tenantService.update(info);
			}
			message = new ResultMessage(ResultMessage.Success, "更新企业成功!");
		} catch (Exception ex) {
			message = new ResultMessage(ResultMessage.Fail, "更新失败" + ex.getMessage());
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}

	/**
	 * 变更企业审核状态。
	 *
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("change/{state}")
	@Action(description = "变更企业审核状态")
	public void change(@PathVariable Short state, HttpServletRequest request, HttpServletResponse response)
			throws IOException {

		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;

		// Any state above 2 is refused before a record is read; for example change/3 gives a Fail
		// message and changes nothing.
		if (state > 2) {
			message = new ResultMessage(ResultMessage.Fail, "企业非法状态");
		} else {

			try {
				Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");

				// Same per-record load, set and update as updateState, with the state taken from
				// the URL path.
				for (long id : lAryId) {
					Tenant tenant = this.tenantService.getById(id);
					tenant.setState(state);
					tenantService.update(tenant);
				}

				message = new ResultMessage(ResultMessage.Success, "变更企业状态成功!");
			} catch (Exception ex) {
				message = new ResultMessage(ResultMessage.Fail, "变更失败" + ex.getMessage());
			}
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}
	/**
	 * 更新企业状态为未审核。
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("updateStateToWSH")
	@Action(description = "更新企业状态为未审核")
	public void updateStateToWSH(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;

		// 1 is the state this handler's description calls not reviewed.
		short state=1; 
		try {
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");
			
			for(long id:lAryId){
				Tenant info = this.tenantService.getById(id);
				info.setState(state);
				tenantService.update(info);
			}
			message = new ResultMessage(ResultMessage.Success, "更新企业成功!");
		} catch (Exception ex) {
			message = new ResultMessage(ResultMessage.Fail, "更新失败" + ex.getMessage());
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}
	/**
	 * 更新企业状态为已审核。
	 * 
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("updateStateToYSH")
	@Action(description = "更新企业状态为已审核")
	public void updateStateToYSH(HttpServletRequest request, HttpServletResponse response) throws Exception {
		String preUrl = RequestUtil.getPrePage(request);
		ResultMessage message = null;

		// 2 is the state this handler's description calls reviewed. Unlike its siblings, this
		// handler also prints the stack trace on failure.
		short state=2; 
		try {
			Long[] lAryId = RequestUtil.getLongAryByStr(request, "sysOrgInfoId");
			
			for(long id:lAryId){
				Tenant info = this.tenantService.getById(id);
				info.setState(state);
				tenantService.update(info);
			}
			message = new ResultMessage(ResultMessage.Success, "更新企业成功!");
		} catch (Exception ex) {
			ex.printStackTrace();
			message = new ResultMessage(ResultMessage.Fail, "更新失败" + ex.getMessage());
		}
		addMessage(message, request);
		response.sendRedirect(preUrl);
	}
	
	
	
	/**
	 * 编辑企业。
	 * 
	 * @param request
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("edit")
	@Action(description = "编辑企业")
	public ModelAndView edit(HttpServletRequest request) throws Exception {
		// The id comes from the current session's organisation, not from a request parameter, so
		// this view always opens the caller's own organisation.
		Long sysOrgInfoId = ContextUtil.getCurrentOrgInfoFromSession().getSysOrgInfoId();
		// The previous page is passed to the view as returnUrl.
		String returnUrl = RequestUtil.getPrePage(request);
		Tenant tenant = this.tenantService.getById(sysOrgInfoId);
		return getAutoView().addObject("tenant", tenant).addObject("returnUrl", returnUrl);
	}
	
	/**
	 * 查看企业明细。
	 * 
	 * @param request
	 * @param response
	 * @return 企业信息明细页
	 * @throws Exception
	 */
	@RequestMapping("getAudit")
	@Action(description = "查看企业明细")
	public ModelAndView getAudit(HttpServletRequest request, HttpServletResponse response) throws Exception {
		// Falls back to 0 when sysOrgInfoId is missing; get and getInfo read it without a default.
		long sysOrgInfoId = RequestUtil.getLong(request, "sysOrgInfoId", 0L);
		Tenant tenant = this.tenantService.getById(sysOrgInfoId);
		return getAutoView().addObject("tenant", tenant);// 企业信息明细页
	}
	
	/**
	 * 查看企业明细。
	 * 
	 * @param request
	 * @param response
	 * @return 企业信息明细页
	 * @throws Exception
	 */
	@RequestMapping("get")
	@Action(description = "查看企业明细")
	public ModelAndView get(HttpServletRequest request, HttpServletResponse response) throws Exception {
		long sysOrgInfoId = RequestUtil.getLong(request, "sysOrgInfoId");
		Tenant tenant = this.tenantService.getById(sysOrgInfoId);
		return getAutoView().addObject("tenant", tenant);// 企业信息明细页
	}
	
	/**
	 * 查看企业明细。
	 * 
	 * @param request
	 * @param response
	 * @return 企业信息明细页
	 * @throws Exception
	 */
	@RequestMapping("getInfo")
	@Action(description = "查看企业明细")
	public ModelAndView getInfo(HttpServletRequest request, HttpServletResponse response) throws Exception {
		long sysOrgInfoId = RequestUtil.getLong(request, "sysOrgInfoId");
		Tenant tenant = this.tenantService.getById(sysOrgInfoId);
		return getAutoView().addObject("tenant", tenant);// 企业信息明细页
	}
	
	
	/**
	 * 查询物品分类
	 * @param request
	 * @param response
	 * @return
	 * @throws Exception
	 */
	@RequestMapping("getCascadeJsonData")
	@Action(description = "查询物品分类")
	@ResponseBody
	public List<Dictionary> getCascadeJsonData(HttpServletRequest request, HttpServletResponse response) throws Exception {
		Map<String, Object> map =new HashMap<String, Object>();
		String optvalue=RequestUtil.getString(request,"value");
		// Joins each dictionary row to its parent and keeps rows whose parent's itemValue equals
		// the "value" parameter. For value "X", the result is the children of the entry whose
		// itemValue is "X".
		List<Map<String,Object>> list = this.jdbcTemplate.queryForList("select c.* from sys_dic c inner join sys_dic p where c.parentId=p.dicId"
												+" and p.itemValue=?", optvalue);
		List<Dictionary> dics = new ArrayList<Dictionary>();
		
		for(Map<String,Object> m:list){
				Dictionary dic = new Dictionary();
				// Each column is read through toString, so a null in any of these four columns
				// throws and fails the whole request.
				dic.setDicId(Long.parseLong(m.get("dicId").toString()));
				dic.setItemKey(m.get("itemKey").toString());
				dic.setItemName(m.get("itemName").toString());
				dic.setItemValue(m.get("itemValue").toString());
				dics.add(dic);
		}
		return dics;
	}

	//特定子管理员账号只查询其平台推荐的企业
	public QueryFilter isSubAdmin(HttpServletRequest request, QueryFilter queryFilter) throws Exception {
		// Compares the logged-in username with one fixed account name. On a match it adds the
		// fixed recommendedEnt condition to the same filter object, which is also returned.
		String adminName = ContextUtil.getCurrentUser().getUsername();
		if(adminName.equals("chezhizao")){
			queryFilter.getFilters().put("recommendedEnt", "车智造平台");
		}
		return queryFilter;
	}
	/**
	 * 导入会员信息
	 * @param excel
	 * @param request
	 * @param response
	 * @throws Exception
	 */
	@RequestMapping("importTenantInfo")
	public void importFactoryInfo(@RequestParam("excel") MultipartFile excel, HttpServletRequest request, HttpServletResponse response) throws Exception{
		// One filter is reused for every duplicate-name lookup and cleared before each row.
		QueryFilter queryFilter=new QueryFilter(request);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		// Each failure entry is a map holding a reason under "yuanyin" and the source HSSFRow
		// under "row"; createExcel reads both keys.
		List<Map> listm=new ArrayList<Map>();//失败原因列表
		List<Map> maps=new ArrayList<Map>(); //用户信息列表
		// These three lists are not filled by this method, so their sheets in the result workbook
		// are created without rows.
		List<Map> rowsB =new ArrayList<Map>(); //失败的业务声明
		List<Map> rowsA =new ArrayList<Map>(); //失败的资质认证
		List<Map> rowsP =new ArrayList<Map>(); //失败的实力业绩
		HSSFWorkbook hwb = null;
		InputStream is = excel.getInputStream();
		// HSSFWorkbook reads only the binary .xls format.
		hwb = new HSSFWorkbook(is);
		for(int i=0;i<hwb.getNumberOfSheets();i++){
			HSSFSheet sheet =  hwb.getSheetAt(i);
			// Only the sheet with this exact name is processed; any other sheet in the upload is
			// skipped.
			if(sheet.getSheetName().equals("基本资料")){
				
				//获取第3行作为表头行,将其转成Map形式
					HSSFRow row2 = sheet.getRow(2);
					// The header row (index 2, the third row) is added first with the label "原因",
					// so the failure sheet opens with the template's own headers.
					Map ma = new HashMap();
					ma.put("yuanyin", "原因");
					ma.put("row", row2);
					listm.add(ma);
					
				//获取基本资料第四行开始的数据，Fi()模型
					for (int r = 3; r <=sheet.getLastRowNum(); r++) {
					     HSSFRow row = sheet.getRow(r);
					     if(row==null) continue;
					     
					// Cells 1 to 7, 9 and 20 to 22 are required. Cell 8 and the remaining columns
					// may be empty.
					if(!ExcelUtils.isEmpty(row.getCell(1))&&!ExcelUtils.isEmpty(row.getCell(2))&&!ExcelUtils.isEmpty(row.getCell(3))&&!ExcelUtils.isEmpty(row.getCell(4))&&!ExcelUtils.isEmpty(row.getCell(5))&&!ExcelUtils.isEmpty(row.getCell(6))&&!ExcelUtils.isEmpty(row.getCell(7))&&!ExcelUtils.isEmpty(row.getCell(9))
								&&!ExcelUtils.isEmpty(row.getCell(20))&&!ExcelUtils.isEmpty(row.getCell(21))&&!ExcelUtils.isEmpty(row.getCell(22))
								){
						Tenant fi = new Tenant();
						// Only the name condition applies to each lookup; any existing tenant with
						// that name sends the row to the failure list.
						queryFilter.getFilters().clear();
						queryFilter.addFilter("name", row.getCell(1).toString());
						List<Tenant> fiList =this.tenantService.getAll( queryFilter);
						if(fiList.size()!=0){
							Map m = new HashMap();
							m.put("yuanyin", "单位名称重复");
							m.put("row", row);
							listm.add(m);
						}else{
								fi.setName(row.getCell(1).toString());
								fi.setRegistertime(new Date());
								fi.setCreatetime(new Date());
								fi.setAddress(row.getCell(9).toString());
								fi.setPostcode(StringUtil.getString(row.getCell(10)));
								fi.setIncorporator(StringUtil.getString(row.getCell(11)));
								fi.setConnecter(StringUtil.getString(row.getCell(12)));
								fi.setHomephone(StringUtil.getString(row.getCell(13)));
								fi.setFax(StringUtil.getString(row.getCell(14)));
								fi.setOpenBank(StringUtil.getString(row.getCell(16)));
								fi.setOpenAccount(StringUtil.getString(row.getCell(17)));
								fi.setInfo(StringUtil.getString(row.getCell(19)));
								fi.setState((short)0);
								// The Excel fields are copied into a SysOrgInfo and registered
								// with a generated password. The registration map holds
								// "sysOrgInfo", and createExcel also reads "sysUser" from it.
								SysOrgInfo soi=new SysOrgInfo();
								ObjectUtil.copy(fi, soi);
								String password = PasswordUtil.getPassWord(2, 6);
								Map map = this.sysUserService.registerSysOrg(soi,password);
								SysOrgInfo sysOrgInfo = (SysOrgInfo) map.get("sysOrgInfo");
								//获取生成注册过程中初始化的基本资料信息，然后修改更新过来。
								ObjectUtil.copy(sysOrgInfo, fi);
								fi.setSysOrgInfoId(sysOrgInfo.getSysOrgInfoId());
							this.tenantService.update(fi);
							
							//把密码放入map以便提供下载使用
							map.put("password", password);
							maps.add(map);
						}
					}else{
						//解析基本资料数据中的缺少项
						StringBuilder yuanyin = new StringBuilder();
						// Each empty required cell adds its quoted label, then "不能为空" is appended.
						// For example, empty cells 1 and 9 give "“单位名称”“注册地址”不能为空".
						if(ExcelUtils.isEmpty(row.getCell(1))){
							yuanyin.append("“单位名称”");
						}
						if(ExcelUtils.isEmpty(row.getCell(2))){
							yuanyin.append("“内部名称”");
						}
						if(ExcelUtils.isEmpty(row.getCell(3))){
							yuanyin.append("“隶属关系”");
						}
						if(ExcelUtils.isEmpty(row.getCell(4))){
							yuanyin.append("“单位性质”");
						}
						if(ExcelUtils.isEmpty(row.getCell(5))){
							yuanyin.append("“组织机构代码”");
						}
						if(ExcelUtils.isEmpty(row.getCell(6))){
							yuanyin.append("“营业执照注册号”");
						}
						if(ExcelUtils.isEmpty(row.getCell(7))){
							yuanyin.append("“国税税号”");
						}
						if(ExcelUtils.isEmpty(row.getCell(9))){
							yuanyin.append("“注册地址”");
						}
						if(ExcelUtils.isEmpty(row.getCell(20))){
							yuanyin.append("“上级主管单位代码”");
						}
						if(ExcelUtils.isEmpty(row.getCell(21))){
							yuanyin.append("“上级主管单位名称”");
						}
						if(ExcelUtils.isEmpty(row.getCell(22))){
							yuanyin.append("“单位管理层级”");
						}
						
						yuanyin.append("不能为空");
						Map<String,Object> map = new HashMap<String, Object>();
						map.put("yuanyin", yuanyin.toString());
						map.put("row", row);
						listm.add(map);
					}
				}
					
			}
			}
		// The success list and all failure lists are rendered into a new workbook, which is
		// streamed back as a download instead of a page.
		HSSFWorkbook hw = createExcel(maps, listm, rowsB, rowsA, rowsP);
		// The file name is encoded with the platform default charset and read back as ISO-8859-1,
		// so the header carries those raw bytes. Today's date in yyyy-MM-dd form is put in front
		// of it.
		String excelName=new String(("会员导入信息.xls").getBytes(),"iso-8859-1");
		response.setContentType("application/vnd.ms-excel");
		response.setHeader("Content-disposition","attachment;filename="+sdf.format(new Date())+"_"+excelName);
		OutputStream ouputStream=response.getOutputStream();
		hw.write(ouputStream);
		ouputStream.flush();
		ouputStream.close();
	}

	
	/**
	 * 读取“请填写实力业绩信息”页的表头行
	 * @return
	 */
	public List readSheetP(HSSFSheet sheet){
		// Returns a one-entry list holding the sheet's header row (index 2) labelled "原因", the
		// same shape as the failure entries built by the import.
		List<Map> rowsP =new ArrayList<Map>();
		HSSFRow row2 = sheet.getRow(2);
		Map ma = new HashMap();
		ma.put("yuanyin", "原因");
		ma.put("row", row2);
		rowsP.add(ma);
	return rowsP;	
	}

	/**
	 * 读取“请填写业务说明数据”页的表头行
	 * @return
	 */
	public List readSheetB(HSSFSheet sheet){
		// Same one-entry header list as readSheetP, for the business-description sheet.
		List<Map> rowsB =new ArrayList<Map>();
		HSSFRow row2 = sheet.getRow(2);
		Map ma = new HashMap();
		ma.put("yuanyin", "原因");
		ma.put("row", row2);
		rowsB.add(ma);
		return rowsB;
	}
	

	
	
	/**
	 * Builds a five-sheet workbook: the first lists the imported accounts and their passwords, and
	 * the other four copy failed rows from maps, list, rowsB, rowsA and rowsP in that order.
	 */
	public HSSFWorkbook createExcel(List<Map> maps,List<Map> list,List<Map> rowsB,List<Map> rowsA,List<Map> rowsP){
		HSSFWorkbook hw=new HSSFWorkbook();
		//第一页
		HSSFFont headFont=hw.createFont();
		headFont.setFontName("微软雅黑");
		headFont.setFontHeightInPoints((short) 16);//字体大小
		headFont.setBoldweight(HSSFFont.BOLDWEIGHT_BOLD);
		HSSFCellStyle headStyle = hw.createCellStyle(); 
		headStyle.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 创建一个居中格式 
		headStyle.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		headStyle.setBottomBorderColor((short) 8);
		headStyle.setBorderBottom(HSSFCellStyle.BORDER_THIN); //下边框
		headStyle.setBorderLeft(HSSFCellStyle.BORDER_THIN);//左边框
		headStyle.setBorderRight(HSSFCellStyle.BORDER_THIN);//右边框
		headStyle.setBorderTop(HSSFCellStyle.BORDER_THIN);//上边框
		headStyle.setFont(headFont);
		
		HSSFFont font = hw.createFont();
		font.setFontName("微软雅黑");
		font.setFontHeightInPoints((short) 12);//字体大小
		//设置样式;
		HSSFCellStyle style = hw.createCellStyle(); 
		style.setAlignment(HSSFCellStyle.ALIGN_CENTER); // 创建一个居中格式 
		style.setVerticalAlignment(HSSFCellStyle.VERTICAL_CENTER);
		style.setBottomBorderColor((short) 10);//下边框颜色
		style.setBorderBottom(HSSFCellStyle.BORDER_THIN); //下边框
		style.setBorderLeft(HSSFCellStyle.BORDER_THIN);//左边框
		style.setBorderRight(HSSFCellStyle.BORDER_THIN);//右边框
		style.setBorderTop(HSSFCellStyle.BORDER_THIN);//上边框
		style.setFont(font);//设置字体
	
		HSSFSheet sheet=hw.createSheet("成功导入基本资料数据");
		//创建各行的列宽
		sheet.setColumnWidth(0,8000);
		sheet.setColumnWidth(1,5000);
		sheet.setColumnWidth(2,7000);
		sheet.setColumnWidth(3,5000);
		sheet.setColumnWidth(4,7000);
		sheet.setColumnWidth(5,5000);
		sheet.setColumnWidth(6,7000);
		sheet.setColumnWidth(7,5000);
		//设置行高
		HSSFRow row_1=sheet.createRow(0);
		row_1.setHeight((short) 800);
		HSSFCell cell_11=row_1.createCell(0);  //表头行
		// Row 0 is merged across columns 0 to 7 so the title spans all eight data columns.
		sheet.addMergedRegion(new CellRangeAddress(0,0,(short)0, (short) 7));  //合并单元格
		cell_11.setCellStyle(headStyle);
		cell_11.setCellValue("成功导入的会员帐号");
			//表头行的设置
		HSSFRow row_2 = sheet.createRow(1);//创建第二行，
		row_2.setHeight((short) 600);
		HSSFCell cell_20=row_2.createCell(0);
		cell_20.setCellStyle(style);
		cell_20.setCellValue("企业名称");
		HSSFCell cell_21=row_2.createCell(1);
		cell_21.setCellStyle(style);
		cell_21.setCellValue("企业账号");
		HSSFCell cell_22=row_2.createCell(2);
		cell_22.setCellStyle(style);
		cell_22.setCellValue("企业管理员帐号");
		HSSFCell cell_23=row_2.createCell(3);
		cell_23.setCellStyle(style);
		cell_23.setCellValue("企业管理员密码");
		HSSFCell cell_24=row_2.createCell(4);
		cell_24.setCellStyle(style);
		cell_24.setCellValue("安全管理员帐号");
		HSSFCell cell_25=row_2.createCell(5);
		cell_25.setCellStyle(style);
		cell_25.setCellValue("安全管理员密码");
		HSSFCell cell_26=row_2.createCell(6);
		cell_26.setCellStyle(style);
		cell_26.setCellValue("审计管理员帐号");
		HSSFCell cell_27=row_2.createCell(7);
		cell_27.setCellStyle(style);
		cell_27.setCellValue("审计管理员密码");
		//成功导入的会员帐号数据行
		for(int i=0;i<maps.size();i++){
			SysUser sysUser = (SysUser) maps.get(i).get("sysUser");
			SysOrgInfo sysOrgInfo = (SysOrgInfo) maps.get(i).get("sysOrgInfo");
			String password = (String) maps.get(i).get("password");
			HSSFRow dataRow = sheet.createRow(i+2);
			dataRow.setHeight((short) 400);
			HSSFCell dataCell_0=dataRow.createCell(0);
			dataCell_0.setCellStyle(style);
			dataCell_0.setCellValue(sysOrgInfo.getName().toString());
			HSSFCell dataCell_1=dataRow.createCell(1);
			dataCell_1.setCellStyle(style);
			dataCell_1.setCellValue(sysUser.getOrgId().toString());
			HSSFCell dataCell_2=dataRow.createCell(2);
			dataCell_2.setCellStyle(style);
			dataCell_2.setCellValue(sysUser.getShortAccount());
			HSSFCell dataCell_3=dataRow.createCell(3);
			dataCell_3.setCellStyle(style);
			dataCell_3.setCellValue(password);
			HSSFCell dataCell_4=dataRow.createCell(4);
			dataCell_4.setCellStyle(style);
			// The security and audit account columns hold fixed names, and the same generated
			// password is written into all three password columns.
			dataCell_4.setCellValue("secuadmin");
			HSSFCell dataCell_5=dataRow.createCell(5);
			dataCell_5.setCellStyle(style);
			dataCell_5.setCellValue(password);
			HSSFCell dataCell_6=dataRow.createCell(6);
			dataCell_6.setCellStyle(style);
			dataCell_6.setCellValue("authadmin");
			HSSFCell dataCell_7=dataRow.createCell(7);
			dataCell_7.setCellStyle(style);
			dataCell_7.setCellValue(password);
		}
	    
	    //第二页
		    HSSFSheet sheet2 = hw.createSheet("未能成功导入的基本资料数据");
			// Each failure entry becomes one row: column 0 holds the reason and the source cells
			// are shifted one column right. Entry 0 is the header row, so row 0 repeats the
			// template headers.
			for (int i = 0; i < list.size(); i++) {
				HSSFRow newRow = sheet2.createRow(i);
				HSSFRow row= (HSSFRow) list.get(i).get("row");//第？行
				String yuanyin =(String) list.get(i).get("yuanyin");
				HSSFCell cells=newRow.createCell(0);
				cells.setCellStyle(style);
				cells.setCellValue(yuanyin);
				// getLastCellNum is one past the last cell index, so with <= the loop writes one
				// extra empty cell at the end of each row.
				for(int c=0;c<=row.getLastCellNum();c++){
					HSSFCell cell =newRow.createCell(c+1);
					cell.setCellStyle(style);
					// Missing source cells are written as empty strings, so the columns stay
					// aligned with the header row.
					if(row.getCell(c)!=null){
						cell.setCellValue(row.getCell(c).toString());
					}else{
						cell.setCellValue("");
					}
				}
			}
	    
	    //第三页
		    HSSFSheet sheet3 = hw.createSheet("未能成功导入的业务说明数据");
			// Same layout as the basic-data failure sheet, for business-description entries.
			for (int i = 0; i < rowsB.size(); i++) {
				HSSFRow newRow = sheet3.createRow(i);
				HSSFRow row= (HSSFRow) rowsB.get(i).get("row");//第？行
				String yuanyin =(String) rowsB.get(i).get("yuanyin");
				HSSFCell cells=newRow.createCell(0);//第一列
				cells.setCellStyle(style);
				cells.setCellValue(yuanyin);
				for(int c=0;c<=row.getLastCellNum();c++){
					HSSFCell cell =newRow.createCell(c+1);
					cell.setCellStyle(style);
					if(row.getCell(c)!=null){
						cell.setCellValue(row.getCell(c).toString());
					}else{
						cell.setCellValue("");
					}
				}
			}
	    
	    //第四页
		    HSSFSheet sheet4 = hw.createSheet("未能成功导入的资质认证数据");
			// Same layout, for qualification entries.
			for (int i = 0; i < rowsA.size(); i++) {
				HSSFRow newRow = sheet4.createRow(i);
				HSSFRow row= (HSSFRow) rowsA.get(i).get("row");//第？行
				String yuanyin =(String) rowsA.get(i).get("yuanyin");
				HSSFCell cells=newRow.createCell(0);//第一列
				cells.setCellStyle(style);
				cells.setCellValue(yuanyin);
				for(int c=0;c<=row.getLastCellNum();c++){
					HSSFCell cell =newRow.createCell(c+1);
					cell.setCellStyle(style);
					if(row.getCell(c)!=null){
						cell.setCellValue(row.getCell(c).toString());
					}else{
						cell.setCellValue("");
					}
				}
			}
	    
	    //第五页
		    HSSFSheet sheet5 = hw.createSheet("未能成功导入的实力业绩数据");
			// Same layout, for performance entries.
			for (int i = 0; i < rowsP.size(); i++) {
				HSSFRow newRow = sheet5.createRow(i);
				HSSFRow row= (HSSFRow) rowsP.get(i).get("row");//第？行
				String yuanyin =(String) rowsP.get(i).get("yuanyin");
				HSSFCell cells=newRow.createCell(0);//第一列
				cells.setCellStyle(style);
				cells.setCellValue(yuanyin);
				for(int c=0;c<=row.getLastCellNum();c++){
					HSSFCell cell =newRow.createCell(c+1);
					cell.setCellStyle(style);
					if(row.getCell(c)!=null){
						cell.setCellValue(row.getCell(c).toString());
					}else{
						cell.setCellValue("");
					}
				}
			}
	    
	    return hw;
	}
	
	
	@RequestMapping("apply")
	public ModelAndView apply(HttpServletRequest request,HttpServletResponse response) throws Exception {
		// Writes a trace line to standard output and returns the default view.
		System.out.println("apply......................");
		return getAutoView();
	}
	
	@RequestMapping("add")
	public void add(@RequestParam("openId")Long openId,HttpServletRequest request, HttpServletResponse response) throws Exception{
		Tenant entity=this.tenantService.getById(openId);
		// Redirects to editOther with the same openId, where the record is loaded again for the
		// view.
		response.sendRedirect("/cloud/tenant/tenant/editOther.ht?openId="+openId);
	}
	
	@RequestMapping("editOther")
	public ModelAndView editOther( @RequestParam("openId")Long openId,	HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		ModelAndView mav = getAutoView();
		
		// openId is used as the tenant id; the view receives both the record and the id.
		Tenant tenant = this.tenantService.getById(openId);
		return mav.addObject("tenant", tenant).addObject("openId", openId);
	}

}
