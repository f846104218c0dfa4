/*
 * Shows a numbered list of time ranges in a RecyclerView: each JokerOrderTime row gets its 1-based
 * position plus its from and to values cut down to hour and minute. The list is held by reference
 * and replaced through setDatas, which redraws every row. getItemCount treats a null list as
 * empty, so binding is never reached without data. Parsing happens on every bind in the holder's
 * own formatter, and a value that does not parse is shown exactly as it arrived.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.main.model.JokerOrderTime;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ContactDialogTimeAdapter extends RecyclerView.Adapter<ContactDialogTimeAdapter.JokerOrderTimeViewHolder>{

    private Context mContext;

    private List<JokerOrderTime> mDatas;

    public ContactDialogTimeAdapter(Context context, List<JokerOrderTime> datas) {
        this.mContext = context;
        this.mDatas = datas;
    }

    /**
     * Swaps in the new list as given and refreshes all rows; passing null makes the list show no
     * rows.
     */
    public void setDatas(List<JokerOrderTime> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    public List<JokerOrderTime> getDatas() {
        return mDatas;
    }

    @NonNull
    @Override
    public JokerOrderTimeViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new JokerOrderTimeViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_contact_time, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JokerOrderTimeViewHolder holder, int position) {
        if (holder != null) {
            holder.bindData(mDatas.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows, which keeps onBindViewHolder from indexing into it.
        return mDatas != null ? mDatas.size() : 0;
    }


    class JokerOrderTimeViewHolder extends  RecyclerView.ViewHolder {

        private TextView startTimeTv;
        //序号
        private TextView indexTv;
        private TextView endTimeTv;


        public JokerOrderTimeViewHolder(View itemView) {
            super(itemView);
            startTimeTv= itemView.findViewById(R.id.contact_dialog_time_start_tv);
            indexTv = itemView.findViewById(R.id.dialog_contact_time_count_tv);
            endTimeTv = itemView.findViewById(R.id.contact_dialog_time_end_tv);
        }

        public void bindData(JokerOrderTime jokerOrderTime, int position) {
            // The number is written before the null check, so a null entry still shows its place,
            // e.g. position 0 shows "1".
            indexTv.setText(String.valueOf(position + 1));
            if (jokerOrderTime == null) {
                return;
            }
            startTimeTv.setText(getTimeFormatStr(jokerOrderTime.getFrom()));
            endTimeTv.setText(getTimeFormatStr(jokerOrderTime.getTo()));
        }
        /**
         * Reads a "yyyy-MM-dd HH:mm:ss" string and returns hour and minute: the hour is unpadded
         * and the minute is padded to two digits, so a time part of 09:05:30 gives "9:05" and
         * 14:30:00 gives "14:30". Null or empty input and any parse failure return the input
         * unchanged.
         */
        private String getTimeFormatStr(String sourceStr) {
            if (TextUtils.isEmpty(sourceStr)) {
                return sourceStr;
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = sdf.parse(sourceStr);
                // Pads single-digit minutes by hand, e.g. 7 becomes "07", while 10 and above are
                // used as they are.
                String minuStr = date.getMinutes() >= 10 ? String.valueOf(date.getMinutes()) : "0" + date.getMinutes();
                return date.getHours() + ":" + minuStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return sourceStr;
        }
    }


}
