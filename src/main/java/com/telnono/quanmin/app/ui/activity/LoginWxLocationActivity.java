/*
 * Runs the location step after WeChat login. Confirm asks for ACCESS_FINE_LOCATION if it is not
 * granted, then starts an AMap client with FunctionManage's default options. A successful fix
 * sends its address to the server, and after any response goOtherActivity moves on. A failed fix
 * or a null location skips the upload and moves on directly. Denying permission only shows a toast
 * and keeps the user here.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest.permission;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信登录开启地理位置界面
 */

public class LoginWxLocationActivity extends BaseActivity implements View.OnClickListener {
    private TextView mTvJump;
    private Button mBtSure;
    //定位
    private AMapLocationClient locationClient = null;
    /**
     * The client and option are created by initLocations and released in onDestroy.
     */
    private AMapLocationClientOption locationOption = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loginwx_location);
        setSwipeBackEnable(false);
        initView();
    }

    @Override
    public void initView() {
        mBtSure = (Button) findViewById(R.id.bt_sure);
        mTvJump = (TextView) findViewById(R.id.tv_jump);
        mBtSure.setOnClickListener(this);
        mTvJump.setOnClickListener(this);
    }

    // 初始化定位
    private void initLocations() {
        //初始化client
        locationClient = new AMapLocationClient(getApplicationContext());
        //设置定位参数
        locationOption = FunctionManage.getDefaultOption();
        // 设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sure:
                // Request code 1 is the one onRequestPermissionsResult checks before starting
                // location.
                if (ContextCompat.checkSelfPermission(mContext, permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    //申请定位权限
                    ActivityCompat.requestPermissions(this,
                            new String[]{permission.ACCESS_FINE_LOCATION}, 1);
                } else {
                    //开始定位
                    LoadDialog.show(mContext, "请稍后");
                    // The loading dialog is dismissed by onLocationResult's failure branches or by
                    // onPositioningResult.
                    initLocations();
                }
                break;
            case R.id.tv_jump:
                //跳转到下一个界面
                goOtherActivity();
                break;
        }

    }

    // 屏蔽返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return keyCode == 4;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {
            // An empty grantResults array, as on a cancelled request, is handled as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                //授权成功，开始定位
                LoadDialog.show(mContext, "请稍后");
                initLocations();
            } else {
                //授权失败，提示
                NToast.shortToast(mContext, "未获取定位权限");
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    // 定位----------------------------------------------------------
    AMapLocationListener locationListener = loc -> onLocationResult(loc);

    // 定位
    final void onLocationResult(AMapLocation loc) {
        try {
            if (loc != null) {
                // Error code 0 is success; the address is then uploaded and the dialog stays up
                // until the server answers.
                if (loc.getErrorCode() == 0) {
                    // 定位成功
                    positioning(loc.getAddress());
                    Log.e("location", "地址:" + loc.getAddress());
                } else {
                    LoadDialog.dismiss(mContext);
                    goOtherActivity();
                    Log.e("location", "定位失败-错误信息:"
                            + loc.getErrorInfo() + "错误描述:"
                            + loc.getLocationDetail());
                }
            } else {
                LoadDialog.dismiss(mContext);
                goOtherActivity();
                Log.e("location", "定位失败，loc is null");
            }
        } catch (Exception e) {
            // Exceptions here are only printed.
            e.printStackTrace();
        }
    }

    /**
     * 微信登录开启地理位置
     */
    private void positioning(String location) {
        Map<String, Object> param = new HashMap<>();
        param.put("location", location);

        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Wechat/openLocation", param);
        sc.serverListener = sr -> onPositioningResult(sr);
        sc.startVolley();
    }

    final void onPositioningResult(ServerResult sr) {
        try {
            // The response's outcome is not inspected: the dialog closes and the flow moves on for
            // success and failure alike.
            if (sr.isContinue) {
            }
            LoadDialog.dismiss(mContext);
            //跳转到下一个界面
            goOtherActivity();
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (locationClient != null) {
            // Stops the AMap client and clears both fields; the null check covers screens where
            // location was never started.
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
    }

    //跳转到下一个界面
    private void goOtherActivity() {
        // The new-user task page opens only when the stored flag is "1", and this screen finishes
        // in every case.
        if (SetData.getIsNoNewUser().equals("1")) {
            TaskNewDZActivity.startTaskActivity(mContext, SetData.getNewUserReward());
        }
        finish();
    }


}
