package com.telnono.quanmin.app.ui.base;

import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.utils.Unlogin;
import com.vanniktech.emoji.EmojiManager;
import com.vanniktech.emoji.one.EmojiOneProvider;

import io.rong.imlib.RongIMClient;

public class MyApplication extends BaseApplication {
    public static MyApplication mApplication;

    @Override
    public void onCreate() {
        super.onCreate();
        mApplication = this;
        // A reply saying the token is no longer valid clears the user and opens the login screen.
        ServerControl.unloginInterface = new Unlogin();
        // The red-packet room's EmojiEditText needs an installed emoji set.
        EmojiManager.install(new EmojiOneProvider());
        // Chat messages reach the open room through the bus.
        RongIMClient.setOnReceiveMessageListener((message, left) -> {
            RxBus.getDefault().post(message);
            return false;
        });
    }
}
