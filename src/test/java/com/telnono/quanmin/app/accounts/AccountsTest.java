/*
 * Account tests that drive the sign-in, binding and profile screens against the test server and
 * check both the app's stored session and the server's user records. The user objects the server
 * store returns are live. Reading one before a request and asserting on it afterwards therefore
 * sees what that request changed. enterPhoneAndCode takes SMS codes from the server's log. Each
 * wait goes through waitFor because replies arrive off the main thread.
 */
package com.telnono.quanmin.app.accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.quanmin.app.AppTest;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.ui.activity.*;
import com.telnono.quanmin.app.utils.SetData;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class AccountsTest extends AppTest {
    /** Phone + SMS code; the stored inviter code is sent and the guest's collects are synced. */
    @Test
    public void phoneLogin() throws Exception {
        // The stored inviter code should be sent with the sign-in. The invitation wait below
        // expects the server to record inviter 100004 and the app to clear the stored code
        // afterwards.
        SetData.setKeyCode("QM1004");
        LoginActivity a = open(LoginActivity.class, null);
        // A collect saved in the local database before sign-in, as a guest would have it. The
        // collect-sync wait expects it to reach the server under the new user's id.
        DBManager.getInstance(a).getDaoSession().getCollectDao().insertOrReplace(new Collect("a1001", "", "1700000000", null));
        // With an empty number field, tapping "get code" only shows the empty-number toast.
        clickAndIdle(a.findViewById(R.id.tv_login_code));
        assertEquals(a.getString(R.string.menu_login_activity_check_mobile_null), ShadowToast.getTextOfLatestToast());
        // Seven digits fail the format check, so sent is false and no SMS is awaited.
        enterPhoneAndCode(a, "1391234", false);
        assertEquals(a.getString(R.string.menu_login_activity_check_mobile_format), ShadowToast.getTextOfLatestToast());
        enterPhoneAndCode(a, "13912345678", true);
        clickAndIdle(a.findViewById(R.id.bt_login));
        waitFor("login", a::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        JSONObject u = server.store().userByMobile("13912345678");
        // Joins the five expected values and the five stored ones into one string each, so a
        // single assertion compares the whole stored session. The phone is compared with the typed
        // number.
        assertEquals(u.getString("uid") + u.getString("token") + u.getString("name") + "13912345678" + u.getString("inviteCode"),
                SetData.getUserID() + SetData.getToken() + SetData.getUserName() + SetData.getUserPhone() + SetData.getUserInviCode());
        // The invitation is handled after sign-in, so both the server's record and the cleared
        // code are awaited rather than asserted at once.
        waitFor("invitation", () -> "100004".equals(u.optString("inviterUid")) && SetData.getKeyCode().isEmpty());
        waitFor("collect sync", () -> server.store().table("collects").stream()
                .anyMatch(r -> r.optString("articleId").equals("a1001") && r.optString("uid").equals(u.optString("uid"))));
    }

    /** WeChat sign-in of a new user, phone binding with its coins, the location page, the new-user task page. */
    @Test
    public void wechatLoginNewUser() throws Exception {
        Activity a = open(LoginWxActivity.class, null);
        clickAndIdle(a.findViewById(R.id.bt_sure));
        waitFor("wechat login", a::isFinishing);
        // A new user's record is looked up by the id the sign-in just stored. u stays live for the
        // later assertions on mobile and coin.
        JSONObject u = server.store().user(SetData.getUserID());
        assertEquals("wx-openid-1", u.getString("wxOpenid"));
        // Sign-in has to have started the phone-binding screen; next() checks this and opens it.
        a = next(a, LoginWxBindPhoneActivity.class);
        enterPhoneAndCode(a, "13912345678", true);
        clickAndIdle(a.findViewById(R.id.bt_login));
        waitFor("bind", a::isFinishing);
        assertEquals("+500金币", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", u.getString("mobile"));
        // The exact 500 holds only if the new user started with no coins.
        assertEquals(500, u.getInt("coin"));
        a = next(a, LoginWxLocationActivity.class);
        // The skip button leaves the location page and goes on to the task page.
        clickAndIdle(a.findViewById(R.id.tv_jump));
        a = next(a, TaskNewDZActivity.class);
        // The task page shows its invitation dialog as a fragment with this tag; the reward is
        // read from inside that dialog.
        TextView reward = a.getFragmentManager().findFragmentByTag("TaskInvitationDialog").getView().findViewById(R.id.tv_get_money);
        assertEquals("￥1.00元", reward.getText().toString());
    }

    /** A wrong SMS code on the WeChat sign-in's phone binding is refused and the loading dialog closes. */
    @Test
    public void wechatBindPhoneWrongCodeClosesLoading() throws Exception {
        login("100002");
        Activity a = open(LoginWxBindPhoneActivity.class, null);
        ((EditText) a.findViewById(R.id.et_login_number)).setText("13912345678");
        ((EditText) a.findViewById(R.id.et_login_code)).setText("1234");
        // No SMS was requested for this number, so the typed code can't match and the server
        // refuses it.
        clickAndIdle(a.findViewById(R.id.bt_login));
        waitFor("refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading one opened for the request. It has to be closed after
        // the error reply.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** QQ on the phone sign-in screen; the "signed in" page leads to the task hall. */
    @Test
    public void qqLoginAndSuccessPage() throws Exception {
        Activity a = open(LoginActivity.class, null);
        // The QQ icon on the phone sign-in screen starts its own sign-in.
        clickAndIdle(a.findViewById(R.id.iv_login_qq));
        waitFor("qq login", a::isFinishing);
        assertEquals("qq-openid-1", server.store().user(SetData.getUserID()).getString("qqOpenid"));
        // The success page is opened on its own, not from the sign-in screen.
        a = open(LoginSuccessfulActivity.class, null);
        clickAndIdle(a.findViewById(R.id.bt_go));
        next(a, TaskNewDZActivity.class);
    }

    /** A signed-in user binds a phone number and gets the one-time coins. */
    @Test
    public void bindPhone() throws Exception {
        JSONObject u = login("100002");
        // The balance before binding, so the gain can be checked on the same live record.
        int coin = u.getInt("coin");
        Activity a = open(BindingPhoneActivity.class, null);
        enterPhoneAndCode(a, "13912345678", true);
        clickAndIdle(a.findViewById(R.id.bt_login));
        waitFor("bind", a::isFinishing);
        assertEquals("+500金币", ShadowToast.getTextOfLatestToast());
        assertEquals("13912345678", SetData.getUserPhone());
        assertEquals("13912345678", u.getString("mobile"));
        assertEquals(coin + 500, u.getInt("coin"));
    }

    /** A number bound to another account is refused at the SMS step: no code is sent, the button stays usable. */
    @Test
    public void phoneOfAnotherAccountRefused() throws Exception {
        login("100002");
        Activity a = open(BindingPhoneActivity.class, null);
        // This number already belongs to another seeded account, so no code is expected.
        enterPhoneAndCode(a, "13800000001", false);
        waitFor("refusal", () -> "该手机号已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        // A refused request must leave the "get code" button clickable so the user can try another
        // number.
        assertTrue(a.findViewById(R.id.tv_login_code).isClickable());
        // No "sms" log line means the server never sent a code.
        assertTrue(server.log().stream().noneMatch(l -> l.startsWith("sms ")));
    }

    /** WeChat binding for withdrawals asks the WeChat user-info stand-in and answers result code 223. */
    @Test
    public void bindWechat() throws Exception {
        JSONObject u = login("100002");
        Activity a = open(BindingWXActivity.class, null);
        ((EditText) a.findViewById(R.id.et_bind_name)).setText("李华");
        // Starts the WeChat flow. The alias view is filled after the app fetches the WeChat user
        // info.
        clickAndIdle(a.findViewById(R.id.ll_go_wx_login));
        TextView alias = a.findViewById(R.id.tv_bind_name);
        waitFor("wechat profile", () -> alias.getText().length() > 0);
        assertTrue(server.log().stream().anyMatch(l -> l.startsWith("GET ext/api.weixin.qq.com/sns/userinfo")));
        clickAndIdle(a.findViewById(R.id.sure_withdrawal));
        waitFor("bind", a::isFinishing);
        // The bind screen returns result code 223 and the alias to its caller.
        assertEquals(223, shadowOf(a).getResultCode());
        assertEquals(alias.getText().toString(), shadowOf(a).getResultIntent().getStringExtra("userAlias"));
        // The real name typed on the screen is saved in the user's wechat object.
        assertEquals("李华", u.getJSONObject("wechat").getString("realName"));
    }

    /**
     * 我的 → name opens the profile; with the manifest's permissions allowed (as the user does) a picked avatar
     * is compressed, uploaded and shown; a rename shows the new name.
     */
    @Test
    public void profile() throws Exception {
        JSONObject u = login("100003");
        Application app = RuntimeEnvironment.getApplication();
        // Grants every permission the manifest asks for, so picking an avatar goes on without a
        // permission prompt.
        shadowOf(app).grantPermissions(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        HomeActivity home = open(HomeActivity.class, null);
        // The 我的 tab; its name appears once the user info reply has arrived.
        clickAndIdle(home.findViewById(R.id.seal_resident));
        waitFor("the me page", () -> "王芳".equals(text(home, R.id.tv_user_name)));
        clickAndIdle(home.findViewById(R.id.rl_user_info));
        Activity a = next(home, PersonalInformationActivity.class);
        TextView name = a.findViewById(R.id.tv_personal_name);
        ImageView head = a.findViewById(R.id.iv_personal_head);
        // loaded() is null while the placeholder shows, so this also waits for the current avatar.
        waitFor("profile", () -> "王芳".contentEquals(name.getText()) && loaded(head) != null);
        // The drawable itself is kept so the new avatar can be told apart by identity.
        Drawable before = loaded(head);
        clickAndIdle(a.findViewById(R.id.ll_per_head));
        // Tapping the avatar starts a GET_CONTENT picker for a result, not a real picker.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(a.getCacheDir(), "avatar.png");
        // A real 30×30 PNG in the cache directory, so the app can read and compress it.
        ImageIO.write(new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // The upload is done when the server's head image holds an img/upload/ path and the app
        // stored that same address.
        waitFor("upload", () -> u.getString("headimg").contains("img/upload/") && u.getString("headimg").equals(SetData.getHeadImg()));
        waitFor("new head shown", () -> loaded(head) != null && loaded(head) != before);

        clickAndIdle(a.findViewById(R.id.ll_per_name));
        Intent rename = shadowOf(a).getNextStartedActivityForResult().intent;
        // Robolectric doesn't run the rename screen the profile started, so the test opens it from
        // that intent.
        Activity r = open(UpdateNameActivity.class, rename);
        assertEquals("王芳", ((EditText) r.findViewById(R.id.et_update_name)).getText().toString());
        ((EditText) r.findViewById(R.id.et_update_name)).setText("王小芳");
        clickAndIdle(r.findViewById(R.id.tv_right));
        waitFor("rename", r::isFinishing);
        // The rename screen's result code is passed back with no data. The profile must get the
        // new name without reading it from the result intent.
        shadowOf(a).receiveResult(rename, shadowOf(r).getResultCode(), null);
        waitFor("new name", () -> "王小芳".contentEquals(name.getText()));
    }

    /** The token changed on the server (as a sign-in on another phone does): the next reply signs the app out. */
    @Test
    public void signedInElsewhere() throws Exception {
        // login returns the server's live record. Changing its token leaves the app's stored token
        // stale.
        login("100001").put("token", "signed-in-elsewhere");
        Activity a = open(PersonalInformationActivity.class, null);
        // Opening the profile sends a request, and its reply clears both the stored id and the
        // token.
        waitFor("logout", () -> SetData.getUserID().isEmpty() && SetData.getToken().isEmpty());
        next(a, LoginActivity.class);
        assertEquals("您的账号在别的设备登录", ShadowToast.getTextOfLatestToast());
    }

    /** Types the number, taps "get code" (the captcha stand-in passes) and, if sent, types the code the SMS step logged. */
    private void enterPhoneAndCode(Activity a, String mobile, boolean sent) throws Exception {
        ((EditText) a.findViewById(R.id.et_login_number)).setText(mobile);
        // Tapping "get code" sends the number to the server; the captcha check passes without
        // input.
        clickAndIdle(a.findViewById(R.id.tv_login_code));
        if (sent) {
            // The server logs each code sent as "sms <mobile> <code>", so the code is the last
            // word of the line.
            waitFor("sms", () -> server.log().stream().anyMatch(l -> l.startsWith("sms " + mobile + " ")));
            // findFirst takes the earliest line for this number, so a test that asks twice gets
            // the first code.
            String line = server.log().stream().filter(l -> l.startsWith("sms " + mobile + " ")).findFirst().get();
            ((EditText) a.findViewById(R.id.et_login_code)).setText(line.substring(line.lastIndexOf(' ') + 1));
        }
    }

    /** The picture the head view shows once Glide has put it in place of the placeholder. */
    private static Drawable loaded(ImageView v) {
        // A BitmapDrawable is taken to be the placeholder and gives null. Any other drawable is
        // the loaded picture.
        return v.getDrawable() instanceof BitmapDrawable ? null : v.getDrawable();
    }
}
