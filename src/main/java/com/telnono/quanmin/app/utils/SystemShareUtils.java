/*
 * Shares text, images and a generated poster picture through Android send intents, either via the
 * system chooser or aimed at a fixed package or activity. Image paths first turn a URL or bitmap
 * into a local file with BitmapUtils.bitMap2File, then send it as a file Uri. viewToImg builds an
 * off-screen poster layout and sizes it with layoutView. After a delay on the shared handler, it
 * draws the poster to a file with viewSaveToImageShare and passes the path to setSharePath, which
 * opens the chooser and dismisses the loading dialog that viewToImg showed.
 */
package com.telnono.quanmin.app.utils;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.widget.LoadDialog;
import com.telnono.quanmin.app.ui.widget.NToast;
import com.telnono.quanmin.app.utils.img.CircleImageView;
import com.umeng.analytics.MobclickAgent;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;

/**
 * 分享的工具类
 */

public class SystemShareUtils {
    /**
     * Created with the Looper of the thread that first loads this class; viewToImg posts its
     * delayed capture through it, so the capture runs on that thread.
     */
    private static Handler handler = new Handler();

    /**
     * 文本分享
     *
     * @param context
     * @param textDes
     */
    public static void shareText(Context context, String textDes) {
        // Wrapped in a chooser, so the user picks the target app each time and no single default
        // handler is used.
        Intent textIntent = new Intent(Intent.ACTION_SEND);
        textIntent.setType("text/plain");
        textIntent.putExtra(Intent.EXTRA_TEXT, textDes);
        context.startActivity(Intent.createChooser(textIntent, "分享"));
    }


