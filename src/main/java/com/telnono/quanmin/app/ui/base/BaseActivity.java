/*
 * Base screen that rescales display density to a 375-unit-wide design, sets up analytics, the
 * status bar and video-player orientations, and registers network and package-change broadcast
 * receivers in onCreate, which onDestroy unregisters. Each setContentView overload resolves the
 * optional title fragment and then runs the initView and initClick hooks that subclasses fill in.
 * The title setters forward to that fragment only when it exists. onResume and onPause toggle
 * isActive and report page start and end to analytics under the title text. Helpers swap fragments
 * into a container and launch other activities.
 */
package com.telnono.quanmin.app.ui.base;

import android.annotation.SuppressLint;
import android.content.ComponentCallbacks;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.jzvd.JZVideoPlayer;

import com.baidu.mobads.AppActivity;
import com.gyf.barlibrary.ImmersionBar;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.net.control.BaseNetActivity;
import com.telnono.quanmin.app.server.receiver.AppStateReceiver;
import com.telnono.quanmin.app.server.receiver.NetWorkStateReceiver;
import com.telnono.quanmin.app.ui.fragment.TitleFragment;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("Registered")
public class BaseActivity extends BaseNetActivity implements BaseFragmentClick, View.OnClickListener {
    protected NetWorkStateReceiver netWorkStateReceiver;
    protected AppStateReceiver appStateReceiver;
    /**
     * True between onResume and onPause, false otherwise.
     */
    public boolean isActive;
    /**
     * Null when the layout has no title_fragment, in which case the title setters do nothing and
     * getTitleStr returns an empty string.
     */
    protected TitleFragment mTitle;
    protected ImmersionBar mImmersionBar;
    /**
     * Holds the class's toString, such as "class " followed by the fully qualified class name.
     */
    protected String tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The activity is pushed before anything else; both finish and onDestroy pop it.
        ActivityManagers.getInstance().pushStack(this);
        // Runs before super.onCreate and any layout inflation so that views are measured with the
        // rescaled density.
        setCustomDensity(this, MyApplication.mApplication);
        super.onCreate(savedInstanceState);
        tag = this.getClass().toString();
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(mContext, MobclickAgent.EScenarioType.E_UM_NORMAL);
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
        // This runs whether or not isImmersionBarEnabled is true, so a dark status-bar font is
        // requested on every screen.
        ImmersionBar//
                .with(this)
                .statusBarDarkFont(true, 0.2f)
                .init();
        // These orientations are set on each creation and set again in onPause.
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        AppActivity.setActionBarColorTheme(AppActivity.ActionBarColorTheme.ACTION_BAR_WHITE_THEME);
        if (netWorkStateReceiver == null) {
            netWorkStateReceiver = new NetWorkStateReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Registered once per onCreate; onDestroy unregisters the same instance.
        registerReceiver(netWorkStateReceiver, intentFilter);
        if (appStateReceiver == null) {
            appStateReceiver = new AppStateReceiver();
        }
        IntentFilter appStateFilter = new IntentFilter();
        appStateFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        appStateFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        appStateFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        appStateFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        appStateFilter.addAction(Intent.ACTION_PACKAGE_RESTARTED);
        appStateFilter.addAction(Intent.ACTION_PACKAGE_INSTALL);
        // Package broadcasts carry a package: URI, so without this scheme the filter would match
        // none of them.
        appStateFilter.addDataScheme("package");
        registerReceiver(appStateReceiver, appStateFilter);
    }

    /**
     * Static fields are shared by all activities; a zero baseDensity means the system values have
     * not been captured yet, so capture and callback registration happen once.
     */
    private static float baseDensity;
    private static float baseScaledDensity;

    //全局设置
    private void setCustomDensity(BaseNetActivity activity, final MyApplication application) {
        final DisplayMetrics appDisplayMetrics = application.getResources().getDisplayMetrics();
        if (baseDensity == 0) {
            baseDensity = appDisplayMetrics.density;
            baseScaledDensity = appDisplayMetrics.scaledDensity;

            // 获取文字缩放倍数
            application.registerComponentCallbacks(new ComponentCallbacks() {
                @Override
                public void onConfigurationChanged(Configuration newConfig) {
                    // Refreshes baseScaledDensity from the application's metrics after a
                    // configuration change, so later screens follow a new system font size.
                    if (newConfig != null && newConfig.fontScale > 0) {
                        baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                    }
                }

                @Override
                public void onLowMemory() {

                }
            });
        }

        // The width is divided into 375 units. For example, a width of 1080 px gives a density of
        // 2.88 and a densityDpi of (int) 460.8 = 460. With a system density of 3.0 and a
        // scaledDensity of 3.3 (font scale 1.1), the scaled density becomes 2.88 × 1.1 = 3.168.
        final float targetDensity = appDisplayMetrics.widthPixels / 375f;
        final float targetScaledDensity = targetDensity * (baseScaledDensity / baseDensity);
        final int targetDensityDpi = (int) (160 * targetDensity);

        // Both the application metrics and the activity metrics are overwritten, so resources
        // resolved through either object use the same scale.
        appDisplayMetrics.density = targetDensity;
        appDisplayMetrics.scaledDensity = targetScaledDensity;
        appDisplayMetrics.densityDpi = targetDensityDpi;

        final DisplayMetrics activityDisplayMetrics = activity.getResources().getDisplayMetrics();
        activityDisplayMetrics.density = targetDensity;
        activityDisplayMetrics.scaledDensity = targetScaledDensity;
        activityDisplayMetrics.densityDpi = targetDensityDpi;
    }

