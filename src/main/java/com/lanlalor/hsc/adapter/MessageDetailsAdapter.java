/*
 * Shows MessageBean entries from item_message as an avatar, content and the raw time, with a
 * delete text on each row. Only that delete text is wired for clicks. Its taps go to
 * OnRecyclerItemListener with the row's adapter position, and the row itself reports nothing.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlalor.hsc.HSCApplication;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.MessageBean;

import java.util.ArrayList;

public class MessageDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    private OnRecyclerItemListener onRecyclerItemListener;
    private ArrayList<MessageBean> list;

    public MessageDetailsAdapter(OnRecyclerItemListener onRecyclerItemListener,ArrayList<MessageBean> list) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        MessageBean bean = list.get(position);
        // The image is requested on every bind, so a recycled ImageView is pointed at the new head
        // picture using the round display options.
        ImageLoader.getInstance().displayImage(bean.getHeadPic(), mHolder.itemImg, HSCApplication.getInstance().getRoundOptions());
        mHolder.contentText.setText(bean.getReservationContent());
        // informTime is shown as stored, whereas MessageAdapter passes it through Utilis.dateDiff.
        mHolder.timeText.setText(bean.getInformTime());
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private ImageView itemImg;
        private TextView timeText;
        private TextView contentText;
        private TextView deleteText;

        public ViewHolder(View view) {
            super(view);
            itemImg = (ImageView) view.findViewById(R.id.item_img);
            timeText = (TextView) view.findViewById(R.id.time_text);
            contentText = (TextView) view.findViewById(R.id.content_text);
            deleteText = (TextView) view.findViewById(R.id.delete_text);
            // Only the delete text gets this listener, so every click the listener receives comes
            // from that view.
            deleteText.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition is read at click time and is RecyclerView.NO_POSITION while the
            // row is being removed.
            onRecyclerItemListener.onItemClick(v,getAdapterPosition());
        }
    }
}
