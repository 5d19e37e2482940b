/*
 * Models the detail of one task as a result object. The outer class carries one TaskDetail in
 * data, and TaskDetail in turn nests a ScreenListResult in filters and a list of ScreenshotsResult
 * entries in screenshots. Every nested type is a plain holder of fields with matching get and set
 * methods. No method validates, converts or copies anything, so values come back exactly as they
 * were put in. Emptiness is judged only by whether data is null, through the isEmpty override.
 * Fields left unset keep Java defaults: 0 for numbers, and null for strings, lists and nested
 * objects.
 */
package com.quanozo.rqdr.bean.result;

import com.quanozo.rqdr.bean.model.Result;

import java.util.ArrayList;
import java.util.List;

/**
 * Result subclass whose payload is a single TaskDetail. The nested classes are static, so they can
 * be built and used without an instance of this class.
 */
public class TaskDetailResult extends Result {


    /**
     * Null until setData is called with a value; isEmpty reads this field and nothing else.
     */
    private TaskDetail data;

    /**
     * Returns the stored object itself, so changes made through it show up in this result.
     */
    public TaskDetail getData() {
        return data;
    }

    /**
     * Passing null is accepted and makes isEmpty report true again.
     */
    public void setData(TaskDetail data) {
        this.data = data;
    }

    /**
     * A TaskDetail whose fields all hold defaults (id 0, title null and so on) still counts as
     * non-empty; only a missing object makes the result empty.
     */
    @Override
    public boolean isEmpty() {
        return this.data == null;
    }


    /**
     * Static nested holder for the search settings stored in TaskDetail.filters. Being static, it
     * keeps no link to an enclosing result.
     */
    public static class ScreenListResult {

        /**
         * 搜索页面开始数
         */
        private int page_start;
        /**
         * 搜索最终页面数
         */
        private int page_end;
        /**
         * 日志id
         */
        private int id;
        /**
         * 任务id
         */
        private int tid;
        /**
         * 关键词
         */
        private String keywords;
        /**
         * 搜索模式
         */
        private String search_mode;
        /**
         * 排序类型
         */
        private String order_type;
        /**
         * 区域
         */
        private String send_address;
        /**
         * 最低价格
         */
        private float price_min;
        /**
         * 最高价格
         */
        private float price_max;
        /**
         * 创建时间
         */
        private long create_time;

        /**
         * page_start and page_end are independent ints. Nothing here checks that start is at most
         * end or that either is positive, so an unset pair reads as 0 to 0.
         */
        public int getPage_start() {
            return page_start;
        }

        public void setPage_start(int page_start) {
            this.page_start = page_start;
        }

        public int getPage_end() {
            return page_end;
        }

        public void setPage_end(int page_end) {
            this.page_end = page_end;
        }

        /**
         * This int id is separate from TaskDetail's own id; the two classes do not share or sync
         * it.
         */
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * tid also appears in TaskDetail; nothing keeps the two values in step.
         */
        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public String getKeywords() {
            return keywords;
        }

        public void setKeywords(String keywords) {
            this.keywords = keywords;
        }

        public String getSearch_mode() {
            return search_mode;
        }

        public void setSearch_mode(String search_mode) {
            this.search_mode = search_mode;
        }

        public String getOrder_type() {
            return order_type;
        }

        public void setOrder_type(String order_type) {
            this.order_type = order_type;
        }

        public String getSend_address() {
            return send_address;
        }

        public void setSend_address(String send_address) {
            this.send_address = send_address;
        }

        /**
         * Float bounds; unset ones read as 0.0f. price_min is never compared with price_max, so a
         * minimum of 50.0 with a maximum of 20.0 is stored as given.
         */
        public float getPrice_min() {
            return price_min;
        }

        public void setPrice_min(float price_min) {
            this.price_min = price_min;
        }

        public float getPrice_max() {
            return price_max;
        }

        public void setPrice_max(float price_max) {
            this.price_max = price_max;
        }

