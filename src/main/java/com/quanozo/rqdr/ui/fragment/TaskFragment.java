/*
 * Shows one page at a time of the user's tasks filtered by a status code, in a pull-to-refresh
 * list, inside an Activity despite the class name. onCreate reads the status code from the
 * launching intent, sets the title and requests page 1. Pull gestures, the status popup and
 * "change_task" notifications from the shared userInfo observable all change the shared fields
 * page and index and then call getData. getData's callbacks either fill, append to or replace the
 * adapter's list, or undo the page step on failure. The observer added in onCreate is removed
 * again in onDestroy.
 */
package com.quanozo.rqdr.ui.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.MyTaskAdapter;
import com.quanozo.rqdr.adapter.TaskInfoListAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.CommonInfo;
import com.quanozo.rqdr.bean.result.MyTaskListResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.CommonDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.AddBuyerAccountActivity;
import com.quanozo.rqdr.ui.activity.TaobaoTaskActivity;
import com.quanozo.rqdr.ui.activity.bean.BaseActivity;
import com.quanozo.rqdr.view.MyTaskPopWindow;

import java.util.Observer;

import rx.Observable;

@SuppressLint("ValidFragment")
public class TaskFragment extends BaseActivity implements PullToRefreshBase.OnRefreshListener<ListView>, View.OnClickListener, MyTaskPopWindow.OnMyTaskPopClickListener,Observer {
    /**
     * One-based page number sent as "p"; getData's error path moves it back when a later page
     * fails.
     */
    private int page = 1;
    /**
     * Status code sent as "status" and given to the adapter; set from the intent, then from popup
     * choices.
     */
    private String index;
    private PullToRefreshListView ptlv_task_list;
    private ListView lv;
    private MyTaskAdapter taskListAdapter;
    private View headView, i_my_task_top;
    private TextView tv_task_money1, tv_task_money2, tv_task_money3, tv_task_money4, tv_task_number1, tv_task_number2, tv_task_number3, tv_task_number4, tv_task_money5,
	    tv_task_number5;
    private MyTaskPopWindow myTaskPopWindow;
    /**
     * Holds the status chosen in the popup until getMyTaskPosition copies it into index; "" stands
     * for all tasks.
     */
    private String status = "";
    private TextView tv_top_common_title;
    private ImageView  iv_top_common_return;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // findView must run before getData because the request callbacks use ptlv_task_list and
        // lv.
        setContentView(R.layout.activity_task_content);
        findView();
        initView();
        // The extra is compared right away, so the launching intent has to supply it. Codes
        // without a branch here, such as "3", leave the title as the layout defines it.
        index = getIntent().getStringExtra("index");
        if(index.equals("0")){
        	tv_top_common_title.setText("全部的任务");
        }else if(index.equals("1")){
        	tv_top_common_title.setText("进行中的任务");
        }else if(index.equals("2")){
        	tv_top_common_title.setText("待审核的任务");
        }else if(index.equals("4")){
        	tv_top_common_title.setText("已完成的任务");
        }else if(index.equals("5")){
        	tv_top_common_title.setText("未通过的任务");
        }else if(index.equals("6")){
        	tv_top_common_title.setText("已取消的任务");
        }else if(index.equals("7")){
        	tv_top_common_title.setText("已过期的任务");
        }
        getData();
        // userInfo then calls update on this Activity; onDestroy takes the registration back so a
        // finished screen stops reloading.
        MyApplication.instance.userInfo.addObserver(this);
    }

    private void findView() {
    	tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
    	i_my_task_top = findViewById(R.id.i_my_task_top);
    	iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
    	
        ptlv_task_list = (PullToRefreshListView) findViewById(R.id.ptlv_task_list);
        ptlv_task_list.setOnRefreshListener(this);
        // BOTH enables pull-down (reload from page 1) and pull-up (next page); onRefresh tells
        // them apart.
        ptlv_task_list.setMode(PullToRefreshBase.Mode.BOTH);
        lv = ptlv_task_list.getRefreshableView();
        // Inflated with a null parent. The summary TextViews below are looked up inside this
        // header view, not in the content view.
        headView = getLayoutInflater().inflate(R.layout.fragment_mytask_top2, null);

        tv_task_money1 = (TextView) headView.findViewById(R.id.tv_task_money1);
        tv_task_number1 = (TextView) headView.findViewById(R.id.tv_task_number1);

        tv_task_money2 = (TextView) headView.findViewById(R.id.tv_task_money2);
        tv_task_number2 = (TextView) headView.findViewById(R.id.tv_task_number2);

        tv_task_money3 = (TextView) headView.findViewById(R.id.tv_task_money3);
        tv_task_number3 = (TextView) headView.findViewById(R.id.tv_task_number3);

        tv_task_money4 = (TextView) headView.findViewById(R.id.tv_task_money4);
        tv_task_number4 = (TextView) headView.findViewById(R.id.tv_task_number4);

        tv_task_money5 = (TextView) headView.findViewById(R.id.tv_task_money5);
        tv_task_number5 = (TextView) headView.findViewById(R.id.tv_task_number5);
        
        iv_top_common_return.setVisibility(View.VISIBLE);
		iv_top_common_return.setImageResource(R.mipmap.arrow_left_white);
		iv_top_common_return.setOnClickListener(this);
		tv_top_common_title.setOnClickListener(this);
    }

    private void initView() {
    }


    /**
     * Handles the buyer-account reply. If the Taobao list has entries, it opens TaobaoTaskActivity
     * with the id of the first one. If the list is empty, a sheet is shown and button index 1
     * opens AddBuyerAccountActivity. A null result or a null list does nothing.
     */
    HttpOnNextListener<BuyerAccountResult> buyerListener = new HttpOnNextListener<BuyerAccountResult>() {
        @Override
        public void onNext(BuyerAccountResult result) {
            if (result != null && result.getTaobao() != null) {
                if (result.getTaobao().size() > 0) {
                    TaobaoTaskActivity.launch(TaskFragment.this, "1", -1, result.getTaobao().get(0).getId(), 0, "", "0", "", "");
                } else {
                    // 购号为空，弹出添加购号提示
                    CommonDialog.showSheet(TaskFragment.this, new CommonDialog.OnActionSheetSelected() {
                        @Override
                        public void onClick(int whichButton) {
                            switch (whichButton) {
                            default:
                                break;
                            case 1:
                                startActivity(AddBuyerAccountActivity.class);
                                break;
                            }
                        }
                    }, null, getResources().getString(R.string.prompt), getResources().getString(R.string.no_buyer_prompt), getResources().getString(R.string.cancel), getResources().getString(R.string.sure));
                }
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            ToastUtils.showToast(e.getError());
        }
    };

    /**
     * 获取配置信息
     */
    private void getCommonInfo() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<CommonInfo> api = new SimpleApi<CommonInfo>(new HttpOnNextListener<CommonInfo>() {
            @Override
            public void onNext(CommonInfo result) {
                if (result.getData() != null && !result.isEmpty()) {
                    MyApplication.instance.commonInfo = result;
                    Tools.saveSP("commonInfo", result);
                } else {
                    // An empty config is sent to onError with code -2001, so it is only logged
                    // like a real failure and the earlier config stays in place.
                    onError(new ErrorInfo("", -2001));
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                DebugUtility.showLog("获取配置信息失败");
            }
        }, this) {

            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("open"));
            }

            @Override
            protected Observable<CommonInfo> getApiService(HttpService methods) {
                return methods.getCommonInfo(HttpPrarmsUtils.create().getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }

    @Override
    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
        ptlv_task_list.getLoadingLayoutProxy().setPullLabel(getString(R.string.pull_to_load));
        ptlv_task_list.getLoadingLayoutProxy().setRefreshingLabel(getString(R.string.loading));
        ptlv_task_list.getLoadingLayoutProxy().setLastUpdatedLabel(Tools.formatCurrTime("yyyy-MM-dd HH:mm:ss"));
        // Header shown means a pull-down, which restarts at page 1. Otherwise it is a pull-up for
        // the next page, for example page 2 becomes 3 before the request.
        if (refreshView.isHeaderShown()) {
            page = 1;
            getData();
        } else {
            page++;
            getData();
        }
    }

    /*
     * 获取任务列表的数据
     */
    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<MyTaskListResult> api = new SimpleApi<MyTaskListResult>(new HttpOnNextListener<MyTaskListResult>() {
            @Override
            public void onNext(MyTaskListResult result) {
            	DebugUtility.showLog("任务是否过期----------------" + result);
                ptlv_task_list.onRefreshComplete();
                // An empty page goes through the error path with "暂无数据". On page 1 the list then
                // shows an error view; on later pages it marks the end of the data.
                if (result.isEmpty()) {
                    onError(new ErrorInfo("暂无数据", -2008));
                } else {
                    // A null adapter, on first load or after a status change, is rebuilt so it
                    // receives the current index.
                    if (taskListAdapter == null) {
                        new TaskInfoListAdapter(TaskFragment.this);
                        taskListAdapter = new MyTaskAdapter(TaskFragment.this, result.getData(), index);
                        lv.setAdapter(taskListAdapter);
                    } else {
                        // Later pages are appended; page 1 replaces the existing rows, so a
                        // pull-down doesn't duplicate entries.
                        if (page > 1) {
                            taskListAdapter.getData().addAll(result.getData());
                        } else {
                            if (taskListAdapter.getData() != null) {
                                taskListAdapter.getData().clear();
                                taskListAdapter.getData().addAll(result.getData());
                            }
                        }
                        taskListAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ptlv_task_list.onRefreshComplete();
                // A failed first page shows an error view whose "重新加载" button calls getData again
                // with page still 1.
                if (page == 1) {
                    ptlv_task_list.showError(e.getError(), "重新加载", R.mipmap.no_data_img, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getData();
                        }
                    });
                } else {
                    // Undoes the increment from onRefresh. If page 3 fails, page returns to 2, so
                    // the next pull-up asks for 3 again.
                    page--;
                    ToastUtils.showToast(e.getError());
                }
            }
        }, this) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("Index"));
            }

            @Override
            protected Observable<MyTaskListResult> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                DebugUtility.showLog("index" + index);
                build.addParam("status", index);
                build.addParam("p", page + "");
                return methods.getMyTaskList(build.getParms());
            }
        };
        manager.doHttpDeal(api, this);
    }
    
    private void clearTaskTopData(){
    }

    /**
     * Fills one money/count pair from the tj summary entry at position. An empty sum shows "0.00"
     * and an empty count shows "0", and the count always gets the "单" suffix.
     */
    private void getTaskTopData(TextView task_money, TextView task_number, MyTaskListResult result, int position) {
        task_money.setText(Tools.getTextData(result.getTj().get(position).getSum_money()).equals("") ? "0.00" : Tools.getFormatMoney(result.getTj().get(position).getSum_money()));
        task_number.setText((Tools.getTextData(result.getTj().get(position).getNumber()).equals("") ? "0" : result.getTj().get(position).getNumber()) + "单");
    }

    private void getBuyerData() {
        // Without a login no request is sent and buyerListener is never called.
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<BuyerAccountResult> api = new SimpleApi<BuyerAccountResult>(buyerListener, this) {

                @Override
                protected void init() {
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    return methods.getAccount(HttpPrarmsUtils.create().getParms());
                }
            };
            manager.doHttpDeal(api, this);
        }
    }

 
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.iv_top_common_return:
			finish();
			break;
        case R.id.tv_top_common_title://状态筛选
            if (myTaskPopWindow == null) {
                // Maps the status code to its popup row. This string is the inverse of the switch
                // in getMyTaskPosition: code "4" is at position 5 and "5" at 4. "0" and "" both
                // give 0. The popup is built once, so this starting row is taken from the index at
                // the first click.
                myTaskPopWindow = new MyTaskPopWindow(this, "01235476".indexOf(index));
                myTaskPopWindow.setMyTaskPopClickListener(this);
            }
            myTaskPopWindow.showPopupWindow(i_my_task_top);
            break;
        default:
            break;

        }
    }

    
	@Override
	public void getMyTaskPosition(int myTaskStatusPosition) {
		// Rows 4 to 7 map to swapped codes (4→"5", 5→"4", 6→"7", 7→"6"), matching the order in
		// "01235476". Row 0 sends an empty status, not "0".
		switch (myTaskStatusPosition) {
		case 0:
			status = "";
			break;
		case 1:
			status = "1";
			break;
		case 2:
			status = "2";
			break;
		case 3:
			status = "3";
			break;
		case 4:
			status = "5";
			break;
		case 5:
			status = "4";
			break;
		case 6:
			status = "7";
			break;
		case 7:
			status = "6";
			break;
		default:
			break;
		}
		// The list, its adapter (whose buttons follow the status) and the title follow the status.
		index = status;
		// Dropping the adapter makes the next successful load build a new one with the new index,
		// instead of appending to rows of the old status.
		taskListAdapter = null;
		// Uses the popup row, not the status code, to index STATUS_NAMES, so the title follows the
		// row's order.
		tv_top_common_title.setText(MyTaskPopWindow.STATUS_NAMES[myTaskStatusPosition] + "的任务");
		// Reset before getData because the request reads page when it is built.
		page = 1;
        getData();
	}

	@Override
	public void update(java.util.Observable observable, Object data) {
		// Only the "change_task" notification triggers a reload, from page 1.
		if (data.equals("change_task")) {
			// Reloads the first page with the current status; an existing adapter keeps its rows
			// until the reply replaces them.
			page = 1;
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Matches the addObserver in onCreate. Without it, userInfo would keep this Activity and
		// trigger getData after it has closed.
		MyApplication.instance.userInfo.deleteObserver(this);
	}
}
