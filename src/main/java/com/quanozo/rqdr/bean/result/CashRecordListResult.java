/*
 * Response with a list of withdrawal records. Each record has a status code, content, a remark, an
 * update time and an amount. It counts as empty when the list is null or has no entries.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 提现记录
 */
public class CashRecordListResult extends Result {
    private ArrayList<Data> data;

    public ArrayList<Data> getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null || data.isEmpty();
    }

    public static class Data {
        /**
         * 1:申请提现 2:提现成功 3:提现拒绝 4:提现冻结
         */
        private String status;
        private String content;
        private String beizhu;
        private String update_time;
        /**
         * The amount is kept as a string and is not parsed or formatted here.
         */
        private String money;

        public String getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getBeizhu() {
            return beizhu;
        }

        public String getUpdate_time() {
            return update_time;
        }

        public String getMoney() {
            return money;
        }
    }
}
