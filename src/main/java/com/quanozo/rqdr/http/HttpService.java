/*
 * Declares the app's HTTP API as a Retrofit interface. Each method maps to a path relative to the
 * base URL of the Retrofit instance that creates it, and returns an rx Observable. The request
 * runs only when the Observable is subscribed, and each new subscription sends it again. Most
 * methods are form POSTs taking a HashMap<String, String> of fields, the same type
 * HttpPrarmsUtils.Build.getParms returns, so its params, token and sign go out as form fields. A
 * few paths are declared more than once with different return types, so one response can be parsed
 * into different models.
 */
package com.quanozo.rqdr.http;

import com.quanozo.rqdr.bean.model.BaseResultEntity;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.AccountDetailResult;
import com.quanozo.rqdr.bean.result.AccountListResult;
import com.quanozo.rqdr.bean.result.AddressResult;
import com.quanozo.rqdr.bean.result.ApprenticeSkillResult;
import com.quanozo.rqdr.bean.result.BaishiResult;
import com.quanozo.rqdr.bean.result.BaseUrlResult;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.CashRecordListResult;
import com.quanozo.rqdr.bean.result.ChargeInfoResult;
import com.quanozo.rqdr.bean.result.CommonInfo;
import com.quanozo.rqdr.bean.result.HomeResult;
import com.quanozo.rqdr.bean.result.InviteListResult;
import com.quanozo.rqdr.bean.result.JiangLiGuiZeResult;
import com.quanozo.rqdr.bean.result.LoginResult;
import com.quanozo.rqdr.bean.result.MessageListResult;
import com.quanozo.rqdr.bean.result.MyTaskListResult;
import com.quanozo.rqdr.bean.result.PayLinkResult;
import com.quanozo.rqdr.bean.result.QiNiuTokenResult;
import com.quanozo.rqdr.bean.result.RetrofitEntity;
import com.quanozo.rqdr.bean.result.ServiceTimeResult;
import com.quanozo.rqdr.bean.result.SignResult;
import com.quanozo.rqdr.bean.result.SlideShowResult;
import com.quanozo.rqdr.bean.result.SubjectResulte;
import com.quanozo.rqdr.bean.result.TaskDetailResult;
import com.quanozo.rqdr.bean.result.TaskListResult;
import com.quanozo.rqdr.bean.result.TaskNumberResult;
import com.quanozo.rqdr.bean.result.TokenResult;
import com.quanozo.rqdr.bean.result.UploadImageResult;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.bean.result.UserListResult;
import com.quanozo.rqdr.bean.result.WxtxResult;

import java.util.HashMap;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

import rx.Observable;

/**
 * http请求接口
 */
public interface HttpService {

    @POST("uploadfile")
    Observable<UploadImageResult> uploadFile(@Body MultipartBody file);

    /**
     * A plain GET with no fields, token or sign, so it needs no login state. The reply is parsed
     * into BaseUrlResult.
     */
    @GET("version")
    Observable<BaseUrlResult> getBaseUrl();
    /**
     * Same shape and result type as getBaseUrl but a different path, so the caller picks the
     * variant by choosing the method.
     */
    @GET("version_test")
    Observable<BaseUrlResult> getTestBaseUrl();

    /**
     * This path is declared three times. Retrofit picks the response converter from each method's
     * return type, so this one yields a typed list while the next two yield RetrofitEntity. The
     * boolean is written as the request body by the converter set on the Retrofit instance.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<BaseResultEntity<List<SubjectResulte>>> getAllVedioBys(@Body boolean a);

    /**
     * Same request as getAllVedioBys; only the parsed result type differs.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedio(@Body boolean b);

    /**
     * Identical in request and result to getAllVedio.
     */
    @POST("AppFiftyToneGraph/videoLink")
    Observable<RetrofitEntity> getAllVedioBy(@Body boolean c);

    /**
     * 下载
     *
     * @param range
     * @param url
     * @return
     */
    @Streaming
    @GET
    Observable<ResponseBody> download(@Header("RANGE") String range, @Url String url);

    /**
     * 登录
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("login")
    Observable<LoginResult> login(@FieldMap HashMap<String, String> hashMap);

    @FormUrlEncoded
    @POST("register")
    Observable<Result> register(@FieldMap HashMap<String, String> hashMap);

    /**
     * The Observable is cold, so resubscribing it, for example through a retry operator, sends the
     * request again.
     */
    @FormUrlEncoded
    @POST("sendsms")
    Observable<Result> getSMSCode(@FieldMap HashMap<String, String> hashMap);

    /**
     * A non-2xx HTTP status reaches the subscriber as onError with an HttpException. A 2xx reply
     * is parsed into Result, whatever its content says.
     */
    @FormUrlEncoded
    @POST("forgetpwd")
    Observable<Result> forgetPassword(@FieldMap HashMap<String, String> hashMap);

    /**
     * No header is added here, so any login token travels only as the "token" form field that
     * Build.getParms puts into the map.
     */
    @FormUrlEncoded
    @POST("userinfo")
    Observable<UserInfoResult> getUserInfo(@FieldMap HashMap<String, String> hashMap);

