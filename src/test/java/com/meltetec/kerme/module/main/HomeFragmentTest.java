/*
 * Checks the home card list through real touch swipes and a shadowed media player. swipeTo, also
 * used by HomeBookingTest, drags the cards left with synthetic touch events, advancing the main
 * looper's clock between them, until the named joker's card is the first fully visible one. The
 * voice test registers the clip's length with ShadowMediaPlayer and collects every player created,
 * so each tap can be checked against the player's state.
 */
package com.meltetec.kerme.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** The home cards and the voice intro; an empty joker list. */
public class HomeFragmentTest extends AppTest {

    @Test
    public void cardsShowEachJokerAndGoRoundWithoutEnd() {
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        View bear = swipeTo(activity, "大熊");
        assertTrue(Screen.texts(bear).containsAll(Arrays.asList("大熊", "35岁", "男，广州", "营业中", "创业者", "讲故事", "第一次创业要注意什么")));
        assertEquals(2, ((RecyclerView) bear.findViewById(R.id.rcy_people)).getAdapter().getItemCount());
        // The onlooker label keeps its space but is hidden on this card, while 老周's card further
        // down shows it with a hot count of 128.
        assertEquals(View.INVISIBLE, bear.findViewById(R.id.room_onlooker_tv).getVisibility());

        // 大熊 is the last joker of the page: swiping on comes round to the first ones
        View zhou = swipeTo(activity, "老周");
        assertEquals(View.VISIBLE, zhou.findViewById(R.id.room_onlooker_tv).getVisibility());
        assertEquals("128", ((TextView) zhou.findViewById(R.id.room_hot_tv)).getText().toString());
        assertTrue(Screen.texts(zhou).containsAll(Arrays.asList("31岁", "男，北京", "职场老兵", "三十岁转行还来得及吗")));
    }

    @Test
    public void voiceIntroPlaysOnTapAndStopsOnTheNextTap() {
        String voice = "http://127.0.0.1:18080/files/voice-20001.mp3";
        // MediaInfo(12500, 0) gives the clip 12.5 s and no preparation delay; it must be
        // registered before any player loads this source.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(voice), new ShadowMediaPlayer.MediaInfo(12500, 0));
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // Every player created from here on is collected, as the one the app makes is not
        // reachable otherwise.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        swipeTo(activity, "柚子");
        // the clip's length shows in whole seconds once the swipe settles on the card
        TextView duration = activity.findViewById(R.id.home_audio_duration_tv);
        // 12500 ms shows as 12, so the seconds are cut down, not rounded.
        waitFor("the clip's length", () -> "12".contentEquals(duration.getText()));
        View audio = activity.findViewById(R.id.home_audio_ll);
        View dot = activity.findViewById(R.id.home_audio_duration_dot);

        tap(audio);
        // The last player created is the one started by this tap.
        ShadowMediaPlayer player = players.get(players.size() - 1);
        assertEquals(DataSource.toDataSource(voice), player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // While playing, the button turns red and the dot animates; the second tap restores grey
        // and clears the animation.
        assertEquals(0xFFCA3936, ((GradientDrawable) audio.getBackground()).getColor().getDefaultColor());
        assertTrue(dot.getAnimation() != null);

        tap(audio);
        // END is the state of a released player, so the second tap releases rather than pauses.
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
        assertEquals(0xFF333333, ((GradientDrawable) audio.getBackground()).getColor().getDefaultColor());
        assertEquals(null, dot.getAnimation());
    }

    @Test
    public void anEmptyJokerListIsAskedForOnce() {
        for (String joker : new String[]{"13900000001", "13900000002", "13900000003", "13900000004"}) {
            // Status 1 is set on each of the four jokers, after which the home page is expected to
            // get an empty list.
            backend.call(joker, "user/update/info", Collections.singletonMap("status", "1"), null);
        }
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        waitFor("the joker list asked for", () -> backend.requests("joker/list") > 0);
        // The pause lets any repeat of the request happen, so the count of 1 below shows there is
        // none.
        Screen.settle(1500);
        assertEquals(1, backend.requests("joker/list"));
        assertTrue(Screen.dialogs().isEmpty());
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.card_rcy)).getChildCount());
    }

    /** Swipes the cards to the left, as a finger would, until the joker's card sits in the middle. */
    static View swipeTo(MainActivity activity, String name) {
        RecyclerView cards = activity.findViewById(R.id.card_rcy);
        LinearLayoutManager layout = (LinearLayoutManager) cards.getLayoutManager();
        Screen.waitFor("home cards", () -> cards.getChildCount() > 0);
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // At most four cards are checked, the current one and the cards three swipes on; the card
        // after a fourth swipe is never looked at.
        for (int i = 0; i < 4; i++) {
            View card = layout.findViewByPosition(layout.findFirstCompletelyVisibleItemPosition());
            if (Screen.texts(card).contains(name)) {
                return card;
            }
            // The drag starts 40 px from the right edge at half height: ten moves of 20 px, each
            // 10 ms apart on the idled clock, then the lift 200 px to the left.
            int x = cards.getWidth() - 40, y = cards.getHeight() / 2;
            long down = SystemClock.uptimeMillis();
            cards.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 10; step++) {
                looper.idleFor(Duration.ofMillis(10));
                cards.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x - step * 20, y, 0));
            }
            cards.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x - 200, y, 0));
            // Up to 100 frames of 20 ms (2 s) for the scroll to settle before the next check.
            for (int frame = 0; frame < 100 && cards.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; frame++) {
                looper.idleFor(Duration.ofMillis(20));
            }
        }
        // Thrown when the joker is not among the four cards checked.
        throw new AssertionError("no card of " + name);
    }

}
