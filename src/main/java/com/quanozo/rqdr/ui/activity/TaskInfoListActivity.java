/*
 * Shows one of five task lists. The "index" extra ("1" to "5") chooses the title, and a
 * pull-to-refresh list accepts pulls from both ends. A pull from the top resets page to 1, a pull
 * from the bottom increments it, and the refresh indicator is closed within the same callback.
 */
package com.quanozo.rqdr.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.TaskInfoListAdapter;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;

public class TaskInfoListActivity extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener{
	
	private TextView tv_top_title_name;
	private ImageView iv_return;
	private PullToRefreshListView ptlv_task_list;
	private ListView lv;
	private String index;
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.task_info_list_activity);
		init();
	}

	private void init() {
		// The extra must be present. A missing "index" leaves the field null and the equals chain
		// below throws. Values outside "1" to "5" keep the layout's own title.
		index = getIntent().getStringExtra("index");
		
		iv_return = (ImageView) findViewById(R.id.iv_return);
		tv_top_title_name = (TextView) findViewById(R.id.tv_top_title_name);
		ptlv_task_list = (PullToRefreshListView) findViewById(R.id.ptlv_task_list);
		
		iv_return.setOnClickListener(this);
		ptlv_task_list.setOnRefreshListener(this);
		// Mode.BOTH makes onRefresh fire for both header and footer pulls.
		ptlv_task_list.setMode(PullToRefreshBase.Mode.BOTH);
		lv = ptlv_task_list.getRefreshableView();	
	
		if (index.equals("1")) {
			tv_top_title_name.setText("进行中的任务");
		} else if (index.equals("2")) {
			tv_top_title_name.setText("待审核的任务");
		} else if (index.equals("3")) {
			tv_top_title_name.setText("已完成的任务");
		} else if (index.equals("4")) {
			tv_top_title_name.setText("未通过的任务");
		} else if (index.equals("5")) {
			tv_top_title_name.setText("已取消的任务");
		}
		
		
		// The adapter gets only the context; page is not passed to it.
		lv.setAdapter(new TaskInfoListAdapter(this));
		
		
	}


	@Override
	public void onRefresh(PullToRefreshBase<ListView> refreshView) {
		 // 设置下拉刷新文本
        ptlv_task_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        // 设置正在加载文本
        ptlv_task_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        // 设置最后更新时间文本
        ptlv_task_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
		// isHeaderShown tells the two pulls apart. Example: page 3 after two bottom loads becomes
		// 1 on a top pull.
		if (refreshView.isHeaderShown()) {
			// 下拉刷新
			page = 1;
		} else {
			// 上拉加载
			page ++;
		}
		// Completion is called at once because nothing is loaded asynchronously here, which hides
		// the indicator straight away.
		ptlv_task_list.onRefreshComplete();
	}

	@Override
	public void onPointerCaptureChanged(boolean hasCapture) {}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_return:
			finish();
			break;
		}
		
	}
	

}
