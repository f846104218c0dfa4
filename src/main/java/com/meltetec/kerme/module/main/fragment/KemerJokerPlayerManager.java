/*
 * Plays one card's self-introduction audio at a time on a single MediaPlayer and reports
 * STATE_PLAYING and STATE_STOP to one listener, together with the card last passed to play().
 * play() releases any earlier player, prepares the new source synchronously and starts it.
 * STATE_STOP is reported when the clip finishes, when release() stops a clip that was playing, or
 * when preparing fails. The card reference stays after release and is cleared only when preparing
 * fails.
 */
package com.meltetec.kerme.module.main.fragment;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.meltetec.kerme.module.main.model.JokerContent;

import java.io.IOException;

/**
 * 音乐播放
 */
public class KemerJokerPlayerManager {

    /**
     * Null when no clip is loaded; play() creates it, and release() or a failed prepare drops it.
     */
    private MediaPlayer mediaPlayer;


    private JokerPlayerListener mJokerPlayerListener;
    /**
     * Stays set after release(), so callers can still learn which card last played.
     */
    private JokerContent mPlayJoker;


    public void setJokerPlayerListener(JokerPlayerListener jokerPlayerListener) {
        this.mJokerPlayerListener = jokerPlayerListener;
    }

    /**
     * 调用播放
     *
     * @param jokerContent
     */
    public void play(JokerContent jokerContent) {

        // Without a card, a joker and an audio URL, the call does nothing and the current playback
        // keeps going.
        if (null == jokerContent || null == jokerContent.getJoker() || TextUtils.isEmpty(jokerContent.getJoker().getSelfIntroductionAudio())) {
            return;
        }

        // Releasing before mPlayJoker is reassigned means any STATE_STOP from the old player names
        // the old card.
        if (null != mediaPlayer) {
            release();
        }
        try {
            mPlayJoker = jokerContent;

            mediaPlayer = new MediaPlayer();

            // On completion the player is not released, but isPlaying() turns false, so a later
            // release() sends no second STOP.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {

                    //声音结束时回调
                    nofityPlayStateChanged(JokerPlayerListener.STATE_STOP);

                }
            });
            mediaPlayer.setDataSource(jokerContent.getJoker().getSelfIntroductionAudio());
            // prepare() blocks the calling thread until the source is ready, and STATE_PLAYING
            // follows only after it succeeds.
            mediaPlayer.prepare();
            nofityPlayStateChanged(JokerPlayerListener.STATE_PLAYING);
            mediaPlayer.start();

        } catch (IOException e) {
            e.printStackTrace();
            // The clip never played: the player goes, and the listener hears it stopped.
            mediaPlayer.release();
            mediaPlayer = null;
            // The stop is sent while mPlayJoker still names the card that failed, so the listener
            // can reset it.
            nofityPlayStateChanged(JokerPlayerListener.STATE_STOP);
            mPlayJoker = null;
        }
    }

    /**
     * 释放播放，应该停止状态
     */
    public void release() {
        // Any exception is swallowed, including calls when mediaPlayer is null, so release() can be
        // called repeatedly; a released player is dropped, so later calls don't reach it.
        try {
            // Read before stop(), since afterwards the player no longer reports that it is
            // playing.
            boolean isPlaying = isPlaying();
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            if (isPlaying) {
                //原来的状态为播放则回调停止状态
                if (null != mJokerPlayerListener) {
                    nofityPlayStateChanged(JokerPlayerListener.STATE_STOP);
                }
            }

        } catch (Exception exception) {

        }
    }

    public boolean isPlaying() {
        if (null != mediaPlayer) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    public JokerContent getCurrentPlayJoker() {

        return mPlayJoker;
    }

    /**
     * Whole seconds played, so 2500 ms gives 2; 0 when no player exists.
     */
    public int getCurrentPosition() {
        if (null != mediaPlayer) {
            return mediaPlayer.getCurrentPosition()/1000;
        } else {
            return 0;
        }
    }


    /**
     * 状态回调
     *
     * @param playState
     */
    private void nofityPlayStateChanged(int playState) {
        // With no listener set, state changes are dropped.
        if (null != mJokerPlayerListener) {
            mJokerPlayerListener.onPlayerStateChanged(playState, mPlayJoker);
        }

    }


    /**
     * The listener receives these two int states along with the card that the change refers to.
     */
    public interface JokerPlayerListener {
        /**
         * 正在播放
         */
        int STATE_PLAYING = 0;

        /**
         * 停止播放
         */
        int STATE_STOP = 1;


        void onPlayerStateChanged(int playState, JokerContent currentJoker);

    }
}
