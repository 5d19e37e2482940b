/*
 * Response with a list of invited users, each with a name, a mobile number, a creation time and an
 * amount. It counts as empty when the list is null or has no entries.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 邀请（徒弟）列表
 */
public class InviteListResult extends Result {
    private ArrayList<Invite> data;

    public ArrayList<Invite> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class Invite {
        private String username;
        private String mobile;
        private String create_time;
        /**
         * The amount is kept as a string and is not parsed here.
         */
        private String money;

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }

        public String getCreate_time() {
            return create_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
