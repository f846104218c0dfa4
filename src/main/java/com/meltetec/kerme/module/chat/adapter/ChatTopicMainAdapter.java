/*
 * Shows the top-level topics as a single-choice list of rows, each showing a TopicBean name. A row
 * is drawn white on the selected background when its position equals selectIndex, and black on the
 * unselected background otherwise. A tap moves selectIndex, tells the OnItemSelectedistener only
 * when the chosen row changes, and redraws every row so the old highlight clears. setDatas
 * replaces the list and selects the first row again, and getSelectTopicBean reads the current
 * choice.
 */
package com.meltetec.kerme.module.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.TopicBean;

import java.util.List;

public class ChatTopicMainAdapter extends RecyclerView.Adapter<ChatTopicMainAdapter.MainTopicViewHolder>{

    private Context mContext;
    private List<TopicBean> mDatas;
    /**
     * Position of the chosen row. It starts at 0, so the first item counts as chosen by default
     * without any listener call.
     */
    private int selectIndex;
    private OnItemSelectedistener mOnItemClickListener;

    public ChatTopicMainAdapter(Context context, List<TopicBean> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setDatas(List<TopicBean> datas) {
        this.mDatas = datas;
        // Resets to the first row because the old index may point past the end of the new list;
        // the listener is not told of this change.
        this.selectIndex = 0;
        notifyDataSetChanged();
    }

    public TopicBean getSelectTopicBean() {
        // Returns null for a null or empty list; for example, an empty list with selectIndex 0
        // fails the size check.
        if(mDatas != null && !mDatas.isEmpty() && selectIndex >= 0 && selectIndex < mDatas.size()){
            return mDatas.get(selectIndex);
        }

        return null;
    }

    public void setOnItemClickListener(OnItemSelectedistener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    @Override
    public MainTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_topic_main_name, parent, false);
        return new MainTopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MainTopicViewHolder holder, int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be created before data arrives.
        return mDatas != null ? mDatas.size() : 0;
    }

    class MainTopicViewHolder extends RecyclerView.ViewHolder{

        private TextView mainTopicTv;

        public MainTopicViewHolder(View itemView) {
            super(itemView);

            mainTopicTv = itemView.findViewById(R.id.item_content_tv);
        }

        public void bindData(TopicBean topicBean, final int position){
            final boolean isSelect = selectIndex == position;
            mainTopicTv.setText(topicBean.getName());
            mainTopicTv.setTextColor(Color.parseColor(isSelect ? "#FFFFFFFF" : "#FF000000"));
            mainTopicTv.setBackgroundResource(isSelect ? R.drawable.shape_chat_topic_dialog_main_select : R.drawable.shape_chat_topic_dialog_main_unselect);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the row that is already selected, or tapping with no listener set,
                    // skips the callback but still redraws.
                    if(selectIndex != position && mOnItemClickListener != null){
                        mOnItemClickListener.onItemSelected(topicBean);
                    }

                    selectIndex = position;
                    // A full redraw is needed because both the previously selected row and the
                    // tapped row change their colors and backgrounds.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemSelectedistener{
        void onItemSelected(TopicBean topicBean);
    }
}
