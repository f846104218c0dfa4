/*
 * Builds and fills one joker card page for an MZBanner banner, using the same card layout as
 * JokerAdapter. The banner calls createView, which inflates the layout and keeps its child views
 * in fields, and then onBind with a page's JokerContent, which writes into those fields; onBind
 * therefore needs createView to have run on the same instance first. Binding covers room heat,
 * business state, nickname, level icon, age, gender and city, plus fresh child adapters for tags,
 * topics and photos.
 */
package com.meltetec.kerme.module.main.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.main.JokerUtil;
import com.meltetec.kerme.module.main.model.JokerContent;
import com.meltetec.kerme.module.main.model.JokerInfo;
import com.meltetec.kerme.module.main.model.JokerRoom;
import com.zhouwei.mzbanner.holder.MZViewHolder;

public class JokerBannerViewHolder implements MZViewHolder<JokerContent> {

    /**
     * Filled by createView and read by onBind; all are null until createView runs.
     */
    private RecyclerView peopleRcyView;
    private RecyclerView indexIconRcyView;
    private TextView roomHotTv;
    private ImageView roomHotHintIv;
    private TextView roomOnlookerTv;
    private TextView homeBusinessHintTv;
    private ImageView homeJokerLevelIv;
    private TextView homeJokerNicknameTv;
    private TextView homeJokerAgeTv;
    private TextView homeJokerGenderAddrTv;
    private RecyclerView homeJokerTagRcy;
    private RecyclerView homeJokerTopicRcy;

    @Override
    public View createView(Context context) {
        // Inflated with no parent, so no layout params are built from the XML root here, unlike
        // JokerAdapter, which resizes the card width itself.
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_item_home_joker, null, false);
        peopleRcyView = view.findViewById(R.id.rcy_people);
        indexIconRcyView = view.findViewById(R.id.rcy_index_icon);
        roomHotTv = view.findViewById(R.id.room_hot_tv);
        roomHotHintIv = view.findViewById(R.id.room_hot_hint_iv);
        roomOnlookerTv = view.findViewById(R.id.room_onlooker_tv);
        homeBusinessHintTv = view.findViewById(R.id.home_business_hint_tv);
        homeJokerNicknameTv = view.findViewById(R.id.home_joker_nickname);
        homeJokerLevelIv = view.findViewById(R.id.home_joker_level_iv);
        homeJokerAgeTv = view.findViewById(R.id.home_joker_age_tv);
        homeJokerGenderAddrTv = view.findViewById(R.id.home_joker_gender_addr);
        homeJokerTagRcy = view.findViewById(R.id.home_joker_tag_rcy);
        homeJokerTopicRcy = view.findViewById(R.id.home_joker_topic_rcy);

        return view;
    }

    @Override
    public void onBind(Context context, int position, JokerContent jokerMore) {
        JokerInfo joker = jokerMore.getJoker();
        final JokerRoom jokerRoom = jokerMore.getRoom();
        // Room stats show only when a room exists; INVISIBLE keeps their space, so pages with and
        // without a room share one layout.
        if (jokerRoom != null) {
            roomHotTv.setVisibility(View.VISIBLE);
            roomOnlookerTv.setVisibility(View.VISIBLE);
            roomHotHintIv.setVisibility(View.VISIBLE);
            roomHotTv.setText(String.valueOf(jokerRoom.getHot()));
            roomOnlookerTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else {
            roomHotTv.setVisibility(View.INVISIBLE);
            roomOnlookerTv.setVisibility(View.INVISIBLE);
            roomHotHintIv.setVisibility(View.INVISIBLE);
        }
        // The business icon is drawn to the left of the hint text as a compound drawable, so this
        // card needs no separate image view for it.
        if (joker.isAvailable()) {
            homeBusinessHintTv.setText(R.string.in_business);
            // The icon's size comes from its minimum width and height, which become its bounds in
            // the next step.
            Drawable drawable = context.getResources().getDrawable(R.drawable.home_business_doing_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            homeBusinessHintTv.setCompoundDrawables(drawable, null, null, null);


        } else {
            homeBusinessHintTv.setText(R.string.not_in_business);
            Drawable drawable = context.getResources().getDrawable(R.drawable.home_business_not_doing_icon);
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            homeBusinessHintTv.setCompoundDrawables(drawable, null, null, null);
        }
        homeJokerNicknameTv.setText(joker.getNickName());
        // The level id maps to an icon through JokerUtil; a missing level gives 0, and only a
        // positive resource is applied.
        int levelImgRes = joker.getLevel() != null ? JokerUtil.getLevelIcon(joker.getLevel().getId()) : 0;
        if (levelImgRes > 0) {
            homeJokerLevelIv.setImageResource(levelImgRes);
        }
        // Age is shown as the number followed by a fixed suffix character.
        homeJokerAgeTv.setText(String.valueOf(joker.getAge()) + "岁");

        StringBuilder sb = new StringBuilder();
        // Gender text comes first; the city follows after a full-width comma only when it is
        // present and non-empty.
        sb.append(JokerUtil.getGender(joker.getGender()));
        if (joker.getLocation() != null && !TextUtils.isEmpty(joker.getLocation().getCity())) {
            sb.append("，").append(joker.getLocation().getCity());
        }
        homeJokerGenderAddrTv.setText(sb);

        // Child adapters and horizontal layout managers are created anew on every bind, using the
        // context handed to onBind.
        JokerTagAdapter jokerTagAdapter = new JokerTagAdapter(context, joker.getTags());
        homeJokerTagRcy.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        homeJokerTagRcy.setAdapter(jokerTagAdapter);

        JokerTopicAdapter jokerTopicAdapter = new JokerTopicAdapter(context, joker.getTopics());
        homeJokerTopicRcy.setLayoutManager(new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false));
        homeJokerTopicRcy.setAdapter(jokerTopicAdapter);

        JokerAvaterAdapter jokerAvaterAdapter = new JokerAvaterAdapter(context, joker.getPhotoList());
        // The photo row has horizontal scrolling turned off, so only the photos that fit across
        // the card are visible.
        LinearLayoutManager  linearLayoutManager = new LinearLayoutManager(context, RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        peopleRcyView.setLayoutManager(linearLayoutManager);
        peopleRcyView.setAdapter(jokerAvaterAdapter);
    }

}
