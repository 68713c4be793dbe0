package com.cosim.platform.service.system;

import org.springframework.stereotype.Service;

/**
 * 系统资源
 */
@Service
public class ResourcesService {
}
