/*
 * Downloads a file into the app's external files directory and then opens it with the package
 * installer. showDownloadDialog validates the URL and shows a progress dialog that cannot be
 * cancelled. It streams the body to disk on an IO thread, then returns to the main thread to close
 * the dialog and either install the file or toast a failure. install exposes the file through the
 * FileProvider whose authority is the package name plus .fileprovider.
 */
package com.quanozo.rqdr.tools;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import com.quanozo.rqdr.http.HttpService;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 下载安装包并打开安装
 */
public class DownLoadManager {
    private final Context context;
    private final String url;

    public DownLoadManager(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public void showDownloadDialog() {
        // HttpUrl.parse returns null for text that is not an http or https URL, which includes a
        // null url. In that case only a toast is shown.
        HttpUrl httpUrl = HttpUrl.parse(Tools.getTextData(url));
        if (httpUrl == null) {
            ToastUtils.showToast("下载地址错误");
            return;
        }
        final ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("正在下载...");
        dialog.setCancelable(false);
        dialog.show();
        // The file name is the last path segment, so a URL path ending in app.apk saves as
        // app.apk. FileOutputStream truncates any earlier file of that name.
        final File file = new File(context.getExternalFilesDir(null), httpUrl.pathSegments().get(httpUrl.pathSize() - 1));
        // Resolving "/" keeps only the scheme, host and port of the URL, giving the base that
        // Retrofit requires.
        new Retrofit.Builder().baseUrl(httpUrl.resolve("/"))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build().create(HttpService.class)
                .download("bytes=0-", url)
                .map(new Func1<ResponseBody, File>() {
                    @Override
                    public File call(ResponseBody body) {
                        try {
                            // Writing inside map keeps the whole copy on the io scheduler. An
                            // IOException is wrapped so that it reaches onError.
                            Tools.copyToFile(body.byteStream(), file);
                            return file;
                        } catch (IOException e) {
                            throw new RuntimeException(e);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<File>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network and disk failures alike close the dialog and show the same
                        // toast.
                        dialog.dismiss();
                        ToastUtils.showToast("下载失败");
                    }

                    @Override
                    public void onNext(File file) {
                        dialog.dismiss();
                        install(file);
                    }
                });
    }

    private void install(File file) {
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK lets this start from a context that is not an Activity. The read grant lets the
        // installer open the content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
