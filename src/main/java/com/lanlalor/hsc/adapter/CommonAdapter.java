/*
 * Adapts a list of AddressBean entries to swipe-capable rows from the slide library, numbering
 * each row from 1 and showing its address text. Each row and its delete button both report taps to
 * one OnRecyclerItemListener with the row's adapter position, and the listener tells them apart by
 * the clicked view.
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
import com.lanlalor.hsc.bean.AddressBean;

import java.util.ArrayList;

public class CommonAdapter extends SlideSupportRecyclerView.SlideAdapter<RecyclerView.ViewHolder> {
    private OnRecyclerItemListener onRecyclerItemListener;
    private ArrayList<AddressBean> addressList;

    public CommonAdapter(OnRecyclerItemListener onRecyclerItemListener,
                         ArrayList<AddressBean> addressList) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.addressList = addressList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        // The slide library's container is created first, and the row layout is inflated into it
        // so the delete button sits inside the swipeable area.
        SlideSupportLayout slideSupportLayout = createSlideLayout(parent);
        // With a non-null root, View.inflate attaches the layout and returns the root, so the
        // holder wraps the slide container, not the bare row.
        View view = View.inflate(parent.getContext(), R.layout.item_common,
                slideSupportLayout);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        // The displayed number is 1-based: position 0 shows "1" and position 4 shows "5".
        mHolder.numberText.setText(String.valueOf(position + 1));
        AddressBean addressBean = addressList.get(position);
        mHolder.itemTitle.setText(addressBean.getAddress());
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener {
        private TextView numberText;
        private TextView itemTitle;
        private TextView deleteItem;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.number_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            deleteItem = (TextView) view.findViewById(R.id.delete_item);
            deleteItem.setOnClickListener(this);
            // The whole row and the delete button share one handler; the listener gets the tapped
            // view, so it can check its id to tell selection from deletion.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, so taps map to the right entry
            // after items above it are removed.
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
