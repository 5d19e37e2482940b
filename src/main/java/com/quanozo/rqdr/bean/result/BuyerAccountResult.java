/*
 * Response with the bound buyer accounts under a field named taobao. Each account's id is what
 * TasksAdapter sends as "uaid" when claiming a task. isEmpty is not overridden, so it is always
 * false.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 已绑定的买号
 */
public class BuyerAccountResult extends Result {
    private ArrayList<Account> taobao;

    public ArrayList<Account> getTaobao() {
        return taobao;
    }

    public static class Account {
        /**
         * 买号id（uaid）
         */
        private String id;
        private String account;

        public String getId() {
            return id;
        }

        public String getAccount() {
            return account;
        }
    }
}
