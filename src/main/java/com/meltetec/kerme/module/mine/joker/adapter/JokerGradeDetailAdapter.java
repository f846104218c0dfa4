/*
 * RecyclerView adapter that shows a list of GradeDetail entries, one GradeDetailViewHolder row
 * each, inflated from adapter_item_grade_detail.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.GradeDetail;

import java.util.List;

public class JokerGradeDetailAdapter extends RecyclerView.Adapter<GradeDetailViewHolder> {
    private Context mContext;
    private List<GradeDetail> mDatas;

    public JokerGradeDetailAdapter(Context context, List<GradeDetail> datas){
        this.mContext = context;
        // Goes through setDatas, so the constructor and later updates store the list the same way.
        setDatas(datas);
    }

    public void setDatas(List<GradeDetail> datas){
        // Keeps the list by reference and rebinds every row; a null list shows zero rows because
        // getItemCount returns 0.
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public GradeDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_grade_detail, parent, false);
        return new GradeDetailViewHolder(view);
    }

    @Override
    public void onBindViewHolder(GradeDetailViewHolder holder, int position) {
        // position stays below the list size because getItemCount reports that size.
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        return mDatas!=null?mDatas.size():0;
    }
}