    /**
     * 是否可以使用沉浸式
     * Is immersion bar enabled boolean.
     *
     * @return the boolean
     */
    protected boolean isImmersionBarEnabled() {
        // Returning false skips initImmersionBar and leaves mImmersionBar null, so onDestroy skips
        // destroy.
        return true;
    }

    /**
     * 初始化沉浸式
     * Init immersion bar.
     */
    protected void initImmersionBar() {
        //设置共同沉浸式样式
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.init();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
        // The page name is the title text, or "" when there is no title fragment.
        MobclickAgent.onPageStart(getTitleStr());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isActive = false;
        MobclickAgent.onPageEnd(getTitleStr());
        MobclickAgent.onPause(this);
        // Videos are released whenever the screen leaves the foreground.
        JZVideoPlayer.releaseAllVideos();
        JZVideoPlayer.FULLSCREEN_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        JZVideoPlayer.NORMAL_ORIENTATION = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    }

    @Override
    public void onBackPressed() {
        // Back is consumed when the video player handles it; otherwise the normal back behaviour
        // runs.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // mContext and mTitle are assigned before the hooks run, so initView and initClick can use
        // them.
        mContext = this;
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        initView();
        initClick();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContext = this;
        mTitle = (TitleFragment) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        initView();
        initClick();
    }

    /**
     * Empty hook, called after every setContentView; subclasses override it to look up views.
     */
    public void initView() {

    }

    /**
     * Empty hook, called after initView; subclasses override it to attach listeners.
     */
    public void initClick() {
    }

    /**
     * 设置标题内容
     *
     * @param title
     */
    public void setTitle(String title) {
        if (null != mTitle) {
            mTitle.setTitle(title);
        }
    }

    public void setLeftImg(int rId) {
        if (null != mTitle) {
            mTitle.setLeftImg(rId);
        }
    }

    /**
     * 设置标题内容
     *
     * @param id
     */
    @Override
    public void setTitle(int id) {
        // Overrides Activity.setTitle(int), so the text goes to the title fragment instead of the
        // window title.
        if (null != mTitle) {
            mTitle.setTitle(getString(id));
        }
    }

    /**
     * 获得标题内容
     *
     * @see #setTitle(String)
     */
    public String getTitleStr() {
        if (null != mTitle) {
            return mTitle.getTitleStr();
        }
        return "";
    }

    protected void showFragment(Fragment fg, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // On the first call, replace removes whatever fragments are in the container. After that,
        // the fragment is only shown.
        if (!fg.isAdded()) { // 先判断是否被add过
            transaction.replace(contaner, fg);
        } else {
            transaction.show(fg);
        }
        // Commits even after the state has been saved, without throwing; the change may then be
        // lost if the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Replaces unconditionally, even when fg is already added.
     */
    protected void showFragmentreplace(Fragment fg, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        transaction.replace(contaner, fg);
        transaction.commitAllowingStateLoss();
    }

    protected void showFragmentBack(Fragment fg, int id, int contaner) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // The id becomes the tag. The first call replaces and adds to the back stack, so Back pops
        // it; later calls with the same id only show fg.
        String tag = String.valueOf(id);
        if (fm.findFragmentByTag(tag) == null) { // 先判断是否被add过
            transaction.replace(contaner, fg, tag);
            transaction.addToBackStack(null);
        } else {
            transaction.show(fg);
        }
        transaction.commitAllowingStateLoss();
    }

    /**
     * 跳转页面
     * Start activity.
     *
     * @param clazz the clazz
     */
    public void startActivity(Class<? extends BaseActivity> clazz) {
        // Accepts only BaseActivity subclasses; jump(Class) accepts any class.
        startActivity(new Intent(this, clazz));
    }

    @Override
    public void fClick(int vId) {
        switch (vId) {
            // The left title button hides the keyboard and then closes the screen.
            case R.id.title_left:
                hideSoftInputFromWindow();
                finish();
                break;
        }
    }

    /***手动打开键盘***/
    public void showSoftInputFromWindow(EditText editText) {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(editText, 0);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches that no child view consumed hide the keyboard.
        hideSoftInputFromWindow();
        return super.onTouchEvent(event);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; onDestroy pops this activity again.
        ActivityManagers.getInstance().popStack(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in onCreate.
        if (netWorkStateReceiver != null) {
            unregisterReceiver(netWorkStateReceiver);
        }
        if (appStateReceiver != null) {
            unregisterReceiver(appStateReceiver);
        }
        ActivityManagers.getInstance().popStack(this);
        // Non-null only when initImmersionBar ran.
        if (mImmersionBar != null) {
            mImmersionBar.destroy();
        }
    }

    /**
     * 跳转activity
     */
    public void jump(Class target) {
        startActivity(new Intent(this, target));
    }

    /**
     * 跳转activity
     *
     * @param intent
     */
    public void jump(Intent intent) {
        // The caller builds the intent, including any extras and flags.
        startActivity(intent);
    }

    public void setTitleWhitStyle(){
        if (null != mTitle) {
            // Does nothing when there is no title fragment.
            mTitle.setTitleWhitStyle();
        }
    }

}
