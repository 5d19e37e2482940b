/*
 * Response with shared settings: the preset reasons for giving up a task, a task-note template and
 * an HTML task description. Only a missing data object counts as empty.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;

/**
 * 公共配置信息
 */
public class CommonInfo extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        return data == null;
    }

    public static class Data {
        /**
         * 放弃任务的理由
         */
        private ArrayList<String> give_up_reason;
        /**
         * 任务注意事项模板，两个 %s：买号、店铺名
         */
        private String task_note_a;
        /**
         * 任务说明（HTML）
         */
        private String task_note_b;

        /**
         * The reason list is returned by reference, and an empty data object leaves it null rather
         * than empty.
         */
        public ArrayList<String> getGive_up_reason() {
            return give_up_reason;
        }

        /**
         * The template needs two arguments in order, the buyer account first and then the shop
         * name, to fill both %s slots.
         */
        public String getTask_note_a() {
            return task_note_a;
        }

        public String getTask_note_b() {
            return task_note_b;
        }
    }
}