        /**
         * Kept as a raw long; this class applies no unit or conversion.
         */
        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }
    }

    /**
     * Static nested holder for the task itself. It mixes int, long, float, String and list fields.
     * Some values that read alike use different types, such as the int sid beside the String s_id,
     * and the long create_time beside the String create_time_f.
     */
    public static class TaskDetail {

        /**
         * Numeric identifiers default to 0 when unset, so here a 0 cannot be told apart from a
         * missing value.
         */
        private int id;

        /**
         * Also present in ScreenListResult as its own field; setting one does not change the
         * other.
         */
        private int tid;

        private int uid;

        private int sid;

        private int subtype;

        /**
         * Plain int count with no bounds check; this class never increments it.
         */
        private int reject_count;

        private int apply_status;

        private String apply_reason;

        private String apply_remarks;

        /**
         * apply_check_time and apply_time are longs stored as given; an unset one reads as 0.
         */
        private long apply_check_time;

        private long apply_time;

        /**
         * A price held as text. Arithmetic needs parsing first, and a null or non-numeric value
         * would only fail at that point, not when it is set.
         */
        private String goods_price;

        /**
         * taskstatus is an int while status is a String, so code reading either must use the
         * matching type; the two are set independently.
         */
        private int taskstatus;

        /**
         * bounty is a float while goods_price and price are Strings, so combining them needs a
         * conversion.
         */
        private float bounty;

        private String task_flow;

        private int type;

        /**
         * s_id and p_id are Strings, separate from the int sid; setting one leaves the others
         * unchanged.
         */
        private String s_id;

        private String p_id;

        private String account;

        private String shop_name;

        private String status;

        private String remarks;

        private String reason;

        /**
         * The long time fields from here to expire_time are stored raw with no unit conversion;
         * unset ones read 0L.
         */
        private long update_time_fav;

        private long update_time;

        private long create_time;

        private long urge_time;

        private long expire_time;

        private String title;

        /**
         * thumb and thumb_big are separate lists; nothing keeps their sizes or order in step.
         */
        private ArrayList<String> thumb;

        private ArrayList<String> thumb_big;

        private String links;

        private String price;

        private String tao_link;

        private String require;

        private String specifications;

        private String is_chat;

        private String margin;

        private String express_type;

        private String every_single_number;

        /**
         * These time values are Strings stored without parsing, unlike the long time fields above.
         */
        private String end_time;

        private String create_time_f;

        private String copy_time;

        private String check_time;

        private String check_type;

        private String task_new_type;

        private String evaluate_requirement;

        private String loaning_money_back;

        /**
         * This is one of four ArrayList fields, with thumb, thumb_big and qrcode_img. Each
         * defaults to null, not an empty list, so callers must check for null before iterating.
         */
        private ArrayList<String> payment_requirements;

        private String chase_ratings;

        private String chat_message;

        private String purchase_count_down;

        private String more_comment_time;

        private String goods_advance;

        private String order_status;

        private String user_basic_money;

        private String order_refuse_reason;

        private String order_number;

        private String confirm_receipt_time;

        private ArrayList<String> qrcode_img;

        private String coupon_link;

        private String express_weight;

        private String order_message;

        /**
         * Search settings object; null unless setFilters was called.
         */
        private ScreenListResult filters;

        /**
         * Typed as List rather than ArrayList, so any List implementation can be stored in it.
         */
        public List<ScreenshotsResult> screenshots;

        /**
         * Returns the stored list itself rather than a copy, so adding to it changes this
         * TaskDetail.
         */
        public ArrayList<String> getQrcode_img() {
            return qrcode_img;
        }

        public void setQrcode_img(ArrayList<String> qrcode_img) {
            this.qrcode_img = qrcode_img;
        }

        public String getConfirm_receipt_time() {
            return confirm_receipt_time;
        }

        public void setConfirm_receipt_time(String confirm_receipt_time) {
            this.confirm_receipt_time = confirm_receipt_time;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getOrder_refuse_reason() {
            return order_refuse_reason;
        }

        public void setOrder_refuse_reason(String order_refuse_reason) {
            this.order_refuse_reason = order_refuse_reason;
        }

        public String getUser_basic_money() {
            return user_basic_money;
        }

        public void setUser_basic_money(String user_basic_money) {
            this.user_basic_money = user_basic_money;
        }

        public String getOrder_status() {
            return order_status;
        }

        public void setOrder_status(String order_status) {
            this.order_status = order_status;
        }

        public String getGoods_advance() {
            return goods_advance;
        }

        public void setGoods_advance(String goods_advance) {
            this.goods_advance = goods_advance;
        }

        public String getMore_comment_time() {
            return more_comment_time;
        }

        public void setMore_comment_time(String more_comment_time) {
            this.more_comment_time = more_comment_time;
        }

        public String getPurchase_count_down() {
            return purchase_count_down;
        }

        public void setPurchase_count_down(String purchase_count_down) {
            this.purchase_count_down = purchase_count_down;
        }

        public String getChat_message() {
            return chat_message;
        }

        public void setChat_message(String chat_message) {
            this.chat_message = chat_message;
        }

        public String getChase_ratings() {
            return chase_ratings;
        }

        public void setChase_ratings(String chase_ratings) {
            this.chase_ratings = chase_ratings;
        }

        public ArrayList<String> getPayment_requirements() {
            return payment_requirements;
        }

        /**
         * Keeps the given list reference, so later changes the caller makes to that list are seen
         * here.
         */
        public void setPayment_requirements(ArrayList<String> payment_requirements) {
            this.payment_requirements = payment_requirements;
        }

        public String getLoaning_money_back() {
            return loaning_money_back;
        }

        public void setLoaning_money_back(String loaning_money_back) {
            this.loaning_money_back = loaning_money_back;
        }

        public String getEvaluate_requirement() {
            return evaluate_requirement;
        }

        public void setEvaluate_requirement(String evaluate_requirement) {
            this.evaluate_requirement = evaluate_requirement;
        }

        public String getTask_new_type() {
            return task_new_type;
        }

        public void setTask_new_type(String task_new_type) {
            this.task_new_type = task_new_type;
        }

        public String getCheck_time() {
            return check_time;
        }

        public void setCheck_time(String check_time) {
            this.check_time = check_time;
        }

        public String getCheck_type() {
            return check_type;
        }

        public void setCheck_type(String check_type) {
            this.check_type = check_type;
        }

        public String getCopy_time() {
            return copy_time;
        }

        public void setCopy_time(String copy_time) {
            this.copy_time = copy_time;
        }

        public String getCreate_time_f() {
            return create_time_f;
        }

        public void setCreate_time_f(String create_time_f) {
            this.create_time_f = create_time_f;
        }

        public String getEnd_time() {
            return end_time;
        }

        public void setEnd_time(String end_time) {
            this.end_time = end_time;
        }

        public String getEvery_single_number() {
            return every_single_number;
        }

        public void setEvery_single_number(String every_single_number) {
            this.every_single_number = every_single_number;
        }

        public String getExpress_type() {
            return express_type;
        }

        public void setExpress_type(String express_type) {
            this.express_type = express_type;
        }

        public String getMargin() {
            return margin;
        }

        public void setMargin(String margin) {
            this.margin = margin;
        }

        public String getSpecifications() {
            return specifications;
        }

        public void setSpecifications(String specifications) {
            this.specifications = specifications;
        }

        public String getIs_chat() {
            return is_chat;
        }

        public void setIs_chat(String is_chat) {
            this.is_chat = is_chat;
        }

        public String getExpress_weight() {
            return express_weight;
        }

        public void setExpress_weight(String express_weight) {
            this.express_weight = express_weight;
        }

        public String getOrder_message() {
            return order_message;
        }

        public void setOrder_message(String order_message) {
            this.order_message = order_message;
        }

        public String getCoupon_link() {
            return coupon_link;
        }

        public void setCoupon_link(String coupon_link) {
            this.coupon_link = coupon_link;
        }

        public int getSubtype() {
            return subtype;
        }

        public void setSubtype(int subtype) {
            this.subtype = subtype;
        }

        public int getReject_count() {
            return reject_count;
        }

        public void setReject_count(int reject_count) {
            this.reject_count = reject_count;
        }

        public int getApply_status() {
            return apply_status;
        }

        public void setApply_status(int apply_status) {
            this.apply_status = apply_status;
        }

        public String getApply_reason() {
            return apply_reason;
        }

        public void setApply_reason(String apply_reason) {
            this.apply_reason = apply_reason;
        }

        public String getApply_remarks() {
            return apply_remarks;
        }

        public void setApply_remarks(String apply_remarks) {
            this.apply_remarks = apply_remarks;
        }

        public long getApply_check_time() {
            return apply_check_time;
        }

        public void setApply_check_time(long apply_check_time) {
            this.apply_check_time = apply_check_time;
        }

        public long getApply_time() {
            return apply_time;
        }

        public void setApply_time(long apply_time) {
            this.apply_time = apply_time;
        }

        public String getGoods_price() {
            return goods_price;
        }

        public void setGoods_price(String goods_price) {
            this.goods_price = goods_price;
        }

        public int getTaskstatus() {
            return taskstatus;
        }

        public void setTaskstatus(int taskstatus) {
            this.taskstatus = taskstatus;
        }

        public float getBounty() {
            return bounty;
        }

        public void setBounty(float bounty) {
            this.bounty = bounty;
        }

        public String getTask_flow() {
            return task_flow;
        }

        public void setTask_flow(String task_flow) {
            this.task_flow = task_flow;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * May return null when no filters were set; nothing creates a default ScreenListResult.
         */
        public ScreenListResult getFilters() {
            return filters;
        }

        public void setFilters(ScreenListResult filters) {
            this.filters = filters;
        }


        /**
         * Null until set. A null list and an empty list are both possible here, and they are
         * distinct.
         */
        public List<ScreenshotsResult> getScreenshots() {
            return screenshots;
        }

        public void setScreenshots(List<ScreenshotsResult> screenshots) {
            this.screenshots = screenshots;
        }

        /**
         * Static holder for one entry in TaskDetail.screenshots. Its id is a String and its type
         * an int, while TaskDetail's id is an int.
         */
        public static class ScreenshotsResult {

            /**
             * 案例图片
             */
            private ArrayList<String> case_img;

            /**
             * 截图ID
             */
            private String id;
            /**
             * 截图名称
             */
            private String name;
            /**
             * 截图小图
             */
            private String url;
            /**
             * 截图大图
             */
            private String url_big;

            /**
             * 任务数量
             */
            private String number;
            /**
             * 佣金
             */
            private String price;
            /**
             * 任务类型名
             */
            private String task_typename;
            /**
             * 任务类型id
             */
            private int type;

            /**
             * Returns the case image list by reference, or null if it was never set.
             */
            public ArrayList<String> getCase_img() {
                return case_img;
            }

            public void setCase_img(ArrayList<String> case_img) {
                this.case_img = case_img;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }

            public String getTask_typename() {
                return task_typename;
            }

            public void setTask_typename(String task_typename) {
                this.task_typename = task_typename;
            }

            /**
             * The int type is set independently of the String task_typename; the two are not
             * checked against each other.
             */
            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getUrl() {
                return url;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            /**
             * url and url_big are separate Strings; setting one leaves the other unchanged.
             */
            public String getUrl_big() {
                return url_big;
            }

            public void setUrl_big(String url_big) {
                this.url_big = url_big;
            }


        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTid() {
            return tid;
        }

        public void setTid(int tid) {
            this.tid = tid;
        }

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public int getSid() {
            return sid;
        }

        public void setSid(int sid) {
            this.sid = sid;
        }

        public String getS_id() {
            return s_id;
        }

        public void setS_id(String s_id) {
            this.s_id = s_id;
        }

        public String getP_id() {
            return p_id;
        }

        public void setP_id(String p_id) {
            this.p_id = p_id;
        }

        public String getAccount() {
            return account;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public String getShop_name() {
            return shop_name;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public long getUpdate_time_fav() {
            return update_time_fav;
        }

        public void setUpdate_time_fav(long update_time_fav) {
            this.update_time_fav = update_time_fav;
        }

        public long getUpdate_time() {
            return update_time;
        }

        public void setUpdate_time(long update_time) {
            this.update_time = update_time;
        }

        /**
         * Returns the long create_time. The String create_time_f is a separate field and is not
         * derived from this value.
         */
        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public long getUrge_time() {
            return urge_time;
        }

        public void setUrge_time(long urge_time) {
            this.urge_time = urge_time;
        }

        public long getExpire_time() {
            return expire_time;
        }

        public void setExpire_time(long expire_time) {
            this.expire_time = expire_time;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Like the other list getters, this returns the list by reference.
         */
        public ArrayList<String> getThumb() {
            return thumb;
        }

        public void setThumb(ArrayList<String> thumb) {
            this.thumb = thumb;
        }

        public ArrayList<String> getThumb_big() {
            return thumb_big;
        }

        public void setThumb_big(ArrayList<String> thumb_big) {
            this.thumb_big = thumb_big;
        }

        public String getLinks() {
            return links;
        }

        public void setLinks(String links) {
            this.links = links;
        }

        /**
         * Price as a String; it is independent of goods_price and bounty.
         */
        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getTao_link() {
            return tao_link;
        }

        public void setTao_link(String tao_link) {
            this.tao_link = tao_link;
        }

        public String getRequire() {
            return require;
        }

        public void setRequire(String require) {
            this.require = require;
        }

    }
}
