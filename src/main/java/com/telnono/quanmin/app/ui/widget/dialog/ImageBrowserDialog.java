/*
 * Shows the picture URLs from the arguments in a ViewPager, one ImageView per page loaded by
 * Glide. A position label is kept in step with the page. Every picture reports taps to onClick,
 * which closes the dialog.
 */
package com.telnono.quanmin.app.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragmentDialog;

import java.util.ArrayList;

/**
 * Full-screen browser over a page's pictures, opened at the one tapped; swipe for the others,
 * "n/total" shows where, a tap closes it.
 */
public class ImageBrowserDialog extends BaseFragmentDialog {

    public static ImageBrowserDialog newInstance(String url, ArrayList<String> urlList) {
        ImageBrowserDialog f = new ImageBrowserDialog();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putStringArrayList("urlList", urlList);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen black theme is set in onCreate because setStyle only takes effect before
        // the dialog itself is built.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_image_browser, container, false);
        final ArrayList<String> urlList = getArguments().getStringArrayList("urlList");
        final TextView mTvIndex = (TextView) v.findViewById(R.id.tv_image_index);
        ViewPager mVpImage = (ViewPager) v.findViewById(R.id.vp_image_browser);
        mVpImage.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return urlList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so matching is by
                // identity.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                Glide.with(mContext).load(urlList.get(position)).error(R.drawable.kh_img_default).into(image);
                image.setOnClickListener(ImageBrowserDialog.this);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Pages that move out of the pager's kept range are removed again, so only those
                // kept pages hold views.
                container.removeView((View) object);
            }
        });
        mVpImage.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions count from 0, so page 0 of 3 reads 1/3.
                mTvIndex.setText((position + 1) + "/" + urlList.size());
            }
        });
        // A URL missing from the list gives indexOf -1, which is clamped to 0 so the first picture
        // opens. A tap on the second of three pictures gives 1 and the label 2/3.
        int index = Math.max(urlList.indexOf(getArguments().getString("url")), 0);
        // Set by hand because moving to the page already current, such as 0, fires no
        // onPageSelected.
        mTvIndex.setText((index + 1) + "/" + urlList.size());
        // false jumps straight to the page without the scroll animation.
        mVpImage.setCurrentItem(index, false);
        return v;
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
