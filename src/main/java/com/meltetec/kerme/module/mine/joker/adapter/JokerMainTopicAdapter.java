/*
 * Shows a list of topics in which one row is selected at a time. selectIndex is the single shared
 * selection state: it starts at 0, returns to 0 whenever setData supplies a new list, and moves to
 * a row's position when that row is clicked. Each click rebinds every row so the highlight
 * follows, then passes the clicked topic to the optional listener. getSelectTopicBean reads the
 * selected topic and resets an index that has fallen out of range.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.TopicBean;

import java.util.List;

/**
 * 只适用于joker页面选择主题
 */
public class JokerMainTopicAdapter extends RecyclerView.Adapter<JokerMainTopicAdapter.MainTopicViewHolder> {
    private Context mContext;
    private List<TopicBean> mDatas;
    private int selectIndex;

    public JokerMainTopicAdapter(Context context, List<TopicBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setData(List<TopicBean> datas) {
        mDatas = datas;
        // Selection always returns to the first row on a new list, even an empty one;
        // getSelectTopicBean then returns null.
        selectIndex = 0;
        notifyDataSetChanged();
    }

    public int getSelectIndex() {
        return selectIndex;
    }

    public TopicBean getSelectTopicBean() {
        // An absent or empty list returns null and leaves selectIndex unchanged.
        if (mDatas == null || mDatas.isEmpty()) {
            return null;
        }
        // An index that no longer fits the list falls back to the first row and redraws it. For
        // example, selectIndex 3 on a list of 2 becomes 0, and the first topic is returned.
        if (selectIndex >= mDatas.size() || selectIndex < 0) {
            selectIndex = 0;
            notifyDataSetChanged();
        }
        return mDatas.get(selectIndex);
    }

    /**
     * Optional; while it is null, a click only moves the selection.
     */
    private OnTopicItemClickListener mOnTopicItemClickListener;

    public void setOnTopicItemClickListener(OnTopicItemClickListener onTopicItemClickListener) {
        mOnTopicItemClickListener = onTopicItemClickListener;
    }

    @Override
    public MainTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_mine_joker_main_topic, parent, false);
        return new MainTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MainTopicViewHolder holder, final int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class MainTopicViewHolder extends RecyclerView.ViewHolder {
        private TextView mainTopicTv;
        private View selectedHintView;

        public MainTopicViewHolder(View itemView) {
            super(itemView);
            mainTopicTv = itemView.findViewById(R.id.item_joker_main_topic_tv);
            selectedHintView = itemView.findViewById(R.id.selected_hint_view);
        }

        public void bindData(final TopicBean data, final int position) {
            if (data == null) {
                return;
            }
            mainTopicTv.setText(data.getName());
            // The selection is compared with the position passed at bind time. Every change to
            // selectIndex is followed by a full rebind, so the styling stays current.
            boolean isSelection = selectIndex == position;
            // A selected row is white with bold text and a visible hint view; any other row is
            // grey with regular text and the hint hidden.
            itemView.setBackgroundColor(Color.parseColor(isSelection ? "#FFFFFF" : "#F7F8FA"));
            mainTopicTv.setTypeface(isSelection ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            selectedHintView.setVisibility(isSelection ? View.VISIBLE : View.GONE);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is updated and redrawn before the listener runs, so
                    // getSelectIndex inside the callback already returns the clicked position.
                    selectIndex = position;
                    notifyDataSetChanged();
                    if (mOnTopicItemClickListener != null) {
                        mOnTopicItemClickListener.onTopicItemClick(data);
                    }
                }
            });
        }
    }

    public interface OnTopicItemClickListener {
        void onTopicItemClick(TopicBean topicBean);
    }
}
