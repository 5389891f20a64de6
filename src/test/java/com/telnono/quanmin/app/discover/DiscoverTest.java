/*
 * Tests for the discover tab, the web page screens and the JS bridge those pages call. The Engine
 * shadow replaces every WebView. It records javascript: URLs instead of running them. It keeps a
 * page history and, on the next main-looper run, calls the clients' progress, title and
 * page-finished callbacks. Its title comes from fetching the page and parsing its HTML title. The
 * tests reach each screen's WebView through engine(), call bridge methods directly through page(),
 * and check the activities started with next() and assertNext().
 */
package com.telnono.quanmin.app.discover;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.JsHtmlUrl;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.ui.activity.ChangeMoneyActivity;
import com.telnono.quanmin.app.ui.activity.CustomerServiceActivity;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.HelpFeedBackActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.MyIncomeCashActivity;
import com.telnono.quanmin.app.ui.activity.ScanQRCodeActivity;
import com.telnono.quanmin.app.ui.activity.ShareStrategyActivity;
import com.telnono.quanmin.app.ui.activity.TaskNewDZActivity;
import com.telnono.quanmin.app.ui.activity.redpacket.RedPacketMainActivity;
import com.telnono.quanmin.app.ui.activity.task.EveryDayLotteryActivity;
import com.telnono.quanmin.app.ui.activity.task.InvitationFriendsThreeActivity;

import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

/** Discover tab, the web page screens and their JS bridge, with the server stand-in. */
@Config(shadows = DiscoverTest.Engine.class)
public class DiscoverTest extends AppTest {

    /** Robolectric's web view fetches no page: this one fetches it from the stand-in, keeps page scripts apart. */
    @Implements(WebView.class)
    public static class Engine extends ShadowWebView {
        /**
         * The real WebView this shadow wraps; it is passed to the client callbacks as a live view
         * would pass itself.
         */
        @RealObject WebView web;
        /**
         * Scripts the app asked the page to run, in order, so a test can check a bridge call that
         * reloads the page.
         */
        final List<String> scripts = new ArrayList<>();

        @Implementation
        protected void loadUrl(String url) {
            // A javascript: URL is only recorded. It neither enters the history nor counts as the
            // last loaded page.
            if (url.startsWith("javascript:")) {
                scripts.add(url);
                return;
            }
            // Pushing to the history is what lets goBack and canGoBack see more than one page.
            pushEntryToHistory(url);
            super.loadUrl(url);
            // The callbacks are posted rather than called at once, so they run when the test idles
            // the main looper, after the load call has returned.
            new Handler(getMainLooper()).post(() -> {
                if (getWebChromeClient() != null) {
                    getWebChromeClient().onProgressChanged(web, 100);
                    getWebChromeClient().onReceivedTitle(web, getTitle());
                }
                if (getWebViewClient() != null) {
                    getWebViewClient().onPageFinished(web, url);
                }
            });
        }

