/*
 * Response with a list of income and expense entries. Each entry has a type code, remarks, a
 * creation time and an amount. It counts as empty when the list is null or has no entries.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 收支明细
 */
public class ChargeInfoResult extends Result {
    private ArrayList<ChargeInfo> data;

    public ArrayList<ChargeInfo> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class ChargeInfo {
        /**
         * 类型 "1".."12"
         */
        private String status;
        private String remarks;
        private String create_time;
        /**
         * The amount is a string as received, and any sign or format depends on the server's text.
         */
        private String money;

        public String getStatus() {
            return status;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
