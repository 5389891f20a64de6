package com.telnono.quanmin.app.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DialogFragment;
import android.app.NotificationManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoadingActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.utils.SetData;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The start: splash, Home with its tabs, Home's start-up chain and the city. */
public class StartTest extends AppTest {
    private final List<ActivityController<?>> built = new ArrayList<>();

    @After
    public void destroy() {
        for (ActivityController<?> c : built) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void launchFetchesSwitchesAndOpensHomeWhenNoAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity splash = build(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).get();
        waitFor("switches", () -> SetData.getAppChannel().equals("1") && !SetData.getHsRulers().isEmpty());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        Activity loading = build(new Intent(app, LoadingActivity.class)).get();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(HomeActivity.class.getName(), shadowOf(loading).getNextStartedActivity().getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void homeTabsShowTheirPages() throws Exception {
        HomeActivity home = home();
        waitFor("news", () -> shown(home).contains("社区菜市场完成改造"));
        clickAndIdle(home.findViewById(R.id.seal_foundation));
        waitFor("coupons", () -> shown(home).contains("纯棉T恤"));
        clickAndIdle(home.findViewById(R.id.seal_institution));
        waitFor("discover", () -> shown(home).contains("每日签到"));
        assertEquals("发现", ((TextView) home.findViewById(R.id.title)).getText().toString());
        clickAndIdle(home.findViewById(R.id.seal_resident));
        waitFor("me", () -> shown(home).contains("登录立即领现金"));
        clickAndIdle(home.findViewById(R.id.seal_pandect));
        assertTrue(shown(home).contains("社区菜市场完成改造"));
        int loads = count("news/getList");
        clickAndIdle(home.findViewById(R.id.seal_pandect));
        waitFor("the channel reloaded", () -> count("news/getList") == loads + 1);

        clickAndIdle(home.findViewById(R.id.rl_home_novel));
        Intent login = shadowOf(home).getNextStartedActivity();
        assertEquals(LoginWxActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("isNovelFragmentLogin", login.getStringExtra("isNovelFragmentLogin"));
    }

    @Test
    public void updateDueShowsUpdateThenHomePopup() throws Exception {
        server.store().table("app_version").get(0).put("versionCode", 2).put("version", "1.1");
        HomeActivity home = home();
        waitFor("update dialog", () -> dialog(home, "CheckVersionDialog") != null);
        View update = dialog(home, "CheckVersionDialog").getView();
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        assertNull(dialog(home, "NewRedPacketDialog"));
        clickAndIdle(update.findViewById(R.id.tv_update_later));
        waitFor("home popup", () -> dialog(home, "NewRedDialog") != null);
        assertEquals(View.GONE, home.findViewById(R.id.resident_red).getVisibility());
    }

    @Test
    public void inviteCodeFromClipboardIsSentAndUnreadDotShows() throws Exception {
        login("100001");
        String invite = "dz:" + Base64.getEncoder().encodeToString("{\"keycode\":\"QM1002\",\"plat\":\"wx\",\"tid\":\"5\"}".getBytes());
        clipboard().setPrimaryClip(ClipData.newPlainText("invite", invite));
        HomeActivity home = home();
        waitFor("invitation", () -> server.store().user("100001").optString("inviterUid").equals("100002"));
        waitFor("unread dot", () -> home.findViewById(R.id.resident_red).getVisibility() == View.VISIBLE);
        assertTrue(dialog(home, "NewRedPacketDialog") != null);
        assertEquals("   ", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("5", SetData.getKeycodeTid());
        waitFor("stored code cleared", () -> SetData.getKeyCode().isEmpty());
        assertEquals(0, count("Popup/search"));
    }

    @Test
    public void cityIsBeijingWithoutFixElseShortenedWithItsCode() throws Exception {
        home();
        waitFor("city list stored", () -> DBManager.getInstance(RuntimeEnvironment.getApplication()).getDaoSession()
                .getCityLocationDao().loadAll().size() == server.store().table("cities").size());
        assertEquals("北京", SetData.getLocationCity());
        assertEquals("101010100", SetData.getLocationCityCode());

        RxBus.getDefault().post(new LocalCityEvent("上海市", "local"));
        waitFor("city code", () -> SetData.getLocationCityCode().equals("101020100"));
        assertEquals("上海", SetData.getLocationCity());
    }

    @Test
    public void deniedPermissionsStillRunTheChainAndClosingTheRedPacketShowsTheBanner() throws Exception {
        HomeActivity home = (HomeActivity) build(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
        shadowOf(getMainLooper()).idle();
        assertEquals(0, count("Policy/appUpdate"));
        String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
        home.onRequestPermissionsResult(1001, asked, new int[]{-1, -1, -1, -1});
        waitFor("red packet dialog", () -> dialog(home, "NewRedPacketDialog") != null);
        assertEquals("one", SetData.getOneInstallation());
        clickAndIdle(dialog(home, "NewRedPacketDialog").getView().findViewById(R.id.tv_dismiss));
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_new_dialog).getVisibility());
        clickAndIdle(home.findViewById(R.id.iv_home_go_login));
        assertEquals(View.GONE, home.findViewById(R.id.home_new_dialog).getVisibility());
        assertEquals(LoginWxActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void notificationsOffAskFirstThenCheckForUpdate() throws Exception {
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        HomeActivity home = home();
        waitFor("notification dialog", () -> dialog(home, "openNotification") != null);
        assertEquals(0, count("Policy/appUpdate"));
        clickAndIdle(dialog(home, "openNotification").getView().findViewById(R.id.tv_dismiss));
        waitFor("red packet dialog", () -> dialog(home, "NewRedPacketDialog") != null);
        assertEquals(1, count("Policy/appUpdate"));
    }

    private HomeActivity home() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        return (HomeActivity) build(new Intent(RuntimeEnvironment.getApplication(), HomeActivity.class)).get();
    }

    private ActivityController<?> build(Intent intent) {
        ActivityController<?> c;
        try {
            c = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        built.add(c);
        return c.setup();
    }

    private static DialogFragment dialog(Activity a, String tag) {
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private int count(String path) {
        int n = 0;
        for (String line : server.log()) {
            n += line.contains(path) ? 1 : 0;
        }
        return n;
    }

    /** The texts of the shown views. */
    private static String shown(Activity a) {
        StringBuilder sb = new StringBuilder();
        texts(a.getWindow().getDecorView(), sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (v.isShown() && v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v.isShown() && v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }
}
