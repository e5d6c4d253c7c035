/*
 * Shows each ParentCancelBean as a row from item_object with a read-state background on the number
 * label and a recipient title. When flag is 0, the row also shows either a cancel record block or
 * a select text. The flag passed to the constructor never changes and is read in two places: the
 * ViewHolder constructor wires or hides views once per created row, and onBindViewHolder fills the
 * cancel block on each bind. Clicks on the select text go back through OnRecyclerItemListener with
 * the row's adapter position.
 */
package com.lanlalor.hsc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.ParentCancelBean;

import java.util.ArrayList;

public class DetailsObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnRecyclerItemListener onRecyclerItemListener;
    /**
     * Chooses the row mode: 0 wires the select text and lets binding fill the cancel block, and 1
     * hides both when each holder is created; any other value does neither.
     */
    private int flag;
    private ArrayList<ParentCancelBean> list;
    private Context context;

    /**
     * Keeps the caller's list reference rather than a copy, so the caller changes that list and
     * then notifies the adapter.
     */
    public DetailsObjectAdapter(OnRecyclerItemListener onRecyclerItemListener, int flag, ArrayList<ParentCancelBean> list, Context context) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.flag = flag;
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_object, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        ParentCancelBean bean = list.get(position);
        // Status "0" gets the label_notread_ background and any other value gets label_read; both
        // branches set it, so a recycled row never keeps an earlier background.
        if (bean.getStatus().equals("0")) {
            mHolder.numberText.setBackgroundResource(R.mipmap.label_notread_);
        } else {
            mHolder.numberText.setBackgroundResource(R.mipmap.label_read);
        }
        String str = bean.getReceivePeople();
        // index is the position of the first "/", or -1 when there is none.
        int index = str.indexOf("/");
        if(index != -1){
            // colour the part after "/" without an underline
            SpannableStringBuilder ssb =new SpannableStringBuilder();
            ssb.append(str);
            // The span runs from index to the end, so the slash itself is included: for "abc/def",
            // index is 3 and characters 3 to 7 ("/def") take colour c4.
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {

                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(ContextCompat.getColor(context,R.color.c4));
                    ds.setUnderlineText(false);
                }
            },index,str.length(), 0);
            // A ClickableSpan only receives touches when the TextView uses LinkMovementMethod, so
            // this is set before the spannable text.
            mHolder.itemTitle.setMovementMethod(LinkMovementMethod.getInstance());
            mHolder.itemTitle.setText(ssb, TextView.BufferType.SPANNABLE);
        }else{
            mHolder.itemTitle.setText(str);
        }
        // Each branch sets both visibilities because holders are recycled between rows with and
        // without a cancel id.
        if (flag == 0) {
            // A null or empty cancelId hides the cancel block and shows the select text instead.
            if (TextUtils.isEmpty(bean.getCancelId())) {
                mHolder.cancel_ll.setVisibility(View.GONE);
                mHolder.selectText.setVisibility(View.VISIBLE);
            } else {
                mHolder.cancel_ll.setVisibility(View.VISIBLE);
                mHolder.selectText.setVisibility(View.GONE);
                mHolder.itemContent.setText(bean.getCancelContent());
                mHolder.itemTime.setText(bean.getCancelTime());
                // cancelStatus "0" shows the first label in colour c2, and any other value shows
                // the second label in colour c1.
                if (bean.getCancelStatus().equals("0")) {
                    mHolder.item_status.setText("未阅");
                    mHolder.item_status.setTextColor(ContextCompat.getColor(context, R.color.c2));
                } else {
                    mHolder.item_status.setText("已阅");
                    mHolder.item_status.setTextColor(ContextCompat.getColor(context, R.color.c1));
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView numberText;
        private TextView itemTitle;
        private TextView selectText;
        private TextView itemContent;
        private TextView itemTime;
        private LinearLayout cancel_ll;
        private TextView item_status;

        public ViewHolder(View view) {
            super(view);
            numberText = (TextView) view.findViewById(R.id.number_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            selectText = (TextView) view.findViewById(R.id.select_text);
            itemContent = (TextView) view.findViewById(R.id.item_content);
            itemTime = (TextView) view.findViewById(R.id.item_time);
            cancel_ll = (LinearLayout) view.findViewById(R.id.cancel_ll);
            item_status = (TextView) view.findViewById(R.id.item_status);
            // This runs once per holder, so the mode is fixed when the holder is created;
            // onBindViewHolder never reverses the flag 1 hiding.
            if (flag == 0) {
                selectText.setOnClickListener(this);
            } else if (flag == 1) {
                selectText.setVisibility(View.GONE);
                cancel_ll.setVisibility(View.GONE);

            }
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current position, or RecyclerView.NO_POSITION
            // while the row is being removed, and that value goes to the listener unchanged.
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
