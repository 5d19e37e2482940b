package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 买号列表（无字段被读取）
 */
public class AccountListResult extends Result {
}
