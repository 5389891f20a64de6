/*
 * Forces a logout: clears cached user data, opens the login screen from the current foreground
 * activity, then posts message 0 to a handler that shows a toast saying the account was signed in
 * on another device. showDialog does nothing.
 */
package com.telnono.quanmin.app.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telnono.quanmin.app.server.net.control.unlogin.UnloginInterface;
import com.telnono.quanmin.app.ui.activity.LoginActivity;
import com.telnono.quanmin.app.ui.base.ActivityManagers;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.widget.NToast;

import org.json.JSONObject;

public class Unlogin implements UnloginInterface {

    @Override
    public void unloginlistener() {
        //清除本地缓存的用户信息
        UserLoginOut.getInstance().CleanData();
        ActivityManagers.getInstance();
        Activity currentActivity = ActivityManagers.getCurrentActivity();
        // Assumes a current activity exists, since its context is used to start LoginActivity.
        currentActivity.startActivity(new Intent(currentActivity, LoginActivity.class));
        handler.sendEmptyMessage(0);
        ActivityManagers.getInstance();
        ActivityManagers.getCurrentActivity().getClass().toString();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        // Per-instance flag, so the toast appears at most once per Unlogin object.
        boolean isShowNetBreak = true;

        @Override
        public void dispatchMessage(Message msg) {
            super.dispatchMessage(msg);
            switch (msg.what) {
                case 0:
                    if (isShowNetBreak) {
                        NToast.shortToast(BaseApplication.mApplication, "您的账号在别的设备登录");
                        isShowNetBreak = false;
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void showDialog(JSONObject jsonObject) {
    }

}
