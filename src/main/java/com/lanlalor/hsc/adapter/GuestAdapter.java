/*
 * Shows GuestBean reservation rows from item_l4: the recipient with phone, then address, content
 * and time, each with a fixed prefix. Each row also has an unread marker and splits the inform
 * time into a year text and a month-day-time text. The adapter only displays data; it holds no
 * listener and reports no clicks.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.GuestBean;
import com.lanlalor.hsc.utilis.Utilis;

import java.util.ArrayList;
import java.util.Calendar;

public class GuestAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<GuestBean> list;

    public GuestAdapter(ArrayList<GuestBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l4, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        GuestBean bean = list.get(position);
        // Name and phone are joined by one space into a single title.
        mHolder.itemTitle.setText(bean.getReceivePeople()+" "+bean.getReceivePhone());
        mHolder.itemAddress.setText("预约地址  " + bean.getAddress());
        mHolder.itemContent.setText("预约内容  " +bean.getReservationContent());
        mHolder.itemTime.setText("预约时间  " +bean.getReservationTime());
        // Only isUnread "1" shows the marker; every other value hides it, which also resets
        // recycled rows.
        mHolder.isNewImg.setVisibility(bean.getIsUnread().equals("1") ? View.VISIBLE : View.GONE);
        // The date texts are set only when informTime is non-empty and Utilis.getTimeFormatDate
        // returns a calendar; otherwise they are cleared, so a reused row keeps no earlier date.
        mHolder.yearText.setText("");
        mHolder.dayText.setText("");
        if (!TextUtils.isEmpty(bean.getInformTime())) {
            Calendar calendar = Utilis.getTimeFormatDate(bean.getInformTime());
            if (calendar != null) {
                mHolder.yearText.setText(calendar.get(Calendar.YEAR) + "年");
                // Calendar.MONTH is zero-based, so it is raised by 1. MONTH 2 with DAY_OF_MONTH 5
                // gives "3月5日 ", followed by Utilis.getInt of the hour, a colon, and Utilis.getInt
                // of the minute.
                mHolder.dayText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH)
                        + "日 " + Utilis.getInt(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + Utilis.getInt(calendar.get(Calendar.MINUTE)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so binding is never asked for before a list is set.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView yearText;
        private TextView dayText;
        private ImageView isNewImg;
        private TextView itemTitle;
        private TextView itemTime;
        private TextView itemAddress;
        private TextView itemContent;

        /**
         * Looks up every view once, so each bind only sets values.
         */
        public ViewHolder(View view) {
            super(view);
            yearText = (TextView) view.findViewById(R.id.year_text);
            dayText = (TextView) view.findViewById(R.id.day_text);
            isNewImg = (ImageView) view.findViewById(R.id.is_new_img);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemAddress = (TextView) view.findViewById(R.id.item_address);
            itemContent = (TextView) view.findViewById(R.id.item_content);
        }
    }
}
