package com.telnono.quanmin.app.ui;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JZVideoPlayerStandard;

import com.telnono.quanmin.app.others.rxbus.RxBus;

/**
 * 列表里的播放器：播放时通知本行隐藏时长("secGone"+位置)，停下后再显示("secVisible"+位置)
 */
public class VideoListStandard extends JZVideoPlayerStandard {

    public VideoListStandard(Context context) {
        super(context);
    }

    public VideoListStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        RxBus.getDefault().post("secGone" + positionInList);
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        RxBus.getDefault().post("secVisible" + positionInList);
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        RxBus.getDefault().post("secVisible" + positionInList);
    }

    @Override
    public void onStateError() {
        super.onStateError();
        RxBus.getDefault().post("secVisible" + positionInList);
    }
}
