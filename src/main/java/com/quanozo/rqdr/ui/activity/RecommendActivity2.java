/*
 * Shows the signed-in user's invite page. onCreate binds the layout and requests user info; the
 * success handler fills the income and apprentice counters, stores the share title, text, link,
 * invite code and SMS template in fields, and starts a background download of the logo into
 * mBitmap. Taps go through onClick, which copies the invite code or link, submits the code typed
 * into et_bs_code through baishi(), calls jiangli(), or calls share() with a channel number from 1
 * to 5. share() reads the fields set by the user-info handler, so sharing before that response
 * arrives uses their empty or null starting values.
 */
package com.quanozo.rqdr.ui.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.BaishiResult;
import com.quanozo.rqdr.bean.result.JiangLiGuiZeResult;
import com.quanozo.rqdr.bean.result.UserInfoResult;
import com.quanozo.rqdr.config.AppConfig;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.BaishiDialog;
import com.quanozo.rqdr.dialog.DownQqDialog;
import com.quanozo.rqdr.dialog.DownUcDialog;
import com.quanozo.rqdr.dialog.InvitationDialog;
import com.quanozo.rqdr.dialog.JiangliGuiZeDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.DownLoadManager;
import com.quanozo.rqdr.tools.GlideUtils;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.view.RoundImageView;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import rx.Observable;

public class RecommendActivity2 extends BaseFragmentActivity {

