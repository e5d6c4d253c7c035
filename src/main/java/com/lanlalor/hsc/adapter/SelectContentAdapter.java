/*
 * Lists AddressBean entries as numbered item_l6 rows with a check icon on the entries marked
 * checked. A tap anywhere on a row passes the view and its adapter position to the listener given
 * to the constructor. Selection state is only read from each bean's isCheck; nothing here changes
 * it, so the caller updates the beans and refreshes the adapter.
 */
package com.lanlalor.hsc.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.AddressBean;

import java.util.ArrayList;

public class SelectContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AddressBean> addressList;
    private OnRecyclerItemListener onRecyclerItemListener;

    public SelectContentAdapter(OnRecyclerItemListener onRecyclerItemListener, ArrayList<AddressBean> addressList) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.addressList = addressList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l6, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder mHolder = (ViewHolder) holder;
        AddressBean bean = addressList.get(position);

        // The number is one-based and follows the position, not the bean: the first row shows "1"
        // whichever address it holds.
        mHolder.numberText.setText(String.valueOf(position + 1));
        mHolder.itemTitle.setText(bean.getAddress());
        // Visibility is set in both states, so a recycled row can't keep an earlier check icon.
        mHolder.selectText.setVisibility(bean.isCheck() ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return addressList == null ? 0 : addressList.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView numberText;
        private ImageView selectText;
        private TextView itemTitle;

        public ViewHolder(View view) {
            super(view);

            numberText = (TextView) view.findViewById(R.id.number_text);
            selectText = (ImageView) view.findViewById(R.id.select_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            // The listener sits on the whole row view, not on a child.
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The value may be RecyclerView.NO_POSITION (-1) if the row left the adapter before
            // the click arrived; it is forwarded unchanged.
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
