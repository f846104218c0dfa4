/*
 * Lists a joker's photos in a RecyclerView, loading each photo's URL into its row's image through
 * ImageLoaderUtils. The list is kept by reference and replaced through setDatas, which refreshes
 * all rows, and a null list counts as empty.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.module.main.model.JokerPhoto;

import java.util.List;

public class JokerAvaterAdapter extends RecyclerView.Adapter<JokerAvaterAdapter.JokerAvaterViewHolder> {

    private Context mContext;

    private List<JokerPhoto> mDatas;

    public JokerAvaterAdapter(Context context, List<JokerPhoto> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Swaps the list as given and redraws every row; null leaves no rows.
     */
    public void setDatas(List<JokerPhoto> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }


    @NonNull
    @Override
    public JokerAvaterViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JokerAvaterViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_joker_avater, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JokerAvaterViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // Null counts as zero, so onBindViewHolder only indexes a list that is present.
        return mDatas != null ? mDatas.size() : 0;
    }

    class JokerAvaterViewHolder extends  RecyclerView.ViewHolder {

        ImageView avaterIv;

        public JokerAvaterViewHolder(View itemView) {
            super(itemView);
            avaterIv = itemView.findViewById(R.id.joker_avater_iv);
        }

        public void bindData(JokerPhoto photo) {

            // Starts a load of the URL on every bind, handing over 6dp converted to pixels as the
            // loader's final argument.
            ImageLoaderUtils.loadImage(mContext, photo.getUrl(), avaterIv, PixelUtil.dp2px(6f));
        }
    }
}
