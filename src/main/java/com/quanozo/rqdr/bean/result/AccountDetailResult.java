/*
 * Response with a list of buyer accounts, each with an account name and a status string. It counts
 * as empty when the list is null or has no entries.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 买号详情列表
 */
public class AccountDetailResult extends Result {
    private ArrayList<AccountInfo> data;

    public ArrayList<AccountInfo> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class AccountInfo {
        /**
         * 买号
         */
        private String account;
        /**
         * 状态 1:已删除 2:审核中 3:已绑定 4:未通过
         */
        private String status;

        public String getAccount() {
            return account;
        }

        public String getStatus() {
            return status;
        }
    }
}
