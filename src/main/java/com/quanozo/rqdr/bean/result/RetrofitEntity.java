package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 测试接口返回（无字段被读取）
 */
public class RetrofitEntity extends Result {
}
