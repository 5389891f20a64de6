/*
 * Stateless static helpers used across the UI. They style the first occurrence of given substrings
 * in a SpannableStringBuilder (color, underline with a click wrapper, or bold), and copy text to
 * the clipboard. They open the wireless settings only if some activity handles that intent, and
 * format or round numbers. They report total internal storage and set a bundled asset font on a
 * TextView. No call depends on another.
 */
package com.telnono.quanmin.app.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Typeface;
import android.os.Environment;
import android.os.StatFs;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import com.telnono.quanmin.app.ui.widget.NToast;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class ToolsUtils {

    /**
     * 字体着色
     *
     * @param title      字体标题
     * @param colorTitle 需要变色的字体
     * @param color      需要变色字体的颜色
     */
    public static SpannableStringBuilder textFount(String title, String colorTitle, int color) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        // Only the first occurrence is styled: for title "共100元" and colorTitle "100", indexOf
        // gives 1 and the span covers 1 to 4. If colorTitle is absent, the text is returned
        // unstyled.
        int startIndex = title.indexOf(colorTitle);
        if (startIndex >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }

    /**
     * 字体着色
     *
     * @param title     字体标题
     * @param color     需要变色字体的颜色
     * @param textColor 需要变色的字体数组
     */
    public static SpannableStringBuilder textFountList(String title, int color, List<String> textColor) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        if (textColor != null) {
            for (int i = 0; i < textColor.size(); i++) {
                // Each entry colors only its first occurrence in title, and entries not found are
                // skipped; a null list returns the plain text.
                int indexOf = title.indexOf(textColor.get(i));
                if (indexOf != -1) {
                    spannable.setSpan(new ForegroundColorSpan(color), indexOf, textColor.get(i).length() + indexOf, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spannable;
    }

    public static SpannableStringBuilder textFountClick(String title, String colorTitle, int color, View.OnClickListener clickListener) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        int startIndex = title.indexOf(colorTitle);
        if (startIndex >= 0) {
            // Color, underline and the click wrapper all cover the same range, so the tappable
            // part is exactly the colored, underlined part.
            spannable.setSpan(new ForegroundColorSpan(color), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new UnderlineSpan(), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new Clickable(clickListener), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    public static SpannableStringBuilder textStyleSpan(String title, String colorTitle) {
        SpannableStringBuilder spannable = new SpannableStringBuilder(title);
        int startIndex = title.indexOf(colorTitle);
        if (startIndex >= 0) {
            // Bold is applied to the first match only, with the same search rule as textFount.
            spannable.setSpan(new StyleSpan(Typeface.BOLD), startIndex, colorTitle.length() + startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannable;
    }


    /**
     * 粘贴复制
     */
    public static void setCopy(Context context, String copyText) {
        // Null or empty text changes nothing and shows no toast.
        if (!TextUtils.isEmpty(copyText)) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text", copyText);
            clipboard.setPrimaryClip(clip);
            NToast.shortToast(context, "复制成功");
        }
    }

    /**
     * 打开手机无线设置
     */
    public static void goSystemIntent(Context context) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
            PackageManager pm = context.getPackageManager();
            if (pm != null) {
                // Resolving first avoids starting an intent that no activity handles. An empty
                // result shows a toast, and a null result does nothing.
                List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(intent, 0);
                if (resolveInfoList != null) {
                    if (resolveInfoList.size() > 0) {
                        context.startActivity(intent);
                    } else {
                        NToast.shortToast(context, "暂不支持");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 处理数字问题并保留小数点后面两位
     *
     * @param number
     * @return
     */
    public static String numberDouble(double number) {
        // Always two decimals and at least one integer digit: 3.456 gives "3.46", 0.5 gives
        // "0.50". The separator follows the default locale.
        DecimalFormat df = new DecimalFormat("######0.00");
        return df.format(number);
    }

    /**
     * 向下取整
     * @param number
     * @return
     */
    public static int numberIntegerDown(double number) {
        // Floor goes toward negative infinity: 2.9 gives 2, -2.5 gives -3.
        return (int) Math.floor(number);
    }

    /**
     * 向上取整
     * @param number
     * @return
     */
    public static int numberIntegerUp(double number) {
        // Ceil goes toward positive infinity: 2.1 gives 3, -2.5 gives -2.
        return (int) Math.ceil(number);
    }

    /**
     * 1、%f/ %.2f 转换数字代码，f表示浮点数字
     * 2、m等于后面需要保留的位数数
     * 3、如果不足设置的位数，默认补0；
     */
    public static String NumberFormat(float f, int m) {
        // Builds a pattern such as "%.2f" from m, so 3.14159f with m = 2 gives "3.14". The
        // separator follows the default locale.
        String NumberFormat = String.format("%." + m + "f", f);
        return NumberFormat;
    }


    //根据m的值保留指定小数
    public static float NumberFormatFloat(float f, int m) {
        // Locale.US forces a '.' separator, so Float.parseFloat can read back the string that
        // String.format just produced.
        String strfloat = String.format(Locale.US, "%." + m + "f", f);
        return Float.parseFloat(strfloat);
    }


    /**
     * 获取内部存储总大小
     *
     * @param context
     * @return
     */
    public static String getInternalMemorySize(Context context) {
        long size = 0;
        try {
            File path = Environment.getDataDirectory();
            //拿到文件存储系统对象处理文件大小
            StatFs statFs = new StatFs(path.getPath());
            //单位对象大小
            long blockSizeLong = statFs.getBlockSizeLong();

            //所有额对象的个数
            long blockCountLong = statFs.getBlockCountLong();

            // Total capacity of the data partition in bytes, block count times block size; on any
            // failure size stays 0.
            size = blockCountLong * blockSizeLong;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // formatFileSize turns the byte count into a readable unit string, so a failure still
        // returns a formatted zero.
        return Formatter.formatFileSize(context, size);
    }

    /**
     * View设置字体
     * @param context
     * @param view
     * @return
     */
    public static TextView setUpdateViewText(Context context, TextView view) {
        if (context != null && view != null) {
            try {
                // The font is read from assets on every call. If loading fails, the view keeps its
                // current typeface and is still returned.
                Typeface typeFace =
                        Typeface.createFromAsset(context.getAssets(), "fonts/Oswald_Regular.ttf");
                view.setTypeface(typeFace);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return view;
    }
}
