/*
 * Binds a list of AboutBean notices into item_notice rows in a RecyclerView. Each row shows a
 * time, the content and a round head image. A cancellation block appears only when the bean is
 * marked cancelled. A code section with a generated QR bitmap appears only when the bean has
 * codes. The adapter keeps the list reference it was given and only reads it. Taps on the delete
 * text are the only clicks handled; they reach the listener together with the row's adapter
 * position.
 */
package com.lanlalor.hsc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lanlalor.hsc.HSCApplication;
import com.lanlalor.hsc.Interface.OnRecyclerItemListener;
import com.lanlalor.hsc.R;
import com.lanlalor.hsc.bean.AboutBean;
import com.lanlalor.hsc.qr.encoding.QrGenerator;

import java.util.ArrayList;

public class NoticeDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<AboutBean> list;
    private OnRecyclerItemListener onRecyclerItemListener;
    /**
     * Read only while binding, to turn the QR size dimension into pixels.
     */
    private Context context;

    public NoticeDetailsAdapter(OnRecyclerItemListener onRecyclerItemListener, ArrayList<AboutBean> list, Context context) {
        this.onRecyclerItemListener = onRecyclerItemListener;
        this.list = list;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.ViewHolder holder;
        // Passing the parent with attachToRoot false keeps the root layout params from item_notice
        // and leaves attaching to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_notice, parent, false);
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        ViewHolder mHolder = (ViewHolder) holder;
        AboutBean bean = list.get(position);

        mHolder.timeText.setText(bean.getInformTime());
        mHolder.contentText.setText(bean.getReservationContent());

        // The image loads asynchronously with the application's shared round display options, so
        // the avatar can appear after the row is already on screen.
        ImageLoader.getInstance().displayImage(bean.getHeadPic(), mHolder.headImg, HSCApplication.getInstance().getRoundOptions());


        // The isEmpty check guards against null before equals, so only the exact value "1" shows
        // the block; empty, null or any other value hides it. This also stops a reused row from
        // keeping another notice's cancellation text.
        if (!TextUtils.isEmpty(bean.getIsCancel()) && bean.getIsCancel().equals("1")) {
            mHolder.cancel_ll.setVisibility(View.VISIBLE);
            mHolder.cancel_text.setText(bean.getCancelContent());
            mHolder.cancel_time_text.setText(bean.getCancelTime());

        } else {
            mHolder.cancel_ll.setVisibility(View.GONE);

        }


        // Both branches set the visibility of the code line, the QR image and the tips together,
        // because rows are recycled. A null or empty codes value hides all three.
        if (TextUtils.isEmpty(bean.getCodes())) {
            mHolder.codeLl.setVisibility(View.GONE);
            mHolder.qrImg.setVisibility(View.GONE);
            mHolder.tipsText.setVisibility(View.GONE);

        } else {
            mHolder.codeLl.setVisibility(View.VISIBLE);
            mHolder.codeText.setText(bean.getCodes());
            mHolder.qrImg.setVisibility(View.VISIBLE);
            mHolder.tipsText.setVisibility(View.VISIBLE);
            Bitmap qrCode = null;
            try {
                // The QR content comes from receId. The text line above shows codes. The size is
                // layout_dimen_600 converted to pixels by getDimension and truncated to int, and
                // the margin is zero.
                qrCode = new QrGenerator.Builder().content(bean.getReceId())
                        .qrSize((int)context.getResources().getDimension(R.dimen.layout_dimen_600))
                        .margin(0)
                        .encode();
            } catch (WriterException e) {
                // When encoding fails, the trace is printed and qrCode stays null, and that null
                // is what the image view receives next.
                e.printStackTrace();
            }
            mHolder.qrImg.setImageBitmap(qrCode);

        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        return list == null ? 0 : list.size();
    }

    protected class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private TextView timeText;
        private TextView contentText;
        private TextView codeText;
        private ImageView headImg;
        private TextView deleteText;
        private ImageView qrImg;
        private LinearLayout codeLl;
        private TextView tipsText;
        private LinearLayout cancel_ll;
        private TextView cancel_text;
        private TextView cancel_time_text;

        public ViewHolder(View view) {
            super(view);

            timeText = (TextView) view.findViewById(R.id.time_text);
            contentText = (TextView) view.findViewById(R.id.content_text);
            codeLl = (LinearLayout) view.findViewById(R.id.code_ll);
            codeText = (TextView) view.findViewById(R.id.code_text);
            qrImg = (ImageView) view.findViewById(R.id.qr_img);
            tipsText = (TextView) view.findViewById(R.id.tips_text);
            headImg = (ImageView) view.findViewById(R.id.head_img);
            deleteText = (TextView) view.findViewById(R.id.delete_text);
            cancel_ll = (LinearLayout) view.findViewById(R.id.cancel_ll);
            cancel_text = (TextView) view.findViewById(R.id.cancel_text);
            cancel_time_text = (TextView) view.findViewById(R.id.cancel_time_text);
            // Only the delete text is clickable. The rest of the row has no listener here.
            deleteText.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) if the row was removed or
            // the data refreshed before the click was dispatched, and the listener receives that
            // value unchanged.
            onRecyclerItemListener.onItemClick(v, getAdapterPosition());
        }
    }
}
