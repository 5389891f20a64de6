/*
 * Covers the coupon tab and a coupon's page and poster, the coin shop, checkout, the address book
 * and the orders. Expected prices, items and URLs come from server.store(), whose base() also
 * prefixes the H5 links the app builds. The tests marked with NATIVE graphics lay text out for
 * real, so they can check line counts, and coupons draws the share poster and reads its QR code
 * back with ZXing. The coin shop and checkout tests share goods 101: exchange clicks lead to
 * checkout with that id, and checkout's cash total is derived from its price.
 */
package com.telnono.quanmin.app.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.activity.LoginWxActivity;
import com.telnono.quanmin.app.ui.activity.shop.*;
import com.telnono.quanmin.app.ui.fragment.ShopFragment;

import org.json.JSONTokener;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class ShopTest extends AppTest {
    /** The coupons, a coupon's page, its poster: shown at its width, title and price on a line, the QR code readable. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void coupons() throws Exception {
        HomeActivity home = open(HomeActivity.class, null);
        clickAndIdle(home.findViewById(R.id.seal_foundation));
        RecyclerView list = home.findViewById(R.id.rv_coupons);
        // The store holds two coupons, so this waits until both rows are laid out.
        waitFor("coupons", () -> list.getChildCount() == 2);
        assertEquals("￥39.00", text(list.getChildAt(0), R.id.tv_com_price));
        clickAndIdle(list.getChildAt(0));
        CommodityDetailActivity detail = next(home, CommodityDetailActivity.class);
        assertEquals("立即领取10元券", text(detail, R.id.tv_get_com));
        RecyclerView more = detail.findViewById(R.id.rv_com);
        waitFor("the group's coupons", () -> more.getChildCount() == 2);
        clickAndIdle(detail.findViewById(R.id.tv_get_com));
        // A guest's tap on the claim button leads to login; after login() the same button opens
        // the share dialog without reopening the page.
        next(detail, LoginWxActivity.class);
        login("100001");
        clickAndIdle(detail.findViewById(R.id.tv_get_com));
        waitFor("share dialog", () -> detail.getFragmentManager().findFragmentByTag("NewRedDialog") != null);
        Dialog share = ((DialogFragment) detail.getFragmentManager().findFragmentByTag("NewRedDialog")).getDialog();
        assertEquals("天猫价：49.00", text(share.findViewById(R.id.ll_share_img), R.id.tv_tm_price));
        View poster = share.getWindow().getDecorView();
        assertEquals(1, ((TextView) poster.findViewById(R.id.tv_commodity_title)).getLineCount());
        assertEquals(1, ((TextView) poster.findViewById(R.id.tv_tm_price)).getLineCount());
        // The poster must already be laid out, because a zero width or height would make
        // createBitmap throw.
        Bitmap b = Bitmap.createBitmap(poster.getWidth(), poster.getHeight(), Bitmap.Config.ARGB_8888);
        poster.draw(new Canvas(b));
        // The view is drawn into an ARGB bitmap and its pixels copied into an int array, the input
        // RGBLuminanceSource takes.
        int[] px = new int[b.getWidth() * b.getHeight()];
        b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // ZXing binarizes the pixels and decodes them; the decoded text must equal the coupon's H5
        // URL for item 5001, so the QR code must stay readable at the drawn size.
        assertEquals(server.store().base() + "h5/coupon.html?num_iid=5001", new MultiFormatReader().decode(new BinaryBitmap(
                new HybridBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText());
    }

    /** A coupon item the server sends without its Tmall flag gets its Taobao title, price, sales and coupon. */
    @Test
    public void couponWithoutTmallFlag() throws Exception {
        // Removing is_tmall from the stored item makes the page use its Taobao labels, as the
        // expected strings show.
        server.store().find("tbk_items", "num_iid", "5001").remove("is_tmall");
        HomeActivity home = open(HomeActivity.class, null);
        clickAndIdle(home.findViewById(R.id.seal_foundation));
        RecyclerView list = home.findViewById(R.id.rv_coupons);
        waitFor("coupons", () -> list.getChildCount() == 2);
        clickAndIdle(list.getChildAt(0));
        CommodityDetailActivity detail = next(home, CommodityDetailActivity.class);
        // The expected title keeps its two leading spaces exactly.
        assertEquals("  纯棉T恤", text(detail, R.id.tv_com_title));
        // Three views are joined with single spaces so one assertion checks price, sales and claim
        // button together.
        assertEquals("淘宝价：49.00 月销  3200 立即领取10元券", text(detail, R.id.tv_tm_price) + " "
                + text(detail, R.id.tv_tm_sales) + " " + text(detail, R.id.tv_get_com));
    }

    @Test
    public void coinShop() throws Exception {
        login("100001");
        FragmentActivity host = open(FragmentActivity.class, null);
        // ShopFragment is hosted in a bare FragmentActivity, and commitNow attaches it at once so
        // the tab wait has a view to search.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ShopFragment()).commitNow();
        waitFor("tabs", () -> find(host.findViewById(R.id.coupons_tab), "日用") != null);
        // Going to the second tab and back to the first checks that each tab loads its own goods.
        clickAndIdle(find(host.findViewById(R.id.coupons_tab), "日用"));
        waitFor("second category", () -> find(host.findViewById(R.id.myViewPager), "保温杯") != null);
        clickAndIdle(find(host.findViewById(R.id.coupons_tab), "数码"));
        waitFor("first category", () -> find(host.findViewById(R.id.myViewPager), "蓝牙耳机") != null);
        View goods = find(host.findViewById(R.id.myViewPager), "蓝牙耳机");
        // Climbs from the found text to the RecyclerView's direct child, the item view that is
        // clicked.
        while (!(goods.getParent() instanceof RecyclerView)) {
            goods = (View) goods.getParent();
        }
        clickAndIdle(goods);
        CommodityDetailNewActivity detail = next(host, CommodityDetailNewActivity.class);
        waitFor("goods", () -> text(detail, R.id.tv_cod_coin).length() > 0);
        assertEquals("3000金币", text(detail, R.id.tv_cod_coin));
        assertEquals("微信/支付宝购买：￥59.90元", text(detail, R.id.tv_cod_money_new));
        // The WebView is the first child of the cod_webView container.
        WebView page = (WebView) ((ViewGroup) detail.findViewById(R.id.cod_webView)).getChildAt(0);
        assertEquals(server.store().base() + "h5/goods_101.html", shadowOf(page).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
        // the client answers by loading a javascript: URL that adds a style element.
        shadowOf(page).getWebViewClient().onPageFinished(page, server.store().base() + "h5/goods_101.html");
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:var style = document.createElement('style');style.innerHTML = "));
        // The text after "innerHTML = " (12 characters) is a JSON string literal, so JSONTokener
        // reads it and undoes its escapes to give the CSS.
        String css = (String) new JSONTokener(script.substring(script.indexOf("innerHTML = ") + 12)).nextValue();
        assertTrue(css.endsWith(".edit_con_original img{ max-width:100%; height:auto; overflow:hidden; }"));
        String tag = "shareCommodityNewFragmentDialog";
        // The first two exchange clicks show share posters, first for 朋友圈 and then for 微信, before
        // a third click goes to checkout.
        for (String to : new String[]{"朋友圈", "微信"}) {
            // Keeping the previous fragment lets the wait tell a newly shown poster from the one
            // shown before.
            Object before = detail.getFragmentManager().findFragmentByTag(tag);
            click(detail, R.id.tv_cod_exchange);
            waitFor("poster", () -> detail.getFragmentManager().findFragmentByTag(tag) != before);
            Dialog poster = ((DialogFragment) detail.getFragmentManager().findFragmentByTag(tag)).getDialog();
            assertEquals(to, text(poster.getWindow().getDecorView(), R.id.tv_wx));
            clickAndIdle(poster.findViewById(R.id.ll_cod_wx));
            waitFor("share recorded", () -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
            // Resetting the toast stops the next round's wait from passing on this round's 分享成功.
            ShadowToast.reset();
        }
        click(detail, R.id.tv_cod_exchange);
        waitFor("checkout", () -> shadowOf(detail).peekNextStartedActivity() != null);
        // The third click opens checkout for goods 101.
        assertEquals("101", next(detail, ShopPayActivity.class).getIntent().getStringExtra("shopId"));
    }

    @Test
    public void checkout() throws Exception {
        login("100001");
        ShopPayActivity pay = open(ShopPayActivity.class, new Intent().putExtra("shopId", "101"));
        waitFor("checkout", () -> text(pay, R.id.tv_title).length() > 0);
        assertEquals("3000金币", text(pay, R.id.tv_total_price));
        assertEquals("张小明", text(pay, R.id.tv_name));
        ListView ways = pay.findViewById(R.id.listview);
        // Choosing the second way makes the total a cash price, and tv_add adds one item, so two
        // at 59.90 give 119.80.
        ways.performItemClick(ways.getChildAt(1), 1, 1);
        clickAndIdle(pay.findViewById(R.id.tv_add));
        assertEquals("119.80现金", text(pay, R.id.tv_total_price));
        clickAndIdle(pay.findViewById(R.id.bt_go_pay));
        ShopPaySuccessActivity done = next(pay, ShopPaySuccessActivity.class);
        assertEquals("兑换成功", text(done, R.id.title_center));
        // The success page's buttons are waited for because they may not exist right after the
        // page opens.
        waitFor("buttons", () -> done.findViewById(R.id.bt_see_order) != null);
        clickAndIdle(done.findViewById(R.id.bt_see_order));
        next(done, OrderFormActivity.class);
    }

    @Test
    public void addresses() throws Exception {
        login("100001");
        ShopPayActivity pay = open(ShopPayActivity.class, new Intent().putExtra("shopId", "201"));
        waitFor("address", () -> text(pay, R.id.tv_name).length() > 0);
        clickAndIdle(pay.findViewById(R.id.ll_see_address));
        ShopAddressActivity book = next(pay, ShopAddressActivity.class);
        ListView rows = book.findViewById(R.id.listview);
        waitFor("addresses", () -> rows.getChildCount() > 0);
        // Deleting the third address and confirming with the dialog's positive button leaves nine,
        // so the store starts with ten.
        clickAndIdle(rows.getChildAt(2).findViewById(R.id.rl_address_del));
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals(9, rows.getAdapter().getCount());
        clickAndIdle(rows.getChildAt(0).findViewById(R.id.rl_address_write));
        assertEquals("测试用户", text(next(book, ShopUpdateAddressActivity.class), R.id.ed_name));
        clickAndIdle(book.findViewById(R.id.rl_new_address));
        ShopNewAddressActivity add = next(book, ShopNewAddressActivity.class);
        // The latest dialog is kept first so the wait can tell when the region picker has opened.
        Dialog asked = ShadowDialog.getLatestDialog();
        clickAndIdle(add.findViewById(R.id.tv_region));
        waitFor("region picker", () -> ShadowDialog.getLatestDialog() != asked);
        // Accepting the picker's first choice fills in 北京市-北京市-东城区.
        clickAndIdle(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        assertEquals("北京市-北京市-东城区", text(add, R.id.tv_region));
        clickAndIdle(add.findViewById(R.id.tv_right));
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saving sets result code 1001 and finishes the screen.
        assertEquals(1001, shadowOf(add).getResultCode());
        assertTrue(add.isFinishing());
    }

    @Test
    public void orders() throws Exception {
        OrderFormActivity orders = open(OrderFormActivity.class, null);
        // The 已发货 tab must select page 3 of the pager.
        clickAndIdle(find(orders.findViewById(R.id.order_tab), "已发货"));
        assertEquals(3, ((ViewPager) orders.findViewById(R.id.vp_order)).getCurrentItem());
        RecyclerView list = (RecyclerView) find(orders.findViewById(R.id.vp_order), RecyclerView.class);
        assertEquals(20, list.getAdapter().getItemCount());
        // The order detail page is opened with no intent; its goods row must lead to the goods
        // page.
        OrderDetailActivity detail = open(OrderDetailActivity.class, null);
        assertEquals("订单详情", text(detail, R.id.title_center));
        clickAndIdle(detail.findViewById(R.id.ll_order_cod));
        next(detail, CommodityDetailNewActivity.class);
    }
}
