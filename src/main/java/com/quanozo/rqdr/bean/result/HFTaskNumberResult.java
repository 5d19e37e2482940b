/*
 * Response type with no fields of its own. The nested DataBean holds one account name but is not
 * referenced by any field here.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 回访任务数（专属任务）
 */
public class HFTaskNumberResult extends Result {

    public static class DataBean {
        /**
         * 买号
         */
        private String account;

        public String getAccount() {
            return account;
        }
    }
}
