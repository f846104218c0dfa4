/*
 * Shows joker topics as a selectable list inside a dialog and reports which ones the user picked.
 * Each row's marker follows its wrapper's selected flag. Tapping a row flips that flag in place,
 * on the same list object the caller passed in, so the caller's wrappers carry the selection. A
 * tap never clears the last selected topic, so once one is selected at least one stays selected.
 * After any change every row is rebound, and getSelectedList reads the result back.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.main.model.JokerTopicWrapper;

import java.util.LinkedList;
import java.util.List;

public class JokerTopicDialogAdapter extends RecyclerView.Adapter<JokerTopicDialogAdapter.JokerTopicViewHolder> {

    /**
     * 当前页面上下文
     */
    private Context mContext;
    /**
     * 数据集合
     */
    private List<JokerTopicWrapper> mDatas;

    public JokerTopicDialogAdapter(Context context, List<JokerTopicWrapper> datas) {
        mContext = context;
        mDatas = datas;
    }

    /**
     * 设置新的展示数据
     */
    public void setDatas(List<JokerTopicWrapper> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    /**
     * 获取筛选好的主题
     */
    public List<JokerTopicWrapper> getSelectedList() {
        // For a null or empty list the same reference is returned instead of a new list, so
        // callers can get null back.
        if (mDatas == null || mDatas.isEmpty()) {
            return mDatas;
        }
        List<JokerTopicWrapper> topics = new LinkedList<>();
        for (JokerTopicWrapper wrapper : mDatas) {
            // Null entries are skipped, and selected topics keep the order of the data list.
            if (wrapper != null && wrapper.isSelected()) {
                topics.add(wrapper);
            }
        }
        return topics;
    }

    /**
     * 是否还有主题可以被取消
     */
    private boolean canUnSelected() {
        List<JokerTopicWrapper> topics = getSelectedList();
        // Deselecting is allowed only while two or more topics are selected; with exactly 1
        // selected this is false and the tap on it is ignored.
        return topics != null && topics.size() > 1;
    }

    @Override
    public JokerTopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_contact_topic, viewGroup, false);
        return new JokerTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JokerTopicViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    /**
     * 主题ViewHolder
     */
    class JokerTopicViewHolder extends RecyclerView.ViewHolder {

        /**
         * 主题内容TextView
         */
        private TextView topicTv;

        private View selectLayout;

        public JokerTopicViewHolder(View itemView) {
            super(itemView);
            topicTv = (TextView) itemView.findViewById(R.id.contact_dialog_topic_tv);
            selectLayout = itemView.findViewById(R.id.topic_select_ll);
        }

        public void bindData(final JokerTopicWrapper data) {
            topicTv.setText(data.getJokerTopic().getContent());
            // INVISIBLE rather than GONE keeps the marker's space, so row layout does not shift as
            // the selection changes.
            selectLayout.setVisibility(data.isSelected() ? View.VISIBLE : View.INVISIBLE);
            // The listener is replaced on every bind, so it always acts on the wrapper currently
            // shown in this row.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //統計事件
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_popup_select_topic"));

                    // Selecting is always allowed; deselecting only when canUnSelected holds.
                    if ((data.isSelected() && canUnSelected()) || !data.isSelected()) {
                        data.setSelected(!data.isSelected());
                        // Rebinds every row so the tapped row's marker is redrawn from its new
                        // flag.
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
