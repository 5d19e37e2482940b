/*
 * Holds task counts grouped three ways. data is a DataBean whose zc, ls and xs fields each point
 * to a bean of seven int counters. ZcBean, LsBean and XsBean declare the same seven counters but
 * share no supertype, so code that handles them must address each class separately. Nothing here
 * computes totals or checks values, and counters left unset read 0. Unlike TaskDetailResult, this
 * class does not override isEmpty.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

/**

 获取各个任务种类任务数
 */

public class TaskNumberResult extends Result {
    /**
     * Null until set, so getData can return null; each of zc, ls and xs inside it may be null as
     * well.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static container whose three beans are independent objects; changing a counter in one leaves
     * the others as they were.
     */
    public static class DataBean {
        private ZcBean zc;
        private LsBean ls;
        private XsBean xs;

        public ZcBean getZc() {
            return zc;
        }

        public void setZc(ZcBean zc) {
            this.zc = zc;
        }

        public LsBean getLs() {
            return ls;
        }

        public void setLs(LsBean ls) {
            this.ls = ls;
        }

        public XsBean getXs() {
            return xs;
        }

        public void setXs(XsBean xs) {
            this.xs = xs;
        }

        /**
         * No total is kept. A caller wanting one adds all seven counters: with the sample values
         * in the field comment, 91+171+81+3306+42+935+0 = 4626. Plain int addition would wrap past
         * Integer.MAX_VALUE.
         */
        public static class ZcBean{
            /**
             * ztc : 91                     钻展推广
             * tkl : 171                    淘口令
             * dxhd : 81                    打下活动
             * tqg : 3306                   淘抢购
             * qt : 42                      其它
             * jhs : 935                    聚划算
             * cg : 0                       淘宝站内（普通任务，除以上其余都记录在此）
             */
            private int ztc;
            private int tkl;
            private int dxhd;
            private int tqg;
            private int qt;
            private int jhs;
            private int cg;


            public int getCg() {
                return cg;
            }

            public void setCg(int cg) {
                this.cg = cg;
            }

            public int getZtc() {
                return ztc;
            }

            public void setZtc(int ztc) {
                this.ztc = ztc;
            }

            public int getTkl() {
                return tkl;
            }

            public void setTkl(int tkl) {
                this.tkl = tkl;
            }

            public int getJhs() {
                return jhs;
            }

            public void setJhs(int jhs) {
                this.jhs = jhs;
            }

            public int getTqg() {
                return tqg;
            }

            public void setTqg(int tqg) {
                this.tqg = tqg;
            }

            public int getQt() {
                return qt;
            }

            public void setQt(int qt) {
                this.qt = qt;
            }

            public int getDxhd() {
                return dxhd;
            }

            public void setDxhd(int dxhd) {
                this.dxhd = dxhd;
            }


        }


        /**
         * Same seven counters as ZcBean, but in a distinct class, so a ZcBean cannot be stored in
         * ls.
         */
        public static class LsBean {
            /**
             * ztc : 91                     钻展推广
             * tkl : 171                    淘口令
             * dxhd : 81                    打下活动
             * tqg : 3306                   淘抢购
             * qt : 42                      其它
             * jhs : 935                    聚划算
             * cg : 0                       淘宝站内（普通任务，除以上其余都记录在此）
             */

            private int ztc;
            private int tkl;
            private int dxhd;
            private int tqg;
            private int qt;
            private int jhs;
            private int cg;


            public int getCg() {
                return cg;
            }

            public void setCg(int cg) {
                this.cg = cg;
            }

            public int getZtc() {
                return ztc;
            }

            public void setZtc(int ztc) {
                this.ztc = ztc;
            }

            public int getTkl() {
                return tkl;
            }

            public void setTkl(int tkl) {
                this.tkl = tkl;
            }

            public int getJhs() {
                return jhs;
            }

            public void setJhs(int jhs) {
                this.jhs = jhs;
            }

            public int getTqg() {
                return tqg;
            }

            public void setTqg(int tqg) {
                this.tqg = tqg;
            }

            public int getQt() {
                return qt;
            }

            public void setQt(int qt) {
                this.qt = qt;
            }

            public int getDxhd() {
                return dxhd;
            }

            public void setDxhd(int dxhd) {
                this.dxhd = dxhd;
            }
        }

        /**
         * Third copy of the counter layout. Its sample values differ (tkl 1958 against 171), but
         * its fields and accessors match LsBean exactly.
         */
        public static class XsBean {
            /**
             * ztc : 10                     钻展推广
             * tkl : 1958                   淘口令
             * dxhd : 229                   打下活动
             * tqg : 937                    淘抢购
             * qt : 0                       其它
             * jhs : 147                    聚划算
             * cg : 0                       淘宝站内（普通任务，除以上其余都记录在此）
             */

            private int ztc;
            private int tkl;
            private int dxhd;
            private int tqg;
            private int qt;
            private int jhs;
            private int cg;

            public int getCg() {
                return cg;
            }

            public void setCg(int cg) {
                this.cg = cg;
            }

            public int getZtc() {
                return ztc;
            }

            public void setZtc(int ztc) {
                this.ztc = ztc;
            }

            public int getTkl() {
                return tkl;
            }

            public void setTkl(int tkl) {
                this.tkl = tkl;
            }

            public int getJhs() {
                return jhs;
            }

            public void setJhs(int jhs) {
                this.jhs = jhs;
            }

            public int getTqg() {
                return tqg;
            }

            public void setTqg(int tqg) {
                this.tqg = tqg;
            }

            public int getQt() {
                return qt;
            }

            public void setQt(int qt) {
                this.qt = qt;
            }

            public int getDxhd() {
                return dxhd;
            }

            public void setDxhd(int dxhd) {
                this.dxhd = dxhd;
            }
        }
    }
}
