/*
 * Shows the withdrawal screen. It loads the balance, the withdrawal amounts and the bound payout
 * accounts from the cash-config endpoint. The user picks an amount from a grid or a separate rapid
 * button, chooses WeChat or Alipay, and the withdrawal is then posted. The config callback fills
 * the shared fields (data, userAccount, configList, fastCashId) that the click handlers read
 * later, and moneyIsEnough re-checks the submit button each time the chosen price changes. Account
 * details returned by the binding screens through onActivityResult are kept in fields and take
 * precedence over the server's accounts, both when shown and when submitted.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.AppUpdateBean;
import com.telnono.quanmin.app.server.bean.CashRecordBean;
import com.telnono.quanmin.app.server.bean.UserCashThreeBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.adapter.GvWdListThreeAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.MyGridView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.CheckVersionDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NoBindPhoneDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NoCompleteTaskDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NoThressDiscipleDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 新提现3.0
 */
public class CashRecordThreeActivity extends BaseActivity implements OnCheckDoubleClick {
    /**
     * Built anew on each successful config load and null until then, which is why the rapid-button
     * handler checks it before notifying.
     */
    private GvWdListThreeAdapter gvWdListAdapter;//提现列表适配器
    private TextView mTvBalance;
    private MyGridView mGvWithDrawal;
    private Button mBtWithDrawal;
    private ScrollView mScCashWithDrawal;//主页面
    private ScrollView mSrNoEmptyView;//无网络
    private ImageView mIvNoNetWork;
    private RadioButton mRbWeichat;
    private RadioButton mRbAli;
    private ImageView mIvIncoNo;
    private Button mBtRapid;

    /**
     * This field and the next three hold the WeChat binding returned by BindingWXActivity. They
     * stay null until that screen comes back with result code INTENT_FLAG_WX, and until then
     * userAccount.getWechat() is used instead.
     */
    private String name;
    private String userImage;
    private String userAlias;
    private String openId;


    /**
     * On load it is set to the first config entry's price even though nothing is selected yet, so
     * the submit button's enough-money state reflects that entry at first.
     */
    private String selectPrice;//选择的价格
    private LoadIngTextView mLoadTv;
    /**
     * Holds the server list minus the leading rapid entry when there is one, so a grid position is
     * a direct index into it.
     */
    private List<UserCashThreeBean.ConfigListBean> configList;
    private TextView total_price;
    private TextView tv_color;

    /**
     * Serves both as the request code when BindingWXActivity is started and as the result code
     * that onActivityResult matches.
     */
    private final int INTENT_FLAG_WX = 223;
    /**
     * Replaced on every successful load; moneyIsEnough does nothing while it is null.
     */
    private UserCashThreeBean.DataBean data;
    private UserCashThreeBean.DataBean.UserAccountBean userAccount;
    private TextView user_pay_treasure;

    /**
     * This field and the next hold the Alipay binding returned with result code INTENT_FLAG_AL and
     * take precedence over userAccount.getAli().
     */
    private String realName;
    private String account;
    /**
     * Set true only by a grid tap or a rapid-button tap and reset to false on every load; while it
     * is false, the submit handler only shows a prompt.
     */
    private boolean moneyFlag;//是否选中

