/*
 * Shows VerifyBean reservations from item_l3 as labelled lines: recipient, reservation time,
 * either address or class, phone and content. The layout's end-time view is hidden when each
 * holder is created, and no bind code ever fills it. The adapter holds no listener and reports no
 * clicks.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.VerifyBean;

import java.util.ArrayList;

public class NotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VerifyBean> list;

    public NotAdapter(ArrayList<VerifyBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l3, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        VerifyBean bean = list.get(position);
        mHolder.itemTitle.setText(bean.getReceivePeople());
        mHolder.itemStarttime.setText("预约：" + bean.getReservationTime());

        // verificationType "1" shows the address, and any other value shows the class name in the
        // same view, with the label prefix changing to match.
        if (bean.getVerificationType().equals("1")) {
            mHolder.itemClass.setText("地址：" + bean.getAddress());
        } else {
            mHolder.itemClass.setText("班级：" + bean.getClassName());
        }
        mHolder.itemTelephone.setText("电话：" + bean.getReceivePhone());
        mHolder.itemContent.setText("内容：" + bean.getReservationContent());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;
        private TextView itemStarttime;
        private TextView itemEndtime;
        private TextView itemClass;
        private TextView itemTelephone;
        private TextView itemContent;

        public ViewHolder(View view) {
            super(view);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemStarttime = (TextView) view.findViewById(R.id.item_starttime);
            itemEndtime = (TextView) view.findViewById(R.id.item_endtime);
            // Hidden when the holder is created rather than on each bind; since no bind code
            // touches it, it stays hidden through every reuse.
            itemEndtime.setVisibility(View.GONE);
            itemClass = (TextView) view.findViewById(R.id.item_class);
            itemTelephone = (TextView) view.findViewById(R.id.item_telephone);
            itemContent = (TextView) view.findViewById(R.id.item_content);
        }
    }
}
