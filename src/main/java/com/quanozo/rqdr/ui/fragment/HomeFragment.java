/*
 * Home screen fragment: it shows a banner carousel with page dots, a rotating notice line, the
 * user's income, balance and level, a recent-activity list and per-category task counts, and it
 * routes taps to login, sign-in, web pages or the task screen. Data comes from two chains of
 * requests: user info (when logged in) is followed by home data, and buyer accounts are followed
 * by task counts for the chosen account. One main-looper Handler runs all timers: AUTO advances
 * the carousel, BUYER rotates notices and UPDATE_INFO only re-posts itself. These timers are
 * cleared in onPause and restarted in onResume once the first home response has set isSendHander.
 * Task buttons do not open the task screen themselves; they set taskType, index, isVip and a
 * nonzero isFast, fetch buyer accounts, and buyerListener then opens the screen or asks for an
 * account.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.HomeListAdapter;
import com.quanozo.rqdr.adapter.ViewPagerAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.HomeResult;
import com.quanozo.rqdr.bean.result.SignResult;
import com.quanozo.rqdr.bean.result.TaskNumberResult;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.CommonDialog;
import com.quanozo.rqdr.dialog.QiandaoDialog;
import com.quanozo.rqdr.dialog.VipTaskDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.AddBuyerAccountActivity;
import com.quanozo.rqdr.ui.activity.HomeActivity;
import com.quanozo.rqdr.ui.activity.LoginActivity;
import com.quanozo.rqdr.ui.activity.RecommendActivity2;
import com.quanozo.rqdr.ui.activity.TaobaoTaskActivity;
import com.quanozo.rqdr.ui.activity.WebViewActivity;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.quanozo.rqdr.view.MyScrollView;
import com.quanozo.rqdr.view.MyViewPager;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;

import pl.droidsonroids.gif.GifImageView;

import rx.Observable;

/**
 * The fragment is itself the listener for clicks, pager pages, scrolling, single touches,
 * pull-to-refresh and list items, so each callback below reads and writes the same instance
 * fields.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements View.OnClickListener, ViewPager
        .OnPageChangeListener, MyScrollView.OnScrollChangeListener, MyViewPager
        .OnSingleTouchListener, PullToRefreshBase.OnRefreshListener2<ScrollView>, AdapterView
        .OnItemClickListener {

    /**
     * Handler message id whose only handling is to post itself again every nitice_delay.
     */
    private static final int UPDATE_INFO = 5;
    /**
     * Milliseconds between carousel steps; onResume also uses it for the first notice rotation
     * after a resume.
     */
    private final long delay = 3000;// 默认切换时间
    /**
     * Milliseconds between notice rotations and between UPDATE_INFO ticks.
     */
    private final long nitice_delay = 5000;
    private MyViewPager mvp_home;
    private LinearLayout ll_user_balance;
    private LinearLayout ll_home_dots;
    private HomeListAdapter homeListAdapter;
    private LinearLayout ll_user_login;
    private TextView tv_user_login;
    private LinearLayout ll_cg_task;
    private LinearLayout ll_ztc_task;
    private LinearLayout ll_tkl_task;
    private LinearLayout ll_jhs_task;
    private LinearLayout ll_tqg_task;
    private LinearLayout ll_qt_task;
    private RelativeLayout rl_home_remind;
    private RelativeLayout rl_bottom_flash;
    private TextView tv_home_remind;
    private LinearLayout ll_yqyj;
    private LinearLayout ll_qd;
    private TextView tv_today_income;
    private TextView tv_yesterday_income;
    private TextView tv_user_balance;
    private LinearLayout ll_level;
    private TextView tv_uvip_name_lv;
    private TextView tv_is_look;
    private TextView tv_uvip_name;
    private MyScrollView sc_content;
    private TextView tv_bdtb;
    private TextView tv_bdwx;
    private TextView tv_wcsd;
    private TextView tv_ckbz;
    private TextView tv_lqrw;
    private GifImageView test_gif;
    private TextView tv_cg_task;
    private TextView tv_ztc_task;
    private TextView tv_tkl_task;
    private TextView tv_jhs_task;
    private TextView tv_tqg_task;
    private TextView tv_qt_task;
    private GifImageView iv_tsrw;
    /**
     * 图廊左右图片
     */
    private ArrayList<ImageView> mImageViews;
    /**
     * Second set of ImageViews built from the same banner URLs; it is passed to ViewPagerAdapter
     * together with mImageViews and rebuilt with it.
     */
    private ArrayList<ImageView> mImageCopy;
    /**
     * One dot per banner, in banner order, so dot i corresponds to banner i.
     */
    private ArrayList<ImageView> mDots;// 小圆点集合
    /**
     * Banners from the latest rebuild; the handler, onPageSelected and onSingleTouch all reduce
     * pager positions modulo its size.
     */
    private ArrayList<HomeResult.BannerList> ads;
    /**
     * 自动轮播适配器
     */
    private ViewPagerAdapter mViewPagerAdp;
    /**
     * Dot side in pixels: 17 design units at a 1080-wide design, scaled to the screen. On a 720 px
     * screen, 720/1080 = 0.666667 and 0.666667 × 17 = 11.33, which truncates to 11.
     */
    private int newWidth;
    /**
     * Dot margin in pixels, scaled the same way from 9 design units; a 720 px screen gives
     * 0.666667 × 9, about 6.
     */
    private int padding;
    /**
     * 自动轮播Handler侦听参数
     */
    protected static final int STOP = 1;
    private static final int AUTO = 0;
    /**
     * Each notice is a list of strings: element 0 is the text shown in tv_home_remind, and an
     * optional non-empty element 1 is opened in a web view when the notice is tapped.
     */
    private ArrayList<ArrayList<String>> notices;
    /**
     * Handler message id for rotating the notice text.
     */
    private static final int BUYER = 2;
    /**
     * Root view kept between onCreateView calls, so the layout and its fields are built only once
     * per fragment instance.
     */
    private View view;
    private int width;
    /**
     * create_time of the first row in the last non-empty activity list. It is sent as "timest"
     * with the next home request and is sent as "" until a list has arrived.
     */
    private String currTime;
    /**
     * Link from user info, opened when tv_bdwx is tapped.
     */
    private String bind_url;
    /**
     * Level fields from user info, passed to every TaobaoTaskActivity.launch; they stay null until
     * user info has arrived.
     */
    private String uvip_name;
    private String uvip_integral;
    private String uvip_range;
    private String uvip_tqurl;

    /**
     * Public no-argument constructor, used by create().
     */
    public HomeFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Set to 0 so that the account fetch started in findView only loads task counts and never
        // opens a screen or a prompt.
        isFast = 0;
        // The view is inflated only on the first call. Later calls reuse it and first detach it
        // from its old parent, because a View can have only one parent and adding it again would
        // throw.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_home_content, container, false);
            width = getResources().getDisplayMetrics().widthPixels;
            // Example: on a 1440 px screen divideWidth gives 1.333333, so newWidth = (int) 22.67 =
            // 22 and padding = (int) 12.0 = 12.
            newWidth = (int) (divideWidth(width, 1080, 6) * 17);
            padding = (int) (divideWidth(width, 1080, 6) * 9);
            // findView must come before initView, because initView sets listeners on the fields
            // that findView assigns.
            findView(view);
            initView();
            test_gif.setImageResource(R.mipmap.bottom_gif);
            iv_tsrw.setImageResource(R.mipmap.xiaohuangguan);
            test_gif.setLayoutParams(new RelativeLayout.LayoutParams(android.view.ViewGroup
                    .LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams
                    .MATCH_PARENT));
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (MyApplication.instance.isLogin()) {
            ll_user_balance.setVisibility(View.VISIBLE);
            ll_user_login.setVisibility(View.GONE);
            getUserInfo();
        } else {
            ll_user_balance.setVisibility(View.GONE);
            ll_user_login.setVisibility(View.VISIBLE);
            tv_yesterday_income.setText("0.00");
            tv_today_income.setText("0.00");
            getData();
        }
    }

    private void findView(View v) {
        // Assigns every view field, attaches the activity-list adapter, wires the pager callbacks
        // and starts the buyer-account fetch.
        ll_level = (LinearLayout) v.findViewById(R.id.ll_level);
        iv_tsrw = (GifImageView) v.findViewById(R.id.iv_tsrw);
        sc_content = (MyScrollView) v.findViewById(R.id.sc_content);
        tv_uvip_name_lv = (TextView) v.findViewById(R.id.tv_uvip_name_lv);
        tv_is_look = (TextView) v.findViewById(R.id.tv_is_look);
        tv_uvip_name = (TextView) v.findViewById(R.id.tv_uvip_name);
        tv_bdtb = (TextView) v.findViewById(R.id.tv_bdtb);
        tv_bdwx = (TextView) v.findViewById(R.id.tv_bdwx);
        tv_wcsd = (TextView) v.findViewById(R.id.tv_wcsd);
        tv_ckbz = (TextView) v.findViewById(R.id.tv_ckbz);
        tv_lqrw = (TextView) v.findViewById(R.id.tv_lqrw);
        test_gif = (GifImageView) v.findViewById(R.id.test_gif);
        mvp_home = (MyViewPager) v.findViewById(R.id.mvp_home);
        rl_bottom_flash = (RelativeLayout) v.findViewById(R.id.rl_bottom_flash);
        rl_home_remind = (RelativeLayout) v.findViewById(R.id.rl_home_remind);
        tv_home_remind = (TextView) v.findViewById(R.id.tv_home_remind);
        tv_today_income = (TextView) v.findViewById(R.id.tv_today_income);
        tv_yesterday_income = (TextView) v.findViewById(R.id.tv_yesterday_income);
        tv_user_balance = (TextView) v.findViewById(R.id.tv_user_balance);
        ll_qd = (LinearLayout) v.findViewById(R.id.ll_qd);
        ll_yqyj = (LinearLayout) v.findViewById(R.id.ll_yqyj);
        ll_user_balance = (LinearLayout) v.findViewById(R.id.ll_user_balance);
        ll_home_dots = (LinearLayout) v.findViewById(R.id.ll_home_dots);
        // The adapter starts with an empty list; homeListener later replaces its rows.
        homeListAdapter = new HomeListAdapter(fa, new ArrayList<HomeResult.NewDynamic>());
        ((ListView) v.findViewById(R.id.lv_home_dynamic)).setAdapter(homeListAdapter);
        ll_user_login = (LinearLayout) v.findViewById(R.id.ll_user_login);
        tv_user_login = (TextView) v.findViewById(R.id.tv_user_login);
        ll_cg_task = (LinearLayout) v.findViewById(R.id.ll_cg_task);
        ll_ztc_task = (LinearLayout) v.findViewById(R.id.ll_ztc_task);
        ll_tkl_task = (LinearLayout) v.findViewById(R.id.ll_tkl_task);
        ll_jhs_task = (LinearLayout) v.findViewById(R.id.ll_jhs_task);
        ll_tqg_task = (LinearLayout) v.findViewById(R.id.ll_tqg_task);
        ll_qt_task = (LinearLayout) v.findViewById(R.id.ll_qt_task);
        tv_cg_task = (TextView) v.findViewById(R.id.tv_cg_task);
        tv_ztc_task = (TextView) v.findViewById(R.id.tv_ztc_task);
        tv_tkl_task = (TextView) v.findViewById(R.id.tv_tkl_task);
        tv_jhs_task = (TextView) v.findViewById(R.id.tv_jhs_task);
        tv_tqg_task = (TextView) v.findViewById(R.id.tv_tqg_task);
        tv_qt_task = (TextView) v.findViewById(R.id.tv_qt_task);
        mvp_home.setOnPageChangeListener(this);
        mvp_home.setOnSingleTouchListener(this);
        mvp_home.setFocusable(true);
        mvp_home.setFocusableInTouchMode(true);
        mvp_home.requestFocus();
        // isFast is still 0 here (set in onCreateView), so when logged in this loads accounts and
        // task counts silently; when logged out getBuyerData does nothing.
        getBuyerData();

        sc_content.smoothScrollTo(0, 0);
    }

    /**
     * Fills the income and balance views, showing 0.00 for blank values, and stores the level data
     * used by the task screen. Then it requests home data, so home content always loads after user
     * info when logged in.
     */
    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {
        @Override
        public void onNext(UserInfoResult result) {
            //会员信息
            tv_today_income.setText(Tools.getTextData(result.getToday_money()).equals("") ? "0.00" : Tools.getFormatMoney(result.getToday_money()));
            tv_yesterday_income.setText(Tools.getTextData(result.getYestoday_money()).equals("") ? "0.00" : Tools.getFormatMoney(result.getYestoday_money()));
            tv_user_balance.setText(Tools.getTextData(result.getData().getMoney()).equals("") ? "0.00" : Tools.getFormatMoney(result.getData().getMoney()));
            bind_url = Tools.getTextData(result.getBind_url());
            // The sample image value goes into app-wide storage under the key "Sample_img", where
            // code outside this fragment can read it.
            MyApplication.instance.save("Sample_img", result.getSample_img());
            tv_uvip_name.setText("等级 " + Tools.getTextData(result.getData().getUvip_name()));
            // isVip follows the server's uvip value until a task button or a VIP entry overwrites
            // it.
            isVip = Integer.parseInt(Tools.getNumberData(result.getData().getUvip()));
            // uvip 1 shows the label "特权任务" and uvip 2 shows "新手任务"; any other value leaves the
            // label as it already was.
            if (Tools.getNumberData(result.getData().getUvip()).equals("1")) {
                tv_uvip_name_lv.setVisibility(View.VISIBLE);
                tv_uvip_name_lv.setText("特权任务");
            } else if (Tools.getNumberData(result.getData().getUvip()).equals("2")) {
                tv_uvip_name_lv.setVisibility(View.VISIBLE);
                tv_uvip_name_lv.setText("新手任务");
            }
            uvip_name = Tools.getTextData(result.getData().getUvip_name());
            uvip_integral = Tools.getTextData(result.getData().getUvip_integral());
            uvip_range = Tools.getTextData(result.getData().getUvip_range());
            uvip_tqurl = Tools.getTextData(result.getData().getUvip_tqurl());
            getData();
        }

        // Shows the error only. Unlike onNext, this path does not request home data.
        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Requests user info from the "personal" domain with only the common parameters and a progress
     * indicator. The hosting activity must be an RxAppCompatActivity, or the cast throws.
     */
    private void getUserInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<UserInfoResult> api = new SimpleApi<UserInfoResult>(userListener, ((RxAppCompatActivity) getActivity())) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getUserInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, fa);
    }

    /**
     * Returns screenWidth / picWidth rounded half-up to retainValue decimals, computed in
     * BigDecimal so no binary fraction error creeps in. Example: (720, 1080, 6) gives 0.666667 and
     * (1080, 1080, 6) gives 1.0. A picWidth of 0 makes divide throw ArithmeticException.
     */
    public double divideWidth(int screenWidth, int picWidth, int retainValue) { //参数：屏幕实际尺寸、控件设计尺寸、商的有效位数
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    private void getData() {
        // Does nothing while fa is null, so no request is built.
        if (fa != null) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<HomeResult> api = new SimpleApi<HomeResult>(homeListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<HomeResult> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    // The first request sends an empty timest because currTime is still null.
                    build.addParam("timest", currTime == null ? "" : currTime);
                    return methods.home(build.getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        }
    }

    /**
     * 首页数据监听
     */
    private HttpOnNextListener<HomeResult> homeListener = new HttpOnNextListener<HomeResult>() {
        // Updates banners and notices first. The activity list is replaced only when the new list
        // is non-empty, so an empty list keeps the old rows. The first success sets isSendHander,
        // which onResume checks before restarting the timers.
        @Override
        public void onNext(HomeResult result) {
            initData(result);
            if (result.getNew_dynamic() != null && result.getNew_dynamic().size() > 0) {
                homeListAdapter.getNewDynamics().clear();
                homeListAdapter.getNewDynamics().addAll(result.getNew_dynamic());
                homeListAdapter.notifyDataSetChanged();
                currTime = result.getNew_dynamic().get(0).getCreate_time();
            }
            // Only the first success starts the UPDATE_INFO chain; later successes would otherwise
            // start another chain.
            if (!isSendHander) {
                isSendHander = true;
                mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
            }
        }

        // Before any home response has succeeded, shows a dialog in which button 1 calls getData
        // again. After that, a failure only shows a toast.
        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            if (!isSendHander) {
                CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            case 1:
                                getData();
                                break;

                            default:
                                break;
                        }
                    }

                }, null, getResources().getString(R.string.prompt), getResources().getString
                        (R.string.no_network_warn), getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure));
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    /**
     * 获取数据，并初始数据
     *
     * @param result
     */
    private void initData(HomeResult result) {
        // Banners are rebuilt only when none exist yet or the banner count has changed. For
        // example, three old banners and three new ones with other images keep the old pages.
        if (result != null && !result.isBannerEmpty() && ((mImageViews != null && mImageViews
                .size() !=
                result.getBenner_list().size() || mImageViews == null))) {
            initDots(result.getBenner_list().size());
            initViewPager(result.getBenner_list());
        }
        // Notices are replaced only when none exist or their count differs; a list of the same
        // length with new texts is ignored.
        if (result.getApp_notice() != null && result.getApp_notice().size() > 0 && (notices ==
                null || (notices != null && notices.size() != result.getApp_notice()
                .size()))) {
            // The existing list is cleared and refilled, so the same list object stays in notices.
            if (notices != null) {
                notices.clear();
                notices.addAll(result.getApp_notice());
            } else {
                notices = result.getApp_notice();
            }
            // Rotation restarts from the first notice, which is shown at once, and the next change
            // comes after nitice_delay.
            buyerIndex = 0;
            tv_home_remind.setText(notices.get(0).get(0));
            // Pending BUYER messages are removed first so that only one rotation chain is running.
            mHandler.removeMessages(BUYER);
            // 调用Handler让公告在适当的时候进行切换，跟Timertask类似
            mHandler.sendEmptyMessageDelayed(BUYER, nitice_delay);
        }
    }

    /**
     * 初始化点
     */
    private void initDots(int size) {
        // The dot list and container are emptied and rebuilt with size dots, so the dot count
        // always equals the banner count of the last rebuild.
        if (mDots == null) {
            mDots = new ArrayList<ImageView>();
        } else {
            mDots.clear();
        }
        ll_home_dots.removeAllViews();
        // 根据图片数量创建dot
        for (int i = 0; i < size; i++) {
            // 创建一个dotIV对象
            ImageView iv = new ImageView(fa);
            // Each dot is a newWidth × newWidth square with a padding-pixel margin on every side.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth,
                    newWidth);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            lp.bottomMargin = padding;
            iv.setLayoutParams(lp);
            // 默认选中第一个
            if (i == 0) {
                iv.setImageResource(R.mipmap.dot_selected);
            } else {
                iv.setImageResource(R.mipmap.dot_normal);
            }
            // 给dot集合添加对象
            mDots.add(iv);
            ll_home_dots.addView(iv);
        }
    }

    /**
     * 初始化ViewPager
     */
    private void initViewPager(final ArrayList<HomeResult.BannerList> banners) {
        // Builds one ImageView per banner in both lists, loading each pic_url through GlideUtils.
        // The lists are cleared and refilled rather than reassigned, so the objects passed to the
        // adapter stay the same ones.
        ads = banners;
        if (mImageViews == null) {
            mImageViews = new ArrayList<ImageView>();
        } else {
            mImageViews.clear();
        }
        for (HomeResult.BannerList bannerList : banners) {
            ImageView iv = new ImageView(fa);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageViews.add(iv);
        }
        if (mImageCopy == null) {
            mImageCopy = new ArrayList<ImageView>();
        } else {
            mImageCopy.clear();
        }
        for (HomeResult.BannerList bannerList : banners) {
            ImageView iv = new ImageView(fa);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageCopy.add(iv);
        }
        // The adapter is created and set on the pager only once; later rebuilds call
        // notifyDataSetChanged on it.
        if (mViewPagerAdp == null) {
            mViewPagerAdp = new ViewPagerAdapter(fa,
                    mImageViews, mImageCopy);
            // 给ViewPager设置适配器
            mvp_home.setAdapter(mViewPagerAdp);
            mvp_home.setOffscreenPageLimit(1);
        } else {
            mViewPagerAdp.notifyDataSetChanged();
        }
        // 调用Handler让图片在适当的时候进行切换，跟Timertask类似
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessageDelayed(AUTO, delay);

        DisplayMetrics dm = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    /**
     * 初始化事件
     */
    private void initView() {
        // Every listener is this fragment, and onClick picks the action by view id.
        tv_home_remind.setOnClickListener(this);
        ll_yqyj.setOnClickListener(this);
        ll_qd.setOnClickListener(this);
        tv_user_login.setOnClickListener(this);
        ll_cg_task.setOnClickListener(this);
        ll_ztc_task.setOnClickListener(this);
        ll_tkl_task.setOnClickListener(this);
        ll_jhs_task.setOnClickListener(this);
        ll_tqg_task.setOnClickListener(this);
        ll_qt_task.setOnClickListener(this);
        rl_bottom_flash.setOnClickListener(this);
        tv_bdtb.setOnClickListener(this);
        tv_bdwx.setOnClickListener(this);
        tv_ckbz.setOnClickListener(this);
        tv_lqrw.setOnClickListener(this);
        tv_wcsd.setOnClickListener(this);
        ll_level.setOnClickListener(this);

    }

    /**
     * Empty: this fragment loads its data in onActivityCreated and onResume instead.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void onPause() {
        super.onPause();
        getContext().unregisterReceiver(myReceiver);
        //清除所有的handler消息
        mHandler.removeMessages(AUTO);
        mHandler.removeMessages(BUYER);
        mHandler.removeMessages(UPDATE_INFO);
        mHandler.sendEmptyMessage(STOP);
    }

    @Override
    public void onResume() {
        super.onResume();
        sc_content.setOnScrollChangeListener(HomeFragment.this);
        //动态注册广播
        IntentFilter filter = new IntentFilter();
        filter.addAction("jumpHost");
        getContext().registerReceiver(myReceiver, filter);
        if (isSendHander) {
            mHandler.removeMessages(AUTO);
            mHandler.removeMessages(BUYER);
            mHandler.removeMessages(UPDATE_INFO);
            mHandler.sendEmptyMessage(STOP);
            DebugUtility.showLog("HomeFragment onResume");
            mHandler.sendEmptyMessageDelayed(AUTO, delay);
            // BUYER restarts after delay (3 s) rather than nitice_delay (5 s), so the first notice
            // change after a resume comes sooner than the usual interval.
            mHandler.sendEmptyMessageDelayed(BUYER, delay);
            mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
        }
        if (MyApplication.instance.isLogin()) {
            ll_user_balance.setVisibility(View.VISIBLE);
            ll_user_login.setVisibility(View.GONE);
            getUserInfo();
            // Back in view after a login or a new account: the accounts are fetched again as in
            // findView, with isFast 0 so only the task counts load.
            if (isSendHander && !isHidden()) {
                isFast = 0;
                getBuyerData();
            }
        } else {
            // When logged out, onResume does not request home data; the logged-out load happens
            // only in onActivityCreated and on pull-down.
            ll_user_balance.setVisibility(View.GONE);
            ll_user_login.setVisibility(View.VISIBLE);
            tv_yesterday_income.setText("0.00");
            tv_today_income.setText("0.00");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_user_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.ll_qd:
                // isFastClickSlow suppresses repeated taps, so one burst of taps sends at most one
                // sign-in request.
                if (!com.quanozo.rqdr.tools.Tools.isFastClickSlow()) {
                    sign();
                }

                break;
            case R.id.tv_home_remind:
                // Opens the link of the notice currently shown (buyerIndex) only when that notice
                // has a non-empty second element.
                if (notices != null && notices.get(buyerIndex) != null && notices.get
                        (buyerIndex).size() > 1 && !com.quanozo.rqdr.tools.Tools.isEmpty
                        (notices.get(buyerIndex).get(1))) {
                    WebViewActivity.create(fa, "公告", com.quanozo.rqdr.tools.Tools
                            .getTextData(notices.get(buyerIndex).get(1)));
                }

                break;
            case R.id.ll_yqyj:
                startActivity(RecommendActivity2.class);
                break;
            case R.id.ll_level:
                if (MyApplication.instance.isLogin()) {
                    // taobaoCount comes from the last account fetch. With at least one account the
                    // task screen opens with taskType -1 and the current isVip; otherwise a dialog
                    // offers to add an account through button 1.
                    if (taobaoCount > 0) {
                        TaobaoTaskActivity.launch(fa, index, -1, uaid, isVip, uvip_name, uvip_integral, uvip_range, uvip_tqurl);
                    } else {
                        CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {
                            @Override
                            public void onClick(int whichButton) {
                                switch (whichButton) {
                                    case 1:
                                        startActivity(AddBuyerAccountActivity.class);
                                        break;

                                    default:
                                        break;
                                }
                            }

                        }, null, getResources().getString(R.string.prompt), getResources()
                                .getString(R.string.no_buyer_prompt), getResources().getString
                                (R.string.cancel),
                                getResources().getString(R.string.sure));
                    }
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.tv_bdtb:
                AddBuyerAccountActivity.launch(getActivity(), 0);
                break;
            case R.id.tv_bdwx:
                WebViewActivity.create(getActivity(), "绑定微信", bind_url);
                break;
            case R.id.tv_ckbz:
                WebViewActivity.create(getActivity(), getResources().getString(R.string.help_center), MyApplication.user.getString("help", ""));
                break;
            case R.id.tv_lqrw:
                // The "get tasks" entry uses taskType -1 with isVip 0, and isFast 1 makes the
                // account response open the task screen.
                isVip = 0;
                taskType = -1;
                index = "1";
                isFast = 1;
                getBuyerData();
                break;
            case R.id.tv_wcsd:
                // The hosting activity must be a HomeActivity, or this cast throws.
                HomeActivity homeActivity = (HomeActivity) getActivity();
                homeActivity.jumpFragment();
                break;
            // Category to taskType/isFast: cg 0/1, qt 1/2, ztc 2/3, jhs 3/4, tqg 4/5, tkl 5/6.
            // isFastClick drops a quick repeat tap, so only one account request is sent for it.
            case R.id.ll_cg_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 0;
                    isVip = 0;
                    index = "1";
                    isFast = 1;
                    getBuyerData();
                }
                break;
            case R.id.ll_qt_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 1;
                    index = "1";
                    isVip = 0;
                    isFast = 2;
                    getBuyerData();
                }
                break;
            case R.id.ll_ztc_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 2;
                    index = "1";
                    isFast = 3;
                    isVip = 0;
                    getBuyerData();
                }
                break;
            case R.id.ll_jhs_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 3;
                    index = "1";
                    isFast = 4;
                    isVip = 0;
                    getBuyerData();
                }
                break;
            case R.id.ll_tqg_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 4;
                    index = "1";
                    isFast = 5;
                    isVip = 0;
                    getBuyerData();
                }
                break;
            case R.id.ll_tkl_task:
                if (!com.quanozo.rqdr.tools.Tools.isFastClick()) {
                    taskType = 5;
                    index = "1";
                    isVip = 0;
                    isFast = 6;

                    getBuyerData();
                }
                break;
            case R.id.rl_bottom_flash:
                // Scrolls the content to the bottom; once the bottom is reached,
                // onScrollBottomListener hides this banner.
                sc_content.fullScroll(ScrollView.FOCUS_DOWN);
                break;

            // Uses the uaid and index left by the last account fetch without fetching again, and
            // dismisses VipTaskDialog once the screen is launched.
            case R.id.ll_tqrw:
                isVip = 1;
                if (taobaoCount > 0) {
                    TaobaoTaskActivity.launch(fa, index, -1, uaid, isVip, uvip_name, uvip_integral, uvip_range, uvip_tqurl);
                    VipTaskDialog.onDessmiss();
                } else {
                    CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 1:
                                    startActivity(AddBuyerAccountActivity.class);
                                    break;

                                default:
                                    break;
                            }
                        }

                    }, null, getResources().getString(R.string.prompt), getResources()
                            .getString(R.string.no_buyer_prompt), getResources().getString
                            (R.string.cancel),
                            getResources().getString(R.string.sure));
                }
                break;
            // Launches with isVip 2 without checking taobaoCount, so uaid may still be null if no
            // accounts have been loaded.
            case R.id.ll_xsrw:
                isVip = 2;
                TaobaoTaskActivity.launch(fa, index, -1, uaid, isVip, uvip_name, uvip_integral, uvip_range, uvip_tqurl);
                VipTaskDialog.onDessmiss();
                break;
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    private int page = 1;

    /**
     * Index in notices of the notice on screen; the handler advances it and onClick reads it to
     * find the link.
     */
    private int buyerIndex = 0;

    /**
     * 是否已开始发送Handler消息
     */
    private boolean isSendHander = false;

    /**
     * Bound to the main looper so its view updates run on the UI thread. Each timer case posts its
     * own next message, so every caller removes pending messages of a kind before posting one to
     * keep a single chain.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case AUTO:
                    // With zero or one banner the chain stops here and does not post AUTO again.
                    // setCurrentItem is given an ever-growing position, and the modulo in
                    // onPageSelected maps it back to a banner.
                    if (mvp_home != null && ads != null && ads.size() > 1) {
                        int index = mvp_home.getCurrentItem();
                        mvp_home.setCurrentItem(index + 1);
                        // 每隔3秒发送一个AUTO消息
                        mHandler.sendEmptyMessageDelayed(AUTO, delay);
                    }
                    break;
                case BUYER:
                    if (notices != null) {
                        // Wraps around: with 3 notices, index 2 becomes 3, which is reset to 0.
                        buyerIndex++;
                        if (buyerIndex >= notices.size()) {
                            buyerIndex = 0;
                        }
                        tv_home_remind.setText(notices.get(buyerIndex).get(0));
                        tv_home_remind.setAnimation(AnimationUtils.loadAnimation(fa, R.anim
                                .translate_up));
                        mHandler.sendEmptyMessageDelayed(BUYER, nitice_delay);
                    }
                    break;
                case UPDATE_INFO:
                    // Only schedules the next tick; this case does no other work.
                    mHandler.sendEmptyMessageDelayed(UPDATE_INFO, nitice_delay);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int
            positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // 改变小圆点状态
        setCurrentDot(position % ads.size());
    }

    /**
     * 设置当前选中的点
     *
     * @param currentPosition 当前点索引
     */
    private void setCurrentDot(int currentPosition) {
        // Exactly one dot, the one at currentPosition, gets the selected image; every other dot is
        // reset to normal.
        for (int i = 0; i < mDots.size(); i++) {
            if (i == currentPosition) {
                mDots.get(i).setImageResource(R.mipmap.dot_selected);
            } else {
                mDots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
    }

    @Override
    public void onSingleTouch(View v, int postion) {
        if (ads != null && ads.size() > 0) {
            DebugUtility.showLog("postion=" + (postion % ads.size()));
            int i = postion % ads.size();
            if (!Tools.getTextData(ads.get(i).getType()).equals("") && ads.get(i).getType().equals("1")
                    && !Tools.getTextData(ads.get(i).getLinks()).equals("")) {
                WebViewActivity.create(getActivity(), ads.get(i).getTitle(), ads.get(i).getLinks());
            }
        }
    }

    @Override
    public void onTouchDown() {
        // 触摸时停止自动轮播
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessage(STOP);
    }

    @Override
    public void onTouchUp() {
        // 延时恢复自动轮播
        mHandler.sendEmptyMessageDelayed(AUTO, delay);
    }

    /**
     * Bundle key under which create() stores the position argument.
     */
    final private static String POSITION = "position";
    HttpOnNextListener<BuyerAccountResult> buyerListener = new HttpOnNextListener<BuyerAccountResult>() {
        @Override
        public void onNext(BuyerAccountResult result) {
            if (result != null && result.getTaobao() != null) {
                // taobaoCount holds the number of buyer accounts; the click handlers treat
                // a value above 0 as "at least one account bound".
                taobaoCount = result.getTaobao().size();
                if (result.getTaobao().size() > 0) {
                    // Uses the saved buyerPosition when it is within range and falls back to the
                    // first account otherwise. For example, a saved position 2 with two accounts
                    // picks index 0.
                    uaid = result.getTaobao().get((MyApplication.userInfoSp.getInt("buyerPosition", 0) < result.getTaobao().size()) ? MyApplication.userInfoSp.getInt("buyerPosition", 0) : 0).getId();

                    // isFast is 0 for the automatic fetch and 1 to 6 after a task button, so only
                    // a user click launches the task screen, or asks for a login or an account.
                    // Task counts are loaded in both cases, using the chosen uaid.
                    if (isFast != 0) {
                        TaobaoTaskActivity.launch(fa, index, taskType, uaid, isVip, uvip_name, uvip_integral, uvip_range, uvip_tqurl);
                    }
                    getTaskNumData();
                } else if (isFast != 0) {
                    CommonDialog.showSheet(fa, new CommonDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                                case 1:
                                    startActivity(AddBuyerAccountActivity.class);
                                    break;

                                default:
                                    break;
                            }
                        }

                    }, null, getResources().getString(R.string.prompt), getResources()
                            .getString(R.string.no_buyer_prompt), getResources().getString
                            (R.string.cancel),
                            getResources().getString(R.string.sure));
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Builds a HomeFragment with the given position stored in its arguments.
     */
    public static Fragment create(int position) {
        Fragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(POSITION, position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
        page = 1;
        getData();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (MyApplication.instance.isLogin()) {
            switch (position) {
                case 0:
                    if (!Tools.isFastClick()) {
                        taskType = 0;
                        index = "1";
                        isFast = 1;
                        getBuyerData();
                    }
                    break;
                case 1:
                    if (!Tools.isFastClick()) {
                        taskType = 1;
                        index = "1";
                        isFast = 2;
                        getBuyerData();
                    }
                    break;
                case 2:
                    if (!Tools.isFastClick()) {
                        taskType = 2;
                        index = "1";
                        isFast = 3;
                        getBuyerData();
                    }
                    break;
                case 3:
                    if (!Tools.isFastClick()) {
                        taskType = 3;
                        index = "1";
                        isFast = 4;
                        getBuyerData();
                    }
                    break;
                case 4:
                    if (!Tools.isFastClick()) {
                        taskType = 4;
                        index = "1";
                        isFast = 5;
                        getBuyerData();
                    }
                    break;
                case 5:
                    if (!Tools.isFastClick()) {
                        taskType = 5;
                        index = "1";
                        isFast = 6;
                        getBuyerData();
                    }
                    break;
                default:
                    break;
            }
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * Value sent as the "type" parameter of the sign-in request.
     */
    private String type = "4";
    /**
     * Page value passed to the task screen; every path in this class sets it to "1".
     */
    private String index = "1";
    /**
     * Task category handed to the task screen: -1 from the level and "get tasks" entries, 0 to 5
     * from the category entries.
     */
    private int taskType = 0;
    /**
     * Id of the chosen buyer account; it is null until the first account response and is then sent
     * with the task-count request and to the task screen.
     */
    private String uaid;
    /**
     * 0 for the regular entries, 1 and 2 for the two VIP entries, and otherwise the server's uvip
     * from user info.
     */
    private int isVip = 0;
    private int isFast;

    /**
     * Number of buyer accounts from the last fetch; 0 before any fetch, so the level and VIP
     * entries prompt for an account until one is loaded.
     */
    private int taobaoCount = 0;

    /**
     * Logged in: requests the buyer accounts. Logged out: opens login only for a user-triggered
     * fetch (isFast nonzero) and does nothing for the automatic one.
     */
    private void getBuyerData() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<BuyerAccountResult> api = new SimpleApi<BuyerAccountResult>(buyerListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    return methods.getAccount(HttpPrarmsUtils.create().getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        } else if (isFast != 0) {
            startActivity(LoginActivity.class);
        }
    }

    HttpOnNextListener<SignResult> signListener = new HttpOnNextListener<SignResult>() {
        // Refreshes user info, and through it home data, so the new balance shows, then opens the
        // sign-in dialog with the awarded amount and mode "1".
        @Override
        public void onNext(SignResult result) {
            getUserInfo();
            QiandaoDialog.showSheet(getContext(), new QiandaoDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {

                }

            }, null, com.quanozo.rqdr.tools.Tools.getPositiveFormatMoney(result.getData().getMoney()), "1");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            String info = e.getError();
            // Error code 160 opens the same dialog with an empty amount and mode "0" instead of a
            // toast.
            if (e.getCode() == 160) {
                QiandaoDialog.showSheet(getContext(), new QiandaoDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {

                    }

                }, null, "", "0");
            } else {
                ToastUtils.showToast(info);
            }
        }
    };

    /**
     * Sends the sign-in request with the fixed type, or opens login when the user is logged out.
     */
    private void sign() {
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<SignResult> api = new SimpleApi<SignResult>(signListener, (RxAppCompatActivity) getActivity()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    build.addParam("type", type);
                    return methods.sign(build.getParms());
                }
            };
            manager.doHttpDeal(api, fa);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    @Override
    public void onScrollChange(MyScrollView view, int x, int y, int oldx, int oldy) {
        if (checkIsVisible(getContext(), tv_is_look)) {
            rl_bottom_flash.setVisibility(View.GONE);
        }
    }

    @Override
    public void onScrollBottomListener() {
        rl_bottom_flash.setVisibility(View.GONE);
    }

    @Override
    public void onScrollTopListener() {
        rl_bottom_flash.setVisibility(View.VISIBLE);
    }

    /**
     * 判断界面控件是否可见
     *
     * @param context
     * @param view    控件
     * @return 是否可见
     */
    public static Boolean checkIsVisible(Context context, View view) {
        // getLocalVisibleRect overwrites the screen-sized rect with the part of the view that is
        // visible and returns whether any part is visible; that result is returned as is.
        int screenWidth = getScreenMetrics(context).x;
        int screenHeight = getScreenMetrics(context).y;
        Rect rect = new Rect(0, 0, screenWidth, screenHeight);
        int[] location = new int[2];
        view.getLocationInWindow(location);
        if (view.getLocalVisibleRect(rect)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 获取当前屏幕的尺寸
     *
     * @param context
     * @return 返回点对象，（x，y）是屏幕的分辨率
     */
    public static Point getScreenMetrics(Context context) {
        // Width and height come from the resources' display metrics, in pixels.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int w_screen = dm.widthPixels;
        int h_screen = dm.heightPixels;
        return new Point(w_screen, h_screen);
    }

    /**
     * 任务数量监听
     */
    private HttpOnNextListener<TaskNumberResult> homeNumListener = new HttpOnNextListener<TaskNumberResult>() {
        @Override
        public void onNext(TaskNumberResult result) {
            tv_cg_task.setText((result.getData().getZc().getCg() + "个"));
            tv_ztc_task.setText(result.getData().getZc().getZtc() + "个");
            tv_tkl_task.setText(result.getData().getZc().getTkl() + "个");
            tv_jhs_task.setText(result.getData().getZc().getJhs() + "个");
            tv_tqg_task.setText(result.getData().getZc().getTqg() + "个");
            tv_qt_task.setText(result.getData().getZc().getQt() + "个");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
        }
    };

    private void getTaskNumData() {
        // Skips the request when the fragment has no context, for example when the account
        // response arrives after detachment. The context must be an RxAppCompatActivity for the
        // cast below.
        if (getContext() != null) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<TaskNumberResult> api = new SimpleApi<TaskNumberResult>(homeNumListener, (RxAppCompatActivity) getContext()) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("index"));
                    DebugUtility.showLog("index:" + Tools.getDomain("index"));
                }

                @Override
                protected Observable<TaskNumberResult> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                    // Counts are requested for the account picked in buyerListener.
                    build.addParam("uaid", uaid);
                    return methods.taskNumber(build.getParms());
                }
            };
            manager.doHttpDeal(api, getContext());
        }

    }

    /**
     * While the fragment is resumed, a "jumpHost" broadcast whose jumpType is "home" shows the
     * bottom banner again.
     */
    BroadcastReceiver myReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //获取判断标识
            String msg = intent.getStringExtra("jumpType");
            if ("home".equals(msg)) {
                rl_bottom_flash.setVisibility(View.VISIBLE);
            }
        }
    };




}