        /**
         * Jsoup fetches the address that ShadowWebView's own getTitle yields and returns that
         * page's HTML title. Each call is a network fetch, and any failure is rethrown unchecked
         * so the test fails.
         */
        @Implementation
        protected String getTitle() {
            try {
                return Jsoup.connect(super.getTitle()).get().title();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static Engine engine(Activity a) {
        return Shadow.extract(((ViewGroup) a.findViewById(R.id.webview)).getChildAt(0));
    }

    /**
     * The object the screen registered as "AndroidWebView"; the tests call its methods directly
     * instead of through page script.
     */
    private static JsInterface page(Activity a) {
        return (JsInterface) engine(a).getJavascriptInterface("AndroidWebView");
    }

    private static String title(Activity a) {
        return text(a, R.id.title_center);
    }

    /**
     * Reads starts from the application's shadow, for cases where no activity is at hand, such as
     * list items and bridge calls. Each call removes one start from the queue.
     */
    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertNext(Class<?> target) {
        starts(target, next());
    }

    @Test
    public void discoverTabShowsGroupedEntriesAndRoutesThem() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        clickAndIdle(home.findViewById(R.id.seal_institution));
        ListView groups = home.findViewById(R.id.listview);
        // Waits for the discover reply to fill the outer list with three group rows.
        waitFor("discover groups", () -> groups.getVisibility() == View.VISIBLE && groups.getChildCount() == 3);
        // Each group row holds its own inner list under the same id.
        ListView first = groups.getChildAt(0).findViewById(R.id.listview);
        View sign = first.getChildAt(0);
        assertEquals("每日签到", ((TextView) sign.findViewById(R.id.found_name)).getText().toString());
        assertEquals("签到领金币", ((TextView) sign.findViewById(R.id.found_des)).getText().toString());
        // The first entry shows its red dot and the second does not.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.found_red_information).getVisibility());
        assertEquals(View.GONE, first.getChildAt(1).findViewById(R.id.found_red_information).getVisibility());
        ListView second = groups.getChildAt(1).findViewById(R.id.listview);
        assertEquals(View.VISIBLE, second.getChildAt(1).findViewById(R.id.tv_found_pic).getVisibility());

        // Without a sign-in, the check-in entry leads to WeChat sign-in.
        first.performItemClick(sign, 0, 0);
        assertNext(LoginWxActivity.class);
        login("100001");
        // After signing in, entries open their own screens.
        second.performItemClick(second.getChildAt(1), 1, 0);
        assertNext(RedPacketMainActivity.class);
        ListView third = groups.getChildAt(2).findViewById(R.id.listview);
        third.performItemClick(third.getChildAt(1), 1, 0);
        Intent web = next();
        // The lottery entry opens the web screen at the server's h5/lottery address with a
        // URL-encoded title, and type 2012.
        assertEquals(server.base() + "h5/lottery?title=%E6%AF%8F%E6%97%A5%E6%8A%BD%E5%A5%96", web.getStringExtra("url"));
        assertEquals("2012", web.getStringExtra("type"));
    }

    private FoundWebViewActivity webPage(String url, String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FoundWebViewActivity.class);
        // The web screen reads its page from the url extra and its mode from the type extra.
        return open(FoundWebViewActivity.class, intent.putExtra("url", url).putExtra("type", type));
    }

    @Test
    public void webPageLoadsShowsTitleAndGoesBack() throws Exception {
        FoundWebViewActivity a = webPage(JsHtmlUrl.PRIVACY_URL, "");
        // The privacy page's title comes from its HTML. The progress bar is hidden once progress
        // reaches 100.
        waitFor("page title", () -> title(a).equals("privacy"));
        assertEquals(View.GONE, a.findViewById(R.id.progressBar).getVisibility());
        // A link on the server's own pages loads in the same view and becomes the second history
        // entry.
        engine(a).getWebViewClient().shouldOverrideUrlLoading(engine(a).web, server.base() + "h5/second");
        waitFor("second page", () -> title(a).equals("second"));
        // A link to another host is handed to an ACTION_VIEW intent, and the view keeps its
        // current page.
        engine(a).getWebViewClient().shouldOverrideUrlLoading(engine(a).web, "http://outside.example/page");
        Intent outside = next();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals("http://outside.example/page", outside.getDataString());
        assertEquals(server.base() + "h5/second", engine(a).getLastLoadedUrl());
        // With two pages in the history, back calls goBack and keeps the screen open. The second
        // press, with one page left, finishes it.
        clickAndIdle(a.findViewById(R.id.title_left));
        assertEquals(1, engine(a).getGoBackInvocations());
        assertFalse(a.isFinishing());
        clickAndIdle(a.findViewById(R.id.title_left));
        assertTrue(a.isFinishing());

        // Type 2008 with no URL hides the title bar, looks up the page address and then loads
        // novel.html with a novelUrl parameter.
        FoundWebViewActivity novel = webPage("", "2008");
        assertEquals(View.GONE, novel.findViewById(R.id.title_fragment).getVisibility());
        waitFor("looked-up page", () -> engine(novel).getLastLoadedUrl() != null);
        assertTrue(engine(novel).getLastLoadedUrl().startsWith(server.base() + "h5/novel.html?novelUrl="));
    }

