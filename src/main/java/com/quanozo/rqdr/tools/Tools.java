/*
 * Collects static helpers: null-safe text, money formatting and masking, stream-to-file copying,
 * click throttling, clipboard and app launching. Several helpers read values from the shared
 * preferences in MyApplication.user, such as the saved domain and the server time offset. The
 * throttles keep their last timestamps in static fields, so all callers share one window per
 * method.
 */
package com.quanozo.rqdr.tools;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.quanozo.rqdr.config.MyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 常用工具
 */
public class Tools {
    private static final String TAOBAO_PACKAGE = "com.taobao.taobao";
    /**
     * The last call time of isFastClick, in elapsedRealtime milliseconds, shared across the
     * process.
     */
    private static long lastClickTime;
    /**
     * The last call time of isFastClickSlow, with its own separate window.
     */
    private static long lastSlowClickTime;

    /**
     * null 转为 ""
     */
    public static String getTextData(String data) {
        return data == null ? "" : data;
    }

    public static boolean isEmpty(String data) {
        return TextUtils.isEmpty(data);
    }

    /**
     * 数字字符串, 空时为 "0"
     */
    public static String getNumberData(String data) {
        // Only null and "" become "0". A string of spaces is returned as is.
        return isEmpty(data) ? "0" : data;
    }

    /**
     * 金额保留两位小数, 不是数字时为 0.00
     */
    public static String getFormatMoney(String money) {
        try {
            // Locale.US fixes the decimal separator as '.', which getFormatGoodsMoney relies on
            // when it splits the result. Null and text that is not a number both land in the
            // catch, so "3" gives "3.00" and "abc" gives "0.00".
            return String.format(Locale.US, "%.2f", Double.parseDouble(money.trim()));
        } catch (RuntimeException e) {
            return "0.00";
        }
    }

    /**
     * 金额的绝对值, 保留两位小数
     */
    public static String getPositiveFormatMoney(String money) {
        // Removing the minus sign gives the absolute value, so "-5" gives "5.00".
        return getFormatMoney(money).replace("-", "");
    }

    /**
     * 商品展示价格: 整数部分只露出首位, 如 128.5 为 1**.50
     */
    public static String getFormatGoodsMoney(String money) {
        // A negative value keeps only its sign visible. For example, "-7.1" formats to "-7.10",
        // the integer part "-7" masks to "-*", and the result is "-*.10".
        String format = getFormatMoney(money);
        int point = format.indexOf('.');
        return mask(format.substring(0, point), 1, 0) + format.substring(point);
    }

    public static String fomatGoodsName(String name) {
        // Keeps the first four and last four characters, so names of eight characters or fewer are
        // shown unmasked.
        return mask(getTextData(name), 4, 4);
    }

    public static String fomatShopName(String name) {
        return mask(getTextData(name), 1, 1);
    }

    public static String fomatUserName(String name) {
        // An 11-character name keeps its first three and last four characters, so abcdefghijk
        // becomes abc****hijk.
        return mask(getTextData(name), 3, 4);
    }

    /**
     * 只露出首 head 个和末 tail 个字符, 中间用 * 代替
     */
    private static String mask(String text, int head, int tail) {
        // Text no longer than head plus tail is returned whole. Otherwise each hidden character
        // becomes one star, so mask("abcdef", 1, 1) gives "a****f".
        if (text.length() <= head + tail) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.substring(0, head));
        for (int i = head; i < text.length() - tail; i++) {
            sb.append('*');
        }
        return sb.append(text.substring(text.length() - tail)).toString();
    }

    /**
     * 把 in 全部写进 file, 写完关闭 in
     */
    static void copyToFile(InputStream in, File file) throws IOException {
        // try-with-resources closes both streams even when a read or write fails. The output file
        // is truncated before writing starts.
        try (InputStream input = in; OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
    }

    public static String formatCurrTime(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 模块地址: 保存的域名加模块名, 如 http://host/index/
     */
    public static String getDomain(String key) {
        // A missing trailing slash on the saved domain is added. With no saved domain, the result
        // is only key plus "/", for example "personal/".
        String domain = MyApplication.user.getString("domain", "");
        if (!domain.isEmpty() && !domain.endsWith("/")) {
            domain = domain + "/";
        }
        return domain + key + "/";
    }

    /**
     * 0.5 秒内的重复点击
     */
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // Every call updates the timestamp, whether or not it counts as fast. Tapping steadily
        // every 400 ms therefore keeps returning true.
        boolean fast = now - lastClickTime < 500;
        lastClickTime = now;
        return fast;
    }

    /**
     * 2 秒内的重复点击
     */
    public static boolean isFastClickSlow() {
        long now = SystemClock.elapsedRealtime();
        // Works the same way as isFastClick, but with a 2000 ms window.
        boolean fast = now - lastSlowClickTime < 2000;
        lastSlowClickTime = now;
        return fast;
    }

    public static void copyLink(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setPrimaryClip(ClipData.newPlainText("link", text));
    }

    public static void startTaobaoApp(Context context) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity. That case shows a toast instead of starting anything.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(TAOBAO_PACKAGE);
        if (intent == null) {
            ToastUtils.showToast(context, "请先安装淘宝");
        } else {
            context.startActivity(intent);
        }
    }

    public static boolean isClientAvailable(Context context, String packageName) {
        try {
            // Only whether the package exists matters here, so no extra package details are
            // requested.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 是否 x86 设备
     */
    public static boolean isExisX86File() {
        // Only the primary ABI is checked, so a device that lists x86 second counts as false.
        return Build.SUPPORTED_ABIS.length > 0 && Build.SUPPORTED_ABIS[0].startsWith("x86");
    }

    /**
     * 存在测试标记文件时使用测试配置
     */
    public static boolean isExisFile() {
        // True whenever the path rqdr/test exists under the external storage root, whether it is a
        // file or a directory.
        return new File(Environment.getExternalStorageDirectory(), "rqdr/test").exists();
    }

    public static void getAppDetailSettingIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK lets a context that is not an Activity open the settings screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package always exists, so this only rethrows a checked exception that
            // cannot occur.
            throw new IllegalStateException(e);
        }
    }

    public static String getPhoneImei(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 按服务器时间校正后的当前时间(秒)
     */
    public static long getRealUpdateTime() {
        // time_offset is a number of seconds added to device time, and 0 is used when it was never
        // saved. For example, a device time of 1000 with an offset of -30 gives 970.
        return System.currentTimeMillis() / 1000 + MyApplication.user.getLong("time_offset", 0);
    }

    public static String getRealTime() {
        return String.valueOf(getRealUpdateTime());
    }

    /**
     * 以 json 保存对象
     */
    public static void saveSP(String key, Object value) {
        // apply updates the in-memory preferences immediately and writes them to disk in the
        // background.
        MyApplication.user.edit().putString(key, new Gson().toJson(value)).apply();
    }
}
