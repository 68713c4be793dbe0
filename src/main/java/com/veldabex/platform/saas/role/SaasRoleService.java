package com.veldabex.platform.saas.role;

import org.springframework.stereotype.Service;

/**
 * SaaS角色
 */
@Service
public class SaasRoleService {
}
