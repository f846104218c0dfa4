/*
 * Shows the second-level topics as single-choice text rows built from SubTopicBean names. The row
 * whose position equals selectIndex is drawn in the highlight color, and the others in black. A
 * tap moves selectIndex, notifies OnItemClickListener only when the chosen row changes, and
 * redraws every row. setDatas swaps the list and returns the choice to the first row, and
 * getSelectTopicBean returns that row or null.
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
import com.meltetec.kerme.request.bean.SubTopicBean;

import java.util.List;

public class ChatTopicSecondAdapter extends RecyclerView.Adapter<ChatTopicSecondAdapter.SecondTopicViewHolder>{

    private Context mContext;
    private List<SubTopicBean> mDatas;
    /**
     * Position of the chosen row. It is 0 by default, so the first row shows as chosen before any
     * tap.
     */
    private int selectIndex;
    private OnItemClickListener mOnItemClickListener;

    public ChatTopicSecondAdapter(Context context, List<SubTopicBean> datas){
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setDatas(List<SubTopicBean> datas) {
        this.mDatas = datas;
        // Goes back to the first row since the old index may not fit the new list; no listener
        // call is made.
        this.selectIndex = 0;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SubTopicBean getSelectTopicBean() {
        // The bounds check keeps an out-of-range index from throwing; a null or empty list yields
        // null.
        if(mDatas != null && !mDatas.isEmpty() && selectIndex >= 0 && selectIndex < mDatas.size()){
            return mDatas.get(selectIndex);
        }

        return null;
    }

    @Override
    public SecondTopicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_topic_second_name, parent, false);
        return new SecondTopicViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SecondTopicViewHolder holder, int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class SecondTopicViewHolder extends RecyclerView.ViewHolder{

        private TextView secondTopicTv;

        public SecondTopicViewHolder(View itemView) {
            super(itemView);

            secondTopicTv = itemView.findViewById(R.id.item_content_tv);
        }

        public void bindData(SubTopicBean topicBean, final int position){
            final boolean isSelect = selectIndex == position;
            secondTopicTv.setText(topicBean.getName());
            // Only the text color marks the choice here; the row background stays as the layout
            // defines it.
            secondTopicTv.setTextColor(Color.parseColor(isSelect ? "#FFCA3936" : "#FF000000"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Re-tapping the current row, or tapping with no listener, skips the callback
                    // but still redraws.
                    if(selectIndex != position && mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(topicBean);
                    }

                    selectIndex = position;
                    // Redraws everything so that the row that lost the choice returns to black.
                    notifyDataSetChanged();
                }
            });
        }
    }

    public interface OnItemClickListener{
        void onItemClick(SubTopicBean subTopicBean);
    }
}
