/*
 * Runs a MyBatis mapped query directly, without Spring. A static block sets up log4j once when the
 * class loads, and getSessionFactory builds a factory from conf/mybatis-mysql.xml. The test runs
 * the user lookup for an organisation and a short account and expects at least one user back.
 */
package com.veldabex.core.test.mybatis;

import com.cosim.platform.model.system.SysUser;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.Assert;

import org.apache.ibatis.io.Resources;
import org.apache.ibatis.session.SqlSession;
import org.apache.ibatis.session.SqlSessionFactory;
import org.apache.ibatis.session.SqlSessionFactoryBuilder;
import org.junit.Test;
import org.springframework.util.Log4jConfigurer;

public class SysUserTest {

    static {
        try {
            Log4jConfigurer.initLogging("classpath:conf/mybatis-log4j.xml");
        } catch (FileNotFoundException ex) {
            // A logging setup failure is only reported, and the class still loads.
            System.err.println("Cannot Initialize log4j");
        }
    }

    private static SqlSessionFactory getSessionFactory() {
        SqlSessionFactory sessionFactory = null;
        String resource = "conf/mybatis-mysql.xml";
        try {
            // A new factory is built on every call; on IOException this returns null, and
            // openSession in the test then throws NullPointerException.
            sessionFactory = new SqlSessionFactoryBuilder().build(Resources.getResourceAsReader(resource));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sessionFactory;
    }
    
    @Test
    public void testUserLogin(){
    	String statement = "getSysUserByOrgSnOrOrgCodeAndAccount";
    	Map params=new HashMap();
    	// orgSn is passed as an Integer, while orgCode carries the same digits as a String.
    	params.put("orgSn", 430000);
    	params.put("orgCode", "430000");
    	params.put("shortAccount", "system");
    	SqlSession sqlSession = getSessionFactory().openSession();
		List<SysUser> users=sqlSession.selectList(statement, params);
		Assert.assertTrue(users.size()>0);
    }
}
