/*
 * Shows ParentBean records as item_l5 rows in a RecyclerView, for display only, with no click
 * handling. Each row shows user names, address, reservation content and reservation time, plus an
 * unread marker. The row also shows informTime, parsed by Utilis into a Calendar and split into a
 * year line and a month/day/time line. The list reference from the constructor is kept as is, and
 * a null list counts as empty.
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
import com.lanlalor.hsc.bean.ParentBean;
import com.lanlalor.hsc.utilis.Utilis;

import java.util.ArrayList;
import java.util.Calendar;

public class ParentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<ParentBean> list;

    public ParentsAdapter(ArrayList<ParentBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l5, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder mHolder = (ViewHolder) holder;
        ParentBean bean = list.get(position);

        mHolder.itemObject.setText(bean.getUserNames());
        mHolder.itemAddress.setText(bean.getAddress());
        mHolder.itemContent.setText(bean.getReservationContent());
        mHolder.itemTime.setText(bean.getReservationTime());

        // The marker shows only when isUnread equals "1"; any other value hides it, so recycled
        // rows never keep a stale marker.
        mHolder.isNewImg.setVisibility(bean.getIsUnread().equals("1") ? View.VISIBLE : View.GONE);

        // The year and day text are set only when informTime is non-empty and Utilis turns it into
        // a non-null Calendar; otherwise they are cleared, so a reused row keeps no earlier date.
        mHolder.yearText.setText("");
        mHolder.dayText.setText("");
        if (!TextUtils.isEmpty(bean.getInformTime())) {
            Calendar calendar = Utilis.getTimeFormatDate(bean.getInformTime());
            if (calendar != null) {
                // The year number is followed by 年.
                mHolder.yearText.setText(calendar.get(Calendar.YEAR) + "年");

                // Calendar.MONTH counts from 0, so one is added. The sum runs before any string is
                // involved, because the int operands come first. For example, MONTH 0 and
                // DAY_OF_MONTH 5 give "1月5日 ". That is followed by the hour and minute, each
                // passed through Utilis.getInt and joined by a colon.
                mHolder.dayText.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日 " + Utilis.getInt(calendar.get(Calendar.HOUR_OF_DAY)) + ":" + Utilis.getInt(calendar.get(Calendar.MINUTE)));
            }
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {

        private TextView yearText;
        private TextView dayText;
        private TextView itemObject;
        private TextView itemTime;
        private TextView itemAddress;
        private TextView itemContent;
        private ImageView isNewImg;

        public ViewHolder(View view) {
            super(view);

            yearText = (TextView) view.findViewById(R.id.year_text);
            dayText = (TextView) view.findViewById(R.id.day_text);
            itemObject = (TextView) view.findViewById(R.id.item_object);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemAddress = (TextView) view.findViewById(R.id.item_address);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            isNewImg = (ImageView) view.findViewById(R.id.is_new_img);

        }
    }
}
