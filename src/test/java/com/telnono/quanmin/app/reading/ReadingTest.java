/*
 * Exercises reading from Home's news list against the server fixture: articles, galleries, videos,
 * comments, collects, shares and the coin rewards they pay. row opens Home once per test, caches
 * Home and its list in fields, then scrolls a titled item into view and returns its child. open
 * and article tap a view and build the screen it starts. texts flattens a view tree into
 * newline-ended text for comparisons, and db reaches the local database through the cached Home.
 * Reward tests drive ActivityController lifecycles by hand and idle the main looper for set
 * durations, then count reward requests in the server log.
 */
package com.telnono.quanmin.app.reading;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.android.volley.RequestQueue;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.db.DaoSession;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.ui.adapter.NewsListAdapter;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** Reading from Home's news list: articles, galleries, videos, comments, collects, shares and their rewards. */
public class ReadingTest extends AppTest {
    /**
     * Set lazily by row and shared by later calls in the same test. JUnit makes a new instance for
     * each test, so each test starts with them null.
     */
    private Activity home;
    private ListView list;

    /** Home with its news list; the row of the article with that title, scrolled into view. */
    private View row(String title) throws Exception {
        if (home == null) {
            home = open(HomeActivity.class, null);
            list = home.findViewById(R.id.lv_news);
            waitFor("news list", () -> list.getChildCount() > 0);
        }
        for (int i = 0; ; i++) {
            // Matches the first item whose title contains the text, so a fragment passed in must
            // be unique in the list.
            if (((TitleBean) list.getItemAtPosition(i)).getTitle().contains(title)) {
                // setSelection scrolls the item to the top, and idling lets layout run. The child
                // index is then the position minus the first visible one, e.g. position 7 with 7
                // first visible gives child 0.
                list.setSelection(i);
                shadowOf(getMainLooper()).idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
    }

    /** Clicks the view and builds the screen it starts. */
    private <T extends Activity> T open(Activity from, View click, Class<T> cls) {
        clickAndIdle(click);
        return next(from, cls);
    }

    /** The article of that row, once its bottom bar is there. */
    private ArticleDetailActivity article(String title) throws Exception {
        View r = row(title);
        // Articles open from the row's layout_album_list part.
        ArticleDetailActivity a = open(home, r.findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("article", () -> a.findViewById(R.id.fl_share_icon) != null);
        return a;
    }

    private static String texts(Activity a, int id) {
        return texts(a.findViewById(id));
    }

    private static String texts(View v) {
        // Pre-order: a TextView's own text comes first, followed by a newline, then all its
        // descendants' texts. A lone title view therefore yields its text plus one newline.
        StringBuilder sb = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() + "\n" : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    private DaoSession db() {
        // Uses home, so row or article must have run first in the test.
        return DBManager.getInstance(home).getDaoSession();
    }

    @Test
    public void openArticleRecordsReadAndLostInterestRemovesRow() throws Exception {
        ArticleDetailActivity a = article("社区菜市场完成改造");
        assertEquals("社区菜市场完成改造，周末开门迎客\n", texts(a, R.id.tv_article_title));
        assertTrue(texts(a, R.id.tv_article_content).contains("摊位重新规划"));
        assertTrue("article below the title bar", a.findViewById(R.id.tv_article_content).getGlobalVisibleRect(new Rect()));
        // Back on Home, the opened article's row title must now use the tvGray colour.
        assertEquals(a.getResources().getColor(R.color.tvGray), ((TextView) row("社区菜市场").findViewById(R.id.tv_home_list_title)).getCurrentTextColor());
        // The local browsing history holds a1001 as soon as the article is up; the server's read
        // record is only waited for.
        assertTrue(db().getBrowsingHistoryDao().load("a1001") != null);
        // Opened as a guest, so uid and device_id are sent empty.
        waitFor("read sent", () -> server.log().toString().contains("api/Readhistory/post {uid=, device_id=, articleId=a1001"));

        // Counted before marking the breakfast article as not of interest. Picking the first
        // reason and committing must remove exactly one row, and no remaining item may carry that
        // title.
        int rows = list.getCount();
        clickAndIdle(row("三款家常早餐").findViewById(R.id.rl_lost_interest));
        // The reasons popup is found as the application's latest PopupWindow, not through the row.
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickAndIdle(((ViewGroup) pop.findViewById(R.id.ll_fit_reasons)).getChildAt(0));
        clickAndIdle(pop.findViewById(R.id.tv_fit_commit));
        assertEquals(rows - 1, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse(((TitleBean) list.getItemAtPosition(i)).getTitle().contains("三款家常早餐"));
        }
    }

    @Test
    public void readingRewardOncePerArticleForSignedInUsers() throws Exception {
        // Three openings of the same article, each read for 10 s: the first as a guest, then
        // signed in. split with limit -1 returns occurrences plus one, so after round i the log
        // holds i+1 reward requests.
        for (int i = 0; i < 3; i++) {
            article("社区菜市场完成改造");
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
            // Copies i into an effectively final local for the lambda.
            int asked = i;
            waitFor("reward asked " + i, () -> server.log().toString().split("Readsec/ReadSec", -1).length == asked + 1);
            if (i == 0) {
                login("100001");
            } else if (i == 1) {
                // Only round 1 waits for the +10 toast; the coin check below shows round 2's
                // request paid nothing.
                waitFor("reward", () -> "+10金币".equals(ShadowToast.getTextOfLatestToast()));
            }
        }
        // 3200 is 100001's starting coin count, as the me page shows it.
        assertEquals(3200 + 10, server.store().user("100001").getInt("coin"));
    }

    /** Left for its comments after 3 s and read 10 s more on return, the article pays once; a later return pays nothing. */
    @Test
    public void readingRewardAfterComingBackFromTheComments() throws Exception {
        login("100001");
        clickAndIdle(row("社区菜市场完成改造").findViewById(R.id.layout_album_list));
        Intent in = starts(ArticleDetailActivity.class, shadowOf(home).getNextStartedActivity());
        // The controller is built by hand so that this same article can be paused, stopped and
        // restarted around each visit to the comments.
        ActivityController<ArticleDetailActivity> c = keep(Robolectric.buildActivity(ArticleDetailActivity.class, in)).setup();
        waitFor("article", () -> c.get().findViewById(R.id.fl_comment_icon) != null);
        // Rounds of 3, 10 and 10 s. The 3 s before leaving plus the 10 s after the first return
        // earn the reward; the last 10 s must ask for nothing more.
        for (int seconds : new int[]{3, 10, 10}) {
            shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(seconds));
            clickAndIdle(c.get().findViewById(R.id.fl_comment_icon));
            c.pause().stop();
            // The comments screen is built from the intent the icon started while the article sits
            // stopped.
            next(c.get(), CommentListActivity.class);
            c.restart().resume();
        }
        waitFor("reward", () -> server.store().user("100001").getInt("coin") == 3200 + 10);
        // Two pieces from split means exactly one reward request in the log.
        assertEquals(2, server.log().toString().split("Readsec/ReadSec", -1).length);
    }

    /** The article arrives 3 s before the screen is shown; read 10 s once shown, it asks for the reward once. */
    @Test
    public void readingRewardWhenTheArticleArrivesBeforeTheScreenShows() throws Exception {
        login("100001");
        clickAndIdle(row("社区菜市场完成改造").findViewById(R.id.layout_album_list));
        Intent in = starts(ArticleDetailActivity.class, shadowOf(home).getNextStartedActivity());
        // Only create and start run, so the article loads before the screen is resumed or visible.
        // The rest of the lifecycle runs after the 3 s idle.
        ActivityController<ArticleDetailActivity> c = keep(Robolectric.buildActivity(ArticleDetailActivity.class, in)).create().start();
        waitFor("article", () -> c.get().findViewById(R.id.fl_comment_icon) != null);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        c.postCreate(null).resume().visible();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        // Reads the app's static Volley queue by reflection.
        RequestQueue queue = ReflectionHelpers.getStaticField(ServerControl.class, "queue");
        waitFor("reward requests answered", () -> {
            boolean[] open = {false};
            // The filter always returns false, so cancelAll cancels nothing. It only visits each
            // queued request and records whether any read-reward request is still pending.
            queue.cancelAll(r -> {
                open[0] |= r.getUrl().contains("Readsec");
                return false;
            });
            return !open[0];
        });
        // One reward request and a single credit of 10 coins.
        assertEquals(3200 + 10, server.store().user("100001").getInt("coin"));
        assertEquals(2, server.log().toString().split("Readsec/ReadSec", -1).length);
    }

    @Test
    public void galleryShowsPicturesCaptionsAuthorCommentBarAndShare() throws Exception {
        login("100002");
        View r = row("城市公园里的春天");
        // Galleries open from the row's ll_img_item, and the position reads 1/3 on arrival.
        ImagePagerActivity g = open(home, r.findViewById(R.id.ll_img_item), ImagePagerActivity.class);
        waitFor("gallery", () -> texts(g, R.id.tv_img_pagePos).equals("1/3\n"));
        assertEquals("湖边的柳树发了新芽\n", texts(g, R.id.tv_img_content));
        assertEquals("全民日报\n", texts(g, R.id.tv_hp_author));
        assertTrue(texts(g, R.id.article_bottom).contains("写评论"));
        ((ViewPager) g.findViewById(R.id.img_vp)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3\n傍晚的樱花大道\n", texts(g, R.id.ll_img_explain));
        waitFor("read reward", () -> "+10金币".equals(ShadowToast.getTextOfLatestToast()));
        // title_right opens the share fragment tagged share.
        clickAndIdle(g.findViewById(R.id.title_right));
        assertTrue(g.getFragmentManager().findFragmentByTag("share").isVisible());
    }

    @Test
    public void videoFollowAuthorAndAuthorPage() throws Exception {
        // User 100003 follows the author m2. The server's follows table and the local attention
        // row must be added together and removed together.
        login("100003");
        View r = row("小猫第一次见到雪");
        VideoPlayerActivity v = open(home, r.findViewById(R.id.ll_video_item), VideoPlayerActivity.class);
        TextView follow = v.findViewById(R.id.article_detail_attention);
        waitFor("video", () -> texts(v, R.id.article_detail_author).equals("趣看视频\n"));
        JZVideoPlayer player = v.findViewById(R.id.detail_video);
        // The player's first data source must end with a file named after the video id a1004.
        assertTrue(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0).toString().endsWith("/video/a1004.mp4"));
        clickAndIdle(follow);
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        assertEquals("m2", server.store().find("follows", "uid", "100003").optString("mediaId"));
        assertEquals("趣看视频", db().getAttentionDao().load("m2").getAlias());
        clickAndIdle(follow);
        waitFor("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertTrue(server.store().table("follows").isEmpty() && db().getAttentionDao().load("m2") == null);

        ViewGroup others = v.findViewById(R.id.ll_issuer_videos);
        waitFor("author's videos", () -> texts(others).contains("航拍：清晨的江面云海"));
        // The second of the author's other videos starts a screen with videoId a1006; that intent
        // is only inspected, not built.
        clickAndIdle(others.getChildAt(1).findViewById(R.id.ll_video_item));
        assertEquals("a1006", shadowOf(v).getNextStartedActivity().getStringExtra("videoId"));
        MediaHomePageActivity m = open(v, v.findViewById(R.id.ll_homepage), MediaHomePageActivity.class);
        waitFor("author page", () -> texts(m, R.id.tv_media_name).equals("趣看视频\n"));
        // The author page's list holds two items.
        assertEquals(2, ((ListView) m.findViewById(R.id.lv_media_news)).getCount());
    }

    @Test
    public void commentCountWriteAndList() throws Exception {
        login("100001");
        ArticleDetailActivity a = article("社区菜市场完成改造");
        // The count starts at 2. Sending through the addComment dialog must raise it to 3 on the
        // article without reopening it.
        waitFor("count", () -> texts(a, R.id.comment_count).equals("2\n"));
        clickAndIdle(a.findViewById(R.id.comment_go));
        // The comment dialog is a platform DialogFragment found by tag; its input lives in the
        // dialog window's decor view.
        View add = ((DialogFragment) a.getFragmentManager().findFragmentByTag("addComment")).getDialog().getWindow().getDecorView();
        ((EditText) add.findViewById(R.id.et_comment)).setText("菜价也很实惠");
        clickAndIdle(add.findViewById(R.id.tv_comment_send));
        waitFor("sent", () -> texts(a, R.id.comment_count).equals("3\n"));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        CommentListActivity c = open(a, a.findViewById(R.id.fl_comment_icon), CommentListActivity.class);
        // The new comment must lead the list, shown as the user's name followed by the text.
        waitFor("comment list", () -> texts(c, R.id.ll_commentaries).startsWith("张小明\n菜价也很实惠\n"));
    }

    @Test
    public void collectAndUncollectArticle() throws Exception {
        login("100002");
        ArticleDetailActivity a = article("今夏最全避暑地图");
        View icon = a.findViewById(R.id.iv_img_collect);
        // Collecting turns the icon background to iv_collect_red and writes both the server's
        // collects table and a local collect row with its bean. The second tap undoes all three.
        // getCreatedFromResId tells which drawable resource the background came from.
        clickAndIdle(a.findViewById(R.id.fl_collect_icon));
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.iv_collect_red, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals("a1002", server.store().find("collects", "uid", "100002").optString("articleId"));
        assertEquals("a1002", db().getCollectDao().load("a1002").getBean().getArticleId());
        clickAndIdle(a.findViewById(R.id.fl_collect_icon));
        waitFor("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.iv_collect, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertTrue(server.store().find("collects", "uid", "100002") == null && db().getCollectDao().load("a1002") == null);
    }

    /** Opens the article's share dialog and taps a platform. */
    private void share(Activity a, int platform) {
        click(a, R.id.fl_share_icon);
        // The share fragment is looked up right after the click, so its dialog must already exist
        // when the click returns.
        clickAndIdle(((DialogFragment) a.getFragmentManager().findFragmentByTag("share")).getDialog().findViewById(platform));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareArticleRewardPosterAndHighValueShare() throws Exception {
        login("100001");
        ArticleDetailActivity a = article("社区菜市场完成改造");
        share(a, R.id.ll_wx_share);
        // The plain share pays 20 coins.
        waitFor("reward", () -> "分享成功+20".equals(ShadowToast.getTextOfLatestToast()));

        // Shares to WeChat as a poster (the server's switch shareType 2) through the system share sheet.
        prefs().edit().putString("shareType", "2").commit();
        // Storage permissions are granted so the poster can be written to the file the chooser
        // points at.
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share(a, R.id.ll_wxpy_share);
        Intent[] chooser = new Intent[1];
        // Each poll idles 200 ms and takes the next started intent, discarding any that is not a
        // chooser.
        waitFor("poster", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            chooser[0] = shadowOf(a).getNextStartedActivity();
            return chooser[0] != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction());
        });
        // The poster's Uri is the stream extra of the intent wrapped inside the chooser.
        Uri poster = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        BufferedImage b = ImageIO.read(new File(poster.getPath()));
        // The whole image's ARGB pixels feed ZXing's luminance source. The decoded text must be
        // the share link carrying the article id, the user id and plat=2.
        int[] px = b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth());
        assertEquals(server.store().base() + "h5/share?tid=4&id=a1001&uid=100001&plat=2", new MultiFormatReader()
                .decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());

        // Back to shareType 1. Channel tab 1 is then selected, and its first item must carry a
        // non-empty quota.
        prefs().edit().putString("shareType", "1").commit();
        ((TabLayout) home.findViewById(R.id.tab_channel)).getTabAt(1).select();
        waitFor("high-value list", () -> ((TitleBean) list.getItemAtPosition(0)).getQuota().length() > 0);
        share(article("养老金新规"), R.id.ll_wxpy_share);
        // the first article's read reward may be shown after it
        waitFor("high-value reward", () -> ShadowToast.showedToast("分享成功+50"));
        // The server's share_reward row keyed a1007 records tid 17.
        assertEquals("17", server.store().find("share_reward", "key", "a1007").optString("tid"));
    }

    /** A row view bound again for another item keeps no pinned label and no duration events of the item before. */
    @Test
    public void reusedRowsShowOnlyTheirNewItem() throws Exception {
        View r = row("社区菜市场完成改造");
        TitleBean article = (TitleBean) list.getItemAtPosition(list.getPositionForView(r));
        // A separate adapter over the same item twice controls reuse. View 0 is built with tuijian
        // set to 1, then rebound as item 1 with tuijian null. It must hide the pinned label and
        // show the lost-interest button.
        NewsListAdapter adapter = new NewsListAdapter(home, Arrays.asList(article, article), "");
        article.setTuijian("1");
        r = adapter.getView(0, null, list);
        article.setTuijian(null);
        adapter.getView(1, r, list);
        assertEquals(View.GONE, r.findViewById(R.id.text_top_news).getVisibility());
        assertEquals(View.VISIBLE, r.findViewById(R.id.rl_lost_interest).getVisibility());

        View videoRow = row("小猫第一次见到雪");
        TitleBean video = (TitleBean) list.getItemAtPosition(list.getPositionForView(videoRow));
        // For the video row, the view built for item 0 is rebound as item 1, and then secGone0 is
        // posted. The rebound view must ignore it and keep ll_video_second visible.
        adapter = new NewsListAdapter(home, Arrays.asList(video, video), "");
        View v = adapter.getView(0, null, list);
        adapter.getView(1, v, list);
        RxBus.getDefault().post("secGone0");
        assertEquals(View.VISIBLE, v.findViewById(R.id.ll_video_second).getVisibility());
    }

    /** The video's details may come before the screen's first layout (its title check then used a dead observer). */
    @Test
    public void videoInfoBeforeFirstLayout() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoId", "a1004");
        // Only create runs first, so the details arrive before any layout. The rest of the
        // lifecycle runs afterwards, and under_triangle must end up GONE.
        ActivityController<VideoPlayerActivity> c = keep(Robolectric.buildActivity(VideoPlayerActivity.class, in)).create();
        waitFor("video", () -> texts(c.get(), R.id.article_detail_author).length() > 0);
        c.start().resume().visible();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, c.get().findViewById(R.id.under_triangle).getVisibility());
    }
}
