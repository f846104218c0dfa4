/*
 * Lists a joker's topics in a RecyclerView, one text row per topic showing its content.
 * JokerAdapter and JokerBannerViewHolder create a new instance for each card bind and lay it out
 * horizontally. The list is held by reference, setDatas swaps it and redraws, and a null list
 * counts as empty.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.main.model.JokerTopic;

import java.util.List;

public class JokerTopicAdapter extends RecyclerView.Adapter<JokerTopicAdapter.JokerTopicViewHolder> {

    private Context mContext;

    private List<JokerTopic> mDatas;

    public JokerTopicAdapter(Context context, List<JokerTopic> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Replaces the list as given and redraws every row; null leaves no rows.
     */
    public void setDatas(List<JokerTopic> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JokerTopicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JokerTopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_joker_topic, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JokerTopicViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null topic list counts as zero, so a joker without topics gets an empty row and
        // onBindViewHolder never indexes it.
        return mDatas != null ? mDatas.size() : 0;
    }

    class JokerTopicViewHolder extends RecyclerView.ViewHolder {

        private TextView topicTv;


        public JokerTopicViewHolder(View itemView) {
            super(itemView);
            topicTv = itemView.findViewById(R.id.item_home_joker_topic_tv);

        }

        public void bindData(JokerTopic topic) {
            // Shows the topic's content text as it is, with no formatting.
            topicTv.setText(topic.getContent());

        }
    }
}
