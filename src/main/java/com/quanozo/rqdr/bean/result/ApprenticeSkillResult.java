/*
 * Response with a single title and an HTML content block.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**
 * 收徒技巧
 */
public class ApprenticeSkillResult extends Result {
    private Data data;

    public Data getData() {
        return data;
    }

    @Override
    public boolean isEmpty() {
        // Only a missing data object counts as empty; a data object whose title and content are
        // null does not.
        return data == null;
    }

    public static class Data {
        private String title;
        /**
         * 内容（HTML）
         */
        private String content;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }
    }
}
