/*
 * Shows a task summary screen with one counter per task status, each drawn as an orange count, a
 * dark "单" and an orange amount. Every onResume sends one request with status "0" and page, and
 * the listener walks the returned tj entries. It matches each entry's status string to a counter
 * and formats it through getTaskTopData. Tapping a status row opens TaskFragment with that row's
 * status code. The root view is inflated once and then reused across view recreations.
 */
package com.quanozo.rqdr.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.MyTaskListResult;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.DebugUtility;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import rx.Observable;

public class TaskListFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Cached root view, kept across onCreateView calls so the counters keep their last values when
     * the view is recreated.
     */
    private View view;
    private TextView all_case, in_case, tv_zhuanqian,load_case,finsh_case,stop_case,out_case,guoqi_case;
    private RelativeLayout rl_jinxing, rl_shenghe, rl_wancheng, rl_weitongguo, rl_quxiao, rl_all,rl_yiguoqi;
    /**
     * Not assigned anywhere in this class, so the summary request always sends p as 0.
     */
    private int page;
    /**
     * Status filter sent with the summary request; nothing here changes it, so it stays "0".
     */
    private String index = "0";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A reused view must first leave its old parent, because a View can have only one parent
        // and adding it to the new container would otherwise throw.
        if (view == null) {
            view = inflater.inflate(R.layout.activity_task_list, container, false);
            findView(view);
        } else {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on every resume refreshes the counters after the user returns from
        // TaskFragment.
        getData();
    }

    /**
     * Binds the rows and counters and registers this fragment as the click handler for every row.
     * It also seeds every counter with "0 单 0.0", so the screen is filled before the response
     * arrives; tv_zhuanqian is not seeded.
     */
    private void findView(View v) {
        rl_jinxing = (RelativeLayout) v.findViewById(R.id.rl_jinxin);
        rl_shenghe = (RelativeLayout) v.findViewById(R.id.rl_shenhe);
        rl_wancheng = (RelativeLayout) v.findViewById(R.id.rl_wancheng);
        rl_weitongguo = (RelativeLayout) v.findViewById(R.id.rl_weitongguo);
        rl_quxiao = (RelativeLayout) v.findViewById(R.id.rl_quxiao);
        rl_all = (RelativeLayout) v.findViewById(R.id.rl_all);
        rl_yiguoqi=(RelativeLayout) v.findViewById(R.id.rl_yiguoqi);

        all_case = (TextView) v.findViewById(R.id.all_case);
        in_case = (TextView) v.findViewById(R.id.in_case);
        tv_zhuanqian = (TextView) v.findViewById(R.id.tv_zhuanqian);

        load_case=(TextView) v.findViewById(R.id.load_case);
        finsh_case=(TextView) v.findViewById(R.id.finsh_case);
        stop_case=(TextView) v.findViewById(R.id.stop_case);
        out_case=(TextView) v.findViewById(R.id.out_case);
        guoqi_case=(TextView) v.findViewById(R.id.guoqi_case);
        rl_jinxing.setOnClickListener(this);
        rl_shenghe.setOnClickListener(this);
        rl_wancheng.setOnClickListener(this);
        rl_weitongguo.setOnClickListener(this);
        rl_quxiao.setOnClickListener(this);
        rl_all.setOnClickListener(this);
        rl_yiguoqi.setOnClickListener(this);


        // The same markup getTaskTopData uses for its zero case: orange count, dark "单" suffix,
        // orange amount.
        all_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        in_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        load_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        finsh_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        stop_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        out_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        guoqi_case.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
    }

    @Override
    public void onClick(View view) {
        // Maps each row to the status code passed to TaskFragment: rl_all "0", rl_jinxin "1",
        // rl_shenhe "2", rl_wancheng "4", rl_weitongguo "5", rl_quxiao "6", rl_yiguoqi "7"; no row
        // passes "3".
        switch (view.getId()) {
            case R.id.rl_all:
                startActivity(TaskFragment.class, "0");
                break;
            case R.id.rl_jinxin:
                startActivity(TaskFragment.class, "1");
                break;
            case R.id.rl_shenhe:
                startActivity(TaskFragment.class, "2");
                break;
            case R.id.rl_wancheng:
                startActivity(TaskFragment.class, "4");
                break;
            case R.id.rl_weitongguo:
                startActivity(TaskFragment.class, "5");
                break;
            case R.id.rl_yiguoqi:
                startActivity(TaskFragment.class, "7");
                break;
            case R.id.rl_quxiao:
                startActivity(TaskFragment.class, "6");
                break;
            default:
                break;
        }
    }

    /**
     * Left empty; loading here is driven by onResume rather than by visibility.
     */
    @Override
    protected void lazyLoad() {

    }

    private void getData() {
        HttpManager manager = HttpManager.getInstance();
        SimpleApi<MyTaskListResult> api = new SimpleApi<MyTaskListResult>(new HttpOnNextListener<MyTaskListResult>() {
            @Override
            public void onNext(MyTaskListResult result) {
                // An empty result goes to this listener's own onError, which shows "暂无数据" as a
                // toast and leaves the counters unchanged.
                if (result.isEmpty()) {
                    onError(new ErrorInfo("暂无数据", -2008));
                } else {
                    // Each tj entry summarises one status. Entries with a null or unlisted status
                    // are skipped. If a status appears twice, the later entry's values win because
                    // each match rewrites the same counter.
                    if (result.getTj() != null&&result.getTj().size()>0) {
                        for (int i = 0; i < result.getTj().size(); i++) {
                            if(result.getTj().get(i).getStatus()!=null){
                                if(result.getTj().get(i).getStatus().equals("6")){
                                    getTaskTopData(out_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("1")){
                                    getTaskTopData(in_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("2")){
                                    getTaskTopData(load_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("3")){
                                    // status 3 has no counter on this screen
                                }else if(result.getTj().get(i).getStatus().equals("4")){
                                    finsh_case.setText(result.getTj().get(i).getSum_money());
                                    // Only the completed status ("4") also feeds the earnings
                                    // banner, which shows its sum_money as the total coins earned.
                                    tv_zhuanqian.setText(Html.fromHtml("作为达人，您已累计赚取<font color='#FFA64C'>"+result.getTj().get(i).getSum_money()+"</font>金币"));
                                    getTaskTopData(finsh_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("5")){
                                    getTaskTopData(stop_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("7")){
                                    getTaskTopData(guoqi_case,result,i);
                                }else if(result.getTj().get(i).getStatus().equals("0")){
                                    // The status "0" entry fills the all-tasks counter, the same
                                    // code the rl_all row passes.
                                    getTaskTopData(all_case,result,i);
                                }
                            }
                        }
                    }
                }

            }

            @Override
            public void onError(ErrorInfo e) {
                // Base handling runs first, then the error text is shown as a toast; the counters
                // keep whatever they showed before.
                super.onError(e);
                ToastUtils.showToast(e.getError());
            }
        }, (RxAppCompatActivity) getContext()) {
            @Override
            protected void init() {
                // A progress indicator is shown while the request runs, and the base URL comes
                // from the domain key "Index".
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("Index"));
            }

            @Override
            protected Observable getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                DebugUtility.showLog("index1");
                // Sends the fixed status filter and the page; both stay constant because nothing
                // in this class changes them.
                build.addParam("status", index);
                build.addParam("p", page + "");
                return methods.getMyTaskList(build.getParms());
            }
        };
        // Runs the request; results arrive through the listener built above, on the same fragment
        // instance.
        manager.doHttpDeal(api, getContext());
    }
    /**
     * Writes one tj entry into the given counter; i must be a valid index into tj. A null or "0"
     * number shows "0 单 0.0" whatever sum_money holds. For example, number "3" with sum_money
     * "12.5" renders an orange 3, a dark "单" and an orange 12.5.
     */
    private  void getTaskTopData(TextView money,MyTaskListResult result,int i){
        if(result.getTj().get(i).getNumber()==null||result.getTj().get(i).getNumber().equals("0")){
            money.setText(Html.fromHtml("<font color='#FFA64C'>"+"0"+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+"0.0"+"</font>"));
        }else {
            money.setText(Html.fromHtml("<font color='#FFA64C'>"+result.getTj().get(i).getNumber()+"</font><font color='#141414'>单 </font><font color='#FFA64C'>"+result.getTj().get(i).getSum_money()+"</font>"));
        }
    }
}
