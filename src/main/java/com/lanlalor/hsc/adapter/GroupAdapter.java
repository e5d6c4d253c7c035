/*
 * Lists GroupBean rows inside swipeable slide layouts, numbering them from 1 and showing each
 * group's name and member count. Taps on the whole row and on its delete text both reach the same
 * OnRecyclerItemListener with the adapter position. The listener therefore tells them apart by the
 * view it is given.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.straw.library.slide.support.SlideSupportLayout;
import com.straw.library.slide.widget.SlideSupportRecyclerView;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.GroupBean;

import java.util.ArrayList;

public class GroupAdapter extends SlideSupportRecyclerView.SlideAdapter<RecyclerView.ViewHolder>{
    private OnRecyclerItemListener onRecyclerItemListener;
    private ArrayList<GroupBean> list;

    public GroupAdapter(OnRecyclerItemListener onRecyclerItemListener,ArrayList<GroupBean> list) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SlideSupportLayout layout = createSlideLayout(parent);
        // With a non-null root, View.inflate attaches item_group into the slide layout and returns
        // that layout. The holder therefore wraps the slide container, and findViewById searches
        // inside it.
        View view = View.inflate(parent.getContext(), R.layout.item_group, layout);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // Positions are zero-based, so the first row shows "1".
        mHolder.numberText.setText(String.valueOf(position+1));

        GroupBean bean = list.get(position);
        mHolder.itemTitle.setText(bean.getGroupName());
        // The count is joined with a unit suffix, so 12 becomes "12人".
        mHolder.peopleText.setText(bean.getGroupCount() + "人");

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView numberText;
        private TextView peopleText;
        private TextView itemTitle;
        private TextView delete_item;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.number_text);
            peopleText = (TextView) view.findViewById(R.id.people_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            delete_item = (TextView) view.findViewById(R.id.delete_item);
            delete_item.setOnClickListener(this);
            // This holder is the listener for both views, so onClick receives either the delete
            // view or the row view.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The position is read at click time, so it follows moves since the last bind.
            onRecyclerItemListener.onItemClick(v,getAdapterPosition());
        }
    }
}
