/*
 * Hosts the app's main screen: a bottom bar of five tabs that swaps fragments inside one
 * container, plus the work done at start-up. onCreate asks for storage, location and phone-state
 * permissions, stores the push registration id, builds the fragments, subscribes to RxBus events
 * and starts location. Once permissions are settled, a chain of popups runs in order: the
 * notification prompt, then the version check, then either the clipboard invite parsing or the
 * server-driven home popup. Location results go from the AMap listener, through RxBus as a
 * LocalCityEvent, into the handler, which stores the city. The index field, the fragments array
 * and isAdd all use the same tab numbering, 0 to 4.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;
import cn.jzvd.JZVideoPlayer;
import cn.shuzilm.core.Main;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.google.gson.Gson;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.others.rxbus.TabRefreshEvent;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AdvertisingRequest;
import com.telnono.quanmin.app.server.bean.AppUpdateBean;
import com.telnono.quanmin.app.server.bean.BindDataBean;
import com.telnono.quanmin.app.server.bean.HomeDialogBean;
import com.telnono.quanmin.app.server.bean.MyNotificationBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.base.ActivityManagers;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.base.BaseActivityManager;
import com.telnono.quanmin.app.ui.base.BaseApplication;
import com.telnono.quanmin.app.ui.fragment.ArticleFragment;
import com.telnono.quanmin.app.ui.fragment.FoundNewFragment;
import com.telnono.quanmin.app.ui.fragment.NovelFragment;
import com.telnono.quanmin.app.ui.fragment.TaoBaoCouponsFragment;
import com.telnono.quanmin.app.ui.fragment.UserCenterNewDZFragment;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.dialog.CheckVersionDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NewRedPacketThreeDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NotificationDialog;
import com.telnono.quanmin.app.ui.widget.dialog.WelfareFragmentDialog;
import com.telnono.quanmin.app.utils.BeijTimeModel;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.DeviceUtil;
import com.telnono.quanmin.app.utils.MapsApiUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.text.SimpleDateFormat;
import java.util.Date;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Main tab host activity, and also the click listener for every tab container and for the two
 * buttons on the new-user banner.
 */
