package com.veldabex.platform.model.audit;

import com.cosim.platform.model.system.SysAudit;

/**
 * 系统日志扩展，对应表sys_audit
 */
public class SysAuditExt extends SysAudit {
}
