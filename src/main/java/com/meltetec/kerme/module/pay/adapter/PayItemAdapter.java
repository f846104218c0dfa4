/*
 * Grid adapter for the recharge packages, which draws each package and tracks which one is
 * selected. A tap on a card stores that card's position as the selection and rebinds every row, so
 * only one card looks highlighted at a time. The dialog reads the chosen package back through
 * getSelectPayItem when the pay button is pressed.
 */
package com.meltetec.kerme.module.pay.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.pay.model.PayViewItem;

import java.util.List;

public class PayItemAdapter extends RecyclerView.Adapter<PayItemAdapter.PayItemViewHolder> {

    private Context mContext;
    private List<PayViewItem> mDatas;
    /**
     * Starts at 0, so the first package is already selected before any tap; only a card click
     * changes it.
     */
    private int mSelectIndex;

    public PayItemAdapter(Context context, List<PayViewItem> datas){
        this.mContext = context;
        this.mDatas = datas;
    }


    /**
     * Returns null rather than throwing when the list is null or empty, or when the index falls
     * outside it; for example, index 0 with an empty list gives null.
     */
    public PayViewItem getSelectPayItem(){
        if (mDatas != null && !mDatas.isEmpty() && mSelectIndex >= 0 && mSelectIndex < mDatas.size()){
            return mDatas.get(mSelectIndex);
        }

        return null;
    }

    @Override
    public PayItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_pay_view, viewGroup, false);
        return new PayItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PayItemViewHolder payItemViewHolder, int position) {
        // The position is also the selection key, so reordering mDatas moves the highlight to a
        // different package.
        payItemViewHolder.bindData(position, mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows, so the grid stays empty instead of failing in
        // onBindViewHolder.
        return mDatas != null ? mDatas.size() : 0;
    }

    class PayItemViewHolder extends RecyclerView.ViewHolder{

        private CardView mCardView;
        private TextView mCoinNumTv;
        private TextView mPriceTv;
        private TextView mCoinHintTv;


        public PayItemViewHolder(View itemView) {
            super(itemView);

            mCardView = itemView.findViewById(R.id.pay_item_card_layout);
            mCoinNumTv = itemView.findViewById(R.id.coin_num_tv);
            mPriceTv = itemView.findViewById(R.id.coin_price_tv);
            mCoinHintTv = itemView.findViewById(R.id.coin_text_hint);
        }


        /**
         * Styling is worked out on every bind from the current mSelectIndex, so a recycled view
         * always reflects the present selection and never a stale one.
         */
        public void bindData(final int index,final PayViewItem item){
            boolean isSelect = index == mSelectIndex;
            int bgdId = isSelect ? R.drawable.shape_dialog_pay_item_select_bg : R.drawable.shape_dialog_pay_item_unselect_bg;
            // A selected card is raised by 4dp converted to pixels; unselected cards lie flat at
            // 0.
            float cardElveration = isSelect ? PixelUtil.dp2px(4) : 0;
            // Selected cards use white text on the select background and unselected cards use
            // black, applied to all three labels below.
            int colorCode = Color.parseColor(isSelect ? "#ffffffff" : "#ff000000");

            mCardView.setBackgroundResource(bgdId);
            mCardView.setCardElevation(cardElveration);
            mCoinNumTv.setText(String.valueOf(item.getCoinNum()));
            mPriceTv.setText("¥" + item.getPrice());
            mCoinNumTv.setTextColor(colorCode);
            mPriceTv.setTextColor(colorCode);
            mCoinHintTv.setTextColor(colorCode);
            mCardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The index captured at bind time becomes the selection, and a count event is
                    // logged for the choice.
                    mSelectIndex = index;
                    AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_charge_select"));
                    // Rebinding every row is what clears the highlight from the previously
                    // selected card; refreshing only the tapped row would leave two cards
                    // highlighted.
                    notifyDataSetChanged();
                }
            });
        }
    }
}
