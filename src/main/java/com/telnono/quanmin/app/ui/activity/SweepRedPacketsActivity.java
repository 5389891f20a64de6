/*
 * Shows a group chat room for red packets. On open it reads the group bean from the intent, sets
 * the title and mute state, builds the views, asks the server to join the group for an IM token,
 * connects RongIMClient with it and loads the first page of history. Live messages arrive through
 * RxBus and are posted to the main thread: mute notifications switch the input area between the
 * text box and a muted label, and other messages are appended to msgs and shown by
 * SweepMsgAdapter. The send button sends typed text, or when the box is empty opens
 * SendRedPacketActivity, whose result is sent as a red packet message and then reported to the
 * server. Pull-to-refresh pages older history through hisMsg, and onDestroy logs out and asks the
 * server to leave the group.
 */
package com.telnono.quanmin.app.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.RedPacketMainBean;
import com.telnono.quanmin.app.server.bean.SendRedPacketBean;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.redpacket.SendRedPacketActivity;
import com.telnono.quanmin.app.ui.adapter.SweepMsgAdapter;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.MySwipeRefreshLayout;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.NetWorkUtils;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.SoftKeyBoardListener;
import com.telnono.quanmin.app.utils.message.RedPacketMessage;
import com.umeng.analytics.MobclickAgent;
import com.vanniktech.emoji.EmojiEditText;
import com.vanniktech.emoji.EmojiPopup;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.InformationNotificationMessage;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Subscription;
import rx.functions.Action1;

/**
 * 抢红包页面
 */

public class SweepRedPacketsActivity extends BaseActivity implements OnCheckDoubleClick {

    private LinearLayout mLlRootChat;//根布局
    private ListView mLvSweep;//列表展示
    private List<Message> msgs = new ArrayList<>();//展示的消息数据
    private MySwipeRefreshLayout mSwipeRefreshLayout;//下拉刷新获取历史消息
    private LinearLayout mLlSweepLeft;//左边按钮布局
    private EmojiEditText mSweepEditText;//输入框(设置了表情包)
    private TextView mTvSweepSend;//发送按钮
    private SweepMsgAdapter sweepMsgAdapter;//展示适配器
    /**
     * Clicking this layout does nothing except close the emoji popup when it is showing.
     */
    private LinearLayout mLlChatRp;
    private ImageView mIvSweepLeft;//修改左侧图标
    private TextView mTvBannedToPost;//禁言提示
    /**
     * Created while the activity is constructed on the main thread, so runnables posted from the
     * RxBus callback and from setAdapter run on the UI thread.
     */
    private Handler handler = new Handler();
    /**
     * Kept so onDestroy can end the RxBus subscription made in onCreate.
     */
    private Subscription subscription;
    /**
     * Read from the intent extra "bean". It supplies the group id, name, coin range and initial
     * block status, and is forwarded unchanged to SendRedPacketActivity.
     */
    private RedPacketMainBean.DataBean.GroupListBean groupListBean;
    /**
     * Raw, unfiltered copy of the latest history batch. The message id of its last element is the
     * anchor for the next pull-to-refresh page; when that batch was empty, refresh stops at once.
     */
    private List<Message> hisMsg;

    /**
     * Built once in setUpEmojiPopup against the root layout and the edit text; the click, back key
     * and destroy paths check it for null before use.
     */
    EmojiPopup emojiPopup;

    /**
     * Maintained by the list scroll listener. Live incoming messages scroll the list to the end
     * only while this is true, so a user reading older messages is not pulled down.
     */
    boolean isBottom = true;

