/*
 * Receives request results. Subclasses must handle success, while failures log their code and
 * message unless overridden.
 */
package com.quanozo.rqdr.listener;

import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.tools.DebugUtility;

/**
 * 请求结果回调
 */
public abstract class HttpOnNextListener<T> {

    /**
     * 成功返回的数据
     */
    public abstract void onNext(T t);

    /**
     * 失败: 网络错误或服务端返回非成功 status
     */
    public void onError(ErrorInfo e) {
        DebugUtility.showLog("onError:" + e.getCode() + " " + e.getError());
    }
}
