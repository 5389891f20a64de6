package com.telnono.quanmin.app.ui.activity;

import android.os.Bundle;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseActivity;

/**
 * 扫一扫: the scanner screen a page opens. The camera is a device part the app can't reach here,
 * so the screen shows the scan frame and its hint; back closes it.
 */
public class ScanQRCodeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_qrcode);
        setTitle("扫一扫");
    }
}
