/*
 * Response with the reward and withdrawal rules: the minimum withdrawal amount, the preset amount
 * options, rule texts, a first-withdrawal flag and one more string value. isEmpty is not
 * overridden, so callers must check getData for null.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 奖励规则、提现规则与提现金额选项
 */
public class JiangLiGuiZeResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * The minimum amount is a string, and comparing it with an entered amount needs a numeric
         * conversion.
         */
        private String wxtx_min_money;
        private ArrayList<String> wxtx_option;
        private String cash_rule;
        /**
         * "1" 为首次提现
         */
        private String wxtx_sc;
        private String invitation_rule;
        private String wk_qq;

        public String getWxtx_min_money() {
            return wxtx_min_money;
        }

        public ArrayList<String> getWxtx_option() {
            return wxtx_option;
        }

        public String getCash_rule() {
            return cash_rule;
        }

        public String getWxtx_sc() {
            return wxtx_sc;
        }

        public String getInvitation_rule() {
            return invitation_rule;
        }

        public String getwk_qq() {
            return wk_qq;
        }
    }
}
