/*
 * Supplies rows for the tasks in one TaskBean.DataBean. Each row shows a task's title and tip, and
 * a press on its button hands that task's id to the listener held in a static field. Because the
 * field is static, every instance reports to whichever listener was set last.
 */
package com.telnono.quanmin.app.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telnono.quanmin.app.R;
import com.telnono.quanmin.app.server.bean.TaskBean;

import java.util.List;

/**
 * 任务大厅（旧）的任务行：flag 0 为新手任务，1 为日常任务。按钮把任务 id 交给 TaskBtOnClick。
 */
public class TaskAdapter extends BaseAdapter {
    /**
     * The listener is read at click time. A listener set after the rows are built still gets
     * presses, and a null one makes a press do nothing.
     */
    private static TaskBtOnClick taskBtOnClick;
    private Context mContext;
    private List<TaskBean.DataBean.NoviceBean> list;

    public TaskAdapter(Context mContext, TaskBean.DataBean data, int flag) {
        this.mContext = mContext;
        // A flag of 0 selects the novice list; any other value selects the daily list.
        this.list = flag == 0 ? data.getNovice() : data.getDaily();
    }

    public static void setTaskBtOnClick(TaskBtOnClick onClick) {
        taskBtOnClick = onClick;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is. Its texts and click listener are set again below,
            // so it shows and reports the task at its new position.
            convertView = View.inflate(mContext, R.layout.item_task, null);
        }
        final TaskBean.DataBean.NoviceBean task = list.get(position);
        ((TextView) convertView.findViewById(R.id.p5_task_title)).setText(task.getTitle());
        ((TextView) convertView.findViewById(R.id.p5_task_tip)).setText(task.getTip());
        convertView.findViewById(R.id.p5_task_bt).setOnClickListener(v -> {
            if (taskBtOnClick != null) {
                taskBtOnClick.setBtClick(task.getId());
            }
        });
        return convertView;
    }

    public interface TaskBtOnClick {
        void setBtClick(String id);
    }
}