    @InjectView(R.id.iv_top_common_return)
    ImageView ivTopCommonReturn;
    @InjectView(R.id.tv_top_common_title)
    TextView tvTopCommonTitle;
    @InjectView(R.id.iv_recommend_avatar)
    RoundImageView iv_recommend_avatar;
    /**
     * The field name differs from its id ll_recommend_list; both the binding and the onClick case
     * key on the id.
     */
    @InjectView(R.id.ll_recommend_list)
    LinearLayout btnToRecommendList;
    @InjectView(R.id.tv_yestertoday_income)
    TextView tv_yestertoday_income;
    @InjectView(R.id.tv_cumulative_income)
    TextView tv_cumulative_income;
    @InjectView(R.id.tv_today_apprentice)
    TextView tv_today_apprentice;
    @InjectView(R.id.tv_cumulative_apprentice)
    TextView tv_cumulative_apprentice;
    @InjectView(R.id.tv_immediate_apprentice)
    TextView tv_immediate_apprentice;
    @InjectView(R.id.tv_apprentice_skill)
    TextView tv_apprentice_skill;
    @InjectView(R.id.ll_copy_invite_code)
    LinearLayout ll_copy_invite_code;
    @InjectView(R.id.tv_copy_invite_code)
    TextView tv_copy_invite_code;
    @InjectView(R.id.qq_get)
    TextView qq_get;
    @InjectView(R.id.wx_get)
    TextView wx_get;
    @InjectView(R.id.frind_get)
    TextView frind_get;
    @InjectView(R.id.message_get)
    TextView message_get;
    @InjectView(R.id.code_get)
    TextView code_get;
    @InjectView(R.id.url_get)
    TextView url_get;
    @InjectView(R.id.et_bs_code)
    EditText et_bs_code;
    @InjectView(R.id.btn_bs)
    Button btn_bs;
    /**
     * Filled by userListener.onNext. share() builds url from inviteUrl, so url holds the last link
     * built there.
     */
    protected String title = "";
    protected String content = "";
    protected String url = "";
    /**
     * Base link for share(). url is rebuilt from it on every channel 1 to 3 share with query
     * parameters appended, so inviteUrl keeps the link without those parameters.
     */
    private String inviteUrl = "";
    /**
     * Server value compared with "1", "2" and "3" in share() to choose between the share SDK
     * dialog, a browser app and the intent path. Any other value takes each channel's last branch.
     */
    private String share_type = "";
    /**
     * Stays null until the user-info response arrives; both copy cases in onClick check for that
     * null.
     */
    private String inviteCode;
    /**
     * Used only by channel 4, which checks it through Tools.getTextData before building the SMS.
     */
    private String sms_template;
    /**
     * Used as-is by channel 1's browser path when share_type is "2", with "&p=android&st=2"
     * appended.
     */
    private String invite_link;
    /**
     * Fetched by connectNet into mBitmap and also handed to the share SDK as the image URL.
     */
    private String logoUrl = "";
    @InjectView(R.id.iv_jiangliguize)
    ImageView iv_jiangliguize;
    /**
     * Shown in the entry hint and, after a successful submit, in BaishiDialog as "+ " followed by
     * this value.
     */
    private String apprentice_money;
    @InjectView(R.id.tv_shifu_num)
    TextView tv_shifu_num;
    /**
     * Written by connectNet on a worker thread and read by saveFileRunnable; it stays null until a
     * download decodes successfully.
     */
    private Bitmap mBitmap;
    @InjectView(R.id.textView6)
    TextView textView6;
    /**
     * File name under AppConfig.SAVE_PIC_PATH + "/rqdr/". Both saveFile and shareToWechatFriends
     * use it, so they point at the same file.
     */
    private String picName = "share.png";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_page2);
        // Must follow setContentView, because the injector's required-view lookups need the
        // inflated layout.
        ButterKnife.inject(this);
        tvTopCommonTitle.setText(getString(R.string.recommend_page));
        ivTopCommonReturn.setVisibility(View.VISIBLE);
        // Called after binding because its success handler writes into the bound views.
        getUserInfo();

    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        HttpManager manager = HttpManager.getInstance();
        // The anonymous subclass supplies the settings (init) and the service call (getApiService)
        // that HttpManager.doHttpDeal uses. The result is delivered to userListener.
        SimpleApi<UserInfoResult> api = new SimpleApi<UserInfoResult>(userListener, this) {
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
        manager.doHttpDeal(api, this);

    }

    /**
     * @param path
     * @return
     * @throws Exception
     * @Description 获取网络图片
     */
    protected byte[] getImage(String path) throws Exception {
        // Opens a GET connection with a 5000 ms connect timeout. The stream is opened before the
        // status check, and HttpURLConnection.getInputStream throws on error statuses, so the null
        // return is reached only for other non-200 codes. connectNet catches whatever this throws.
        URL url = new URL(path);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        InputStream inStream = conn.getInputStream();
        if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
            return readStream(inStream);
        }
        return null;
    }

    /**
     * @param inStream
     * @return
     * @throws Exception
     * @Description 读取图片流
     */
    public static byte[] readStream(InputStream inStream) throws Exception {
        // Copies at most 1024 bytes per read until read returns -1, holding the whole body in
        // memory. For example, a 2500-byte image could arrive as reads of 1024, 1024 and 452. Both
        // streams are closed before returning, so the caller must not reuse inStream.
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len = -1;
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        outStream.close();
        inStream.close();
        return outStream.toByteArray();
    }


    HttpOnNextListener<UserInfoResult> userListener = new HttpOnNextListener<UserInfoResult>() {
        @Override
        public void onNext(UserInfoResult responseBean) {
            GlideUtils.LoadHeadImage(Tools.getTextData(responseBean.getData().getPic()), iv_recommend_avatar);
            // An empty value shows "0.00"; otherwise Tools.getFormatMoney formats it. Both income
            // fields fall back to "0.00" and both counters to "0".
            tv_yestertoday_income.setText(Tools.getTextData(responseBean.getYestoday_money()).equals("") ? "0.00" : Tools.getFormatMoney(responseBean.getYestoday_money()));
            tv_cumulative_income.setText(Tools.getTextData(responseBean.getData().getSum_money()).equals("") ? "0.00" : Tools.getFormatMoney(responseBean.getData().getSum_money()));
            tv_today_apprentice.setText(Tools.getTextData(responseBean.getToday_invite_num()).equals("") ? "0" : responseBean.getToday_invite_num());
            tv_cumulative_apprentice.setText(Tools.getTextData(responseBean.getInvite_num()).equals("") ? "0" : responseBean.getInvite_num());
            tv_copy_invite_code.setText(Tools.getTextData(responseBean.getData().getInvite()));
            apprentice_money = Tools.getTextData(responseBean.getApprentice_money());
            // An empty apprentice mobile means no code has been accepted yet: the hint shows
            // apprentice_money and the button stays clickable. Otherwise the entry box is hidden
            // and the button is made unclickable, the same state baishiLisen.onNext sets after a
            // successful submit.
            if (responseBean.getApprentice_mobile().equals("")) {
                et_bs_code.setHint(Html.fromHtml("请输入师傅邀请码（成功奖励<font size=\"20\" color='#FFA64C'>" + apprentice_money + "</font>）"));
                btn_bs.setBackgroundResource(R.drawable.red_button_bg);
            } else {
                btn_bs.setBackgroundResource(R.drawable.green_button_bg);
                btn_bs.setClickable(false);
                tv_shifu_num.setVisibility(View.VISIBLE);
                et_bs_code.setVisibility(View.GONE);
                tv_shifu_num.setText("师傅：" + responseBean.getApprentice_mobile());
                btn_bs.setText("拜师成功");
            }
            title = responseBean.getData().getInvite_title();
            content = responseBean.getData().getInvite_content();
            share_type = responseBean.getData().getShare_type();
            inviteCode = responseBean.getData().getInvite();
            sms_template = responseBean.getData().getSms_template();
            invite_link = responseBean.getData().getInvite_link();
            // share_type "2" takes the link from getInvite_link_and; any other value takes
            // invite_link. url and inviteUrl get the same value here, and share() later overwrites
            // only url.
            if (share_type.equals("2")) {
                url = responseBean.getData().getInvite_link_and();
            } else {
                url = responseBean.getData().getInvite_link();
            }
            inviteUrl = url;
            // logoUrl must be set before connectNet starts, because the worker reads the field
            // when it runs. The download runs on a new thread because getImage blocks on the
            // network.
            logoUrl = responseBean.getData().getLogo_url();
            DebugUtility.showLog("图片地址:" + logoUrl);
            /**
             * 开启一个线程连接网络
             */
            new Thread(connectNet).start();

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            e.getCode();
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * Leaves mBitmap unchanged when getImage returns null or throws. Any exception, such as a
     * malformed logoUrl or a timeout, is only printed.
     */
    private Runnable connectNet = new Runnable() {

        @Override
        public void run() {
            try {
                byte[] data = getImage(logoUrl);
                if (data != null) {
                    // decodeByteArray returns null for bytes it cannot decode as an image, which
                    // also leaves mBitmap null.
                    mBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * One handler for every clickable view: the injector forwards each listener here, and the
     * switch branches on the view id. An id with no case, such as tv_immediate_apprentice, falls
     * to default and does nothing.
     */
    @OnClick({R.id.ll_copy_invite_code, R.id.textView6, R.id.ll_recommend_list, R.id.btn_bs, R.id.iv_jiangliguize, R.id.qq_get, R.id.wx_get, R.id.frind_get, R.id.message_get, R.id.code_get, R.id.url_get, R.id.tv_apprentice_skill, R.id.iv_top_common_return, R.id.tv_immediate_apprentice})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_common_return:
                finish();
                break;
            case R.id.textView6:
                // inviteCode is null until the user-info response arrives, so an early tap copies
                // nothing and shows no toast.
                if (inviteCode != null) {
                    Tools.copyLink(this, inviteCode);
                    ToastUtils.showToast("复制成功");

                }
                break;
            case R.id.ll_copy_invite_code:
                if (inviteCode != null) {
                    Tools.copyLink(this, inviteCode);
                    ToastUtils.showToast("复制成功");

                }

                break;
            case R.id.ll_recommend_list:
                startActivity(RecommendListActivity.class);
                break;
            case R.id.btn_bs:
                // Empty text only shows a toast. Any other text, including spaces alone, is sent
                // unchanged by baishi().
                if (et_bs_code.getText().toString().equals("")) {
                    ToastUtils.showToast("请输入邀请码");
                } else {
                    baishi();
                }

                break;
            case R.id.iv_jiangliguize:
                jiangli();
                break;
            // The numbers are the channel codes that share() branches on.
            case R.id.qq_get:
                share(1);
                break;
            case R.id.wx_get:
                share(2);
                break;
            case R.id.frind_get:
                share(3);
                break;
            case R.id.message_get:
                share(4);
                break;
            case R.id.code_get:
                share(5);
                break;
            case R.id.url_get:
                // url holds the link last built by share(), or the plain invite link if no share
                // has run yet. An empty url copies nothing.
                if (url != null && !url.equals("")) {
                    Tools.copyLink(this, url);
                    ToastUtils.showToast("复制成功");
                }

                break;
            case R.id.tv_apprentice_skill:
                startActivity(ApprenticeSkillActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 奖励规则
     */
    private void jiangli() {
        HttpManager manager = HttpManager.getInstance();
        // Same request shape as getUserInfo, aimed at the jlgz endpoint; the response goes to
        // jiangliLisen.
        SimpleApi<JiangLiGuiZeResult> api = new SimpleApi<JiangLiGuiZeResult>(jiangliLisen, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {

                return methods.jlgz(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<JiangLiGuiZeResult> jiangliLisen = new HttpOnNextListener<JiangLiGuiZeResult>() {

        @Override
        public void onNext(JiangLiGuiZeResult response) {
            // Passes the invitation rule text and the getwk_qq value from the response to the
            // dialog. The selection callback ignores every button.
            JiangliGuiZeDialog.showSheet(RecommendActivity2.this, new JiangliGuiZeDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {

                        default:
                            break;
                    }
                }
            }, null, response.getData().getInvitation_rule(), response.getData().getwk_qq());
        }

        @Override
        public void onError(ErrorInfo e) {
            // Adds nothing beyond super.onError.
            super.onError(e);


        }
    };

    /**
     * 拜师
     */
    private void baishi() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<BaishiResult> api = new SimpleApi<BaishiResult>(baishiLisen, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {

                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                // The text is read when the request is built, so the code sent is whatever is in
                // the box at that moment; onClick has already rejected an empty box.
                build.addParam("invite", et_bs_code.getText().toString());
                return methods.baishi(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    private HttpOnNextListener<BaishiResult> baishiLisen = new HttpOnNextListener<BaishiResult>() {
        @Override
        public void onNext(BaishiResult response) {
            // The dialog gets "+ " followed by apprentice_money (for example "+ 1.00" when the
            // user info returned "1.00"), plus the string "0". The error path below passes "1"
            // instead.
            BaishiDialog.showSheet(RecommendActivity2.this, new BaishiDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {

                        default:
                            break;
                    }
                }
            }, null, "+ " + apprentice_money, "0");
            // Puts the button, label and entry box into the same state userListener sets when
            // getApprentice_mobile is non-empty.
            btn_bs.setText("拜师成功");
            btn_bs.setBackgroundResource(R.drawable.green_button_bg);
            btn_bs.setClickable(false);
            tv_shifu_num.setVisibility(View.VISIBLE);
            tv_shifu_num.setText("师傅：" + response.getData().getApprentice_mobile());
            et_bs_code.setVisibility(View.GONE);
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);

            // Codes 110, 120, 130, 140 and 150 show the server message in BaishiDialog with "1".
            // Any other code, for example 500, only shows the message as a toast.
            if (e.getCode() == 110 || e.getCode() == 120 || e.getCode() == 130 || e.getCode() == 140 || e.getCode() == 150) {

                BaishiDialog.showSheet(RecommendActivity2.this, new BaishiDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {

                            default:
                                break;
                        }
                    }
                }, null, e.getError(), "1");
            } else {

                ToastUtils.showToast(RecommendActivity2.this, e.getError());
            }

        }
    };

    /**
     * 分享
     *
     * @param which
     */
    private void share(int which) {
        // Channels 1 to 3 first require their client package to be installed. They then rebuild
        // url from inviteUrl with formatShareUrl plus p=android and st=2, 0 or 1 respectively, and
        // branch on share_type. Channel 4 sends an SMS built from the template plus url; channel 5
        // shows the invite code in InvitationDialog.
        if (which == 1) {
            if (Tools.isClientAvailable(this, "com.tencent.mobileqq")) {
                // For example, a link already holding a query such as "x?a=1" becomes
                // "x?a=1&p=android&st=2", while "x" becomes "x?p=android&st=2".
                url = formatShareUrl(inviteUrl) + "p=android&st=2";
                // For channel 1, share_type "1" goes through the share SDK dialog and "2" opens a
                // browser app; channels 2 and 3 swap the roles of "1" and "2".
                if (share_type.equals("1")) {
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setPlatform(QQ.NAME);
                    oks.setTitle(title);
                    oks.setTitleUrl(url);
                    oks.setText(content);
                    oks.setImageUrl(logoUrl);
                    oks.setUrl(url);
                    // myPlatformActionListener turns the SDK result into a toast.
                    oks.setCallback(myPlatformActionListener);
                    oks.show(RecommendActivity2.this);
                } else if (share_type.equals("2")) {
                    if (Tools.isClientAvailable(this, "com.tencent.mtt")) {
                        // This branch uses invite_link rather than the url built above, appending
                        // "&p=android&st=2" without the '?' check that formatShareUrl does.
                        showQQBrowser(invite_link + "&p=android&st=2");
                    } else {
                        // When the standard package is missing, Tools.isExisX86File chooses
                        // between the x86 package and a download prompt. If the x86 package is
                        // also missing on that path, nothing happens.
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.tencent.mtt.x86")) {

                                showQQBrowserX86(invite_link + "&p=android&st=2");
                            }
                        } else {
                            showDownQq();
                        }
                    }

                } else if (share_type.equals("3")) {
                    if (Tools.isClientAvailable(this, "com.UCMobile")) {
                        showUCBrowser(url);
                    } else {
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.uc.browser.hd9")) {
                                showUcBrowserX86(url);
                            }
                        } else {
                            showDownUc();
                        }

                    }
                } else {
                    // Any other share_type sends the saved logo and text to the com.tencent.mm
                    // timeline component through shareTextAndUrlToWechatFriends.
                    shareTextAndUrlToWechatFriends();
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.no_qq));
            }
        } else if (which == 2) {
            if (Tools.isClientAvailable(this, "com.tencent.mm")) {
                url = formatShareUrl(inviteUrl) + "p=android&st=0";
                if (share_type.equals("2")) {

                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setPlatform(Wechat.NAME);
                    oks.setTitle(title);
                    oks.setTitleUrl(url);
                    oks.setText(content);
                    oks.setImageUrl(logoUrl);
                    oks.setUrl(url);
                    oks.setCallback(myPlatformActionListener);
                    oks.show(RecommendActivity2.this);
                } else if (share_type.equals("1")) {

                    if (Tools.isClientAvailable(this, "com.tencent.mtt")) {
                        showQQBrowser(url);
                    } else {
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.tencent.mtt.x86")) {
                                showQQBrowserX86(url);

                            }
                        } else {
                            showDownQq();
                        }
                    }

                } else if (share_type.equals("3")) {
                    if (Tools.isClientAvailable(this, "com.UCMobile")) {
                        showUCBrowser(url);
                    } else {
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.uc.browser.hd9")) {
                                showUcBrowserX86(url);
                            }
                        } else {
                            showDownUc();
                        }

                    }
                } else {
                    // For channel 2 the fallback is the text-only intent from shareTextToWechat,
                    // not the image path used by channels 1 and 3.
                    shareTextToWechat();
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.no_wechat));
            }
        } else if (which == 3) {
            if (Tools.isClientAvailable(this, "com.tencent.mm")) {
                url = formatShareUrl(inviteUrl) + "p=android&st=1";
                if (share_type.equals("2")) {
                    OnekeyShare oks = new OnekeyShare();
                    //关闭sso授权
                    oks.disableSSOWhenAuthorize();
                    oks.setPlatform(WechatMoments.NAME);
                    oks.setTitle(title);
                    oks.setTitleUrl(url);
                    oks.setText(content);
                    oks.setImageUrl(logoUrl);
                    oks.setUrl(url);
                    oks.setCallback(myPlatformActionListener);
                    oks.show(RecommendActivity2.this);
                } else if (share_type.equals("1")) {
                    if (Tools.isClientAvailable(this, "com.tencent.mtt")) {
                        showQQBrowser(url);
                    } else {
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.tencent.mtt.x86")) {

                                showQQBrowserX86(url);
                            }
                        } else {
                            showDownQq();
                        }
                    }
                } else if (share_type.equals("3")) {
                    if (Tools.isClientAvailable(this, "com.UCMobile")) {
                        showUCBrowser(url);
                    } else {
                        if (Tools.isExisX86File()) {
                            if (Tools.isClientAvailable(this, "com.uc.browser.hd9")) {
                                showUcBrowserX86(url);
                            }
                        } else {
                            showDownUc();
                        }

                    }
                } else {
                    shareTextAndUrlToWechatFriends();
                }
            } else {
                ToastUtils.showToast(getResources().getString(R.string.no_wechat));
            }

        } else if (which == 4) {
            // Does nothing while the template is empty. With SEND_SMS granted it opens an SMS
            // composer prefilled with the template followed by url; otherwise it calls
            // Tools.getAppDetailSettingIntent. url is not rebuilt for this channel, so the body
            // carries the link from the last channel 1 to 3 share, or the plain invite link.
            if (!Tools.getTextData(sms_template).equals("")) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
                    intent.putExtra("sms_body", sms_template + url);
                    startActivity(intent);
                } else {
                    Tools.getAppDetailSettingIntent(this);
                }

            }
        } else if (which == 5) {
            // Passes inviteCode, which may still be null, to InvitationDialog; the callback
            // ignores every button.
            InvitationDialog.showSheet(RecommendActivity2.this, new InvitationDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {

                        default:
                            break;
                    }
                }
            }, null, inviteCode);
        }
    }

    /**
     * 格式化分享的地址，末尾补上?或&
     *
     * @param shareUrl
     * @return
     */
    protected String formatShareUrl(String shareUrl) {
        // Adds "?" when there is no query yet and "&" otherwise, so callers can append key=value
        // pairs directly. A '?' anywhere counts: "a?b" becomes "a?b&". A null shareUrl throws
        // NullPointerException from contains.
        shareUrl = !shareUrl.contains("?") ? shareUrl + "?" : shareUrl + "&";
        return shareUrl;
    }

    /**
     * 分享回调
     */
    private PlatformActionListener myPlatformActionListener = new PlatformActionListener() {

        @Override
        public void onError(Platform arg0, int arg1, Throwable arg2) {
            ToastUtils.showToast("分享出错");
        }

        @Override
        public void onComplete(Platform arg0, int arg1,
                               HashMap<String, Object> arg2) {
            ToastUtils.showToast("分享成功");
        }

        @Override
        public void onCancel(Platform arg0, int arg1) {
            ToastUtils.showToast("分享取消");
        }
    };

    /**
     * 分享文字内容到微信朋友
     */
    protected void shareTextToWechat() {
        // url is whatever share() built last; title and url are joined with no separator.
        shareToWechat(title + url);
    }

    /**
     * @Description QQ访问手机版网页
     */
    private void showQQBrowser(String url) {
        // Sends ACTION_VIEW with the url as data to an explicit activity in com.tencent.mtt.
        // startActivity throws ActivityNotFoundException if that activity is absent, which is why
        // share() checks the package first.
        DebugUtility.showLog("分享出去的链接:" + url);
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mtt", "com.tencent.mtt.SplashActivity");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    /**
     * @Description UC访问手机版网页
     */
    private void showUCBrowser(String url) {
        // Same explicit-component VIEW intent as showQQBrowser, aimed at the com.UCMobile package.
        DebugUtility.showLog("分享出去的链接:" + url);
        Intent intent = new Intent();
        intent.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    /**
     * @Description x86uc浏览器
     */
    public void showUcBrowserX86(String url) {
        // Same explicit-component VIEW intent, for the com.uc.browser.hd9 package that share()
        // checks on the x86 path.
        DebugUtility.showLog("分享出去的链接:" + url);
        Intent intent = new Intent();
        intent.setClassName("com.uc.browser.hd9", "com.ucweb.activity.MainActivity");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    /**
     * @Description x86qq浏览器
     */
    public void showQQBrowserX86(String url) {
        // Same explicit-component VIEW intent, for the com.tencent.mtt.x86 package that share()
        // checks on the x86 path.
        DebugUtility.showLog("分享出去的链接:" + url);
        Intent intent = new Intent();
        intent.setClassName("com.tencent.mtt.x86", "com.tencent.mtt.x86.SplashActivity");
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        startActivity(intent);

    }

    /**
     * 弹出下载qq框
     */
    protected void showDownQq() {

        // Button 0 starts a download of the link stored under "down_link" in MyApplication.user,
        // which is "" when the key is absent. Other buttons do nothing.
        DownQqDialog.showSheet(RecommendActivity2.this, new DownQqDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        DownLoadManager dlManager = new DownLoadManager(RecommendActivity2.this, MyApplication.user.getString("down_link", ""));
                        dlManager.showDownloadDialog();
                        break;

                    default:
                        break;
                }
            }
        }, null);
    }

    /**
     * 弹出下载uc框
     */
    protected void showDownUc() {

        // Same as showDownQq, but the link is read from the "down_link_uc" key.
        DownUcDialog.showSheet(RecommendActivity2.this, new DownUcDialog.OnActionSheetSelected() {
            @Override
            public void onClick(int whichButton) {
                switch (whichButton) {
                    case 0:
                        DownLoadManager dlManager = new DownLoadManager(RecommendActivity2.this, MyApplication.user.getString("down_link_uc", ""));
                        dlManager.showDownloadDialog();
                        break;

                    default:
                        break;
                }
            }
        }, null);
    }

    /**
     * 分享图文到微信朋友
     */
    protected void shareTextAndUrlToWechatFriends() {
        /**
         * 保存文件到本地, 保存完再分享
         */
        saveFileRunnable.run();
        // shareToWechatFriends attaches the image only if the file exists when it checks.
        shareToWechatFriends(picName, title + url);
    }

    /**
     * Invoked directly through run(), not on a thread, so the save finishes on the caller's thread
     * before the share intent is built. An IOException from saveFile is only printed, and the
     * share proceeds without the file.
     */
    private Runnable saveFileRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // A null mBitmap skips saving.
                saveFile(mBitmap, picName);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * @param bm
     * @param fileName
     * @throws IOException
     * @Description 保存文件到本地
     */
    public void saveFile(Bitmap bm, String fileName) throws IOException {
        // 图片尚未下载成功时不保存
        if (bm == null) {
            return;
        }
        // mkdir creates only the last directory and its result is not checked, so
        // AppConfig.SAVE_PIC_PATH must already exist. If it does not, FileOutputStream below
        // throws FileNotFoundException.
        File dirFile = new File(AppConfig.SAVE_PIC_PATH + "/rqdr/");
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }

        File myCaptureFile = new File(AppConfig.SAVE_PIC_PATH + "/rqdr/" + fileName);
        // Overwrites any earlier file of the same name, so each share uses the latest downloaded
        // logo; the bitmap is written as JPEG at quality 80.
        BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
        bm.compress(Bitmap.CompressFormat.JPEG, 80, bos);
        bos.flush();
        bos.close();

    }

    /**
     * @param pic
     * @param text
     * @Description 分享图文到微信朋友
     */
    @SuppressWarnings("deprecation")
    private void shareToWechatFriends(String pic, String text) {

        // Must build the same path that saveFile writes to.
        String imgPath = AppConfig.SAVE_PIC_PATH + "/rqdr/" + pic;
        Intent intent = new Intent(Intent.ACTION_SEND);
        File file = new File(imgPath);
        // The exists and isFile checks decide whether EXTRA_STREAM is attached.
        if (file != null && file.exists() && file.isFile()) {
            intent.setType("image/*");
            Uri u = Uri.fromFile(file);
            intent.putExtra(Intent.EXTRA_STREAM, u);

        }

        // Explicit component in com.tencent.mm. startActivity throws ActivityNotFoundException if
        // it is absent; share() checks that package first.
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");

        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra("Kdescription", text);
        startActivity(intent);

    }

    /**
     * @param text
     * @Description 分享文字到微信朋友
     */
    @SuppressWarnings("deprecation")
    public void shareToWechat(String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
        intent.setComponent(comp);
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(intent);

    }


}
