/*
 * Base class for Spring JUnit 4 tests: the runner loads the context from conf/app-context.xml, and
 * each test method runs in a transaction that is committed rather than rolled back, so data
 * changes persist.
 */
package com.veldabex.core.test;

import com.cosim.core.util.AppUtil;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.context.ApplicationContext;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.transaction.TransactionConfiguration;
import org.springframework.transaction.annotation.Transactional;

/**
 * spring 测试 基类.
 * 
 */
@RunWith(SpringJUnit4ClassRunner.class)
@ContextConfiguration(locations =  "classpath:conf/app-context.xml" )

@TransactionConfiguration(transactionManager = "transactionManager", defaultRollback = false)
@Transactional
public class BaseSpringTest extends BaseTest {
	
	protected ApplicationContext ctx;
	
	@Before
    public void init( ) {
        // Set before each test; BaseWebTest overrides init without calling super, so in its
        // subclasses ctx is not assigned.
        ctx = AppUtil.getContext();
    }


}
