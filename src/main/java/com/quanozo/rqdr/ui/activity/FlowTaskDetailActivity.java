/*
 * Shows one accepted task and runs its screenshot workflow: load the shared config, load the task,
 * render it by status, let the user upload step screenshots, then submit. onCreate requests the
 * upload token and the config in parallel, and only the config's success callback calls getData,
 * which fills the views, splits screenshots into first-step and later lists, and starts countdowns
 * on codeHandler. A grid tap sets currentType, SelectPhotoManager hands a file to sendPictureInfo,
 * and the uploaded URL is written into that slot before saveData posts every screenshot. status,
 * currentType, isFirst, isTimer and isChange are shared by clicks, network callbacks and timers.
 */
package com.quanozo.rqdr.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.nfc.FormatException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.TaskDetailGridAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.CommonInfo;
import com.quanozo.rqdr.bean.result.QiNiuTokenResult;
import com.quanozo.rqdr.bean.result.TaskDetailResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.AppealDialog;
import com.quanozo.rqdr.dialog.GiveUpTaskDialog;
import com.quanozo.rqdr.dialog.SelectListDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.SelectPhotoManager;
import com.quanozo.rqdr.tools.StringUtil;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.tools.ZxingCode;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;
import com.quanozo.rqdr.view.AnimationTextView;
import com.quanozo.rqdr.view.MyGridView;
import com.quanozo.rqdr.view.MyListView;
import com.quanozo.rqdr.view.RoundImageView;
import com.mob.tools.utils.UIHandler;
import com.photoselector.ui.PhotoPreviewActivity;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

import rx.Observable;

public class FlowTaskDetailActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, Handler.Callback {

    /**
     * These are the what codes that codeHandler switches on, each tick re-posting itself one
     * second later. Message code 100 is separate: worker threads send it to this activity's own
     * handleMessage.
     */
    private static final int INTERVAL_TIME = 3;// 间隔时间
    private static final int TASK_TIME = 2;// 任务剩余时间
    private static final int TAO_APP = 4;   // 打开淘宝App
    private TextView tv_task_detail_account, tv_task_detail_name, tv_task_detail_commission, tv_task_detail_price, tv_task_detail_careful, tv_task_require, tv_task_number, tv_task_tao_link;
    private TextView tv_task_detail_check, tv_task_detail_type, tv_task_detail_size, tv_task_detail_requirements, tv_task_detail_first, tv_task_detail_interval_time, tv_task_detail_first_step;
    private EditText et_task_detail_check;
    private RelativeLayout ll_photo_example;
    //倒计时时间，秒为单位
    private long taskTime = 100;
    /**
     * Seconds to wait before the later screenshots may be added. getData replaces it with the
     * saved deadline for this task, or with purchase_count_down, which falls back to 60 when
     * empty.
     */
    private long intervalTime = 60;

    private RoundImageView iv_task_detail_img;
    private MyListView lv_search_meta;
    private MyGridView mgv_add_imgs, mgv_add_imgs_first;
    private TextView btn_send_data, btn_send_apply;

    private TaskDetailGridAdapter mAdapter, firstAdapter;
    /**
     * firstScreen holds screenshots of type 1 and nextScreen those of types 2 and 3. Both stay
     * null until getData finds a non-empty screenshot list and calls formatList.
     */
    private List<TaskDetailResult.TaskDetail.ScreenshotsResult> firstScreen, nextScreen;
    /**
     * Both come from the launch intent extras set by launch, and both are sent with the detail
     * request.
     */
    private String tid;
    private String utid;

