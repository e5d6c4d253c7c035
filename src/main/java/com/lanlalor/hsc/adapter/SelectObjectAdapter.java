/*
 * Lists UserBean recipients in a RecyclerView under sticky letter headers. A row whose firstLetter
 * is "!" becomes a group row: a FlowLayout holding one checkable chip per grouplist entry. Chip
 * taps go to onGroupItemListener with the chip's index in grouplist. Every other row shows one
 * entry with a check icon and either a group label or a class name. Those taps go to the
 * constructor's listener with the adapter position. getItemViewType and getHeaderId compute the
 * same value from firstLetter, so it picks the layout and also groups rows under headers. Binding
 * a group row reads grouplist and inflates chips with the context from the three-argument
 * constructor.
 */
package com.lanlalor.hsc.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.lankton.flowlayout.FlowLayout;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.UserBean;

import java.util.ArrayList;

public class SelectObjectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {
    private ArrayList<UserBean> list;
    private OnRecyclerItemListener onRecyclerItemListener;

    /**
     * Only stores the reference and triggers no refresh, so a new list appears when the group row
     * is next bound.
     */
    public void setGrouplist(ArrayList<UserBean> grouplist) {
        this.grouplist = grouplist;
    }

    private ArrayList<UserBean> grouplist;

    public void setOnGroupItemListener(OnRecyclerItemListener onGroupItemListener) {
        this.onGroupItemListener = onGroupItemListener;
    }

    private OnRecyclerItemListener onGroupItemListener;
    /**
     * Set only by the three-argument constructor.
     */
    private Context context;

    public SelectObjectAdapter(OnRecyclerItemListener onRecyclerItemListener, ArrayList<UserBean> list, Context context) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
        this.context = context;
    }

    public SelectObjectAdapter(OnRecyclerItemListener onRecyclerItemListener, ArrayList<UserBean> list) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        View view;
        // -1 is the group row. Any other value, which is a letter's char code, gets the ordinary
        // person layout.
        if (viewType == -1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_select_group, parent, false);
            holder = new GroupHolder(view);

        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_l7, parent, false);
            holder = new ViewHolder(view);
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holders, int position) {

        if (getItemViewType(position) == -1) {
            GroupHolder mHolder = (GroupHolder) holders;
            // Old chips are removed first so that rebinding the same holder does not stack a
            // second set of chips.
            mHolder.flowlayout.removeAllViews();
            for (int i = 0; i < grouplist.size(); i++) {

                final UserBean bean = grouplist.get(i);
                // Each chip is inflated with no parent and attached by addView below.
                View view = LayoutInflater.from(context).inflate(R.layout.item_select_group, null, false);
                TextView selectText = (TextView) view.findViewById(R.id.select_text);
                TextView itemTitle = (TextView) view.findViewById(R.id.item_title);
                itemTitle.setText(bean.getUserName());
                if (bean.isCheck())
                    selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_on);
                else
                    selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_off);

                // This final copy of the loop index is what the click listener captures. Each chip
                // therefore reports its own grouplist index, never the adapter position of the
                // group row.
                final int position1 = i;
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onGroupItemListener.onItemClick(v, position1);
                    }
                });

                mHolder.flowlayout.addView(view);
            }
        } else {
            ViewHolder mHolder = (ViewHolder) holders;
            UserBean bean = list.get(position);

            // The icon is set in both branches, so a recycled row always reflects the current
            // isCheck.
            if (bean.isCheck())
                mHolder.selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_on);
            else
                mHolder.selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_off);

            // A group entry shows the group label and hides the divider and class name. Any other
            // entry shows the divider and its class name instead.
            if (bean.isGroup()) {
                mHolder.itemGroup.setVisibility(View.VISIBLE);
                mHolder.line.setVisibility(View.GONE);
                mHolder.itemPost.setVisibility(View.GONE);

            } else {
                mHolder.itemGroup.setVisibility(View.GONE);
                mHolder.line.setVisibility(View.VISIBLE);
                mHolder.itemPost.setVisibility(View.VISIBLE);
                mHolder.itemPost.setText(bean.getClassName());
            }

            mHolder.itemTitle.setText(bean.getUserName());


        }

    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public long getHeaderId(int position) {
        // Only the first character counts. "B" and "Bob" both give 66 and fall under one header.
        // Every "!" entry gives -1, the same value that marks the group view type.
        return list.get(position).getFirstLetter().equals("!") ? -1 : list.get(position).getFirstLetter().subSequence(0, 1).charAt(0);
    }

    @Override
    public int getItemViewType(int position) {
        // Each letter gets its own type number, such as 65 for "A", but onCreateViewHolder only
        // separates -1 from everything else.
        return list.get(position).getFirstLetter().equals("!") ? -1 : list.get(position).getFirstLetter().subSequence(0, 1).charAt(0);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = View.inflate(parent.getContext(), R.layout.item_object_head, null);
        ViewHeadHolder holder = new ViewHeadHolder(view);
        return holder;

    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {


        ViewHeadHolder mHolder = (ViewHeadHolder) holder;

        UserBean bean = list.get(position);
        // The header text is the full firstLetter of the row at the given position, so it can hold
        // more than the single character used for the id.
        mHolder.headText.setText(bean.getFirstLetter());

    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView selectText;
        private TextView itemTitle;
        private TextView itemGroup;
        private View line;
        private TextView itemPost;

        public ViewHolder(View view) {
            super(view);

            selectText = (TextView) view.findViewById(R.id.select_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemGroup = (TextView) view.findViewById(R.id.item_group);
            line = view.findViewById(R.id.line);
            itemPost = (TextView) view.findViewById(R.id.item_post);
            view.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // As in the other adapters, a NO_POSITION (-1) value is passed through unchanged.
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }

    }

    /**
     * 群发标题
     */
    protected class GroupHolder extends RecyclerView.ViewHolder {
        private FlowLayout flowlayout;

        public GroupHolder(View view) {
            super(view);

            flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout);
        }

    }

    protected class ViewHeadHolder extends RecyclerView.ViewHolder {
        private TextView headText;

        public ViewHeadHolder(View view) {
            super(view);
            headText = (TextView) view.findViewById(R.id.head_text);

        }
    }

}
