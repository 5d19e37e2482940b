/*
 * Response whose single payload is one string, data, exposed read-only.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 充值页面地址
 */
public class PayLinkResult extends Result {
    private String data;

    public String getData() {
        return data;
    }
}
