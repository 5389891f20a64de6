/*
 * Hosts a web page whose URL comes from a server request, switching between a loading animation,
 * an error view and the WebView. onCreateView inflates the layout once, starts the URL request,
 * binds the views, configures the WebView, installs a handler for JavaScript messages and
 * subscribes to string events on RxBus. Link taps stay in the WebView only on the served page's
 * host; other hosts open through an ACTION_VIEW intent. Navigation to the base, female or male URL
 * posts an event to show the main bottom bar, and any other same-host URL posts one to hide it.
 * onDestroy tears down the WebView and the subscription.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ProgressBar;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.JsInterface;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.HomeNovelBean;
import com.telnono.quanmin.app.server.bean.StatisticBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.activity.ChangeMoneyActivity;
import com.telnono.quanmin.app.ui.base.BaseFragment;
import com.telnono.quanmin.app.ui.base.MyApplication;
import com.telnono.quanmin.app.ui.widget.CheckDoubleClickListener;
import com.telnono.quanmin.app.ui.widget.LoadIngTextView;
import com.telnono.quanmin.app.ui.widget.OnCheckDoubleClick;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.ToolsUtils;
import com.umeng.socialize.UMShareAPI;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

public class NovelFragment extends BaseFragment implements OnCheckDoubleClick {
	private View view;
	private LoadIngTextView mLoadTv;
	private ProgressBar mProgressBar;
	private ScrollView mSrNoEmptyView;
	private Subscription subscription;
	WebView mWebView;
	/**
	 * Filled by initAc; shouldOverrideUrlLoading reads its URL for the host check and its three
	 * URLs for the bottom-bar choice.
	 */
	private HomeNovelBean.DataBean  data;
	private JsInterface jsInterface;
	private   Gson gson;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// The view is inflated only once and reused if onCreateView runs again.
			if (view == null) {
				view = inflater.inflate(R.layout.helpfeedbace_fragment, container, false);
			}
			//数据请求
			initAc();
			//初始化View
			initFindView();
			//初始化WebView
			initData();

			jsInterface = new JsInterface(MyApplication.mApplication);
			// setSignShare is called on the class, so each call replaces the callback with this
			// fragment's handleJsMessage.
			JsInterface.setSignShare( ( sourceJsonP,TYPE)-> handleJsMessage(sourceJsonP,TYPE));

		// Cancelling the earlier subscription keeps a re-created view from having two listeners.
		if (subscription != null && !subscription.isUnsubscribed())
			subscription.unsubscribe();
 		subscription = RxBus.getDefault().toObservable(String.class).subscribe(s -> {
			// "refreshView" calls the page's reload() function. "refreshNovelFragment" returns to
			// the loading state and requests the URL again.
			switch (s) {
				case "refreshView":

					if (mWebView != null) {
						mWebView.loadUrl("javascript:reload()");
					}
					break;
				case "refreshNovelFragment":
					mLoadTv.setVisibility(View.VISIBLE);
					mSrNoEmptyView.setVisibility(View.GONE);
					mWebView.setVisibility(View.GONE);
					initAc();
					break;
			}
		});
		return view;
	}



	//js交互
	void handleJsMessage (String content,String type){
		try {


			// Unknown types fall through with no action, and any exception is only printed.
			switch (type) {
				case "goNovelPay":
					startActivity(new Intent(mContext,ChangeMoneyActivity.class));
					//用户点击充值统计
					FunctionManage.foundStatistics(mContext, "RechargePageRecharge", SetData.getUserID());
					break;
				case "pce_UMStatistics":
					try {
						 // The action object is re-serialized and walked key by key, and each pair
						 // becomes a separate buried-point call with the same statistics id. For
						 // example, {"a":"1","b":"2"} gives two calls.
						 gson = new Gson();
						StatisticBean statisticBean  =	gson.fromJson(content,StatisticBean.class);
						String str = gson.toJson(statisticBean.getUMStatisticsAction());
						JSONObject jsonObject = new JSONObject(str);
						Iterator<String> it = jsonObject.keys();
						while (it.hasNext()) {
							String key = it.next();
							String value = jsonObject.getString(key);
							FunctionManage.foundBuriedPoint(mContext, key, value, statisticBean.getUMStatisticsId());
						}
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					break;
				case "refreshView":
					// Posts the event from the UI thread, and the subscriber above then reloads
					// the page.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							RxBus.getDefault().post("refreshView");
						}
					});
					break;
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	//请求地址
	private void initAc() {
		ServerControl sc = new ServerControl(1, TopAction.getTaskUrl() + "Findsec/Novel", new Object[]{});
		sc.serverListener = (sr) -> {
			try {
				// On success the WebView and progress bar appear, but a URL loads only if the
				// response carries data.
				if (sr.isContinue) {
					mLoadTv.setVisibility(View.GONE);
					mSrNoEmptyView.setVisibility(View.GONE);
					mWebView.setVisibility(View.VISIBLE);
					mProgressBar.setVisibility(View.VISIBLE);

					// A parse exception lands in the catch below, which shows the same error view
					// as a failed request.
					HomeNovelBean homeNovelBean = JSON.parseObject(sr.bodyData.toString(), HomeNovelBean.class);
					data = homeNovelBean.getData();
					if (data != null) {
						mWebView.loadUrl(data.getUrl());
					}
				} else {
					mLoadTv.setVisibility(View.GONE);
					mSrNoEmptyView.setVisibility(View.VISIBLE);
					mWebView.setVisibility(View.GONE);
					mProgressBar.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				e.printStackTrace();
				mLoadTv.setVisibility(View.GONE);
				mSrNoEmptyView.setVisibility(View.VISIBLE);
				mWebView.setVisibility(View.GONE);
				mProgressBar.setVisibility(View.GONE);
			}
		};
		sc.startVolley();
	}


	//初始化View
	public void initFindView() {
		mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
		mWebView = (WebView) view.findViewById(R.id.webview);

		mLoadTv = (LoadIngTextView) view.findViewById(R.id.tv_load);
		// The loading animation runs until a response hides it.
		mLoadTv.setBitmap(R.drawable.iv_load);
		mLoadTv.start();
		mLoadTv.setVisibility(View.VISIBLE);
		mWebView.setVisibility(View.GONE);
		mSrNoEmptyView = (ScrollView) view.findViewById(R.id.sr_no_emptyview);
		// Both error-view targets route through CheckDoubleClickListener to onCheckDoubleClick.
		CheckDoubleClickListener listener = new CheckDoubleClickListener(this);
		view.findViewById(R.id.ll_no_emptyview).setOnClickListener(listener);
		view.findViewById(R.id.tv_no_net_work).setOnClickListener(listener);
	}
	//初始化WebView
	private void initData() {
		//设置WebView属性，能够执行Javascript脚本
		try {
		//启用js
		WebSettings	 webSettings  = mWebView.getSettings();
			webSettings.setJavaScriptEnabled(true);
			//启用缓存
			webSettings.setAppCacheEnabled(true);
			//允许js自动打开窗口
			webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
			webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
			// 开启 DOM storage API 功能
			webSettings.setDomStorageEnabled(true);
 		//js调用Java方法
			mWebView.addJavascriptInterface(new JsInterface(getActivity()), "AndroidWebView");
			mWebView.setWebChromeClient(new WebChromeClient() {
				@Override
				public void onProgressChanged(WebView view, int newProgress) {
					mProgressBar.setProgress(newProgress);
					// The bar hides at 100; below that it keeps updating.
					if (newProgress == 100) {
						mProgressBar.setVisibility(View.GONE);
					} else {
						mProgressBar.setProgress(newProgress);
						mProgressBar.postInvalidate();

					}
					super.onProgressChanged(view, newProgress);
				}
			});

			mWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// Only the novel site stays here with the bridge; other sites open in the browser.
					if (!Objects.equals(Uri.parse(url).getHost(), Uri.parse(data.getUrl()).getHost())) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
						return true;
					}
						// Same-host URLs are loaded by hand, and the method returns true in both
						// branches.
						mWebView. loadUrl(url);
					// The bar is toggled only when all three URLs are present, and matching is
					// exact string equality, so a URL with an added query counts as "other".
					if(url!=null&&data.getBase_url()!=null&&data.getFemale_url()!=null&&data.getMale_url()!=null){

						if (url.equals(data.getBase_url())|| url.equals(data.getFemale_url()) ||url.equals(data.getMale_url()) ) {
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									RxBus.getDefault().post("yesShowMainBottom");
								}
							});

						} else {
							mContext.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									RxBus.getDefault().post("noShowMainBottom");
								}
							});
						}
					}
 			return true;
				}
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}



	@Override
	public void onDestroy() {
		try {
			// The WebView is detached from its parent before it is stopped, cleared and destroyed.
			if (mWebView != null) {
				ViewParent parent = mWebView.getParent();
				if (parent != null) {
					((ViewGroup) parent).removeView(mWebView);
				}
				mWebView.stopLoading();
 				mWebView.getSettings().setJavaScriptEnabled(false);
				mWebView.clearHistory();
				mWebView.clearView();
				mWebView.removeAllViews();
				mWebView.destroy();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

		//取消订阅事件，避免内存泄漏
		if (!subscription.isUnsubscribed())
			subscription.unsubscribe();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to UMShareAPI. requireNonNull throws if mContext is null.
		UMShareAPI.get(Objects.requireNonNull(mContext)).onActivityResult(requestCode, resultCode, data);
	}

 	@Override
	public void onCheckDoubleClick(View v) {
		// The empty view shows the loading state and re-requests the URL; the no-network text
		// hands off to ToolsUtils.goSystemIntent.
		switch (v.getId()) {
			case R.id.ll_no_emptyview:
				mLoadTv.setVisibility(View.VISIBLE);
				mSrNoEmptyView.setVisibility(View.GONE);
				initAc();
				break;
			case R.id.tv_no_net_work:
				ToolsUtils.goSystemIntent(mContext);
				break;
		}

	}
}
