/*
 * Displays a list of invitation records as RecyclerView rows, each showing an avatar, nickname,
 * commission, user ID and invitation date. The adapter holds the list and the context used to
 * inflate and load images. The holder looks up its views once when it is created, then fills them
 * in bindData each time the row is rebound.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.DateUtils;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.request.bean.InvitationApprentice;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

/**
 * 徒弟详情adapter
 */
public class JokerInvitationAdapter extends RecyclerView.Adapter<JokerInvitationAdapter.InvitationViewHolder> {

    private Context mContext;
    private List<InvitationApprentice> mDatas;

    public JokerInvitationAdapter(Context context, List<InvitationApprentice> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Keeps the given list reference and rebinds every row, because notifyDataSetChanged gives no
     * finer change information. Passing null yields an empty list.
     */
    public void setDatas(List<InvitationApprentice> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    @Override
    public InvitationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false lets the inflater use the parent's layout parameters without adding the
        // view, because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_invitation_detail, parent, false);
        return new InvitationViewHolder(view);
    }

    @Override
    public void onBindViewHolder(InvitationViewHolder holder, final int position) {
        holder.bindData(mDatas.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so onBindViewHolder is never called to read from it.
        return mDatas != null ? mDatas.size() : 0;
    }

    class InvitationViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mAvaterIv;
        private TextView mNickNameTv, mCommissionTv, mInvitationIDTv, mInvitationTimeTv;

        public InvitationViewHolder(View itemView) {
            super(itemView);
            mAvaterIv = itemView.findViewById(R.id.avater_iv);
            mNickNameTv = itemView.findViewById(R.id.nickname_tv);
            mCommissionTv = itemView.findViewById(R.id.invitation_commission_tv);
            mInvitationIDTv = itemView.findViewById(R.id.invitation_id_tv);
            mInvitationTimeTv = itemView.findViewById(R.id.invitation_time_tv);
        }

        public void bindData(InvitationApprentice apprentice) {
            // A null record leaves every view as the previous bound record left it.
            if (apprentice == null) {
                return;
            }

            // With an empty avatar no load happens, and the image an earlier row loaded is cleared.
            if (!TextUtils.isEmpty(apprentice.getAvatar())) {
                ImageLoaderUtils.loadImage(mContext, apprentice.getAvatar(), mAvaterIv);
            } else {
                Glide.with(mContext).clear(mAvaterIv);
            }
            mNickNameTv.setText(apprentice.getNickName());
            // The commission text is built by string concatenation, so a boost coin value of 5
            // reads "获得¥5佣金".
            mCommissionTv.setText("获得" + "¥" + apprentice.getBoostCoin() + "佣金");
            mInvitationIDTv.setText("ID: " + apprentice.getUserId());
            // The timestamp is formatted as a date only, so two invitations on the same day show
            // the same text.
            mInvitationTimeTv.setText(
                    "邀请时间：" + DateUtils.longToString(apprentice.getInvitationTime(), "yyyy-MM-dd"));
        }
    }
}