@SuppressLint("NewApi")
public class HomeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Title bar text; onClick makes it visible only for tab 2, where it reads "发现", and every
     * other selection hides it.
     */
    private TextView mTitle;
    /**
     * Currently selected tab: 0 article, 1 coupons, 2 found, 3 user center, 4 novel. showFragment
     * reads this field, not its own parameter, when deciding which fragments to hide, so every
     * caller sets it before calling showFragment.
     */
    private int index = 0;
    /**
     * Built once in arrayFragment; position in the array is the tab index used by index, isAdd and
     * showFragment.
     */
    private Fragment[] fragments;

    // 金币位置坐标
    private ImageView mCoinIcon;
    /**
     * 主页面底部Tabs
     */
    private ImageView mTabImgNovel;
    private TextView mTabTextNovel;
    private LinearLayout mMainBottom;
    private View mLine;

    /**
     * Each tab has an image and text pair. From onClick: Pandect is tab 0, Foundation is tab 1,
     * Institution is tab 2, Resident is tab 3 and Novel is tab 4.
     */
    private ImageView mTabImgPandect;
    private TextView mTabTextPandect;
    private ImageView mTabImgFoundation;
    private TextView mTabTextFoundation;
    private ImageView mTabImgInstitution;
    private TextView mTabTextInstitution;
    private ImageView mTabImgResident;
    private TextView mTabTextResident;
    private ImageView mIvRedMine;
    /**
     * New-user banner. Its visibility is mirrored in SetData.getNewPeople as "show" or "close", so
     * initDialog can restore it on a new launch.
     */
    private LinearLayout home_new_dialog;
    private RelativeLayout mSealResident;

    /**
     * Convenience overload that starts the home screen without extras.
     */
    public static void start(Context context) {
        start(context, null);
    }

    public static void start(Context context, Intent extras) {
        Intent starter = new Intent();
        starter.setClass(context, HomeActivity.class);
        // With CLEAR_TOP plus SINGLE_TOP, when a HomeActivity is already in the task, the
        // activities above it are finished and the existing instance receives onNewIntent instead
        // of being recreated. The clipboard check and the "task1" handling run there.
        starter.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            starter.putExtras(extras);
        }
        context.startActivity(starter);
    }

    /**
     * Bus subscriptions opened in initEvent; onDestroy unsubscribes them.
     */
    private Subscription subscription;
    private Subscription citySubscription;
    /**
     * Parallel to fragments: true once this activity has queued an add for that tab. This keeps a
     * fragment from being added twice before its committed transaction has run and isAdded() turns
     * true.
     */
    private boolean[] isAdd;
    /**
     * Recreated by initLocations, which destroys any previous client first; released and nulled in
     * onDestroy.
     */
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Created by a field initializer while the activity is built on the main thread, so
     * handleMessage runs on the UI thread. Message what 0 carries the city name forwarded by
     * citySubscription.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    String address = (String) msg.obj;
                    // A null or empty city falls back to the fixed name "北京" and its fixed code,
                    // and city info is then requested for that name.
                    if (address == null || TextUtils.isEmpty(address)) {
                        SetData.setLocationCity("北京");
                        SetData.setLocationCityCode("101010100");
                        FunctionManage.getCity(mContext, "北京");
                    } else {
                        SetData.setAddress(address);
                        // Drops the last character of the city name, e.g. "上海市" becomes "上海". The
                        // check above guarantees the length is at least 1, so a one-character name
                        // gives "".
                        String localCity = address.substring(0, address.length() - 1);
                        SetData.setLocationCity(localCity);

                        // With no stored city code yet, "refreshChannelCity" is posted after a
                        // 1000 ms delay, so it goes out after the getCity call below has been
                        // made.
                        if (TextUtils.isEmpty(SetData.getLocationCityCode())) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    RxBus.getDefault().post("refreshChannelCity");
                                }
                            }, 1000);
                        }
                        FunctionManage.getCity(mContext, localCity);
                    }
                    break;
            }
        }
    };

    // 异步获取定位结果
    AMapLocationListener locationListener = new AMapLocationListener() {
        // Builds a long diagnostic text that is only logged. Its one effect outside logging is the
        // LocalCityEvent posted for any non-null location, success or failure; on failure it
        // carries whatever getCity() returns, and the handler falls back when that is null or
        // empty.
        @Override
        public void onLocationChanged(AMapLocation location) {
            if (location != null) {
                StringBuffer sb = new StringBuffer();
                // Error code 0 is AMap's success case; any other code fills the failure section
                // instead of the coordinates.
                if (location.getErrorCode() == 0) {
                    sb.append("定位成功" + "\n");
                    sb.append("定位类型: " + location.getLocationType() + "\n");
                    sb.append("经    度    : " + location.getLongitude() + "\n");
                    sb.append("纬    度    : " + location.getLatitude() + "\n");
                    sb.append("精    度    : " + location.getAccuracy() + "米" + "\n");
                    sb.append("提供者    : " + location.getProvider() + "\n");

                    sb.append("速    度    : " + location.getSpeed() + "米/秒" + "\n");
                    sb.append("角    度    : " + location.getBearing() + "\n");
                    // 获取当前提供定位服务的卫星个数
                    sb.append("星    数    : " + location.getSatellites() + "\n");
                    sb.append("国    家    : " + location.getCountry() + "\n");
                    sb.append("省            : " + location.getProvince() + "\n");
                    sb.append("市            : " + location.getCity() + "\n");
                    sb.append("城市编码 : " + location.getCityCode() + "\n");
                    sb.append("区            : " + location.getDistrict() + "\n");
                    sb.append("区域 码   : " + location.getAdCode() + "\n");
                    sb.append("地    址    : " + location.getAddress() + "\n");
                    sb.append("兴趣点    : " + location.getPoiName() + "\n");
                    //定位完成的时间
                    sb.append("定位时间: " + DateUtil.formatUTC(location.getTime(), "yyyy-MM-dd HH:mm:ss") + "\n");
                } else {
                    //定位失败
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + location.getErrorCode() + "\n");
                    sb.append("错误信息:" + location.getErrorInfo() + "\n");
                    sb.append("错误描述:" + location.getLocationDetail() + "\n");
                }

                //定位质量报告
                sb.append("***定位质量报告***").append("\n");
                // The quality report is appended in both outcomes, and getGPSStatusString turns
                // the GPS status code into readable text.
                sb.append("* WIFI开关：").append(location.getLocationQualityReport().isWifiAble() ? "开启" : "关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(location.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(location.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + location.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + location.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************").append("\n");
                //定位之后的回调时间
                sb.append("回调时间: " + DateUtil.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");

                //解析定位结果，

                String result = sb.toString();

                // The subscriber in initEvent turns this event into handler message 0. The "local"
                // tag is not read there.
                RxBus.getDefault().post(new LocalCityEvent(location.getCity(), "local"));

                Log.e("location", result);
            } else {
                Log.e("location", "定位失败，loc is null");
            }

        }
    };

    /**
     * Order matters. arrayFragment calls changeHome, which uses mTitle and the tab views, so
     * initView must have run before it. initDialog then decides whether the popup chain starts now
     * or waits for the permission callback.
     */
    @SuppressLint("WrongConstant")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        // 清空所有 Activity
        ActivityManagers.getInstance().clean();

        // 动态获取权限
        int readStorage = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int location = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);
        int phoneManager = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE);
        // If any of the four is missing, all four are requested together with code 1001, and
        // onRequestPermissionsResult gets the answer. When all are already granted, no request and
        // no callback happen.
        if (readStorage != PackageManager.PERMISSION_GRANTED || writeStorage != PackageManager.PERMISSION_GRANTED
                || location != PackageManager.PERMISSION_GRANTED || phoneManager != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求    1.要请求的权限    2.requestCode 用于回调的时候检测（requestCode ＜０为无效请求码）
            ActivityCompat.requestPermissions(
                    this,
                    new String[]{
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE
                    },
                    1001
            );

        }

        // Stored only when the push SDK returns a non-null id.
        String registrationId = JPushInterface.getRegistrationID(mContext);
        if (registrationId != null) {
            SetData.setRegistrationId(registrationId);
        }

        arrayFragment();

        initEvent();
        initDialog();
        // This is the root screen, so swipe-to-go-back is turned off.
        setSwipeBackEnable(false);

        // Reports user activity to the server once per creation; the "userLoginTime" event repeats
        // it.
        getUserLoginTime();
    }

    private void initDialog() {
        // Repeats the same four checks as onCreate and sets confirm to 1 when any of them is
        // missing.
        int readStorage = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE);
        int writeStorage = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int location = ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
        int confirm = readStorage != PackageManager.PERMISSION_GRANTED || writeStorage != PackageManager.PERMISSION_GRANTED
                || location != PackageManager.PERMISSION_GRANTED ? 1 : 0;
        int phoneManager = ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.READ_PHONE_STATE);
        if (phoneManager != PackageManager.PERMISSION_GRANTED) {
            confirm = 1;
        }

        // 权限全部已授予时才检查通知并继续后续弹框
        if (confirm == 0) {
            initNotification();
        }

        // Restores the new-user banner if the "picketShow" event left the flag at "show" on an
        // earlier run.
        if (SetData.getNewPeople().equals("show")) {
            home_new_dialog.setVisibility(View.VISIBLE);
        }
    }

    private void initNotification() {
        // Prompts at most once every three days while notifications are off. The "notificationEd"
        // preferences keep the last prompt day as "yyyy-MM-dd", and getIntervalDays compares it
        // with today.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("notificationEd", Context.MODE_PRIVATE);
        String notification = sharedPreferences.getString("notification", "");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
        String str = sdf.format(curDate);
        int intervalDays = DateUtil.getIntervalDays(notification, str);
        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(mContext);
        boolean areNotificationsEnabled = notificationManagerCompat.areNotificationsEnabled();
        // Both conditions are needed; for example, if the stored day is two days ago, intervalDays
        // is 2 and versionUpdating runs at once. Either way versionUpdating runs next, immediately
        // or when the dialog is dismissed.
        if (!areNotificationsEnabled && intervalDays >= 3) {

            // Today is saved before the dialog shows, so the three-day wait restarts however the
            // dialog is closed.
            sharedPreferences.edit().putString("notification", str).apply();
            NotificationDialog notificationDialog = NotificationDialog.newInstance();
            notificationDialog.show(getFragmentManager(), "openNotification");
            notificationDialog.setOnNotificationDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    versionUpdating();
                }
            });

        } else {
            versionUpdating();
        }
    }

    /**
     * Called from initEvent and again after the location permission is granted. Destroying the old
     * client first leaves only one live client sending updates to locationListener.
     */
    private void initLocations() {
        if (null != locationClient) {
            locationClient.onDestroy();
        }
        // 初始化定位
        locationClient = new AMapLocationClient(getApplicationContext());
        // 获取默认定位参数
        locationOption = FunctionManage.getDefaultOption();
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        // 设置定位监听
        locationClient.setLocationListener(locationListener);
        // 启动定位
        locationClient.startLocation();
    }

    /**
     * GPS状态码返回值解析
     */
    private String getGPSStatusString(int gpsStatus) {
        // Status codes not listed leave the empty string. The result only appears in the logged
        // report.
        String str = "";
        switch (gpsStatus) {
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    private void initLocation() {
        String latlng = MapsApiUtils.getInstance().getLatlng(mContext);
        if (!TextUtils.isEmpty(latlng)) {
            MapsApiUtils.getInstance().getAddress(mContext, latlng);
        }
    }

    /**
     * Handles code 1001 from onCreate. Location restarts only when fine location was granted,
     * while the popup chain starts whatever the user chose. Exceptions are printed rather than
     * propagated.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            // 1001 相当于requestCode，会提示是否有定位的权限
            if (requestCode == 1001) {
                // Index 2 is ACCESS_FINE_LOCATION, the third entry in the array requested in
                // onCreate, so reordering that array means changing this index. An empty result,
                // as when the request is cancelled, skips location.
                if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    initLocations();
                }
                // Entry point of the popup chain for the path where permissions had to be
                // requested, since initDialog skipped it then.
                initNotification();
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Last step of the popup chain. Invite data on the clipboard takes priority; otherwise the
     * home popup is fetched. Reached from versionUpdating, the "dismissCheckDialog" event and
     * onNewIntent without a task. Errors are printed and reported through MobclickAgent.
     */
    private void initPrimaryClip() {
        try {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 返回数据
            if(clipboard!=null) {
                ClipData clipData = clipboard.getPrimaryClip();
                String text;
                // Only the first clip item is read; an empty clipboard or a non-text item goes
                // straight to the home popup check.
                if (clipData != null && clipData.getItemCount() > 0) {
                    // 从数据集中获取（粘贴）第一条文本数据
                    ClipData.Item item = clipData.getItemAt(0);
                    if (item != null) {
                        text = item.getText() == null ? null : item.getText().toString();
                        // Everything after the first "dz:" is taken as Base64-encoded
                        // JSON. Invalid Base64 throws, and the catch below then also skips the
                        // home popup.
                        if (text != null && text.contains("dz:")) {
                            Log.e("DZAPP", "text" + text);
                            // Takes the text after the first "dz:", e.g. "copy dz:XYZ" gives
                            // "XYZ"; text before the marker is ignored.
                            String textJson = text.substring(text.indexOf("dz:") + 3, text.length());
                            // 解析
                            String appData = new String(Base64.decode(textJson.getBytes(), Base64.DEFAULT));
                            if (!TextUtils.isEmpty(appData)) {
                                Log.e("DZAPP", "appData  " + appData);
                                // Overwrites the clipboard with three spaces so that later calls
                                // of this method do not bind the same data again. The return then
                                // skips the home popup for this pass.
                                clipboard.setPrimaryClip(ClipData.newPlainText("easy_text", "   "));
                                showApprentice(appData);
                                return;
                            }
                        }
                    }
                }
            }
            // The home popup is skipped when the stored app channel equals "0".
            if (!SetData.getAppChannel().equals("0")) {
                getHomeDialog();
            }

        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    private void getHomeDialog() {
        // Asks the task server's Popup/search endpoint. A successful reply with a data object
        // shows WelfareFragmentDialog; a missing bean or data shows nothing, and parse errors are
        // reported.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Popup/search");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        HomeDialogBean homeDialogBean = JSON.parseObject(sr.bodyData.toString(), HomeDialogBean.class);

                        if (homeDialogBean != null) {
                            HomeDialogBean.DataBean data = homeDialogBean.getData();
                            if (data != null) {
                                WelfareFragmentDialog.newInstance(data).show(getFragmentManager(), "NewRedDialog");
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 刷新未读消息数量
     */
    private void initNotificationRed() {
        // Refreshes the unread dot on the user tab: a total above 0 shows it and 0 hides it, while
        // a failed request or a reply without data leaves it as it was. Runs at start-up, on
        // "refreshNotification" and on each tap of the user tab.
        ServerControl sc = new ServerControl(1,  TopAction.getMessageUrl() + "Information/getList");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        MyNotificationBean myNotificationBean = JSON.parseObject(sr.bodyData.toString(), MyNotificationBean.class);
                        if (myNotificationBean != null) {
                            MyNotificationBean.DataBeanXXX data = myNotificationBean.getData();
                            if (data != null) {
                                if (data.getTotal() > 0) {
                                    mIvRedMine.setVisibility(View.VISIBLE);
                                } else {
                                    mIvRedMine.setVisibility(View.GONE);
                                }
                            }
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Reached when start() brings the existing instance forward. With no "task" extra the
     * clipboard step runs, which may show the home popup. "task1" posts "changeFra", which this
     * activity handles by selecting tab 0, and "changeHs" for other subscribers; any other value
     * is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        try {
            String task = intent.getStringExtra("task");
            if (task == null) {
                initPrimaryClip();
            } else if (task.equals("task1")) {
                RxBus.getDefault().post("changeFra");
                RxBus.getDefault().post("changeHs");

            }
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * Parses the clipboard JSON into BindDataBean and stores each non-empty field. A malformed
     * payload throws and is reported instead of being stored.
     */
    private void showApprentice(String appData) {
        try {
            Gson gson = new Gson();
            BindDataBean bindDataBean = gson.fromJson(appData, BindDataBean.class);

            if (!TextUtils.isEmpty(bindDataBean.getKeycode())) {
                SetData.setKeyCode(bindDataBean.getKeycode());
            }

            if (!TextUtils.isEmpty(bindDataBean.getPlat())) {
                SetData.setKeycodeSource(bindDataBean.getPlat());
            }

            if (!TextUtils.isEmpty(bindDataBean.getTid())) {
                SetData.setKeycodeTid(bindDataBean.getTid());
            }
            // Checks the stored key code, not only the parsed one, so a code kept from an earlier
            // clipboard also triggers the invitation call once a user id exists.
            if (!TextUtils.isEmpty(SetData.getUserID()) && !TextUtils.isEmpty(SetData.getKeyCode())) {
                FunctionManage.setInvitationCode(mContext);
            }
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }

    }

    /**
     * rxbus事件订阅
     */
    private void initEvent() {
        // 定位

        initLocations();

        // Starts location and the unread count, then opens the two bus subscriptions. Location
        // starts here without waiting for permission; initLocations runs again if permission is
        // granted later.
        initNotificationRed();

        // Dispatches plain string events by exact value; strings with no case are ignored.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        switch (s) {
                            case "changeFra":
                                changeHome();
                                break;
                            case "refreshNotification":
                                initNotificationRed();
                                break;
                            // Shows the banner and persists "show" unless the bottom red-packet
                            // flag is "VISIBLE". onBackPressed clears that flag on exit, so the
                            // banner can show again on a later launch.
                            case "picketShow":
                                if (!SetData.getBottomRedPicket().equals("VISIBLE")) {
                                    home_new_dialog.setVisibility(View.VISIBLE);
                                    SetData.setNewPeople("show");
                                }
                                break;
                            case "picketClose":
                                home_new_dialog.setVisibility(View.GONE);
                                SetData.setNewPeople("close");
                                break;
                            // Runs the clipboard step, which versionUpdating skips when it shows
                            // the update dialog.
                            case "dismissCheckDialog":
                                initPrimaryClip();
                                break;
                            case "userLoginTime":
                                getUserLoginTime();
                                break;
                            // Each event starts a new background thread in getSzlmDeviceId.
                            case "getQueryID":
                                // 子线程获取中
                                getSzlmDeviceId();
                                break;
                            // Pairs with the novel tab in onClick, which opens the login screen
                            // with this same string as an extra when no user id is stored.
                            case "isNovelFragmentLogin":
                                changeHomeNovel();
                                break;
                            // The bar and its divider always change together; onBackPressed reads
                            // the bar's visibility to decide whether back exits or restores it.
                            case "yesShowMainBottom":
                                mMainBottom.setVisibility(View.VISIBLE);
                                mLine.setVisibility(View.VISIBLE);
                                break;
                            case "noShowMainBottom":
                                mMainBottom.setVisibility(View.GONE);
                                mLine.setVisibility(View.GONE);
                                break;
                        }
                    }
                });

        // Forwards every LocalCityEvent's city, including those posted by locationListener, to
        // handler message 0 so the city is stored on the UI thread.
        citySubscription = RxBus.getDefault().toObservable(LocalCityEvent.class)
                .subscribe(new Action1<LocalCityEvent>() {
                    @Override
                    public void call(LocalCityEvent localCityEvent) {
                        String address = localCityEvent.getCity();

                        Message msg = new Message();
                        msg.what = 0;
                        msg.obj = address;
                        handler.sendMessage(msg);
                    }
                });

    }

    private void arrayFragment() {
        // Both branches build the same five fragments, and their order defines the tab indexes: 0
        // ArticleFragment, 1 TaoBaoCouponsFragment, 2 FoundNewFragment, 3 UserCenterNewDZFragment,
        // 4 NovelFragment.
        if (SetData.getBaiduContent().equals("1")) {
            fragments = new Fragment[]{new ArticleFragment(), new TaoBaoCouponsFragment(), new FoundNewFragment(), new UserCenterNewDZFragment(), new NovelFragment()};
        } else {
            fragments = new Fragment[]{new ArticleFragment(), new TaoBaoCouponsFragment(), new FoundNewFragment(), new UserCenterNewDZFragment(), new NovelFragment()};
        }

        // One flag per fragment, and the length must match fragments. Both arrays are indexed by
        // the tab index 0..4 (4 is the novel tab).
        isAdd = new boolean[]{false, false, false, false, false};
        // Selects tab 0 on start-up, which adds the article fragment to the container.
        changeHome();
    }

    /**
     * 子线程获取数字联盟 queryID
     */
    private void getSzlmDeviceId() {
        // 子线程获取中
        new Thread() {
            // Runs on a new thread each time it is triggered. The API key is set before the query,
            // and only a non-empty query id is stored.
            @Override
            public void run() {
                Main.setConfig("apikey", TopAction.SZLM_APIKEY);
                String querid = Main.getQueryID(mContext, AnalyticsConfig.getChannel(BaseApplication.mApplication), "");
                if (!TextUtils.isEmpty(querid)) {
                    SetData.setQueryID(querid);
                }
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        if (citySubscription != null && !citySubscription.isUnsubscribed()) {
            citySubscription.unsubscribe();
        }
        // Releases the share SDK's hold on this activity.
        UMShareAPI.get(this).release();

        if (null != locationClient) {
            /**
             * 如果AMapLocationClient是在当前Activity实例化的，
             * 在Activity的onDestroy中一定要执行AMapLocationClient的onDestroy
             */
            locationClient.onDestroy();
            // Nulling the fields means a later initLocations call creates a fresh client instead
            // of destroying this one again.
            locationClient = null;
            locationOption = null;
        }
    }

    /**
     * Forwards every activity result to UMShareAPI so that its share or login flows started from
     * here can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /**
         * 回调是在 UI 线程执行，因此不能在回调中做耗时的工作。
         */
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Finds every view the tab logic uses. showFragment, changeHome and the bus handlers
     * dereference these fields, so this must run before them. The four "red" images other than the
     * user tab's are locals and are not kept.
     */
    @Override
    public void initView() {
        mTitle = (TextView) findViewById(R.id.title);
        // 金币位置
        mCoinIcon = (ImageView) findViewById(R.id.coin_icon);

        mTabImgPandect = (ImageView) findViewById(R.id.tab_img_pandect);
        mTabTextPandect = (TextView) findViewById(R.id.tab_text_pandect);
        ImageView pandectRed = (ImageView) findViewById(R.id.pandect_red);
        RelativeLayout mSealPandect = (RelativeLayout) findViewById(R.id.seal_pandect);

        mTabImgFoundation = (ImageView) findViewById(R.id.tab_img_foundation);
        mTabTextFoundation = (TextView) findViewById(R.id.tab_text_foundation);
        ImageView foundationRed = (ImageView) findViewById(R.id.foundation_red);
        RelativeLayout mSealFoundation = (RelativeLayout) findViewById(R.id.seal_foundation);

        // 小说
        mTabImgNovel = (ImageView) findViewById(R.id.tab_img_novel);
        mTabTextNovel = (TextView) findViewById(R.id.tab_text_novel);
        ImageView novelRed = (ImageView) findViewById(R.id.novel_red);
        RelativeLayout mRlHomeNovel = (RelativeLayout) findViewById(R.id.rl_home_novel);

        mTabImgInstitution = (ImageView) findViewById(R.id.tab_img_institution);
        mTabTextInstitution = (TextView) findViewById(R.id.tab_text_institution);
        ImageView institutionRed = (ImageView) findViewById(R.id.institution_red);
        RelativeLayout mSealInstitution = (RelativeLayout) findViewById(R.id.seal_institution);

        mTabImgResident = (ImageView) findViewById(R.id.tab_img_resident);
        mTabTextResident = (TextView) findViewById(R.id.tab_text_resident);
        mIvRedMine = (ImageView) findViewById(R.id.resident_red);
        mSealResident = (RelativeLayout) findViewById(R.id.seal_resident);

        home_new_dialog = (LinearLayout) findViewById(R.id.home_new_dialog);

        // The five tab containers plus the banner's close and login buttons all route to onClick.
        mSealFoundation.setOnClickListener(this);
        mSealInstitution.setOnClickListener(this);
        mSealPandect.setOnClickListener(this);
        mSealResident.setOnClickListener(this);
        mRlHomeNovel.setOnClickListener(this);

        findViewById(R.id.sure_finsh).setOnClickListener(this);
        findViewById(R.id.iv_home_go_login).setOnClickListener(this);

        mMainBottom = (LinearLayout) findViewById(R.id.main_bottom);
        mLine = findViewById(R.id.line);

    }

    /**
     * Selects tab 0. showFragment first resets every tab to its unselected look, so the selected
     * colour and icon are applied after it. Also handles the "changeFra" event.
     */
    public void changeHome() {
        mTitle.setVisibility(View.GONE);

        index = 0;
        showFragment(index);

        mTabImgPandect.setBackgroundResource(R.drawable.home_main_no);
        mTabTextPandect.setTextColor(getResources().getColor(R.color.tvRed));
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                .statusBarColor(R.color.white)
                .init();
    }


    /**
     * Selects tab 4 without the login check that a tap on the novel tab performs, then posts
     * "refreshNovelFragment". Used by the "isNovelFragmentLogin" event and by onBackPressed.
     */
    public void changeHomeNovel() {
        index = 4;

        mTitle.setVisibility(View.GONE);

        showFragment(index);

        mTabTextNovel.setTextColor(getResources().getColor(R.color.tvRed));
        mTabImgNovel.setBackgroundResource(R.drawable.home_novel_yes);
        ImmersionBar.with(this)
                .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                .statusBarColor(R.color.white)
                .init();
        RxBus.getDefault().post("refreshNovelFragment");

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every click, including the banner buttons, first stops any playing video.
        JZVideoPlayer.releaseAllVideos();
        switch (v.getId()) {
            case R.id.sure_finsh:
                home_new_dialog.setVisibility(View.GONE);
                break;
            case R.id.iv_home_go_login:
                home_new_dialog.setVisibility(View.GONE);
                startActivity(LoginWxActivity.class);
                break;
            case R.id.seal_pandect:
                // fragments[0] is an ArticleFragment in both branches of arrayFragment. Tapping
                // this tab while it is already visible refreshes the current channel through
                // TabRefreshEvent instead of reselecting it, except when getBaiduContent is "1".
                if (!SetData.getBaiduContent().equals("1") && fragments[0].isVisible()) {
                    String channelCode = ((ArticleFragment) fragments[0]).getCurrentChannelCode();
                    RxBus.getDefault().post(new TabRefreshEvent(channelCode, "article"));
                } else {
                    index = 0;
                    mTitle.setVisibility(View.GONE);
                    showFragment(index);

                    mTabTextPandect.setTextColor(getResources().getColor(R.color.tvRed));
                    mTabImgPandect.setBackgroundResource(R.drawable.home_main_no);
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                            .statusBarColor(R.color.white)
                            .init();
                }
                break;
            case R.id.seal_foundation:
                index = 1;

                mTitle.setVisibility(View.GONE);
                showFragment(index);

                mTabTextFoundation.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgFoundation.setBackgroundResource(R.drawable.home_coupons_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                        .statusBarColor(R.color.white)
                        .init();

                break;
            // 小说
            case R.id.rl_home_novel:
                // The novel tab requires a stored user id; without one, the login screen opens and
                // the tab does not change.
                if (!TextUtils.isEmpty(SetData.getUserID())) {
                    index = 4;

                    mTitle.setVisibility(View.GONE);

                    showFragment(index);

                    mTabTextNovel.setTextColor(getResources().getColor(R.color.tvRed));
                    mTabImgNovel.setBackgroundResource(R.drawable.home_novel_yes);
                    ImmersionBar.with(this)
                            .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                            .statusBarColor(R.color.white)
                            .init();

                    RxBus.getDefault().post("refreshNovelFragment");
                } else {
                    Intent intent = new Intent(mContext, LoginWxActivity.class);
                    intent.putExtra("isNovelFragmentLogin", "isNovelFragmentLogin");
                    mContext.startActivity(intent);
                }
                break;
            case R.id.seal_institution:
                index = 2;

                // The only tab that shows the title, set to "发现".
                mTitle.setText("发现");
                mTitle.setVisibility(View.VISIBLE);

                showFragment(index);

                mTabTextInstitution.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgInstitution.setBackgroundResource(R.drawable.home_message_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                        .statusBarColor(R.color.white)
                        .init();

                RxBus.getDefault().post("refreshFoundFragment");
                break;
            case R.id.seal_resident:
                // The unread dot is refreshed and "refreshUserCenter" is posted before switching,
                // on every tap, even when this tab is already selected.
                initNotificationRed();
                RxBus.getDefault().post("refreshUserCenter");

                index = 3;
                mTitle.setVisibility(View.GONE);

                showFragment(index);

                mTabTextResident.setTextColor(getResources().getColor(R.color.tvRed));
                mTabImgResident.setBackgroundResource(R.drawable.home_user_yes);
                ImmersionBar.with(this)
                        .statusBarDarkFont(true, 0.2f)//状态栏字体是深色，android4.4+系统可以修改状态栏颜色
                        .statusBarColor(R.color.white)
                        .init();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all five tabs to gray text "#676767" and their unselected icons, then, in one
     * transaction, adds the target fragment on first use, shows it, marks it user-visible and
     * hides every other fragment. Failures are reported, not thrown.
     */
    private void showFragment(int currentId) {
        // 美化选中字体颜色
        mTabTextResident.setTextColor(Color.parseColor("#676767"));
        mTabTextInstitution.setTextColor(Color.parseColor("#676767"));
        mTabTextFoundation.setTextColor(Color.parseColor("#676767"));
        mTabTextPandect.setTextColor(Color.parseColor("#676767"));
        mTabTextNovel.setTextColor(Color.parseColor("#676767"));

        // 美化图片背景
        mTabImgNovel.setBackgroundResource(R.drawable.home_novel_no);
        mTabImgPandect.setBackgroundResource(R.drawable.home_main);
        mTabImgFoundation.setBackgroundResource(R.drawable.home_coupons_no);
        mTabImgInstitution.setBackgroundResource(R.drawable.home_message);
        mTabImgResident.setBackgroundResource(R.drawable.home_user_no);
        try {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction transaction = fm.beginTransaction();
            // Adds only when neither the manager nor isAdd reports the fragment as added; later
            // calls only show and hide it.
            if (!fragments[currentId].isAdded() && !isAdd[currentId]) {
                transaction.add(R.id.contentFra, fragments[currentId]);
                isAdd[currentId] = true;
            }
            transaction.show(fragments[currentId]);
            fragments[currentId].setUserVisibleHint(true);

            for (int i = 0; i < fragments.length; i++) {
                // Compares with the field index, not currentId; the two match because every caller
                // sets index first.
                if (index != i) transaction.hide(fragments[i]);
            }
            // commitAllowingStateLoss avoids the IllegalStateException a plain commit throws after
            // onSaveInstanceState, at the cost of this change possibly being missing from saved
            // state.
            transaction.commitAllowingStateLoss();
        }catch (Exception e){
            e.printStackTrace();
            MobclickAgent.reportError(mContext, e);
        }

    }

    /**
     * Version check, second step of the popup chain. For one particular analytics channel no
     * request is made, so the clipboard and first-install steps below do not run from here.
     */
    public void versionUpdating() {
        if (!AnalyticsConfig.getChannel(BaseApplication.mApplication).equals("sunxuemeng")) {
            ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Policy/appUpdate/");
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            if (sr.bodyData != null) {
                                AppUpdateBean appUpdateBean = JSON.parseObject(sr.bodyData.toString(), AppUpdateBean.class);
                                // An update flag of "1" shows CheckVersionDialog and returns,
                                // skipping the clipboard step and the first-install dialog;
                                // "dismissCheckDialog" can resume the clipboard step later.
                                if (appUpdateBean != null && appUpdateBean.getData() != null
                                        && appUpdateBean.getData().getIsUpdate().equals("1")) {
                                    CheckVersionDialog.newInstance(appUpdateBean).show(getFragmentManager(), "CheckVersionDialog");
                                    return;
                                } else {
                                    initPrimaryClip();
                                }
                            }
                        } else {
                            initPrimaryClip();
                        }

                        // Shown once per install: an empty OneInstallation value shows
                        // NewRedPacketThreeDialog and stores "one", so later runs skip it.
                        if (TextUtils.isEmpty(SetData.getOneInstallation())) {
                            NewRedPacketThreeDialog.newInstance().show(getFragmentManager(), "NewRedPacketDialog");
                            SetData.setOneInstallation("one");
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * Serializes an AdvertisingRequest with the device IP and the user agent of a freshly built
     * WebView, then hands the JSON to BeijTimeModel for posting.
     */
    public void getAd() {
        Gson gson = new Gson();
        String jsonData = gson.toJson(new AdvertisingRequest("1", "1003020", new AdvertisingRequest.DeviceBean(1, 2,
                DeviceUtil.getIPAddress(mContext), new WebView(mContext).getSettings().getUserAgentString()),
                new AdvertisingRequest.SiteBean(getString(R.string.app_adstr), "111", "123")));
        BeijTimeModel.getInstant().loginAdPost(jsonData);
    }

    // 上一次按返回键的时间，用于双击退出
    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // When the bottom bar is hidden, back restores it and the novel tab instead of leaving.
        if (mMainBottom.getVisibility() == View.VISIBLE) {
            // 处理视频播放功能
            if (!JZVideoPlayer.backPress()) {
                // Two presses within 2000 ms exit. The first press at time t toasts and stores t;
                // a press at t+1500 exits, while one at t+2500 toasts again and restarts the
                // window. When JZVideoPlayer.backPress() handles the press, nothing else happens.
                if ((System.currentTimeMillis() - exitTime) > 2000) {
                    NToast.shortToast(this, "再按一次退出");
                    exitTime = System.currentTimeMillis();
                } else {
                    // 退出 App 程序
                    BaseActivityManager.getInstance().AppExit(this);
                    // Clearing this flag lets the "picketShow" event show the banner again on a
                    // later launch.
                    SetData.setBottomRedPicket("");
                    finish();
                }
            }
        } else {
            // Restoring the hidden bar also selects the novel tab.
            changeHomeNovel();
            mMainBottom.setVisibility(View.VISIBLE);
            mLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取用户活跃时间
     */
    public void getUserLoginTime() {
        // Reports user activity; the reply is ignored. Runs from onCreate and on the
        // "userLoginTime" event.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Userinfo/activeTime/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
            }
        };
        sc.startVolley();
    }

    /**
     * 统计
     */
    @Override
    public void onResume(){
        super.onResume();
        // Paired with onPageEnd in onPause so the analytics library measures time spent on this
        // page.
        MobclickAgent.onPageStart("主界面");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("主界面");
    }


    /**
     * 记录底部“我的”Tab和金币图标在窗口中的位置，供动画使用
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, so the stored values follow the latest
        // layout. Coordinates are stored as strings; for example, a tab at window position [540,
        // 1800] stores "540" and "1800".
        super.onWindowFocusChanged(hasFocus);
        int[] location = new int[2];
        mSealResident.getLocationInWindow(location);
        int x = location[0];
        int y = location[1];
        SetData.setBottomX(x + "");
        SetData.setBottomY(y + "");

        int[] location2 = new int[2];
        // The coin icon's position is stored the same way, under the centre keys.
        mCoinIcon.getLocationInWindow(location2);
        int x2 = location2[0];
        int y2 = location2[1];
        SetData.setCenterX(x2 + "");
        SetData.setCenterY(y2 + "");
    }
}
