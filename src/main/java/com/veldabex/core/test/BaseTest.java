package com.veldabex.core.test;

/**
 * 测试基类
 */
public class BaseTest {
}
