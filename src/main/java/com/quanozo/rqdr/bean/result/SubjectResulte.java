package com.quanozo.rqdr.bean.result;

/**
 * 测试接口列表项（无字段被读取）
 */
public class SubjectResulte {
}
