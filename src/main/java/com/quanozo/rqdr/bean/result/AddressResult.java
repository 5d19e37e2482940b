package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 地址选择（只被 HttpService 使用）
 */
public class AddressResult extends Result {
}
