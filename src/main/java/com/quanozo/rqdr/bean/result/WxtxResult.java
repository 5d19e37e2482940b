package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 微信提现（无字段被读取）
 */
public class WxtxResult extends Result {
}
