/*
 * Response carrying the task hall list. Each Task holds identity, shop, title, price, commission,
 * picture, type and search keywords, all as strings. The list overrides isEmpty so callers can
 * treat a missing list like an empty one.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 任务大厅任务列表
 */
public class TaskListResult extends Result {
    private ArrayList<Task> data;

    public ArrayList<Task> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        // A null list, from a payload without data, counts as empty just like a list with zero
        // tasks.
        return data == null || data.isEmpty();
    }

    public static class Task {
        private String id;
        private String shop_name;
        private String title;
        private String price;
        /**
         * 佣金
         */
        private String commission;
        private String pic;
        private String type;
        private String keywords;

        public String getId() {
            return id;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getTitle() {
            return title;
        }

        public String getPrice() {
            return price;
        }

        public String getCommission() {
            return commission;
        }

        public String getPic() {
            return pic;
        }

        public String getType() {
            return type;
        }

        public String getKeywords() {
            return keywords;
        }
    }
}
