/*
 * Shows UserBean entries in a ListView adapter with sticky headers, using the same item_l7 row
 * layout and binding as the person rows of SelectObjectAdapter. Headers are keyed by the first
 * character of firstLetter. Row and header views are recycled through convertView, each keeping a
 * plain holder in its tag so lookups run once per inflated view. There is no group row and no
 * click handling here.
 */
package com.lanlalor.hsc.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.UserBean;

import java.util.ArrayList;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SelectUserAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private ArrayList<UserBean> list;

    public SelectUserAdapter(ArrayList<UserBean> list) {
        this.list = list;
    }

    @Override
    public View getHeaderView(final int position, View convertView, ViewGroup parent) {
        ViewHeadHolder mHolder;
        // On the first use the header layout is inflated and its holder cached in the tag. Later
        // calls reuse the holder from the recycled view.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_object_head, null);
            mHolder = new ViewHeadHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHeadHolder) convertView.getTag();
        }

        UserBean bean = list.get(position);
        mHolder.headText.setText(bean.getFirstLetter());
        return convertView;

    }

    @Override
    public long getHeaderId(int position) {
        // For example, firstLetter "C" gives 67. There is no "!" case here, and charAt(0) needs
        // every firstLetter to be non-empty.
        return list.get(position).getFirstLetter().subSequence(0, 1).charAt(0);
    }


    @Override
    public int getCount() {
        // A null list counts as empty.
        return list == null ? 0 : list.size();
    }

    @Override
    public UserBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids follow row order rather than the entry.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        // The same recycling pattern as the header: inflate and tag once, then reuse the cached
        // holder from convertView.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_l7, null);
            mHolder = new ViewHolder(convertView);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        UserBean bean = list.get(position);

        // Both branches set the icon, so a reused convertView never shows an earlier check state.
        if (bean.isCheck())
            mHolder.selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_on);
        else
            mHolder.selectText.setBackgroundResource(R.mipmap.icon_multiselect_white_m_off);

        // A group entry shows the group label and hides the divider and class name. Any other
        // entry shows its class name.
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

        return convertView;
    }

    /**
     * These holders are plain objects, not RecyclerView holders; they live only in view tags.
     */
    protected class ViewHeadHolder {
        private TextView headText;

        public ViewHeadHolder(View view) {

            headText = (TextView) view.findViewById(R.id.head_text);

        }
    }

    protected class ViewHolder {
        private TextView selectText;
        private TextView itemTitle;
        private TextView itemGroup;
        private View line;
        private TextView itemPost;

        public ViewHolder(View view) {

            selectText = (TextView) view.findViewById(R.id.select_text);
            itemTitle = (TextView) view.findViewById(R.id.item_title);
            itemGroup = (TextView) view.findViewById(R.id.item_group);
            line = view.findViewById(R.id.line);
            itemPost = (TextView) view.findViewById(R.id.item_post);

        }
    }


}
