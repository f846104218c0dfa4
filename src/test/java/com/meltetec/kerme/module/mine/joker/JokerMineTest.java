/*
 * Checks the mine page's profile header and the sign-in control for the seeded joker. The sign-in
 * state depends on both the last sign-in time stored in MainSharePref and the server's answer, so
 * the last test writes that time before each launch of the activity.
 */
package com.meltetec.kerme.module.mine.joker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import com.meltetec.kerme.R;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.store.sp.MainSharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The profile header; the sign-in, open again only a day after the last. */
public class JokerMineTest extends JokerPageTest {

    /**
     * One hour in milliseconds, used to set the stored sign-in time 23 or 25 hours back.
     */
    private static final long HOUR = 3_600_000L;

    @Test
    public void profileHeaderShowsLevelAgeGenderAndCity() {
        openMine();
        // The level icon is compared by the drawable resource it was created from.
        assertEquals(R.drawable.level_v5, shadowOf(((ImageView) activity.findViewById(R.id.contact_dialog_joker_level_iv)).getDrawable()).getCreatedFromResId());
        assertEquals("24", text(activity.findViewById(R.id.contact_dialog_joker_age_tv)));
        assertEquals("女，上海", text(activity.findViewById(R.id.contact_joker_gender_addr_tv)));
    }

    @Test
    public void signInOnceThenSigned() {
        openMine();
        View sign = activity.findViewById(R.id.joker_sign_ll);
        assertEquals("签到", text(activity.findViewById(R.id.joker_sign_tv)));
        tap(sign);
        waitFor("signed", () -> "已签".equals(text(activity.findViewById(R.id.joker_sign_tv))));
        // Once signed, the control stops being clickable and the server counts exactly one
        // check-in.
        assertFalse(sign.isClickable());
        assertEquals(1, call(JOKER, "grade/growthPointDetail/list").getAsJsonObject("total").get("checkInCount").getAsInt());
    }

    @Test
    public void signInReopensOnlyADayAfterTheLastAndStaysOpenWhenRefused() {
        // A last sign-in 23 hours ago is under a day, so the page shows the control as signed and
        // not clickable.
        MainSharePref.setUserSignTime(System.currentTimeMillis() - 23 * HOUR);
        openMine();
        assertEquals("已签", text(activity.findViewById(R.id.joker_sign_tv)));
        assertFalse(activity.findViewById(R.id.joker_sign_ll).isClickable());

        // a day later (the server already counted today's sign-in) the page opens it again
        MainSharePref.setUserSignTime(System.currentTimeMillis() - 25 * HOUR);
        // The server records today's check-in here, so the later tap is refused even though the
        // stored time, 25 hours back, reopens the control.
        call(JOKER, "signtable/joker/checkIn");
        // Relaunching the activity makes the page read the newly stored time.
        activity.finish();
        activity = launch(MainActivity.class);
        showMine();
        assertEquals("签到", text(activity.findViewById(R.id.joker_sign_tv)));
        tap(activity.findViewById(R.id.joker_sign_ll));
        waitFor("refusal", () -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("签到", text(activity.findViewById(R.id.joker_sign_tv)));
        // A refused sign-in leaves the label at 签到 and the control still clickable.
        assertTrue(activity.findViewById(R.id.joker_sign_ll).isClickable());
    }
}
