/*
 * Renders a user-center menu as groups of rows: each outer row hosts a MyListView filled by a
 * UserItemTaskAdapter over one inner list of SubClassListBean. Inner rows pick a horizontal or
 * vertical text layout by type, show either an icon loaded by Glide from a URL or a built-in
 * drawable chosen by icon code, and color the description through setStrTextColor. Rows with icon
 * code 99 hold a native ad object, which is told about exposure on bind and about clicks on tap.
 * Clicks on other rows pass the icon code to the registered UserItemOnClick.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.NewUserBean;
import com.telnono.quanmin.app.ui.FunctionManage;
import com.telnono.quanmin.app.ui.widget.MyListView;

import java.util.List;

public class UserCenterNewAdapter extends BaseAdapter{

    /**
     * Set to the ad object of whichever icon-99 row was bound most recently; it is only read
     * during that same bind.
     */
    private NativeADDataRef nativeADDataRef;
    Context mContext;
    /**
     * One inner list per outer row; getView gives the nested list a new adapter only when its
     * inner list is non-null and non-empty.
     */
    List<List<NewUserBean.DataBean.SubClassListBean>> userListData;
    UserItemOnClick userItemOnClick;
    public UserCenterNewAdapter(Context mContext, List<List<NewUserBean.DataBean.SubClassListBean>> userListData) {
        this.mContext = mContext;
        this.userListData = userListData;
    }

    public void setUserItemOnClick(UserItemOnClick userItemOnClick) {
        this.userItemOnClick = userItemOnClick;
    }

    @Override
    public int getCount() {
        return userListData.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(null == convertView){
            convertView = View.inflate(mContext, R.layout.item_user_new, null);
            viewHolder = new ViewHolder();
            viewHolder.mItemUserLv = (MyListView) convertView.findViewById(R.id.item_user_lv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        List<NewUserBean.DataBean.SubClassListBean> userItemBean=userListData.get(position);
        if(userItemBean!=null&&userItemBean.size()>0){
            viewHolder.mItemUserLv.setAdapter(new UserItemTaskAdapter(userItemBean));
        }
        return convertView;
    }

    class UserItemTaskAdapter extends BaseAdapter{
        List<NewUserBean.DataBean.SubClassListBean> listItem;

        UserItemTaskAdapter(List<NewUserBean.DataBean.SubClassListBean> listItem) {
            this.listItem = listItem;
        }

        @Override
        public int getCount() {
            return listItem.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * All binding runs inside one try block, so any exception is printed and convertView is
         * returned with whatever was set before the failure.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ItemViewHolder viewHolder;
            if(null == convertView){
                convertView = View.inflate(mContext, R.layout.item_user_center, null);
                viewHolder = new ItemViewHolder();
                viewHolder.ll_item_user = (LinearLayout) convertView.findViewById(R.id.ll_item_user);
                viewHolder.iv_item_icon_url =  (ImageView) convertView.findViewById(R.id.iv_item_icon_url);
                viewHolder.iv_item_icon =  (ImageView) convertView.findViewById(R.id.iv_item_icon);
                viewHolder.tv_item_title = (TextView) convertView.findViewById(R.id.tv_item_title);
                viewHolder.tv_item_desc = (TextView) convertView.findViewById(R.id.tv_item_desc);

                viewHolder.ll_item_vertical =  (LinearLayout) convertView.findViewById(R.id.ll_item_vertical);
                viewHolder.tv_item_title_vertical = (TextView) convertView.findViewById(R.id.tv_item_title_vertical);
                viewHolder.tv_item_desc_vertical = (TextView) convertView.findViewById(R.id.tv_item_desc_vertical);
                viewHolder.iv_item_arrows =  (ImageView) convertView.findViewById(R.id.iv_item_arrows);

                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ItemViewHolder) convertView.getTag();
            }

            try {

            // Type 1 shows the vertical title and description block plus the arrow, and any other
            // type shows the horizontal pair. Both pairs get the same text below, so a recycled
            // row can change type without further binding.
            if(listItem.get(position).getType()==1){
                viewHolder.tv_item_title.setVisibility(View.GONE);
                viewHolder.tv_item_desc.setVisibility(View.GONE);
                viewHolder.ll_item_vertical.setVisibility(View.VISIBLE);
                viewHolder.iv_item_arrows.setVisibility(View.VISIBLE);
            }else{
                viewHolder.tv_item_title.setVisibility(View.VISIBLE);
                viewHolder.tv_item_desc.setVisibility(View.VISIBLE);
                viewHolder.ll_item_vertical.setVisibility(View.GONE);
                viewHolder.iv_item_arrows.setVisibility(View.GONE);
            }

            viewHolder.tv_item_title.setText(listItem.get(position).getName());
            viewHolder.tv_item_desc.setText(listItem.get(position).getDesc());
            setStrTextColor(listItem.get(position).getDescColor(),viewHolder.tv_item_desc);

            viewHolder.tv_item_title_vertical.setText(listItem.get(position).getName());
            viewHolder.tv_item_desc_vertical.setText(listItem.get(position).getDesc());
            setStrTextColor(listItem.get(position).getDescColor(),viewHolder.tv_item_desc_vertical);
            String iconUrl=listItem.get(position).getIconUrl();
            // A non-empty icon URL takes priority over the icon code: the loaded image is shown
            // and the drawable view is hidden.
            if(iconUrl!=null && !TextUtils.isEmpty(iconUrl)){
                viewHolder.iv_item_icon_url.setVisibility(View.VISIBLE);
                viewHolder.iv_item_icon.setVisibility(View.GONE);
                Glide.with(mContext).load(iconUrl).into(viewHolder.iv_item_icon_url);
            }else{
                viewHolder.iv_item_icon_url.setVisibility(View.GONE);
                viewHolder.iv_item_icon.setVisibility(View.VISIBLE);

                // Icon codes 1 to 8 and 99 map to drawables; any other code keeps whatever
                // background the recycled view already had.
                switch (listItem.get(position).getIcon()){
                    case 1:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_uc_red_packet);
                        break;

                    case 2:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_invition_code);
                        break;

                    case 3:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.user_center_tv_share_income);
                        break;

                    case 4:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_binding_phone);
                        break;

                    case 5:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_collet);
                        break;

                    case 6:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_read_history);
                        break;

                    case 7:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_attention);
                        break;
                    case 8:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_feed_back);
                        break;

                    case 99:
                        viewHolder.iv_item_icon.setBackgroundResource(R.drawable.iv_ad_user);
                        break;
                }
                // After the switch, the drawable view stays visible only for icon code 1; for
                // example, code 5 sets iv_collet and then hides the view.
                if(listItem.get(position).getIcon()==1){
                    viewHolder.iv_item_icon.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.iv_item_icon.setVisibility(View.GONE);
                }
            }
            // 与需要曝光的View一同注册，在View曝光时完成统计
                if (listItem.get(position).getIcon() == 99) {
                    // This runs on every getView of an ad row, so each rebind reports a new
                    // exposure and logs a new event.
                    nativeADDataRef = listItem.get(position).getNativeADDataRef();
                    nativeADDataRef.onExposured(convertView);
                    FunctionManage.foundBuriedPoint(mContext,"statistic_data","曝光","GDT_AD");

                }
                // The last row of each group has no divider.
                if(position==listItem.size()-1){
                    viewHolder.view_line.setVisibility(View.GONE);
                }else{
                    viewHolder.view_line.setVisibility(View.VISIBLE);
                }
            // Ad rows pass the click to their ad object when one is present and always log a click
            // event. Other rows send their icon code, not their position, to userItemOnClick, so
            // the host tells rows apart by that code.
            viewHolder.ll_item_user.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listItem.get(position).getIcon() == 99) {
                        if (listItem.get(position).getNativeADDataRef() != null) {
                            listItem.get(position).getNativeADDataRef().onClicked(view);
                        }
                        FunctionManage.foundBuriedPoint(mContext,"statistic_data","点击","GDT_AD");

                    }else{
                        if(userItemOnClick!=null){
                            userItemOnClick.userItemOnClick(listItem.get(position).getIcon());
                        }
                    }
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
            return convertView;
        }

    }

    /**
     * Maps a color code to a text color: "0" and "2" map to fixed hex colors and "1" maps to
     * Color.RED. Any other code leaves the current color, so a recycled TextView keeps the
     * previous item's color. A null code throws, and the caller's try block catches it.
     */
    private void setStrTextColor(String color,TextView tv){
        switch (color){

            case "0":
                tv.setTextColor(Color.parseColor("#212121"));
                break;
            case "1":
                tv.setTextColor(Color.RED);
                break;
            case "2":
                tv.setTextColor(Color.parseColor("#8d8d8d"));
                break;
        }
    }

    class ViewHolder{
        MyListView mItemUserLv;

    }

    class ItemViewHolder{

        LinearLayout ll_item_user;
        ImageView iv_item_icon_url;
        ImageView iv_item_icon;
        TextView tv_item_title;
        TextView tv_item_desc;

        LinearLayout ll_item_vertical;
        TextView tv_item_title_vertical;
        TextView tv_item_desc_vertical;
        ImageView iv_item_arrows;

        View view_line;

    }
    /**
     * resId receives the clicked row's icon code, which is any code other than 99.
     */
    public interface UserItemOnClick{
        void userItemOnClick(int resId);
    }
}
