/*
 * Hosts the three bottom tabs (home, tasks, mine) as fragments in one container. It shows one
 * fragment and hides the others rather than replacing them, so each keeps its state. onCreate
 * wires the tab buttons, builds the fragments, swaps in any that the FragmentManager restored
 * under their tags, then opens tab 0. setTab is the only path for switching, used by tab clicks
 * and by jumpFragment.
 */
package com.quanozo.rqdr.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.ui.fragment.HomeFragment;
import com.quanozo.rqdr.ui.fragment.MineFragment;
import com.quanozo.rqdr.ui.fragment.TaskListFragment;

/**
 * 主页: 首页、任务、我的三个标签
 */
public class HomeActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * Tag prefix: fragment i is added under "tab" + i, the key used to find it again after
     * recreation.
     */
    private static final String TAB = "tab";

    private TextView[] tabs;
    private Fragment[] fragments;
    /**
     * -1 means no tab is shown yet, so the first setTab(0) is never skipped.
     */
    private int current = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        tabs = new TextView[]{(TextView) findViewById(R.id.tv_tab_home), (TextView) findViewById(R.id.tv_tab_task),
                (TextView) findViewById(R.id.tv_tab_mine)};
        for (TextView tab : tabs) {
            tab.setOnClickListener(this);
        }
        // Index i here must match tabs[i]; setTab and onClick rely on that pairing.
        fragments = new Fragment[]{HomeFragment.create(0), new TaskListFragment(), new MineFragment()};
        for (int i = 0; i < fragments.length; i++) {
            // 页面重建时用系统恢复的 Fragment
            Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB + i);
            if (restored != null) {
                fragments[i] = restored;
            }
        }
        setTab(0);
    }

    /**
     * 跳到任务标签
     */
    public void jumpFragment() {
        setTab(1);
    }

    private void setTab(int index) {
        // Tapping the tab already shown does nothing: no transaction and no broadcast.
        if (index == current) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : fragments) {
            if (fragment.isAdded() && fragment != fragments[index]) {
                ft.hide(fragment);
            }
        }
        if (fragments[index].isAdded()) {
            ft.show(fragments[index]);
        } else {
            // The first visit to a tab adds its fragment under its tag; later visits only show it.
            ft.add(R.id.fl_home_content, fragments[index], TAB + index);
        }
        ft.commit();
        // current >= 0 skips the broadcast at startup. For example, going from tasks (1) to home
        // sends it, but the first setTab(0) does not.
        if (index == 0 && current >= 0) {
            // 回到首页时重新显示底部提示
            sendBroadcast(new Intent("jumpHost").putExtra("jumpType", "home"));
        }
        current = index;
        for (int i = 0; i < tabs.length; i++) {
            // The selected tab's text gets main_color and the others get text_gray.
            tabs[i].setTextColor(getResources().getColor(i == index ? R.color.main_color : R.color.text_gray));
        }
    }

    @Override
    public void onClick(View v) {
        // Matches the clicked view by identity, so the tab's index becomes the fragment index.
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                setTab(i);
            }
        }
    }
}
