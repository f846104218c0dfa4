/*
 * Shows third-level topics in a hot section and a common section, each led by a header row, with
 * one check-style row per topic. setDatas flattens the input into a list of DataWrapper entries.
 * getItemViewType and onCreateViewHolder use that list to pick each row's layout, and only topic
 * rows are bound with data. The choice is kept as a SubTopicBean reference rather than a position,
 * and it is cleared whenever new data arrives. Tapping a topic row records it, notifies
 * OnItemClickListener when the tapped bean is a different object, and redraws all rows.
 */
package com.meltetec.kerme.module.chat.adapter;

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

import java.util.LinkedList;
import java.util.List;

public class ChatTopicThirdAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private Context mContext;
    /**
     * Flat row list that setDatas rebuilds. It is created here and afterwards only cleared and
     * refilled, never replaced.
     */
    private List<DataWrapper> mDatas = new LinkedList<>();
    private OnItemClickListener mOnItemClickListener;
    /**
     * Null means nothing is chosen; unlike the other topic lists, no row is chosen by default.
     */
    private SubTopicBean selectSubTopicBean;
    private static final int TYPE_TOPIC_NAME = 0;   // 话题
    private static final int TYPE_HOT_HEADER = 1;   // 热门头
    private static final int TYPE_COMMON_HEADER = 2;   // 普通头

    public ChatTopicThirdAdapter(Context context, List<SubTopicBean> datas){
        this.mContext = context;
        // Builds the row list at once so that getItemCount is correct before the first layout.
        setDatas(datas);
    }

    public void setDatas(List<SubTopicBean> datas) {
        // Clears the choice because the previous bean may not be in the new list.
        selectSubTopicBean = null;
        mDatas.clear();
        List<SubTopicBean> hotList = new LinkedList<>();
        List<SubTopicBean> commonList = new LinkedList<>();

        if(datas != null){
            for(SubTopicBean subTopicBean : datas){
                // Null beans and beans with an empty name are dropped, so they never produce a row
                // or cause a header to appear.
                if(subTopicBean != null && !TextUtils.isEmpty(subTopicBean.getName())){
                    if(subTopicBean.isHot()){
                        hotList.add(subTopicBean);
                    }else{
                        commonList.add(subTopicBean);
                    }
                }
            }
        }

        // Example: input A(hot), B(common), C(hot), null gives the rows hot header, A, C, common
        // header, B. That is five rows, with input order kept inside each section. A section with
        // no topics gets no header.
        if(hotList.size() > 0){
            mDatas.add(new DataWrapper(TYPE_HOT_HEADER, null));
            for(SubTopicBean subTopicBean : hotList){
                mDatas.add(new DataWrapper(TYPE_TOPIC_NAME, subTopicBean));
            }
        }

        if(commonList.size() > 0){
            mDatas.add(new DataWrapper(TYPE_COMMON_HEADER, null));
            for(SubTopicBean subTopicBean : commonList){
                mDatas.add(new DataWrapper(TYPE_TOPIC_NAME, subTopicBean));
            }
        }

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public SubTopicBean getSelectSubTopicBean() {
        return selectSubTopicBean;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // setDatas only ever produces these three types, so every row gets one of the three
        // holders.
        switch (viewType) {
            case TYPE_TOPIC_NAME:{
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_topic_third_name, parent, false);
                return new ThirdTopicViewHolder(itemView);
            }
            case TYPE_HOT_HEADER:{
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_topic_hot_header, parent, false);
                return new HotTopicViewHolder(itemView);
            }
            case TYPE_COMMON_HEADER:{
                View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_chat_topic_common_header, parent, false);
                return new CommonTopicViewHolder(itemView);
            }
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header rows have no data to show, so only topic rows are bound.
        if(holder instanceof ThirdTopicViewHolder){
            DataWrapper dataWrapper = mDatas.get(position);
            ((ThirdTopicViewHolder)holder).bindData(dataWrapper.topicBean);
        }
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The stored type is also the view type, so the constants must stay distinct and match the
        // switch in onCreateViewHolder.
        return mDatas.get(position).type;
    }

    class ThirdTopicViewHolder extends RecyclerView.ViewHolder{

        private ImageView mSelectHintIv;
        private TextView mTopicNameTv;

        public ThirdTopicViewHolder(View itemView) {
            super(itemView);

            mSelectHintIv = itemView.findViewById(R.id.topic_select_hint_iv);
            mTopicNameTv = itemView.findViewById(R.id.topic_name_tv);
        }

        public void bindData(final SubTopicBean topicBean){
            if(topicBean == null){
                return;
            }

            // Checked state compares ids, so a different bean object with the same id still shows
            // as checked; TextUtils.equals also treats two null ids as equal.
            boolean isChecked = selectSubTopicBean != null
                    && TextUtils.equals(topicBean.getId(), selectSubTopicBean.getId());

            mSelectHintIv.setImageResource(isChecked ? R.drawable.chat_topic_dialog_topic_select : R.drawable.chat_topic_dialog_topic_unselect);
            mTopicNameTv.setText(topicBean.getName());
            mTopicNameTv.setTextColor(Color.parseColor(isChecked ? "#FFCA3936" : "#ff666666"));

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This compares object identity, not id, so the callback fires whenever the
                    // tapped bean is a different instance from the stored one.
                    if(selectSubTopicBean != topicBean && mOnItemClickListener != null){
                        mOnItemClickListener.onItemClick(topicBean);
                    }

                    selectSubTopicBean = topicBean;
                    // A full redraw updates both the newly checked row and the previously checked
                    // row.
                    notifyDataSetChanged();
                }
            });
        }
    }

    class HotTopicViewHolder extends RecyclerView.ViewHolder{

        public HotTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    class CommonTopicViewHolder extends RecyclerView.ViewHolder{

        public CommonTopicViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnItemClickListener{
        void onItemClick(SubTopicBean subTopicBean);
    }

    /**
     * One row of the flattened list: a view type plus its topic, where the topic is null for
     * header rows.
     */
    class DataWrapper{

        public int type;
        public SubTopicBean topicBean;

        public DataWrapper(int type, SubTopicBean topicBean) {
            this.type = type;
            this.topicBean = topicBean;
        }
    }
}
