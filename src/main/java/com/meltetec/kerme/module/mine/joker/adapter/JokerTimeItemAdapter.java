/*
 * Shows time slots as labelled cells, one per TimerItemWrapper. Each cell shows the item's index
 * times five and takes its background and text colour from the item's type. setData replaces the
 * list and redraws every cell. A tap on a cell passes its item to the OnItemClickListener, and the
 * adapter itself changes no state on a tap.
 */
package com.meltetec.kerme.module.mine.joker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.mine.joker.model.TimerItemWrapper;

import java.util.List;

public class JokerTimeItemAdapter extends RecyclerView.Adapter<JokerTimeItemAdapter.TimeItemViewHolder> {
    private Context mContext;
    private int selectIndex;

    //默认空闲状态 0  占用状态1  不可用状态2  选中状态3
    private List<TimerItemWrapper> mDatas;
    private JokerTimeItemAdapter.OnItemClickListener mOnItemClickListener;

    public JokerTimeItemAdapter(Context context, List<TimerItemWrapper> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setData(List<TimerItemWrapper> datas) {
        // The list is stored by reference, not copied; a null list shows no cells, because
        // getItemCount returns 0 for it.
        mDatas = datas;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(JokerTimeItemAdapter.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public TimeItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_mine_joker_time_label, parent, false);
        return new TimeItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TimeItemViewHolder holder, int position) {
        holder.bindData(mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }

    class TimeItemViewHolder extends RecyclerView.ViewHolder {
        private TextView timeTv;

        public TimeItemViewHolder(@NonNull View itemView) {
            super(itemView);
            timeTv = itemView.findViewById(R.id.item_content_tv);
        }

        public void bindData(TimerItemWrapper data, int position) {
            if (data == null) {
                return;
            }
            // The label is the index times five, so index 3 shows "15".
            timeTv.setText(String.valueOf(data.getIndex() * 5));
            //默认空闲状态 0  占用状态1  不可用状态2  选中状态3
            int type = data.getType();
            // Black text on the idle background is the default, and a type outside the four
            // constants keeps it.
            String textColor = "#000000";
            int bgResId = R.drawable.shape_mine_time_idle;
            switch (type) {
                case TimerItemWrapper.TYPE_IDEL:
                    bgResId = R.drawable.shape_mine_time_idle;
                    textColor = "#000000";
                    break;
                // Occupied and selected cells change only the background; their text stays the
                // default black.
                case TimerItemWrapper.TYPE_OCCUPY:
                    bgResId = R.drawable.shape_mine_time_occupy;
                    break;
                case TimerItemWrapper.TYPE_DISABLE:
                    bgResId = R.drawable.shape_mine_time_disable;
                    textColor = "#BBBBBB";
                    break;
                case TimerItemWrapper.TYPE_SELECTED:
                    bgResId = R.drawable.shape_mine_time_selected;
                    break;
            }
            // Color.parseColor turns the hex strings above into colour ints.
            timeTv.setTextColor(Color.parseColor(textColor));
            timeTv.setBackgroundResource(bgResId);
            // The handler is set again on every bind, so a tap passes the item shown now, not the
            // one the cell showed before recycling.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(data);
                    }
                }
            });
        }
    }

    /**
     * Gets the tapped item itself rather than its position; while no listener is set, taps are
     * ignored.
     */
    public interface OnItemClickListener {
        public void onItemClick(TimerItemWrapper item);
    }
}
