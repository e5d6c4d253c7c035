/*
 * Binds a list of activity entries to item_activity rows for a RecyclerView. onBindViewHolder
 * writes the name, brief, invite goal and progress, and time text. It shows a new badge when
 * isUnread is "1", formats the creation time into separate year and month-day-time labels, and
 * maps isCompletion to a status label and the visibility of the invite area. Only the invite text
 * is clickable, and it reports the row position to the supplied OnRecyclerItemListener.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.ActivityBean;
import com.lanlalor.hsc.utilis.Utilis;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * {@link OnRecyclerItemListener item的点击事件}
 * {@link ArrayList 这个是活动列表的数据}
 */
public class ActivityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Receives taps on each row's invite text, with the position from getAdapterPosition.
     */
    private OnRecyclerItemListener onRecyclerItemListener;
    /**
     * The caller's list is used directly, so the caller must call notify methods after changing
     * it.
     */
    private ArrayList<ActivityBean> list;

    public ActivityAdapter(OnRecyclerItemListener onRecyclerItemListener,
                           ArrayList<ActivityBean> list) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_activity, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        ActivityBean activityBean = list.get(position);
        mHolder.itemTitle.setText(activityBean.getActivityName());
        mHolder.itemExplain
                .setText("活动说明：" + activityBean.getActivityBrief());
        // Goal and progress share one line. For example, 10 and 3 give "活动任务：邀请10人/已邀请3人".
        mHolder.itemMission.setText("活动任务：邀请" + activityBean.getDistributionCount() + "人/已邀请" + activityBean.getInviteCount() + "人");
        mHolder.itemTime.setText("活动时间：" + activityBean.getActivityTime());
        // The badge is shown only for exactly "1"; any other string hides it, and the else branch
        // matters because holders are reused.
        if (activityBean.getIsUnread().equals("1")) {//等于1则是没有查看过，否则查看过了
            mHolder.isNewImg.setVisibility(View.VISIBLE);
        } else {
            mHolder.isNewImg.setVisibility(View.GONE);
        }

        //判断有没有创建时间，没有则清空（复用的item不留上一条的日期）
        mHolder.yearText.setText("");
        mHolder.dayText.setText("");
        if (!TextUtils.isEmpty(activityBean.getCreateTime())) {
            // A null Calendar, such as from a time string Utilis cannot parse, leaves both labels
            // blank, as cleared above.
            Calendar calendar = Utilis.getTimeFormatDate(activityBean.getCreateTime());
            if (calendar != null) {
                mHolder.yearText.setText(calendar.get(Calendar.YEAR)+"年");
                // Calendar.MONTH is zero-based, hence the +1. For example, MONTH 2 and
                // DAY_OF_MONTH 7 give "3月7日 ", followed by the hour and minute, each passed
                // through Utilis.getInt.
                mHolder.dayText.setText((calendar.get(Calendar.MONTH)+1)+"月"+calendar.get(Calendar.DAY_OF_MONTH)+"日 "+
                        Utilis.getInt(calendar.get(Calendar.HOUR_OF_DAY))+":"+Utilis.getInt(calendar.get(Calendar.MINUTE)));
            }
        }



        // "0" shows the invite area with no status text, "1" and "3" hide it with a status label,
        // and other values leave the holder's previous status and visibility as they were.
        if (activityBean.getIsCompletion().equals("0")) {//表示未完成
            mHolder.itemStatus.setText("");
            mHolder.inviteLl.setVisibility(View.VISIBLE);
        } else if (activityBean.getIsCompletion().equals("1")) {//表示已完成
            mHolder.itemStatus.setText("已完成");
            mHolder.inviteLl.setVisibility(View.GONE);
        } else if(activityBean.getIsCompletion().equals("3")){//表示已过期
            mHolder.itemStatus.setText("已过期");
            mHolder.inviteLl.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty rather than failing.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView yearText;//年份
        private TextView dayText;//具体的日期
        private ImageView isNewImg;
        private TextView itemStatus;
        private TextView itemTitle;
        private TextView itemExplain;
        private TextView itemMission;
        private TextView itemTime;
        private RelativeLayout inviteLl;
        private TextView inviteText;

        public ViewHolder(View itemView) {
            super(itemView);

            yearText = (TextView) itemView.findViewById(R.id.year_text);
            dayText = (TextView) itemView.findViewById(R.id.day_text);
            isNewImg = (ImageView) itemView.findViewById(R.id.is_new_img);
            itemStatus = (TextView) itemView.findViewById(R.id.item_status);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemExplain = (TextView) itemView.findViewById(R.id.item_explain);
            itemMission = (TextView) itemView.findViewById(R.id.item_mission);
            itemTime = (TextView) itemView.findViewById(R.id.item_time);
            inviteLl = (RelativeLayout) itemView.findViewById(R.id.invite_ll);
            inviteText = (TextView) itemView.findViewById(R.id.invite_text);
            // Only the invite text is wired to the listener; taps elsewhere on the row are not
            // reported.
            inviteText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }
    }

}
