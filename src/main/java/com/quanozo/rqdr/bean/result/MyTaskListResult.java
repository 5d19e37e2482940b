/*
 * Response with one page of my tasks plus per-status totals. Each task carries ids, numeric status
 * and appeal state, type, shop and title, thumbnails, buyer account, price, an optional bounty and
 * remark texts. isEmpty looks only at the task list, so TaskInfoListAdapter stops paging when a
 * page has no tasks even if the totals are present.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的任务列表及各状态统计
 */
public class MyTaskListResult extends Result {
    private ArrayList<TaskInfo> data;
    /**
     * 各状态的任务统计
     */
    private List<TjBean> tj;

    public ArrayList<TaskInfo> getData() {
        return data;
    }

    public List<TjBean> getTj() {
        return tj;
    }

    @Override
    public boolean isEmpty() {
        // Example: a page with zero tasks and a non-empty tj list still counts as empty.
        return data == null || data.isEmpty();
    }

    public static class TjBean {
        /**
         * 任务状态 "0".."7"
         */
        private String status;
        private String sum_money;
        /**
         * The count and total amount are strings as received.
         */
        private String number;

        public String getStatus() {
            return status;
        }

        public String getSum_money() {
            return sum_money;
        }

        public String getNumber() {
            return number;
        }
    }

    /**
     * One task row as shown by the my-task adapters. It carries both its own id and a tid, and the
     * two are separate values.
     */
    public static class TaskInfo {
        private String id;
        private String tid;
        /**
         * 任务状态 1..9
         */
        private int status;
        /**
         * 任务类型 "1".."8"
         */
        private String type;
        private String shop_name;
        /**
         * Thumbnail urls; the list may be missing or empty, so check it before reading index 0.
         */
        private ArrayList<String> thumb;
        private String task_flow;
        private String title;
        private String account;
        /**
         * 加赏金额，可为空
         */
        private String bounty;
        private String price;
        /**
         * 申诉状态 1..3
         */
        private int apply_status;
        private String apply_remarks;
        private String apply_reason;
        private String remarks;
        private String reason;
        private String p_id;
        private String s_id;

        public String getId() {
            return id;
        }

        public String getTid() {
            return tid;
        }

        public int getStatus() {
            return status;
        }

        public String getType() {
            return type;
        }

        public String getShop_name() {
            return shop_name;
        }

        public ArrayList<String> getThumb() {
            return thumb;
        }

        public String getTask_flow() {
            return task_flow;
        }

        public String getTitle() {
            return title;
        }

        public String getAccount() {
            return account;
        }

        public String getBounty() {
            return bounty;
        }

        public String getPrice() {
            return price;
        }

        public int getApply_status() {
            return apply_status;
        }

        public String getApply_remarks() {
            return apply_remarks;
        }

        public String getApply_reason() {
            return apply_reason;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getReason() {
            return reason;
        }

        public String getP_id() {
            return p_id;
        }

        public String getS_id() {
            return s_id;
        }
    }
}