    private LinearLayout user_zhifubao;
    /**
     * fastCashId and fastPrice are copied from the first config entry only when its cashId is "1".
     * Otherwise they stay null, and the rapid-button handler then does nothing.
     */
    private String fastCashId;
    private String fastPrice;
    /**
     * The id sent to the putForward endpoint, set by the last grid or rapid-button tap.
     */
    private String cashId;
    private final int INTENT_FLAG_AL = 222;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before initGetData starts the request, because its response callback
        // writes straight into them.
        setContentView(R.layout.activity_cash_withdrawal_three);
        initFindView();
        setTitle("提现");
        mTitle.setRightText("提现记录");
        initGetData();
        initEvent();
    }

    /**
     * 获取用户金额状态
     */
    private void initGetData() {
        // POSTs with no parameters; the result arrives on serverListener, where all the view
        // updates below happen.
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/cashConfig/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // A reload from the retry views rebuilds the list and the adapter, so any
                        // earlier selection is dropped and the user must pick an amount again.
                        moneyFlag = false;
                        mScCashWithDrawal.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        UserCashThreeBean userCash = JSON.parseObject(sr.bodyData.toString(), UserCashThreeBean.class);
                        data = userCash.getData();
                        if (data != null) {
                            configList = data.getConfigList();
                            userAccount = data.getUserAccount();
                            // When userAccount is present, the WeChat account is shown by default;
                            // when it is null, the icon and text are left as they were.
                            if (userAccount != null) {
                                if (userAccount.getWechat() != null) {
                                    mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                                    if (userAccount.getWechat().getAlias() != null) {
                                        user_pay_treasure.setText(userAccount.getWechat().getAlias());
                                    }
                                } else {
                                    mIvIncoNo.setBackgroundResource(R.drawable.no_iv_wx);
                                    user_pay_treasure.setText("您尚未设置微信账户");
                                }
                            }
                            mTvBalance.setText("当前余额:  ￥" + data.getMoney() + "零钱");
                            if (configList != null && configList.size() > 0) {
                                // The total starts at zero because no amount is selected yet.
                                total_price.setText("总计：￥" + "0" + "零钱");
                                selectPrice = configList.get(0).getPrice();
                                moneyIsEnough(selectPrice);
                                // Only index 0 is checked for the rapid entry. For example, a list
                                // of ids "1","3","5" gives the button the first entry, and the
                                // grid then shows "3","5" at positions 0 and 1.
                                if (configList.get(0).getCashId().equals("1")) {
                                    fastPrice = configList.get(0).getPrice();
                                    fastCashId = configList.get(0).getCashId();
                                    mBtRapid.setText(configList.get(0).getMoney() + "元极速提现");
                                    mBtRapid.setVisibility(View.VISIBLE);
                                    // An isAvailable of "0" greys out and disables the rapid
                                    // button; any other value enables it with its white-and-red
                                    // look.
                                    if (configList.get(0).getIsAvailable().equals("0")) {
                                        mBtRapid.setEnabled(false);
                                        mBtRapid.setBackgroundResource(R.drawable.roll_wd_money_gray);
                                        mBtRapid.setTextColor(mContext.getResources().getColor(R.color.tv_cash_acacac));
                                    } else {
                                        mBtRapid.setEnabled(true);
                                        mBtRapid.setBackgroundResource(R.drawable.roll_wd_white);
                                        mBtRapid.setTextColor(mContext.getResources().getColor(R.color.tvRed));
                                    }
                                    // The entry is removed before the adapter is built, so grid
                                    // positions index configList directly. If the list held only
                                    // this entry, it is now empty and the rapid button's click
                                    // still works from fastCashId.
                                    configList.remove(0);
                                } else {
                                    mBtRapid.setVisibility(View.GONE);
                                }
                                gvWdListAdapter = new GvWdListThreeAdapter(mContext, configList);
                                mGvWithDrawal.setAdapter(gvWdListAdapter);
                            }
                            // Shown whether or not the config list was empty.
                            tv_color.setText(data.getCashDesc());
                        }

                    } else {
                        // A response that is not isContinue swaps in the no-network view, whose
                        // retry taps call initGetData again.
                        mScCashWithDrawal.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    // A parse failure or a null along the way also falls back to the no-network
                    // view, after reporting the exception to analytics.
                    mScCashWithDrawal.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    public void initFindView() {
        // A single CheckDoubleClickListener is shared by every clickable view and routes taps to
        // onCheckDoubleClick.
        CheckDoubleClickListener checkDoubleClickListener = new CheckDoubleClickListener(this);
        mGvWithDrawal = (MyGridView) findViewById(R.id.gv_withdrawal);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mBtWithDrawal = (Button) findViewById(R.id.bt_withdrawal);
        mScCashWithDrawal = (ScrollView) findViewById(R.id.sc_cash_withdrawal);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(checkDoubleClickListener);
        mIvNoNetWork = (ImageView) findViewById(R.id.iv_no_network);

        mRbWeichat = (RadioButton) findViewById(R.id.rb_weichat);//微信单选
        mRbAli = (RadioButton) findViewById(R.id.rb_ali);
        mIvIncoNo = (ImageView) findViewById(R.id.iv_inco_no);
        mBtRapid = (Button) findViewById(R.id.bt_rapid);
        user_zhifubao = (LinearLayout) findViewById(R.id.user_zhifubao);
        user_pay_treasure = (TextView) findViewById(R.id.user_pay_treasure);
        total_price = (TextView) findViewById(R.id.total_price);
        tv_color = (TextView) findViewById(R.id.tv_color);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);

        findViewById(R.id.tv_no_net_work).setOnClickListener(checkDoubleClickListener);
        mBtWithDrawal.setOnClickListener(checkDoubleClickListener);

        mIvNoNetWork.setOnClickListener(checkDoubleClickListener);
        user_zhifubao.setOnClickListener(checkDoubleClickListener);
        mRbAli.setOnClickListener(checkDoubleClickListener);
        mRbWeichat.setOnClickListener(checkDoubleClickListener);
        mBtRapid.setOnClickListener(checkDoubleClickListener);

        // The loading animation runs and the main scroll view stays hidden until the config
        // response swaps them.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScCashWithDrawal.setVisibility(View.GONE);
    }

    /**
     * 提现接口
     */
    private void goWithdrawCash(String cashId, String realName, String account, String accountType) {
        // accountType is "1" for WeChat and "2" for Alipay, going by the callers in
        // onCheckDoubleClick; for WeChat the account value is the openId.
        Map<String, Object> map = new HashMap<>();
        map.put("cashId", cashId);
        map.put("realName", realName);
        map.put("account", account);
        map.put("accountType", accountType);
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/putForward/", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // On success the raw response JSON goes to WithdrawCashActivity and
                        // "refreshView" is posted on RxBus so that subscribers reload. Then this
                        // screen closes.
                        LoadDialog.dismiss(mContext);
                        Intent intent = new Intent(mContext, WithdrawCashActivity.class);
                        intent.putExtra("json", sr.bodyData.toString());
                        startActivity(intent);
                        RxBus.getDefault().post("refreshView");
                        finish();
                    } else {
                        // The loading dialog is dismissed in both branches before any parsing, so
                        // a parse exception does not leave it showing.
                        LoadDialog.dismiss(mContext);
                        CashRecordBean cashRecordBean = JSON.parseObject(sr.bodyData.toString(), CashRecordBean.class);
                        // The server's message code picks the follow-up. Code 140011 runs a
                        // version check, 140019 opens the phone screen, and 140013 and 140020 open
                        // dialogs built from the response data, or nothing if that data is null.
                        // Any other code shows the server's message text as a toast.
                        switch (cashRecordBean.getMsg().getCode()) {
                            case 140011:
                                versionUpdating();
                                break;
                            case 140013:
                                CashRecordBean.DataBean data = cashRecordBean.getData();
                                if (data != null)
                                    NoThressDiscipleDialog.newInstance(data.getTitle(), data.getContent(), data.getMark()).show(getFragmentManager(), "noBindPhoneDialog");
                                break;
                            case 140019:
                                startActivity(WithdrawalPhoneNewActivity.class);
                                break;
                            case 140020:
                                CashRecordBean.DataBean taskData = cashRecordBean.getData();
                                if (taskData != null)
                                    NoCompleteTaskDialog.newInstance(taskData.getTitle(), taskData.getContent(), taskData.getMark()).show(getFragmentManager(), "noCompleteTaskDialog");
                                break;
                            default:
                                if (cashRecordBean.getMsg() != null && cashRecordBean.getMsg().getMsg() != null)
                                    NToast.shortToast(mContext, cashRecordBean.getMsg().getMsg());
                                break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        switch (id) {
            case R.id.tv_right:
                startActivity(WithDrawalDetailActivity.class);
                break;
        }
    }

    private void initEvent() {
        try {
            // A grid tap selects exactly one amount and makes submission possible by setting
            // moneyFlag.
            mGvWithDrawal.setOnItemClickListener((parent, view, position, id) -> {
                moneyFlag = true;
                // Puts the rapid button back to its unselected look. A disabled rapid button keeps
                // its gray look.
                if (mBtRapid.isEnabled()) {
                    mBtRapid.setBackgroundResource(R.drawable.roll_wd_white);
                    mBtRapid.setTextColor(mContext.getResources().getColor(R.color.tvRed));
                }
                total_price.setText("总计：￥" + configList.get(position).getPrice() + "零钱");
                cashId = configList.get(position).getCashId();
                // Clears every other entry so the adapter draws a single highlighted cell.
                for (int i = 0; i < configList.size(); i++) {
                    if (position == i) {
                        configList.get(i).setSelected(true);
                    } else {
                        configList.get(i).setSelected(false);
                    }
                }
                gvWdListAdapter.notifyDataSetChanged();
                selectPrice = configList.get(position).getPrice();

                // Re-checks the balance against the newly chosen price so the submit button's
                // state follows the selection.
                moneyIsEnough(selectPrice);
            });
        } catch (Exception e) {
            // This catch only covers registering the listener, not exceptions thrown later inside
            // the lambda.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch keys on resultCode, so the binding screens must return 222 or 223 as their
        // result code to be handled; any other result only goes to super.
        switch (resultCode) {
            case INTENT_FLAG_AL:
                try {
                    // Both fields are overwritten even when the extras are missing, so the display
                    // only changes when both values are non-null.
                    realName = data.getStringExtra("realName");
                    account = data.getStringExtra("account");
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case INTENT_FLAG_WX:
                try {
                    userAlias = data.getStringExtra("userAlias");
                    name = data.getStringExtra("name");
                    userImage = data.getStringExtra("userImage");
                    openId = data.getStringExtra("openId");
                    // The WeChat icon is set even when no alias came back; the text then keeps its
                    // previous value.
                    mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                    if (userAlias != null) {
                        user_pay_treasure.setText(userAlias);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 版本更新检测
     */
    public void versionUpdating() {
        // Called only for failure code 140011 from goWithdrawCash; the dialog appears only when
        // the response's isUpdate equals "1".
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/appUpdate/");
        sc.serverListener = sr -> {
            try {
                if (sr.isContinue && sr.bodyData != null) {
                    AppUpdateBean appUpdateBean = JSON.parseObject(sr.bodyData.toString(), AppUpdateBean.class);
                    if (appUpdateBean != null && appUpdateBean.getData() != null)
                        if (appUpdateBean.getData().getIsUpdate().equals("1"))
                            CheckVersionDialog
                                    .newInstance(appUpdateBean)
                                    .show(getFragmentManager(), "CheckVersionDialog");
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
            }
        };
        sc.startVolley();
    }

    /**
     * 单击
     */
    @Override
    public void onCheckDoubleClick(View v) {
        try {
            switch (v.getId()) {
                // Each radio tap only previews the account; it does not change the chosen amount.
                // The order of preference is the locally returned binding, then the server
                // account, then a "not set" prompt. The two radio labels then swap colours so the
                // checked one shows in red.
                case R.id.rb_weichat:
                    if (userAlias != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                        user_pay_treasure.setText(userAlias);
                    } else if (userAccount != null && userAccount.getWechat() != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                        if (userAccount.getWechat().getAlias() != null) {
                            user_pay_treasure.setText(userAccount.getWechat().getAlias());
                        }
                    } else {
                        mIvIncoNo.setBackgroundResource(R.drawable.no_iv_wx);
                        user_pay_treasure.setText("您尚未设置微信账户");
                    }
                    mRbWeichat.setTextColor(getResources().getColor(R.color.tvRedNoChange));
                    mRbAli.setTextColor(getResources().getColor(R.color.color_020000));
                    break;
                case R.id.rb_ali:
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    } else if (userAccount != null && userAccount.getAli() != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        if (userAccount.getAli().getRealName() != null) {
                            user_pay_treasure.setText(userAccount.getAli().getRealName()+"  " +userAccount.getAli().getAccount());
                        }
                    } else {
                        mIvIncoNo.setBackgroundResource(R.drawable.zhifubao);
                        user_pay_treasure.setText("您尚未设置支付宝账户");
                    }
                    mRbWeichat.setTextColor(getResources().getColor(R.color.color_020000));
                    mRbAli.setTextColor(getResources().getColor(R.color.tvRedNoChange));
                    break;

                case R.id.user_zhifubao:
                    Intent intentWX = new Intent(this, BindingWXActivity.class);
                    // The account row opens the binding screen for whichever radio is checked. For
                    // WeChat, extras come from the local binding only when all four values are
                    // present. Otherwise they come from the server account, but only when its
                    // realName and headPortrait are both non-null; in every other case the screen
                    // opens without extras.
                    if (mRbWeichat.isChecked()) {
                        if (userAlias != null && name != null && userImage != null && openId != null) {
                            intentWX.putExtra("name", name);
                            intentWX.putExtra("userImage", userImage);
                            intentWX.putExtra("userAlias", userAlias);
                            intentWX.putExtra("openId", openId);
                            startActivityForResult(intentWX, INTENT_FLAG_WX);
                        } else {
                            if (userAccount != null && userAccount.getWechat() != null) {
                                if (userAccount.getWechat().getRealName() != null && userAccount.getWechat().getHeadPortrait() != null) {
                                    intentWX.putExtra("name", userAccount.getWechat().getRealName());
                                    intentWX.putExtra("userImage", userAccount.getWechat().getHeadPortrait());
                                    intentWX.putExtra("userAlias", userAccount.getWechat().getAlias());
                                    intentWX.putExtra("openId", userAccount.getWechat().getOpenId());
                                }
                                startActivityForResult(intentWX, INTENT_FLAG_WX);
                            } else {
                                startActivityForResult(intentWX, INTENT_FLAG_WX);
                            }
                        }
                    } else if (mRbAli.isChecked()) {
                        // For Alipay, the local name and account are preferred, then the server's
                        // Ali account, and otherwise the screen opens empty.
                        Intent intentALi = new Intent(this, BindingAlipayNewActivity.class);
                        if (realName != null && account != null) {
                            intentALi.putExtra("name", realName);
                            intentALi.putExtra("account", account);
                            startActivityForResult(intentALi, INTENT_FLAG_AL);
                        } else {
                            if (userAccount != null && userAccount.getAli() != null) {
                                intentALi.putExtra("name", userAccount.getAli().getRealName());
                                intentALi.putExtra("account", userAccount.getAli().getAccount());
                                startActivityForResult(intentALi, INTENT_FLAG_AL);
                            } else {
                                startActivityForResult(intentALi, INTENT_FLAG_AL);
                            }
                        }
                    }
                    break;
                case R.id.bt_withdrawal:
                    // A missing phone number blocks submission with a dialog, whatever has been
                    // selected.
                    if (TextUtils.isEmpty(SetData.getUserPhone())) {
                        NoBindPhoneDialog.newInstance().show(getFragmentManager(), "noBindPhoneDialog");
                    } else {
                        if (moneyFlag) {
                            // If neither radio is checked, the tap does nothing.
                            if (mRbWeichat.isChecked()) {
                                // The local WeChat binding needs name and openId. The server
                                // fallback only needs realName, and it then sends getOpenId() as
                                // the account.
                                if (name != null && openId != null) {
                                    LoadDialog.show(mContext, "加载中");
                                    goWithdrawCash(cashId, name, openId, "1");
                                } else {
                                    if (userAccount != null && userAccount.getWechat() != null
                                            && userAccount.getWechat().getRealName() != null) {
                                        LoadDialog.show(mContext, "加载中");
                                        goWithdrawCash(cashId, userAccount.getWechat().getRealName(), userAccount.getWechat().getOpenId(), "1");
                                    } else {
                                        NToast.shortToast(mContext, "请先设置微信账户");
                                    }
                                }
                            } else if (mRbAli.isChecked()) {
                                // The Alipay path mirrors WeChat: the local realName and account
                                // come first, then the server's Ali account if its realName is
                                // non-null, and otherwise a prompt to set the account.
                                if (realName != null && account != null) {
                                    LoadDialog.show(mContext, "加载中");
                                    goWithdrawCash(cashId, realName, account, "2");
                                } else {
                                    if (userAccount != null && userAccount.getAli() != null
                                            && userAccount.getAli().getRealName() != null) {
                                        LoadDialog.show(mContext, "加载中");
                                        goWithdrawCash(cashId, userAccount.getAli().getRealName(), userAccount.getAli().getAccount(), "2");
                                    } else {
                                        NToast.shortToast(mContext, "请先设置支付宝账户");
                                    }
                                }
                            }
                        } else {
                            NToast.shortToast(mContext, "请选择");
                        }
                    }
                    break;
                case R.id.bt_rapid:
                    // Acts only after a load that found the rapid entry. It makes the rapid amount
                    // the current choice, clears every grid selection and shows the button in its
                    // selected red-and-white look. A disabled rapid button gets no taps.
                    if (configList != null && fastCashId != null) {
                        moneyFlag = true;
                        cashId = fastCashId;
                        selectPrice = fastPrice;
                        moneyIsEnough(selectPrice);
                        for (int i = 0; i < configList.size(); i++) {
                            configList.get(i).setSelected(false);
                        }
                        if (gvWdListAdapter != null) {
                            gvWdListAdapter.notifyDataSetChanged();
                        }

                        mBtRapid.setBackgroundResource(R.drawable.roll_wd_red);
                        mBtRapid.setTextColor(Color.WHITE);
                        total_price.setText("总计：￥" + fastPrice + "零钱");
                    }


                    break;
                case R.id.iv_no_network:
                case R.id.ll_no_emptyview:
                    // Both retry views reload the config, which resets the selection and rebuilds
                    // the list.
                    initGetData();
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the balance, parsed as a double, with the price, parsed as an int. For example, a
     * balance "25.5" and a price "30" give 25.5 < 30, so the button becomes unclickable, grey and
     * reads "金额不足". A price of "20" restores "立即兑换" and the normal background.
     */
    public void moneyIsEnough(String selectPrice) {
        if (data != null)
            if (Double.parseDouble(data.getMoney()) < Integer.parseInt(selectPrice)) {
                this.mBtWithDrawal.setClickable(false);
                this.mBtWithDrawal.setText("金额不足");
                this.mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg_hui);
            } else {
                this.mBtWithDrawal.setClickable(true);
                this.mBtWithDrawal.setText("立即兑换");
                this.mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg);
            }
    }
}
