/*
 * Shows NoticeBean rows from item_l5 with recipient names, content, an unread marker and the
 * inform time split into year and month-day-time texts. The ViewHolder sets the static parts of
 * the layout once: two label texts come from string resources, and the time and address sections
 * are hidden. Binding only fills per-row values, so those settings stay in place through
 * recycling.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.NoticeBean;
import com.lanlalor.hsc.utilis.Utilis;

import java.util.ArrayList;
import java.util.Calendar;

public class NoticeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<NoticeBean> list;

    public NoticeAdapter(ArrayList<NoticeBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l5, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        NoticeBean bean = list.get(position);
        // itemObject shows the bean's userNames string as given.
        mHolder.itemObject.setText(bean.getUserNames());
        mHolder.itemContent.setText(bean.getNoticeContent());
        // Only isUnread "1" shows the marker; any other value hides it.
        mHolder.isNewImg.setVisibility(bean.getIsUnread().equals("1")? View.VISIBLE : View.GONE);
        // The date texts are set only when informTime is non-empty and parses to a calendar;
        // otherwise they are cleared, so a reused row keeps no earlier date.
        mHolder.yearText.setText("");
        mHolder.dayText.setText("");
        if (!TextUtils.isEmpty(bean.getInformTime())) {
            Calendar calendar = Utilis.getTimeFormatDate(bean.getInformTime());
            if (calendar != null) {
                mHolder.yearText.setText(calendar.get(Calendar.YEAR) + "年");
                // Calendar.MONTH is zero-based, so MONTH 0 with DAY_OF_MONTH 9 gives "1月9日 ",
                // followed by Utilis.getInt of the hour and of the minute joined by a colon.
                mHolder.dayText.setText((calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH)
                        + "日 " + Utilis.getInt(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + Utilis.getInt(calendar.get(Calendar.MINUTE)));
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView yearText;
        private TextView dayText;
        private ImageView isNewImg;
        private TextView itemObject;
        private TextView text1;
        private TextView text2;
        private TextView itemContent;
        private LinearLayout time_ll;
        private LinearLayout address_ll;

        public ViewHolder(View view) {
            super(view);
            yearText = (TextView) view.findViewById(R.id.year_text);
            dayText = (TextView) view.findViewById(R.id.day_text);
            isNewImg = (ImageView) view.findViewById(R.id.is_new_img);
            itemObject = (TextView) view.findViewById(R.id.item_object);
            text1 = (TextView) view.findViewById(R.id.text1);
            text2 = (TextView) view.findViewById(R.id.text2);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            time_ll = (LinearLayout) view.findViewById(R.id.time_ll);
            address_ll = (LinearLayout) view.findViewById(R.id.address_ll);
            // These labels are the same on every row, so they are set once per holder.
            text1.setText(R.string.text72);
            text2.setText(R.string.text68);
            // Hidden at creation, and onBindViewHolder never changes them, so they stay hidden on
            // every reuse.
            time_ll.setVisibility(View.GONE);
            address_ll.setVisibility(View.GONE);
        }
    }
}
