/*
 * Renders a two-level task list: each outer row shows a group title and hosts a MyListView whose
 * rows come from a NewItemTaskAdapter built from that group's ListaBean list. Inner rows turn
 * string codes (tip_state, label, description_state, picture_state) into visibility, text, text
 * color and drawables. Tapping a row's body toggles its description and writes the new
 * description_state back into the bean, so the expanded state survives view recycling. Tapping a
 * row's button either opens a web page or hands the bean to the registered TaskBtOnClick. The
 * notification flag given to the constructor only changes the button text of items whose id is
 * "25".
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.NewTaskBean;
import com.telnono.quanmin.app.ui.activity.FoundWebViewActivity;
import com.telnono.quanmin.app.ui.widget.MyListView;

import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * getItem and getItemId return null and 0, so anything needing the data for a position must read
 * taskBeanData directly.
 */
public class TaskNewAdapter extends BaseAdapter{

    Context mContext;
    /**
     * One entry per outer row; the list is kept as passed, not copied, so changes made to it by
     * the owner show up on the next redraw.
     */
    List<NewTaskBean.DataBean> taskBeanData;
    /**
     * Receives button taps on inner rows that do not open a web page; it may stay null, and then
     * such taps do nothing.
     */
    TaskBtOnClick taskBtOnClick;
    /**
     * Set only in the constructor and never refreshed here; it decides the button text for items
     * with id "25".
     */
    boolean areNotificationsEnabled;

    public TaskNewAdapter(Context mContext,List<NewTaskBean.DataBean> taskBeanData,boolean areNotificationsEnabled) {
        this.mContext = mContext;
        this.taskBeanData = taskBeanData;
        this.areNotificationsEnabled=areNotificationsEnabled;
    }

    /**
     * The inner click listener reads this field when the tap happens, so registering it after rows
     * are drawn still takes effect for them.
     */
    public void setTaskBtOnClick(TaskBtOnClick taskBtOnClick) {
        this.taskBtOnClick = taskBtOnClick;
    }

