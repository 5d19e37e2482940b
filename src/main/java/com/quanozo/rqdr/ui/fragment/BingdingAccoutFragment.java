/*
 * Lists the accounts bound for one type, taken from the fragment arguments, and tells the host
 * BindingAccountActivity whether more can be added. getData requests the account details of that
 * type from the personal module and refills the list. It then sets state to 0 on failure, 1 while
 * under the limit, or 2 at the limit. report passes state to the host only after a load has
 * finished, while this is the visible tab and while attached. The fragment observes the shared
 * userInfo from attach to detach and reloads on change_account.
 */
package com.quanozo.rqdr.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanozo.rqdr.R;
import com.quanozo.rqdr.adapter.BindingAccoutAdapter;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.result.AccountDetailResult;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.http.HttpManager;
import com.quanozo.rqdr.http.HttpPrarmsUtils;
import com.quanozo.rqdr.http.HttpService;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.ToastUtils;
import com.quanozo.rqdr.tools.Tools;
import com.quanozo.rqdr.ui.activity.BindingAccountActivity;
import com.quanozo.rqdr.ui.fragment.bean.BaseFragment;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.Observer;

import rx.Observable;

/**
 * 已绑定的买号列表, type 1 淘宝, 2 京东; 最多绑定 5 个
 */
public class BingdingAccoutFragment extends BaseFragment implements Observer {
    private static final int MAX_ACCOUNT = 5;
    private ListView lv_bingding_accout;
    private TextView tv_bingding_accout_empty;
    private ArrayList<AccountDetailResult.AccountInfo> accounts = new ArrayList<>();
    private BindingAccoutAdapter mAdapter;
    private String type;
    /**
     * Stays at -1 until the first answer arrives, so report stays silent before any load has
     * finished.
     */
    private int state = -1;

    /**
     * The type is stored as an int argument; onCreateView reads it back with 1 as the default and
     * sends it as a string.
     */
    public static BingdingAccoutFragment get(int type) {
        BingdingAccoutFragment fragment = new BingdingAccoutFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Registered here and removed in onDetach, so update only reaches an attached fragment.
        MyApplication.instance.userInfo.addObserver(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bingding_accout, container, false);
        type = String.valueOf(getArguments().getInt("type", 1));
        findView(view);
        initView();
        getData();
        return view;
    }

    private void findView(View view) {
        lv_bingding_accout = (ListView) view.findViewById(R.id.lv_bingding_accout);
        tv_bingding_accout_empty = (TextView) view.findViewById(R.id.tv_bingding_accout_empty);
    }

    private void initView() {
        // The adapter shares the accounts list, so getData only refills that list and notifies the
        // adapter.
        mAdapter = new BindingAccoutAdapter(fa, accounts);
        lv_bingding_accout.setAdapter(mAdapter);
    }

    /**
     * 当前标签的页面把上次加载的结果告诉宿主(0 出错, 1 可添加, 2 已绑定5个); 切换标签时排在宿主改标签文字之后
     */
    @Override
    protected void lazyLoad() {
        // Before onCreateView the list is null and nothing is posted; the report made after that
        // first load covers this case.
        if (lv_bingding_accout != null) {
            lv_bingding_accout.post(new Runnable() {
                @Override
                public void run() {
                    report();
                }
            });
        }
    }

    private void report() {
        // Needs a finished load, the visible tab and an attached host, which is cast to
        // BindingAccountActivity.
        if (state >= 0 && getUserVisibleHint() && getActivity() != null) {
            ((BindingAccountActivity) getActivity()).changed(state);
        }
    }

    /**
     * 还能否添加买号
     */
    public boolean isAdds() {
        return accounts.size() < MAX_ACCOUNT;
    }

    private void getData() {
        SimpleApi<AccountDetailResult> api = new SimpleApi<AccountDetailResult>(new HttpOnNextListener<AccountDetailResult>() {
            @Override
            public void onNext(AccountDetailResult result) {
                // Cleared first so a reload replaces the list instead of appending to it; an empty
                // result leaves the list empty and shows the empty text.
                accounts.clear();
                if (!result.isEmpty()) {
                    accounts.addAll(result.getData());
                }
                mAdapter.notifyDataSetChanged();
                tv_bingding_accout_empty.setVisibility(accounts.isEmpty() ? View.VISIBLE : View.GONE);
                // Follows the refilled list: for example, 4 accounts give 1 (can add) and 5 give
                // 2.
                state = isAdds() ? 1 : 2;
                report();
            }

            @Override
            public void onError(ErrorInfo e) {
                super.onError(e);
                ToastUtils.showToast(e.getError());
                // A failed load reports 0 but keeps the previous accounts on screen.
                state = 0;
                report();
            }
        }, (RxAppCompatActivity) getActivity()) {
            @Override
            protected void init() {
                setShowProgress(true);
                setBaseUrl(Tools.getDomain("personal"));
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
                build.addParam("type", type);
                return methods.getAccountDetail(build.getParms());
            }
        };
        HttpManager.getInstance().doHttpDeal(api, fa);
    }

    @Override
    public void update(java.util.Observable observable, Object data) {
        // Only the change_account notice reloads, and only once the views exist, because getData
        // writes to the list and the empty text.
        if ("change_account".equals(data) && lv_bingding_accout != null) {
            getData();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        MyApplication.instance.userInfo.deleteObserver(this);
    }
}