    /**
     * Starts at 9, which getTaskInterval maps to no text, until getData stores the server status.
     * 1 means in progress, 2 to 8 follow getTaskInterval, and 8 can also be set locally.
     */
    private int status = 9;// 任务状态
    private TaskDetailResult.TaskDetail taskInfo;
    private TextView tv_top_common_right, tv_top_common_title, tv_task_detail_expiration_time;
    private ImageView iv_top_common_return, iv_zhiwen;
    private ScrollView sv_content;
    private LinearLayout ll_error_loyout;
    /**
     * Filled only by getToken's callback. sendPictureInfo passes token to authorise every upload
     * and prefixes domainhd to the uploaded key to build the stored URL.
     */
    private String token, domainhd;
    private SelectPhotoManager manager;
    /**
     * Worked example: tapping position 2 of the first grid stores 102, and the upload callback
     * maps it back to firstScreen index 102 - 100 = 2. Position 2 of the second grid stores 2 and
     * indexes nextScreen directly.
     */
    private int currentType = -1;// 提交图片类型 -2代表提交任务 -1代表不做任何操作 0 根据下标指定位置，
    // 100根据下标指定额外的位置
    private ArrayList<String> bigImage;
    private ImageView iv_code;
    private LinearLayout ll_shop_code;
    private String link;// 商品链接
    /**
     * isFirst stays true until every first-step screenshot has a URL and the wait is over. While
     * true, taps on the second grid are ignored.
     */
    private boolean isFirst = true, isNext = true;
    /**
     * isChange records that a screenshot was re-uploaded after status left 1. The commit button
     * requires it for statuses 2 and 5. isTimer is true while the interval countdown runs; it
     * blocks grid taps and prevents a second countdown chain.
     */
    private boolean isChange = false, isTimer = false;
    private LinearLayout ll_detail_requirements;
    private AnimationTextView tv_requirements_copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flow_task_detail);
        tid = getIntent().getStringExtra("id");
        utid = getIntent().getStringExtra("utid");
        // The token request and the config request run independently. Only the config's success
        // path leads to getData, so task details never load without config.
        getToken();
        findView();
        initView();
        getCommonInfo();
        // The result callback set here is the only path into sendPictureInfo. The photo comes back
        // through onActivityResult.
        manager = new SelectPhotoManager(this);
        manager.setResult(new SelectPhotoManager.OnPhotoSelectResult() {
            @Override
            public void onResult(File file) {
                sendPictureInfo(file);
            }
        });
    }

    /**
     * 获取控件
     */
    private void findView() {
        iv_code = (ImageView) findViewById(R.id.iv_code);
        iv_zhiwen = (ImageView) findViewById(R.id.iv_zhiwen);
        ll_shop_code = (LinearLayout) findViewById(R.id.ll_shop_code);
        ll_error_loyout = (LinearLayout) findViewById(R.id.ll_error_loyout);
        sv_content = (ScrollView) findViewById(R.id.sv_content);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_task_detail_first = (TextView) findViewById(R.id.tv_task_detail_first);
        tv_top_common_right = (TextView) findViewById(R.id.tv_top_common_right);
        tv_task_detail_account = (TextView) findViewById(R.id.tv_task_detail_account);
        iv_task_detail_img = (RoundImageView) findViewById(R.id.iv_task_detail_img);
        tv_task_detail_expiration_time = (TextView) findViewById(R.id.tv_task_detail_expiration_time);
        tv_task_detail_name = (TextView) findViewById(R.id.tv_task_detail_name);
        tv_task_detail_commission = (TextView) findViewById(R.id.tv_task_detail_commission);
        tv_task_detail_price = (TextView) findViewById(R.id.tv_task_detail_price);
        tv_task_detail_requirements = (TextView) findViewById(R.id.tv_task_detail_requirements);
        tv_task_detail_careful = (TextView) findViewById(R.id.tv_task_detail_careful);
        tv_task_require = (TextView) findViewById(R.id.tv_task_require);
        tv_task_number = (TextView) findViewById(R.id.tv_task_number);
        tv_task_tao_link = (TextView) findViewById(R.id.tv_task_tao_link);
        ll_photo_example = (RelativeLayout) findViewById(R.id.ll_photo_example);
        tv_task_detail_interval_time = (TextView) findViewById(R.id.tv_task_detail_interval_time);
        lv_search_meta = (MyListView) findViewById(R.id.lv_search_meta);
        mgv_add_imgs = (MyGridView) findViewById(R.id.mgv_add_imgs);
        mgv_add_imgs_first = (MyGridView) findViewById(R.id.mgv_add_imgs_first);
        btn_send_data = (TextView) findViewById(R.id.tv_task_detail_commit);
        tv_task_detail_type = (TextView) findViewById(R.id.tv_task_detail_type);
        tv_task_detail_size = (TextView) findViewById(R.id.tv_task_detail_size);
        btn_send_apply = (TextView) findViewById(R.id.tv_task_detail_apply);
        tv_task_detail_check = (TextView) findViewById(R.id.tv_task_detail_check);
        et_task_detail_check = (EditText) findViewById(R.id.et_task_detail_check);
        ll_detail_requirements = (LinearLayout) findViewById(R.id.ll_detail_requirements);
        tv_requirements_copy = (AnimationTextView) findViewById(R.id.tv_requirements_copy);
        tv_task_detail_first_step = (TextView) findViewById(R.id.tv_task_detail_first_step);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right.setVisibility(View.VISIBLE);
        // The drawable is placed on the left of the give-up text; the next step sets its size from
        // its minimum dimensions.
        Drawable drawable = getResources().getDrawable(R.mipmap.fangqirenwu);
        /// 这一步必须要做,否则不会显示.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tv_top_common_right.setCompoundDrawables(drawable, null, null, null);
        tv_top_common_title.setText(R.string.task_detail);
        // Content stays hidden until getData succeeds. That call shows it and hides the error
        // layout, while showError does the reverse.
        sv_content.setVisibility(View.GONE);
    }

    /**
     * 设置点击监听
     */
    private void initView() {
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_right.setOnClickListener(this);
        iv_task_detail_img.setOnClickListener(this);
        btn_send_data.setOnClickListener(this);
        btn_send_apply.setOnClickListener(this);
        ll_photo_example.setOnClickListener(this);
        tv_task_number.setOnClickListener(this);
        tv_task_detail_check.setOnClickListener(this);
        tv_requirements_copy.setOnClickListener(this);
        iv_zhiwen.setOnClickListener(this);
    }

    /**
     * 请求七牛token
     */
    private void getToken() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<QiNiuTokenResult> api = new SimpleApi<QiNiuTokenResult>(new HttpOnNextListener<QiNiuTokenResult>() {

            @Override
            public void onNext(QiNiuTokenResult info) {
                DebugUtility.showLog("----token---" + info.getData().getToken());
                // Both values are kept for uploads. On failure only a toast appears, so uploads
                // attempted afterwards run with whatever token value is held.
                token = info.getData().getToken();
                domainhd = info.getData().getDomainhd();
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<QiNiuTokenResult> getApiService(HttpService methods) {
                return methods.getQiNiuToken(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取通用信息
     */
    private void getCommonInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<CommonInfo> api = new SimpleApi<CommonInfo>(new HttpOnNextListener<CommonInfo>() {

            @Override
            public void onNext(CommonInfo info) {
                // A reply with no data, or one flagged empty, is routed into this listener's own
                // onError. The user then sees the error page with its retry button.
                if (info.getData() == null || info.isEmpty()) {
                    onError(new ErrorInfo("", -2001));
                } else {
                    // The config is stored both globally and under "commonInfo" in shared prefs
                    // before getData runs, because getData reads MyApplication.instance.commonInfo
                    // for the notes and templates.
                    MyApplication.instance.commonInfo = info;
                    Tools.saveSP("commonInfo", info);
                    getData();
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                DebugUtility.showLog("获取配置信息失败");
                showError(e.getError());
            }
        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<CommonInfo> getApiService(HttpService methods) {
                return methods.getCommonInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 获取数据
     */
    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<TaskDetailResult> api = new SimpleApi<TaskDetailResult>(new HttpOnNextListener<TaskDetailResult>() {

            @Override
            public void onNext(TaskDetailResult result) {
                if (result.isEmpty()) {
                    onError(new ErrorInfo("暂无数据", -2008));
                } else {
                    // The server status goes through Tools.getNumberData before parsing, so the
                    // rest of the class compares plain ints.
                    status = Integer.parseInt(Tools.getNumberData(result.getData().getStatus()));
                    // 判断申请介入的状态
                    if (result.getData().getApply_status() != 0 && status == 5) {
                        status = 8;
                    }
                    taskInfo = result.getData();
                    sv_content.setVisibility(View.VISIBLE);
                    ll_error_loyout.setVisibility(View.GONE);
                    // 任务倒计时时间
                    taskTime = result.getData().getExpire_time() - Tools.getRealUpdateTime();
                    // 任务进行中,加载任务倒计时
                    if (taskTime > 0 && status == 1) {
                        tv_task_detail_expiration_time.setText("任务过期时间:" + StringUtil.formatCountDown(taskTime));
                        codeHandler.sendEmptyMessageDelayed(TASK_TIME, 1000);
                    } else if (status > 1) {
                        if (status != 5)
                            tv_task_detail_expiration_time.setText(getTaskInterval(status));
                        else {
                            tv_task_detail_expiration_time.setText("该任务审核未通过  " + (taskInfo.getRemarks() == null ? "" :
                                    "(具体原因：" + taskInfo.getRemarks() + ")"));
                        }
                    } else {
                        tv_task_detail_expiration_time.setText("任务进行中...");
                    }
                    tv_task_detail_account.setText(Html.fromHtml("任务买号:<font color = '#FFA64C'>" + Tools.getTextData(result.getData().getAccount())
                            + "</font>"));
                    // The account name is wrapped in escaped angle brackets and coloured through
                    // Html.fromHtml, telling the user which buyer account to use.
                    tv_task_detail_first.setText(Html.fromHtml("请确保使用<font color = '#EE3C3C'>&lt;"
                            + Tools.getTextData(result.getData().getAccount())
                            + "&gt;</font>执行任务"));
                    tv_task_require.setText(result.getData().getTask_flow());
                    // An empty goods price shows "*.00"; otherwise Tools.getFormatGoodsMoney
                    // formats it.
                    tv_task_detail_price.setText("商品展示价格: "
                            + (Tools.getTextData(result.getData().getGoods_price()).equals("") ? "*.00" : Tools
                            .getFormatGoodsMoney(result.getData().getGoods_price())));
                    tv_task_number.setText("任务编号: " + result.getData().getS_id());
                    ll_photo_example.setVisibility(View.VISIBLE);
                    // The first thumbnail is loaded when the list exists and is non-empty. A null
                    // or empty list shows the offline placeholder.
                    if (result.getData().getThumb() != null) {
                        if (result.getData().getThumb().size() > 0) {
                            GlideUtils.LoadImage(Tools.getTextData(result.getData().getThumb().get(0)), iv_task_detail_img);
                        } else {
                            iv_task_detail_img.setImageResource(R.mipmap.no_network_min_img);
                        }
                    } else {
                        iv_task_detail_img.setImageResource(R.mipmap.no_network_min_img);
                    }
                    // The count label appears only for a non-empty thumb_big list, for example
                    // "3张" for three images.
                    if (result.getData() != null && result.getData().getThumb_big() != null) {
                        bigImage = result.getData().getThumb_big();
                        if (bigImage.size() > 0) {
                            tv_task_detail_size.setVisibility(View.VISIBLE);
                            tv_task_detail_size.setText(bigImage.size() + "张");
                        } else {
                            tv_task_detail_size.setVisibility(View.GONE);
                        }
                    }
                    tv_task_detail_name.setText(Tools.fomatGoodsName(result.getData().getTitle()));
                    // The give-up button shows only for statuses 1 and 5. Status 5 also relabels
                    // the commit button as resubmit.
                    if (status == 1
                            || status == 5) {
                        if (status == 5)
                            btn_send_data.setText(getString(R.string.resubmit));
                        tv_top_common_right.setVisibility(View.VISIBLE);
                    } else {
                        tv_top_common_right.setVisibility(View.GONE);
                    }
                    if (String.valueOf(result.getData().getBounty()) != null) {
                        // A bounty that is empty or at most 0 shows the price alone. Otherwise the
                        // bounty is appended in parentheses after the price. An empty price shows
                        // "0.00" in either case.
                        if (Tools.getTextData(String.valueOf(result.getData().getBounty())).equals("") || result.getData().getBounty() <= 0) {
                            tv_task_detail_commission
                                    .setText(Html.fromHtml("佣金: <font color = '#FFA64C'>"
                                            + (Tools.getTextData(result.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(result.getData().getPrice())))
                                            + "金币" + "</font>"));
                        } else {
                            tv_task_detail_commission
                                    .setText(Html.fromHtml("佣金: <font color = '#FFA64C'>"
                                            + (Tools.getTextData(result.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(result.getData().getPrice())))
                                            + "金币(含加赏" + Tools.getFormatMoney(result.getData().getBounty() + "") + ")" + "</font>"));
                        }
                    } else {
                        tv_task_detail_commission
                                .setText(Html.fromHtml("佣金: <font color = '#FFA64C'>"
                                        + (Tools.getTextData(result.getData().getPrice()).equals("") ? "0.00" : Tools.getFormatMoney(Tools.getTextData(result.getData().getPrice())))
                                        + "金币" + "</font>"));
                    }
                    tv_task_detail_type.setText(getType(taskInfo.getType(), taskInfo.getSubtype()));
                    if (result.getData().getFilters() != null) {
                        // The filters object becomes the single row of SearchMetaAdapter. When
                        // filters is null the list gets no adapter.
                        lv_search_meta.setAdapter(new SearchMetaAdapter(FlowTaskDetailActivity.this, result.getData().getFilters()));
                    }
                    // The whole requirements block is hidden when both require and tao_link are
                    // empty. The copy button appears only when require is set and tao_link is
                    // empty.
                    if (Tools.isEmpty(result.getData().getRequire()) && Tools.isEmpty(result.getData().getTao_link())) {
                        ll_detail_requirements.setVisibility(View.GONE);
                        tv_task_tao_link.setVisibility(View.GONE);
                        tv_task_detail_requirements.setVisibility(View.GONE);
                    } else {
                        if (!Tools.isEmpty(result.getData().getTao_link())) {
                            tv_requirements_copy.setVisibility(View.GONE);
                            tv_task_tao_link.setVisibility(View.VISIBLE);
                            tv_task_tao_link.setText(Html.fromHtml("使用淘口令进入<font color='#2CB4F2'>(点击复制淘口令)</font>"));
                            // Tapping copies the task's tao_link to the clipboard and then starts
                            // the external app through Tools.startTaobaoApp.
                            tv_task_tao_link.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Tools.copyLink(FlowTaskDetailActivity.this, taskInfo.getTao_link());
                                    Tools.startTaobaoApp(FlowTaskDetailActivity.this);
                                }
                            });
                        } else {
                            tv_task_tao_link.setVisibility(View.GONE);
                        }

                        if (!Tools.isEmpty(result.getData().getRequire())) {
                            tv_task_detail_requirements.setVisibility(View.VISIBLE);
                            tv_task_detail_requirements.setText(Html.fromHtml(result.getData().getRequire()));
                            if (!Tools.isEmpty(result.getData().getTao_link())) {
                                tv_requirements_copy.setVisibility(View.GONE);
                            } else {
                                tv_requirements_copy.setVisibility(View.VISIBLE);
                            }
                        } else {
                            tv_task_detail_requirements.setVisibility(View.GONE);
                            tv_requirements_copy.setVisibility(View.GONE);
                        }
                    }
                    // task_note_a is used as a format template. Its first %s receives the account
                    // and its second the shop name, each wrapped in a red font tag.
                    String careTxt = String.format(Tools.getTextData(MyApplication.instance.commonInfo.getData().getTask_note_a()),
                            "<font color='#CC4B52'>" + Tools.getTextData(taskInfo.getAccount()) + "</font>",
                            "<font color='#CC4B52'>" + Tools.fomatShopName(taskInfo.getShop_name()) + "</font>");
                    // An empty result hides the note. Otherwise the HTML text is shown.
                    if (careTxt.equals("")) {
                        tv_task_detail_careful.setVisibility(View.GONE);
                    } else {
                        tv_task_detail_careful.setText(Html.fromHtml(careTxt));
                    }
                    // For finished statuses other than 5, the note is shown only if config has
                    // task_note_a. Otherwise both the note and its tv_tag2 label are hidden.
                    if (status > 1 && status != 5) {
                        if (!MyApplication.instance.commonInfo.isEmpty()
                                && !Tools.isEmpty(MyApplication.instance.commonInfo.getData().getTask_note_a())) {
                            tv_task_detail_careful.setText(Html.fromHtml(careTxt));
                        } else {
                            findViewById(R.id.tv_tag2).setVisibility(View.GONE);
                            tv_task_detail_careful.setVisibility(View.GONE);
                        }
                    }
                    // task_note_b is rendered as HTML when config has it. Otherwise the
                    // explanation view is hidden.
                    if (!MyApplication.instance.commonInfo.isEmpty()
                            && !Tools.isEmpty(MyApplication.instance.commonInfo.getData().getTask_note_b())) {
                        ((TextView) findViewById(R.id.tv_task_explain)).setText(Html.fromHtml(MyApplication.instance.commonInfo.getData().getTask_note_b()));
                    } else {
                        findViewById(R.id.tv_task_explain).setVisibility(View.GONE);
                    }
                    // 加载图片
                    List<TaskDetailResult.TaskDetail.ScreenshotsResult> slist = result.getData().getScreenshots();
                    // The grids are built only for a non-empty screenshot list. Otherwise both
                    // grids are hidden and firstScreen and nextScreen stay as they were.
                    if (slist != null && slist.size() > 0) {
                        //列表分割
                        formatList(slist);
                        //第一步截图
                        if (firstScreen.size() > 0) {
                            firstAdapter = new TaskDetailGridAdapter(FlowTaskDetailActivity.this, firstScreen);
                            mgv_add_imgs_first.setAdapter(firstAdapter);
                            mgv_add_imgs_first.setOnItemClickListener(FlowTaskDetailActivity.this);
                            mgv_add_imgs_first.setVisibility(View.VISIBLE);
                        } else
                            mgv_add_imgs_first.setVisibility(View.GONE);
                        //第二步截图
                        if (nextScreen.size() > 0) {
                            mAdapter = new TaskDetailGridAdapter(FlowTaskDetailActivity.this, nextScreen);
                            mgv_add_imgs.setAdapter(mAdapter);
                            mgv_add_imgs.setOnItemClickListener(FlowTaskDetailActivity.this);
                            mgv_add_imgs.setVisibility(View.VISIBLE);
                        } else
                            mgv_add_imgs.setVisibility(View.GONE);
                        // 第一步截图已全部上传
                        String name = isImageEmpty(firstScreen);
                        if (name == null) {
                            isFirst = false;
                            tv_task_detail_interval_time.setText("温馨提示：请继续上传其余截图然后点击提交按钮提交任务");
                            if (nextScreen.size() == 0) {
                                tv_task_detail_interval_time.setText("温馨提示：请点击提交按钮提交任务");
                                btn_send_data.setBackgroundColor(getResources().getColor(R.color.main_blue));
                            }
                        }
                    } else {
                        mgv_add_imgs.setVisibility(View.GONE);
                        mgv_add_imgs_first.setVisibility(View.GONE);
                    }
                    // The saved value is an absolute deadline in milliseconds, keyed by task id.
                    // For example, a deadline 25000 ms ahead resumes at 25 s, and a passed
                    // deadline clamps to 0. With nothing saved, intervalTime comes from
                    // purchase_count_down or 60.
                    long time = MyApplication.instance.getInterValTime("" + result.getData().getId() + "");
                    // 查询本地有没有时间
                    if (time > 0) {
                        // The wait is resumed only once the first step is complete. The isTimer
                        // check keeps this from starting a second tick chain.
                        if (isImageEmpty(firstScreen) == null) {
                            intervalTime = (time - System.currentTimeMillis()) / 1000;
                            if (intervalTime < 0)
                                intervalTime = 0;
                            if (!isTimer) {
                                isTimer = true;
                                tv_task_detail_interval_time
                                        .setText("温馨提示："
                                                + StringUtil.formatCountDown(intervalTime) + getResources().getString(R.string.photograph_prompt));
                                codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);
                            }
                        }
                    } else
                        intervalTime = Integer.parseInt(Tools.getTextData(
                                result.getData().getPurchase_count_down()).equals("") ? "60" : result.getData()
                                .getPurchase_count_down());
                    // Applying for intervention is offered only for a rejected task with at least
                    // 2 rejections and no earlier application.
                    if (status == 5
                            && result.getData().getReject_count() >= 2 && result.getData().getApply_status() == 0) {
                        btn_send_apply.setVisibility(View.VISIBLE);
                    } else
                        btn_send_apply.setVisibility(View.GONE);
                    // Because this runs after the blue-background branches above, the commit
                    // button always starts gray after a load. Only the later upload callbacks turn
                    // it blue.
                    btn_send_data.setBackgroundResource(R.color.task_gray_color);
                    // Statuses past 1 replace the hint with the status text. They also hide the
                    // commit button, except for 2 and 5, which can still resubmit.
                    if (status > 1) {
                        if (status != 5 && status != 2)
                            btn_send_data.setVisibility(View.GONE);
                        tv_task_detail_interval_time
                                .setText("温馨提示：" + getTaskInterval(status));
                    }
                    // The QR section appears only when the first qrcode_img entry is a non-empty
                    // string.
                    if (result.getData().getQrcode_img() != null && result.getData().getQrcode_img().size() > 0
                            && !result.getData()
                            .getQrcode_img().get(0)
                            .equals("")) {
                        ll_shop_code.setVisibility(View.VISIBLE);
                        GlideUtils.LoadImage(result.getData().getQrcode_img().get(0), iv_code);
                        // A long press decodes the QR image off the main thread. getBitmap
                        // downloads it and ZXing decodes it; a non-empty result opens as an
                        // ACTION_VIEW intent, otherwise message 100 goes through UIHandler to
                        // handleMessage. Returning false leaves the long press unconsumed.
                        iv_code.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            com.google.zxing.Result res = ZxingCode.handleQRCodeFormBitmap(getBitmap(result.getData()
                                                    .getQrcode_img()
                                                    .get(0)));
                                            if (res != null && !res.toString().equals("")) {
                                                Uri uri = Uri.parse(res.toString());
                                                Intent webiIntent = new Intent(Intent.ACTION_VIEW, uri);//隐式方法调用
                                                startActivity(webiIntent);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 100;
                                                UIHandler.sendMessage(msg, FlowTaskDetailActivity.this);
                                            }
                                        } catch (FormatException e) {
                                            e.printStackTrace();
                                            ToastUtils.showToast(FlowTaskDetailActivity.this, "无法识别的二维码");
                                        }
                                    }
                                }).start();
                                return false;
                            }
                        });
                        // The iv_zhiwen long press runs the same decode on the same first
                        // qrcode_img entry, so either view opens the same link.
                        iv_zhiwen.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View view) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            com.google.zxing.Result res = ZxingCode.handleQRCodeFormBitmap(getBitmap(result
                                                    .getData()
                                                    .getQrcode_img()
                                                    .get(0)));
                                            if (res != null && !res.toString().equals("")) {
                                                Uri uri = Uri.parse(res.toString());
                                                Intent webiIntent = new Intent(Intent.ACTION_VIEW, uri);//隐式方法调用
                                                startActivity(webiIntent);
                                            } else {
                                                Message msg = new Message();
                                                msg.what = 100;
                                                UIHandler.sendMessage(msg, FlowTaskDetailActivity.this);
                                            }
                                        } catch (FormatException e) {
                                            e.printStackTrace();
                                            ToastUtils.showToast(FlowTaskDetailActivity.this, "无法识别的二维码");
                                        }
                                    }
                                }).start();
                                return false;
                            }
                        });
                    }
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                // Any load failure shows the error page. Its retry button starts again from
                // getCommonInfo, not from getData.
                showError(e.getError());
            }

        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("Index"));
            }

            @Override
            protected Observable<TaskDetailResult> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // tid and utid come straight from the launch intent, so a missing extra is sent as
                // whatever HttpPrarmsUtils makes of null.
                build.addParam("tid", tid);
                build.addParam("utid", utid);
                return methods.geTaskDetail(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 申请介入dialog
     */
    private void showApplyDialog() {
        // The dialog is prefilled with the user's mobile. An application is sent only for button 1
        // and only when both returned strings are non-empty.
        AppealDialog.showSheet(this, MyApplication.instance.userInfo.getMobile(),
                new AppealDialog.OnActionSheetSelected() {

                    @Override
                    public void onClick(int whichButton, String link, String content) {
                        if (whichButton == 1 && !Tools.isEmpty(link)
                                && !Tools.isEmpty(content)) {
                            // 提交申请
                            sendApply(link, content);
                        }
                    }
                }, null);
    }

    /**
     * 申请介入
     *
     * @param link
     * @param content
     */
    private void sendApply(String link, String content) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result info) {
                // On success the "change_task" flag is set on userInfo and the expiry label is
                // cleared. The base class's FINISH message is then posted to its handler two
                // seconds later.
                ToastUtils.showToast("提交申请成功");
                MyApplication.instance.userInfo.setChanged("change_task");
                tv_task_detail_expiration_time.setVisibility(View.GONE);
                taskTime = 0;
                isChange = false;
                handler.sendEmptyMessageDelayed(FINISH, 2000);
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(FlowTaskDetailActivity.this, e.getError());
            }
        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The first dialog string goes out as apply_mobile and the second as apply_reason.
                // utid is the loaded task's id, not the intent extra.
                build.addParam("utid", "" + taskInfo.getId());
                build.addParam("apply_reason", content);
                build.addParam("apply_mobile", link);
                return methods.apply_interven(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    // 返回第一张未上传截图的名称，全部已上传时返回null
    private String isImageEmpty(List<TaskDetailResult.TaskDetail.ScreenshotsResult> screen) {
        // A null list returns null, the same answer as a fully uploaded list, so tasks without
        // screenshots pass the upload checks. For [A(url set), B(empty), C(empty)] the result is
        // B's name.
        if (screen != null) {
            for (TaskDetailResult.TaskDetail.ScreenshotsResult result : screen) {
                if (Tools.isEmpty(result.getUrl()))
                    return result.getName();
            }
        }
        return null;
    }

    // 列表分割
    private void formatList(List<TaskDetailResult.TaskDetail.ScreenshotsResult> slist) {
        // Fresh lists replace any earlier ones. Server order is kept, which the add-in-order rule
        // in onItemClick relies on. Types other than 1 to 3 are dropped.
        firstScreen = new ArrayList<>();
        nextScreen = new ArrayList<>();
        for (TaskDetailResult.TaskDetail.ScreenshotsResult result : slist) {
            if (result.getType() == 1)
                firstScreen.add(result);
            else if (result.getType() == 2)
                nextScreen.add(result);
            else if (result.getType() == 3)
                nextScreen.add(result);
        }
    }

    /**
     * 根据任务状态，获取任务的流程提示
     *
     * @param status
     */
    private String getTaskInterval(int status) {
        // Statuses 1 and 9, and any value not listed, return an empty string.
        String text = "";
        switch (status) {
            case 2:
                text = "该任务已提交,等待审核";
                break;
            case 3:
                text = "该任务正在审核中";
                break;
            case 4:
                text = "该任务已完成";
                break;
            case 5:// 审核失败
                text = "该任务审核未通过\n " + (taskInfo.getRemarks() == null ? "" :
                        "(具体原因：" + taskInfo.getRemarks() + ")");
                break;
            case 6:// 任务放弃
                text = "该任务已放弃\n " + (taskInfo.getReason() == null ? "" :
                        "(" + taskInfo.getReason() + ")");
                break;
            case 7:
                text = "该任务已过期";
                break;
            case 8:
                // For the locally set status 8, apply_status 1 means still under platform review,
                // 2 means approved, and any other value means rejected with apply_remarks.
                if (taskInfo.getApply_status() == 1)
                    text = "该任务已提交平台介入处理\n " + (taskInfo.getApply_reason() == null ? "" :
                            "(申请原因：" + taskInfo.getApply_reason() + ")");
                else if (taskInfo.getApply_status() == 2)
                    text = "该任务平台审核已通过";
                else
                    text = "该任务平台审核不通过\n " + (taskInfo.getApply_remarks() == null ? "" :
                            "(具体原因：" + taskInfo.getApply_remarks() + ")");
                break;
        }
        return text;
    }

    /**
     * 显示错误页面
     *
     * @param error
     */
    private void showError(String error) {
        sv_content.setVisibility(View.GONE);
        ll_error_loyout.setVisibility(View.VISIBLE);
        TextView message_text = (TextView) ll_error_loyout.findViewById(R.id.message_text);
        message_text.setText(error);
        // Retry reruns the whole config-then-detail chain, and a fresh failure calls this again.
        ll_error_loyout.findViewById(R.id.btn_text).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getCommonInfo();
            }
        });
    }

    /**
     * 跳转到任务详情
     *
     * @param id
     * @param utid
     */
    public static void launch(Activity activity, String id, String utid) {
        // The extras "id" and "utid" are the keys onCreate reads back into tid and utid.
        Intent intent = new Intent(activity, FlowTaskDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("utid", utid);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_task_number:        //复制任务编号
                if (taskInfo != null) {
                    Tools.copyLink(FlowTaskDetailActivity.this, taskInfo.getS_id());
                    ToastUtils.showToast("复制成功");
                }
                break;
            case R.id.iv_task_detail_img:
                if (bigImage != null) {
                    // The preview uses request code 1. onActivityResult forwards only codes above
                    // 100, so its result is ignored here.
                    Intent intent = new Intent(this, PhotoPreviewActivity.class);
                    intent.putExtra("photos", bigImage);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_task_detail_check:     //检测商品链接
                // The trimmed link is stored in a field because checkGoodsLink reads it when the
                // request is built. Fast repeat clicks are dropped by Tools.isFastClick.
                link = et_task_detail_check.getText().toString().trim();
                if (Tools.isEmpty(link)) {
                    ToastUtils.showToast("请输入商品链接");
                } else {
                    if (!Tools.isFastClick())
                        checkGoodsLink();
                }
                break;
            case R.id.tv_requirements_copy:
                String requirements = tv_task_detail_requirements.getText().toString().trim();
                if (!Tools.isEmpty(requirements)) {
                    Tools.copyLink(FlowTaskDetailActivity.this, requirements);
                    ToastUtils.showToast("复制成功");
                }
                break;
            case R.id.ll_photo_example:     //截图示例
                // The example URL comes from the "screenshots_link" pref, with an empty default.
                WebViewActivity.create(FlowTaskDetailActivity.this, "截图示例", MyApplication.user.getString("screenshots_link", ""));
                break;
            case R.id.tv_task_detail_commit:        //提交截图
                if (!Tools.isFastClick()) {
                    // Commit works only for statuses up to 2 and status 5. Statuses 2 and 5 also
                    // need isChange. After that, first-step and then later slots must all have
                    // URLs, or the first missing name is shown.
                    if (status <= 2 || status == 5) {
                        if (status != 2 && status != 5
                                || isChange) {
                            String name = isImageEmpty(firstScreen);
                            if (name != null) {
                                ToastUtils.showToast("请先上传" + name);
                            } else {
                                name = isImageEmpty(nextScreen);
                                if (name == null) {
                                    // -2 makes saveData send status "3" and, on success, finish
                                    // the screen as a completed submission.
                                    currentType = -2;
                                    saveData();
                                } else
                                    ToastUtils.showToast("请先上传" + name);
                            }
                        } else
                            ToastUtils.showToast("请修改后再提交");
                    }
                }
                break;
            case R.id.tv_task_detail_apply:             //申请介入
                showApplyDialog();
                break;
            case R.id.iv_top_common_return:             //返回键
                finish();
                break;
            case R.id.tv_top_common_right:              //放弃任务
                // Give-up is offered only when config has a non-empty reason list. The chosen
                // button index selects the reason string sent to renounce_task.
                if (!MyApplication.instance.commonInfo.isEmpty()
                        && MyApplication.instance.commonInfo.getData().getGive_up_reason() != null
                        && MyApplication.instance.commonInfo.getData().getGive_up_reason().size() != 0)
                    GiveUpTaskDialog
                            .showSheet(this,
                                    new GiveUpTaskDialog.OnActionSheetSelected() {

                                        @Override
                                        public void onClick(int whichButton) {
                                            renounce_task(MyApplication.instance.commonInfo.getData()
                                                    .getGive_up_reason().get(whichButton));
                                        }
                                    }, null, MyApplication.instance.commonInfo.getData()
                                    .getGive_up_reason());
                break;
            default:
                break;
        }
    }

    /**
     * 检测商品链接
     */
    private void checkGoodsLink() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {
            @Override
            public void onNext(Result info) {
                ToastUtils.showToast("商品链接正确");
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The link is sent Base64-encoded from its default-charset bytes, together with
                // the task's tid.
                build.addParam("url", EncryptUtils.encryptToBase64(link.getBytes()));
                build.addParam("tid", "" + taskInfo.getTid());
                return methods.checkUrl(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 放弃任务
     *
     * @param reason
     */
    private void renounce_task(String reason) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {

            @Override
            public void onNext(Result info) {
                // Unlike submit and apply, this path finishes the screen immediately rather than
                // after a delay.
                ToastUtils.showToast("任务已放弃");
                MyApplication.instance.userInfo.setChanged("change_task");
                taskTime = 0;
                tv_task_detail_expiration_time.setVisibility(View.GONE);
                finish();
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }

        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // Both task ids, p_id, s_id and the chosen reason are sent. All of them come from
                // the loaded taskInfo, so this requires a successful getData.
                build.addParam("tid", "" + taskInfo.getTid());
                build.addParam("utid", "" + taskInfo.getId());
                build.addParam("p_id", taskInfo.getP_id());
                build.addParam("s_id", taskInfo.getS_id());
                build.addParam("reason", reason);
                return methods.renounceTask(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * 上传截图 相机
     */
    private void initPictureDialog() {
        SelectListDialog dialog = new SelectListDialog();
        dialog.showSheet(this, new SelectListDialog.OnActionSheetSelected() {

            @Override
            public void onClick(int whichButton) {
                // Button 0 opens the camera and any other button opens the album. Either way the
                // file arrives later through onActivityResult and the manager callback.
                if (whichButton == 0) {
                    manager.getPhotoFromCamera(false, 1);
                } else {
                    manager.getPhotoFromAlbum(false, 1);
                }
            }
        }, null, new String[]{"拍照", "从手机相册选择"});
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request codes above 100 belong to SelectPhotoManager, which then calls the onResult
        // callback set in onCreate.
        if (requestCode > 100) {
            manager.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * 上传截图到七牛云服务器
     */
    private void sendPictureInfo(File imageFile) {
        // Uploads go in 512 KB chunks once a file exceeds the 1 MB threshold. Connection timeout
        // is 10 s and response timeout 60 s, in zone0.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，秒
                .responseTimeout(60)          // 服务器响应超时，秒
                .zone(Zone.zone0) //设置七牛云上传空间的区域
                .build();
        UploadManager uploadManager = new UploadManager(config);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // The key is "icon_" plus a yyyyMMddHHmmss timestamp plus a random UUID, so two uploads in
        // the same second still differ.
        String key = "icon_" + simpleDateFormat.format(new Date()) + "_" + UUID.randomUUID();
        uploadManager.put(imageFile, key, token, new UpCompletionHandler() {

            @Override
            public void complete(String key, ResponseInfo info,
                                 JSONObject res) {
                // info.error中包含了错误信息，可打印调试
                // 上传成功后将key值上传到自己的服务器
                String imgUrl = domainhd + "/" + key;
                if (info.isOK()) {
                    // currentType still holds the slot chosen at tap time. Values of 100 and up
                    // fill firstScreen, 0 to 99 fill nextScreen, and for negative values the
                    // upload is dropped.
                    if (currentType >= 100) {
                        firstScreen.get(currentType - 100).setUrl(imgUrl);
                        firstScreen.get(currentType - 100).setUrl_big(imgUrl);
                        // 提交数据
                        saveData();
                    } else if (currentType >= 0) {
                        nextScreen.get(currentType).setUrl_big(imgUrl);
                        nextScreen.get(currentType).setUrl(imgUrl);
                        // The second grid is refreshed here at once. The first grid is refreshed
                        // only in saveData's success callback.
                        mAdapter.notifyDataSetChanged();
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                        saveData();
                    }
                } else {
                    // On failure the slot keeps its old URL and nothing is posted to the server.
                    ToastUtils.showToast("截图上传失败,请重试");
                }

            }
        }, null);
    }

    /**
     * 提交所有截图
     */
    private void saveData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<Result> api = new SimpleApi<Result>(new HttpOnNextListener<Result>() {

            @Override
            public void onNext(Result info) {
                // Branches on the same currentType that sendPictureInfo used. Each branch updates
                // the grid, the hint and the commit button colour for that kind of save.
                if (currentType >= 100) {
                    firstAdapter.notifyDataSetChanged();
                    String name = isImageEmpty(firstScreen);
                    // Once the first step completes for the first time, the interval countdown
                    // starts if later slots remain. If none remain, the user is told to submit.
                    // isTimer prevents a second countdown.
                    if (name == null && isFirst) {
                        if (isImageEmpty(nextScreen) != null) {
                            if (!isTimer) {
                                isTimer = true;
                                tv_task_detail_interval_time.setVisibility(View.VISIBLE);
                                tv_task_detail_interval_time
                                        .setText("温馨提示："
                                                + StringUtil.formatCountDown(intervalTime) + getResources().getString(R.string.photograph_prompt));
                                codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);
                                btn_send_data.setBackgroundResource(R.color.task_gray_color);
                            }
                        } else {
                            tv_task_detail_interval_time.setText("温馨提示：请点击提交按钮提交任务");
                            btn_send_data.setBackgroundResource(R.color.main_blue);
                        }
                    } else if (name != null) {
                        tv_task_detail_interval_time.setText("温馨提示：请上传" + name);
                    }
                    ToastUtils.showToast(
                            firstScreen.get(currentType - 100).getName() + "提交成功");
                    // For any status other than 1, an upload counts as an edit. isChange is set so
                    // the commit guard for statuses 2 and 5 lets the resubmit through.
                    if (status != 1) {
                        ToastUtils.showToast(
                                "修改" + firstScreen.get(currentType - 100).getName() + "成功");
                        isChange = true;
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                    } else if (isImageEmpty(nextScreen) == null) {
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                    }
                } else if (currentType >= 0) {
                    mAdapter.notifyDataSetChanged();
                    if (status == 1) {
                        String name = isImageEmpty(nextScreen);
                        if (name == null) {
                            btn_send_data.setBackgroundResource(R.color.main_blue);
                        }
                        ToastUtils.showToast(
                                nextScreen.get(currentType).getName() + "提交成功");
                    } else {
                        ToastUtils.showToast(
                                "修改" + nextScreen.get(currentType).getName() + "成功");
                        isChange = true;
                        btn_send_data.setBackgroundResource(R.color.main_blue);
                    }
                } else if (currentType == -2) {
                    //提交任务
                    ToastUtils.showToast("任务提交成功\n请耐心等待审核");
                    // The submission path marks "change_task", clears the expiry countdown and
                    // posts FINISH two seconds later, the same as sendApply.
                    MyApplication.instance.userInfo.setChanged("change_task");
                    tv_task_detail_expiration_time.setVisibility(View.GONE);
                    taskTime = 0;
                    isChange = false;
                    handler.sendEmptyMessageDelayed(FINISH, 2000);
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }

        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("index"));
            }

            @Override
            protected Observable<Result> getApiService(HttpService methods) {
                // Every save sends the full combined list, first step then later steps, serialised
                // with Gson.
                List<TaskDetailResult.TaskDetail.ScreenshotsResult> alist = new ArrayList<>();
                if (firstScreen != null)
                    alist.addAll(firstScreen);
                if (nextScreen != null)
                    alist.addAll(nextScreen);
                String json = new Gson().toJson(alist);
                // The sent status is "1" for a first-step upload that completes the first step,
                // "3" for final submit, and "2" otherwise. A first-step upload with gaps left also
                // gets "2", because 100 and above passes the >= 0 test.
                String status = "";
                if (currentType >= 100 && isImageEmpty(firstScreen) == null) {
                    status = "1";
                } else if (currentType == -2) {
                    status = "3";
                } else if (currentType >= 0) {
                    status = "2";
                }
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("tid", "" + taskInfo.getTid());
                build.addParam("utid", "" + taskInfo.getId());
                build.addParam("status", status);
                HashMap<String, String> map = build.getParms();
                // screenshots is added to the map after getParms, so it is not part of whatever
                // the builder computes over its own parameters.
                map.put("screenshots", json);
                return methods.submitTask(map);
            }
        };
        manager.doHttpDeal(api, this);
    }

    /**
     * Lists the search filters of the task as one row built from a single filters object.
     */
    class SearchMetaAdapter extends BaseAdapter {

        private Context context;
        private TaskDetailResult.ScreenListResult data;

        public SearchMetaAdapter(Context context, TaskDetailResult.ScreenListResult data) {
            this.context = context;
            this.data = data;
        }

        @Override
        public int getCount() {
            // The count is always 1, whatever the data holds, and getItem returns the same object
            // for any position.
            return 1;
        }

        @Override
        public Object getItem(int position) {
            return data;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The inflated row is tagged with its holder so a recycled row skips the lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(
                        R.layout.item_task_search_meta, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (Tools.isEmpty(data.getKeywords())) {
                holder.rlTaskDetailSearch.setVisibility(View.GONE);
            } else {
                holder.rlTaskDetailSearch.setVisibility(View.VISIBLE);
                holder.tvTaskDetailSearch
                        .setText(Html.fromHtml("<font color='#2CB4F2'>"
                                + data.getKeywords() + "</font>"));
                // 复制关键词
                holder.rlTaskDetailSearch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The keyword is copied from taskInfo's filters, the same object this
                        // adapter was built with. TAO_APP is then posted so the external app opens
                        // one second after the copy toast.
                        Tools.copyLink(FlowTaskDetailActivity.this, taskInfo.getFilters().getKeywords());
                        ToastUtils.showToast(getResources().getString(R.string.copy_success));
                        codeHandler.sendEmptyMessageDelayed(TAO_APP, 1000);
                    }
                });
            }
            // The page row hides when either bound is 0. For example, 1 and 3 shows "1-3".
            if (data.getPage_start() == 0 || data.getPage_end() == 0) {
                holder.rlTaskDetailPage.setVisibility(View.GONE);
            } else {
                holder.rlTaskDetailPage.setVisibility(View.VISIBLE);
                holder.tvTaskDetailPage.setText(data.getPage_start() + "-"
                        + data.getPage_end());
            }
            holder.tvTaskDetailPlatform.setText(data.getSearch_mode());
            holder.tvTaskDetailSort.setText(data.getOrder_type());
            // Both price bounds go through Tools.getFormatMoney and are joined with a dash.
            holder.tvTaskDetailSection.setText(Tools.getFormatMoney(data.getPrice_min() + "") + "-"
                    + Tools.getFormatMoney(data.getPrice_max() + ""));
            holder.tvTaskDetailDelivery.setText(data.getSend_address());
            return convertView;
        }

        /**
         * Fields are filled by the generated ViewInjector when the constructor calls
         * ButterKnife.inject.
         */
        class ViewHolder {
            @InjectView(R.id.tv_task_detail_search)
            TextView tvTaskDetailSearch;
            @InjectView(R.id.tv_task_detail_platform)
            TextView tvTaskDetailPlatform;
            @InjectView(R.id.tv_task_detail_sort)
            TextView tvTaskDetailSort;
            @InjectView(R.id.tv_task_detail_section)
            TextView tvTaskDetailSection;
            @InjectView(R.id.tv_task_detail_delivery)
            TextView tvTaskDetailDelivery;
            @InjectView(R.id.rl_task_detail_search)
            View rlTaskDetailSearch;
            @InjectView(R.id.rl_task_detail_page)
            View rlTaskDetailPage;
            @InjectView(R.id.tv_task_detail_page)
            TextView tvTaskDetailPage;

            ViewHolder(View view) {
                ButterKnife.inject(this, view);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The remaining wait is saved as an absolute deadline only while the countdown runs. For
        // example, 40 s left becomes now + 40000 ms, which getData later turns back into seconds.
        if (intervalTime > 0 && isTimer)
            MyApplication.instance.setInterValTime("" + taskInfo.getId() + "", intervalTime
                    * 1000 + System.currentTimeMillis());
        // The countdown messages are dropped so no tick touches the views after destroy.
        codeHandler.removeMessages(TASK_TIME);
        codeHandler.removeMessages(INTERVAL_TIME);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps work only for statuses up to 2 and status 5, and never while the interval countdown
        // runs.
        if (status <= 2 || status == 5) {
            if (!isTimer) {
                if (parent.getId() == R.id.mgv_add_imgs_first) {
                    // Slots must be filled in order. For example, tapping position 2 while
                    // firstScreen[1] has no URL only shows a toast.
                    if (position > 0 && Tools.isEmpty(firstScreen.get(position - 1).getUrl())) {
                        ToastUtils.showToast("请按顺序添加图片");
                        return;
                    }
                    currentType = position + 100;
                } else if (parent.getId() == R.id.mgv_add_imgs) {
                    // Second-grid taps are ignored until isFirst clears.
                    if (isFirst) {
                        return;
                    } else {
                        if (position > 0 && Tools.isEmpty(nextScreen.get(position - 1).getUrl())) {
                            ToastUtils.showToast("请按顺序添加图片");
                            return;
                        }
                        currentType = position;
                    }
                }
                initPictureDialog();
            }
        }
    }

    //倒计时控制
    private Handler codeHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TASK_TIME:// 任务剩余时间
                    // Each tick subtracts one second and re-posts. Reaching 0 sets status 7
                    // locally, which blocks commits and grid taps.
                    taskTime -= 1;
                    if (taskTime > 0) {
                        codeHandler.sendEmptyMessageDelayed(TASK_TIME, 1000);
                        if (status == 5) {
                            tv_task_detail_expiration_time.setText("该任务审核未通过  " + (taskInfo.getRemarks() == null ? "" :
                                    "(具体原因：" + taskInfo.getRemarks() + ")"));
                        } else
                            tv_task_detail_expiration_time.setText("任务过期时间:"
                                    + StringUtil.formatCountDown(taskTime));
                    } else {
                        status = 7;
                        tv_task_detail_expiration_time.setText("任务已过期");
                    }
                    break;
                case INTERVAL_TIME:// 倒计时
                    // When the wait reaches 0, the saved deadline for this task is reset to 0 and
                    // the second grid is unlocked.
                    intervalTime -= 1;
                    if (intervalTime > 0) {
                        codeHandler.sendEmptyMessageDelayed(INTERVAL_TIME, 1000);
                        tv_task_detail_interval_time
                                .setText("温馨提示："
                                        + StringUtil.formatCountDown(intervalTime) + getResources().getString(R.string.photograph_prompt));
                    } else {
                        tv_task_detail_interval_time.setText("温馨提示：请继续上传其余截图然后点击提交按钮提交任务");
                        MyApplication.instance.setInterValTime("" + taskInfo.getId() + "", 0);
                        isFirst = false;
                        isTimer = false;
                        if (nextScreen.size() == 0) {
                            tv_task_detail_interval_time.setText("温馨提示：请点击提交按钮提交任务");
                            btn_send_data.setBackgroundColor(getResources().getColor(R.color.main_blue));
                        }
                        // 倒计时结束改变文字，并且按钮可用，但是没有图片按钮点击后无效
                    }
                    break;
                case TAO_APP: //打开淘宝App
                    Tools.startTaobaoApp(FlowTaskDetailActivity.this);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public boolean handleMessage(Message message) {
        // Only code 100, sent from the QR worker thread through UIHandler, is handled here. It
        // shows the unrecognised-code toast on the UI side.
        if (message.what == 100)
            ToastUtils.showToast(this, "无法识别的二维码");
        return false;
    }

    /**
     * 根据任务类型获取任务名称
     */
    private String getType(int type, int subType) {
        // 类型(1:常规任务 2:直通车)',
        // subtype(1:聚划算 2:淘抢购 3:淘口令 0:默认),
        String typeName = "";
        // Types 1, 2 and 4 to 8 map to fixed names. Type 3 picks a name from subType 1 to 3 and
        // otherwise uses the large-event name. Unknown types give an empty string.
        switch (type) {
            case 1:
                typeName = "常规任务";
                break;
            case 2:
                typeName = "直通车任务";
                break;
            case 3:
                if (subType == 1)
                    typeName = "聚划算";
                else if (subType == 2)
                    typeName = "淘抢购";
                else if (subType == 3)
                    typeName = "淘口令";
                else
                    typeName = "大型活动";
                break;
            case 4:
                typeName = "扫码任务";
                break;
            case 5:
                typeName = "聚划算";
                break;
            case 6:
                typeName = "淘抢购";
                break;
            case 7:
                typeName = "淘口令";
                break;
            case 8:
                typeName = "大型活动";
                break;
            default:
                break;
        }
        return typeName;
    }

    /**
     * Called from the QR worker threads, so it blocks for the download. It returns the decoded
     * image only for HTTP 200 and null in every other case.
     */
    public Bitmap getBitmap(String urlPath) {
        try {
            URL url = new URL(urlPath);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
//设置超时间为5秒
            connection.setConnectTimeout(5000);
//设置请求方式为get
            connection.setRequestMethod("GET");
// 判断请求Url是否成功
            try {
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    try (InputStream inputStream = connection.getInputStream()) {
                        return BitmapFactory.decodeStream(inputStream);
                    }
                }
            } finally {
                // The connection is released whether or not the response code was 200.
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any download or decode exception shows the same unrecognised-code toast before null
            // is returned.
            ToastUtils.showToast(this, "无法识别的二维码");
        }
        return null;
    }
}
