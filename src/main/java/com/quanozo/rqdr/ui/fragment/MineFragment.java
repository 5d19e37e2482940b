/*
 * Builds the account ("mine") screen: a banner carousel with indicator dots, the user's profile
 * and balance, and a grid of entries that open other activities. onCreateView inflates and wires
 * the layout once and caches it, and each onResume refetches the banners and, when logged in, the
 * user info. Each request goes through HttpManager as a SimpleApi whose result lands in one of
 * three HttpOnNextListener fields, which then update the views. An application-wide observable
 * triggers refetches of the user info, and a main-looper Handler advances the carousel every three
 * seconds, paused while the pager is touched.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.ViewPagerAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.PayLinkResult;
import com.quanozo.rqdr.bean.result.SlideShowResult;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.BindingAccountActivity;
import com.quanozo.rqdr.ui.activity.CashManagerActivity;
import com.quanozo.rqdr.ui.activity.ChargeInfoActivity;
import com.quanozo.rqdr.ui.activity.CreditActivity;
import com.quanozo.rqdr.ui.activity.LoginActivity;
import com.quanozo.rqdr.ui.activity.MoneyChartsActivity;
import com.quanozo.rqdr.ui.activity.RecommendActivity2;
import com.quanozo.rqdr.ui.activity.SettingActivity;
import com.quanozo.rqdr.ui.activity.UserInfoActivity;
import com.quanozo.rqdr.ui.activity.WebViewActivity;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.quanozo.rqdr.view.AnimationTextView;
import com.quanozo.rqdr.view.MyViewPager;
import com.quanozo.rqdr.view.RoundImageView;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 我的界面
 */
