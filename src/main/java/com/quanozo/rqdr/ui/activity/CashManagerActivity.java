/*
 * Shows the user's withdrawable balance and WeChat binding, lets them pick or fill in an amount,
 * and submits a WeChat withdrawal guarded by a payment password. onCreate binds the views,
 * subscribes to the application's user info observable and starts two requests: user info fills
 * the balance, binding state and openid, while the cash rules fill the amount grid and seed the
 * static money field. Taps on the grid or the all-cash button overwrite money, and the withdraw
 * button checks binding, balance and password state before asking for the password and calling
 * toWithdrawals. WeChat authorization comes back through handleMessage, which updates the view and
 * calls bindWX.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.CashMoneyAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.bean.result.JiangLiGuiZeResult;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.CommonDialog;
import com.quanozo.rqdr.dialog.PaymentPasswordDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.view.AnimationTextView;
import com.quanozo.rqdr.view.NonScrollGridView;
import com.mob.tools.utils.UIHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Observer;

import rx.Observable;

public class CashManagerActivity extends BaseFragmentActivity implements Observer,Handler.Callback {

    @InjectView(R.id.iv_top_common_return)
    ImageView ivTopCommonReturn;
    @InjectView(R.id.tv_top_common_title)
    TextView tvTopCommonTitle;
    @InjectView(R.id.tv_top_common_right)
    TextView tvTopCommonRight;
    @InjectView(R.id.tv_alipay_name)
    TextView tvAlipayName;
    @InjectView(R.id.tv_alipay_account)
    TextView tvAlipayAccount;
    @InjectView(R.id.et_amount)
    EditText etAmount;
    @InjectView(R.id.btn_all_cash)
    AnimationTextView btnAllCash;
    @InjectView(R.id.tv_total_amount)
    TextView tvTotalAmount;
    @InjectView(R.id.btn_to_cash)
    AnimationTextView btnToCash;
    @InjectView(R.id.tv_cash_rule)
    TextView tvCashRule;

    @InjectView(R.id.tv_cash_jilu)
    TextView tv_cash_jilu;
    @InjectView(R.id.gv_content)
    NonScrollGridView gv_content;
    @InjectView(R.id.iv_type)
    ImageView iv_type;
    @InjectView(R.id.tv_to_bind)
    TextView tv_to_bind;
    /**
     * URL for the binding page opened by tv_to_bind, taken from the user info response.
     */
    private String bind_url;

    private CashMoneyAdapter adapter;
    /**
     * Compared with the string "true" before a withdrawal; any other value, including null before
     * user info arrives, sends the user to SetPayPasswordActivity instead.
     */
    private String isBond;
    /**
     * Empty or null means no WeChat account is bound; set from user info and again after WeChat
     * authorization in handleMessage.
     */
    private String openid;

    private int selectorPosition;
    /**
     * Amount submitted by the withdraw button, kept as text. It is static, so every instance
     * shares it; the first cash rule option, a grid tap and the all-cash button each overwrite it,
     * and the last writer wins.
     */
    public static String money="0";
    /**
     * Message code posted to handler to close the activity after a successful withdrawal.
     */
    public static final int TO_FINISH=3;

    private String wx_name="";
    private String wx_openid="";


    /**
     * ButterKnife.inject must run before any field access below, since the view fields are null
     * until then. The observer is registered before the requests so a password change reported
     * later still refreshes user info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_manager);
        ButterKnife.inject(this);

        ivTopCommonReturn.setVisibility(View.VISIBLE);
        tvTopCommonTitle.setText(getString(R.string.cash_manager));

        MyApplication.instance.userInfo.addObserver(this);

        getUserInfo();
        getCashRuleData();
    }

    /**
     * Does nothing when logged out, leaving balance, openid and isBond unset. The request goes to
     * the "personal" domain with the common parameters only.
     */
    private void getUserInfo() {
        if (!MyApplication.instance.isLogin())
            return;
        HttpManager manager = HttpManager.getInstance();
        SimpleApi api = new SimpleApi<UserInfoResult>(userListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods){
                return methods.getUserInfo(HttpPrarmsUtils.create().getParms());
            }
        };

        manager.doHttpDeal(api, this);
    }

    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {

        @Override
        public void onNext(UserInfoResult result) {
            // isBond is stored even when no openid exists, so the password check in onClick works
            // once binding completes.
            isBond=result.getData().getIs_bond();
            openid = Tools.getTextData(result.getOpenid());
            // A missing or empty openid shows the bind link and the unbound icon; otherwise the
            // name and a masked openid are shown.
            if(result.getOpenid()==null||result.getOpenid().equals("")){
                tv_to_bind.setVisibility(View.VISIBLE);
                iv_type.setBackgroundResource(R.mipmap.weibangding);
            }else{
                tv_to_bind.setVisibility(View.GONE);
                iv_type.setBackgroundResource(R.mipmap.yibangding);
                // An empty username is replaced by a fixed placeholder text.
                tvAlipayName.setText(Tools.getTextData(result.getData().getUsername()).equals("")?"未知":Tools.getTextData(result.getData().getUsername()));
                tvAlipayAccount.setText(getShortOpenid(result.getOpenid()));
            }
            bind_url=Tools.getTextData(result.getBind_url());
            // A blank money value is shown as "0" after formatting, so the parse in onClick has a
            // number to read.
            tvTotalAmount.setText(Tools.getFormatMoney(Tools.getTextData(result.getData().getMoney()).equals("") ? "0" : Tools.getTextData(result.getData().getMoney())));

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());

        }
    };

    @OnClick({R.id.btn_all_cash, R.id.btn_to_cash,R.id.tv_cash_jilu,R.id.iv_top_common_return,R.id.tv_to_bind})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_to_bind:
                WebViewActivity.create(this,"绑定微信",bind_url);
                break;
            case R.id.btn_all_cash:
                // The displayed total is parsed back to decide; for a total of 12.5 the edit field
                // is filled with it, money becomes "12.5" and the cursor is put after the last
                // character.
                if (Float.parseFloat(tvTotalAmount.getText().toString().trim()) > 0) {
                    etAmount.setFocusable(true);
                    etAmount.setText(tvTotalAmount.getText().toString().trim());
                    money = tvTotalAmount.getText().toString().trim();
                    etAmount.setSelection(tvTotalAmount.getText().toString().trim().length());

                } else {
                    ToastUtils.showToast("金额不足以提现");


                }
                break;
            case R.id.btn_to_cash:
                // Without a bound openid, the dialog's second choice (index 1) starts WeChat
                // authorization and index 0 just closes it.
                if(openid==null||openid.equals("")){
                    CommonDialog.showSheet(this, new CommonDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int which) {

                            switch (which) {
                                case 0:
                                    break;
                                case 1:
                                    loginWX();
                                    break;
                            }

                        }
                    }, null, getResources().getString(R.string.prompt), getResources().getString(R.string.no_wx_prompt),
                            getResources().getString(R.string.cancel), getResources().getString(R.string.sure));

                } else {
                    // money is compared, not the edit field's text; with money "50" and a total of
                    // "30.00" the check fails, the field gets focus and a toast explains why.
                    if (Float.parseFloat(money) > Float.parseFloat(tvTotalAmount.getText().toString().trim())) {
                        etAmount.requestFocus();
                        ToastUtils.showToast(getResources().getString(R.string.input_withdrawals_big));
                    } else {
                        if(isBond!=null&&isBond.equals("true")){
                            // isFastClick filters repeated taps so only one password dialog opens.
                            // Only the exact strings "" and "0" are rejected below, so "0.00"
                            // passes this check.
                            if (!Tools.isFastClick()) {
                                if (!money.equals("") && !money.equals("0")) {
                                    PaymentPasswordDialog.showSheet(this, new PaymentPasswordDialog.OnActionSheetSelected() {
                                        @Override
                                        public void onClick(String pwd) {
                                            // The password from the dialog and the current static
                                            // money are sent together; money is read at the moment
                                            // the dialog returns.
                                            toWithdrawals(pwd, money);
                                        }

                                    });
                                } else {
                                    ToastUtils.showToast(this, "提现金额不能为0");
                                }
                            }
                        }else{
                            CommonDialog.showSheet(this, new CommonDialog.OnActionSheetSelected() {
                                @Override
                                public void onClick(int which) {

                                    switch (which) {
                                        case 0:
                                            break;
                                        case 1:
                                            startActivity(SetPayPasswordActivity.class);

                                            break;
                                    }

                                }
                            }, null, getResources().getString(R.string.prompt), getResources().getString(R.string.no_paypassword_prompt),
                                    getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
                        }
                    }
                }
                break;
            case R.id.tv_cash_jilu:
                startActivity(CashRecordListActivity.class);
                break;
            case R.id.iv_top_common_return:
                finish();
                break;

        }
    }

    /**
     * Sends the amount and the encrypted payment password to wxcash on the "personal" domain.
     * Nothing is sent when logged out, and the result arrives in withdrawalsListener.
     */
    private void toWithdrawals(final String pwd, final String money) {
        if (!MyApplication.instance.isLogin())
            return;
        HttpManager manager = HttpManager.getInstance();
        SimpleApi api = new SimpleApi<Result>(withdrawalsListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                builder.addParam("money", money);
                // The password is RC4-encrypted with the constant key literal and the bytes are
                // Base64-encoded before being added as pay_password.
                builder.addParam("pay_password", EncryptUtils.encryptToBase64(EncryptUtils.encryptRC4Byte(pwd, "RC4_KEY_PLACEHOLDER")));
                return methods.wxcash(builder.getParms());
            }
        };

        manager.doHttpDeal(api, this);
    }


    HttpOnNextListener<Result> withdrawalsListener = new HttpOnNextListener<Result>() {

        @Override
        public void onNext(Result result) {
            ToastUtils.showToast(result.getInfo());
            // The activity closes 2000 ms after success, which leaves the server's message visible
            // before finish runs through handler.
            handler.sendEmptyMessageDelayed(TO_FINISH, 2000);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());

        }
    };


    /**
     * Only TO_FINISH is handled; other codes are ignored.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case TO_FINISH:
                    finish();
                    break;
            }
        }
    };

    /**
     * Called by the application's user info observable; the "set_password" notification refetches
     * user info so isBond reflects a newly set payment password.
     */
    @Override
    public void update(java.util.Observable observable, Object o) {
        if (o.equals("set_password")) {
            getUserInfo();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the application-wide observable no longer holds or calls back into this
        // destroyed activity.
        MyApplication.instance.userInfo.deleteObserver(this);
    }


    private HttpOnNextListener<JiangLiGuiZeResult> cashRuleListener = new HttpOnNextListener<JiangLiGuiZeResult>() {

        @Override
        public void onNext(JiangLiGuiZeResult result) {
            DebugUtility.showLog("我想提现" + result.getStatus() + "----" + result.getData().getWxtx_min_money() + "----" + result.getData().getWxtx_option());

            ArrayList<String> optionMoney = result.getData().getWxtx_option();
            // The first option becomes the default amount, so a withdrawal without a grid tap
            // submits that value.
            money = Tools.getNumberData(optionMoney.get(0));

            tvCashRule.setText(Tools.getTextData(result.getData().getCash_rule()));

            // The adapter receives the option list, the wxtx_sc flag and the grid itself.
            adapter = new CashMoneyAdapter(CashManagerActivity.this, optionMoney, Tools.getTextData(result.getData().getWxtx_sc()), gv_content);
            DebugUtility.showLog("是否第一次提现-----" + result.getData().getWxtx_sc());
            gv_content.setAdapter(adapter);

            gv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // changeState marks the tapped cell, then the amount is read from that cell's
                    // visible text.
                    adapter.changeState(position);
                    selectorPosition = position;
                    TextView tv = (TextView) parent.getChildAt(position);
                    String str = Tools.getNumberData(tv.getText().toString());
                    // Keeps the characters before the first space of the cleaned label, so a label
                    // "20 x" gives "20"; the label must contain a space after the amount, since
                    // indexOf returns -1 otherwise and substring throws.
                    money = str.substring(0, str.indexOf(" "));
                    DebugUtility.showLog("----" + str);
                }
            });


        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
        }
    };

    /**
     * Fetches the cash rules from jlgz on the "personal" domain without a login check; the
     * response seeds money and builds the grid.
     */
    private void getCashRuleData() {
        if (this == null)
            return;
        HttpManager manager = HttpManager.getInstance();
        SimpleApi api = new SimpleApi<JiangLiGuiZeResult>(cashRuleListener, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
                DebugUtility.showLog("index:" + Tools.getDomain("index"));
            }

            @Override
            protected Observable<JiangLiGuiZeResult> getApiService(HttpService methods) {
                return methods.jlgz(HttpPrarmsUtils.create().getParms());
            }
        };

        manager.doHttpDeal(api, this);
    }


    // Receives the WeChat authorization result posted through UIHandler
    @Override
    public boolean handleMessage(Message msg) {
        // Code 1 carries the name and openid posted by loginWX's onComplete; code 3 only shows a
        // toast.
        switch (msg.what) {
            case 1:
                Bundle bundle=msg.getData();
                String name=(String) bundle.get("wx_name");
                String openid=(String) bundle.get("wx_openid");
                // The local variable shadows the field, so this.openid is needed to store the new
                // openid for the next withdrawal check.
                this.openid=openid;
                tvAlipayName.setText(name);
                tvAlipayAccount.setText(getShortOpenid(openid));
                tv_to_bind.setVisibility(View.GONE);
                iv_type.setBackgroundResource(R.mipmap.yibangding);
                // The view is updated before the server confirms the binding; bindWX reports
                // success or the error through bindListener.
                bindWX(name,openid);
                break;
            case 3:
                ToastUtils.showToast("授权成功");
                break;
        }
        // Returns false for every message, including codes not handled here.
        return false;
    }

    /**
     * Any stored WeChat authorization is removed first, so each call asks the user to authorize
     * again.
     */
    private void loginWX(){
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);

        if (wechat.isAuthValid())
            wechat.removeAccount(true);
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The result is copied into a Message and posted with UIHandler to this activity,
                // so view changes happen in handleMessage rather than in this callback.
                Message msg = new Message();
                msg.what = 1;
                Bundle b=new Bundle();
                b.putString("wx_name",platform.getDb().getUserName() );
                b.putString("wx_openid",platform.getDb().get("openid") );
                msg.setData(b);
                UIHandler.sendMessage(msg, CashManagerActivity.this);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // Failures and cancellations are only logged; the user gets no message and openid
                // stays unchanged.
                Log.d("ShareSDK","onComplete ---->  登录失败"+throwable.toString());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK","onComplete ---->  登录取消");

            }
        });
        wechat. SSOSetting(false); //设置false表示使用SSO授权方式
        // Starts authorization and fetches the profile whose name and openid reach onComplete.
        wechat.showUser(null);
    }

    HttpOnNextListener<Result> bindListener = new HttpOnNextListener<Result>() {

        @Override
        public void onNext(Result result) {
            ToastUtils.showToast("绑定成功");
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };
    /**
     * Unlike the other requests this one uses the "open" domain; openid and weixin_name are added
     * to the common parameters.
     */
    private void bindWX(final String name,final String openid){

        HttpManager manager = HttpManager.getInstance();
        SimpleApi api = new SimpleApi<Result>(bindListener ,this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HashMap<String,String> params=HttpPrarmsUtils.create().getParms();
                params.put("openid",openid);
                params.put("weixin_name",name);
                return methods.bindWX(params);
            }
        };
        manager.doHttpDeal(api,this);

    }

    /**
     * Masks an openid for display: under 11 characters it is returned unchanged, otherwise the
     * first four characters, "***" and the last four are joined, so "abcdefghijkl" becomes
     * "abcd***ijkl".
     */
    private String getShortOpenid(String openid){
        if(openid.length()<11)return openid;
        return openid.substring(0,4)+"***"+openid.substring(openid.length()-4,openid.length());

    }

}
