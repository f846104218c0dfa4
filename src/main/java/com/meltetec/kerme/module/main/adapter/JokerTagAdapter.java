/*
 * Lists a joker's tags in a RecyclerView, one text row per tag showing its content. JokerAdapter
 * and JokerBannerViewHolder create a new instance for each card bind and lay it out horizontally.
 * The list is kept by reference, setDatas replaces it and redraws, and a null list counts as
 * empty.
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
import com.meltetec.kerme.module.main.model.JokerTag;

import java.util.List;

public class JokerTagAdapter extends RecyclerView.Adapter<JokerTagAdapter.JokerTagViewHolder> {

    private Context mContext;

    private List<JokerTag> mDatas;

    public JokerTagAdapter(Context context, List<JokerTag> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Replaces the list as given and redraws every row; null leaves no rows.
     */
    public void setDatas(List<JokerTag> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JokerTagViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JokerTagViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_joker_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JokerTagViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // A null tag list counts as zero, so a joker without tags gets an empty row and
        // onBindViewHolder is never reached.
        return mDatas != null ? mDatas.size() : 0;
    }

    class JokerTagViewHolder extends RecyclerView.ViewHolder {

        private TextView tagTv;


        public JokerTagViewHolder(View itemView) {
            super(itemView);
            tagTv = itemView.findViewById(R.id.item_home_joker_tag_tv);
        }

        public void bindData(JokerTag tag) {
            // Shows the tag's content text as it is, with no formatting.
            tagTv.setText(tag.getContent());

        }
    }
}
