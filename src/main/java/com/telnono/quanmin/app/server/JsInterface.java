package com.telnono.quanmin.app.server;

import android.content.Context;
import android.webkit.JavascriptInterface;

/**
 * What the app's pages call as "AndroidWebView": each method is one action of the page. The
 * action goes to the screen that registered last with setSignShare, as shareData(data, action)
 * (data "" for actions without data), on the page's script thread.
 */
public class JsInterface {

    public interface SignShareOnClient {
        void shareData(String data, String type);
    }

    private static SignShareOnClient signShareOnClient;

    public JsInterface(Context context) {
    }

    public static void setSignShare(SignShareOnClient signShare) {
        signShareOnClient = signShare;
    }

    private static void action(String data, String type) {
        if (signShareOnClient != null) {
            signShareOnClient.shareData(data, type);
        }
    }

    /** Recharge page. */
    @JavascriptInterface
    public void goNovelPay() {
        action("", "goNovelPay");
    }

    /** My wallet (withdrawal). */
    @JavascriptInterface
    public void toWallet() {
        action("", "toWallet");
    }

    /** Task hall. */
    @JavascriptInterface
    public void toMissionHall() {
        action("", "toMissionHall");
    }

    /** Leave the page's screen. */
    @JavascriptInterface
    public void novelBack() {
        action("", "novelBack");
    }

    /** Leave the share guide. */
    @JavascriptInterface
    public void backNews() {
        action("", "backNews");
    }

    /** Statistics: {"UMStatisticsId":..., "UMStatisticsAction":{key: value}}. */
    @JavascriptInterface
    public void pce_UMStatistics(String data) {
        action(data, "pce_UMStatistics");
    }

    /** Open another page: {"url":..., "type":...}. */
    @JavascriptInterface
    public void sweepstakesNovel(String data) {
        action(data, "sweepstakesNovel");
    }

    /** Reload the app's web pages. */
    @JavascriptInterface
    public void refreshView() {
        action("", "refreshView");
    }

    /** Invite friends. */
    @JavascriptInterface
    public void toInviteFriends() {
        action("", "toInviteFriends");
    }

    /** Share: a ShareBean in JSON. */
    @JavascriptInterface
    public void sharePass(String data) {
        action(data, "sharePass");
    }

    /** Scan a QR code. */
    @JavascriptInterface
    public void YZ_ScanQRCode() {
        action("", "YZ_ScanQRCode");
    }

    /** {"shareType":"1"} invites friends, any other goes to the task tab. */
    @JavascriptInterface
    public void YZ_UMToListDz(String data) {
        action(data, "YZ_UMToListDz");
    }

    /** Customer service. */
    @JavascriptInterface
    public void helpFeed() {
        action("", "helpFeed");
    }
}
