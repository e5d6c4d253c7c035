/*
 * Shows a list of UserBean entries in a RecyclerView as item_member rows, each with a running
 * number, the name and the class name. The constructor keeps the caller's list itself, so later
 * changes to that list show up once the caller notifies the adapter.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.UserBean;

import java.util.ArrayList;

/**
 * 分组成员列表：序号、名字、班级
 */
public class MemberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<UserBean> list;

    public MemberAdapter(ArrayList<UserBean> list) {
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_member, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        UserBean bean = list.get(position);
        // The number shown starts at 1, not 0: position 0 shows "1" and position 4 shows "5".
        mHolder.numberText.setText(String.valueOf(position + 1));
        mHolder.itemTitle.setText(bean.getUserName());
        mHolder.itemPost.setText(bean.getClassName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no row is ever bound against it.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder {
        private TextView numberText;
        private TextView itemTitle;
        private TextView itemPost;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.number_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemPost = (TextView) view.findViewById(R.id.item_post);
        }
    }
}
