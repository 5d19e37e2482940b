/*
 * Builds a two-tab ranking screen: a header with a left and a right tab over a ViewPager whose two
 * pages are MoneyRankListFragment instances created with type 1 and type 2. Tapping a tab or
 * scrolling the pager both end in setTab, which recolors the header so only the tab for the
 * current page is highlighted. The inflated view is cached in a field, so the lookups, listeners,
 * adapter and initial selection are set up only on the first onCreateView.
 */
package com.quanozo.rqdr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;

import java.util.ArrayList;

public class MoneyRankFragment extends Fragment implements View.OnClickListener {

    private LinearLayout ll_financial_details_left;
    private LinearLayout ll_financial_details_right;
    private TextView tv_financial_details_left;
    private TextView tv_financial_details_left_line;
    private TextView tv_financial_details_right;
    private TextView tv_financial_details_right_line;
    private ViewPager vp_take_stock;
    /**
     * Backs the pager adapter; index 0 is the left tab's page and index 1 the right tab's,
     * matching the indices used by setTab and onClick.
     */
    private ArrayList<Fragment> mFragments;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On a later call the same view is returned with its pages intact; it is first detached
        // from its old parent, because a view can have only one parent and adding it again would
        // throw.
        if (view == null) {
            view = inflater.inflate(R.layout.fraggment_money_renk, container, false);
            findView(view);
            initView();
            initFragment();
            // Must follow initFragment, since it moves the pager that initFragment gives an
            // adapter.
            setSelect(0);
        } else {
            ViewGroup vp = (ViewGroup) view.getParent();
            if (vp != null) {
                vp.removeView(view);
            }
        }
        return view;
    }

    private void findView(View v) {
        ll_financial_details_left = (LinearLayout) v.findViewById(R.id.ll_financial_details_left);
        ll_financial_details_right = (LinearLayout) v.findViewById(R.id.ll_financial_details_right);
        tv_financial_details_left = (TextView) v.findViewById(R.id.tv_financial_details_left);
        tv_financial_details_left_line = (TextView) v.findViewById(R.id.tv_financial_details_left_line);
        tv_financial_details_right = (TextView) v.findViewById(R.id.tv_financial_details_right);
        tv_financial_details_right_line = (TextView) v.findViewById(R.id.tv_financial_details_right_line);
        vp_take_stock = (ViewPager) v.findViewById(R.id.vp_take_stock);
        tv_financial_details_left.setText("总排行");
        tv_financial_details_right.setText("月排行");

    }

    private void initView() {
        ll_financial_details_left.setOnClickListener(this);
        ll_financial_details_right.setOnClickListener(this);

    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        Fragment totalRankFragment = MoneyRankListFragment.launch(1);
        Fragment monthRankFragment = MoneyRankListFragment.launch(2);
        mFragments.add(totalRankFragment);
        mFragments.add(monthRankFragment);
        // Returning POSITION_NONE from getItemPosition makes the pager treat every page as removed
        // whenever the adapter is notified, so the pages would be rebuilt rather than reused.
        FragmentPagerAdapter mAdpter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getItemPosition(Object object) {
                return PagerAdapter.POSITION_NONE;
            }
        };
        vp_take_stock.setAdapter(mAdpter);
        vp_take_stock.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                setTab(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setSelect(int i) {
        // Serves both the initial selection and tab taps; i must be 0 or 1 to match a page.
        setTab(i);
        vp_take_stock.setCurrentItem(i);
    }

    //设置标题的选中状态
    private void setTab(int i) {
        // Both tabs are reset before one is selected, so an index other than 0 or 1 leaves neither
        // highlighted.
        resetColorAndLine(tv_financial_details_left, tv_financial_details_left_line);
        resetColorAndLine(tv_financial_details_right, tv_financial_details_right_line);
        switch (i) {
            case 0:
                selectedColorAndLine(tv_financial_details_left, tv_financial_details_left_line);
                break;
            case 1:
                selectedColorAndLine(tv_financial_details_right, tv_financial_details_right_line);
                break;
        }
    }

    //未选中的重置
    private void resetColorAndLine(TextView tv, TextView tv_line) {
        // getResources needs the fragment to be attached to an activity.
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv_line.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    //选中后的变色
    private void selectedColorAndLine(TextView tv, TextView tv_line) {
        // A selected tab uses the same color for its text and its underline.
        tv.setTextColor(getResources().getColor(R.color.tab_selected_color));
        tv_line.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
    }

    @Override
    public void onClick(View v) {
        // Only the two tab containers get this listener: the left one maps to page 0 and the right
        // one to page 1.
        switch (v.getId()) {
            case R.id.ll_financial_details_left:
                setSelect(0);
                break;
            case R.id.ll_financial_details_right:
                setSelect(1);
                break;
            default:
                break;
        }
    }


}
