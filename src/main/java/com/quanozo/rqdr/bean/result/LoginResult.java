/*
 * Login response whose data carries the token, username and mobile number. It counts as empty only
 * when the data object is missing.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 登录
 */
public class LoginResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null;
    }

    public static class Data {
        private String token;
        private String username;
        private String mobile;

        /**
         * The token is returned as received; this class does not store it anywhere.
         */
        public String getToken() {
            return token;
        }

        public String getUsername() {
            return username;
        }

        public String getMobile() {
            return mobile;
        }
    }
}
