/*
 * Static helpers that send the app's follow, favourite, read-history, reading-reward,
 * share-reward, invitation-code and city-list requests, then update local DAO tables, views and
 * alerts from the server's answer. Each request method builds a ServerControl or ServerControlNew
 * with its parameters, assigns serverListener, and only then calls startVolley. All follow-up work
 * happens inside serverFinish and is gated on sr.isContinue. Local rows are written or removed
 * only in that success branch, and other screens are told to refresh through RxBus string events
 * such as "getUserInfo" and "checkAttention". The sync methods share the static beanToJson field,
 * and every sharing path first checks login state and app channel before any share dialog opens.
 */
package com.telnono.quanmin.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocationClientOption;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.db.Attention;
import com.telnono.quanmin.app.db.AttentionDao;
import com.telnono.quanmin.app.db.BrowsingHistoryDao;
import com.telnono.quanmin.app.db.ChannelDao;
import com.telnono.quanmin.app.db.CityLocation;
import com.telnono.quanmin.app.db.CityLocationDao;
import com.telnono.quanmin.app.db.Collect;
import com.telnono.quanmin.app.db.CollectDao;
import com.telnono.quanmin.app.db.CommentLikeDao;
import com.telnono.quanmin.app.db.DBManager;
import com.telnono.quanmin.app.db.ReadHistory;
import com.telnono.quanmin.app.db.ReadHistoryDao;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.CityBean;
import com.telnono.quanmin.app.server.bean.DelCollectHistory;
import com.telnono.quanmin.app.server.bean.HomeDialogBean;
import com.telnono.quanmin.app.server.bean.ShareBean;
import com.telnono.quanmin.app.server.bean.TitleBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerControlNew;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.activity.HomeActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.ui.widget.alert.CoinAlert;
import com.telnono.quanmin.app.ui.widget.alert.GoldAlert;
import com.telnono.quanmin.app.ui.widget.alert.RemindAlert;
import com.telnono.quanmin.app.ui.widget.dialog.AdReadAwardFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.ShareFragmentDialog;
import com.telnono.quanmin.app.ui.widget.dialog.ShareLoginFragmentDialog;
import com.telnono.quanmin.app.utils.DateUtil;
import com.telnono.quanmin.app.utils.JsonMananger;
import com.telnono.quanmin.app.utils.SetData;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class FunctionManage {
    /**
     * Scratch holder for the JSON payload in syncAttention, syncCollect and syncHistory. Each of
     * them overwrites it and reads it straight back while building its own request, so no value
     * carries from one sync to the next.
     */
    private static String beanToJson;
    private static LocationManager locationManager;
    private static JSONObject jsonObject;
    private static double latitude = 0.0d;//纬度
    private static double longitude = 0.0d;//经度
    /**
     * getCity and GetCityTask receive their own locationCity argument, and that argument shadows
     * this field inside them, so they never read this field.
     */
    private static String locationCity;
    private static String adminArea;
    private static String latLongString;

    /**
     * AMapLocationClientOption 的创建默认参数信息
     */
    public static AMapLocationClientOption getDefaultOption() {
        // A new option object is built on every call, so callers can change it without touching
        // other clients. It asks for a single high-accuracy fix with address data and a 30 s HTTP
        // timeout. The protocol setter is static on AMapLocationClientOption, so it applies to
        // every option in the process, not only to mOption.
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        //设置定位模式
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mOption.setInterval(2000);
        //设置定位超时时间
        mOption.setHttpTimeOut(30000);
        //设置是否获取地址
        mOption.setNeedAddress(true);
        //设置是否只定位一次
        mOption.setOnceLocation(true);
        //设置是否扫描WIFI
        mOption.setWifiScan(true);
        //设置是否GPS优先
        mOption.setGpsFirst(false);
        //设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        //设置是否开启缓存
        mOption.setLocationCacheEnable(true);

        mOption.setOnceLocationLatest(false);
        mOption.setSensorEnable(false);
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return mOption;
    }

    /**
     * 关注
     */
    public static void isAttention(final Context mContext, final TitleBean mBean, final String nowTime, final TextView mArticleDetailAttention, final AttentionDao attentionDao) {
        // The server receives a JSON array with exactly one Attention row for this media.
        // mBean.getHeadimg() must hold at least one entry: get(0) runs here and again in the
        // listener, so an empty list throws before any request is sent.
        List<Attention> attentions = new ArrayList<>();
        attentions.add(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
        // Parameters go as a flat key/value array, here the "medias" key followed by the
        // serialized list.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Follow/post", new Object[]{"medias",JsonMananger.beanToJson(attentions)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The local row reuses the caller's nowTime, the same value sent to the
                        // server. cancelAttention later reads that stored time and sends it as
                        // followTime, so the two must match.
                        attentionDao.insertOrReplace(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
                        mArticleDetailAttention.setText("已关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
                        NToast.shortToast(mContext, "关注成功");
                    } else {
                        NToast.shortToast(mContext, "关注失败");
                    }
                    // The load dialog is dismissed on both success and failure, but not if an
                    // exception is thrown earlier in the try block.
                    LoadDialog.dismiss(mContext);
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 关注
     */
    public static void isAttention(final Context mContext, final TitleBean mBean, final String nowTime, final TextView mArticleDetailAttention, final TextView mTvHpAttention1, final AttentionDao attentionDao) {
        // Same request as the single-view overload. On success it restyles both follow buttons
        // and, whatever the outcome, posts "checkAttention" so other listeners can re-read the
        // follow state.
        List<Attention> attentions = new ArrayList<>();
        attentions.add(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Follow/post", new Object[]{"medias",JsonMananger.beanToJson(attentions)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        attentionDao.insertOrReplace(new Attention(mBean.getMediaId(), SetData.getUserID(), mBean.getHeadimg().get(0), mBean.getAlias(), nowTime));
                        mArticleDetailAttention.setText("已关注");
                        mArticleDetailAttention.setTextColor(Color.parseColor("#676767"));
                        mArticleDetailAttention.setBackgroundResource(R.drawable.stroke_gray);
                        mTvHpAttention1.setText("已关注");
                        mTvHpAttention1.setTextColor(Color.parseColor("#676767"));
                        mTvHpAttention1.setBackgroundResource(R.drawable.stroke_gray);
                        NToast.shortToast(mContext, "关注成功");
                    } else {
                        NToast.shortToast(mContext, "关注失败");
                    }
                    LoadDialog.dismiss(mContext);
                    // Posted after the dismiss and outside the success branch, so subscribers hear
                    // about failed attempts too.
                    RxBus.getDefault().post("checkAttention");
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 取消关注
     */
    public static void cancelAttention(final Context mContext, final TitleBean mBean, final TextView mArticleDetailAttention, final AttentionDao attentionDao) {
        // The local table is the only source of the follow time, keyed by media id.
        Attention attention = attentionDao.load(mBean.getMediaId());
        // With no local row, or a row without a time, the method does nothing: no request, no
        // toast, and the load dialog is not dismissed here.
        if (attention != null && attention.getTime() != null) {
            // The stored follow time identifies the follow to remove on the server. It is the
            // nowTime written by isAttention or the time that came back from syncAttention.
            ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Follow/put", new Object[]{"followTime",attention.getTime()});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            // The local row is deleted only after the server confirms, so a failed
                            // request leaves the button and the table in the followed state.
                            attentionDao.deleteByKey(mBean.getMediaId());
                            mArticleDetailAttention.setText("关注");
                            mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
                            mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
                            NToast.shortToast(mContext, "取消关注");
                        } else {
                            NToast.shortToast(mContext, "取消关注失败");
                        }
                        LoadDialog.dismiss(mContext);
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * 取消关注
     */
    public static void cancelAttention(final Context mContext, final TitleBean mBean, final TextView mArticleDetailAttention, final TextView mTvHpAttention1, final AttentionDao attentionDao) {
        // Two-view version of cancelAttention. It uses the same guard, and on success it restyles
        // both buttons back to the unfollowed look.
        Attention attention = attentionDao.load(mBean.getMediaId());
        if (attention != null && attention.getTime() != null) {
            ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Follow/put", new Object[]{"followTime",attention.getTime()});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            attentionDao.deleteByKey(mBean.getMediaId());
                            mArticleDetailAttention.setText("关注");
                            mArticleDetailAttention.setTextColor(Color.parseColor("#ffffff"));
                            mArticleDetailAttention.setBackgroundResource(R.drawable.roll_wd_red);
                            mTvHpAttention1.setText("关注");
                            mTvHpAttention1.setTextColor(Color.parseColor("#ffffff"));
                            mTvHpAttention1.setBackgroundResource(R.drawable.roll_wd_red);
                            NToast.shortToast(mContext, "取消关注");
                        } else {
                            NToast.shortToast(mContext, "取消关注失败");
                        }
                        LoadDialog.dismiss(mContext);
                        // Posted for both success and failure, after the dismiss, matching the
                        // follow overload.
                        RxBus.getDefault().post("checkAttention");
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
        }
    }

    //把本地的关注上传到服务器，并且服务器把其它客户端的关注加过来，即同步关注
    private static void syncAttention(final Context mContext, final AttentionDao attentionDao) {
        // Every local follow row is uploaded. The server answers with the merged list, which
        // becomes the new local table.
        List<Attention> attentions = attentionDao.loadAll();
        if (attentions.size() == 0) {
            // An empty table is sent as an empty string rather than as a serialized empty list.
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(attentions);
        }

        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Follow/syncFollow", new Object[]{"medias",beanToJson});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        List<Attention> attentions;
                        // With no "data" array the local table is left exactly as it was.
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        if (jsonArray != null) {
                            attentions = JSON.parseArray(jsonArray.toString(), Attention.class);
                            // The old table is wiped before the server list is written, so the
                            // server's list fully replaces local state. Rows that exist only
                            // locally and are missing from the answer are dropped.
                            attentionDao.deleteAll();

                            for (int i = 0; i < attentions.size(); i++) {
                                // Rows without a media id are skipped, since that id is the table
                                // key used by load and deleteByKey.
                                if (attentions.get(i).getMediaId() != null) {
                                    attentionDao.insertOrReplace(attentions.get(i));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 添加收藏
     */
    public static void isCollect(final Context mContext, final TitleBean mBean, final ImageView mIvImgCollect, final CollectDao collectDao, final String strType, String request_id) {
        // A null request id is sent as an empty string so the parameter is always present.
        if (request_id == null) {
            request_id = "";
        }
        // The time is read once, so the request payload and the local row written on success carry
        // the same value.
        String nowTime = DateUtil.getNowTime();
        List<Collect> articleBeans = new ArrayList<>();
        articleBeans.add(new Collect(mBean.getArticleId(), SetData.getUserID(), nowTime,mBean));

        // The payload is a one-element list of Collect rows that wraps the whole TitleBean, plus
        // the request id.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Collect/post", new Object[]{"article", JsonMananger.beanToJson(articleBeans),"request_id",request_id});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // "img" selects the yellow filled icon; any other value, null included,
                        // selects the red one.
                        if (strType != null && strType.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        }
                        // The local favourite row is written only after the server accepts, keyed
                        // by article id.
                        collectDao.insertOrReplace(new Collect(mBean.getArticleId(), SetData.getUserID(), nowTime, mBean));
                        RemindAlert.show(mContext, "收藏成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 添加收藏
     */
    public static void isCollected(final Context mContext, final TitleBean mBean, final ImageView mIvImgCollect, final CollectDao collectDao, final String strType, String request_id) {
        // Same flow as isCollect, but it goes through ServerControlNew with a map and sends only
        // the article id and request id, not the serialized article. On success only the icon and
        // the alert change; collectDao is not written in this method.
        if (request_id == null) {
            request_id = "";
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("articleId", mBean.getArticleId());
        map.put("request_id", request_id);
        // This endpoint path carries an "api/" prefix, unlike the ServerControl calls in this
        // class.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Collect/post", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // On failure nothing visible happens: no alert and no icon change.
                    if (sr.isContinue) {
                        if (strType != null && strType.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_yellow);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_red);
                        }
                        RemindAlert.show(mContext, "收藏成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 取消收藏
     */
    public static void deleteCollect(final Context mContext, final TitleBean mBean, final ImageView mIvImgCollect, final CollectDao collectDao, String collectTime, final  String str) {
        // The server identifies favourites by their collect time, so one time value is wrapped in
        // a list to match the batch parameter of deleteSelectCollect.
        List<String> time = new ArrayList<String>();
        time.add(collectTime);
        // The list object itself is passed, not a JSON string as in deleteHistory; ServerControl
        // decides how it is encoded.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Collect/put", new Object[]{"collectIds",time});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // "img" restores the white outline icon; anything else restores the
                        // default one. These pair with the yellow and red filled icons set when
                        // adding.
                        if (str != null && str.equals("img")) {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect_white);
                        } else {
                            mIvImgCollect.setBackgroundResource(R.drawable.iv_collect);
                        }
                        // The local row is removed by article id, not by the time sent to the
                        // server, so the bean must be the same article whose collectTime was
                        // passed.
                        collectDao.deleteByKey(mBean.getArticleId());
                        RemindAlert.show(mContext, "取消收藏");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 删除选中的收藏
     */
    public static void deleteSelectCollect(final Context mContext,final List<DelCollectHistory> delCollectHistories) {
        // Collect times are gathered in list order as the server-side ids. An empty list still
        // sends a request with an empty id list.
        List<String> time = new ArrayList<String>();
        for (int i = 0; i < delCollectHistories.size(); i++) {
            time.add(delCollectHistories.get(i).getTime());
        }

        // Same endpoint and parameter as deleteCollect, so removing one favourite and removing
        // many share one server path.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Collect/put", new Object[]{"collectIds",time});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    // Every local row in the list is deleted only after the server confirms,
                    // and the success toast is shown the same way.
                    if (sr.isContinue) {
                    // The DAO is fetched inside the callback rather than passed in. Each entry
                    // needs a non-null bean, or the loop throws part-way and the rest of the rows
                    // stay.
                    CollectDao  collectDao = DBManager.getInstance(mContext).
                            getDaoSession().getCollectDao();
                    for(int i=0;i<delCollectHistories.size();i++){
                        collectDao.deleteByKey(delCollectHistories.get(i).getBean().getArticleId());
                    }
                    NToast.shortToast(mContext, "删除成功");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * Same upload-then-replace flow as syncAttention, for favourites. The server is asked for page
     * 1 with at most 50 rows, so only that first page replaces the local table.
     */
    private static void syncCollect(final Context mContext, final CollectDao collectDao) {
        List<Collect> collects = collectDao.loadAll();
        if (collects.size() == 0) {
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(collects);
        }
        // An empty local table goes up as an empty string, the same as in the other sync methods.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Collect/syncCollect", new Object[]{"articles",beanToJson,"page",1,"pageSize",50});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        List<Collect> collects = new ArrayList<>();
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        // No "data" array leaves the local favourites untouched.
                        if (jsonArray != null) {
                            collects = JSON.parseArray(jsonArray.toString(), Collect.class);
                            // The local table is wiped and rebuilt from the server page. Example:
                            // 80 local favourites that the server merges and returns as its first
                            // 50 leave exactly those 50 locally.
                            collectDao.deleteAll();
                            for (int i = 0; i < collects.size(); i++) {
                                // Rows without an article id are skipped because that id is the
                                // table key.
                                if (collects.get(i).getArticleId() != null) {
                                    collectDao.insertOrReplace(collects.get(i));
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 添加阅读历史
     */
    public static void addHistory(final String newsId, final String nowTime, String request_id) {
        // Sends one read-history entry to the server. Nothing is stored locally, and nowTime is
        // not part of the request.
        try {
            // Empty or null ids return without a request; TextUtils.isEmpty already covers null.
            if (newsId != null && !TextUtils.isEmpty(newsId) ) {
                if (request_id == null) {
                    request_id = "";
                }
                Map<String, Object> map = new HashMap<String, Object>();
                map.put("articleId", newsId);
                map.put("request_id",request_id);
                // Uses ServerControlNew with the "api/" path, like isCollected.
                ServerControlNew sc = new ServerControlNew(1, TopAction.getMemberUrl() + "api/Readhistory/post", map);
                sc.serverListener = new ServerControlNew.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        // The success branch is empty, so the reply does not change any local
                        // state. Exceptions thrown while building the request are only printed,
                        // not reported to analytics.
                        if (sr.isContinue) {

                        }

                    }
                };
                sc.startVolley();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除历史记录
     */
    public static void deleteHistory(final Context mContext,final List<String> delCollectHistories) {
        // The list of history times is serialized to a JSON string before sending, unlike the
        // collect deletes, which pass the list object.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Readhistory/put", new Object[]{"historyTimes",JsonMananger.beanToJson(delCollectHistories)});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Only a toast is shown on success; no local table is changed, so callers must
                // update their own lists.
                if (sr.isContinue) {
                    NToast.shortToast(mContext, "删除成功");

                }
            }
        };
        sc.startVolley();
    }

    //把本地阅读历史上传到服务器，成功后清空本地阅读历史
    private static void syncHistory(final Context mContext, final ReadHistoryDao readHistoryDao) {
        // Uploads all local read-history rows. When the server answers with a "data" array, the
        // local table is cleared.
        List<ReadHistory> readHistories = readHistoryDao.loadAll();
        if (readHistories.size() == 0) {
            beanToJson = "";
        } else {
            beanToJson = JsonMananger.beanToJson(readHistories);
        }
        // The empty-table case sends an empty string, matching the other sync methods.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "Readhistory/syncHistory", new Object[]{"historys",beanToJson});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        List<ReadHistory> readHistories;
                        JSONArray jsonArray = sr.bodyData.optJSONArray("data");
                        // The parsed list is not written anywhere. A present "data" array is just
                        // the signal to clear the local rows.
                        if (jsonArray != null) {
                            readHistories = JSON.parseArray(jsonArray.toString(), ReadHistory.class);
                            // All local read history is removed, even when the returned array is
                            // empty; when "data" is absent, nothing is removed.
                            readHistoryDao.deleteAll();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 已登录或渠道为"0"时添加阅读金币
     */
    public static void getBoolean(final Context mContext, final FragmentManager fragmentManager, String newsId, String sort) {
        // The "isShowAward" flag is read here, but the reward decision below depends only on login
        // state and channel.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("showReadAward", Context.MODE_PRIVATE); //私有数据
        boolean isShowAward = sharedPreferences.getBoolean("isShowAward", true);
        // The channel is checked only when the user id is empty. Example: logged out on channel
        // "0" still calls addGold, but addGold skips its reward request on channel "0", so only
        // the analytics event is sent.
        if (!TextUtils.isEmpty(SetData.getUserID())  || SetData.getAppChannel() .equals("0")) {
            addGold(mContext, newsId, sort);
        }
    }

    /**
     * 分享弹框
     */
    public static void getShareDialog(final Context mContext, final FragmentManager fragmentManager, final TitleBean mBean, final String tid, final String sort, final String quoTa, String requestId) {
        // The "isShowShare" preference defaults to true, so a logged-out user sees the login
        // prompt until something stores false.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE); //私有数据
        boolean isShowAward = sharedPreferences.getBoolean("isShowShare", true);
        // The prompt path needs both no user id and a channel other than "0"; a logged-in user or
        // channel "0" goes straight to the share dialog.
        if (TextUtils.isEmpty(SetData.getUserID())   && !SetData.getAppChannel() .equals("0") ) {

            // When the prompt is shown, the share dialog is not opened in this call.
            if (isShowAward) {
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");

            } else {
                getShareUrl(fragmentManager, mBean, tid, sort, quoTa, requestId);

            }
        } else {
            // Same call as the prompt-skipped branch, so both paths open an identical share
            // dialog.
            getShareUrl(fragmentManager, mBean, tid, sort, quoTa, requestId);
        }
    }

    /**
     * 分享弹框
     */
    public static void getShareDialog(final Context mContext, final FragmentManager fragmentManager, final TitleBean mBean, final int tide, final String jumpUrl, final String jumpSrc, final String jumpTitle, final String quoTa, String articleType) {
        // Same gate as the other getShareDialog overload, but it hands the int id and jump fields
        // to the "hs" flavour of getShareUrl.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE); //私有数据
        boolean isShowAward = sharedPreferences.getBoolean("isShowShare", true);
        if (TextUtils.isEmpty(SetData.getUserID())   && !SetData.getAppChannel() .equals("0") ) {

            if (isShowAward) {
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");

            } else {
                // Both non-prompt branches pass the same arguments through unchanged.
                getShareUrl(fragmentManager, mBean, tide, jumpUrl, jumpSrc,jumpTitle, quoTa, articleType);

            }
        } else {
            getShareUrl(fragmentManager, mBean, tide, jumpUrl, jumpSrc,jumpTitle, quoTa, articleType);
        }
    }

    /**
     * 单个平台分享
     */
    public static void getShareOne(final SHARE_MEDIA share_media, final Context mContext, final FragmentManager fragmentManager, final TitleBean mBean, final String type, final String sharePlat, final String sort, String requestId) {
        // Shares straight to a single platform instead of opening the share sheet, behind the same
        // login and channel gate as getShareDialog.
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE); //私有数据
        boolean isShowAward = sharedPreferences.getBoolean("isShowShare", true);

        // The login prompt appears only for a logged-out user on a channel other than "0" whose
        // "isShowShare" flag is still true.
        if (TextUtils.isEmpty(SetData.getUserID()) && !SetData.getAppChannel() .equals("0") ) {
            if (isShowAward) {
                // Along with the prompt, "hideReadAward" is posted so a reading-reward view can
                // hide while the login dialog is up.
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");
                { RxBus.getDefault().post("hideReadAward"); }
            } else {
                // mContext must be an Activity: the cast throws ClassCastException for any other
                // Context.
                ShareFragmentDialog.shareOne(share_media, (Activity) mContext, mBean, type, sharePlat, sort,requestId);
            }
        } else {
            ShareFragmentDialog.shareOne(share_media, (Activity) mContext, mBean, type, sharePlat, sort,requestId);
        }
    }

    /**
     * 单个平台分享
     */
    public static void getShareOne(final SHARE_MEDIA share_media, final Context mContext, final FragmentManager fragmentManager, final TitleBean mBean, final int tid, final  String jumpUrl, final String jumpSrc, final String jumpTitle, String articleType) {
        // The int id is turned into a string once for shareWeb. Both share branches cast mContext
        // to Activity and need a non-empty image list, since get(0) is read.
        String tide = String.valueOf(tid);
        SharedPreferences sharedPreferences = mContext.getSharedPreferences("showShareDialog", Context.MODE_PRIVATE); //私有数据
        boolean isShowAward = sharedPreferences.getBoolean("isShowShare", true);
        if (TextUtils.isEmpty(SetData.getUserID())   && !SetData.getAppChannel() .equals("0"))  {
            if (isShowAward) {
                ShareLoginFragmentDialog.newInstance().show(fragmentManager, "showShareDialog");
                {RxBus.getDefault().post("hideReadAward");}
            } else {
                // The share uses the article content as its description, while getShareUrl uses
                // getNews_des.
                ShareFragmentDialog.shareWeb(share_media, (Activity) mContext, mBean.getArticleId(), mBean.getTitle(), mBean.getContent(), mBean.getImgsrc().get(0), tide, jumpUrl, jumpSrc, jumpTitle, articleType);
            }
        } else {
            ShareFragmentDialog.shareWeb(share_media, (Activity) mContext, mBean.getArticleId(), mBean.getTitle(), mBean.getContent(), mBean.getImgsrc().get(0), tide,jumpUrl, jumpSrc, jumpTitle, articleType);
        }
    }

    /**
     * 统计朋友圈，空间，新浪等分享
     */
    public static void sharePlat(final Context mContext, final String sharePlat) {
        // Builds the "ShareNews" event: "plat" is always set, and "uid" is added only when a user
        // id is present.
        Map<String, String> wxFriendsMap = new HashMap<>();
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            wxFriendsMap.put("plat", sharePlat);
            wxFriendsMap.put("uid", SetData.getUserID());
        } else {
            wxFriendsMap.put("plat", sharePlat);
        }
        // The event name is the only difference from highSharePlat, so the two counters stay
        // separate.
        MobclickAgent.onEvent(mContext, "ShareNews", wxFriendsMap);
    }

    /**
     * 统计高价值文章分享
     */
    public static void highSharePlat(final Context mContext, final String sharePlat) {
        // Same payload rules as sharePlat, recorded under "High_Articles".
        Map<String, String> wxFriendsMap = new HashMap<>();
        if (!TextUtils.isEmpty(SetData.getUserID())) {
            wxFriendsMap.put("plat", sharePlat);
            wxFriendsMap.put("uid", SetData.getUserID());
        } else {
            wxFriendsMap.put("plat", sharePlat);
        }
        MobclickAgent.onEvent(mContext, "High_Articles", wxFriendsMap);
    }

    /**
     * 统计阅读完成并添加阅读文章金币
     */
    public static void addGold(final Context mContext, final String newsId, String sort) {
        // sort must not be null, because a switch on a null String throws NullPointerException.
        // "1", "2" and "3" log a read-complete event tagged by content type; any other value logs
        // nothing but still reaches the reward request.
        switch (sort) {
            case "1":
                Map<String, String> newsMap = new HashMap<>();
                newsMap.put("type", "文章");
                newsMap.put("newsId", newsId);
                MobclickAgent.onEvent(mContext, "news_read_complete", newsMap);

                break;
            case "2":
                Map<String, String> videoMap = new HashMap<>();
                videoMap.put("type", "视频");
                videoMap.put("newsId", newsId);
                MobclickAgent.onEvent(mContext, "news_read_complete", videoMap);
                break;
            case "3":
                Map<String, String> imageMap = new HashMap<>();
                imageMap.put("type", "图片");
                imageMap.put("newsId", newsId);
                MobclickAgent.onEvent(mContext, "news_read_complete", imageMap);
                break;
        }
        // The reward request needs a news id and a channel other than "0"; otherwise only the
        // analytics event above is recorded.
        if (newsId != null   && !SetData.getAppChannel() .equals("0") ) {
            // This reward endpoint differs from the one in addAdDialog and getCoinNum, though the
            // three calls send the same parameters, with tid fixed at "2".
            ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Readsec/ReadSec", new Object[]{"tid","2","wzId",newsId,"sort",sort});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject data = sr.bodyData.optJSONObject("data");
                            if (data != null) {
                                String cash = data.optString("cash");
                                // An empty or absent "cash" value shows nothing. Example: cash
                                // "10" shows "+10金币", then posts "getUserInfo" so the balance
                                // refreshes.
                                if (!TextUtils.isEmpty(cash)) {
                                    //读取金币成功显示
                                    new GoldAlert().show("+" + cash + "金币");
                                    //刷新用户信息，以显示金币的总数
                                    RxBus.getDefault().post("getUserInfo");

                                    // "circle" is posted only on a granted reward, after
                                    // "getUserInfo".
                                    RxBus.getDefault().post("circle");
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
        }
    }

    /**
     * 弹出阅读奖励弹框
     */
    public static void addAdDialog(final FragmentManager fragmentManager, final Context mContext, final String newsId, String sort) {
        // Same guard and parameters as addGold, but the granted amount is shown in a dialog
        // fragment instead of a floating alert.
        if (newsId != null   && !SetData.getAppChannel() .equals("0") ) {
            // Unlike addGold, nothing is logged to analytics and no RxBus refresh is posted.
            ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Read/Read", new Object[]{"tid","2","wzId",newsId,"sort",sort});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject data = sr.bodyData.optJSONObject("data");
                            if (data != null) {
                                String cash = data.optString("cash");
                                if (!TextUtils.isEmpty(cash)) {
                                    // The tag "showAdDialog" identifies this dialog in the
                                    // fragment manager; the dialog receives the raw cash string.
                                    AdReadAwardFragmentDialog.newInstance(cash).show(fragmentManager, "showAdDialog");

                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
        }

    }

    /**
     * 阅读金币验证提示
     */
    private static void getCoinNum(final Context mContext, final String newsId, String sort) {
        // Same guard and parameters as addGold, against the verification endpoint, and the amount
        // is shown through CoinAlert.
        if (newsId != null   && !SetData.getAppChannel() .equals("0") ) {
            // Only "tid", "wzId" and "sort" are sent; the user is not named in the parameters.
            ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Read/ReadVerification", new Object[]{"tid","2","wzId",newsId,"sort",sort});
            sc.serverListener = new ServerControl.ServerListener() {
                @Override
                public void serverFinish(ServerResult sr) {
                    try {
                        if (sr.isContinue) {
                            JSONObject data = sr.bodyData.optJSONObject("data");
                            if (data != null) {
                                String cash = data.optString("cash");
                                if (!TextUtils.isEmpty(cash)) {
                                    // The CoinAlert is built with the caller's context, unlike
                                    // GoldAlert, which is created without one.
                                    new CoinAlert(mContext).show("+" + cash + "金币");
                                }
                            }

                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                }
            };
            sc.startVolley();
    }

    }

    /**
     * 获取分享URL
     */
    private static void getShareUrl(final FragmentManager fragmentManager, TitleBean mBean, int tide, String jumpUrl, String jumpSrc,String jumpTitle,String quoTa, String articleType) {
        // Opens the share sheet in "hs" mode with the jump fields. An empty image list or any
        // other exception is printed and no dialog is shown.
        try {
            ShareFragmentDialog.newInstance(mBean.getArticleId(), mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), "hs", tide, jumpUrl,jumpSrc, jumpTitle,quoTa,articleType) .show(fragmentManager, "share");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享URL
     */
    private static void getShareUrl(final FragmentManager fragmentManager, TitleBean mBean, String tid, String sort, String quoTa, String requestID) {
        // Opens the share sheet in "web" mode with "short" and the request id. A failure is only
        // printed, so the user sees nothing.
        try {
            ShareFragmentDialog.newInstance(mBean.getArticleId(), mBean.getTitle(), mBean.getNews_des(), mBean.getImgsrc().get(0), "web", tid, sort, "short",quoTa, requestID)
                    .show(fragmentManager, "share");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取分享URL
     * @param shareBean
     */
    public static void getShareUrl(Context mContext, FragmentManager fragmentManager, ShareBean shareBean,String type,int shareTid) {
        // A null ShareBean shows a toast instead of a dialog.
        if(shareBean!=null){
            ShareFragmentDialog  dialogs;
            // type must be non-null here. Both branches build the dialog the same way, with an
            // empty article id and shareTid turned into a string.
            if(type.equals("img")) {
                dialogs = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), type, "" + shareTid, "", "h5", "30", "");
            }else
                dialogs = ShareFragmentDialog.newInstance("", shareBean.getTitle(), shareBean.getDescription(), shareBean.getImgUrl(), type, "" + shareTid, "", "h5", "30", "");

            // Shown under the "H5share" tag, separate from the "share" tag that getShareUrl's
            // article overloads use.
            dialogs.show(fragmentManager,"H5share");
        }else {
            NToast.shortToast(mContext,"未获取到分享链接");
        }
        // The load dialog is dismissed on both paths, so callers can show it before building the
        // ShareBean.
        LoadDialog.dismiss(mContext);
    }

    /**
     * 分享后获取金币提示
     */
    public static void getShareCoin(final Activity mShareContext, final String tid, final String plat, String mShareNewsId) {
        // Rewards are requested only for a logged-in user; tid must then be non-null because
        // equals is called on it.
        if (!TextUtils.isEmpty(SetData.getUserID()) ) {
            //tid为17时走高价值文章分享任务,传递news_id
            if (tid.equals("17")) {
                // Example: tid "17" posts to the high-value share task with news_id; any other tid
                // such as "14" goes to the plain share task without it.
                ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Highshare/sharetask", new Object[]{"plat",plat,"tid",tid,"news_id",mShareNewsId});
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        try {
                            if (sr.isContinue) {
                                JSONObject data = sr.bodyData.optJSONObject("data");
                                if (data != null) {
                                    String cash = data.optString("cash");
                                    if (!TextUtils.isEmpty(cash)) {
                                        new GoldAlert().show("分享成功+" + cash);
                                        RxBus.getDefault().post("getUserInfo");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mShareContext,e);
                        }
                    }
                };
                sc.startVolley();
            } else {
                // The plain task sends only platform and tid, so mShareNewsId is not used on this
                // path.
                ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Share/shareTask", new Object[]{"plat",plat,"tid",tid});
                sc.serverListener = new ServerControl.ServerListener() {
                    @Override
                    public void serverFinish(ServerResult sr) {
                        try {
                            if (sr.isContinue) {
                                JSONObject data = sr.bodyData.optJSONObject("data");
                                if (data != null) {
                                    String cash = data.optString("cash");
                                    if (!TextUtils.isEmpty(cash)) {
                                        new GoldAlert().show("分享成功+" + cash);
                                        RxBus.getDefault().post("getUserInfo");
                                    }
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            MobclickAgent.reportError(mShareContext,e);
                        }
                    }
                };
                sc.startVolley();
            }
        } else {
            // Logged-out users get a plain success toast and no server call.
            NToast.shortToast(mShareContext, "分享成功");
        }
    }

    /**
     * 按tid上报分享状态
     */
    public static void isSharePaper(String tid) {
        // tid "14" maps to status "1" and "17" to "2"; any other tid sends an empty map. tid must
        // not be null.
        Map<String, Object> map = new HashMap<>();
        if (tid.equals("14")) {
            map.put("sharePaperStatus", "1");
        } else if (tid.equals("17")) {
            map.put("sharePaperStatus", "2");
        }
        // The reply is not used, so the call only records the share on the server.
        ServerControlNew sc = new ServerControlNew(1, TopAction.getTaskUrl() + "Paperextra/Share", map);
        sc.serverListener = new ServerControlNew.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                }
            }
        };
        sc.startVolley();
    }



    /**
     * 上报高价值文章转发
     */
    public static void getShareStatistics(String mShareNewsId) {
        // Reports one forward of a high-value article by news id; the reply is not used.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Highshare/Forward", new Object[]{"news_id",mShareNewsId});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 把极光推送的设备唯一标识上传到服务器
     */
    public static void putJPushRegistrationId(String jPushRegistrationId) {

        // Sends the push registration id. The listener is empty, so failures go unnoticed and
        // nothing retries.
        ServerControl sc = new ServerControl(1, TopAction.getMemberUrl() + "userInfo/postPush", new Object[]{"jpushRegistrationId",jPushRegistrationId});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
            }
        };
        sc.startVolley();
    }

    /**
     * 设置邀请码
     */
    public static void setInvitationCode(final Context mContext) {
        // Sends the invite code and its source as stored in SetData; both are read when the
        // request is built.
        ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Invitation/add/", new Object[]{"inviCode",SetData.getKeyCode(),"plat",SetData.getKeycodeSource()});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                try {
                    if (sr.isContinue) {
                        // The user profile is refreshed only when the server accepts and a user id
                        // exists.
                        if (!TextUtils.isEmpty(SetData.getUserID())) {
                            RxBus.getDefault().post("getUserInfo");
                        }
                    }
                    // Both stored values are cleared after any reply, success or failure, so this
                    // method never sends the same code twice. It is skipped only if an exception
                    // comes first.
                    SetData.setKeycodeSource("");
                    SetData.setKeyCode("");
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(mContext,e);
                }

            }
        };
        sc.startVolley();
    }

    /**
     * 获取城市列表
     */
    public static void getCity(final Context mContext, final String locationCity) {
        // Fetches the full city list with no parameters, then hands it to GetCityTask together
        // with the located city name.
        ServerControl sc = new ServerControl(1, TopAction.getNewContentUrl() + "basis/getLocalInfo/", new Object[]{});
        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                // Any failed reply falls back to a fixed default city name and code, so later code
                // always finds some city set.
                if (sr.isContinue) {
                    try {
                        // A parse failure is reported to analytics but sets no fallback, so the
                        // previously stored city stays.
                        CityBean cityBean = JSON.parseObject(sr.bodyData.toString(), CityBean.class);
                        new GetCityTask(mContext, cityBean, locationCity).execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                        MobclickAgent.reportError(mContext,e);
                    }
                } else {
                    // The name is stored before the code, and both come from constants, not from
                    // the list.
                    SetData.setLocationCity("北京");
                    SetData.setLocationCityCode("010");
                }
            }
        };
        sc.startVolley();
    }

    /**
     * 把城市列表存入数据库，并记录当前定位城市的编码
     */
    public static class GetCityTask extends AsyncTask<String, Integer, String> {
        /**
         * Writes every city in the CityBean to the CityLocation table off the UI thread, and
         * stores the code of the city whose name equals locationCity. It keeps the context it was
         * built with until the task finishes.
         */
        CityBean cityBean;
        String locationCity;
        @SuppressLint("StaticFieldLeak")
        Context mContext;

        /**
         * Package-private constructor, so only code in this package, such as getCity, creates the
         * task.
         */
        GetCityTask(Context mContext, CityBean cityBean, String locationCity) {
            this.mContext = mContext;
            this.locationCity = locationCity;
            this.cityBean = cityBean;
        }

        @Override
        protected String doInBackground(String... params) {

            // One try block covers all groups, so an exception stops the remaining groups while
            // rows already written stay in the table.
            try {
                // The DAO is taken inside doInBackground, so every insert runs on the background
                // thread.
                CityLocationDao cityLocationDao = DBManager.getInstance(mContext).getDaoSession().getCityLocationDao();
                // Each of the 22 lists from getData() must be non-null; a null list throws when
                // its size is read, and the catch ends the import there.
                List<CityBean.DataBean.ABean> aBeans = cityBean.getData().getA();
                List<CityBean.DataBean.BBean> bBeans = cityBean.getData().getB();
                List<CityBean.DataBean.CBean> cBeans = cityBean.getData().getC();
                List<CityBean.DataBean.DBean> dBeans = cityBean.getData().getD();
                List<CityBean.DataBean.EBean> eBeans = cityBean.getData().getE();
                List<CityBean.DataBean.FBean> fBeans = cityBean.getData().getF();
                List<CityBean.DataBean.GBean> gBeans = cityBean.getData().getG();
                List<CityBean.DataBean.HBean> hBeans = cityBean.getData().getH();
                List<CityBean.DataBean.JBean> jBeans = cityBean.getData().getJ();
                List<CityBean.DataBean.KBean> kBeans = cityBean.getData().getK();
                List<CityBean.DataBean.LBean> lBeans = cityBean.getData().getL();
                List<CityBean.DataBean.MBean> mBeans = cityBean.getData().getM();
                List<CityBean.DataBean.NBean> nBeans = cityBean.getData().getN();
                List<CityBean.DataBean.PBean> pBeans = cityBean.getData().getP();
                List<CityBean.DataBean.QBean> qBeans = cityBean.getData().getQ();
                List<CityBean.DataBean.RBean> rBeans = cityBean.getData().getR();
                List<CityBean.DataBean.SBean> sBeans = cityBean.getData().getS();
                List<CityBean.DataBean.TBean> tBeans = cityBean.getData().getT();
                List<CityBean.DataBean.WBean> wBeans = cityBean.getData().getW();
                List<CityBean.DataBean.XBean> xBeans = cityBean.getData().getX();
                List<CityBean.DataBean.YBean> yBeans = cityBean.getData().getY();
                List<CityBean.DataBean.ZBean> zBeans = cityBean.getData().getZ();

                // Rows are written with insertOrReplace, so running the task again refreshes
                // existing cities rather than duplicating them.
                for (int i = 0; i < aBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(aBeans.get(i).getName(), aBeans.get(i).getPinyin(), aBeans.get(i).getCode()));
                    // Matching is exact and case-sensitive on the name. If several groups hold the
                    // same name, the code from the last group checked wins; if none match, the
                    // stored code is left as it was. A null name throws here.
                    if (aBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(aBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < bBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(bBeans.get(i).getName(), bBeans.get(i).getPinyin(), bBeans.get(i).getCode()));
                    if (bBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(bBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < cBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(cBeans.get(i).getName(), cBeans.get(i).getPinyin(), cBeans.get(i).getCode()));
                    if (cBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(cBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < dBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(dBeans.get(i).getName(), dBeans.get(i).getPinyin(), dBeans.get(i).getCode()));
                    if (dBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(dBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < eBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(eBeans.get(i).getName(), eBeans.get(i).getPinyin(), eBeans.get(i).getCode()));
                    if (eBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(eBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < fBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(fBeans.get(i).getName(), fBeans.get(i).getPinyin(), fBeans.get(i).getCode()));
                    if (fBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(fBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < gBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(gBeans.get(i).getName(), gBeans.get(i).getPinyin(), gBeans.get(i).getCode()));
                    if (gBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(gBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < hBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(hBeans.get(i).getName(), hBeans.get(i).getPinyin(), hBeans.get(i).getCode()));
                    if (hBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(hBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < jBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(jBeans.get(i).getName(), jBeans.get(i).getPinyin(), jBeans.get(i).getCode()));
                    if (jBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(jBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < kBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(kBeans.get(i).getName(), kBeans.get(i).getPinyin(), kBeans.get(i).getCode()));
                    if (kBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(kBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < lBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(lBeans.get(i).getName(), lBeans.get(i).getPinyin(), lBeans.get(i).getCode()));
                    if (lBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(lBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < mBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(mBeans.get(i).getName(), mBeans.get(i).getPinyin(), mBeans.get(i).getCode()));
                    if (mBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(mBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < nBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(nBeans.get(i).getName(), nBeans.get(i).getPinyin(), nBeans.get(i).getCode()));
                    if (nBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(nBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < pBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(pBeans.get(i).getName(), pBeans.get(i).getPinyin(), pBeans.get(i).getCode()));
                    if (pBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(pBeans.get(i).getCode());

                    }
                }
                for (int i = 0; i < qBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(qBeans.get(i).getName(), qBeans.get(i).getPinyin(), qBeans.get(i).getCode()));
                    if (qBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(qBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < rBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(rBeans.get(i).getName(), rBeans.get(i).getPinyin(), rBeans.get(i).getCode()));
                    if (rBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(rBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < sBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(sBeans.get(i).getName(), sBeans.get(i).getPinyin(), sBeans.get(i).getCode()));
                    if (sBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(sBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < tBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(tBeans.get(i).getName(), tBeans.get(i).getPinyin(), tBeans.get(i).getCode()));
                    if (tBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(tBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < wBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(wBeans.get(i).getName(), wBeans.get(i).getPinyin(), wBeans.get(i).getCode()));
                    if (wBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(wBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < xBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(xBeans.get(i).getName(), xBeans.get(i).getPinyin(), xBeans.get(i).getCode()));
                    if (xBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(xBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < yBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(yBeans.get(i).getName(), yBeans.get(i).getPinyin(), yBeans.get(i).getCode()));
                    if (yBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(yBeans.get(i).getCode());
                    }
                }
                for (int i = 0; i < zBeans.size(); i++) {
                    cityLocationDao.insertOrReplace(new CityLocation(zBeans.get(i).getName(), zBeans.get(i).getPinyin(), zBeans.get(i).getCode()));
                    if (zBeans.get(i).getName().equals(locationCity)) {
                        SetData.setLocationCityCode(zBeans.get(i).getCode());
                    }
                }
            } catch (Exception e) {
                // Errors are reported to analytics with the stored context; the task still returns
                // normally.
                e.printStackTrace();
                MobclickAgent.reportError(mContext,e);
            }

            // The result is always null, and onPostExecute does nothing with it.
            return null;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the UI thread after the import; it is empty, so nothing tells the UI that the
         * import has finished.
         */
        @Override
        protected void onPostExecute(String s) {
        }
    }


    /**
     * 同步本地收藏、关注到服务器，并且服务器把其它客户端的收藏、关注加过来；同时清空本地频道
     */
    public static void syncDb(Context mContext) {
        // The DAOs come from the shared DBManager session; read history is fetched here but not
        // synced by this method.
        AttentionDao attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
        CollectDao collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        ReadHistoryDao readHistoryDao = DBManager.getInstance(mContext).getDaoSession().getReadHistoryDao();
        ChannelDao channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        // Both syncs start and return at once; the table replacements happen later, in their
        // listeners, in whatever order the replies arrive.
        syncCollect(mContext, collectDao);
        syncAttention(mContext, attentionDao);
        // Channels are deleted right away, without waiting for either sync reply.
        channelDao.deleteAll();

    }

    /**
     * 删除数据库内的关注、收藏、浏览记录、频道和评论点赞数据
     */
    public static void deleteDb(Context mContext) {
        // Every DAO is taken from the same DBManager session before any delete runs.
        AttentionDao attentionDao = DBManager.getInstance(mContext).getDaoSession().getAttentionDao();
        CollectDao collectDao = DBManager.getInstance(mContext).getDaoSession().getCollectDao();
        ReadHistoryDao readHistoryDao = DBManager.getInstance(mContext).getDaoSession().getReadHistoryDao();
        ChannelDao channelDao = DBManager.getInstance(mContext).getDaoSession().getChannelDao();
        CommentLikeDao commentLikeDao = DBManager.getInstance(mContext).getDaoSession().getCommentLikeDao();
        BrowsingHistoryDao browsingHistoryDao = DBManager.getInstance(mContext).getDaoSession().getBrowsingHistoryDao();
        // Deletes run one after another with no transaction, so an exception part-way leaves the
        // later tables untouched.
        attentionDao.deleteAll();
        collectDao.deleteAll();
        browsingHistoryDao.deleteAll();
        channelDao.deleteAll();
        commentLikeDao.deleteAll();
    }



    /**
     * 检查微信客户端是否存在
     */
    public static boolean isWeChatAppInstalled(Context context) {
        // context must be an Activity, because it is cast for the share SDK check; any other
        // Context throws ClassCastException.
        boolean install=UMShareAPI.get(context).isInstall((Activity)context,SHARE_MEDIA.WEIXIN);
        if (install) {
            return true;
        }else{
            // Fallback when the SDK reports no install: scan every installed package for the
            // WeChat package name.
            PackageManager packageManager = context.getPackageManager();
            List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
            if (pinfo != null)
            {
                for (int i = 0; i < pinfo.size(); i++)
                {
                    String packageName = pinfo.get(i).packageName;
                    // The comparison ignores case; the first match returns true, and finishing the
                    // list without a match returns false.
                    if (packageName.equalsIgnoreCase("com.tencent.mm"))
                        return true;
                }
            }
            return false;
        }
    }

    /**
     * 根据ac_type跳转
     */
    public static void startDialogActivity(Context mContext, HomeDialogBean.DataBean data) {
        // Any exception, for example a null pop_id in the switch, is only printed, and nothing is
        // opened.
        try {
            // ac_type "1" opens the web view only when ac_url is non-empty; otherwise nothing
            // happens.
            if (data.getAc_type() != null && data.getAc_type().equals("1")) {
                if (!TextUtils.isEmpty(data.getAc_url())) {
                    FoundWebViewActivity.goFoundWebView(mContext, data.getAc_url(), "");
                }
            } else {
                // Every other ac_type is routed by pop_id. Only "17" is handled, and other ids do
                // nothing.
                switch (data.getPop_id()) {
                    case "17":
                        // HomeActivity is started with the "task" extra, then two RxBus events ask
                        // the home screen to switch its page.
                        Intent intent = new Intent(mContext, HomeActivity.class);
                        intent.putExtra("task","task");
                        mContext.startActivity(intent);
                        // Posted after startActivity, so only subscribers already registered
                        // receive these events.
                        RxBus.getDefault().post("changeFra");
                        RxBus.getDefault().post("changeHs");
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点
     */
    public static void foundBuriedPoint(Context mContext, String key, String value, String pointName) {
        // Records one key/value pair under the given event name.
        Map<String, String> FoundIconMap = new HashMap<>();
        FoundIconMap.put(key, value);
        MobclickAgent.onEvent(mContext, pointName, FoundIconMap);
    }

    /**
     * 统计UV PV
     */
    public static void statisticalPvUv(Context context, String pointName) {
        // The UV call runs first so the day's first view is counted once as "uv". The PV call then
        // counts every view.
        foundBuriedPointPvUv(context, pointName, true);
        foundBuriedPointPvUv(context, pointName, false);
    }

    /**
     * 统计UV PV
     */
    private static void foundBuriedPointPvUv(Context mContext, String pointName, boolean flag) {
        // Exceptions, for example from SharedPreferences, are only printed, so tracking never
        // breaks the caller.
        try {
            Map<String, String> FoundIconMap = new HashMap<>();
            if (flag == true) {
                SharedPreferences config = mContext.getSharedPreferences("config", Context.MODE_PRIVATE);
                // The last counted day is kept per event name in the "config" preferences; an
                // empty default means never counted.
                String isnoToday = config.getString(pointName, "");
                Date date = new Date();
                // The date uses the device's default time zone. Example: a first call on 2 Jan
                // stores "yyyy-MM-dd" for that day and sends "uv"; a later call the same day sends
                // nothing here.
                SimpleDateFormat d = new SimpleDateFormat("yyyy-MM-dd");
                String time = d.format(date);
                // The date is stored only after the event is sent, so a UV event is sent at most
                // once per event name per calendar day.
                if (!time.equals(isnoToday)) {
                    FoundIconMap.put("plat", "uv");
                    MobclickAgent.onEvent(mContext, pointName, FoundIconMap);
                    config.edit().putString(pointName, d.format(date)).apply();
                }
            } else {
                // PV is sent on every call, with no stored state.
                FoundIconMap.put("plat", "pv");
                MobclickAgent.onEvent(mContext, pointName, FoundIconMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点(普通)
     */
    public static void foundStatistics(Context mContext, String pointName, String flag) {
        // Sends the event with a single label string rather than a map of attributes.
        MobclickAgent.onEvent(mContext, pointName, flag);
    }
}