    @Test
    public void bridgeActionsReachTheirTargets() throws Exception {
        login("100001");
        FoundWebViewActivity a = webPage(server.base() + "h5/task", "");
        JsInterface js = page(a);
        // Each bridge call paired with the screen it must start. The two shareType values lead to
        // different screens.
        Object[][] actions = {
                {(Runnable) js::toWallet, MyIncomeCashActivity.class},
                {(Runnable) js::toMissionHall, TaskNewDZActivity.class},
                {(Runnable) js::toInviteFriends, InvitationFriendsThreeActivity.class},
                {(Runnable) js::goNovelPay, ChangeMoneyActivity.class},
                {(Runnable) js::YZ_ScanQRCode, ScanQRCodeActivity.class},
                {(Runnable) () -> js.YZ_UMToListDz("{\"shareType\":\"1\"}"), InvitationFriendsThreeActivity.class},
                {(Runnable) () -> js.YZ_UMToListDz("{\"shareType\":\"2\"}"), HomeActivity.class},
        };
        for (Object[] action : actions) {
            ((Runnable) action[0]).run();
            // Idling lets any start the bridge posts to the main thread happen before it is
            // checked.
            shadowOf(getMainLooper()).idle();
            assertNext((Class<?>) action[1]);
        }
        // Opens another web screen with the URL from the JSON argument.
        js.sweepstakesNovel("{\"url\":\"" + server.base() + "h5/novel.html\",\"type\":\"\"}");
        assertEquals(server.base() + "h5/novel.html", next().getStringExtra("url"));
        js.refreshView();
        shadowOf(getMainLooper()).idle();
        // refreshView asks the page to run reload(), which the Engine records instead of running.
        assertTrue(engine(a).scripts.contains("javascript:reload()"));
        js.pce_UMStatistics("{\"UMStatisticsId\":\"NovelPage\",\"UMStatisticsAction\":{\"plat\":\"点击\"}}");
        // The statistics id is found in the logs under the MobclickAgent tag.
        assertTrue(ShadowLog.getLogsForTag("MobclickAgent").toString().contains("NovelPage"));
        js.sharePass("{\"isType\":1,\"tid\":30,\"title\":\"分享\"}");
        shadowOf(getMainLooper()).idle();
        // sharePass shows the share dialog under the H5share tag once the main looper has run.
        assertNotNull(a.getFragmentManager().findFragmentByTag("H5share"));
        js.novelBack();
        // novelBack finishes the screen straight away, without idling.
        assertTrue(a.isFinishing());
    }

    @Test
    public void helpShareGuideAndLotteryPages() throws Exception {
        login("100001");
        HelpFeedBackActivity help = open(HelpFeedBackActivity.class, null);
        // The help page's address carries the signed-in uid and token as query parameters.
        assertTrue(engine(help).getLastLoadedUrl().startsWith(JsHtmlUrl.HELP_URL + "uid=100001&token="));
        // The help page's feedback call opens customer service.
        page(help).helpFeed();
        assertNext(CustomerServiceActivity.class);

        ShareStrategyActivity guide = open(ShareStrategyActivity.class, null);
        // The guide's back call finishes its screen.
        page(guide).backNews();
        assertTrue(guide.isFinishing());

        EveryDayLotteryActivity lottery = open(EveryDayLotteryActivity.class, null);
        // The lottery screen loads its own page without extras, and its title comes from that
        // page.
        waitFor("lottery title", () -> title(lottery).equals("lottery"));
        // The same share call on the lottery screen shows the same tagged dialog.
        page(lottery).sharePass("{\"isType\":1,\"tid\":12,\"title\":\"抽奖\"}");
        shadowOf(getMainLooper()).idle();
        assertNotNull(lottery.getFragmentManager().findFragmentByTag("H5share"));
    }
}
