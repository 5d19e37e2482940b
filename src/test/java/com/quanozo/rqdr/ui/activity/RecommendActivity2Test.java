/*
 * Exercises the invite screen RecommendActivity2 against a fresh server in each test. open logs a
 * user in and waits for that user's invite code, "RQ" followed by 1000 plus the user id, so user 1
 * shows RQ1001. Tests take a master by code and check the server's user records. They follow the
 * screens the invite screen starts, and share through apps that install registers with
 * Robolectric's package manager.
 */
package com.quanozo.rqdr.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.widget.EditText;

import com.quanozo.rqdr.AppHost;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.config.AppConfig;
import com.quanozo.rqdr.config.MyApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import server.StandInServer;

/**
 * Invite, from RecommendActivity2.
 */
@RunWith(RobolectricTestRunner.class)
public class RecommendActivity2Test {
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer(0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private RecommendActivity2 open(int userId) {
        AppHost.logIn(server, userId);
        RecommendActivity2 a = Robolectric.buildActivity(RecommendActivity2.class).setup().get();
        // Seeing the code shows the user's data has loaded, so clicks made after open act on a
        // filled screen.
        AppHost.waitForText(a, "RQ" + (1000 + userId));
        return a;
    }

    /**
     * Only fills the field and presses the button; the outcome arrives asynchronously, so callers
     * wait for its text.
     */
    private static void takeMaster(RecommendActivity2 a, String code) {
        ((EditText) a.findViewById(R.id.et_bs_code)).setText(code);
        a.findViewById(R.id.btn_bs).performClick();
    }

    /**
     * ShadowPackageManager.installPackage takes a PackageInfo whose ApplicationInfo carries the
     * same package name, after which the package reports as installed.
     */
    private static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Test
    public void takesMasterByCodeAndTheMasterListsTheApprentice() {
        RecommendActivity2 a = open(1);
        // User 1 takes user 2 as master. The reward raises user 1's money from 56.50 by 2.00 to
        // 58.5. Screen and server are awaited together because they update separately.
        takeMaster(a, "RQ1002");
        AppHost.waitForText(a, "拜师成功");
        AppHost.waitFor("the reward shown and paid", () -> AppHost.screen(a).contains("+ 2.00") && server.byId(1).money == 58.5);
        AppHost.waitForText(a, "师傅：13800000002");
        assertEquals(Integer.valueOf(2), server.byId(1).master);

        a.findViewById(R.id.iv_jiangliguize).performClick();
        // The rule text shown must be the one the server holds.
        AppHost.waitForText(a, server.invitationRule);
        a.findViewById(R.id.tv_apprentice_skill).performClick();
        AppHost.waitForText(AppHost.next(a, ApprenticeSkillActivity.class), "把邀请链接分享到QQ群和微信群");

        // Opening as user 2 logs that user in, so this screen is the master's view: one apprentice
        // today and one in total, and a list showing user 1.
        RecommendActivity2 master = open(2);
        assertTrue(AppHost.screen(master).contains("1\n今日收徒\n1\n累计徒弟"));
        master.findViewById(R.id.ll_recommend_list).performClick();
        RecommendListActivity list = AppHost.next(master, RecommendListActivity.class);
        AppHost.waitForText(list, "达人小王");
        assertTrue(AppHost.screen(list).contains("13800000001"));
    }

    @Test
    public void ownUnknownAndRepeatedCodesAreRefused() {
        RecommendActivity2 a = open(1);
        // Built while user 1 is logged in, so it also shows RQ1001; it is used later to try a
        // second master for the same account.
        RecommendActivity2 other = Robolectric.buildActivity(RecommendActivity2.class).setup().get();
        AppHost.waitForText(other, "RQ1001");
        // Refused for the own code, then for an unknown one; RQ1003 finally succeeds.
        takeMaster(a, "RQ1001");
        AppHost.waitForText(a, "拜师失败\n不能拜自己为师");
        takeMaster(a, "RQ9999");
        AppHost.waitForText(a, "拜师失败\n邀请码不存在");
        takeMaster(a, "RQ1003");
        AppHost.waitForText(a, "拜师成功");
        // The same account now already has a master, so this is refused and the server keeps
        // master 3.
        takeMaster(other, "RQ1002");
        AppHost.waitForText(other, "拜师失败\n您已经拜过师了");
        assertEquals(Integer.valueOf(3), server.byId(1).master);
    }

    @Test
    public void sharesThroughShareSdkAndSavesTheQrImage() throws Exception {
        // Both packages are installed before the screen opens, so the share buttons find them.
        install("com.tencent.mobileqq");
        install("com.tencent.mm");
        RecommendActivity2 a = open(1);
        a.findViewById(R.id.qq_get).performClick();
        AppHost.waitForToast("分享成功");

        // With shareType "0", the timeline share below goes to the com.tencent.mm package with the
        // saved QR file as its stream.
        server.shareType = "0";
        // AppConfig took the storage of the test that first loaded it; this test's storage is another
        AppConfig.SAVE_PIC_PATH = MyApplication.instance.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).getAbsolutePath();
        File qr = new File(AppConfig.SAVE_PIC_PATH + "/rqdr/share.png");
        RecommendActivity2 b = open(1);
        // mBitmap is read by reflection because the timeline share writes that bitmap to the file,
        // which must exist before the click.
        AppHost.waitFor("QR image", () -> ReflectionHelpers.getField(b, "mBitmap") != null);
        b.findViewById(R.id.frind_get).performClick();
        assertTrue(qr.isFile());
        Intent timeline = shadowOf(b).getNextStartedActivity();
        assertEquals("com.tencent.mm", timeline.getComponent().getPackageName());
        assertEquals(Uri.fromFile(qr), timeline.getParcelableExtra(Intent.EXTRA_STREAM));
        // a second share builds its link again from the invite link
        b.findViewById(R.id.frind_get).performClick();
        // The second share's intent is taken off the queue so that the later reads get the
        // settings and SMS intents.
        shadowOf(b).getNextStartedActivity();

        b.findViewById(R.id.code_get).performClick();
        AppHost.waitForText(b, "我的邀请码\nRQ1001");

        // Without SEND_SMS granted, the first click opens the app's details settings.
        b.findViewById(R.id.message_get).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(b).getNextStartedActivity().getAction());
        // there the user can grant only what the app declares
        String[] declared = b.getPackageManager().getPackageInfo(b.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(declared).contains(Manifest.permission.SEND_SMS));
        shadowOf(b.getApplication()).grantPermissions(Manifest.permission.SEND_SMS);
        // After the grant, the same click starts an SMS whose body holds the invite code and the
        // invite link built from the server address.
        b.findViewById(R.id.message_get).performClick();
        assertEquals("注册填写我的邀请码 RQ1001 " + server.address() + "pages/invite?code=RQ1001&p=android&st=1",
                shadowOf(b).getNextStartedActivity().getStringExtra("sms_body"));
    }

    @Test
    public void offersAndDownloadsTheQqBrowser() throws Exception {
        // Only com.tencent.mm is installed, so the share asks for the missing browser, and the ABI
        // list is set before the screen opens.
        install("com.tencent.mm");
        ReflectionHelpers.setStaticField(Build.class, "SUPPORTED_ABIS", new String[]{"arm64-v8a"});
        // The server serves qq.apk and down_link points at it, so accepting the dialog downloads
        // exactly these bytes into the external files directory and starts an install view with
        // the package-archive type.
        server.files.put("qq.apk", "qq browser".getBytes(StandardCharsets.UTF_8));
        MyApplication.user.edit().putString("down_link", server.address() + "files/qq.apk").commit();
        RecommendActivity2 a = open(1);
        a.findViewById(R.id.wx_get).performClick();
        AppHost.waitForText(a, "您还没有安装QQ浏览器");
        AppHost.dialogTap(R.id.tv_common_dialog_sure);
        assertEquals("application/vnd.android.package-archive", AppHost.started(a).getType());
        File apk = new File(a.getExternalFilesDir(null), "qq.apk");
        assertEquals("qq browser", new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
    }
}
