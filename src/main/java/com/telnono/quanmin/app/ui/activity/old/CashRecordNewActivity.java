/*
 * Lets the user pick a cash-out amount from a server-supplied list and submit a withdrawal to
 * either a wechat or an ali account. onCreate binds the views and reads the balance from the
 * "userPrice" extra. initGetData then fetches the option list and any accounts the server already
 * holds, fills the grid, and enables or greys the submit button by comparing the balance with the
 * current price. Grid taps, the two radio buttons and the binding screens, whose results arrive in
 * onActivityResult, update shared fields such as cashId, moneyFlag and the session-bound account
 * details. The submit button calls goWithdrawCash, which on success opens the result screen, posts
 * a refresh event and closes this one.
 */
package com.telnono.quanmin.app.ui.activity.old;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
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
import com.telnono.quanmin.app.server.bean.UserCashNewBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.BindingAlipayNewActivity;
import com.telnono.quanmin.app.ui.activity.BindingWXActivity;
import com.telnono.quanmin.app.ui.activity.WithDrawalDetailActivity;
import com.telnono.quanmin.app.ui.activity.WithdrawCashActivity;
import com.telnono.quanmin.app.ui.adapter.GvWdListNewAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.MyGridView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.dialog.CheckVersionDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NoBindPhoneDialog;
import com.telnono.quanmin.app.ui.widget.dialog.NoThressDiscipleDialog;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Clicks on the registered views go through one CheckDoubleClickListener, which calls back into
 * onCheckDoubleClick. The title bar's right-hand action is handled in fClick.
 */
public class CashRecordNewActivity extends BaseActivity implements OnCheckDoubleClick {

