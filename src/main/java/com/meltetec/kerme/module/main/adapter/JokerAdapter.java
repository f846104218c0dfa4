/*
 * Feeds a home list with one card per JokerContent and repeats the data without end. getItemCount
 * reports Integer.MAX_VALUE for any non-empty list, and onBindViewHolder maps each position back
 * with a modulo, so the cards cycle. Each bind fills the card's room stats, business state,
 * profile text and level icon, then builds fresh child adapters for tags, topics and photos.
 * Tapping the onlooker text hands the room to a HomeLookerDialog together with the host fragment
 * given at construction.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.PixelUtil;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.main.dialog.HomeLookerDialog;
import com.meltetec.kerme.module.main.fragment.HomeFragment;
import com.meltetec.kerme.module.main.model.JokerContent;
import com.meltetec.kerme.module.main.model.JokerInfo;
import com.meltetec.kerme.module.main.model.JokerRoom;

import java.util.LinkedList;
import java.util.List;

public class JokerAdapter extends RecyclerView.Adapter<JokerAdapter.JokerViewHolder> {
    private Context mContext;

    /**
     * Host fragment, passed into HomeLookerDialog when the onlooker text is tapped.
     */
    private HomeFragment mHomeFragment;

    private List<JokerContent> mDatas = new LinkedList<JokerContent>();



    public JokerAdapter(Context context, HomeFragment homeFragment, List<JokerContent> datas) {
        this.mContext = context;
        this.mHomeFragment = homeFragment;
        this.mDatas = datas;
    }

    /**
     * Replaces the list by reference and redraws; an empty or null list drops the count to zero.
     */
    public void setDatas(List<JokerContent> datas) {
        this.mDatas = datas;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public JokerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the root view layout params, which
        // the holder constructor then reads and resizes.
        return new JokerViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_item_home_joker, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull JokerViewHolder holder, int position) {
        // Wraps the large position onto the real list, e.g. position 7 with 3 items binds item 1.
        // getItemCount returns 0 for an empty list, so this modulo never divides by zero.
        holder.bindData(mDatas.get(position % mDatas.size()));
    }

    @Override
    public int getItemCount() {
        // Any non-empty list reports Integer.MAX_VALUE items so scrolling does not reach an end in
        // practice; a null or empty list reports none.
        return mDatas != null && mDatas.size() > 0 ? Integer.MAX_VALUE : 0;
    }


    class JokerViewHolder extends  RecyclerView.ViewHolder {

        private RecyclerView peopleRcyView;
        private RecyclerView indexIconRcyView;
        private TextView roomHotTv;
        private ImageView roomHotHintIv;
        private TextView roomOnlookerTv;
        private TextView homeBusinessHintTv;
        private ImageView homeBusinessHintIv;
        private TextView homeJokerNicknameTv;
        private ImageView homeJokerLevelIv;
        private TextView homeJokerAgeTv;
        private TextView homeJokerGenderAddrTv;
        private RecyclerView homeJokerTagRcy;
        private RecyclerView homeJokerTopicRcy;


        public JokerViewHolder(View itemView) {
            super(itemView);
            // Each card is the screen width less 27.5dp on each side; if dp2px returns 83 on a
            // 1080px wide screen, the card is 1080 - 166 = 914px wide.
            int jokerViewWidth = PixelUtil.getScreenWidth(mContext) - 2* PixelUtil.dp2px(27.5f);
            ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
            layoutParams.width = jokerViewWidth;
            itemView.setLayoutParams(layoutParams);
            peopleRcyView = itemView.findViewById(R.id.rcy_people);
            indexIconRcyView = itemView.findViewById(R.id.rcy_index_icon);
            roomHotTv =  itemView.findViewById(R.id.room_hot_tv);
            roomHotHintIv =  itemView.findViewById(R.id.room_hot_hint_iv);
            roomOnlookerTv = itemView.findViewById(R.id.room_onlooker_tv);
            homeBusinessHintTv = itemView.findViewById(R.id.home_business_hint_tv);
            homeBusinessHintIv = itemView.findViewById(R.id.home_business_hint_iv);
            homeJokerNicknameTv = itemView.findViewById(R.id.home_joker_nickname);
            homeJokerLevelIv = itemView.findViewById(R.id.home_joker_level_iv);
            homeJokerAgeTv =  itemView.findViewById(R.id.home_joker_age_tv);
            homeJokerGenderAddrTv =  itemView.findViewById(R.id.home_joker_gender_addr);
            homeJokerTagRcy =  itemView.findViewById(R.id.home_joker_tag_rcy);
            homeJokerTopicRcy =  itemView.findViewById(R.id.home_joker_topic_rcy);


        }

        public void bindData(JokerContent jokerMore) {
            JokerInfo joker = jokerMore.getJoker();
            final JokerRoom jokerRoom = jokerMore.getRoom();
            // Room stats show only when a room exists; INVISIBLE rather than GONE keeps their
            // space, so cards with and without a room keep the same layout.
            if (jokerRoom != null) {
                roomHotTv.setVisibility(View.VISIBLE);
                roomOnlookerTv.setVisibility(View.VISIBLE);
                roomHotHintIv.setVisibility(View.VISIBLE);

                roomHotTv.setText(String.valueOf(jokerRoom.getHot()));
                // The listener is set again on every bind, so a recycled card acts on its current
                // room, captured through the final local.
                roomOnlookerTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Constructing the dialog is the listener's only action; the fragment is
                        // passed for two of its parameters.
                        new HomeLookerDialog(mContext, mHomeFragment, mHomeFragment, jokerRoom);
                    }
                });
            } else {
                roomHotTv.setVisibility(View.INVISIBLE);
                roomOnlookerTv.setVisibility(View.INVISIBLE);
                roomHotHintIv.setVisibility(View.INVISIBLE);
            }
            // Business state sets both the hint text and its icon in one branch, so the two always
            // match.
            if (joker.isAvailable()) {
                homeBusinessHintTv.setText(R.string.in_business);
                homeBusinessHintIv.setImageResource(R.drawable.home_business_doing_icon);
            } else {
                homeBusinessHintTv.setText(R.string.not_in_business);
                homeBusinessHintIv.setImageResource(R.drawable.home_business_not_doing_icon);
            }
            homeJokerNicknameTv.setText(joker.getNickName());
            // A missing level or an id with no icon (0 or less) clears the level image.
            int levelImgRes = joker.getLevel() != null ? JokerUtil.getLevelIcon(joker.getLevel().getId()) : 0;
            if (levelImgRes > 0) {
                homeJokerLevelIv.setImageResource(levelImgRes);
            } else {
                // Clearing the image keeps a recycled card from showing the level of the joker it
                // held before.
                homeJokerLevelIv.setImageDrawable(null);
            }
            // Age is shown as the number followed by a fixed suffix character.
            homeJokerAgeTv.setText(String.valueOf(joker.getAge()) + "岁");

            StringBuilder sb = new StringBuilder();
            sb.append(JokerUtil.getGender(joker.getGender()));
            // The city is appended after a full-width comma only when it is present and non-empty;
            // otherwise the line holds the gender text alone.
            if (joker.getLocation() != null && !TextUtils.isEmpty(joker.getLocation().getCity())) {
                sb.append("，").append(joker.getLocation().getCity());
            }
            homeJokerGenderAddrTv.setText(sb);

            // New adapters and horizontal layout managers are created on every bind, each showing
            // one of this joker's lists.
            JokerTagAdapter jokerTagAdapter = new JokerTagAdapter(mContext, joker.getTags());
            homeJokerTagRcy.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            homeJokerTagRcy.setAdapter(jokerTagAdapter);

            JokerTopicAdapter jokerTopicAdapter = new JokerTopicAdapter(mContext, joker.getTopics());
            homeJokerTopicRcy.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
            homeJokerTopicRcy.setAdapter(jokerTopicAdapter);

            JokerAvaterAdapter jokerAvaterAdapter = new JokerAvaterAdapter(mContext, joker.getPhotoList());
            // The photo row has horizontal scrolling turned off, so it shows only the photos that
            // fit in the card width.
            LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false) {
                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            peopleRcyView.setLayoutManager(linearLayoutManager);
            peopleRcyView.setAdapter(jokerAvaterAdapter);
        }
    }


}
