/*
 * Starts a camera capture or gallery pick for an Activity and hands the outcome to the registered
 * OnPhotoSelectResult as a File. A camera photo is written directly into a file created beforehand
 * and shared through the FileProvider. A picked image is copied from its content URI into a new
 * file. Results only arrive if the page forwards its onActivityResult here and setResult has been
 * called, and cameraFile must keep its value between starting the capture and receiving the
 * result.
 */
package com.quanozo.rqdr.tools;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * 拍照或从相册选图, 结果以文件交给 OnPhotoSelectResult。
 * 页面需把 requestCode > 100 的 onActivityResult 转给 {@link #onActivityResult}。
 */
public class SelectPhotoManager {
    /**
     * These are the only request codes handled. Any other code passed to onActivityResult is
     * ignored.
     */
    private static final int REQUEST_CAMERA = 101;
    private static final int REQUEST_ALBUM = 102;

    public interface OnPhotoSelectResult {
        void onResult(File file);
    }

    private Activity activity;
    private OnPhotoSelectResult result;
    /**
     * 拍照写入的文件
     */
    private File cameraFile;

    public SelectPhotoManager(Activity activity) {
        this.activity = activity;
    }

    public void setResult(OnPhotoSelectResult result) {
        this.result = result;
    }

    /**
     * 拍照; crop 和 count 未使用 (不裁剪, 一次一张)
     */
    public void getPhotoFromCamera(boolean crop, int count) {
        // Each capture gets a fresh file, and cameraFile is overwritten, so only the latest
        // capture can be reported.
        cameraFile = newFile();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", cameraFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The write grant lets the camera app save into the content URI, and the read grant lets
        // it read that URI.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        start(intent, REQUEST_CAMERA);
    }

    /**
     * 从相册选图; crop 和 count 未使用
     */
    public void getPhotoFromAlbum(boolean crop, int count) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Limits the picker to image types in the shared media store.
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        start(intent, REQUEST_ALBUM);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // Cancelled results, and results that arrive before a callback is set, are dropped without
        // any message.
        if (resultCode != Activity.RESULT_OK || result == null) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            // A camera app can return OK without writing anything. A missing file has length 0, so
            // empty or missing files are not reported.
            if (cameraFile != null && cameraFile.length() > 0) {
                result.onResult(cameraFile);
            }
        } else if (requestCode == REQUEST_ALBUM) {
            if (data == null || data.getData() == null) {
                return;
            }
            // 把选中的图片复制成文件
            File file = newFile();
            try {
                // A null stream is treated like a read failure, so the user sees the same toast.
                InputStream in = activity.getContentResolver().openInputStream(data.getData());
                if (in == null) {
                    throw new IOException("no stream");
                }
                // copyToFile closes the stream even when the copy fails.
                Tools.copyToFile(in, file);
                result.onResult(file);
            } catch (IOException e) {
                DebugUtility.showLog("select photo:" + e);
                ToastUtils.showToast(activity, "图片读取失败");
            }
        }
    }

    private File newFile() {
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        // Names have the form IMG_ followed by the current time in milliseconds and .jpg. Two
        // calls within the same millisecond would get the same name.
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private void start(Intent intent, int requestCode) {
        try {
            // When no app can handle the intent, a toast is shown instead of throwing.
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(activity, "没有可用的应用");
        }
    }
}