    /**
     * Only 0 lets the left button toggle the emoji popup; each of the three set methods below
     * writes its own value.
     */
    private int banned = 0;//0.没有禁言,1.全员禁言,2.个人禁言

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sweep_red_packets);

        if (getIntent() != null) {
            // The group bean is the only extra this screen reads; its group id is used for every
            // server call and IM call that follows.
            groupListBean = ((RedPacketMainBean.DataBean.GroupListBean) getIntent().getSerializableExtra
                    ("bean"));
            // Example: name "A" with min 1 and max 10 gives the title "A(1-10金币)".
            setTitle(groupListBean.getGroupName() + "(" + groupListBean.getMinNum() + "-" + groupListBean.getMaxNum() + "" +
                    "金币)");
            // In the intent's status, "1" means whole-group mute and "0" clears it; any other
            // value leaves banned at 0 and the views as laid out.
            if (groupListBean.getBlockStatus().equals("1")) {//全员禁言
                setGroupBanned();
            } else if (groupListBean.getBlockStatus().equals("0")) {
                setRemoveBanned();
            }
        }

        // initView has to run before initConnectRong, because the join callbacks use
        // mSwipeRefreshLayout and the mute views.
        initView();

        initConnectRong();

        //监听消息
        subscription = RxBus.getDefault().toObservable(io.rong.imlib.model.Message.class)
                .subscribe(new Action1<io.rong.imlib.model.Message>() {
                    @Override
                    public void call(final io.rong.imlib.model.Message message) {
                        // The RxBus callback is not assumed to run on the main thread; posting to
                        // handler keeps list and view changes there.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    MessageContent messageContent = message.getContent();
                                    // Notification messages are control signals and are never
                                    // added to the list. Extra "1" mutes everyone and "3" lifts
                                    // that mute, while "2" and "4" apply only when the message
                                    // text equals the current user id.
                                    if (messageContent instanceof InformationNotificationMessage) {
                                        String extra = ((InformationNotificationMessage) messageContent).getExtra();
                                        String msg = ((InformationNotificationMessage) messageContent).getMessage();
                                        switch (extra) {
                                            case "1"://全员禁言
                                                setGroupBanned();
                                                break;
                                            case "2"://个人禁言
                                                if (msg != null && msg.equals(SetData.getUserID())) {
                                                    setGroupMemberBanned();
                                                }
                                                break;
                                            case "3"://取消全员禁言
                                                setRemoveBanned();
                                                break;
                                            case "4"://取消个人禁言
                                                if (msg != null && msg.equals(SetData.getUserID())) {
                                                    setRemoveBanned();
                                                }
                                                break;
                                        }
                                    } else {
                                        // Any other content is appended and the adapter refreshed;
                                        // the view jumps to the end only when isBottom is set.
                                        msgs.add(message);
                                        setAdapter();
                                        if (isBottom) {
                                            toBottom();
                                        }
                                    }
                                } catch (Exception e) {
                                    // Any exception, including one from a null extra reaching the
                                    // switch, is printed and the message is dropped.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
    }

    /**
     * 个人被禁言
     */
    private void setGroupMemberBanned() {
        // Hides the text box and shows the muted label with the personal-mute text; the packet
        // button stays usable.
        banned = 2;
        mTvBannedToPost.setText("你已被禁言，仅可以发包");
        this.mSweepEditText.setVisibility(View.GONE);
        mTvBannedToPost.setVisibility(View.VISIBLE);
    }

    /**
     * 取消禁言
     */
    private void setRemoveBanned() {
        // Brings back the text box and hides the label; the label keeps its last text for the next
        // time it is shown.
        banned = 0;
        this.mSweepEditText.setVisibility(View.VISIBLE);
        mTvBannedToPost.setVisibility(View.GONE);
    }

    /**
     * 群禁言
     */
    private void setGroupBanned() {
        // Same view change as the personal mute but with the whole-group text; banned = 1 also
        // blocks the emoji toggle.
        banned = 1;
        mTvBannedToPost.setText("全员禁言中，仅可以发包");
        this.mSweepEditText.setVisibility(View.GONE);
        mTvBannedToPost.setVisibility(View.VISIBLE);
    }

    /**
     * 连接融云服务器
     */
    private void initConnectRong() {
        // The join request carries only the group id; a successful result holds data.token and
        // data.blockStatus.
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupListBean.getGroupId());
        ServerControlNew sc = new ServerControlNew(1, TopAction
                .getMemberUrl() + "api/communication/group/goToGroup", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        //进群成功

                        //建立融云连接
                        JSONObject jsonObject = sr.bodyData.optJSONObject("data");
                        String rongToken = jsonObject.optString("token");
                        String blockStatus = jsonObject.optString("blockStatus");

                        // The token is stored through SetData before connecting.
                        SetData.setRongToken(rongToken);
                        Log.e("RongPC", "加群成功");
                        // Here blockStatus "1" marks the current user as personally muted, unlike
                        // the intent's status, where "1" means whole-group mute.
                        if (blockStatus.equals("1")) {
                            setGroupMemberBanned();
                        } else if (blockStatus.equals("0")) {
                            setRemoveBanned();
                        }
                        RongIMClient.connect(rongToken, new RongIMClient.ConnectCallback() {
                            @Override
                            public void onTokenIncorrect() {
                                Log.e("RongPC", "需要重新获取Token");
                                // An invalid token restarts the whole join, which asks the server
                                // for a fresh token before connecting again.
                                initConnectRong();
                            }

                            @Override
                            public void onSuccess(String s) {
                                Log.e("RongPC", "连接融云成功");

                                // -1 marks the first page; getHistoryMsg then scrolls to the end
                                // instead of keeping the reading position.
                                getHistoryMsg(-1);
                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {
                                Log.e("RongPC", "连接融云失败" + errorCode.getMessage() + errorCode.getValue());
                                // Only the error value 30015 triggers a rejoin; other connect
                                // errors are just logged.
                                if (errorCode.getValue() == 30015) {
                                    //链接融云失败,重新链接
                                    initConnectRong();
                                }
                            }
                        });
                    } else {
                        // A failed join stops the refresh spinner that initView starts.
                        mSwipeRefreshLayout.setRefreshing(false);
                        Log.e("RongPC", "获取Token失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Besides printing, the exception is reported to analytics with this activity
                    // as context.
                    MobclickAgent.reportError(mContext, e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 获取历史消息记录
     */
    private void getHistoryMsg(final int oldestMsgId) {
        // Asks for up to 15 group messages relative to oldestMsgId; each success prepends the
        // shown ones to msgs.
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.GROUP
                , groupListBean.getGroupId()
                , oldestMsgId
                , 15
                , new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                    @Override
                    public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                        // The spinner stops before any filtering, so it also stops when the batch
                        // is empty.
                        mSwipeRefreshLayout.setRefreshing(false);
                        // The unfiltered batch is kept so the next refresh anchors on its last
                        // message even if that message is filtered out below.
                        hisMsg = new ArrayList<>(messages);
                        List<io.rong.imlib.model.Message> localMsg = new ArrayList<>();
                        int i;
                        // Only plain text ("RC:TxtMsg") and red packet ("QT:RedEnvelopeMsg")
                        // messages are shown. Others are collected first and removed in a second
                        // loop, so the list is never changed while it is being indexed. Example:
                        // 15 returned with 3 notifications leaves 12.
                        for (i = 0; i < messages.size(); i++) {
                            if (!messages.get(i).getObjectName().equals("RC:TxtMsg") && !messages.get(i).getObjectName().equals("QT:RedEnvelopeMsg")) {
                                localMsg.add(messages.get(i));
                            }
                        }
                        for (i = 0; i < localMsg.size(); i++) {
                            messages.remove(localMsg.get(i));
                        }

                        // The count after filtering, captured before sorting, is used to restore
                        // the reading position.
                        final int size = messages.size();

                        Collections.sort(messages, new Comparator<io.rong.imlib.model.Message>() {
                            @Override
                            public int compare(io.rong.imlib.model.Message o1, io.rong.imlib.model.Message o2) {
                                // The order depends only on DateUtil.before, and equal times never
                                // compare as 0.
                                return (DateUtil.before(o1.getSentTime(), o2.getSentTime())) ? -1 : 1;
                            }
                        });

                        // Older messages go in at index 0, so the messages already shown keep
                        // their order after them.
                        msgs.addAll(0, messages);
                        setAdapter();
                        if (oldestMsgId == -1) {
                            toBottom();
                        } else {
                            //定位到新加载消息的最后一条
                            mLvSweep.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (sweepMsgAdapter != null && size > 0) {
                                        mLvSweep.setSelection(size - 1);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        // On failure only the spinner stops; msgs and hisMsg keep their values.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * The left icon shows a keyboard glyph while the popup is open and returns to the emoji glyph
     * when it closes.
     */
    private void setUpEmojiPopup() {
        emojiPopup = EmojiPopup.Builder.fromRootView(mLlRootChat)
                .setOnEmojiPopupShownListener(() -> mIvSweepLeft.setImageResource(R.drawable.iv_keybord))
                .setOnEmojiPopupDismissListener(() -> mIvSweepLeft.setImageResource(R.drawable.iv_emoji))
                .build(mSweepEditText);
    }

    @Override
    public void initView() {
        // One CheckDoubleClickListener is shared by the three clickable views and sends their
        // clicks to onCheckDoubleClick.
        CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
        mLlRootChat = (LinearLayout) findViewById(R.id.ll_root_chat);
        mLvSweep = (ListView) findViewById(R.id.lv_sweep);
        mSwipeRefreshLayout = (MySwipeRefreshLayout) findViewById(R.id.swipe_refresh_layout);
        mLlSweepLeft = (LinearLayout) findViewById(R.id.ll_sweep_left);
        mSweepEditText = (EmojiEditText) findViewById(R.id.sweep_edit_text);
        mTvSweepSend = (TextView) findViewById(R.id.tv_sweep_send);
        mLlChatRp = (LinearLayout) findViewById(R.id.ll_chat_rp);
        mIvSweepLeft = (ImageView) findViewById(R.id.iv_sweep_left);
        mTvBannedToPost = (TextView) findViewById(R.id.tv_banned_to_post);//群禁言,不能发送信息

        mTvSweepSend.setOnClickListener(listener);
        mLlSweepLeft.setOnClickListener(listener);
        mLlChatRp.setOnClickListener(listener);

        //创建弹出表情
        setUpEmojiPopup();

        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.tvRedNoChange));
        // The spinner starts once the layout is ready and stays on until the first history load or
        // a failed join stops it.
        mSwipeRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mSwipeRefreshLayout.setRefreshing(true);
                mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh pages older history only when the previous batch was non-empty;
                        // otherwise it just stops the spinner.
                        if (hisMsg != null && hisMsg.size() > 0) {
                            getHistoryMsg(hisMsg.get(hisMsg.size() - 1).getMessageId());
                        } else {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
            }
        });

        mSweepEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button label means send text when the trimmed input is non-empty and send
                // packet otherwise, matching the same check in onCheckDoubleClick.
                if (!TextUtils.isEmpty(s.toString().trim())) {
                    mTvSweepSend.setText("发送");
                } else {
                    mTvSweepSend.setText("发包");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Showing the soft keyboard scrolls to the end, so the newest messages stay visible above
        // it.
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                toBottom();
            }

            @Override
            public void keyBoardHide(int height) {

            }
        });

        mLvSweep.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                //当第一条展示是第一条消息,取到第0条消息,并判断于ListView位置
                if (firstVisibleItem == 0) {
                    // With the first item at the very top, isBottom is cleared. If the first item
                    // is visible but partly scrolled off, isBottom is left unchanged.
                    View firstVisibleItemView = mLvSweep.getChildAt(0);
                    if (firstVisibleItemView != null && firstVisibleItemView.getTop() == 0) {
                        //到顶了
                        isBottom = false;
                    }
                } else if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
                    //当最后一个消息展示在最后一个,并判断于ListView位置
                    View lastVisibleItemView = mLvSweep.getChildAt(mLvSweep.getChildCount() - 1);
                    // With the last item visible and its bottom flush with the list height,
                    // isBottom is set; any other position clears it.
                    if (lastVisibleItemView != null && lastVisibleItemView.getBottom() == mLvSweep.getHeight()) {
                        isBottom = true;
                    }
                } else {
                    isBottom = false;
                }
            }
        });
    }

    @Override
    public void onCheckDoubleClick(View v) {
        switch (v.getId()) {
            case R.id.ll_chat_rp:
                //关闭表情弹窗
                if (emojiPopup != null) {
                    if (emojiPopup.isShowing()) {
                        emojiPopup.dismiss();
                    }
                }
                break;
            // The emoji button works only when banned is 0; toggling the popup also scrolls to the
            // end.
            case R.id.ll_sweep_left:
                //表情
                if (banned == 0) {
                    //没有禁言
                    emojiPopup.toggle();
                    toBottom();
                }
                break;
            case R.id.tv_sweep_send:
                // Trimmed non-empty input is sent untrimmed. Otherwise the packet screen opens
                // with request code 1001, and its result comes back in onActivityResult.
                if (!TextUtils.isEmpty(mSweepEditText.getText().toString().trim())) {
                    //发送消息
                    sendTextMsg(mSweepEditText.getText().toString());
                } else {
                    //弹出发红包
                    if (groupListBean != null) {
                        Intent intent = new Intent(mContext, SendRedPacketActivity.class);
                        intent.putExtra("bean", groupListBean);
                        startActivityForResult(intent, 1001);
                    }
                }
                break;
        }

    }

    /**
     * 发送文字信息
     *
     * @param textMsg 文字内容
     */
    private void sendTextMsg(String textMsg) {
        // The loading dialog appears only when there is no network; both send callbacks dismiss
        // it.
        if(!NetWorkUtils.isNetworkConnected(SweepRedPacketsActivity.this)){
            LoadDialog.show(mContext);
        }
        TextMessage textMessage = TextMessage.obtain(textMsg);
        // The Message wrapper is used here to attach the local user's id, name and avatar to the
        // content; sendMessage receives textMessage itself.
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(groupListBean.getGroupId(),
                Conversation.ConversationType.GROUP, textMessage);
        message.getContent().setUserInfo(new UserInfo(SetData.getUserID(), SetData.getUserName(),
                Uri.parse(SetData.getHeadImg())));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP,
                groupListBean.getGroupId()
                , textMessage
                , null
                , null
                , new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }
                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        // On success the input is cleared and the message returned by the callback
                        // is appended and shown at the end.
                        mSweepEditText.setText("");
                        msgs.add(message);
                        setAdapter();
                        toBottom();
                        LoadDialog.dismiss(mContext);
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {
                        Log.e("RongPC", errorCode.toString());
                        // A failed send is handled like a success: the input is cleared and the
                        // message returned by the callback is appended.
                        mSweepEditText.setText("");
                        msgs.add(message);
                        setAdapter();
                        toBottom();
                        LoadDialog.dismiss(mContext);
                    }
                });
    }

    /**
     * 设置显示适配器
     */
    private void setAdapter() {
        // The first call posts adapter creation through handler, and later calls only notify.
        // Callers follow with toBottom, whose posted runnable checks the adapter for null.
        if (this.sweepMsgAdapter == null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // The adapter receives msgs, the fragment manager and the group id.
                    sweepMsgAdapter = new SweepMsgAdapter(mContext
                            , getFragmentManager()
                            , msgs
                            , groupListBean.getGroupId());
                    mLvSweep.setAdapter(sweepMsgAdapter);
                }
            });
        } else {
            this.sweepMsgAdapter.notifyDataSetChanged();
        }
    }

    private void toBottom() {
        // Posted to the list so the selection happens after pending UI work; when no adapter
        // exists yet, nothing happens.
        mLvSweep.post(new Runnable() {
            @Override
            public void run() {
                if (sweepMsgAdapter != null) {
                    mLvSweep.setSelection(sweepMsgAdapter.getCount() - 1);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Teardown order: close the popup, end the RxBus subscription, log the IM client out, then
        // ask the server to leave the group.
        super.onDestroy();
        if (emojiPopup != null) {
            emojiPopup.dismiss();
        }
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        RongIMClient.getInstance().logout();
        //群退出
        Map<String, Object> map = new HashMap<>();
        // The quit request uses the same group id as the join; its result is only logged, and
        // exceptions are reported.
        map.put("groupId", groupListBean.getGroupId());
        ServerControlNew sc = new ServerControlNew(1, TopAction
                .getMemberUrl() + "api/communication/group/quitGroup", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        Log.e("RongPC", "退群成功");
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 1001; the extras coin, rpNumber and
        // sendRedPacketBeanData come from SendRedPacketActivity.
        if (requestCode == 1001 && resultCode == 1001) {
            String coin = data.getStringExtra("coin");
            String rpNumber = data.getStringExtra("rpNumber");
            SendRedPacketBean.DataBean sendRedPacketBeanData = (SendRedPacketBean.DataBean) data.getSerializableExtra("sendRedPacketBeanData");
            //发送红包消息
            sendRedMsg(coin, rpNumber, sendRedPacketBeanData);
        }
    }

    /**
     * 发送红包
     *
     * @param coin                  金币
     * @param rpNumberd             红包数值
     * @param sendRedPacketBeanData 红包信息
     */
    private void sendRedMsg(String coin, String rpNumberd, SendRedPacketBean.DataBean sendRedPacketBeanData) {
        // Commas are removed, so "1,000" becomes "1000". The stripped value goes into the message,
        // while sendWinningNews receives the original rpNumberd.
        final String rpNumber = rpNumberd.replace(",", "");
        Gson gson = new Gson();
        // The robot list from the send result is serialized to JSON with Gson and carried inside
        // the packet message.
        RedPacketMessage redPacketMessage = RedPacketMessage.obtain(rpNumber, coin,
                "", sendRedPacketBeanData.getEnvelopeId(), "1", gson.toJson(sendRedPacketBeanData.getRobotList()));
        final io.rong.imlib.model.Message message = io.rong.imlib.model.Message.obtain(groupListBean.getGroupId(),
                Conversation.ConversationType.GROUP, redPacketMessage);
        // As in sendTextMsg, the local user's id, name and avatar are attached to the packet
        // content before it is sent.
        message.getContent().setUserInfo(new UserInfo(SetData.getUserID(), SetData.getUserName(),
                Uri.parse(SetData.getHeadImg())));
        RongIMClient.getInstance().sendMessage(Conversation.ConversationType.GROUP, groupListBean.getGroupId(),
                redPacketMessage, null, null, new IRongCallback.ISendMessageCallback() {
                    @Override
                    public void onAttached(io.rong.imlib.model.Message message) {

                    }

                    @Override
                    public void onSuccess(io.rong.imlib.model.Message message) {
                        // The packet is shown and reported only after a successful send; onError
                        // does nothing, so a failed packet message is neither shown nor reported.
                        msgs.add(message);
                        setAdapter();
                        sendWinningNews(coin, rpNumberd, sendRedPacketBeanData.getEnvelopeId(), groupListBean.getGroupId());

                        toBottom();
                    }

                    @Override
                    public void onError(io.rong.imlib.model.Message message, RongIMClient.ErrorCode errorCode) {

                    }
                });
    }

    /**
     * 提交已发红包的信息到服务器
     *
     * @param coin       金币
     * @param rpNumberd  红包数值
     * @param envelopeId 服务器返回的红包ID
     * @param groupId    房间ID
     */
    private void sendWinningNews(String coin, String rpNumberd, String envelopeId, String groupId) {
        // Posts the group id, the number exactly as passed in (commas included), the coin and the
        // envelope id.
        final Map<String, Object> map = new HashMap<>();
        map.put("groupId", groupId);
        map.put("number", rpNumberd);
        map.put("coin", coin);
        map.put("envelopeId", envelopeId);
        ServerControlNew sc = new ServerControlNew(1, TopAction
                .getMemberUrl() + "api/communication/envelopes/postMessage", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // A successful response triggers no action; only exceptions are printed and
                    // reported.
                    if (sr.isContinue) {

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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the emoji popup is showing, any key only closes it and the event is consumed;
        // otherwise the default handling applies.
        boolean b;
        if (emojiPopup != null && emojiPopup.isShowing()) {
            emojiPopup.dismiss();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }
}
