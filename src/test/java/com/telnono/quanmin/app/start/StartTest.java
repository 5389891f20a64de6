/*
 * Starts the app as a user would and checks what Home does first: the launch route through the
 * splash, each bottom tab's page and the novel tab's sign-in, the update dialog before Home's
 * popup, an invite code read from the clipboard, the city lookup, and the chain when every
 * permission is denied. Home is opened through home(), which grants its four runtime permissions
 * so the chain starts without a prompt. dialog() counts a dialog fragment only while its dialog
 * shows, count() tells how many server requests hit a path, and shown() collects the visible text
 * so tabs are checked by their content.
 */
package com.telnono.quanmin.app.start;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.others.rxbus.LocalCityEvent;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoadingActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.SplashNewActivity;
import com.telnono.quanmin.app.ui.fragment.NovelFragment;
import com.telnono.quanmin.app.utils.SetData;

import java.time.Duration;
import java.util.Base64;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: splash, Home with its tabs, Home's start-up chain and the city. */
public class StartTest extends AppTest {
    /**
     * The application context gives the package manager, the clipboard and the local city
     * database.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Test
    public void launchFetchesSwitchesAndOpensHomeWhenNoAd() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent must resolve to the splash screen.
        assertEquals(SplashNewActivity.class.getName(), launch.getComponent().getClassName());
        Activity splash = open(SplashNewActivity.class, launch);
        // The switches come from the server; the app channel must be "1" and the rules non-empty
        // before time is advanced.
        waitFor("switches", () -> SetData.getAppChannel().equals("1") && !SetData.getHsRulers().isEmpty());
        // Advancing the main looper two seconds lets the splash's delayed step run; with no ad it
        // opens Home and finishes.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(HomeActivity.class, splash);
        assertTrue(splash.isFinishing());

        // LoadingActivity must also reach Home after two seconds.
        Activity loading = open(LoadingActivity.class, null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertStarted(HomeActivity.class, loading);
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
        // Coming back to the news tab shows its page again without a reload; only the next tap on
        // the tab already shown fetches news/getList once more.
        assertTrue(shown(home).contains("社区菜市场完成改造"));
        int loads = count("news/getList");
        clickAndIdle(home.findViewById(R.id.seal_pandect));
        waitFor("the channel reloaded", () -> count("news/getList") == loads + 1);

        // a guest's 小说 tab asks for a sign-in, which lands on the novel page; signed in, the tab shows it again
        clickAndIdle(home.findViewById(R.id.rl_home_novel));
        // A guest's tap on the novel tab starts login with the isNovelFragmentLogin extra, and
        // confirming there lands on the novel page.
        Intent toLogin = assertStarted(LoginWxActivity.class, home);
        assertEquals("isNovelFragmentLogin", toLogin.getStringExtra("isNovelFragmentLogin"));
        clickAndIdle(open(LoginWxActivity.class, toLogin).findViewById(R.id.bt_sure));
        waitFor("novel page", () -> novelPage(home) != null);
        // The novel page URL carries the signed-in user id.
        assertEquals(server.base() + "h5/novel.html?uid=" + SetData.getUserID(), novelPage(home));
        clickAndIdle(home.findViewById(R.id.seal_institution));
        waitFor("discover again", () -> shown(home).contains("每日签到"));
        // Once the novel fragment is hidden, novelView finds no visible one, so the page reads as
        // null.
        assertNull(novelPage(home));
        int novels = count("task/Findsec/Novel");
        clickAndIdle(home.findViewById(R.id.rl_home_novel));
        // Signed in, the tab itself fetches task/Findsec/Novel once more and shows the page again.
        waitFor("novel page again", () -> count("task/Findsec/Novel") == novels + 1 && novelPage(home) != null);

        // a link to another site opens in the browser, and the novel page stays
        WebView web = novelView(home);
        // Calls the page's WebViewClient directly with a link to another site; it must start an
        // ACTION_VIEW intent for that link and leave the novel page loaded.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://outside.example/page");
        Intent outside = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://outside.example/page", outside.getDataString());
        assertEquals(server.base() + "h5/novel.html?uid=" + SetData.getUserID(), novelPage(home));
    }

    /** The shown novel tab's web view, or null while it is hidden. */
    private static WebView novelView(HomeActivity home) {
        // Only a visible NovelFragment counts, which is why a hidden novel tab gives null.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof NovelFragment && f.isVisible()) {
                // The WebView is the first child of the fragment's webview container.
                return (WebView) ((ViewGroup) f.getView().findViewById(R.id.webview)).getChildAt(0);
            }
        }
        return null;
    }

    /** The page the shown novel tab loaded, or null while it is hidden. */
    private static String novelPage(HomeActivity home) {
        WebView web = novelView(home);
        return web == null ? null : shadowOf(web).getLastLoadedUrl();
    }

    @Test
    public void updateDueShowsUpdateThenHomePopup() throws Exception {
        // Sets the latest version record to code 2 so Home finds an update due.
        server.store().table("app_version").get(0).put("versionCode", 2).put("version", "1.1");
        HomeActivity home = home();
        waitFor("update dialog", () -> dialog(home, "CheckVersionDialog") != null);
        View update = dialog(home, "CheckVersionDialog").getView();
        assertEquals("发现新版本 1.1", ((TextView) update.findViewById(R.id.tv_version)).getText().toString());
        // While the update dialog shows, the red-packet dialog must wait; after "later" Home's
        // NewRedDialog follows.
        assertNull(dialog(home, "NewRedPacketDialog"));
        clickAndIdle(update.findViewById(R.id.tv_update_later));
        waitFor("home popup", () -> dialog(home, "NewRedDialog") != null);
        // A guest gets no unread dot.
        assertEquals(View.GONE, home.findViewById(R.id.resident_red).getVisibility());
    }

    @Test
    public void inviteCodeFromClipboardIsSentAndUnreadDotShows() throws Exception {
        login("100001");
        String invite = "{\"keycode\":\"QM1002\",\"plat\":\"wx\",\"tid\":\"5\"}";
        // The invite JSON is Base64-encoded after a "dz:" marker and put on the clipboard before
        // Home opens, so the start-up chain reads it.
        clipboard().setPrimaryClip(ClipData.newPlainText("invite", "dz:" + Base64.getEncoder().encodeToString(invite.getBytes())));
        HomeActivity home = home();
        // The server records 100002, the owner of QM1002, as the inviter.
        waitFor("invitation", () -> server.store().user("100001").optString("inviterUid").equals("100002"));
        waitFor("unread dot", () -> home.findViewById(R.id.resident_red).getVisibility() == View.VISIBLE);
        // After sending, the stored code is cleared but the tid "5" is kept, and the clipboard is
        // replaced by three spaces.
        waitFor("stored code cleared", () -> SetData.getKeyCode().isEmpty());
        assertEquals("5", SetData.getKeycodeTid());
        assertEquals("   ", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertNotNull(dialog(home, "NewRedPacketDialog"));
        // When an invite is handled, no Popup/search request is made.
        assertEquals(0, count("Popup/search"));
    }

    /** Copied text before the marker: the invite data is read from the marker on. */
    @Test
    public void inviteCodeAfterOtherCopiedText() throws Exception {
        login("100001");
        String invite = "{\"keycode\":\"QM1002\",\"plat\":\"wx\",\"tid\":\"5\"}";
        clipboard().setPrimaryClip(ClipData.newPlainText("invite", "邀请你一起看新闻 dz:" + Base64.getEncoder().encodeToString(invite.getBytes())));
        home();
        waitFor("invitation", () -> server.store().user("100001").optString("inviterUid").equals("100002"));
    }

    @Test
    public void cityIsBeijingWithoutFixElseShortenedWithItsCode() throws Exception {
        home();
        // The city list must be copied into the local database in full, one row per city in the
        // server's table, before the city is checked.
        waitFor("city list stored", () -> DBManager.getInstance(app).getDaoSession().getCityLocationDao().loadAll().size()
                == server.store().table("cities").size());
        // Without a location fix the city falls back to 北京 with code 101010100.
        assertEquals("北京", SetData.getLocationCity());
        assertEquals("101010100", SetData.getLocationCityCode());

        // A fix of "上海市" is stored without the trailing 市 as "上海", and its code 101020100 is found
        // in the stored list.
        RxBus.getDefault().post(new LocalCityEvent("上海市", "local"));
        waitFor("city code", () -> SetData.getLocationCityCode().equals("101020100"));
        assertEquals("上海", SetData.getLocationCity());
    }

    @Test
    public void deniedPermissionsStillRunTheChainThenTheBannerLeadsToLogin() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        shadowOf(getMainLooper()).idle();
        // Home asks for permissions first, so no update check has run yet.
        assertEquals(0, count("Policy/appUpdate"));
        // Answers request 1001 with -1, PERMISSION_DENIED, for all four permissions; the chain
        // must still reach the red-packet dialog.
        home.onRequestPermissionsResult(1001, shadowOf(home).getLastRequestedPermission().requestedPermissions, new int[]{-1, -1, -1, -1});
        waitFor("red packet dialog", () -> dialog(home, "NewRedPacketDialog") != null);
        clickAndIdle(dialog(home, "NewRedPacketDialog").getView().findViewById(R.id.tv_dismiss));
        // Dismissing the dialog leaves the login banner showing; its button hides the banner and
        // starts login.
        assertEquals(View.VISIBLE, home.findViewById(R.id.home_new_dialog).getVisibility());
        clickAndIdle(home.findViewById(R.id.iv_home_go_login));
        assertEquals(View.GONE, home.findViewById(R.id.home_new_dialog).getVisibility());
        assertStarted(LoginWxActivity.class, home);
    }

    private HomeActivity home() {
        // Granting these four permissions before Home opens lets the start-up chain run without a
        // permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE);
        return open(HomeActivity.class, null);
    }

    private static Intent assertStarted(Class<?> cls, Activity from) {
        // Returns the intent the activity started next, after starts has checked it targets cls.
        return starts(cls, shadowOf(from).getNextStartedActivity());
    }

    private static DialogFragment dialog(Activity a, String tag) {
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        // A fragment still held after its dialog was dismissed yields null, so waits pass only
        // while the dialog is on screen.
        return d != null && d.getDialog() != null && d.getDialog().isShowing() ? d : null;
    }

    private ClipboardManager clipboard() {
        return (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private int count(String path) {
        // Matches by substring, so any logged request whose line contains the path counts.
        return (int) server.log().stream().filter(line -> line.contains(path)).count();
    }

    /** The texts of the shown views. */
    private static String shown(View v) {
        // Each shown TextView adds its text and a newline; a hidden view adds nothing and its
        // children are skipped.
        String s = v.isShown() && v instanceof TextView ? ((TextView) v).getText() + "\n" : "";
        for (int i = 0; v.isShown() && v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            s += shown(((ViewGroup) v).getChildAt(i));
        }
        return s;
    }

    private static String shown(Activity a) {
        return shown(a.getWindow().getDecorView());
    }
}
