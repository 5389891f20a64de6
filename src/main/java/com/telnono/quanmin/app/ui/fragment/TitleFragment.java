/*
 * A reusable header bar that inflates a title layout and lets the hosting screen set the centre
 * title, left text and icon, refresh icon, switch text, right icon, right text and a red dot. Each
 * clickable header view passes its clicks to this fragment itself. Most setters use views found in
 * onCreateView, so they may only be called after the view has been created; getTitleStr is the one
 * accessor that returns a value before then.
 */
package com.telnono.quanmin.app.ui.fragment;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.ui.base.BaseFragment;

/**
 * 头部Fragment
 */
public class TitleFragment extends BaseFragment {
	private TextView title_center, title_left, title_change;
	private ImageView title_right, title_refresh, mRedPoint;
	private TextView tv_right;
	private View v;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated view is kept and reused on later calls, so text set earlier survives; the
		// child views are looked up again each time.
		if (v == null)
			v = inflater.inflate(R.layout.comm_title_fragment, container, false);
		// 初始化头部
		title_center = (TextView) v.findViewById(R.id.title_center);
		title_right = (ImageView) v.findViewById(R.id.title_right);
		tv_right = (TextView) v.findViewById(R.id.tv_right);
		mRedPoint = (ImageView) v.findViewById(R.id.iv_red_point);
		title_left = (TextView) v.findViewById(R.id.title_left);
		title_refresh = (ImageView) v.findViewById(R.id.title_refresh);
		title_change = (TextView) v.findViewById(R.id.title_change);
		// Passing this requires the fragment to be a View.OnClickListener, which it gets from its
		// class hierarchy.
		title_left.setOnClickListener(this);
		title_refresh.setOnClickListener(this);
		title_change.setOnClickListener(this);
		title_right.setOnClickListener(this);
		title_center.setOnClickListener(this);
		tv_right.setOnClickListener(this);
		return v;
	}

	public void setTitle(String str) {
		title_center.setText(str);
	}

	public String getTitleStr() {
		// Returns an empty string before the view exists, whereas getTitle below requires the
		// view.
		if (title_center != null) {
			return title_center.getText().toString();
		}
		return "";
	}

	public String getTitle() {
		return title_center.getText().toString();
	}

	/**
	 * 头部居中文字右侧的小图片
	 * 
	 * @param resid
	 */
	public void setCenterImg(int resid) {
		Drawable nav_up = getResources().getDrawable(resid);
		// setCompoundDrawables draws only within explicit bounds. A top of 5 shifts the image
		// down: a 20x20 drawable gets (0,5,20,20) and is drawn 15 pixels tall.
		nav_up.setBounds(0, 5, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		title_center.setCompoundDrawables(null, null, nav_up, null);
	}

	/**
	 * 设置左边的小图标
	 * 
	 * @param resid
	 */
	public void setLeftImg(int resid) {
		Drawable nav_up = getResources().getDrawable(resid);
		nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		title_left.setCompoundDrawables(nav_up, null, null, null);
	}

	/**
	 * 设置左边的文字
	 */
	public void setLeftText(String msg) {
		title_left.setText(msg);
	}

	/**
	 * 显示刷新图标
	 */
	public void setRefreshImg(int rid) {
		title_refresh.setVisibility(View.VISIBLE);
		title_refresh.setImageResource(rid);
	}

	/**
	 * 显示切换按钮文字
	 */
	public void setChangeText(String str) {
		title_change.setVisibility(View.VISIBLE);
		title_change.setText(str);
	}

	/**
	 * 设置左边箭头隐藏
	 * 
	 */
	public void setLeftGone() {
		title_left.setVisibility(View.GONE);
	}
	
	public void setLeftImageInVisable() {
		// Hides the whole left view, text included, with the same effect as setLeftGone.
		title_left.setVisibility(View.GONE);
	}
	
	public void setLeftImageVisibility(int visibility) {
		title_left.setVisibility(visibility);
	}
	
	/**
	 * 设置右边图标图片
	 * 
	 * @param resid
	 */
	public void setRightImage(int resid) {
		title_right.setVisibility(View.VISIBLE);
		title_right.setImageResource(resid);
	}

	/**
	 * 设置右边图标隐藏
	 */
	public void setRightImgGone() {
		title_right.setVisibility(View.GONE);
	}
	
	public void setRightbuttonVisiable(int vis) {
		title_right.setVisibility(vis);
	}
	
	public void setRightTitleImage(int resID) {
		// Same effect as setRightImage.
		setRightbuttonVisiable(View.VISIBLE);
		title_right.setImageResource(resID);
	}

	public void setTitleWhitStyle() {
		// getView() is only non-null after onCreateView, so this must be called once the header is
		// shown.
		getView().setBackgroundColor(Color.WHITE);
		title_left.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.reservation_back), null, null, null);
		title_center.setTextColor(getResources().getColor(R.color.tvBlack));
	}

	public void setRightText(String msg) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(msg);
	}

	public void setRightTextColor(int color) {
		tv_right.setTextColor(color);
	}

	public void setRightTitleEnable(boolean enable) {
		tv_right.setEnabled(enable);
	}
	
	public void setRightTvVisible(int visiable) {
		tv_right.setVisibility(visiable);
	}

	public void setRightTitle(String mstr, int rid) {
		tv_right.setVisibility(View.VISIBLE);
		tv_right.setText(mstr);
		// getResources needs the fragment to be attached, so when it is not, only the text is set
		// and no icon is added. When attached, a 20-pixel-wide icon gets bounds (5,0,20,h).
		if (isAdded()) {
			Drawable face = getResources().getDrawable(rid);
			face.setBounds(5, 0, face.getMinimumWidth(), face.getMinimumHeight());
			tv_right.setCompoundDrawables(null, null, face, null);
		}
	}

	public void setRightRedPointVisibility(int visibility) {
		// The red dot is a separate view, so its visibility is independent of the right icon and
		// the right text.
		mRedPoint.setVisibility(visibility);
	}
}
