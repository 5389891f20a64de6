/*
 * Lets the user enter an invitation code. On create it loads an explanation text from the task
 * server, with the server's red word coloured red. Tapping the confirm button sends the trimmed
 * input, together with the app id as device_id, to the server's add endpoint. The server's message
 * is shown as a toast, and the page finishes only when the request succeeds.
 */
package com.telnono.quanmin.app.ui.activity.task;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.SystemConfig;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.InvitationNumAddBean;
import com.telnono.quanmin.app.server.bean.InvitationNumberBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.umeng.analytics.MobclickAgent;

public class InvitationNumberActivity extends BaseActivity implements View.OnClickListener {
    /**
     * This SystemConfig singleton supplies device_id through getAppID. Inside the server
     * callbacks, the parameter name sr refers to the ServerResult instead.
     */
    private SystemConfig sr;

    private EditText ed_number;
    private Button ed_number_sure;
    private TextView tv_number_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_number);
        setTitle("输入邀请码");

        sr = SystemConfig.getInstance();
        initFindView();
        initData();

    }

    private void initData() {
        // There is no loading or error view. If the request fails, the title keeps its layout text
        // and nothing else changes.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Invitation/searchPage/");
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {
                        InvitationNumberBean invitationNumberBean = JSON.parseObject(sr.bodyData.toString(), InvitationNumberBean.class);
                        if (invitationNumberBean.getData() != null) {
                            InvitationNumberBean.DataBean data = invitationNumberBean.getData();
                            if (data != null) {
                                SpannableStringBuilder spannable = new SpannableStringBuilder(data.getExplain());
                                // The first occurrence of the red word is coloured. Example: with
                                // the explanation "abcXYZ" and the red word "XYZ", indexOf returns
                                // 3 and the span covers characters 3 to 6. If the word does not
                                // appear, indexOf returns -1 and the text is shown uncoloured.
                                int indexOf = data.getExplain().indexOf(data.getRedWord());
                                //设置字体颜色
                                if (indexOf >= 0) {
                                    spannable.setSpan(new ForegroundColorSpan(0xFFFF0000), indexOf, indexOf + data.getRedWord().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                                }
                                tv_number_title.setText(spannable);
                                // Posts "getUserInfo" on RxBus after each successful load of this
                                // page.
                                RxBus.getDefault().post("getUserInfo");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext, e);
                    }
                }

            }
        };
        sc.startVolley();
    }


    /**
     * Sends the code as inviCode together with the device id. Both branches of the callback parse
     * the same message bean from the reply body.
     */
    public void invitationAddNumber(String number) {
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Invitation/add/",
                "device_id", sr.getAppID(),
                "inviCode", number);
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        InvitationNumAddBean invitationNumAddBean = JSON.parseObject(sr.bodyData.toString(), InvitationNumAddBean.class);
                        InvitationNumAddBean.MsgBean msg = invitationNumAddBean.getMsg();
                        // On success a missing message only skips the toast, and the activity
                        // still finishes. The failure branch below has no null check, so a missing
                        // message there is caught and reported to Umeng.
                        if (msg.getMsg() != null) {
                            NToast.shortToast(mContext, msg.getMsg());
                        }
                        finish();
                    } else {
                        InvitationNumAddBean invitationNumAddBean = JSON.parseObject(sr.bodyData.toString(), InvitationNumAddBean.class);
                        InvitationNumAddBean.MsgBean msg = invitationNumAddBean.getMsg();
                        NToast.shortToast(mContext, msg.getMsg());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }

            }
        };
        sc.startVolley();
    }

    private void initFindView() {
        tv_number_title = (TextView) findViewById(R.id.tv_number_title);
        ed_number = (EditText) findViewById(R.id.ed_number);
        ed_number_sure = (Button) findViewById(R.id.ed_number_sure);
        ed_number_sure.setOnClickListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard whenever the page loses focus, for example when finish() is
        // called after a successful add.
        hideSoftInputFromWindow();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ed_number_sure:

                // The input is trimmed before the check, so text made only of spaces counts as
                // empty and is never sent.
                if (TextUtils.isEmpty(ed_number.getText().toString().trim())) {
                    NToast.shortToast(mContext, "输入不能为空");
                } else {
                    invitationAddNumber(ed_number.getText().toString().trim());
                }

                break;
        }
    }
}