    /**
     * 退出登录
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("signout")
    Observable<Result> logout(@FieldMap HashMap<String, String> hashMap);

    /**
     * 绑定个人信息
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("setuserqq")
    Observable<Result> setUserQqOrUsernameOrAlipay(@FieldMap HashMap<String, String> hashMap);



    /**
     * 意见反馈
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("feedback")
    Observable<Result> feedback(@FieldMap HashMap<String, String> hashMap);

    /**
     * 任务提交
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("submittask")
    Observable<Result> submitTask(@FieldMap HashMap<String, String> hashMap);


    /**
     * 收徒
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("apprentice")
    Observable<BaishiResult> baishi(@FieldMap HashMap<String, String> hashMap);

    /**
     * 退出接单
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("renounce_task")
    Observable<Result> renounceTask(@FieldMap HashMap<String, String> hashMap);

    /**
     * 确认收货
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("confirm_receipt")
    Observable<Result> confirmReceipt(@FieldMap HashMap<String, String> hashMap);

    /**
     * 更新绑定账号
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("update_account")
    Observable<Result> updateAccount(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取买号
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("bindmaihao")
    Observable<AccountListResult> getAccoutList(@FieldMap HashMap<String, String> hashMap);

    /**
     * 绑定买号
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("setmaihao")
    Observable<Result> addAccount(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取收货地址
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("setregion")
    Observable<AddressResult> setAddress(@FieldMap HashMap<String, String> hashMap);

    /**
     * 提交收货地址
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("submitregion")
    Observable<Result> commitAddress(@FieldMap HashMap<String, String> hashMap);

    /**
     * 修改密码
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("setpassword")
    Observable<Result> setPassword(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取七牛token
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("qiniutoken")
    Observable<QiNiuTokenResult> getQiNiuToken(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取认证token
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("auth")
    Observable<TokenResult> getToken(@FieldMap HashMap<String, String> hashMap);

    /**
     * 首页
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("banner")
    Observable<HomeResult> home(@FieldMap HashMap<String, String> hashMap);

    /**
     * 签到
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("sign")
    Observable<SignResult> sign(@FieldMap HashMap<String, String> hashMap);

    /**
     * 微信提现
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("weixintx")
    Observable<WxtxResult> wxtx(@FieldMap HashMap<String, String> hashMap);

    /**
     * 微信提现支付
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("weixintxpay")
    Observable<Result> wxcash(@FieldMap HashMap<String, String> hashMap);

    /**
     * 提现记录列表
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("cashlog")
    Observable<CashRecordListResult> getCashRecordList(@FieldMap HashMap<String, String> hashMap);

    /**
     * 提现
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("cash_in")
    Observable<Result> withdrawals(@FieldMap HashMap<String, String> hashMap);

    /**
     * 轮播图
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("slideShow")
    Observable<SlideShowResult> getSlideShow(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取淘宝任务列表
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("taobao_task")
    Observable<TaskListResult> getTaobaoTask(@FieldMap HashMap<String, String> hashMap);
    /**
     * Same path and fields as getTaobaoTask, but the reply is parsed into a raw BaseResultEntity
     * with no declared payload type.
     */
    @FormUrlEncoded
    @POST("taobao_task")
    Observable<BaseResultEntity> getTaobaoTaskDown(@FieldMap HashMap<String, String> hashMap);

    /**
     * 领取任务
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("receive_task")
    Observable<Result> receiveTask(@FieldMap HashMap<String, String> hashMap);

    /**
     * 任务详情
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("task_details")
    Observable<TaskDetailResult> geTaskDetail(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取公共信息
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("common_object")
    Observable<CommonInfo> getCommonInfo(@FieldMap HashMap<String, String> hashMap);

    /**
     * 奖励规则
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("award_rule")
    Observable<JiangLiGuiZeResult> jlgz(@FieldMap HashMap<String, String> hashMap);


    /**
     * 获取三个任务数量
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("index_new")
    Observable<TaskNumberResult> taskNumber(@FieldMap HashMap<String, String> hashMap);

    /**
     * 邀请列表
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("invite_list")
    Observable<InviteListResult> getInviteList(@FieldMap HashMap<String, String> hashMap);


    /**
     * 我的任务列表
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("mytasks")
    Observable<MyTaskListResult> getMyTaskList(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取收入详情信息
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("commision_detail")
    Observable<ChargeInfoResult> getChargeInfo(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取挣钱排行榜
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("make_money_list")
    Observable<UserListResult> getMoneyCharts(@FieldMap HashMap<String, String> hashMap);

    /**
     * 申请仲裁
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("apply_interven")
    Observable<Result> apply_interven(@FieldMap HashMap<String, String> hashMap);

    /**
     * 查询购物单号
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("get_account")
    Observable<BuyerAccountResult> getAccount(@FieldMap HashMap<String, String> hashMap);

    /**
     * 微信绑定
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("openid")
    Observable<Result> bindWX(@FieldMap HashMap<String, String> hashMap);

    /**
     * 检查链接
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("check_url")
    Observable<Result> checkUrl(@FieldMap HashMap<String, String> hashMap);

    /**
     * 提交错误日志
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("recordingbug")
    Observable<Result> recordBug(@FieldMap HashMap<String, String> hashMap);

    /**
     * 联系客服
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("keepline")
    Observable<ServiceTimeResult> getServiceTime(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取支付链接
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("pay_url")
    Observable<PayLinkResult> getPayLinkUrl(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取通知消息
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("getnotice")
    Observable<MessageListResult> getMessage(@FieldMap HashMap<String, String> hashMap);

    /**
     * 收徒技巧查询接口
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("shoutu_skill")
    Observable<ApprenticeSkillResult> getApprenticeSkill(@FieldMap HashMap<String, String> hashMap);

    /**
     * 获取账号详情
     *
     * @param hashMap
     * @return
     */
    @FormUrlEncoded
    @POST("account_detail")
    Observable<AccountDetailResult> getAccountDetail(@FieldMap HashMap<String, String> hashMap);

}
