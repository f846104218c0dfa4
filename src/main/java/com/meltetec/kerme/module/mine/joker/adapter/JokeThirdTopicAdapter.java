/*
 * Flat list of third-level topics. Each row shows a name and a hot marker, and its text color
 * depends on whether its id equals the selected topic's id. A row click passes that topic to the
 * listener. Selection changes only from outside, through setSelectTopic or the clearing in
 * setData; a click does not change it here.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.SubTopicBean;

import java.util.List;

public class JokeThirdTopicAdapter extends RecyclerView.Adapter<JokeThirdTopicAdapter.MainTopicViewHolder> {

    private Context mContext;
    private List<SubTopicBean> mDatas;
    private SubTopicBean mSelectTopicBean = null;
    private OnTopicItemClickListener mOnTopicItemClickListener;

    public JokeThirdTopicAdapter(Context context, List<SubTopicBean> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    public void setData(List<SubTopicBean> datas) {
        this.mDatas = datas;
        // Clears the selection along with the new data, so an id from the old list does not stay
        // highlighted.
        mSelectTopicBean = null;
        notifyDataSetChanged();
    }

    public void setSelectTopic(SubTopicBean topicBean) {
        this.mSelectTopicBean = topicBean;
        // Rebinds every row, since any row may gain or lose the highlight.
        notifyDataSetChanged();
    }

    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        this.mOnTopicItemClickListener = listener;
    }

    @Override
    public JokeThirdTopicAdapter.MainTopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_mine_joker_third_topic, viewGroup, false);
        return new MainTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JokeThirdTopicAdapter.MainTopicViewHolder holder, int i) {
        // getItemCount returns 0 for a null list, so get(i) runs only when mDatas is set.
        holder.bindData(mDatas.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class MainTopicViewHolder extends RecyclerView.ViewHolder {
        private TextView thirdTopicTv;
        private ImageView hotHintIv;

        public MainTopicViewHolder(View itemView) {
            super(itemView);
            thirdTopicTv = (TextView) itemView.findViewById(R.id.item_joker_third_topic_tv);
            hotHintIv = (ImageView) itemView.findViewById(R.id.topic_hot_hint_iv);
        }

        public void bindData(final SubTopicBean thirdTopicBean, int position) {
            if (thirdTopicBean == null) {
                return;
            }
            // INVISIBLE rather than GONE keeps the marker's space in the layout when a topic is
            // not hot.
            hotHintIv.setVisibility(thirdTopicBean.isHot() ? View.VISIBLE : View.INVISIBLE);
            thirdTopicTv.setText(thirdTopicBean.getName());
            // A null selection highlights no row; a row is selected only when TextUtils.equals
            // finds the two ids equal.
            boolean isSelected = mSelectTopicBean != null && TextUtils.equals(mSelectTopicBean.getId(), thirdTopicBean.getId());
            thirdTopicTv.setTextColor(Color.parseColor(isSelected ? "#FFFFA428":"#ff000000"));
            // The listener is reset on each bind so it captures the bean this recycled holder now
            // shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(mOnTopicItemClickListener!=null){
                        mOnTopicItemClickListener.onTopicItemClick(thirdTopicBean);
                    }
                }
            });
        }
    }

    public interface OnTopicItemClickListener {
        void onTopicItemClick(SubTopicBean topicBean);
    }
}
