/*
 * Stand-in for PhotoSelector's PhotoPreviewActivity (com.photoselector.ui).
 * Shows the photos of the "photos" extra (ArrayList<String> of file paths or http(s) URLs) one under the other in a
 * vertical ScrollView. Local files are decoded at once, URLs on a background thread.
 */
package com.photoselector.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class PhotoPreviewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lays every photo out in one scrolling column, unlike PhotoSelector's preview, which
        // shows one photo at a time and pages between them with a swipe.
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.BLACK);
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(list, new ScrollView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);

        ArrayList<String> photos = getIntent().getStringArrayListExtra("photos");
        if (photos == null) {
            return;
        }
        for (String photo : photos) {
            ImageView iv = new ImageView(this);
            iv.setAdjustViewBounds(true);
            iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.bottomMargin = 8;
            list.addView(iv, lp);
            if (photo == null) {
                continue;
            }
            if (photo.startsWith("http://") || photo.startsWith("https://")) {
                loadUrl(photo, iv);
            } else {
                iv.setImageBitmap(BitmapFactory.decodeFile(photo.startsWith("file://") ? photo.substring(7) : photo));
            }
        }
    }

    private void loadUrl(final String url, final ImageView iv) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try (InputStream in = new URL(url).openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } catch (Exception e) {
                    // left empty when it can't be read
                }
                final Bitmap result = bitmap;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null && !isFinishing()) {
                            iv.setImageBitmap(result);
                        }
                    }
                });
            }
        }).start();
    }
}
