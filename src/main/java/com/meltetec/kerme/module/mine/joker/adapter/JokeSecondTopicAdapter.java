/*
 * Two-level topic list. Each row shows a second-level topic under a main topic and holds its own
 * nested list of third-level topics, built with JokeThirdTopicAdapter. The selected second and
 * third topics are kept here: rows highlight a match by id, and the third selection is passed down
 * to every nested list. Clicks go out through one listener: a row click reports the main topic and
 * the second topic, a nested click reports the second topic and the third, and the add button
 * reports only the second topic.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.SubTopicBean;
import com.meltetec.kerme.request.bean.TopicBean;

import java.util.List;

public class JokeSecondTopicAdapter extends RecyclerView.Adapter<JokeSecondTopicAdapter.SecondTopicViewHolder> {

    private Context mContext;
    private List<SubTopicBean> mDatas;
    /**
     * Selections are matched by getId() through TextUtils.equals, not by object identity, so a
     * bean from a fresh load still matches when the ids are equal.
     */
    private SubTopicBean mSelectTopicBean;
    private SubTopicBean mSelectThirdTopicBean;
    private TopicBean mMainTopic;
    private OnTopicItemClickListener mOnTopicItemClickListener;

    public JokeSecondTopicAdapter(Context context, TopicBean mainTopic, List<SubTopicBean> secondTopicBeans) {
        this.mContext = context;
        this.mDatas = secondTopicBeans;
        this.mMainTopic = mainTopic;
    }

    /**
     * Does not refresh the list. Row click handlers read this field when clicked, so the new main
     * topic takes effect without a rebind.
     */
    public void setParentTopic(TopicBean mainTopic) {
        this.mMainTopic = mainTopic;
    }

    /**
     * New data clears both selections, so no id from the old list stays highlighted.
     */
    public void setData(List<SubTopicBean> datas) {
        this.mDatas = datas;
        setSelectTopic(null, null);
        notifyDataSetChanged();
    }

    public void setSelectTopic(SubTopicBean secondTopic, SubTopicBean thirdTopic) {
        this.mSelectTopicBean = secondTopic;
        this.mSelectThirdTopicBean = thirdTopic;
        notifyDataSetChanged();
    }

    public void setOnTopicItemClickListener(OnTopicItemClickListener listener) {
        this.mOnTopicItemClickListener = listener;
    }

    @Override
    public JokeSecondTopicAdapter.SecondTopicViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_mine_joker_second_topic, viewGroup, false);
        return new SecondTopicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(JokeSecondTopicAdapter.SecondTopicViewHolder holder, int i) {
        holder.bindData(mDatas.get(i), i);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class SecondTopicViewHolder extends RecyclerView.ViewHolder {
        private View mTitleLayout;
        private TextView mSecondTopicTv;
        private View mTopicAddBtn;
        private RecyclerView mThirdTopicRcyView;

        public SecondTopicViewHolder(View itemView) {
            super(itemView);
            mTitleLayout = itemView.findViewById(R.id.second_topic_title_layout);
            mSecondTopicTv = (TextView) itemView.findViewById(R.id.second_topic_tv);
            mTopicAddBtn = itemView.findViewById(R.id.topic_add_btn);
            mThirdTopicRcyView = (RecyclerView) itemView.findViewById(R.id.third_topic_rcy);
        }

        public void bindData(final SubTopicBean secondTopicBean, int position) {
            if (secondTopicBean == null) {
                return;
            }
            mSecondTopicTv.setText(secondTopicBean.getName());
            // With a selected id of "a", only the row whose topic id is "a" gets the selected
            // background; every other row gets the plain one.
            boolean isSelected = mSelectTopicBean != null && TextUtils.equals(secondTopicBean.getId(), mSelectTopicBean.getId());
            mTitleLayout.setBackgroundResource(isSelected ? R.drawable.shape_topic_second_title_selected_bg : R.drawable.shape_topic_second_title_bg);
            mTopicAddBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopicItemClickListener != null) {
                        mOnTopicItemClickListener.onTopicAddClick(secondTopicBean);
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnTopicItemClickListener != null) {
                        // The listener is rebuilt on each bind and captures this row's bean, so a
                        // recycled holder reports the topic it now shows.
                        mOnTopicItemClickListener.onTopicItemClick(mMainTopic, secondTopicBean);
                    }
                }
            });
            // Each bind sets a new nested adapter and layout manager, with the row's sub topics as
            // data. Every row gets the same third selection, so each nested list highlights any
            // item whose id equals it.
            JokeThirdTopicAdapter thirdTopicAdapter = new JokeThirdTopicAdapter(mContext, secondTopicBean.getSubTopic());
            mThirdTopicRcyView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
            mThirdTopicRcyView.setAdapter(thirdTopicAdapter);
            thirdTopicAdapter.setSelectTopic(mSelectThirdTopicBean);
            thirdTopicAdapter.setOnTopicItemClickListener(new JokeThirdTopicAdapter.OnTopicItemClickListener() {
                @Override
                public void onTopicItemClick(SubTopicBean thirdTopic) {
                    if (mOnTopicItemClickListener != null) {
                        // This calls the (SubTopicBean, SubTopicBean) overload, while the row
                        // click above calls the (TopicBean, SubTopicBean) one; the argument types
                        // pick the overload at compile time.
                        mOnTopicItemClickListener.onTopicItemClick(secondTopicBean, thirdTopic);
                    }
                }
            });
        }
    }

    public interface OnTopicItemClickListener {
        void onTopicItemClick(TopicBean topicBean, SubTopicBean secondTopicBean);

        void onTopicItemClick(SubTopicBean secondTopic, SubTopicBean thirdTopic);

        void onTopicAddClick(SubTopicBean secondTopicBean);
    }
}
