/*
 * Shows joker cards in a horizontal RecyclerView that snaps one card at a time, and offers two
 * buttons for the current card: play its self-introduction audio, and open a contact dialog. Card
 * pages come from HomePresenter and arrive in onSuccess; page 1 is requested again on resume, when
 * the fragment becomes visible and when it is un-hidden. The current card is the first completely
 * visible adapter position taken modulo the list size, and the scroll, load and click handlers all
 * read it. Playback goes through one KemerJokerPlayerManager, which reports state back through
 * onPlayerStateChanged to update the button. Each card's duration is measured apart from playback
 * with a short-lived MediaPlayer and cached on that card.
 */
package com.meltetec.kerme.module.main.fragment;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.meltetec.kerme.R;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.common.util.LogUtils;
import com.meltetec.kerme.common.util.style.toast.ToastUtil;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.analytics.AnalyticHelper;
import com.meltetec.kerme.module.analytics.KermeAnalyticCountEvent;
import com.meltetec.kerme.module.base.MVPBaseFragment;
import com.meltetec.kerme.module.common.dialog.DialogHostProvider;
import com.meltetec.kerme.module.login.LoginActivity;
import com.meltetec.kerme.module.main.adapter.JokerAdapter;
import com.meltetec.kerme.module.main.dialog.HomeJokerContactDialog;
import com.meltetec.kerme.module.main.model.JokerContent;
import com.meltetec.kerme.module.main.model.ResultJokerList;
import com.meltetec.kerme.module.main.presenter.HomePresenter;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 首页
 */
