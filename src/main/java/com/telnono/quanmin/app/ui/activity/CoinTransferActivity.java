/*
 * Screen for transferring coins to another user, who is identified by an invitation code, with a
 * fee paid in diamonds. initData loads the balances, limits and fee rate from the server, and the
 * text watcher turns the typed amount into a diamond fee held in serverChangeInt. The confirm
 * button checks the input locally. It then either opens the not-enough-diamonds dialog or looks up
 * the recipient through userInfo, whose reply opens the confirm dialog. Confirming calls
 * goTransfer, which posts "refreshView" on the RxBus so that initData reloads the real balances.
 */
package com.telnono.quanmin.app.ui.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CoinTransferBean;
import com.telnono.quanmin.app.server.bean.TransferUserInfo;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;

/***金币转账***/

public class CoinTransferActivity extends BaseActivity implements OnCheckDoubleClick {
    private TextView mTvCoin, mTvProportion, mTvDes;
    private EditText mEdCoin, mEdInviteCode;
    private Button mTvSure;
    private double proportion = 1000;
    private LoadIngTextView mLoadTv;
    private Subscription subscription;//接收事件
    /**
     * Diamond fee for the amount now typed, recomputed by the text watcher. The button checks, the
     * confirm dialog and the success handler all read it; it keeps its last value (0 at first)
     * when the amount is below the minimum or the transfer data is not loaded.
     */
    private int serverChangeInt;
    private double serverChangeDouble;
    private ScrollView mScrollView, mSrNoEmptyView;
    /**
     * Balances are kept as the server's strings and parsed with Integer.parseInt when validating
     * and after a successful transfer.
     */
    private String userCoin, userDiamond;
    /**
     * Both dialogs share this field, so each show replaces it, and the click listeners dismiss
     * whichever dialog was created last.
     */
    private AlertDialog alertDialog;   //创建一个窗口
    private TextView mTvUserName, mTvCoinNumber, mTvTime, mTvTransferServer, mTvTransferServerEnough,
            mTvRemainingDiamondEnough;//默认对象名称            交易数量             交易时间             交易手续费
    private Button mBtSureTransfer, mBtRecharge;
    private RelativeLayout mRlclose, mRlCloseEnough;
    /**
     * Stays null until the first successful load; while it is null the text watcher skips the fee
     * calculation.
     */
    private CoinTransferBean.DataBean coinTransferData;
    /**
     * Starts at 0, so the minimum checks let any amount through until initData has set it.
     */
    private int minCoin;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coin_transfer);
        setSensitivity(0.2f);
        setTitle("金币转账");
        mTitle.setRightText("转账记录");
        initFindView();
        initData();
        dataDealWith();
        // Listens for every String on the bus. "refreshView", which goTransfer posts after a
        // success, reloads the balances; the subscription is kept so onDestroy can end it.
        subscription = RxBus.getDefault().toObservable(String.class)
                .subscribe(s -> {
                    switch (s) {
                        case "refreshView"://刷新余额视图
                            initData();
                            break;
                        default:
                            break;
                    }
                });

    }

    /**
     * Fetches the transfer settings. On success it shows the content and hides the loading and
     * empty views; a failed reply or any exception in parsing shows the empty view, whose retry
     * click calls this method again.
     */
    private void initData() {
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/coinTransferAccountsDesc/");
        sc.serverListener = sr -> {
            try {
                if (sr.isContinue) {
                    mScrollView.setVisibility(View.VISIBLE);
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.GONE);
                    CoinTransferBean coinTransferBean = JSON.parseObject(sr.bodyData.toString(), CoinTransferBean.class);
                    coinTransferData = coinTransferBean.getData();
                    if (coinTransferData != null) {
                        userCoin = coinTransferData.getCoin();
                        userDiamond = coinTransferData.getDiamond();
                        mTvCoin.setText(coinTransferData.getCoin());
                        mTvDes.setText(coinTransferData.getDesc());
                        // LengthFilter limits the number of characters, not the value: a limit of
                        // 5 allows up to 99999.
                        mEdCoin.setFilters(new InputFilter[]{new InputFilter.LengthFilter(coinTransferData.getLimit())});
                        // Minimum transfer amount, read by both the text watcher and the button
                        // checks.
                        minCoin = coinTransferData.getCondition();

                    }
                } else {
                    mScrollView.setVisibility(View.GONE);
                    mSrNoEmptyView.setVisibility(View.VISIBLE);
                    mLoadTv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                MobclickAgent.reportError(mContext, e);
                mScrollView.setVisibility(View.GONE);
                mSrNoEmptyView.setVisibility(View.VISIBLE);
                mLoadTv.setVisibility(View.GONE);
            }
        };
        sc.startVolley();


    }

    /**
     * 转账
     */
    private void goTransfer(String invitationCode, String coinNum) {
        // The request body carries the recipient's invitation code and the amount, both as the raw
        // text from the fields.
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode", invitationCode);
        map.put("coinNum", coinNum);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/account/coinTransferAccounts/", map);
        sc.serverListener = sr -> {
            try {
                // Closes the loading dialog that the confirm button opened before this request.
                LoadDialog.dismiss(mContext);
                if (sr.isContinue) {
                    // Local estimate until the reload: 5000 coins with 1200 typed leaves "3800",
                    // and the diamonds drop by the current fee.
                    userCoin = (Integer.parseInt(userCoin) - Integer.parseInt(mEdCoin.getText().toString())) + "";
                    userDiamond = (Integer.parseInt(userDiamond) - serverChangeInt) + "";
                    mTvCoin.setText(userCoin);
                    RemindAlert.show(mContext, "转账成功");
                    // Reaches this activity's own subscription, so initData replaces the local
                    // estimates with the server's values.
                    RxBus.getDefault().post("refreshView");
                } else {
                    // optJSONObject may return null when there is no "msg" object. A general
                    // failure message is shown then.
                    JSONObject msg = sr.bodyData.optJSONObject("msg");
                    String optString = msg != null ? msg.optString("msg") : null;
                    if (optString != null && !TextUtils.isEmpty(optString))
                        NToast.shortToast(mContext, optString);
                    else
                        NToast.shortToast(mContext, "转账失败");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        sc.startVolley();
    }

    /**
     * 转账详情
     **/
    private void userInfo(String invitationCode) {
        // Looks up the recipient before anything is transferred. When the reply has data, the
        // confirm dialog opens with the alias, the typed amount and the current fee; when the data
        // is null, only the loading dialog is closed.
        Map<String, Object> map = new HashMap<>();
        map.put("invitationCode", invitationCode);
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/userinfo/getByInvitationCode/", map);
        sc.serverListener = sr -> {
            try {
                // Closes the loading dialog that onCheckDoubleClick shows right after starting
                // this request.
                LoadDialog.dismiss(mContext);
                if (sr.isContinue) {
                    TransferUserInfo transferUserInfo = JSON.parseObject(sr.bodyData.toString(), TransferUserInfo.class);
                    TransferUserInfo.DataBean data = transferUserInfo.getData();
                    if (data != null)
                        showTransferDialog(mContext, data.getAlias(), mEdCoin.getText().toString(), serverChangeInt);

                } else {
                    String optString = sr.bodyData.optJSONObject("msg").optString("msg");
                    if (optString != null && !TextUtils.isEmpty(optString))
                        NToast.shortToast(mContext, optString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        };
        sc.startVolley();
    }

    private void dataDealWith() {
        // Only afterTextChanged does work; it keeps the fee hint and serverChangeInt in step with
        // the amount field.
        mEdCoin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // A first character of '0' clears the whole field ("0" or "05" becomes empty),
                    // so amounts never start with zero. The setText call runs this watcher again
                    // with empty text, which takes the empty branch.
                    if (s.toString().indexOf('0') == 0) {
                        mEdCoin.setText("");
                        mTvProportion.setVisibility(View.GONE);
                    } else if (TextUtils.isEmpty(s.toString().trim())) {
                        mTvProportion.setVisibility(View.GONE);

                    } else {
                        mTvProportion.setVisibility(View.VISIBLE);
                        // Below the minimum, a red warning is shown and serverChangeInt keeps its
                        // previous value.
                        if (Integer.parseInt(s.toString().trim()) < minCoin) {

                            mTvProportion.setText(ToolsUtils.textFount
                                    ("小于" + minCoin + "金币不可转账", "小于" + minCoin + "金币不可转账"
                                            , getResources().getColor(R.color.tvRedNoChange)));
                        } else {
                            if (coinTransferData != null) {
                                // The amount times the server's serviceCharge rate, for example
                                // 1200 * 0.01 = 12.0, which ToolsUtils.numberIntegerUp then turns
                                // into the int fee.
                                serverChangeDouble = Integer.parseInt(s.toString()) * coinTransferData.getServiceCharge();
                                serverChangeInt = ToolsUtils.numberIntegerUp(serverChangeDouble);

                                mTvProportion.setText(ToolsUtils.textFount
                                        ("手续费  " + serverChangeInt + "钻石", "手续费  " +
                                                serverChangeInt + "钻石", getResources().getColor(R.color.black_text)));
                            }
                        }
                    }
                } catch (Exception e) {
                    // Text that Integer.parseInt rejects ends up here, leaving the hint and the
                    // fee as they were.
                    e.printStackTrace();
                }

            }
        });
    }

    private void initFindView() {
        // One CheckDoubleClickListener serves every view here and passes its clicks to
        // onCheckDoubleClick.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mTvCoin = findViewById(R.id.tv_coin);
        mEdCoin = findViewById(R.id.ed_coin);
        mTvProportion = findViewById(R.id.tv_proportion);
        mTvSure = findViewById(R.id.bt_sure);
        mEdInviteCode = findViewById(R.id.ed_invite_code);
        mTvDes = findViewById(R.id.tv_des);
        mScrollView = findViewById(R.id.scroll_view);

        mSrNoEmptyView = findViewById(R.id.sr_no_emptyview);
        mLoadTv = (LoadIngTextView) findViewById(R.id.tv_load);
        mLoadTv.setBitmap(R.drawable.iv_load);
        // The loading animation shows and the content stays hidden until initData's reply switches
        // the views.
        mLoadTv.start();
        mScrollView.setVisibility(View.GONE);
        mLoadTv.setVisibility(View.VISIBLE);

        mSrNoEmptyView.setOnClickListener(listener);
        // The retry area and the network text are handled by id in onCheckDoubleClick.
        findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
        findViewById(R.id.tv_no_net_work).setOnClickListener(listener);

        mTvSure.setOnClickListener(listener);

    }

    @Override
    public void onCheckDoubleClick(View view) {
        try {
            // The confirm checks run in order, and the first one that fails shows its toast and
            // breaks, so later checks and the lookup never run.
            switch (view.getId()) {
                case R.id.bt_sure:
                    hideSoftInputFromWindow();
                    if (TextUtils.isEmpty(mEdInviteCode.getText().toString().trim())) {
                        NToast.shortToast(mContext, "请输入对方邀请码");
                        break;
                    }
                    if (TextUtils.isEmpty(mEdCoin.getText().toString().trim())) {
                        NToast.shortToast(mContext, "请输入转账数量");
                        break;
                    }
                    if (Integer.parseInt(mEdCoin.getText().toString().trim()) < minCoin) {
                        NToast.shortToast(mContext, "小于" + minCoin + "金币不可转账");
                        break;
                    }
                    // Codes of two characters or fewer are rejected without asking the server.
                    if (mEdInviteCode.getText().toString().length() <= 2) {
                        NToast.shortToast(mContext, "邀请码有误");
                        break;
                    }
                    // Compares against the signed-in user's own code, taken from SetData.
                    if (SetData.getUserInviCode().equals(mEdInviteCode.getText().toString())) {
                        NToast.shortToast(mContext, "转账对象不能为自己");
                        break;
                    }
                    if (Integer.parseInt(mEdCoin.getText().toString()) > Integer.parseInt(userCoin)) {
                        NToast.shortToast(mContext, "金币数量不足");
                        break;
                    }
                    // With no known diamond balance, the click stops without a message. A fee
                    // above the balance, such as a fee of 12 with 10 diamonds, opens the recharge
                    // dialog instead of the lookup.
                    if (userDiamond != null) {
                        if (serverChangeInt > Integer.parseInt(userDiamond)) {

                            showRemainingDialog(mContext, serverChangeInt, userDiamond);
                            break;
                        }
                    } else {
                        break;
                    }
                    // Starts the recipient lookup, whose callback dismisses this loading dialog
                    // and may open the confirm dialog.
                    userInfo(mEdInviteCode.getText().toString());
                    LoadDialog.show(mContext, "加载中");
                    break;
                // Retry: swaps the empty view for the loading view, then reloads.
                case R.id.ll_no_emptyview:
                    mSrNoEmptyView.setVisibility(View.GONE);
                    mLoadTv.setVisibility(View.VISIBLE);
                    initData();
                    break;
                case R.id.tv_no_net_work:
                    ToolsUtils.goSystemIntent(mContext);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void fClick(int id) {
        super.fClick(id);
        switch (id) {
            case R.id.tv_right:
                startActivity(TransferRecordActivity.class);
                break;
            default:
                break;
        }
    }

    //==================================dialog================
    /**
     * 手续费够
     ***/
    private void showTransferDialog(Context context, String userName, String coinNumber, int serverTransfer) {
        // Builds the confirm dialog from its own layout. The view references go into fields, and
        // any exception is only reported to analytics, so no dialog appears.
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            alertDialog = builder.create();
            View view = View.inflate(context, R.layout.transfer_sure_dialog, null);
            mTvUserName = view.findViewById(R.id.tv_user_name);
            mTvCoinNumber = view.findViewById(R.id.tv_coin_number);
            mTvTime = view.findViewById(R.id.tv_time);
            mTvTransferServer = view.findViewById(R.id.tv_transfer_server);
            mBtSureTransfer = view.findViewById(R.id.bt_sure_transfer);
            mRlclose = view.findViewById(R.id.rl_close);

            mTvUserName.setText(userName);
            mTvCoinNumber.setText(coinNumber + "金币");
            // The time shown is the moment the dialog opens, from DateUtil.getStringMinutes.
            mTvTime.setText(DateUtil.getStringMinutes());
            mTvTransferServer.setText(serverTransfer + "钻石");

            alertDialog.setView(view);
            alertDialog.setCanceledOnTouchOutside(false);            //点击外部不关闭dialog
            // A transparent window background lets the layout's own background show, without the
            // default dialog frame.
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();                          //为获取屏幕宽、高
            WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
            // The width is 80% of the screen: a 1080-pixel display gives 864. The window exists
            // only after show, which is why it is resized afterwards.
            p.width = (int) (d.getWidth() * 0.8);                       //宽度为屏幕80%
            alertDialog.getWindow().setAttributes(p);                   //设置生效

         /* 监听事件 */
            View.OnClickListener onClickListener = v -> {
                switch (v.getId()) {
                    case R.id.rl_close:
                        alertDialog.dismiss();
                        break;
                    case R.id.bt_sure_transfer:
                        // Both fields are read again when the button is clicked, and the loading
                        // dialog stays up until goTransfer's callback closes it.
                        LoadDialog.show(mContext, "加载中");
                        goTransfer(mEdInviteCode.getText().toString(), mEdCoin.getText().toString());
                        alertDialog.dismiss();
                        break;
                    default:
                        break;

                }
            };
            mBtSureTransfer.setOnClickListener(onClickListener);
            mRlclose.setOnClickListener(onClickListener);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    /**
     * 手续费不够
     **/
    private void showRemainingDialog(Context context, int serverTransfer, String diamondEnough) {
        // Tells the user that the fee is more than their diamond balance and offers a recharge,
        // with the same window setup as the confirm dialog.
        try {


            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            alertDialog = builder.create();
            View view = View.inflate(context, R.layout.transfer_server_no_enough_dialog, null);
            mTvTransferServerEnough = view.findViewById(R.id.tv_transfer_server_enough);
            mTvRemainingDiamondEnough = view.findViewById(R.id.tv_remaining_diamond_enough);
            mRlCloseEnough = view.findViewById(R.id.rl_close_enough);
            mBtRecharge = view.findViewById(R.id.bt_recharge);

            mTvTransferServerEnough.setText(serverTransfer + "钻石");
            // diamondEnough is the raw balance string, shown as it arrived from the server.
            mTvRemainingDiamondEnough.setText("钻石余额：" + diamondEnough + "钻石");


            alertDialog.setView(view);
            alertDialog.setCanceledOnTouchOutside(false);            //点击外部不关闭dialog
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            alertDialog.show();
            WindowManager m = getWindowManager();
            Display d = m.getDefaultDisplay();                          //为获取屏幕宽、高
            WindowManager.LayoutParams p = alertDialog.getWindow().getAttributes();
            p.width = (int) (d.getWidth() * 0.8);                       //宽度为屏幕80%
            alertDialog.getWindow().setAttributes(p);                   //设置生效

         /* 监听事件 */
            View.OnClickListener onClickListener = v -> {
                switch (v.getId()) {
                    case R.id.rl_close_enough:
                        alertDialog.dismiss();
                        break;
                    case R.id.bt_recharge:
                        // Opens the recharge screen and closes this dialog; the transfer is not
                        // started.
                        startActivity(ChangeMoneyActivity.class);
                        alertDialog.dismiss();
                        break;
                    default:
                        break;

                }
            };
            mBtRecharge.setOnClickListener(onClickListener);
            mRlCloseEnough.setOnClickListener(onClickListener);
        } catch (Exception e) {
            MobclickAgent.reportError(mContext, e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the bus subscription so that later "refreshView" events do not call initData on a
        // destroyed screen.
        if (!subscription.isUnsubscribed()) subscription.unsubscribe();
    }
}
