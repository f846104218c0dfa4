/*
 * Shows a vertical list of time-table rows, each with an optional header title, a "from-to" time
 * range and a nested six-column grid of time items. Each row's grid gets a fresh
 * JokerTimeItemAdapter on every bind. A click on any grid item is passed up through the single
 * outer OnItemClickListener. It reports both the row's TimeTableWrapper and the clicked
 * TimerItemWrapper, so one listener set on this adapter serves every row.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.mine.joker.model.TimeTableWrapper;
import com.meltetec.kerme.module.mine.joker.model.TimerItemWrapper;
import com.meltetec.kerme.uitemplate.itemdecoration.GridVerticalItemDecoration;

import java.util.List;

public class JokerTimeTableAdapter extends RecyclerView.Adapter<JokerTimeTableAdapter.TimeTableViewHolder> {
    private Context mContext;
    private List<TimeTableWrapper> mDatas;
    private OnItemClickListener mOnItemClickListener;
    private int selectIndex;

    public JokerTimeTableAdapter(Context context, List<TimeTableWrapper> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Replaces the whole list, resets selectIndex to the first row and redraws every row, so
     * callers need not diff old and new data.
     */
    public void setData(List<TimeTableWrapper> datas) {
        this.mDatas = datas;
        this.selectIndex = 0;
        notifyDataSetChanged();
    }

    public List<TimeTableWrapper> getDatas() {
        return mDatas;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public TimeTableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_mine_joker_time, parent, false);
        return new TimeTableViewHolder(view);
    }

    @Override
    public void onBindViewHolder(TimeTableViewHolder holder,final int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the adapter can be built before data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    class TimeTableViewHolder extends RecyclerView.ViewHolder {
        private View itemHeaderLayout;
        private TextView mHeaderTv;
        private TextView timeTv;
        private RecyclerView mTimeLabelRcyView;

        public TimeTableViewHolder(View itemView) {
            super(itemView);
            itemHeaderLayout = itemView.findViewById(R.id.item_header_layout);
            mHeaderTv = itemView.findViewById(R.id.header_title_tv);
            timeTv = itemView.findViewById(R.id.time_bucket_tv);
            mTimeLabelRcyView = itemView.findViewById(R.id.time_table_rcy);
        }

        public void bindData(final TimeTableWrapper data, int position) {
            // A null entry is skipped entirely, so a recycled holder keeps whatever the previous
            // row showed.
            if (data == null) return;
            // INVISIBLE rather than GONE keeps the header's space, so rows with and without a
            // title keep the same layout height for the header area.
            itemHeaderLayout.setVisibility(TextUtils.isEmpty(data.getTitle())? View.INVISIBLE:View.VISIBLE);
            mHeaderTv.setText(data.getTitle());
            // With no time bucket the text is cleared, so a recycled holder shows no earlier row's.
            if(data.getTimeBucket() != null){
                // The bucket's from and to values are each formatted by JokerUtil.get2H2mTime and
                // joined with a dash.
                timeTv.setText(JokerUtil.get2H2mTime(data.getTimeBucket().getFrom())
                        + "-" + JokerUtil.get2H2mTime(data.getTimeBucket().getTo()));
            }else{
                timeTv.setText("");
            }
            // A new inner adapter is built per bind, so a recycled holder never shows the previous
            // row's items.
            JokerTimeItemAdapter adapter = new JokerTimeItemAdapter(mContext,data.getTimeItems());
            // Six columns per grid row, so for example 13 time items lay out as 6 + 6 + 1 across
            // three grid rows.
            mTimeLabelRcyView.setLayoutManager(new GridLayoutManager(mContext, 6));
            // recycled holders already carry the decoration
            if (mTimeLabelRcyView.getItemDecorationCount() == 0) {
                mTimeLabelRcyView.addItemDecoration(new GridVerticalItemDecoration(PixelUtil.dp2px(10.0F)));
            }
            mTimeLabelRcyView.setAdapter(adapter);
            // The listener closes over the final data parameter, so each click reports the outer
            // row it belongs to as well as the inner item.
            adapter.setOnItemClickListener(new JokerTimeItemAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(TimerItemWrapper itemWrapper) {
                    // The outer listener is read at click time, so setting it after rows are bound
                    // still takes effect.
                    if(mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(data,itemWrapper);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(TimeTableWrapper wrapper, TimerItemWrapper itemWrapper);
    }
}
