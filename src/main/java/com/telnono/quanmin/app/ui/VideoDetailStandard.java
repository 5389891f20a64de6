package com.telnono.quanmin.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

import com.telnono.quanmin.app.others.rxbus.RxBus;

/**
 * 视频详情页的播放器：视频开始播放时发出"startVideoMessage"（阅读奖励计时）
 */
public class VideoDetailStandard extends JZVideoPlayerStandard {

    public VideoDetailStandard(Context context) {
        super(context);
    }

    public VideoDetailStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePrepared() {
        super.onStatePrepared();
        RxBus.getDefault().post("startVideoMessage");
    }
}
