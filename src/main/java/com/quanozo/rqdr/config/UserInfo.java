/*
 * Observable whose getMobile reads MyApplication.userInfoSp, so onCreate must have run first.
 * setChanged(String) marks a change before notifying, since Observable otherwise skips its
 * observers.
 */
package com.quanozo.rqdr.config;

import java.util.Observable;

/**
 * 登录用户, 变化时通知观察者 ("logout", "change_task", "change_account", "set_password", "add_tcj")
 */
public class UserInfo extends Observable {

    public void setChanged(String what) {
        setChanged();
        notifyObservers(what);
    }

    public String getMobile() {
        return MyApplication.userInfoSp.getString("mobile", "");
    }
}
