/*
 * Endless banner pager. With more than one image it reports a huge page count, and page position
 * shows image position % size. Because a view can have only one parent, rounds of size pages
 * alternate between the views list (even rounds) and the copies list (odd rounds). copies must
 * hold at least as many images as views, because size() counts only views.
 */
package com.quanozo.rqdr.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * 轮播图: 无限循环, 第 position 页显示第 position % size 张图。
 * 一个 View 只能有一个父布局, 所以按轮次交替使用 views 和 copies (偶数轮用 views, 奇数轮用 copies),
 * 相邻的几页不会用到同一个 View。
 */
public class ViewPagerAdapter extends PagerAdapter {
    private ArrayList<ImageView> views;
    private ArrayList<ImageView> copies;

    public ViewPagerAdapter(Activity activity, ArrayList<ImageView> views, ArrayList<ImageView> copies) {
        this.views = views;
        this.copies = copies;
    }

    /**
     * Counts views only; copies is indexed with the same positions.
     */
    private int size() {
        return views == null ? 0 : views.size();
    }

    @Override
    public int getCount() {
        // 只有一张图时不循环, 否则这一张要同时出现在相邻的三页里
        return size() > 1 ? Integer.MAX_VALUE : size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int size = size();
        // Example with size 3: position 4 is in round 4 / 3 = 1, which is odd, so it uses
        // copies.get(4 % 3) = copies.get(1). Position 6 is in round 2 and uses views.get(0).
        ArrayList<ImageView> list = (position / size) % 2 == 0 ? views : copies;
        ImageView view = list.get(position % size);
        // The view is detached from any earlier parent first, since addView throws
        // IllegalStateException for a view that already has one.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the ImageView returned by instantiateItem, which is also why
        // isViewFromObject compares them by identity.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // 图片列表重新生成后, 旧的页全部重建
        return POSITION_NONE;
    }
}
