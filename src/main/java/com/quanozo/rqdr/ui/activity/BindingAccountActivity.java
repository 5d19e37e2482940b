/*
 * A two-tab screen for binding buyer accounts. Two header tabs sit over a ViewPager that holds two
 * BingdingAccoutFragment pages, built with types 1 and 2. Both tab taps (through setSelect) and
 * page swipes (through onPageSelected) go through setTab. setTab restyles both tabs, sets the add
 * button text and records index. changed(int) sets isAdd and the button's look. A tap on the add
 * button opens AddBuyerAccountActivity with index only while isAdd is true and the selected
 * fragment's isAdds() returns true.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.ui.fragment.BingdingAccoutFragment;

import java.util.ArrayList;

public class BindingAccountActivity extends BaseFragmentActivity {

    @InjectView(R.id.iv_top_common_return)
    ImageView ivTopCommonReturn;
    @InjectView(R.id.iv_top_common_img2)
    ImageView ivTopCommonImg2;
    @InjectView(R.id.tv_top_common_title)
    TextView tvTopCommonTitle;
    @InjectView(R.id.iv_top_common_img)
    ImageView ivTopCommonImg;
    @InjectView(R.id.tv_top_common_right)
    TextView tvTopCommonRight;
    @InjectView(R.id.rl_title_top)
    RelativeLayout rlTitleTop;
    @InjectView(R.id.tv_task_left)
    TextView tvTaskLeft;
    @InjectView(R.id.tv_task_left_line)
    TextView tvTaskLeftLine;
    @InjectView(R.id.ll_task_left)
    LinearLayout llTaskLeft;
    @InjectView(R.id.tv_task_right)
    TextView tvTaskRight;
    @InjectView(R.id.tv_task_right_line)
    TextView tvTaskRightLine;
    @InjectView(R.id.ll_task_right)
    LinearLayout llTaskRight;
    @InjectView(R.id.vp_taobao_task)
    ViewPager vpTaobaoTask;
    @InjectView(R.id.tv_add_taobao)
    TextView tvAddTaobao;
    private ArrayList<Fragment> mFragments;
    private BingdingAccoutFragment taobaoFragment;
    private BingdingAccoutFragment jingdongFragment;
    private FragmentPagerAdapter mAdapter;
    /**
     * The selected page: 0 for the left tab, 1 for the right. It is written only in setTab and
     * chooses the fragment and launch argument in onClick.
     */
    private int index;
    /**
     * Starts false, so the add button does nothing until changed(1) is called.
     */
    private boolean isAdd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_accout);
        // Injection must come before initView and initFragment, because both use the injected
        // fields.
        ButterKnife.inject(this);
        initView();
        initFragment();
        // Runs after the adapter is set so that page 0 exists. It also gives index and the tab
        // styling their starting values.
        setSelect(0);
    }


    private void setSelect(int position) {
        setTab(position);
        // If the page really changes, onPageSelected calls setTab again with the same position,
        // which leaves the same styling.
        vpTaobaoTask.setCurrentItem(position);
    }

    private void setTab(int position) {
        //全部恢复普通状态
        resetColorAndLine(tvTaskLeft, tvTaskLeftLine);
        resetColorAndLine(tvTaskRight, tvTaskRightLine);
        // Any position other than 0 or 1 leaves both tabs in the normal style and the button text
        // unchanged, but index still records it.
        switch (position) {
            case 0:
                selectedColorAndLine(tvTaskLeft, tvTaskLeftLine);
                // This replaces any text that changed set. For example, after changed(2) switching
                // tabs shows the add text again while the grey background stays.
                tvAddTaobao.setText(getString(R.string.add_taobao));
                break;
            case 1:
                selectedColorAndLine(tvTaskRight, tvTaskRightLine);
                tvAddTaobao.setText(getString(R.string.add_jingdong));
                break;
        }
        index = position;
    }

    private void initFragment() {
        mFragments = new ArrayList<>();
        // Page 0 holds the type 1 fragment and page 1 the type 2 fragment, so a page's type is its
        // index plus one.
        taobaoFragment = BingdingAccoutFragment.get(1);
        mFragments.add(taobaoFragment);
        jingdongFragment = BingdingAccoutFragment.get(2);
        mFragments.add(jingdongFragment);
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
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
                return POSITION_NONE;
            }
        };
        vpTaobaoTask.setAdapter(mAdapter);
        // Only onPageSelected is used. It keeps the tab styling and index in step with swipes.
        vpTaobaoTask.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                setTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void resetColorAndLine(TextView tv, TextView tv_line) {
        // Normal look: balance_low_color text on a main_color underline. The selected look below
        // swaps in main_text_color and tab_selected_color.
        tv.setTextColor(getResources().getColor(R.color.balance_low_color));
        tv_line.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    private void selectedColorAndLine(TextView tv, TextView tv_line) {
        tv.setTextColor(getResources().getColor(R.color.main_text_color));
        tv_line.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
    }


    private void initView() {
        tvTaskLeft.setText(R.string.taobao_number);
        tvTaskRight.setText(R.string.jingdong_number);
        ivTopCommonReturn.setVisibility(View.VISIBLE);
        tvTopCommonTitle.setText(R.string.binding_account);

    }


    @OnClick({R.id.ll_task_left, R.id.ll_task_right, R.id.tv_add_taobao, R.id.iv_top_common_return})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_task_left:
                setSelect(0);
                break;
            case R.id.ll_task_right:
                setSelect(1);
                break;
            case R.id.tv_add_taobao:
                // While isAdd is false the add button does nothing. Once it is true, the selected
                // tab's fragment's isAdds decides between opening the add screen and showing the
                // limit toast.
                if (isAdd) {
                    // Index 1 picks the second fragment. Any other index, including 0, picks the
                    // first.
                    BingdingAccoutFragment fragment = index == 1 ? jingdongFragment : taobaoFragment;
                    if (fragment != null && fragment.isAdds()) {
                        // The launch argument is the page index (0 or 1), not the fragment's type
                        // (1 or 2).
                        AddBuyerAccountActivity.launch(this, index);
                    } else {
                        ToastUtils.showToast("最多绑定5个买手账号");
                    }
                }
                break;
            case R.id.iv_top_common_return:
                finish();
                break;
        }
    }

    /**
     * State 1 enables adding and restores the selected tab's add text and colour. Any other state
     * disables adding and greys the button. State 2 also switches to the limit message.
     */
    public void changed(int state) {
        if (state == 1) {
            isAdd = true;
            // The text follows the current tab, so with index 1 the add_jingdong string comes
            // back, and with index 0 add_taobao does.
            tvAddTaobao.setText(getString(index == 1 ? R.string.add_jingdong : R.string.add_taobao));
            tvAddTaobao.setBackgroundColor(getResources().getColor(R.color.main_color));
        } else {
            isAdd = false;
            tvAddTaobao.setBackgroundColor(getResources().getColor(R.color.text_gray));
            if (state == 2) {
                tvAddTaobao.setText("已绑定5个买手账号");
            }
        }
    }
}
