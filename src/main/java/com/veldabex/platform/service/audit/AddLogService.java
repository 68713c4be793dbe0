/*
 * Writes audit records for user assignments and other operations through SysAuditService. The
 * id-based addAuthLog turns organisation, role and position ids into "id.name" lists, builds a
 * description from them, and passes it to the second addAuthLog. That method fills a SysAudit from
 * the session's current user and org info and saves it. If saving fails, it saves the record again
 * marked as failed.
 */
package com.veldabex.platform.service.audit;

import com.veldabex.platform.saas.position.SaasPositionService;
import com.veldabex.platform.saas.role.SaasRoleService;
import com.cosim.core.util.ContextUtil;
import com.cosim.core.util.UniqueIdUtil;
import com.cosim.platform.auth.ISysUser;
import com.cosim.platform.model.system.SysAudit;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.service.system.SysAuditService;
import com.cosim.platform.service.system.SysOrgInfoService;
import com.cosim.platform.service.system.SysOrgService;
import com.cosim.platform.service.system.SysRoleService;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

@Service
public class AddLogService implements IAddLogServcie{
	@Resource
	private SysAuditService sysAuditService; 
	@Resource
	private SysOrgService sysOrgService;
	@Resource
	private SysRoleService sysRoleService;
	@Resource
	private SaasPositionService saasPositionService;
	@Resource
	private SysOrgInfoService sysOrgInfoService;
	@Resource
	private SaasRoleService saasRoleService;
	
	/**
	 * Each list is built by appending "id.name," per id and then cutting the last comma. For
	 * example, orgs 5 and 7 named A and B give "5.A,7.B". The operation is only assigned after
	 * every lookup succeeds. So if any getById result is null or a lookup throws, the failure
	 * record holds just the reason text. The exeMethod argument is passed through to the second
	 * overload.
	 */
	public void addAuthLog(String opName,String exeMethod, String fromIp, String uri, ISysUser sysUser, Long[] aryOrgId, Long[]aryRoleId, Long[] aryPosId) {
		    String strOrgs="";
		    String strPos="";
		    String strRoles="";
		    String operation="";
		    String tenantName="";
			try{
				// The tenant name comes from the organisation whose id is the user's orgSn. Any
				// failure here also goes to the failure branch.
				tenantName=sysOrgService.getById(sysUser.getOrgSn()).getOrgName();
				if(aryOrgId!=null&&aryOrgId.length>0){
					for(int i=0;i<aryOrgId.length;i++){
						strOrgs+=aryOrgId[i]+"."+sysOrgService.getById(aryOrgId[i]).getOrgName()+",";
					}
					strOrgs=strOrgs.substring(0,strOrgs.length()-1);
				}
				if(aryRoleId!=null&&aryRoleId.length>0){
					for(int i=0;i<aryRoleId.length;i++){
						strRoles+=aryRoleId[i]+"."+sysRoleService.getById(aryRoleId[i]).getRoleName()+",";
					}
					strRoles=strRoles.substring(0,strRoles.length()-1);
				}
				if(aryPosId!=null&&aryPosId.length>0){
					for(int i=0;i<aryPosId.length;i++){
						strPos+=aryPosId[i]+"."+saasPositionService.getById(aryPosId[i]).getPosName()+",";
					}	
					strPos=strPos.substring(0,strPos.length()-1);	
				}
				// Sections are appended in the order organisations, positions, roles. An empty
				// section is left out, so a call with no ids logs only the tenant and user part.
				operation="为"+"【"+tenantName+"】企业的"+"【"+sysUser.getUserId()+"."+sysUser.getFullname()+"】";
				if(strOrgs.length()!=0){
					operation+="  分配了【"+strOrgs+"】组织";

				}
				if(strPos.length()!=0){
					operation+="  分配了【"+strPos+"】岗位";
				}
				if(strRoles.length()!=0){
					operation+="  分配了【"+strRoles+"】角色";
				}
				addAuthLog(opName,exeMethod,fromIp,uri,operation,SysAudit.RESULT_SUCCESSS);
			}catch(Exception e){
				addAuthLog(opName,exeMethod,fromIp,uri,operation+".分配失败原因："+e.getMessage(),SysAudit.RESULT_FAILURE);
			}
	}
	@Override
	public void addAuthLog(String opName, String exeMethod, String fromIp,
			String uri,String operation, String state) {
		// Executor and tenant come from the request context, not from the user passed to the first
		// overload. When either is null, its fields stay unset.
		ISysUser curUser =ContextUtil.getCurrentUser();
	    SysOrgInfo sysOrgInfo =ContextUtil.getCurrentOrgInfoFromSession() ;
	    SysAudit sysAudit=new SysAudit();
		try{
			sysAudit.setAuditId(UniqueIdUtil.genId());
			sysAudit.setOpName(opName);
			sysAudit.setResultState(state);
			if(null!=curUser){
				sysAudit.setExecutorId(curUser.getUserId());  //操作人Id
				sysAudit.setExecutor(curUser.getFullname());  //操作人姓名
			}
			if(null!=sysOrgInfo){
				sysAudit.setTenantId(sysOrgInfo.getSysOrgInfoId());  //佣企业ID
				sysAudit.setTenantName(sysOrgInfo.getName()); //佣企业名称
			}
			sysAudit.setExeTime(new Date()); //当前时间
			sysAudit.setFromIp(fromIp);
			sysAudit.setRequestURI(uri);
			sysAudit.setReqParams(operation);
			sysAuditService.add(sysAudit);
		}catch (Exception e) {
			// On failure the same partly filled record is saved again, marked as failed with the
			// cause; if this add throws too, the exception propagates.
			sysAudit.setResultState(SysAudit.RESULT_FAILURE);
			sysAudit.setReqParams(operation+".失败原因："+e.getMessage());
			sysAuditService.add(sysAudit);
		}
	}
}
