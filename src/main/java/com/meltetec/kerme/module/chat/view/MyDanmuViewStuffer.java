/*
 * Renders each danmaku as an inflated item view instead of drawing it by hand. onCreateViewHolder
 * inflates adapter_item_danmu, and the holder looks up the avatar, text and container views once.
 * onBindViewHolder parses the item's JSON tag into a DanmuBean and fills those views. It sets the
 * content text, loads the avatar only when its URL is non-empty, and picks the background from the
 * highlight flag.
 */
package com.meltetec.kerme.module.chat.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.ImageLoaderUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.module.chat.model.DanmuBean;

import de.hdodenhof.circleimageview.CircleImageView;

import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.AndroidDisplayer;
import master.flame.danmaku.danmaku.model.android.ViewCacheStuffer;

public class MyDanmuViewStuffer extends ViewCacheStuffer<MyDanmuViewStuffer.MyDanmuViewHolder> {

    private Context mContext;
    public MyDanmuViewStuffer(Context context) {
        this.mContext = context;
    }

    @Override
    public MyDanmuViewHolder onCreateViewHolder(int viewType) {
        // With a null parent, the inflated root's layout_ attributes are not turned into layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_item_danmu, null);
        return new MyDanmuViewHolder(view);
    }

    @Override
    public void onBindViewHolder(int position, MyDanmuViewHolder holder, BaseDanmaku danmaku, AndroidDisplayer.DisplayerConfig displayerConfig, TextPaint mTextPaint) {
        // The tag must be a String of DanmuBean JSON; any other type fails the cast.
        DanmuBean danmuBean = JsonUtils.jsonToBean((String) danmaku.tag, DanmuBean.class);

        holder.mContentTv.setText(danmuBean.getContent());

        if (!TextUtils.isEmpty(danmuBean.getAvatar())) {
            ImageLoaderUtils.loadImage(mContext, danmuBean.getAvatar(), holder.mAvaterIv);
        }

        // A holder reused for a plain entry gets the plain background back.
        if (danmuBean.isHighlight()) {
            holder.mRealLayout.setBackgroundResource(R.drawable.shape_danmu_hightlignt_bg);
        } else {
            holder.mRealLayout.setBackgroundResource(R.color.danmu_bg);
        }

    }

    /**
     * Holds the three child views found once per inflated layout, so binding avoids repeated
     * findViewById lookups.
     */
    class MyDanmuViewHolder extends ViewHolder {
        private CircleImageView mAvaterIv;
        private TextView mContentTv;
        private View mRealLayout;
        public MyDanmuViewHolder(View v) {
            super(v);
            mAvaterIv = v.findViewById(R.id.danmu_avatar_iv);
            mContentTv = v.findViewById(R.id.danmu_content_tv);
            mRealLayout = v.findViewById(R.id.danmu_real_layout);
        }
    }
}