public class HomeFragment extends MVPBaseFragment<HomeFragment, HomePresenter>
        implements HomePresenter.JokerInfoCallback, View.OnClickListener, KemerJokerPlayerManager.JokerPlayerListener, DialogHostProvider {


    private static final String TAG = "HomeFragment";

    /**
     * Works as the card pager; ButterKnife fills this and the other bound views in onCreateView
     * and sets them back to null in onDestroyView.
     */
    @BindView(R.id.card_rcy)
    RecyclerView viewpage;

    @BindView(R.id.home_audio_ll)
    LinearLayout mHomeAudioLayout;

    @BindView(R.id.home_audio_duration_tv)
    TextView mHomeAudioDurationTv;

    /**
     * Blinks while audio plays, and is cleared when it stops.
     */
    @BindView(R.id.home_audio_duration_dot)
    TextView mHomeAudioDotTv;


    @BindView(R.id.home_contact_ll)
    LinearLayout mHomeContactLayout;

    /**
     * 设置layoutmanager
     */
    private LinearLayoutManager mJokerLinearLayoutManager;

    /**
     * The list passed to JokerAdapter. onSuccess changes it in place and then calls
     * notifyDataSetChanged, and positions are mapped into it by modulo.
     */
    private List<JokerContent> mJokerInfos = new LinkedList<>();
    private JokerAdapter mJokerAdapter;

    private Animation mDotAnimation;
    /**
     * The one player for the whole fragment; it calls this fragment back with play-state changes.
     */
    private KemerJokerPlayerManager mKemerJokerPlayerManager;

    /**
     * 当前加载第几页
     */
    private int mCurrentPage = 1;

    /**
     * Returned by ButterKnife.bind and used in onDestroyView to null the bound views.
     */
    private Unbinder unbinder;


    public HomeFragment() {
    }



    @Override
    protected HomePresenter createPresenter() {
        return new HomePresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Views must be bound before initView uses them, and the player must exist before a scroll
     * settles and calls dynamicJokerInfo.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home,container,false);
        unbinder = ButterKnife.bind(this,view);

        mDotAnimation = getTimeDotAnimation();
        mKemerJokerPlayerManager = new KemerJokerPlayerManager();
        mKemerJokerPlayerManager.setJokerPlayerListener(this);

        initView();
        return view;
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }


    /**
     * Each resume reloads page 1 as a refresh and replaces the cards shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d(TAG,"onResume");
        reloadData();
    }

    /**
     * The fragment can become visible without a resume, so it reloads page 1 here as well.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.d(TAG,"setUserVisibleHint "+isVisibleToUser);
        if(isVisibleToUser){
            reloadData();
        }
    }

    private void initView() {
        mJokerAdapter = new JokerAdapter(getContext(), this,mJokerInfos);
        PagerSnapHelper mSnapHelper = new PagerSnapHelper();
        // PagerSnapHelper settles each swipe on a single card, so
        // findFirstCompletelyVisibleItemPosition can name the current card.
        mSnapHelper.attachToRecyclerView(viewpage);
        mJokerLinearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);

        viewpage.setLayoutManager(mJokerLinearLayoutManager);
        viewpage.setAdapter(mJokerAdapter);


        //此类回调函数当卡片被滑动时的回调
        viewpage.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Only a settled scroll picks a new current card, so playback is not stopped partway
            // through a swipe.
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {

                    dynamicJokerInfo();

                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the children that are laid out get scaled.
                int childCount = recyclerView.getChildCount();
                LogUtils.d(TAG,"ygong_log dx:"+dx+",childCount:"+childCount);
                for (int i = 0; i < childCount; i++) {
                    View child = recyclerView.getChildAt(i);
                    // A card shrinks in height by up to 38% as it moves away from the start
                    // padding. A 300px card offset by 150px gets 0.5 × 0.38 = 0.19 and scaleY
                    // 0.81; an offset of a full width or more stays at 0.62.
                    float rate = 0.38f;
                    //左边缩小
                    float nextRate = Math.min(1, (Math.abs(child.getLeft() - recyclerView.getPaddingStart()) * 1.0f / child.getWidth())) * rate;
                    child.setScaleY(1 - nextRate);
                }

            }
        });

        mHomeAudioLayout.setOnClickListener(this);
        mHomeContactLayout.setOnClickListener(this);
    }

    /**
     * Page 1 with isRefresh true, so onSuccess replaces the list and moves the pager back to the
     * card that was current.
     */
    private void reloadData() {
        showLoading(true);
        mPresenter.requestCardInfos(1,true,this);
    }

    /**
     * Asks for the page after mCurrentPage with isRefresh false, so onSuccess appends it.
     */
    private void loadMore() {
        showLoading(true);
        mPresenter.requestCardInfos(mCurrentPage+1,false,this);
    }

    /**
     * Runs after each settled scroll. When the current card differs from the one last handed to
     * the player, playback is stopped and the old card's state and view are reset; in both cases
     * the new card's duration is shown.
     */
    private void dynamicJokerInfo() {
        JokerContent jokerContent = getCurrentJoker();
        /**
         * 1.是否为同一个人，如果不是那么需要停止当前的声音
         * 2.同一个人就获取语音时长
         */


        if (!isSameJoker(jokerContent,mKemerJokerPlayerManager.getCurrentPlayJoker())){
            //不是同一个人
            //停止声音
            mKemerJokerPlayerManager.release();
            // release() does not clear the manager's card, so this still names the card that was
            // playing, and its playing flag and button style are reset.
            refreshAudioDataAndView(mKemerJokerPlayerManager.getCurrentPlayJoker(),false);
            loadAudio(jokerContent);


        }else {
            loadAudio(jokerContent);
        }



    }

    /**
     * Sets the card's playing flag and switches the audio button between the playing and idle
     * backgrounds; only the playing state runs a blinking dot.
     */
    private void refreshAudioDataAndView(JokerContent jokerContent, boolean isPlaying) {
        if (isPlaying){
            if (null!=jokerContent){
                jokerContent.setPlaying(true);
            }
            mHomeAudioLayout.setBackgroundResource(R.drawable.shape_home_onlooker_bg);

            // A fresh animation is built on each start, so repeated plays do not share one
            // instance.
            Animation dotAnimation = getTimeDotAnimation();
            mHomeAudioDotTv.setAnimation(dotAnimation);
            dotAnimation.start();
        }else {
            if (null!=jokerContent){
                jokerContent.setPlaying(false);
            }
            mHomeAudioLayout.setBackgroundResource(R.drawable.shape_home_audio_bg);
            mHomeAudioDotTv.clearAnimation();
        }
    }


    /**
     * 加载音频信息
     *
     * @param jokerContent
     */
    private void loadAudio(final JokerContent jokerContent) {
        // A duration above 0 means it was already measured, so it is shown without a prepare.
        if (null == jokerContent || jokerContent.getVoiceDuration() > 0) {
            if (null != jokerContent) {
                setAudioDurationText(String.valueOf(jokerContent.getVoiceDuration()));
            }
            return;
        }

        // Without an audio URL no duration can be measured; jokerContent is non-null here because
        // of the early return.
        if (null!=jokerContent.getJoker() && !TextUtils.isEmpty(jokerContent.getJoker().getSelfIntroductionAudio())){
            // This player only measures the duration and is separate from the manager's, so
            // current playback is not touched. A card whose duration stays 0 is measured again on
            // each call.
            MediaPlayer mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(jokerContent.getJoker().getSelfIntroductionAudio());
                // prepareAsync() fetches the source off the main thread; the player is released
                // once prepared or failed, whatever the duration.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        int duration = mp.getDuration();
                        mp.release();
                        // The duration is stored in whole seconds, so 2500 ms becomes 2; it is shown
                        // only while this card is still the current one.
                        if (0 != duration) {
                            int durationSecond = duration / 1000;
                            jokerContent.setVoiceDuration(durationSecond);
                            // The callback can arrive after the view is gone or after the user has
                            // swiped to another card; the duration is still cached on the card.
                            if (null != getView() && isSameJoker(jokerContent, getCurrentJoker())) {
                                setAudioDurationText(String.valueOf(durationSecond));
                            }
                        }
                    }
                });
                // Returning true marks the error handled, so the MediaPlayer does not also call an
                // OnCompletionListener.
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mp.release();
                        return true;
                    }
                });
                mediaPlayer.prepareAsync();

            } catch (IOException e) {
                e.printStackTrace();
                // setDataSource failed, so the player is released before it is prepared.
                mediaPlayer.release();
            }
        }else {
            LogUtils.d(TAG,"loadAudio failed:"+jokerContent.getJoker());
        }


    }

    /**
     * Shows the whole-second count as a bare number.
     */
    private void setAudioDurationText(String duration) {
        mHomeAudioDurationTv.setText(duration);
    }

    /**
     * Playback does not continue once the fragment is stopped.
     */
    @Override
    public void onStop() {
        super.onStop();
        mKemerJokerPlayerManager.release();
    }

    /**
     * Hiding stops playback; showing again reloads page 1.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogUtils.d(TAG,"onHiddenChanged hidden:"+hidden);
        if (hidden){
            mKemerJokerPlayerManager.release();
        }else {
            reloadData();
        }
    }

    /**
     * After unbind, the bound view fields are null.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 拿想要的joker的位置，没有则返回-1
     *
     * @param jokerContents
     * @return
     */
    private int getCurrentJokerPosition(List<JokerContent> jokerContents) {
        // Finds where the card shown now sits in a freshly loaded page, matched by jokerId, so a
        // refresh can keep the user on the same card.
        JokerContent targetJokerContent = getCurrentJoker();

        if (null == targetJokerContent || null == targetJokerContent.getJoker() || null == jokerContents || jokerContents.isEmpty()) {
            return -1;
        }
        int position = -1;
        for (JokerContent jokerContent : jokerContents) {

            if (null != jokerContent && null != jokerContent.getJoker() && targetJokerContent.getJoker().getJokerId() == jokerContent.getJoker().getJokerId()) {
                return jokerContents.indexOf(jokerContent);
            }
        }
        return position;


    }

    /**
     * The loading indicator is hidden in every outcome. Only a non-empty page changes mCurrentPage
     * and the list, and only page 1 moves the pager.
     */
    @Override
    public void onSuccess(int page, boolean isRefresh, String result) {
        int targetPage;//该数据是需要加载到viewpage的第几页

        ResultJokerList resultJokerList = JsonUtils.jsonToBean(result, ResultJokerList.class);
        List<JokerContent> jokerContents = null;
        if (null!=resultJokerList){
            jokerContents = resultJokerList.getContent();
        }

        if (null != jokerContents && !jokerContents.isEmpty()) {

            showLoading(false);

            // Worked out before the list is cleared below, because getCurrentJoker reads
            // mJokerInfos and would return null from an empty list.
            int targetPosition = getCurrentJokerPosition(jokerContents);//取出对应的joker在第几个位置
            targetPage = page;
            mCurrentPage = targetPage;
            //覆盖掉旧数据
            if (isRefresh) {
                mJokerInfos.clear();
                // Detaches the old card views so stale children are not shown under the new data.
                viewpage.removeAllViews();
            }
            mJokerInfos.addAll(jokerContents);
            mJokerAdapter.notifyDataSetChanged();

            //拿到原来展示的人，并定位

            if (mCurrentPage == 1) {
                // Starts from 1073741823 (Integer.MAX_VALUE >> 1). With 5 cards that is 3 mod 5,
                // so for a target index of 1 the loop steps through 1073741824 and 1073741825 to
                // 1073741826. The loop ends because targetPosition is below the page size.
                int position = Integer.MAX_VALUE >> 1;
                if (-1 != targetPosition) {
                    for (; position % jokerContents.size() != targetPosition; position++) {
                    }
                    viewpage.scrollToPosition(position);
                } else {
                    viewpage.scrollToPosition(position);
                }
            }

        } else {
            // An empty or unparsable result leaves the cards as they were.
            showLoading(false);
        }
    }

    /**
     * The cards already shown stay as they were; only the server's message is shown.
     */
    @Override
    public void onError(int page, boolean isRefresh, String errorCode, String errorMsg) {
        showLoading(false);
        ToastUtil.show(errorMsg);
    }

    /**
     * Ids not listed here are ignored.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.home_audio_ll:
                onClickAudio();
                break;
            case R.id.home_contact_ll:
                onClickContact();
                break;
        }
    }

    private JokerContent getCurrentJoker(){
        // The snapped card is centred with its neighbours peeking in, so the current one is the
        // first completely visible card.
        int currentPosition = mJokerLinearLayoutManager.findFirstCompletelyVisibleItemPosition();
        LogUtils.d("ygong_log getCurrentJoker position:"+currentPosition);

        // A visible position of 0 is treated like no selection, as is -1, which the layout manager
        // returns when no card is completely visible, as during a swipe.
        if (null == mJokerInfos || mJokerInfos.size() <= 0 || currentPosition <= 0) {
            return null;
        }

        // Maps the large pager position back into the list; position 1073741826 with 5 cards gives
        // index 1.
        return mJokerInfos.get(currentPosition % mJokerInfos.size());
    }


    /**
     * False when either side, or its joker, is null; otherwise the cards are compared by jokerId
     * alone.
     */
    private boolean isSameJoker(JokerContent firstContent,JokerContent secondContent){
        if (null!=firstContent && null!=firstContent.getJoker() && null!=secondContent && null!=secondContent.getJoker()
                && firstContent.getJoker().getJokerId() == secondContent.getJoker().getJokerId()){
            return true;
        }
        return false;
    }


    /**
     * Toggles on the card's own playing flag: play when it is not set, otherwise clear it and
     * release. Play-state callbacks from the manager then update the button.
     */
    private void onClickAudio() {
        AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_play_audio"));
        JokerContent jokerContent = getCurrentJoker();



        if (null == jokerContent) {
            return;
        }
        if (null==jokerContent.getJoker() || TextUtils.isEmpty(jokerContent.getJoker().getSelfIntroductionAudio())){
            return;
        }

        // When a clip ends on its own, the STATE_STOP callback clears this flag, so the next tap
        // plays again rather than stopping.
        if (!jokerContent.isPlaying()) {

            jokerContent.setPlaying(true);
            mKemerJokerPlayerManager.play(jokerContent);

        } else {
            jokerContent.setPlaying(false);

            mKemerJokerPlayerManager.release();

        }
    }

    /**
     * Fades from 10% to full opacity over one second and starts over without end.
     */
    private Animation getTimeDotAnimation(){
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
        alphaAnimation.setDuration(1000L);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        return alphaAnimation;
    }

    /**
     * Needs a current card with a joker and a signed-in account; without an account it opens
     * LoginActivity and stops there.
     */
    private void onClickContact() {
        AnalyticHelper.onEvent(new KermeAnalyticCountEvent("main_open_popup"));
        JokerContent jokerContent = getCurrentJoker();
        if (null == jokerContent||null==jokerContent.getJoker()) {
            ToastUtil.show("未获取话题主信息");
            return;
        }
        if (!AccountManager.getInstance().isLogining()){
            startActivity(new Intent(getContext(),LoginActivity.class));
            return;
        }

        // The dialog gets the card and a callback that sends its loading state to this fragment's
        // indicator.
        new HomeJokerContactDialog(getContext(),this,jokerContent, new HomeJokerContactDialog.DialogHostProvider() {
            @Override
            public void hostShowLoading(boolean show) {
                HomeFragment.this.showLoading(show);
            }
        });


    }

    /**
     * 播放状态发生变化
     *
     * @param playState 状态
     */
    @Override
    public void onPlayerStateChanged(int playState, JokerContent currentContent) {
        // Callbacks without a card are ignored, and states other than playing or stopped change
        // nothing.
        if (null!=currentContent){
            if (playState==STATE_PLAYING){
               //执行播放状态
                refreshAudioDataAndView(currentContent,true);

            }else if (playState==STATE_STOP){
                refreshAudioDataAndView(currentContent,false);
                //还原理初始化的状态
            }
        }
    }


    /**
     * Lets dialogs hosted by this fragment show or hide its loading indicator.
     */
    @Override
    public void hostShowLoading(boolean isShowLoading) {
        showLoading(isShowLoading);
    }
}
