package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 收益排行榜
 */
public class UserListResult extends Result {
    private ArrayList<User> data;

    public ArrayList<User> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class User {
        private String number;
        private String username;
        private String pic;
        private String sum_money;

        public String getNumber() {
            return number;
        }

        public String getUsername() {
            return username;
        }

        public String getPic() {
            return pic;
        }

        public String getSum_money() {
            return sum_money;
        }
    }
}