@SuppressLint("ValidFragment")
public class MineFragment extends BaseFragment implements Observer, View.OnClickListener,
        ViewPager.OnPageChangeListener, MyViewPager.OnSingleTouchListener {

    RoundImageView iv_user_image;
    LinearLayout ll_user_content;
    LinearLayout ll_user_info;

    LinearLayout ll_recommend_pag;
    LinearLayout ll_charge_info, ll_cash_manager;

    TextView tv_qq_qun;
    TextView tv_login_btn, tv_user_money_count;
    TextView tvUserName;

    AnimationTextView tv_money_charts, tv_binding_account, tv_help_center;

    //轮播图
    private MyViewPager mvp_home;
    private ViewPagerAdapter mViewPagerAdp;
    private ArrayList<ImageView> mImageViews;
    private android.os.Handler mHandler;
    /**
     * What code for the self-repeating carousel message; the Handler in the instance initializer
     * reschedules it.
     */
    private static final int AUTO = 0;
    protected static final int STOP = 1;
    /**
     * Milliseconds between automatic page turns, also used as the pause after a touch is released.
     */
    private final long delay = 3000;
    /**
     * Indicator dot views, rebuilt by initDots so that their count matches the current banner
     * count.
     */
    private ArrayList<ImageView> mDots;
    /**
     * Second set of banner images, built in parallel with mImageViews from the same banner list;
     * both are handed to the adapter.
     */
    private ArrayList<ImageView> mImageCopy;
    //间隔像素
    private int padding;
    //指示圆点的大小
    private int newWidth;
    private int width;
    /**
     * Banner list from the last slideshow response; every pager-position-to-banner mapping takes
     * the position modulo its size.
     */
    private ArrayList<SlideShowResult.DataBean> ads;
    private String openid;
    private String isBond;
    private String wk_qq;
    private boolean isAlipayEmpty;

    private ImageView iv_setting_btn;

    /**
     * Root view kept across onCreateView calls, so the layout is inflated and wired only once per
     * fragment instance.
     */
    private View view;

    /**
     * Reuses the cached root when it exists and registers this fragment as an observer of the
     * shared user info on every call.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ButterKnife.inject(getActivity());
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_mine_content, container,
                    false);
            // Dot size and spacing scale with the screen width against a 1080-pixel design width.
            // With a 720-pixel screen the ratio is 0.666667, so the dot is (int)(0.666667*17) = 11
            // px and the padding is (int)(0.666667*9) = 6 px.
            width = getResources().getDisplayMetrics().widthPixels;
            //指示圆点的大小height=width
            newWidth = (int) (divideWidth(width, 1080, 6) * 17);
            //间隔像素
            padding = (int) (divideWidth(width, 1080, 6) * 9);
            setOnclick();
        } else {
            // A View can have only one parent, so the cached root is detached from its previous
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        // Must be balanced by deleteObserver in onDestroy, or the shared observable keeps calling
        // update on this fragment.
        MyApplication.instance.userInfo.addObserver(this);
        return view;
    }

    // 屏幕宽度与图片宽度之比，保留 retainValue 位小数
    public double divideWidth(int screenWidth, int picWidth, int retainValue) {
        // Going through BigDecimal rounds the quotient HALF_UP to exactly retainValue decimal
        // places instead of carrying a binary double error into the pixel maths.
        BigDecimal screenBD = new BigDecimal(Double.toString(screenWidth));
        BigDecimal picBD = new BigDecimal(Double.toString(picWidth));
        return screenBD.divide(picBD, retainValue, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * Looks up every view and attaches listeners; must run after view is inflated, and the other
     * methods read these fields without null checks.
     */
    public void setOnclick() {
        mvp_home = (MyViewPager) view.findViewById(R.id.mvp_home);
        ll_user_info = (LinearLayout) view.findViewById(R.id.ll_user_info);
        iv_user_image = (RoundImageView) view.findViewById(R.id.iv_user_image);
        ll_user_content = (LinearLayout) view.findViewById(R.id.ll_user_content);
        iv_setting_btn = (ImageView) view.findViewById(R.id.iv_setting_btn);
        ll_charge_info = (LinearLayout) view.findViewById(R.id.ll_charge_info);
        ll_cash_manager = (LinearLayout) view.findViewById(R.id.ll_cash_manager);
        ll_recommend_pag = (LinearLayout) view.findViewById(R.id.ll_recommend_pag);

        tv_money_charts = (AnimationTextView) view.findViewById(R.id.tv_money_charts);
        tv_binding_account = (AnimationTextView) view.findViewById(R.id.tv_binding_account);
        tv_help_center = (AnimationTextView) view.findViewById(R.id.tv_help_center);
        tv_login_btn = (TextView) view.findViewById(R.id.tv_login_btn);
        tv_qq_qun = (TextView) view.findViewById(R.id.tv_qq_qun);
        tv_user_money_count = (TextView) view.findViewById(R.id.tv_user_money_count);
        tvUserName = (TextView) view.findViewById(R.id.tv_user_name);
        // This fragment gets page changes to move the selected dot, and single taps or touch
        // up/down to open banner links and to pause or resume auto paging.
        mvp_home.setOnPageChangeListener(this);
        mvp_home.setOnSingleTouchListener(this);
        mvp_home.setFocusable(true);
        mvp_home.setFocusableInTouchMode(true);
        mvp_home.requestFocus();
        // The login button is not wired here; onResume attaches its listener only while the user
        // is logged out.
        ll_user_info.setOnClickListener(this);
        ll_charge_info.setOnClickListener(this);
        ll_cash_manager.setOnClickListener(this);
        ll_recommend_pag.setOnClickListener(this);

        tv_money_charts.setOnClickListener(this);
        tv_binding_account.setOnClickListener(this);
        tv_help_center.setOnClickListener(this);
        iv_setting_btn.setOnClickListener(this);
        tv_qq_qun.setOnClickListener(this);
    }

    //用户信息数据返回
    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {
        // Fills the profile area and stores the fields later clicks need: wk_qq is copied by the
        // QQ group entry.
        @Override
        public void onNext(UserInfoResult result) {
            // Whether an Alipay account is set, from the response data.
            isAlipayEmpty = Tools.isEmpty(result.getData().getAlipay());
            openid = Tools.getTextData(result.getOpenid());
            isBond = result.getData().getIs_bond();
            // Shows a fixed "nickname not filled in" label when the username text is empty.
            tvUserName.setText(Tools.getTextData(result.getData().getUsername()).equals("") ? "未填写昵称" : Tools.getTextData(result.getData().getUsername()));
            tv_user_money_count.setText(Tools.getTextData(result.getData().getMoney()));
            // Html.fromHtml renders the group number in blue after the plain label.
            tv_qq_qun.setText(Html.fromHtml("达人粉丝QQ群:<font color='#2EABFE'>" + Tools.getTextData(result.getWk_qq()) + "</font>"));
            wk_qq = Tools.getTextData(result.getWk_qq());
            GlideUtils.LoadHeadImage(Tools.getTextData(result.getData().getPic()), iv_user_image);
        }

        @Override
        public void onError(ErrorInfo e) {
            // Failures only show the error text; the previously shown values stay.
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };


    @Override
    public void onResume() {
        super.onResume();
        // Banners are refetched on every resume, whether or not the user is logged in.
        getSlideShowData();

        // Login state decides which block is visible: the profile content or the login button.
        if (MyApplication.instance.isLogin()) {
            ll_user_content.setVisibility(View.VISIBLE);
            tv_login_btn.setVisibility(View.GONE);
            getUserInfo();
        } else {
            ll_user_content.setVisibility(View.GONE);
            tv_login_btn.setVisibility(View.VISIBLE);
            tv_login_btn.setOnClickListener(this);
        }

    }

    /**
     * Requests the current user's profile with progress shown against the "personal" domain; the
     * result is delivered to userListener. getActivity() must be a RxAppCompatActivity or the cast
     * throws.
     */
    private void getUserInfo() {
        HttpManager manager = HttpManager.getInstance();
        // The anonymous SimpleApi supplies the request settings in init and picks the service call
        // in getApiService.
        SimpleApi<UserInfoResult> api = new SimpleApi<UserInfoResult>(userListener, (RxAppCompatActivity) getActivity()) {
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
        // Called from onResume when logged in and from update on the observed events.
        manager.doHttpDeal(api, fa);
    }

    /**
     * Intentionally empty: loading is driven by onResume rather than by the base class's lazy-load
     * hook.
     */
    @Override
    protected void lazyLoad() {

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the application-wide user info object from notifying this destroyed fragment.
        MyApplication.instance.userInfo.deleteObserver(this);
        // Drops any pending auto-page message so the Handler does not move the pager after
        // destruction.
        mHandler.removeMessages(AUTO);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Only the "add_tcj" and "logout" notifications trigger a profile refetch; all other
        // payloads are ignored.
        if (data.equals("add_tcj") || data.equals("logout")) {
            getUserInfo();
        }
    }

    //支付链接数据返回
    HttpOnNextListener<PayLinkResult> payListener = new HttpOnNextListener<PayLinkResult>() {
        @Override
        public void onNext(PayLinkResult result) {
            // A null or empty link means nothing to open, so the response is silently ignored.
            if (result.getData() != null && !result.getData().equals("")) {
                Intent intent = new Intent();
                intent.setClass(fa, CreditActivity.class);
                // The credit page receives its toolbar and title colors plus the target URL as
                // string extras.
                intent.putExtra("navColor", "#EF3B3E");
                intent.putExtra("titleColor", "#FFFFFF");
                intent.putExtra("url", result.getData());
                startActivity(intent);
                // The fade transition is applied right after startActivity, so it takes effect on
                // this launch.
                fa.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    private void toWithdrawals(String pwd) {

        // The withdrawal request is sent only when logged in; otherwise the call does nothing.
        if (MyApplication.instance.isLogin()) {
            getWithdrawalsData(pwd);
        }
    }

    //网络请求
    private void getWithdrawalsData(final String pwd) {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<PayLinkResult> api = new SimpleApi<PayLinkResult>(payListener, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The pay password is RC4-encrypted with a fixed key and then Base64-encoded
                // before it is sent as pay_password; payListener opens the returned link.
                build.addParam("pay_password", EncryptUtils.encryptToBase64(EncryptUtils.encryptRC4Byte(pwd, "RC4_KEY_PLACEHOLDER")));
                return methods.getPayLinkUrl(build.getParms());
            }
        };
        manager.doHttpDeal(api, fa);
    }

    //点击事件处理
    @Override
    public void onClick(View view) {

        // Every entry except the help center first checks login; when logged out it reveals the
        // login button, opens LoginActivity and returns without opening the target.
        switch (view.getId()) {

            case R.id.ll_cash_manager:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(CashManagerActivity.class);
                break;
            case R.id.tv_login_btn:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(LoginActivity.class);
                break;
            case R.id.iv_setting_btn:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(SettingActivity.class);
                break;

            case R.id.ll_user_info:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(UserInfoActivity.class);
                break;
            case R.id.ll_charge_info:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(ChargeInfoActivity.class);
                break;
            case R.id.ll_recommend_pag:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(RecommendActivity2.class);
                break;
            case R.id.tv_money_charts:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(MoneyChartsActivity.class);
                break;
            case R.id.tv_binding_account:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(BindingAccountActivity.class);
                break;
            case R.id.tv_help_center:
                // The help page URL is read from the stored "help" value in MyApplication.user; no
                // login is needed.
                WebViewActivity.create(getActivity(), getResources().getString(R.string.help_center), MyApplication.user.getString("help", ""));
                break;
            case R.id.tv_qq_qun:
                if (!MyApplication.instance.isLogin()) {
                    tv_login_btn.setVisibility(View.VISIBLE);
                    startActivity(LoginActivity.class);
                    return;
                }
                // Copies the QQ group number saved by the last user info response.
                Tools.copyLink(getContext(), wk_qq);
                ToastUtils.showToast("复制成功");
                break;
        }
    }

    //轮播图数据返回
    HttpOnNextListener<SlideShowResult> slideShowListener = new HttpOnNextListener<SlideShowResult>() {
        @Override
        public void onNext(SlideShowResult result) {
            // Logs the first banner URL only when the list is non-empty, since get(0) would throw
            // on an empty list.
            if (!result.getData().isEmpty()) {
                DebugUtility.showLog("-------slideshow---------" + result.getData().get(0).getPic_url());
            }
            // initData rebuilds the dots and image lists only when the response has at least one
            // banner.
            initData(result);

            // The first result sets the adapter and later results only notify it of the rebuilt
            // lists.
            if (mViewPagerAdp == null) {
                mViewPagerAdp = new ViewPagerAdapter(fa, mImageViews, mImageCopy);
                mvp_home.setAdapter(mViewPagerAdp);
                mvp_home.setOffscreenPageLimit(1);
            } else {
                mViewPagerAdp.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            DebugUtility.showLog(e.getCode() + "----code---------");
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 获取轮播图的数据
     **/
    private void getSlideShowData() {
        // Fetches the banner list with progress shown against the "personal" domain;
        // slideShowListener receives it.
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<SlideShowResult> api = new SimpleApi<SlideShowResult>(slideShowListener, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return methods.getSlideShow(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, fa);
    }


    //滑动到下一页时设置小圆点的位置, 处理当前点
    private void setCurrentDot(int currentPosition) {
        // Marks exactly the dot at currentPosition as selected; an index outside the list leaves
        // every dot normal.
        for (int i = 0; i < mDots.size(); i++) {
            if (i == currentPosition) {
                mDots.get(i).setImageResource(R.mipmap.dot_selected);
            } else {
                mDots.get(i).setImageResource(R.mipmap.dot_normal);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Maps the pager position onto a banner index; with three banners, position 7 selects dot
        // 1.
        setCurrentDot(position % ads.size());
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 轮播图各个item点击事件
     */
    @Override
    public void onSingleTouch(View v, int postion) {
        // Taps before any banner data has arrived are ignored.
        if (ads != null && ads.size() > 0) {
            DebugUtility.showLog("postion=" + postion % ads.size());
            // Same modulo mapping as onPageSelected, so position 5 with two banners opens banner
            // 1.
            int i = postion % ads.size();

            // Banners without a link do nothing on tap.
            if (!Tools.getTextData(ads.get(i).getLinks()).equals("")) {
                WebViewActivity.create(getActivity(), ads.get(i).getTitle(), ads.get(i).getLinks());
            }

        }

    }

    @Override
    public void onTouchDown() {
        // 停止消息的发送
        mHandler.removeMessages(AUTO);
        // Removing the pending AUTO message pauses auto paging while the finger is down; onTouchUp
        // reschedules it after the full delay.
        mHandler.sendEmptyMessage(STOP);
    }

    /**
     * Restarts auto paging one delay after the touch ends instead of turning the page at once.
     */
    @Override
    public void onTouchUp() {
        // 重新发送消息
        mHandler.sendEmptyMessageDelayed(AUTO, delay);
    }

    private void initData(SlideShowResult result) {
        // A null result or an empty banner list leaves the dots, images and pager as they were.
        if (result != null && result.getData().size() > 0) {
            initDots(result.getData().size());
            initViewPager(result.getData());
        }
    }


    // 根据轮播图的张数设置点
    private void initDots(int size) {
        // Dot views are recreated on every load so that a changed banner count never leaves stale
        // dots.
        if (mDots == null) {
            mDots = new ArrayList<ImageView>();
        } else {
            mDots.clear();
        }
        LinearLayout ll_mine_dots = (LinearLayout) view.findViewById(R.id.ll_mine_dots);
        // Clears the container before re-adding, or repeated loads would stack extra dots.
        ll_mine_dots.removeAllViews();
        for (int i = 0; i < size; i++) {
            ImageView iv = new ImageView(fa);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(newWidth, newWidth);
            lp.leftMargin = padding;
            lp.rightMargin = padding;
            lp.topMargin = padding;
            lp.bottomMargin = padding;
            iv.setLayoutParams(lp);
            // The first dot starts selected to match the pager's initial page.
            if (i == 0) {
                iv.setImageResource(R.mipmap.dot_selected);
            } else {
                iv.setImageResource(R.mipmap.dot_normal);
            }
            mDots.add(iv);
            ll_mine_dots.addView(iv);
        }
    }

    private void initViewPager(ArrayList<SlideShowResult.DataBean> banners) {
        // ads must be set before paging resumes, because the Handler, onPageSelected and
        // onSingleTouch all read its size.
        ads = banners;
        if (mImageViews == null) {
            mImageViews = new ArrayList<>();
        } else {
            mImageViews.clear();
        }
        //加载数据
        for (SlideShowResult.DataBean bannerList : banners) {
            // One ImageView per banner, stretched to fill and loaded by GlideUtils over a white
            // background.
            ImageView iv = new ImageView(fa);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageViews.add(iv);
        }
        // The second list is cleared and refilled the same way, so both lists always hold the same
        // number of items in banner order.
        if (mImageCopy == null) {
            mImageCopy = new ArrayList<ImageView>();
        } else {
            mImageCopy.clear();
        }
        for (SlideShowResult.DataBean bannerList : banners) {
            ImageView iv = new ImageView(fa);
            iv.setBackgroundColor(getResources().getColor(R.color.white));
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            GlideUtils.LoadBigImage(bannerList.getPic_url(), iv);
            mImageCopy.add(iv);
        }

        // Creates the adapter on the first load; later loads notify it that the shared lists were
        // refilled.
        if (mViewPagerAdp == null) {
            mViewPagerAdp = new ViewPagerAdapter(fa, mImageViews, mImageCopy);
            mvp_home.setAdapter(mViewPagerAdp);
            mvp_home.setOffscreenPageLimit(1);
        } else {
            mViewPagerAdp.notifyDataSetChanged();
        }
        // Removing first keeps only one AUTO message queued; otherwise every reload would add
        // another loop and paging would speed up.
        mHandler.removeMessages(AUTO);
        mHandler.sendEmptyMessageDelayed(AUTO, delay);


        DisplayMetrics dm = new DisplayMetrics();
        fa.getWindowManager().getDefaultDisplay().getMetrics(dm);
    }

    {
        // 轮播图自动翻页
        mHandler = new android.os.Handler(Looper.getMainLooper()) {
            // Handles AUTO by moving to the next page and queueing the next AUTO, which forms a
            // loop with the delay between steps.
            @Override
            public void dispatchMessage(android.os.Message msg) {
                switch (msg.what) {
                    case AUTO:
                        // With no pager, no banners or a single banner the loop stops, because
                        // nothing re-queues AUTO.
                        if (mvp_home != null && ads != null && ads.size() > 1) {
                            int index = mvp_home.getCurrentItem();
                            // Steps forward by one position; the page index grows without wrap
                            // here, and banner lookups take it modulo the banner count.
                            mvp_home.setCurrentItem(index + 1);
                            // The loop continues only while the condition above holds, and
                            // onTouchDown or onDestroy break it by removing AUTO.
                            mHandler.sendEmptyMessageDelayed(AUTO, delay);
                        }
                        break;

                }
            }
        };
    }
}
