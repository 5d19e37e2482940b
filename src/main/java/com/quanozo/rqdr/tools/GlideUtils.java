/*
 * Wraps Glide to load a URL into an ImageView, with each request tied to the view's context.
 * General images get a placeholder, avatars skip the fade animation, and large images cache the
 * downloaded source.
 */
package com.quanozo.rqdr.tools;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.quanozo.rqdr.R;

/**
 * 图片加载
 */
public class GlideUtils {

    public static void LoadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).placeholder(R.mipmap.no_network_min_img).into(view);
    }

    /**
     * 头像, 不做渐变动画以免圆形图片变形
     */
    public static void LoadHeadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).dontAnimate().into(view);
    }

    /**
     * 大图, 原图缓存
     */
    public static void LoadBigImage(String url, ImageView view) {
        // SOURCE caches the original downloaded data rather than the resized results.
        Glide.with(view.getContext()).load(url).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(view);
    }
}
