/*
 * Shows MessageBean conversations from item_l2. Each row has an avatar loaded through Universal
 * Image Loader, an unread-count badge, the user name, content, a relative time from
 * Utilis.dateDiff and an activity marker. Each bind sets both the badge's and the marker's
 * visibility in either direction, so recycled rows carry neither over.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlalor.hsc.HSCApplication;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.MessageBean;
import com.lanlalor.hsc.utilis.Utilis;

import java.util.ArrayList;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MessageBean> list;

    public MessageAdapter(ArrayList<MessageBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l2, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        MessageBean bean = list.get(position);
        // Uses getCornerOptions, while MessageDetailsAdapter loads its avatars with getRoundOptions.
        ImageLoader.getInstance().displayImage(bean.getHeadPic(), mHolder.itemImg, HSCApplication.getInstance().getCornerOptions());
        // The badge hides only at exactly 0, and any other count shows, including a negative one:
        // 7 shows "7", 99 shows "99" and 150 shows "99+".
        if (bean.getIsNew() == 0) {
            mHolder.new_text.setVisibility(View.GONE);
        } else {
            mHolder.new_text.setVisibility(View.VISIBLE);
            if (bean.getIsNew() > 99) {
                mHolder.new_text.setText("99+");
            } else {
                mHolder.new_text.setText(String.valueOf(bean.getIsNew()));
            }
        }

        mHolder.itemTitle.setText(bean.getUserName());
        mHolder.itemContent.setText(bean.getReservationContent());
        // The raw informTime string goes to Utilis.dateDiff, and its result is shown as is.
        mHolder.itemTime.setText(Utilis.dateDiff(bean.getInformTime()));
        // The emptiness check runs first, so a null or empty isActivity hides the marker without
        // calling equals; only "1" shows it.
        if (!TextUtils.isEmpty(bean.getIsActivity()) && bean.getIsActivity().equals("1")) {
            mHolder.act_img.setVisibility(View.VISIBLE);
        } else {
            mHolder.act_img.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImg;
        private TextView new_text;
        private TextView itemTitle;
        private TextView itemTime;
        private TextView itemContent;
        private ImageView act_img;

        public ViewHolder(View view) {
            super(view);
            itemImg = (ImageView) view.findViewById(R.id.item_img);
            new_text = (TextView) view.findViewById(R.id.new_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            act_img = (ImageView) view.findViewById(R.id.act_img);
        }
    }
}