    private MyGridView mGvWithDrawal;
    /**
     * Option list from the server, null until the first successful fetch. Grid taps can only
     * happen once the adapter has been built from it, and each entry carries a selected flag that
     * initEvent toggles.
     */
    private List<UserCashNewBean.DataBean.ConfigListBean> configList;
    private GvWdListNewAdapter gvWdListAdapter;
    private Button mBtWithDrawal;
    private TextView mTvBalance;
    private ImageView mIvNoNetWork;
    private TextView mTvCashDes;
    /**
     * Balance string from the launching intent, parsed with Double.parseDouble whenever a price is
     * checked. In initGetData a non-numeric value ends in the catch, which shows the empty view.
     */
    private String userPrice;
    /**
     * Set only by a grid tap. The submit button refuses to proceed until then, even though cashId
     * already holds the first option's id after loading.
     */
    private boolean moneyFlag;
    private RadioButton mRbAli, mRbWeichat;
    private ImageView mIvIncoNo;
    private LinearLayout user_zhifubao;
    /**
     * Accounts the server already has for this user. They are used only when nothing was bound in
     * this session through onActivityResult.
     */
    private UserCashNewBean.DataBean.UserAccountBean userAccount;
    private TextView user_pay_treasure;
    private TextView total_price;
    /**
     * Price of the option currently being checked, compared against userPrice to decide whether
     * the submit button is enabled.
     */
    private int selectPrice;
    /**
     * Id of the chosen amount option, sent as a string to putForward.
     */
    private int cashId;
    /**
     * realName and account come from the ali binding screen's result. They take priority over the
     * server's ali account, both for display and for submission.
     */
    private String realName;
    private String account;
    private TextView tv_color;
    private LoadIngTextView mLoadTv;
    private ScrollView mScCashWithDrawal;
    private ScrollView mSrNoEmptyView;
    /**
     * The wechat details returned by the binding screen. name and openId are sent as realName and
     * account when the wechat option is submitted.
     */
    private String userAlias;
    private String name;
    private String userImage;
    private String openId;
    /**
     * Passed as the request code when the wechat binding screen is started. onActivityResult
     * matches the result code against the same value, so that screen has to return it as its
     * result code.
     */
    private final int INTENT_FLAG_WX = 223;
    /**
     * Same dual use as INTENT_FLAG_WX, for the ali binding screen.
     */
    private final int INTENT_FLAG_AL = 222;
    /**
     * Hint shown for the wechat option. Choosing the ali option replaces it with its own text, and
     * choosing wechat again restores it.
     */
    private String des = "1.兑换时请务必准确填写真实姓名，且确保微信已进行实名认证，申请成功后将在3-5个工作日（节假日顺延）由客服审核后到账，请耐心等待。";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_withdrawal_new);
        // Views must be bound before initGetData, because its callback writes to them.
        initFindView();
        setTitle("提现");
        mTitle.setRightText("提现记录");
        // Read before initGetData so the response handler can compare it with the first option's
        // price. A missing extra leaves it null, and the button then stays greyed.
        userPrice = getIntent().getStringExtra("userPrice");
        initGetData();
        // The grid listener can be registered before the response arrives because it reads
        // configList only when an item is tapped.
        initEvent();
    }

    /**
     * Fetches the cash config and builds the screen from it. It is also called again from the
     * retry targets in onCheckDoubleClick. An unsuccessful result or an exception while parsing or
     * binding hides the content and shows the empty view.
     */
    private void initGetData() {
        ServerControlNew sc = new ServerControlNew(Request.Method.POST, TopAction.getMemberUrl() + "api/cash/cashConfig/");
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // On success the loading indicator and the empty view give way to the
                        // content.
                        mScCashWithDrawal.setVisibility(View.VISIBLE);
                        mSrNoEmptyView.setVisibility(View.GONE);
                        mLoadTv.setVisibility(View.GONE);
                        UserCashNewBean userCash = JSON.parseObject(sr.bodyData.toString(), UserCashNewBean.class);
                        UserCashNewBean.DataBean data = userCash.getData();
                        configList = data.getConfigList();
                        userAccount = data.getUserAccount();
                        // Only the wechat account is reflected on load; the ali account appears
                        // when its radio button is tapped. A null userAccount leaves the account
                        // row as laid out.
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

                        if (userPrice != null) {
                            mTvBalance.setText("当前余额:  ￥" + userPrice + "零钱");
                        }
                        // With an empty or missing list, no adapter is set, the total line is not
                        // reset and cashId keeps its previous value.
                        if (configList != null && configList.size() > 0) {
                            total_price.setText("总计：￥0零钱");
                            if (userPrice != null) {
                                // Example: userPrice "5.5" against a first price of 10 gives 5.5 <
                                // 10, so the button is greyed and not clickable. With "10" it is
                                // enabled, because an equal balance passes.
                                selectPrice = configList.get(0).getPrice();
                                if (Double.parseDouble(userPrice) < selectPrice) {
                                    mBtWithDrawal.setClickable(false);
                                    mBtWithDrawal.setText("金额不足");
                                    mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg_hui);
                                } else {
                                    mBtWithDrawal.setClickable(true);
                                    mBtWithDrawal.setText("立即兑换");
                                    mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg);
                                }
                            } else {
                                // Without a known balance, the button stays disabled whatever the
                                // price.
                                mBtWithDrawal.setClickable(false);
                                mBtWithDrawal.setText("金额不足");
                                mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg_hui);
                            }

                            // Defaults to the first option so that cashId holds a real id before
                            // any tap.
                            cashId = configList.get(0).getCashId();
                            gvWdListAdapter = new GvWdListNewAdapter(mContext, configList);
                            mGvWithDrawal.setAdapter(gvWdListAdapter);
                        }

                        // Tips are optional; when the tips are empty, the description view keeps
                        // its layout visibility.
                        if (data.getTips() != null && !TextUtils.isEmpty(data.getTips())) {
                            mTvCashDes.setVisibility(View.VISIBLE);
                            mTvCashDes.setText(data.getTips());
                        }

                        tv_color.setText(des);

                    } else {
                        mScCashWithDrawal.setVisibility(View.GONE);
                        mSrNoEmptyView.setVisibility(View.VISIBLE);
                        mLoadTv.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // Besides printing, the error is sent through MobclickAgent.reportError before
                    // the empty view is shown.
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext, e);
                    mScCashWithDrawal.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Binds the views, routes their clicks through one shared listener, and puts the screen into
     * its loading state until initGetData answers.
     */
    public void initFindView() {
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mGvWithDrawal = (MyGridView) findViewById(R.id.gv_withdrawal);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mBtWithDrawal = (Button) findViewById(R.id.bt_withdrawal);
        mScCashWithDrawal = (ScrollView) findViewById(R.id.sc_cash_withdrawal);
        mSrNoEmptyView = (ScrollView) findViewById(R.id.sr_no_emptyview);
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        mIvNoNetWork = (ImageView) findViewById(R.id.iv_no_network);
        mTvCashDes = (TextView) findViewById(R.id.tv_cash_des);
        mRbWeichat = (RadioButton) findViewById(R.id.rb_weichat);
        mRbAli = (RadioButton) findViewById(R.id.rb_ali);
        mIvIncoNo = (ImageView) findViewById(R.id.iv_inco_no);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
        user_zhifubao = (LinearLayout) findViewById(R.id.user_zhifubao);
        user_pay_treasure = (TextView) findViewById(R.id.user_pay_treasure);
        total_price = (TextView) findViewById(R.id.total_price);
        tv_color = (TextView) findViewById(R.id.tv_color);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);

        mBtWithDrawal.setOnClickListener(listener);
        mIvNoNetWork.setOnClickListener(listener);
        user_zhifubao.setOnClickListener(listener);
        mRbAli.setOnClickListener(listener);
        mRbWeichat.setOnClickListener(listener);

        // Loading state: indicator running and visible, content hidden. initGetData's callback
        // reverses this on every path.
        mLoadTv.setBitmap(R.drawable.iv_load);
        mLoadTv.start();
        mLoadTv.setVisibility(View.VISIBLE);
        mScCashWithDrawal.setVisibility(View.GONE);

    }

    /**
     * Submits a withdrawal of option cashId to the given account. As called from
     * onCheckDoubleClick, accountType is "1" for the wechat option and "2" for the ali option. The
     * caller shows LoadDialog first, and each branch below dismisses it first.
     */
    private void goWithdrawCash(String cashId, String realName, String account, String accountType) {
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
                        LoadDialog.dismiss(mContext);
                        Intent intent = new Intent(mContext, WithdrawCashActivity.class);
                        // The raw response body is passed on under the "json" extra for the next
                        // screen to read.
                        intent.putExtra("json", sr.bodyData.toString());
                        startActivity(intent);
                        // Subscribers to the "refreshView" event are notified before this screen
                        // finishes, so back navigation does not return to the filled form.
                        RxBus.getDefault().post("refreshView");
                        finish();
                    } else {
                        LoadDialog.dismiss(mContext);
                        // A failed response is parsed as CashRecordBean to read its code and
                        // message.
                        CashRecordBean cashRecordBean = JSON.parseObject(sr.bodyData.toString(), CashRecordBean.class);

                        // Code 140011 triggers versionUpdating and then still falls through to the
                        // toast. Code 140013 shows the dialog built from the response data and
                        // returns without a toast; if data is null, it shows nothing.
                        if(cashRecordBean.getMsg().getCode() == 140011) {
                            versionUpdating();
                        }else if(cashRecordBean.getMsg().getCode() == 140013) {
                            CashRecordBean.DataBean data = cashRecordBean.getData();
                            if(data != null) {
                                NoThressDiscipleDialog dialog = NoThressDiscipleDialog.newInstance(data.getTitle(),data.getContent(),data.getMark());
                                dialog.show(getFragmentManager(), "noBindPhoneDialog");
                            }
                            return ;
                        }

                        NToast.shortToast(mContext, cashRecordBean.getMsg().getMsg());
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
        // The base class handles its own ids before the right title action is checked.
        super.fClick(id);
        switch (id) {
            // tv_right is the title's right text set in onCreate; tapping it opens
            // WithDrawalDetailActivity.
            case R.id.tv_right:
                startActivity(WithDrawalDetailActivity.class);
                break;
        }
    }

    /**
     * Registers the grid tap handler. It selects one option, updates the total and cashId, and
     * re-checks the balance against the new price.
     */
    private void initEvent() {
        try {
            mGvWithDrawal.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Records an explicit choice, which the submit branch of onCheckDoubleClick
                    // requires.
                    moneyFlag = true;
                    total_price.setText("总计：￥" + configList.get(position).getPrice() + "零钱");
                    cashId = configList.get(position).getCashId();

                    // Exactly one entry ends up selected. The adapter is refreshed afterwards so
                    // the grid redraws that state.
                    for (int i = 0; i < configList.size(); i++) {
                        if (position == i) {
                            configList.get(i).setSelected(true);
                        } else {
                            configList.get(i).setSelected(false);
                        }
                    }
                    gvWdListAdapter.notifyDataSetChanged();
                    // Same rule as on load. Example: a balance of "20" with a price of 30 greys
                    // the button, and a price of 20 enables it. With a null balance, the button
                    // keeps whatever state it had.
                    if (userPrice != null) {
                        selectPrice = configList.get(position).getPrice();
                        if (Double.parseDouble(userPrice) < selectPrice) {
                            mBtWithDrawal.setClickable(false);
                            mBtWithDrawal.setText("金额不足");
                            mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg_hui);
                        } else {
                            mBtWithDrawal.setClickable(true);
                            mBtWithDrawal.setText("立即兑换");
                            mBtWithDrawal.setBackgroundResource(R.drawable.actionbar_bg);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // The binding screens report which account was bound through the result code
        try {
            // Any other result code, such as a cancel, leaves every field untouched. The Intent is
            // read only inside the matched cases, and a null one there ends in the catch.
            switch (resultCode) {
                case INTENT_FLAG_WX:
                    userAlias = data.getStringExtra("userAlias");
                    name = data.getStringExtra("name");
                    userImage = data.getStringExtra("userImage");
                    openId = data.getStringExtra("openId");
                    // The wechat icon is set even when no alias came back; only the text depends
                    // on userAlias.
                    mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);

                    if (userAlias != null) {
                        user_pay_treasure.setText(userAlias);
                    }
                    break;
                case INTENT_FLAG_AL:
                    realName = data.getStringExtra("realName");
                    account = data.getStringExtra("account");
                    // Both ali values are stored either way, but the row changes only when both
                    // are present.
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Asks the appUpdate endpoint through the older ServerControl, with no parameters. If the
     * response data has isUpdate equal to "1", it shows CheckVersionDialog with the parsed bean;
     * any other answer, or an error, shows nothing.
     */
    public void versionUpdating() {
        ServerControl sc = new ServerControl(Request.Method.POST, TopAction.getMemberUrl() + "Policy/appUpdate/", new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {

                        if (sr.bodyData != null) {
                            AppUpdateBean appUpdateBean = JSON.parseObject(sr.bodyData.toString(), AppUpdateBean.class);

                            if (appUpdateBean != null && appUpdateBean.getData() != null && appUpdateBean.getData().getIsUpdate().equals("1")) {
                                CheckVersionDialog dialog = CheckVersionDialog.newInstance(appUpdateBean);
                                dialog.show(getFragmentManager(), "CheckVersionDialog");
                            }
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
    public void onCheckDoubleClick(View view) {
        try {
            switch (view.getId()) {
                // Both retry targets reload the config. The loading indicator is not restarted, so
                // the empty view remains until the response arrives.
                case R.id.iv_no_network:
                case R.id.ll_no_emptyview:
                    initGetData();
                    break;
                case R.id.tv_no_net_work:
                    // Hands off to ToolsUtils.goSystemIntent instead of retrying the request.
                    ToolsUtils.goSystemIntent(mContext);
                    break;
                // Display priority: the alias bound in this session, then the server's wechat
                // account, then the not-set text. Text colours follow the chosen radio, and the
                // wechat hint is restored.
                case R.id.rb_weichat:
                    if (userAlias != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                        user_pay_treasure.setText(userAlias);
                    } else if (userAccount != null && userAccount.getWechat() != null  ) {
                            mIvIncoNo.setBackgroundResource(R.drawable.is_iv_wx);
                            if (userAccount.getWechat().getRealName() != null) {
                                user_pay_treasure.setText(userAccount.getWechat().getAlias());
                            } else {
                                mIvIncoNo.setBackgroundResource(R.drawable.no_iv_wx);
                                user_pay_treasure.setText("您尚未设置微信账户");
                            }
                        }else {
                        mIvIncoNo.setBackgroundResource(R.drawable.no_iv_wx);
                        user_pay_treasure.setText("您尚未设置微信账户");
                    }
                    mRbWeichat.setTextColor(getResources().getColor(R.color.tvRedNoChange));
                    mRbAli.setTextColor(getResources().getColor(R.color.color_020000));
                    tv_color.setText(des);
                    break;
                // Same priority for ali: values from the binding result, then the server's ali
                // account, then the not-set text and icon.
                case R.id.rb_ali:
                    if (realName != null && account != null) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        user_pay_treasure.setText(realName + "  " + account);
                    } else if (userAccount != null && userAccount.getAli() != null  ) {
                        mIvIncoNo.setBackgroundResource(R.drawable.is_zhifu);
                        // When the server's ali account has no realName, the icon changes but the
                        // previous text remains.
                        if (userAccount.getAli().getRealName() != null) {
                            user_pay_treasure.setText(userAccount.getAli().getRealName() + "  " + userAccount.getAli().getAccount());
                        }
                    }else {
                        mIvIncoNo.setBackgroundResource(R.drawable.zhifubao);
                        user_pay_treasure.setText("您尚未设置支付宝账户");
                    }
                    mRbWeichat.setTextColor(getResources().getColor(R.color.color_020000));
                    mRbAli.setTextColor(getResources().getColor(R.color.tvRedNoChange));
                    tv_color.setText("1.兑换时请务必准确填写支付宝账号，申请成功后将在3-5个工作日（节假日顺延）由客服审核后到账，请耐心等待。");


                    break;
                // Submission gates, in order: a stored phone from SetData.getUserPhone, then an
                // explicit grid choice, then an account for the checked option. Session-bound
                // values are tried before the server's.
                case R.id.bt_withdrawal:
                    String userPhone = SetData.getUserPhone();
                    if (TextUtils.isEmpty(userPhone)) {
                        NoBindPhoneDialog dialog = NoBindPhoneDialog.newInstance();
                        dialog.show(getFragmentManager(), "noBindPhoneDialog");
                        // Stops before any request starts when no phone is stored.
                        return;
                    }
                    if (moneyFlag) {
                        if (mRbWeichat.isChecked()) {
                            if (name != null && openId != null){
                                LoadDialog.show(mContext, "加载中");
                                // The wechat name and openId become realName and account, with
                                // accountType "1".
                                goWithdrawCash("" + cashId, name, openId, "1");
                            } else if(userAccount != null && userAccount.getWechat() != null && userAccount.getWechat().getRealName() != null  ){
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash("" + cashId, userAccount.getWechat().getRealName(), userAccount.getWechat().getOpenId(),"1");
                            } else{
                                NToast.shortToast(mContext, "请先设置微信账户");
                            }
                        } else if (mRbAli.isChecked()) {
                            if (realName != null && account != null) {
                                LoadDialog.show(mContext, "加载中");
                                // The ali values from the binding result go out with accountType
                                // "2".
                                goWithdrawCash("" + cashId, realName, account,"2");
                            }  else if(userAccount != null && userAccount.getAli() != null && userAccount.getAli().getRealName() != null  ){
                                LoadDialog.show(mContext, "加载中");
                                goWithdrawCash("" + cashId, userAccount.getAli().getRealName(), userAccount.getAli().getAccount(),"2");
                            } else{
                                NToast.shortToast(mContext, "请先设置支付宝账户");
                            }
                        }
                    } else {
                        NToast.shortToast(mContext, "请选择");
                    }
                    break;
                // Opens the binding screen for the checked option, prefilled from session values
                // or, failing that, the server's account. Whenever a radio is checked, the screen
                // is started for a result so onActivityResult can pick up the new binding.
                case  R.id.user_zhifubao:
                    Intent intentWX = new Intent(this, BindingWXActivity.class);
                    if (mRbWeichat.isChecked()) {
                        if (userAlias != null && name != null && userImage != null && openId != null) {
                            intentWX.putExtra("name", name);
                            intentWX.putExtra("userImage", userImage);
                            intentWX.putExtra("userAlias", userAlias);
                            intentWX.putExtra("openId", openId);
                            startActivityForResult(intentWX, INTENT_FLAG_WX);
                        } else if(userAccount != null ){
                                if(userAccount.getWechat() != null){
                                    // Server wechat data is passed on only when both realName and
                                    // headPortrait exist; otherwise the screen opens with no
                                    // extras.
                                    if (userAccount.getWechat().getRealName() != null && userAccount.getWechat().getHeadPortrait() != null) {
                                        intentWX.putExtra("name", userAccount.getWechat().getRealName());
                                        intentWX.putExtra("userImage", userAccount.getWechat().getHeadPortrait());
                                        intentWX.putExtra("userAlias", userAccount.getWechat().getAlias());
                                        intentWX.putExtra("openId", userAccount.getWechat().getOpenId());
                                    }
                                    startActivityForResult(intentWX, INTENT_FLAG_WX);
                                }else {
                                    startActivityForResult(intentWX, INTENT_FLAG_WX);

                                }
                        } else {
                            startActivityForResult(intentWX, INTENT_FLAG_WX);
                        }
                    } else if (mRbAli.isChecked()) {
                        Intent intentALi = new Intent(this, BindingAlipayNewActivity.class);
                        if (realName != null && account != null) {
                            // The ali realName travels under the "name" key, while
                            // onActivityResult reads it back from "realName".
                            intentALi.putExtra("name", realName);
                            intentALi.putExtra("account", account);
                            startActivityForResult(intentALi, INTENT_FLAG_AL);
                        } else if(userAccount != null ) {
                            if (userAccount.getAli() != null ) {
                                // The server's ali values are passed even if null; the binding
                                // screen receives them as absent strings.
                                intentALi.putExtra("name", userAccount.getAli().getRealName());
                                intentALi.putExtra("account", userAccount.getAli().getAccount());
                                startActivityForResult(intentALi, INTENT_FLAG_AL);
                            }else {
                                startActivityForResult(intentALi, INTENT_FLAG_AL);
                            }
                        } else {
                            startActivityForResult(intentALi, INTENT_FLAG_AL);
                        }
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
