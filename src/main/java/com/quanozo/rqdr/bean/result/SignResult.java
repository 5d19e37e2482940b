/*
 * Response whose sign-in reward sits one level down in data, so data must be checked for null
 * before reading money.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 签到
 */
public class SignResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * 签到奖励金额
         */
        private String money;

        public String getMoney() {
            return money;
        }
    }
}
