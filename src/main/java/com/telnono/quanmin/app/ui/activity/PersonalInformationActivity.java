/*
 * Lets the user view and edit their profile. A GET fills in the nickname and a circle-cropped
 * avatar, tapping the name opens UpdateNameActivity, and tapping the avatar starts the image flow.
 * That flow runs a permission check, then the Matisse picker; onActivityResult previews the
 * choice, Luban compresses it, the compressed file is uploaded, and HttpCall stores the returned
 * avatar URL. After a name change or a successful upload, the activity posts "getUserInfo" on
 * RxBus so subscribers can reload the profile.
 */
package com.telnono.quanmin.app.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.ext.HttpCallback;
import com.android.volley.ext.RequestInfo;
import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.others.rxbus.RxBus;
import com.telnono.quanmin.app.server.TopAction;
import com.telnono.quanmin.app.server.bean.PersonBean;
import com.telnono.quanmin.app.server.net.control.ServerControl;
import com.telnono.quanmin.app.server.net.control.ServerResult;
import com.telnono.quanmin.app.ui.base.BaseActivity;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.SetData;
import com.telnono.quanmin.app.utils.img.CropCircleTransformation;
import com.umeng.analytics.MobclickAgent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

import static android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

public class PersonalInformationActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout mLlPerHead;
    private ImageView mIvPersonalHead;
    private LinearLayout mLlPerName;
    private TextView mTvPersonalName;
    /**
     * Cached in onCreate and sent as uid by the avatar upload; the profile GET reads SetData
     * directly instead.
     */
    private String userID;
    /**
     * Request code that routes the picker's result to its branch in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 23;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_personal_information);

        initView();

        setTitle("编辑信息");

        userID = SetData.getUserID();
        // Runs after initView, because the callback writes into the bound views.
        intGetData();
    }

    private void intGetData() {
        ServerControl sc = new ServerControl(Request.Method.GET, TopAction.getMemberUrl() + "userinfo/get/uid/" + SetData.getUserID() + "/token/" + SetData.getToken() +
                "/");

        sc.serverListener = new ServerControl.ServerListener() {
            @Override
            public void serverFinish(ServerResult sr) {
                if (sr.isContinue) {
                    try {

                        PersonBean personBean = JSON.parseObject(sr.bodyData.toString(), PersonBean.class);
                        String headimg = personBean.getData().getHeadPortrait();
                        String username = personBean.getData().getAlias();

                        mTvPersonalName.setText(username);

                        // Glide throws when handed an activity that is already destroyed, so the
                        // avatar load is skipped once the activity is finishing.
                        if (!((BaseActivity) mContext).isFinishing()) {
                            Glide.with(mContext).load(headimg).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.ic_launcher).into(mIvPersonalHead);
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

    @Override
    public void initView() {
        mIvPersonalHead = findViewById(R.id.iv_personal_head);
        mLlPerHead = findViewById(R.id.ll_per_head);
        mTvPersonalName = findViewById(R.id.tv_personal_name);
        mLlPerName = findViewById(R.id.ll_per_name);

        mLlPerHead.setOnClickListener(this);
        mLlPerName.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_per_head:
                checkPermission(v);
                break;
            case R.id.ll_per_name:
                Intent intent = new Intent(mContext, UpdateNameActivity.class);
                intent.putExtra("nickName", mTvPersonalName.getText().toString());
                // onActivityResult reacts to result code 232, whatever the request code, so the
                // name screen signals a change through its result code.
                startActivityForResult(intent, 232);
                break;
        }
    }


    public void checkPermission(View v) {
        // Before Android 6.0, permissions are granted at install time, so the picker opens
        // directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                initMatisse();
            } else {
                // Storage comes first and camera second; onRequestPermissionsResult reads the
                // grant results in this order under request code 1.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 1);
            }
        } else {
            initMatisse();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1 && grantResults.length > 0) {
            // Both permissions must be granted; any denial leaves the picker closed and shows no
            // message.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                initMatisse();
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void initMatisse() {
        // Opens the picker for JPEG, PNG, BMP and WebP with a camera entry. The capture strategy's
        // authority must match a FileProvider declared in the manifest, or taking a photo fails.
        // The result returns under REQUEST_CODE_CHOOSE.
        Matisse.from(this)
                .choose(MimeType.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP, MimeType.WEBP), false)
                .countable(false)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.douzhuan.app.fileprovider"))
                .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .theme(R.style.Matisse_QuanMin)
                .imageEngine(new GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked separately from RESULT_OK: a 232 result from the name screen hides the keyboard,
        // announces the change and reloads the profile.
        if (resultCode == 232) {
            hideSoftInputFromWindow();
            RxBus.getDefault().post("getUserInfo");
            intGetData();
        }

        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHOOSE: {
                    // Matisse returns matching lists of content URIs and file paths for the
                    // selection.
                    List<Uri> uris = Matisse.obtainResult(data);
                    List<String> uriPaths = Matisse.obtainPathResult(data);
                    if (!((BaseActivity) mContext).isFinishing()) {
                        if (uriPaths != null && uris != null) {
                            // Only the first picked image is previewed, loaded straight from its
                            // URI before any upload; the preview stays until the profile is
                            // fetched again.
                            Glide.with(this).load(uris.get(0)).bitmapTransform(new CropCircleTransformation(mContext)).placeholder(R.drawable.ic_launcher).into(mIvPersonalHead);
                            // The file paths, not the URIs, go to compression, since Luban loads
                            // from path strings.
                            compressWithLs(uriPaths);
                        }
                    }
                }
                default:
                    break;
            }
        }

    }

    private void upLoadImage(File file, HttpCallback back) {
        ServerControl sr = new ServerControl();
        Map<String, Object> params = new HashMap<String, Object>();
        // With a null file no fields are added, so the request carries only the URL.
        if (file != null) {
            params.put("uid", userID);
            params.put("file", file);
            params.put("token", SetData.getToken());
        }
        RequestInfo requestInfo = new RequestInfo();
        requestInfo.url = TopAction.getMemberUrl() + "userinfo/put";
        requestInfo.putAllParams(params);
        sr.upload(requestInfo, back);
        // The dialog opens after the upload is queued; HttpCall.onFinish closes it.
        LoadDialog.show(mContext, "正在上传");
    }

    /**
     * Handles the upload response: onResult and onFinish change state, onError shows the exception
     * text as a toast, and the other callbacks do nothing.
     */
    public class HttpCall implements HttpCallback {

        @Override
        public void onStart() {

        }

        @Override
        public void onResult(String string) {
            try {

                JSONObject jsonObject = new JSONObject(string);

                // Success is a status of 1 parsed from a string; any other status is ignored
                // silently, which leaves the local preview in place.
                if (Integer.parseInt(jsonObject.optString("status")) == 1) {
                    NToast.shortToast(mContext, "上传成功");
                    String imgUrl = jsonObject.optJSONObject("data").optString("headimg");
                    // Stores the new avatar URL locally, then notifies RxBus subscribers.
                    SetData.setHeadImg(imgUrl);
                    RxBus.getDefault().post("getUserInfo");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoading(long count, long current) {

        }

        @Override
        public void onFinish() {
            // Runs once the request ends, whatever the outcome, closing the dialog that
            // upLoadImage opened.
            LoadDialog.dismiss(mContext);
        }

        @Override
        public void onError(Exception e) {
            NToast.shortToast(mContext, e.toString());
        }

        @Override
        public void onCancelled() {

        }
    }

    private void compressWithLs(List<String> photos) {
        // Luban leaves images of 100 KB or less uncompressed and writes compressed copies into
        // getPath's folder; onSuccess fires for each resulting file, and each one starts its own
        // upload.
        Luban.with(this)
                .load(photos)
                .ignoreBy(100)
                .setTargetDir(getPath())
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(File file) {
                        upLoadImage(file, new HttpCall());
                    }

                    @Override
                    public void onError(Throwable e) {
                        NToast.shortToast(mContext, e.toString());
                        // Reloading the profile puts the server's avatar back over the local
                        // preview of the image that failed.
                        intGetData();
                    }
                }).launch();
    }

    private String getPath() {
        // A fixed folder under external storage, which needs the write permission
        // checkSelfPermission tests on Android 6.0 and later.
        String path = Environment.getExternalStorageDirectory() + "/QMTP/image/";
        File file = new File(path);
        // mkdirs returns false both when the folders already exist and when creation fails; the
        // path is returned in every case.
        if (file.mkdirs())
            return path;
        return path;
    }

}
