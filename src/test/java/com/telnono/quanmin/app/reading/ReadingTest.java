package com.telnono.quanmin.app.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.jzvd.JZUtils;
import cn.jzvd.JZVideoPlayer;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.ui.activity.ArticleDetailActivity;
import com.telnono.quanmin.app.ui.activity.CommentListActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.ImagePagerActivity;
import com.telnono.quanmin.app.ui.activity.MediaHomePageActivity;
import com.telnono.quanmin.app.ui.activity.VideoPlayerActivity;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** Reading from Home's news list: articles, galleries, videos, comments, collects, shares and their rewards. */
public class ReadingTest extends AppTest {
    private ActivityController<HomeActivity> home;
    private final List<ActivityController<?>> built = new ArrayList<>();
    private ListView list;

    @After
    public void close() {
        for (int i = built.size() - 1; i >= 0; i--) {
            built.get(i).pause().stop().destroy();
        }
    }

    /** Home with its news list shown; the row of the article with that title. */
    private View row(String title) throws Exception {
        if (home == null) {
            home = build(HomeActivity.class, null);
            list = home.get().findViewById(R.id.lv_news);
            waitFor("news list", () -> list.getChildCount() > 0);
        }
        for (int i = 0; i < list.getCount(); i++) {
            if (((TitleBean) list.getItemAtPosition(i)).getTitle().contains(title)) {
                list.setSelection(i);
                shadowOf(getMainLooper()).idle();
                return list.getChildAt(i - list.getFirstVisiblePosition());
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** Clicks the row's view and builds the screen it starts. */
    private <T extends Activity> T open(View click, Class<T> cls) throws Exception {
        clickAndIdle(click);
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return build(cls, next).get();
    }

    private <T extends Activity> ActivityController<T> build(Class<T> cls, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        built.add(c);
        return c;
    }

    /** Opens the article of that row and stays on it for the reading time. */
    private void read(String title) throws Exception {
        ArticleDetailActivity a = open(row(title).findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("article", () -> ((TextView) a.findViewById(R.id.tv_article_content)).length() > 0);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void openArticleRecordsReadAndLostInterestRemovesRow() throws Exception {
        View r = row("社区菜市场完成改造");
        ArticleDetailActivity a = open(r.findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        TextView content = a.findViewById(R.id.tv_article_content);
        waitFor("article", () -> content.getText().toString().contains("摊位重新规划"));
        assertTrue("article shown below the title bar", content.getGlobalVisibleRect(new Rect()));
        assertEquals("社区菜市场完成改造，周末开门迎客", ((TextView) a.findViewById(R.id.tv_article_title)).getText().toString());
        assertEquals(home.get().getResources().getColor(R.color.tvGray),
                ((TextView) r.findViewById(R.id.tv_home_list_title)).getCurrentTextColor());
        assertTrue(DBManager.getInstance(a).getDaoSession().getBrowsingHistoryDao().load("a1001") != null);
        waitFor("read posted", () -> server.log().toString().contains("api/Readhistory/post"));

        int titles = list.getCount();
        clickAndIdle(row("三款家常早餐").findViewById(R.id.rl_lost_interest));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        clickAndIdle(((ViewGroup) pop.findViewById(R.id.ll_fit_reasons)).getChildAt(0));
        clickAndIdle(pop.findViewById(R.id.tv_fit_commit));
        assertEquals(titles - 1, list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            assertFalse(((TitleBean) list.getItemAtPosition(i)).getTitle().contains("三款家常早餐"));
        }
    }

    @Test
    public void readingRewardOncePerArticleForSignedInUsers() throws Exception {
        read("社区菜市场完成改造");
        assertFalse(server.log().toString().contains("Readsec/ReadSec"));
        int coin = login("100001").getInt("coin");
        read("社区菜市场完成改造");
        waitFor("reward", () -> "+10金币".equals(ShadowToast.getTextOfLatestToast()));
        read("社区菜市场完成改造");
        waitFor("second read", () -> server.log().toString().split("Readsec/ReadSec").length == 3);
        assertEquals(coin + 10, server.store().user("100001").getInt("coin"));
    }

    @Test
    public void galleryShowsPicturesCaptionsAuthorCommentBarAndShare() throws Exception {
        login("100002");
        ImagePagerActivity g = open(row("城市公园里的春天").findViewById(R.id.ll_img_item), ImagePagerActivity.class);
        TextView pos = g.findViewById(R.id.tv_img_pagePos);
        waitFor("gallery", () -> "1/3".equals(pos.getText().toString()));
        assertEquals("湖边的柳树发了新芽", ((TextView) g.findViewById(R.id.tv_img_content)).getText().toString());
        assertEquals("全民日报", ((TextView) g.findViewById(R.id.tv_hp_author)).getText().toString());
        assertTrue(((ViewGroup) g.findViewById(R.id.article_bottom)).getChildCount() > 0);
        ((ViewPager) g.findViewById(R.id.img_vp)).setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals("3/3", pos.getText().toString());
        assertEquals("傍晚的樱花大道", ((TextView) g.findViewById(R.id.tv_img_content)).getText().toString());
        waitFor("read reward", () -> "+10金币".equals(ShadowToast.getTextOfLatestToast()));
        clickAndIdle(g.findViewById(R.id.title_right));
        assertTrue(g.getFragmentManager().findFragmentByTag("share").isVisible());
    }

    @Test
    public void videoPlaysFollowsAuthorAndOpensAuthorPage() throws Exception {
        login("100003");
        VideoPlayerActivity v = open(row("小猫第一次见到雪").findViewById(R.id.ll_video_item), VideoPlayerActivity.class);
        TextView follow = v.findViewById(R.id.article_detail_attention);
        waitFor("video", () -> ((TextView) v.findViewById(R.id.article_detail_author)).length() > 0);
        JZVideoPlayer player = v.findViewById(R.id.detail_video);
        assertTrue(JZUtils.getCurrentFromDataSource(player.dataSourceObjects, 0).toString().endsWith("/video/a1004.mp4"));
        AttentionDao follows = DBManager.getInstance(v).getDaoSession().getAttentionDao();
        clickAndIdle(follow);
        waitFor("followed", () -> "已关注".equals(follow.getText().toString()));
        assertEquals("m2", server.store().find("follows", "uid", "100003").optString("mediaId"));
        assertEquals("趣看视频", follows.load("m2").getAlias());
        clickAndIdle(follow);
        waitFor("unfollowed", () -> "关注".equals(follow.getText().toString()));
        assertTrue(server.store().table("follows").isEmpty() && follows.load("m2") == null);

        View others = v.findViewById(R.id.ll_issuer_videos);
        waitFor("author's videos", () -> texts(others).contains("航拍：清晨的江面云海"));
        clickAndIdle(((ViewGroup) others).getChildAt(1).findViewById(R.id.ll_video_item));
        assertEquals("a1006", shadowOf(v).getNextStartedActivity().getStringExtra("videoId"));
        clickAndIdle(v.findViewById(R.id.ll_homepage));
        Intent page = shadowOf(v).getNextStartedActivity();
        MediaHomePageActivity m = build(MediaHomePageActivity.class, page).get();
        waitFor("author page", () -> ((TextView) m.findViewById(R.id.tv_media_name)).length() > 0);
        assertEquals("趣看视频", ((TextView) m.findViewById(R.id.tv_media_name)).getText().toString());
        assertEquals(2, ((ListView) m.findViewById(R.id.lv_media_news)).getCount());
    }

    @Test
    public void commentCountWriteAndList() throws Exception {
        login("100001");
        ArticleDetailActivity a = open(row("社区菜市场完成改造").findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("comment bar", () -> a.findViewById(R.id.comment_count) != null);
        TextView count = a.findViewById(R.id.comment_count);
        waitFor("count", () -> "2".equals(count.getText().toString()));
        clickAndIdle(a.findViewById(R.id.comment_go));
        DialogFragment add = (DialogFragment) a.getFragmentManager().findFragmentByTag("addComment");
        ((EditText) add.getDialog().findViewById(R.id.et_comment)).setText("菜价也很实惠");
        clickAndIdle(add.getDialog().findViewById(R.id.tv_comment_send));
        waitFor("sent", () -> "3".equals(count.getText().toString()));
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        clickAndIdle(a.findViewById(R.id.fl_comment_icon));
        Intent next = shadowOf(a).getNextStartedActivity();
        CommentListActivity list = build(CommentListActivity.class, next).get();
        waitFor("comment list", () -> texts(list.findViewById(R.id.ll_commentaries)).contains("菜价也很实惠"));
        assertTrue(texts(list.findViewById(R.id.ll_commentaries)).startsWith("张小明\n菜价也很实惠"));
    }

    @Test
    public void collectAndUncollectArticle() throws Exception {
        login("100002");
        ArticleDetailActivity a = open(row("今夏最全避暑地图").findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("comment bar", () -> a.findViewById(R.id.fl_collect_icon) != null);
        CollectDao collects = DBManager.getInstance(a).getDaoSession().getCollectDao();
        ImageView icon = a.findViewById(R.id.iv_img_collect);
        clickAndIdle(a.findViewById(R.id.fl_collect_icon));
        waitFor("collected", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.iv_collect_red, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertEquals("a1002", server.store().find("collects", "uid", "100002").optString("articleId"));
        assertEquals("今夏最全避暑地图出炉，这些地方最凉快", collects.load("a1002").getBean().getTitle());
        clickAndIdle(a.findViewById(R.id.fl_collect_icon));
        waitFor("uncollected", () -> "取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.iv_collect, shadowOf(icon.getBackground()).getCreatedFromResId());
        assertTrue(server.store().find("collects", "uid", "100002") == null && collects.load("a1002") == null);
    }

    /** Opens the article's share dialog and shares to that platform (ll_wx_share, ll_wxpy_share). */
    private void share(Activity a, int platform) {
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        clickAndIdle(a.findViewById(R.id.fl_share_icon));
        DialogFragment share = (DialogFragment) a.getFragmentManager().findFragmentByTag("share");
        clickAndIdle(share.getDialog().findViewById(platform));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void shareArticleRewardAndPoster() throws Exception {
        login("100001");
        ArticleDetailActivity a = open(row("社区菜市场完成改造").findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("comment bar", () -> a.findViewById(R.id.fl_share_icon) != null);
        share(a, R.id.ll_wx_share);
        waitFor("reward", () -> "分享成功+20".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(((DialogFragment) a.getFragmentManager().findFragmentByTag("ArticleShareSucceedFragmentDialog"))
                .getDialog().getWindow().getDecorView()).contains("每位好友可为您带来30金币"));

        prefs().edit().putString("shareType", "2").commit();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        share(a, R.id.ll_wxpy_share);
        Intent[] chooser = new Intent[1];
        waitFor("poster", () -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(200));
            chooser[0] = shadowOf(a).getNextStartedActivity();
            return chooser[0] != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction());
        });
        Uri poster = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        BufferedImage b = ImageIO.read(new File(poster.getPath()));
        String qr = new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(b.getWidth(),
                b.getHeight(), b.getRGB(0, 0, b.getWidth(), b.getHeight(), null, 0, b.getWidth()))))).getText();
        assertEquals(server.store().base() + "h5/share?tid=4&id=a1001&uid=100001&plat=2", qr);

        prefs().edit().putString("shareType", "1").commit();
        ((TabLayout) home.get().findViewById(R.id.tab_channel)).getTabAt(1).select();
        waitFor("high-value list", () -> list.getCount() > 0 && ((TitleBean) list.getItemAtPosition(0)).getQuota().length() > 0);
        ArticleDetailActivity hs = open(row("养老金新规").findViewById(R.id.layout_album_list), ArticleDetailActivity.class);
        waitFor("comment bar", () -> hs.findViewById(R.id.fl_share_icon) != null);
        share(hs, R.id.ll_wxpy_share);
        waitFor("high-value reward", () -> "分享成功+50".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("[4, 17]", server.store().table("share_reward").stream().map(r -> r.optString("tid")).collect(Collectors.toList()).toString());
    }

    /** The video's details may come before the screen's first layout (the title's layout check then ran on a dead observer). */
    @Test
    public void videoInfoBeforeFirstLayout() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class).putExtra("videoId", "a1004");
        ActivityController<VideoPlayerActivity> c = Robolectric.buildActivity(VideoPlayerActivity.class, in).create();
        built.add(c);
        waitFor("video", () -> ((TextView) c.get().findViewById(R.id.article_detail_author)).length() > 0);
        c.start().resume().visible();
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, c.get().findViewById(R.id.under_triangle).getVisibility());
    }
}
