/*
 * Binds VerifyBean records to item_l3 rows, showing the receiving person, entry and leave times, a
 * place line, phone and content. The leave time falls back to a "not recorded" text when empty.
 * The place line shows the address when the verification type is "1" and the class name otherwise.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.VerifyBean;

import java.util.ArrayList;

/**
 * The adapter has no click handling; rows are display-only.
 */
public class AllowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<VerifyBean> list;

    public AllowAdapter(ArrayList<VerifyBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.item_l3, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        VerifyBean verifyBean = list.get(position);
        mHolder.itemTitle.setText(verifyBean.getReceivePeople());
        mHolder.itemStarttime.setText("进入：" + verifyBean.getAccessTime());
        // Empty or null leave times get a fixed placeholder, so a reused row never keeps the
        // previous record's time.
        if (TextUtils.isEmpty(verifyBean.getAssociateTime())) {
            mHolder.itemEndtime.setText("离校：" + "暂未记录");
        } else {
            mHolder.itemEndtime.setText("离校：" + verifyBean.getAssociateTime()
            );
        }
        // Exactly "1" selects the address; every other type, including any new code, shows the
        // class name instead.
        if (verifyBean.getVerificationType().equals("1")) {
            mHolder.itemClass.setText("地址：" + verifyBean.getAddress());
        } else {
            mHolder.itemClass.setText("班级：" + verifyBean.getClassName());
        }
        mHolder.itemTelephone.setText("电话：" + verifyBean.getReceivePhone());
        mHolder.itemContent.setText("内容：" + verifyBean.getReservationContent());
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView itemTitle;//标题名字
        private TextView itemStarttime;//进入时间
        private TextView itemEndtime;//离校时间
        private TextView itemClass;//班级
        private TextView itemTelephone;//电话
        private TextView itemContent;//内容

        public ViewHolder(View itemView) {
            super(itemView);
            itemTitle = (TextView) itemView.findViewById(R.id.item_title);
            itemStarttime = (TextView) itemView.findViewById(R.id.item_starttime);
            itemEndtime = (TextView) itemView.findViewById(R.id.item_endtime);
            itemClass = (TextView) itemView.findViewById(R.id.item_class);
            itemTelephone = (TextView) itemView.findViewById(R.id.item_telephone);
            itemContent = (TextView) itemView.findViewById(R.id.item_content);
        }
    }

}
