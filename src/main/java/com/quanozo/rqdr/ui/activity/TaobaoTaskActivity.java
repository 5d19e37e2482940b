/*
 * Shows a task hall for one user level. The screen has a header with the level name, points and a
 * disabled progress bar, a chosen buyer account, and a tab strip of eight task-category pages with
 * counts. Two requests run in a chain. onCreate reads the level values from the Intent and asks
 * for buyer accounts; when they arrive, buyerListener fills the header and account popup, then
 * asks for task counts; homeNumListener then builds the fragments and tab labels and attaches them
 * to the pager. The taobao list is shared by the popup, the label and every fragment, and the
 * stored buyerPosition picks which entry is current.
 */
package com.quanozo.rqdr.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.TabFragmentShouYeAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.BuyerAccountResult;
import com.quanozo.rqdr.bean.result.TaskNumberResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.dialog.CommonDialog;
import com.quanozo.rqdr.dialog.TaskListDialog;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.bean.BaseFragmentActivity;
import com.quanozo.rqdr.ui.fragment.ActivityTasksFragment;
import com.quanozo.rqdr.ui.fragment.AllTasksFragment;
import com.quanozo.rqdr.ui.fragment.BigTasksFragment;
import com.quanozo.rqdr.ui.fragment.JuhuasuanTaskFragment;
import com.quanozo.rqdr.ui.fragment.OtherTasksFragment;
import com.quanozo.rqdr.ui.fragment.RoutineTasksFragment;
import com.quanozo.rqdr.ui.fragment.TaokoulingTaskFragment;
import com.quanozo.rqdr.ui.fragment.ThroughVehicleTasksFragment;
import com.quanozo.rqdr.view.TaskListPopWindow;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class TaobaoTaskActivity extends BaseFragmentActivity implements View.OnClickListener, TaskListPopWindow.OnTaskListPopClickListener,  PopupWindow.OnDismissListener {
    private Context context;
    private String index;
    private int selectIndex = 0;
    /**
     * Index into taobao of the account last picked in the popup; set only by getTaskListPosition.
     */
    private int currPosition = 0;
    private int item;
    private String uaid;
    /**
     * Chooses the header texts in buyerListener and which count group (Zc, Ls or Xs)
     * homeNumListener reads; any other value leaves all counts at zero.
     */
    private int uvip;
    /**
     * Zero-based task category; the tab that matches it sits one place later, because tab 0 is the
     * all-tasks tab.
     */
    private int taskType = 0;
    private String uvip_name;//等级名称
    private String uvip_integral;//每个等级所到的积分
    private String uvip_range;
    private String uvip_tqurl;
    /**
     * Null until task counts arrive. After that it holds the eight pages in a fixed order that
     * getTaskListPosition's casts depend on.
     */
    private List<Fragment> mFragments;
    /**
     * Used only as a lookup over mFragments in getTaskListPosition; the pager itself is given a
     * TabFragmentShouYeAdapter.
     */
    private FragmentPagerAdapter mAdapter;
    private SeekBar sb_line;
    private ImageView iv_leveup;
    private ImageView iv_left;
    private ImageView iv_right;
    private ImageView iv_top_common_return;
    private ImageView iv_top_common_center_img;
    private TextView tv_top_common_title;
    private TextView tv_top_common_center;
    private TextView tv_top_common_right2;
    private TextView tv_vip_name;
    private TextView tv_vip_number;
    private TextView tv_task_info;
    private TabLayout tablayout_shouye;
    private View i_taobao_top;
    private TaskListPopWindow taskListPopWindow;
    private ViewPager vp_taobao_task;
    private LinearLayout ll_top_common_center, ll_top_right;
    /**
     * Stays null until a non-empty account list arrives, and every later step checks it before
     * building anything.
     */
    private ArrayList<BuyerAccountResult.Account> taobao;
    private boolean hasLoadedOnce = false;
    /**
     * Tab labels, one per entry of mFragments at the same index, each made of a name, a line break
     * and a count.
     */
    private List<String> strings = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tabs are built again once the accounts and counts arrive, and a pick goes to those:
        // fragments kept from before a re-creation are not restored beside them.
        super.onCreate(null);
        setContentView(R.layout.activity_taobao_task);
        taskType = getIntent().getIntExtra("taskType", 0);//获取传递过来的任务类型
        uvip = getIntent().getIntExtra("uvip", 0);//0常规，1特权，2新手
        uaid = getIntent().getStringExtra("uaid");
        uvip_name = getIntent().getStringExtra("uvip_name");
        uvip_integral = getIntent().getStringExtra("uvip_integral");
        uvip_range = getIntent().getStringExtra("uvip_range");
        uvip_tqurl = getIntent().getStringExtra("uvip_tqurl");
        // Copied so the pager can be pointed at the requested category in findView.
        item = taskType;
        findView();
        initView();
        //获取买号
        getBuyerData();
    }

    /**
     * 任务列表弹窗
     */
    private void initTaskListDialog() {
        // The tips dialog needs both a stored image and stored text; if either is empty, nothing
        // is shown.
        if (!MyApplication.user.getString("tips_img", "").equals("") && !MyApplication.user.getString("tips_content", "").equals("")) {
            TaskListDialog.showSheet(this, new TaskListDialog.OnActionSheetSelected() {
                @Override
                public void onClick(int whichButton) {
                    switch (whichButton) {
                        case 0:
                            // Button 0 calls tasksEnd; other buttons take no action here.
                            MyApplication.instance.tasksEnd();
                            break;
                        default:
                    }
                }
            }, null, MyApplication.user.getString("tips_img", ""), MyApplication.user.getString("tips_content", ""));
        }
    }

    private void findView() {
        iv_leveup = (ImageView) findViewById(R.id.iv_leveup);
        sb_line = (SeekBar) findViewById(R.id.sb_line);
        iv_left = (ImageView) findViewById(R.id.iv_left);
        iv_right = (ImageView) findViewById(R.id.iv_right);
        iv_top_common_return = (ImageView) findViewById(R.id.iv_top_common_return);
        iv_top_common_center_img = (ImageView) findViewById(R.id.iv_top_common_center_img);
        tv_top_common_title = (TextView) findViewById(R.id.tv_top_common_title);
        tv_top_common_title.setVisibility(View.GONE);
        tv_top_common_center = (TextView) findViewById(R.id.tv_top_common_center);
        tv_top_common_right2 = (TextView) findViewById(R.id.tv_top_common_right2);
        tv_vip_name = (TextView) findViewById(R.id.tv_vip_name);
        tv_vip_number = (TextView) findViewById(R.id.tv_vip_number);
        tv_task_info = (TextView) findViewById(R.id.tv_task_info);
        tablayout_shouye = (TabLayout) findViewById(R.id.tablayout_shouye);
        i_taobao_top = findViewById(R.id.i_taobao_top);
        ll_top_common_center = (LinearLayout) findViewById(R.id.ll_top_common_center);
        ll_top_right = (LinearLayout) findViewById(R.id.ll_top_right);
        vp_taobao_task = (ViewPager) findViewById(R.id.vp_taobao_task);
        vp_taobao_task.setCurrentItem(item);
        iv_top_common_return.setVisibility(View.VISIBLE);
        tv_top_common_right2.setBackgroundResource(R.drawable.bg_common_warn_dialog);
        tv_top_common_right2.setVisibility(View.VISIBLE);
        tv_top_common_right2.setPadding(10, 5, 10, 5);
        tv_top_common_right2.setCompoundDrawablePadding(5);
        tv_top_common_right2.setTextColor(getResources().getColor(R.color.tab_selected_color));
        tv_vip_name.setText("等级：" + uvip_name);
        // Integral strings of 7 or more characters are shown in 万, dropping their last four
        // digits. For example, "1234567" shows as "123万". Shorter values are shown as is.
        if (uvip_integral.length() >= 7) {
            tv_vip_number.setText(uvip_integral.substring(0, uvip_integral.length() - 4) + "万");
        } else {
            tv_vip_number.setText(uvip_integral);
        }
        sb_line.setPadding(0, 0, 0, 0);
        // The bar runs from 0 to 1000 and is disabled so the user cannot drag it.
        sb_line.setMax(1000);
        sb_line.setEnabled(false);
        // The integral must be a plain integer string, or parseInt throws; a value above 1000 is
        // clamped by the bar and shows as full.
        sb_line.setProgress(Integer.parseInt(uvip_integral));
    }

    private void initView() {
        iv_top_common_return.setOnClickListener(this);
        tv_top_common_right2.setOnClickListener(this);
        iv_left.setOnClickListener(this);
        iv_right.setOnClickListener(this);
        iv_leveup.setOnClickListener(this);
    }

    HttpOnNextListener<BuyerAccountResult> buyerListener = new HttpOnNextListener<BuyerAccountResult>() {
        @Override
        public void onNext(BuyerAccountResult result) {
            // A null result or an empty account list leaves taobao unchanged, so on a first load
            // no popup is built and no tabs follow.
            if (result != null) {
                if (result.getTaobao() != null && result.getTaobao().size() > 0) {
                    iv_top_common_center_img.setVisibility(View.VISIBLE);
                    tv_top_common_center.setVisibility(View.VISIBLE);
                    tv_top_common_center.setTextColor(getResources().getColor(R.color.main_color));
                    taobao = result.getTaobao();
                    if (uvip==0){
                        tv_top_common_center.setText("常规任务大厅");
                        tv_task_info.setText("说明：常规任务大厅为随机分配的任务");
                    } else if (uvip ==1){
                        tv_top_common_center.setText("特权任务大厅");
                        tv_task_info.setText("特权任务：当前特权  高佣金优先排序区间  "+uvip_range);
                    } else if (uvip ==2){
                        tv_top_common_center.setText("新手任务大厅");
                        tv_task_info.setText("新手任务：新注册的任务有7天领取任务优先权的保护期");

                    }
                    // Bounds must be set by hand, because setCompoundDrawables does not size the
                    // drawable itself.
                    Drawable right = getResources().getDrawable(R.mipmap.check_user);
                    right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
                    tv_top_common_right2.setCompoundDrawables(right, null, null, null);
                    // Out-of-range saved positions fall back to the first account; for example, a
                    // saved 3 with two accounts shows account 0.
                    tv_top_common_right2.setText(Tools.getTextData(taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)).getAccount()));
                    // The popup is built once with the list from the first load, so later loads
                    // reuse it.
                    if (taskListPopWindow == null) {
                        taskListPopWindow = new TaskListPopWindow(TaobaoTaskActivity.this, taobao, MyApplication.userInfoSp.getInt("buyerPosition", 0) < taobao.size()?MyApplication.userInfoSp.getInt("buyerPosition", 0):0);
                    }
                }
            }
            // hasLoadedOnce turns true after the first successful account load. onError checks it
            // to choose between a retry dialog and a plain toast.
            if (!hasLoadedOnce) {
                hasLoadedOnce = true;
            }
            // This must run after taobao is assigned, because initFragment builds nothing while it
            // is null.
            initFragment();
            //任务数量: 买号到了再取, 页面要用买号建立
            getTaskNumData();
            setSelect(taskType);
            // The tips dialog is offered only while the application still reports the first task
            // visit.
            if (MyApplication.instance.isTasksFirst()) {
                initTaskListDialog();
            }
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            // Before any successful load, a dialog lets the user retry; after one, errors show
            // only as a toast.
            if (!hasLoadedOnce) {
                CommonDialog.showSheet(TaobaoTaskActivity.this, new CommonDialog.OnActionSheetSelected() {
                    @Override
                    public void onClick(int whichButton) {
                        switch (whichButton) {
                            // Button 1 starts the account request again, and it reports back into
                            // this same listener.
                            case 1:
                                getBuyerData();
                                break;
                            default:
                        }
                    }
                }, null, getResources().getString(R.string.prompt),
                        getResources().getString(R.string.no_network_warn),
                        getResources().getString(R.string.cancel),
                        getResources().getString(R.string.sure));
            } else {
                ToastUtils.showToast(e.getError());
            }
        }
    };

    private void getBuyerData() {
        // When no one is logged in, no request is sent, so the header, popup and tabs stay empty.
        if (MyApplication.instance.isLogin()) {
            HttpManager manager = HttpManager.getInstance();
            SimpleApi<BuyerAccountResult> api = new SimpleApi<BuyerAccountResult>(buyerListener, this) {
                @Override
                protected void init() {
                    // Shows a progress indicator and sends the request to the domain that Tools
                    // returns for "personal".
                    setShowProgress(true);
                    setBaseUrl(Tools.getDomain("personal"));
                }

                @Override
                protected Observable<?> getApiService(HttpService methods) {
                    // The account request carries only the parameters HttpPrarmsUtils adds by
                    // default.
                    return methods.getAccount(HttpPrarmsUtils.create().getParms());
                }
            };
            manager.doHttpDeal(api, this);
        }
    }

    /**
     * 点击每项时调用
     */
    public static void launch(Activity context, String index, int taskType, String uaid, int uvip, String uvip_name, String uvip_integral, String uvip_range, String uvip_tqurl) {
        // The extra keys set here for taskType, uvip, uaid and the uvip_* values must match the
        // ones onCreate reads.
        Intent intent = new Intent(context, TaobaoTaskActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("taskType", taskType);
        intent.putExtra("uaid", uaid);
        intent.putExtra("uvip", uvip);
        intent.putExtra("uvip_name", uvip_name);
        intent.putExtra("uvip_integral", uvip_integral);
        intent.putExtra("uvip_range", uvip_range);
        intent.putExtra("uvip_tqurl", uvip_tqurl);
        context.startActivity(intent);
        // Replaces the default transition with a fade; it must follow startActivity to apply to
        // this switch.
        context.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    /**
     * 设置选中的Tab
     */
    private void setSelect(int position) {
    }

    /**
     * 重置颜色
     */
    private void resetColorAndLine(TextView tv, TextView tv_line) {
        tv.setTextColor(getResources().getColor(R.color.balance_low_color));
        tv_line.setBackgroundColor(getResources().getColor(R.color.main_color));
    }

    /**
     * 选中颜色
     */
    private void selectedColorAndLine(TextView tv, TextView tv_line) {
        tv.setTextColor(getResources().getColor(R.color.main_blue));
        tv_line.setBackgroundColor(getResources().getColor(R.color.tab_selected_color));
    }

    /**
     * 设置将要显示的fragment
     */
    private void initFragment() {
        // The adapter is built only once accounts exist; its getItem reads mFragments, which stays
        // null until counts arrive.
        if (taobao != null) {
            mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {

                @Override
                public int getItemPosition(Object object) {
                    // Returning POSITION_NONE makes a pager drop and rebuild every page when
                    // notified of a data change.
                    return POSITION_NONE;
                }

                @Override
                public Fragment getItem(int position) {
                    return mFragments.get(position);
                }

                @Override
                public int getCount() {
                    return mFragments.size();
                }
            };
        }
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_left:
                //向左
                vp_taobao_task.setCurrentItem(vp_taobao_task.getCurrentItem() - 1);
                break;
            case R.id.iv_right:
                //向右
                vp_taobao_task.setCurrentItem(vp_taobao_task.getCurrentItem() + 1);
                break;
            case R.id.iv_leveup:
                //升级说明
                WebViewActivity.create(this, "升级说明", uvip_tqurl);
                break;
            case R.id.iv_top_common_return://返回
                finish();
                break;
            case R.id.tv_top_common_right2://账号
                // The popup exists only after accounts have loaded, so a tap before that does
                // nothing.
                if (taskListPopWindow != null) {
                    // The listeners are set on each tap, so picks reach getTaskListPosition and
                    // dismissal reaches onDismiss.
                    taskListPopWindow.setTaskListPopClickListener(this);
                    taskListPopWindow.setOnDismissListener(this);
                    taskListPopWindow.showPopupWindow(i_taobao_top);
                }
                break;
            case R.id.ll_task_left://常规任务大厅
                setSelect(0);
                break;
            case R.id.ll_task_right://新手任务大厅
                setSelect(2);
                break;
            default:
        }
    }

    @Override
    public void getTaskListPosition(int position) {
        // Picks are ignored until an account list exists, since the position indexes into taobao.
        if (taobao != null) {
            currPosition = position;
            tv_top_common_right2.setText(Tools.getTextData(taobao.get(currPosition).getAccount()));
            // The tabs exist only once the counts have arrived; until then the saved position is
            // what they will be built with.
            if (mFragments != null) {
                ((AllTasksFragment) mAdapter.getItem(0)).account = taobao.get(currPosition);
                ((RoutineTasksFragment) mAdapter.getItem(1)).account = taobao.get(currPosition);
                ((OtherTasksFragment) mAdapter.getItem(2)).account = taobao.get(currPosition);
                ((ThroughVehicleTasksFragment) mAdapter.getItem(3)).account = taobao.get(currPosition);
                ((JuhuasuanTaskFragment) mAdapter.getItem(4)).account = taobao.get(currPosition);
                ((ActivityTasksFragment) mAdapter.getItem(5)).account = taobao.get(currPosition);
                ((TaokoulingTaskFragment) mAdapter.getItem(6)).account = taobao.get(currPosition);
                ((BigTasksFragment) mAdapter.getItem(7)).account = taobao.get(currPosition);
            }
            // Marks the user info as changed under "change_account", then saves the pick through
            // saveBuyerPosition.
            MyApplication.instance.userInfo.setChanged("change_account");
            MyApplication.instance.saveBuyerPosition(currPosition);
        }
    }

    @Override
    public void onDismiss() {
    }

    /**
     * @ 任务数量
     */
    private HttpOnNextListener<TaskNumberResult> homeNumListener = new HttpOnNextListener<TaskNumberResult>() {
        @Override
        public void onNext(TaskNumberResult result) {
            // The counts are asked for once the buyer accounts have arrived, so tabs are built
            // unless the user has no account.
            if (taobao != null) {
                // Each response builds a fresh page list; the pages are constructed directly with
                // the activity and an account.
                mFragments = new ArrayList<>();
                Bundle bundle = new Bundle();
                // One bundle, with uvip as text, is shared by all eight pages.
                bundle.putString("uvip", uvip + "");

                // Every page starts with the saved account, clamped the same way as the header
                // label.
                Fragment all = new AllTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                all.setArguments(bundle);//向Fragment传值
                Fragment routine = new RoutineTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                routine.setArguments(bundle);
                Fragment through = new ThroughVehicleTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                through.setArguments(bundle);
                Fragment pwd = new TaokoulingTaskFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                pwd.setArguments(bundle);
                Fragment juhs = new JuhuasuanTaskFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                juhs.setArguments(bundle);
                Fragment activity = new ActivityTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                activity.setArguments(bundle);
                Fragment other = new OtherTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                other.setArguments(bundle);
                Fragment big = new BigTasksFragment(TaobaoTaskActivity.this, taobao.get(MyApplication.userInfoSp.getInt("buyerPosition", 0) >= taobao.size() ? 0 : MyApplication.userInfoSp.getInt("buyerPosition", 0)));
                big.setArguments(bundle);
                int cg = 0, qt = 0, ztc = 0, jhs = 0, tqg = 0, tkl = 0, dxhd = 0;
                // The level chooses the count group; for example, uvip 1 reads every count from
                // getLs().
                if (uvip == 0) {
                    // Each count is turned into text, passed through Tools.getTextData and parsed,
                    // so a non-numeric result makes parseInt throw.
                    cg = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getCg()));
                    qt = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getQt()));
                    ztc = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getZtc()));
                    jhs = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getJhs()));
                    tqg = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getTqg()));
                    tkl = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getTkl()));
                    dxhd = Integer.parseInt(Tools.getTextData("" + result.getData().getZc().getDxhd()));
                } else if (uvip == 1) {
                    cg = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getCg()));
                    qt = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getQt()));
                    ztc = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getZtc()));
                    jhs = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getJhs()));
                    tqg = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getTqg()));
                    tkl = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getTkl()));
                    dxhd = Integer.parseInt(Tools.getTextData("" + result.getData().getLs().getDxhd()));
                } else if (uvip == 2) {
                    cg = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getCg()));
                    qt = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getQt()));
                    ztc = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getZtc()));
                    jhs = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getJhs()));
                    tqg = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getTqg()));
                    tkl = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getTkl()));
                    dxhd = Integer.parseInt(Tools.getTextData("" + result.getData().getXs().getDxhd()));
                }
                // The all-tasks figure is the sum of the seven categories; counts of 3, 2 and
                // zeros give 5.
                int all_num = cg + qt + ztc + jhs + tqg + tkl + dxhd;
                // Label order must match the add order below; for example, 扫码任务 uses qt and sits
                // beside OtherTasksFragment at index 2.
                strings.add("全部任务" + "\n" + all_num);
                strings.add("常规任务" + "\n" + cg);
                strings.add("扫码任务" + "\n" + qt);
                strings.add("直通车任务" + "\n" + ztc);
                strings.add("聚划算" + "\n" + jhs);
                strings.add("淘抢购" + "\n" + tqg);
                strings.add("淘口令" + "\n" + tkl);
                strings.add("大型活动" + "\n" + dxhd);
                // This order, all, routine, other, through, juhs, activity, pwd, big, is what
                // getTaskListPosition casts indexes 0 to 7 against.
                mFragments.add(all);
                mFragments.add(routine);
                mFragments.add(other);
                mFragments.add(through);
                mFragments.add(juhs);
                mFragments.add(activity);
                mFragments.add(pwd);
                mFragments.add(big);
                // The pager receives its own adapter over the same lists, and the tab strip takes
                // its titles from it.
                vp_taobao_task.setAdapter(new TabFragmentShouYeAdapter(mFragments, strings, getSupportFragmentManager(), TaobaoTaskActivity.this));
                tablayout_shouye.setupWithViewPager(vp_taobao_task);
                tablayout_shouye.setTabTextColors(getResources().getColor(R.color.main_title_color), getResources().getColor(R.color.tab_selected_color));
                // taskType must be 0 to 6 so the index names one of the eight tabs; taskType 0
                // selects tab 1, 常规任务.
                tablayout_shouye.getTabAt(taskType + 1).select();
            }

        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);


        }
    };

    private void getTaskNumData() {
        if (this != null) {
            HttpManager manager = HttpManager.getInstance();
            // The response goes to homeNumListener, which builds the tabs.
            SimpleApi<TaskNumberResult> mHomeNumApi = new SimpleApi<TaskNumberResult>(homeNumListener, this) {
                @Override
                protected void init() {
                    setShowProgress(true);
                    // Counts come from the "index" domain, which is also written to the debug log.
                    setBaseUrl(Tools.getDomain("index"));
                    DebugUtility.showLog("index:"+Tools.getDomain("index"));
                }

                @Override
                protected Observable<TaskNumberResult> getApiService(HttpService methods) {
                    HttpPrarmsUtils.Build builder = HttpPrarmsUtils.create();
                    // uaid, taken from the launching Intent, is the only parameter added beyond
                    // the builder's defaults.
                    builder.addParam("uaid", uaid);
                    return methods.taskNumber(builder.getParms());
                }
            };
            manager.doHttpDeal(mHomeNumApi, this);
        }
    }
}
