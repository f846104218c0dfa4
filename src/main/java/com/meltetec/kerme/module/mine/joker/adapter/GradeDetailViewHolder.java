/*
 * Row holder for one GradeDetail entry. The constructor looks up the row's text views and hides
 * its description image, and bindData writes the entry's date and counters into those views. The
 * adapter reuses holders, so each bind overwrites the texts of the row shown before.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.request.bean.GradeDetail;

public class GradeDetailViewHolder extends RecyclerView.ViewHolder{
    public TextView mDetailTitleHintTv;
    public TextView mDetailDescTv;
    public TextView mClockCountTv;
    public TextView mOrderIncomeTv;
    public TextView mShareCountTv;
    public TextView mPositiveCommentTv;
    public TextView mNegativeCommentTv;
    public TextView mOvertimeCancelTv;
    public TextView mPositiveCancelTv;
    public TextView mCancelAfterAcceptionTv;
    public TextView mQuitInMiddleTv;
    public ImageView mDescIv;

    /**
     * Each lookup expects the id to exist in the inflated row layout, and each cast assumes that
     * view is a TextView or ImageView.
     */
    public GradeDetailViewHolder(View itemView) {
        super(itemView);
        mDetailTitleHintTv = (TextView)itemView.findViewById(R.id.detail_title_hint_tv);
        mDetailDescTv = (TextView)itemView.findViewById(R.id.detail_desc_hint_tv);
        mClockCountTv = (TextView)itemView.findViewById(R.id.detail_clock_count_tv);
        mOrderIncomeTv = (TextView)itemView.findViewById(R.id.detail_order_income_tv);
        mShareCountTv = (TextView)itemView.findViewById(R.id.detail_share_count_tv);
        mPositiveCommentTv = (TextView)itemView.findViewById(R.id.detail_positive_comment_tv);
        mNegativeCommentTv = (TextView)itemView.findViewById(R.id.detail_negative_comment_tv);
        mOvertimeCancelTv = (TextView)itemView.findViewById(R.id.detail_overtime_cancel_tv);
        mPositiveCancelTv = (TextView)itemView.findViewById(R.id.detail_positive_cancel_tv);
        mCancelAfterAcceptionTv = (TextView)itemView.findViewById(R.id.detail_cancel_after_acception_tv);
        mQuitInMiddleTv = (TextView)itemView.findViewById(R.id.detail_quit_in_middle_tv);
        mDescIv = (ImageView)itemView.findViewById(R.id.detail_desc_hint_iv);
        // The description image is hidden once here and bindData never shows it, so it stays gone
        // for every row this holder binds.
        mDescIv.setVisibility(View.GONE);
    }

    public void bindData(GradeDetail data){
        // A null entry returns early and leaves in place whatever texts this holder showed last.
        if(data==null){
            return;
        }
        // The date goes into the description view. Count fields get the 次 suffix, the
        // introduced-user count gets 个, and income gets a ¥ prefix; for example, 3 check-ins show
        // as 3次.
        mDetailDescTv.setText(data.getDate());
        mClockCountTv.setText(data.getCheckInCount() + "次");
        mOrderIncomeTv.setText("¥" + data.getOrderIncome());
        mShareCountTv.setText(data.getIntroduceUserCount() + "个");
        mPositiveCommentTv.setText(data.getPositiveCommentCount() + "次");
        mNegativeCommentTv.setText(data.getNegativeCommentCount() + "次");
        mOvertimeCancelTv.setText(data.getOvertimeCancelCount() + "次");
        mPositiveCancelTv.setText(data.getPositiveCancelCount() + "次");
        mCancelAfterAcceptionTv.setText(data.getCancelAfterAcception() + "次");
        mQuitInMiddleTv.setText(data.getQuitInTheMiddleCount() + "次");
    }
}
