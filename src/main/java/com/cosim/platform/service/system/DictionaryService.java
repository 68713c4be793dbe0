package com.cosim.platform.service.system;

import org.springframework.stereotype.Service;

/**
 * 数据字典
 */
@Service
public class DictionaryService {
}
