/*
 * Declares the two ways to write an audit record: from a ready description and result state, or
 * from a user and the ids assigned to them.
 */
package com.veldabex.platform.service.audit;

import com.cosim.platform.auth.ISysUser;

public interface IAddLogServcie {
	void addAuthLog(String opName,String exeMethod, String fromIp, String uri, ISysUser sysUser, Long[] aryOrgId, Long[] aryRoleId, Long[] aryPosId);
	void addAuthLog(String opName, String exeMethod, String fromIp,String uri, String operation, String state);
}