    @Override
    public int getCount() {
        // An empty list shows no rows; a null list passed to the constructor makes this throw.
        return taskBeanData.size();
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
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if(null == convertView){
            convertView = View.inflate(mContext, R.layout.item_task_new, null);
            viewHolder = new ViewHolder();
            viewHolder.mTvTaskTitle = (TextView) convertView.findViewById(R.id.tv_task_title);
            viewHolder.mItemLv = (MyListView) convertView.findViewById(R.id.item_task_lv);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.mTvTaskTitle.setText(taskBeanData.get(position).getTitlea());
       List<NewTaskBean.DataBean.ListaBean> mTaskItemDatas=taskBeanData.get(position).getLista();
        // A null or empty task list clears the nested list's adapter.
        if(mTaskItemDatas!=null&&mTaskItemDatas.size()>0){
            viewHolder.mItemLv.setAdapter(new NewItemTaskAdapter(mTaskItemDatas));
        }else{
            viewHolder.mItemLv.setAdapter(null);
        }
        return convertView;
    }


    /**
     * Inner adapter over one group's task items; being an inner class, it uses mContext,
     * areNotificationsEnabled and taskBtOnClick of the enclosing adapter.
     */
    class NewItemTaskAdapter extends BaseAdapter{
        List<NewTaskBean.DataBean.ListaBean> listItem;

        NewItemTaskAdapter(List<NewTaskBean.DataBean.ListaBean> listItem) {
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

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            final ItemViewHolder viewHolder;
            if(null == convertView){
                convertView = View.inflate(mContext, R.layout.item_task_new_listivew, null);
                viewHolder = new ItemViewHolder();
                viewHolder.tv_task_item_title = (TextView) convertView.findViewById(R.id.tv_task_item_title);
                viewHolder.tv_item_explain = (TextView) convertView.findViewById(R.id.tv_item_explain);
                viewHolder.iv_item_close = (ImageView) convertView.findViewById(R.id.iv_item_close);
                viewHolder.iv_item_explain = (ImageView) convertView.findViewById(R.id.iv_item_explain);
                viewHolder.iv_item_state = (ImageView) convertView.findViewById(R.id.iv_item_state);
                viewHolder.ll_item_lable = (LinearLayout) convertView.findViewById(R.id.ll_item_lable);
                viewHolder.iv_notification_gif = (GifImageView) convertView.findViewById(R.id.iv_notification_gif);
                viewHolder.rl_item_explain =  (RelativeLayout) convertView.findViewById(R.id.rl_item_explain);
                viewHolder.bt_task_go = (Button) convertView.findViewById(R.id.bt_task_go);
                viewHolder.iv_item_lable = (ImageView) convertView.findViewById(R.id.iv_item_lable);
                viewHolder.tv_item_detail = (TextView) convertView.findViewById(R.id.tv_item_detail);
                viewHolder.ll_item_task = (LinearLayout) convertView.findViewById(R.id.ll_item_task);
                viewHolder.view_line = convertView.findViewById(R.id.view_line);
                convertView.setTag(viewHolder);

            }else{
                viewHolder = (ItemViewHolder) convertView.getTag();
            }
            viewHolder.tv_task_item_title.setText(listItem.get(position).getTitle());
            // tip_state decides the explanation area: "0" hides it and the gif, "1" and "2" show
            // the tip text without the coin icon and differ only in text color, "3" shows only the
            // notification gif, and "4" to "7" show the tip with a coin icon, combining two icon
            // drawables with two text colors. Switching on a null String throws, so tip_state must
            // be set.
            switch (listItem.get(position).getTip_state()){
                case "0":
                    viewHolder.rl_item_explain.setVisibility(View.GONE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    break;
                case "1":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.GONE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.GONE);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#969696"));
                    break;
                case "2":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.GONE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.GONE);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#e31c19"));
                    break;
                case "3":
                    viewHolder.rl_item_explain.setVisibility(View.GONE);
                    viewHolder.iv_notification_gif.setVisibility(View.VISIBLE);
                    break;

                case "4":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#969696"));
                    viewHolder.iv_item_explain.setBackgroundResource(R.drawable.task_coin_gray_bg);
                    break;

                case "5":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setBackgroundResource(R.drawable.task_coin_red_bg);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#e31c19"));
                    break;

                case "6":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#969696"));
                    viewHolder.iv_item_explain.setBackgroundResource(R.drawable.task_red_coin);
                    break;

                case "7":
                    viewHolder.rl_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_notification_gif.setVisibility(View.GONE);
                    viewHolder.iv_item_explain.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_explain.setBackgroundResource(R.drawable.task_red_coin);
                    viewHolder.tv_item_explain.setText(listItem.get(position).getTip());
                    viewHolder.tv_item_explain.setTextColor(Color.parseColor("#e31c19"));
                    break;

            }
            //0没有标签 1:赚钱 2：收益 3：热门
            switch (listItem.get(position).getLabel()){

                case "0":
                    // INVISIBLE rather than GONE keeps the label's space, so labeled and unlabeled
                    // rows keep the same layout.
                    viewHolder.ll_item_lable.setVisibility(View.INVISIBLE);
                    break;
                case "1":
                    viewHolder.ll_item_lable.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_lable.setBackgroundResource(R.drawable.iv_make_money);
                    break;
                case "2":
                    viewHolder.ll_item_lable.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_lable.setBackgroundResource(R.drawable.iv_earnings);
                    break;
                case "3":
                    viewHolder.ll_item_lable.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_lable.setBackgroundResource(R.drawable.iv_hot);
                    break;

            }
                // The default button text comes from jump_desc; the id check below can replace it.
                viewHolder.bt_task_go.setText(listItem.get(position).getJump_desc());
            // For items with id "25" the text depends only on areNotificationsEnabled: "查看示例" when
            // true, "开启通知" when false. getId must not return null here.
            if(listItem.get(position).getId().equals("25")){
                if(areNotificationsEnabled){
                    viewHolder.bt_task_go.setText("查看示例");
                }else{
                    viewHolder.bt_task_go.setText("开启通知");
                }

            }
            // Cleared explicitly so that a recycled row never keeps the previous item's
            // description.
            if(!TextUtils.isEmpty(listItem.get(position).getDescription())) {
                viewHolder.tv_item_detail.setText(listItem.get(position).getDescription());
            }else{
                viewHolder.tv_item_detail.setText("");
            }
            // "0" pairs the collapsed detail with task_top and "1" pairs the expanded detail with
            // task_down, the same pairs that the row click listener toggles between.
            switch (listItem.get(position).getDescription_state()){

                case "0":
                    viewHolder.tv_item_detail.setVisibility(View.GONE);
                    viewHolder.iv_item_close.setBackgroundResource(R.drawable.task_top);
                    break;
                case "1":
                    viewHolder.tv_item_detail.setVisibility(View.VISIBLE);
                    viewHolder.iv_item_close.setBackgroundResource(R.drawable.task_down);
                    break;

            }
            // Any picture_state other than "1" hides the state image.
            if (listItem.get(position).getPicture_state().equals("1")){
                viewHolder.iv_item_state.setVisibility(View.VISIBLE);
            }else {
                viewHolder.iv_item_state.setVisibility(View.GONE);
            }

            // The listener is replaced on every bind, capturing this position and holder. Writing
            // description_state into the bean lets the next getView for this position restore the
            // same expanded or collapsed look.
            viewHolder.ll_item_task.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listItem.get(position).getDescription_state().equals("0")){
                        viewHolder.iv_item_close.setBackgroundResource(R.drawable.task_down);
                        listItem.get(position).setDescription_state("1");
                        viewHolder.tv_item_detail.setVisibility(View.VISIBLE);
                        // Expanding the last row hides its divider and collapsing always shows it,
                        // which matches the divider rule at the end of getView.
                        if(position==listItem.size()-1){
                            viewHolder.view_line.setVisibility(View.GONE);
                        }
                        // anim_come_in is attached to the detail as it appears; the else branch
                        // attaches anim_get_out as it hides.
                        Animation animationIn= AnimationUtils.loadAnimation(mContext,R.anim.anim_come_in);
                        viewHolder.tv_item_detail.setAnimation(animationIn);
                    }else{
                        viewHolder.iv_item_close.setBackgroundResource(R.drawable.task_top);
                        listItem.get(position).setDescription_state("0");
                        viewHolder.tv_item_detail.setVisibility(View.GONE);
                        viewHolder.view_line.setVisibility(View.VISIBLE);
                        Animation animationOut= AnimationUtils.loadAnimation(mContext,R.anim.anim_get_out);
                        viewHolder.tv_item_detail.setAnimation(animationOut);
                    }
                }
            });
            // Items with ac_type "1" and a non-null ac_url open FoundWebViewActivity with that URL
            // and an empty string; all other taps go to taskBtOnClick if one is set.
            viewHolder.bt_task_go.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(listItem.get(position).getAc_type().equals("1") && listItem.get(position).getAc_url()!=null ){
                        FoundWebViewActivity.goFoundWebView(mContext,listItem.get(position).getAc_url(),"");
                    }else {
                        if(taskBtOnClick!=null){
                            taskBtOnClick.taskBtOnClick(listItem.get(position));
                        }
                    }
                }
            });
            // The divider is hidden only for an expanded last row: with three items, position 2
            // with description_state "1" loses its line, while positions 0 and 1 keep theirs.
            if(viewHolder.tv_item_detail.getVisibility()==View.VISIBLE && position==listItem.size()-1){
                viewHolder.view_line.setVisibility(View.GONE);
            }else{
                viewHolder.view_line.setVisibility(View.VISIBLE);
            }
            return convertView;
        }
    }
    /**
     * Cached child views of an outer row, stored as the row's tag.
     */
    class ViewHolder{
       TextView mTvTaskTitle;
       MyListView mItemLv;
    }

    /**
     * Cached child views of an inner row, so findViewById runs only when a row is first inflated.
     */
    class ItemViewHolder{
        TextView tv_task_item_title;
        TextView tv_item_explain;
        TextView tv_item_detail;
        ImageView iv_item_close;
        ImageView iv_item_explain;
        ImageView iv_item_lable;
        ImageView iv_item_state;
        LinearLayout ll_item_lable;
        GifImageView iv_notification_gif;
        RelativeLayout rl_item_explain;
        LinearLayout ll_item_task;
        Button bt_task_go;
        View view_line;
    }

    /**
     * Implemented by the host to handle button taps on items that do not open a web page; it
     * receives the tapped bean itself, whose description_state may already have been changed by
     * row taps.
     */
    public interface TaskBtOnClick{
        void taskBtOnClick(NewTaskBean.DataBean.ListaBean taskBtOnClick );
    }

}
