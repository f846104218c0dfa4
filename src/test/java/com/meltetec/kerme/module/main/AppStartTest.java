package com.meltetec.kerme.module.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;

import org.junit.Test;

/** The first start asks for the privacy consent; accepting shows the home cards, declining ends the app. */
public class AppStartTest extends AppTest {

    @Test
    public void firstStartAcceptShowsHomeCardsAndLaterStartsSkipTheDialog() {
        MainActivity activity = launch(MainActivity.class);
        assertTrue(Screen.visibleTexts(activity).contains("用户协议和隐私政策"));
        // On a first start the only dialog is the consent; the positive button accepts it.
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_positive_btn));
        RecyclerView cards = activity.findViewById(R.id.card_rcy);
        waitFor("home cards", () -> cards.getChildCount() > 0);
        assertTrue(Screen.visibleTexts(activity).contains("大熊"));

        activity.finish();
        // The acceptance is stored, so this start must show no consent dialog.
        MainActivity again = launch(MainActivity.class);
        // the home page's loading may still show, as its cards come from the backend
        assertFalse(Screen.visibleTexts(again).contains("用户协议和隐私政策"));
        waitFor("home cards again", () -> ((RecyclerView) again.findViewById(R.id.card_rcy)).getChildCount() > 0);
    }

    @Test
    public void declineEndsTheApp() {
        MainActivity activity = launch(MainActivity.class);
        // The passive button declines, which finishes the screen at once.
        tap(Screen.dialogs().get(0).findViewById(R.id.dialog_passive_btn));
        assertTrue(activity.isFinishing());
    }
}
