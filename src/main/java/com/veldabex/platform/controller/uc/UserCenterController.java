/*
 * Runs a two-step organisation registration: reg keeps the caller's "url" parameter in the session
 * under UC_RETURN_URL and renders the auto-resolved view. regSave then binds a fixed set of form
 * fields onto a new SysOrgInfo, registers it with the submitted password through SysUserService,
 * and renders the success page with the new record's id as openId.
 */
package com.veldabex.platform.controller.uc;

import com.cosim.core.web.controller.BaseController;
import com.cosim.core.web.util.RequestUtil;
import com.cosim.platform.model.system.SysOrgInfo;
import com.cosim.platform.service.system.SysUserService;

import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.stereotype.Controller;
import org.springframework.web.bind.ServletRequestDataBinder;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping("/cloud/uc/uc/")
public class UserCenterController extends BaseController {
    /**
     * Session attribute key under which reg keeps the return URL.
     */
    public static String UC_RETURN_URL="UC_RETURN_URL";
    @Resource
    private SysUserService sysUserService;
    @RequestMapping("reg")
    public ModelAndView reg(HttpServletRequest request, HttpServletResponse response)throws Exception{
        String returnurl=RequestUtil.getString(request,"url");//返回更新地址

        // Only a null value is rejected here.
        if(returnurl==null)
        { throw new Exception("返回url不能为空");}

        request.getSession().setAttribute(UC_RETURN_URL,returnurl);
        return getAutoView();
    }

    @RequestMapping("regSave")
    public ModelAndView regSave(HttpServletRequest request, HttpServletResponse response)throws  Exception{
        SysOrgInfo sysOrgInfo=new SysOrgInfo();
        ServletRequestDataBinder binder=new ServletRequestDataBinder(sysOrgInfo);
        // The whitelist stops any other request parameter from being bound onto the entity.
        binder.setAllowedFields("name","address","connecter","homephone","email","country","province","city");
        binder.bind(request);
        // The password goes to the service separately. The returned map must hold the saved entity
        // under "sysOrgInfo" with its id set, or the next line fails.
        Map map=sysUserService.registerSysOrg(sysOrgInfo,RequestUtil.getString(request,"password"));
        //返回参数
        String openId=((SysOrgInfo)map.get("sysOrgInfo")).getSysOrgInfoId().toString();


        //返回页面
        return new ModelAndView("/cloud/uc/ucregSuccess.jsp").addObject("openId",openId);
    }
}