   //分享单个图片
    public static void sharePic(Activity context, final String imagePath) {
        // Glide's get() blocks until the image is decoded, so the load and the file write run on a
        // new thread rather than the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // centerCrop into 500x500 scales the image until both sides cover the target,
                    // then crops the middle: a 1000x800 image becomes 625x500, then is cut to
                    // 500x500.
                    Bitmap myBitmap = Glide.with(context)
                            .load(imagePath)
                            .asBitmap()
                            .centerCrop()
                            .into(500, 500)
                            .get();
                    File file = BitmapUtils.bitMap2File(myBitmap);
                    // The chooser is started only when a real file was written; a null or missing
                    // file ends the thread silently.
                    if (file != null && file.exists() && file.isFile()) {
                        ArrayList<Uri> imageUris = new ArrayList<Uri>();
                        Intent imageIntent = new Intent(Intent.ACTION_SEND);
                        imageIntent.setType("image/jpeg");
                        imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                        context.startActivity(Intent.createChooser(imageIntent, "分享"));
                    }
                } catch (InterruptedException | ExecutionException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
    public static void sharePic(Activity context, final Bitmap bitmap) {
        // No decoding is needed here; the thread only moves the bitmap-to-file write off the
        // caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = BitmapUtils.bitMap2File(bitmap);
                if (file != null && file.exists() && file.isFile()) {
                    Intent imageIntent = new Intent(Intent.ACTION_SEND);
                    imageIntent.setType("image/jpeg");
                    imageIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                    context.startActivity(Intent.createChooser(imageIntent, "分享"));
                }
            }
        }).start();
    }


    /**
     * 微信分享
     *
     * @param context
     * @param textDes
     */
    public static void shareWeixinText(Context context, String textDes) {
        Intent wechatIntent = new Intent(Intent.ACTION_SEND);
        // setPackage limits the intent to that one package, and no chooser is used, so if that
        // package is absent startActivity throws ActivityNotFoundException.
        wechatIntent.setPackage("com.tencent.mm");//设置微信
        wechatIntent.setType("text/plain");//分享类型文字
        wechatIntent.putExtra(Intent.EXTRA_TEXT, textDes);
        context.startActivity(wechatIntent);

    }

    /**
     * QQ分享
     *
     * @param context
     * @param textDes
     */
    public static void shareQQText(Context context, String textDes) {
        Intent qqIntent = new Intent(Intent.ACTION_SEND);
        // Same pattern as shareWeixinText, aimed at a different package.
        qqIntent.setPackage("com.tencent.mobileqq");
        qqIntent.setType("text/plain");//分享类型文字
        qqIntent.putExtra(Intent.EXTRA_TEXT, textDes);
        context.startActivity(qqIntent);
    }


    /**
     * 微信分享图片
     */
    public static void sendImgFriends(final Activity mContext, final String mShareTitle, final String mShareUrl, final String mShareImgUrl) {
        // Checked before any work starts, so a missing app gives a toast and no image is
        // downloaded.
        final boolean weChatAppInstalled = FunctionManage.isWeChatAppInstalled(mContext);
        if (weChatAppInstalled) {
            new Thread() {
                @Override
                public void run() {
                    // The image is downscaled and cropped to 500x500 before sharing, which keeps
                    // the written file small.
                    try {
                        //降低分辨率
                        Bitmap myBitmap = Glide.with(mContext)
                                .load(mShareImgUrl)
                                .asBitmap()
                                .centerCrop()
                                .into(500, 500)
                                .get();
                        File file = BitmapUtils.bitMap2File(myBitmap);
                        if (file != null && file.exists() && file.isFile()) {
                            ArrayList<Uri> imageUris = new ArrayList<Uri>();
                            Uri imageUri = Uri.fromFile(file);
                            imageUris.add(imageUri);

                            Intent intent = new Intent();
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // An explicit ComponentName opens that one activity directly, skipping
                            // both the chooser and the package's own share screen.
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
                            intent.setComponent(comp);
                            // ACTION_SEND_MULTIPLE with EXTRA_STREAM as a list, here holding
                            // exactly one Uri.
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            // Title and URL go in a custom extra, joined by a newline, for the
                            // target activity to show as caption text.
                            intent.putExtra("Kdescription", mShareTitle + "\n" + mShareUrl);
                            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
                            mContext.startActivity(intent);
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                        // Failures are both printed and sent to the analytics error report.
                        MobclickAgent.reportError(mContext, e);
                    }
                }
            }.start();
        } else {
            NToast.shortToast(mContext, "打开微信失败，请检查网络并确定已安装微信最新版");
        }
    }





    /**
     * 页面布局转图片并且分享
     */
    public static void viewToImg(final Activity mContext, String jumpUrl, String imgUrl, String title) {
        try {
            // The request branch runs only when both read and write are denied; if either one is
            // granted, the poster is built. After the request, the user must call this method
            // again.
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                NToast.shortToast(mContext, "要使用分享功能，需要获取存储权限");
                ActivityCompat.requestPermissions(mContext, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1001);
            } else {
                // Shown here and dismissed in setSharePath once the chooser starts.
                LoadDialog.show(mContext);
                // Inflated with no parent and never attached to a window, so nothing measures or
                // lays it out unless layoutView does.
                View v = LayoutInflater.from(mContext).inflate(R.layout.kh_share_img_layout, null, false);
                final LinearLayout mLlShareImgLayout = (LinearLayout) v.findViewById(R.id.ll_share_img_layout);
                final ImageView mIvImgQrCode = (ImageView) v.findViewById(R.id.iv_img_qrcode);
                final ImageView mIvViewImgTop = (ImageView) v.findViewById(R.id.iv_view_img_top);
                final TextView mTvViewTitle = (TextView) v.findViewById(R.id.tv_view_title);
                final CircleImageView mIvViewImgHead = (CircleImageView) v.findViewById(R.id.iv_view_img_head);
                final TextView mTvViewName = (TextView) v.findViewById(R.id.tv_view_name);
                final TextView mTvViewExplain = (TextView) v.findViewById(R.id.tv_view_explain);

                mTvViewTitle.setText(title);

                // With a null imgUrl the top image keeps whatever the layout file gives it.
                if (imgUrl != null) {
                    Glide.with(mContext)
                            .load(imgUrl)
                            .asBitmap()
                            .placeholder(R.drawable.iv_view_bg)
                            .dontAnimate()
                            .into(mIvViewImgTop);
                }

                Glide.with(mContext)
                        .load(SetData.getHeadImg())
                        .asBitmap()
                        .placeholder(R.drawable.ic_launcher)
                        .dontAnimate()
                        .into(mIvViewImgHead);


                String appName = "";
                // The switch is on the literal "6", so the case "6" label always supplies the
                // name.
                switch ("6") {
                    case "1":
                        appName = "全民头条";
                        break;
                    case "2":
                        appName = "阅看阅赚";
                        break;
                    case "3":
                        appName = "抖转";
                        break;
                    case "4":
                        appName = "抖转丽人";
                        break;
                    case "5":
                        appName = "抖转养生";
                        break;
                    case "6":
                        appName = "全民头条";
                        break;
                    default:
                        appName = "全民头条";
                        break;
                }

                mTvViewExplain.setText(Html.fromHtml("进入  <font color='#e31c19'>" + appName + "</font>  阅读全文"));

                // Encodes jumpUrl as a 400x400 QR code with the logo resource drawn into it.
                Bitmap mBitmap = CodeUtils.createImage(jumpUrl, 400, 400, BitmapFactory.decodeResource(mContext.getResources(), R.drawable.iv_logo));
                mIvImgQrCode.setImageBitmap(mBitmap);

                mTvViewName.setText(SetData.getUserName());

                DisplayMetrics metric = new DisplayMetrics();
                mContext.getWindowManager().getDefaultDisplay().getMetrics(metric);
                // Only the width shapes the final size; the height is used only by the first
                // layout call in layoutView.
                int width = metric.widthPixels;  // 屏幕宽度（像素）
                int height = metric.heightPixels;  // 屏幕高度（像素）

                // Must run before the capture, because loadBitmapFromView reads the view's
                // laid-out width and height.
                layoutView(v, width, height);

                // The Glide loads above finish asynchronously, so the snapshot waits 1200 ms.
                // Images that arrive later are not in the picture, and a placeholder may be drawn
                // instead.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String shareImg = viewSaveToImageShare(mLlShareImgLayout);
                        setSharePath(mContext, shareImg);
                    }
                }, 1200);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the saved poster as a file Uri through a chooser, then closes the loading dialog that
     * viewToImg opened.
     */
    private static void setSharePath(Activity mContext, String shareImg) {
        Uri imageUri = Uri.fromFile(new File(shareImg));
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, imageUri);
        intent.setType("image/*");
        mContext.startActivity(Intent.createChooser(intent, "分享到 "));
        LoadDialog.dismiss(mContext);
    }


    //按指定宽度测量并布局View
    public static void layoutView(View v, int width, int height) {

        // 整个View的大小 参数是左上角 和右下角的坐标
        v.layout(0, 0, width, height);
        // EXACTLY fixes the width to the given value, while AT_MOST 10000 lets the content pick
        // its own height up to 10000 px. On a 1080-px-wide screen, the poster is 1080 wide and as
        // tall as its content needs.
        int measuredWidth = View.MeasureSpec.makeMeasureSpec(width,
                View.MeasureSpec.EXACTLY);
        int measuredHeight = View.MeasureSpec.makeMeasureSpec(10000,
                View.MeasureSpec.AT_MOST);

        /** 当然，measure完后，并不会实际改变View的尺寸，需要调用View.layout方法去进行布局。
         * 按示例调用layout函数后，View的大小将会变成想要到的尺寸。
         */
        v.measure(measuredWidth, measuredHeight);
        // Laying out again at the measured size replaces the screen-sized bounds set by the first
        // layout call.
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * Draws the view into a bitmap, writes it with BitmapUtils.bitMap2File and returns the path
     * that setSharePath turns into a Uri.
     */
    public static String viewSaveToImageShare(View view) {
        Bitmap cacheBitmap = loadBitmapFromView(view);
        File file = BitmapUtils.bitMap2File(cacheBitmap);
        view.destroyDrawingCache();
        return file.getPath();
    }

    /**
     * 指定某个view保存为bitmap
     *
     * @param v
     * @return
     */
    private static Bitmap loadBitmapFromView(View v) {

        // These are the sizes from the last layout pass; on a view that was never laid out they
        // are 0, and createBitmap rejects a zero size.
        int w = v.getWidth();
        int h = v.getHeight();

        Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);
        // Re-applies the same bounds at the origin so the view draws from the bitmap's top-left
        // corner.
        v.layout(0, 0, w, h);
        v.draw(c);

        return bmp;
    }
}
