/*
 * Tests the main screen's start-up work against the test backend and the stored preferences. It
 * covers refreshing a stored token, showing the invite award notice at most once a day, explaining
 * each denied permission in a banner, guarding the mine tab behind a login, and keeping one home
 * page when recreated. Preconditions are set before the launch by logging in, marking the consent,
 * denying permissions or backdating the notice time. Results are read back from MainSharePref and
 * the visible texts. showsADialog tells this screen's dialogs apart from those of screens launched
 * earlier.
 */
package com.meltetec.kerme.module.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.login.LoginActivity;
import com.meltetec.kerme.module.main.fragment.HomeFragment;
import com.meltetec.kerme.store.sp.MainSharePref;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

/**
 * Token refresh, invite award notice, permission banner and mine tab, with the once-a-day
 * rule of the notice; the pages after the phone turns.
 */
public class MainActivityTest extends AppTest {

    /**
     * One hour in milliseconds, 3,600,000.
     */
    private static final long HOUR = 60 * 60 * 1000L;

    @Test
    public void aStartWithAStoredTokenStoresTheRefreshedOne() {
        // The token from the login is kept, so the wait below ends only once the start has stored
        // a new one.
        String old = login("13800000004").getToken();
        privacyAccepted();
        launch(MainActivity.class);
        waitFor("the refreshed token", () -> !old.equals(MainSharePref.getUserInfo().getToken()));
        AccountInfo stored = MainSharePref.getUserInfo();
        assertEquals("10004", stored.getUserId());
        assertFalse(stored.getToken().isEmpty());
        // The new token must be both stored and held by the application.
        assertEquals(stored.getToken(), BaseApplication.getInstance().getToken());
    }

    @Test
    public void acceptingThePrivacyDialogLeadsToTheInviteAwardNotice() {
        login("13800000001");
        launch(MainActivity.class);
        // No privacyAccepted here, so the consent dialog shows first; accepting it leads on to the
        // notice.
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));
        waitFor("the award notice", () -> Screen.dialogWith(R.id.accept_btn) != null);
        // 2 friends and 300 coins for this account.
        assertTrue(Screen.visibleTexts(null).containsAll(Arrays.asList("你成功邀请2位好友为你助力", "300")));
        Dialog notice = Screen.dialogWith(R.id.accept_btn);
        tap(notice.findViewById(R.id.accept_btn));
        assertFalse(notice.isShowing());
    }

    @Test
    public void theAwardNoticeWaitsADayAfterTheLastAndJokersGetTheirOwn() {
        String old = login("13900000001").getToken();
        privacyAccepted();
        // Notice last shown an hour ago, less than a day, so no notice is expected.
        MainSharePref.setShowAwardDialogTime(System.currentTimeMillis() - HOUR);
        Activity first = launch(MainActivity.class);
        waitFor("the refreshed token", () -> !old.equals(MainSharePref.getUserInfo().getToken()));
        // The extra 500 ms gives a notice time to show, so its absence is meaningful.
        Screen.settle(500);
        assertNull(Screen.dialogWith(R.id.accept_btn));
        first.finish();

        // 25 hours ago is more than a day, so the joker's notice with 50 shows.
        MainSharePref.setShowAwardDialogTime(System.currentTimeMillis() - 25 * HOUR);
        launch(MainActivity.class);
        waitFor("the joker's award notice", () -> Screen.dialogWith(R.id.accept_btn) != null);
        assertTrue(Screen.visibleTexts(null).containsAll(Arrays.asList("好友为你助力，你获得了", "50")));
        // and the next one waits a day from now
        assertTrue(MainSharePref.getShowAwardDialogTime() > System.currentTimeMillis() - HOUR);
    }

    @Test
    public void theBannerExplainsEachPermissionRequestInTurnOnce() {
        // Four are denied, yet three requests are expected, each with one explanation; only the
        // first name of each request is checked.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainActivity activity = launch(MainActivity.class);
        tap(Screen.dialogWith(R.id.dialog_positive_btn).findViewById(R.id.dialog_positive_btn));
        View banner = activity.findViewById(R.id.permission_layout);
        TextView text = activity.findViewById(R.id.permission_des_tv);
        int[] explanations = {R.string.permission_desc_read_phone, R.string.permission_desc_storage, R.string.permission_desc_location};
        String[] asked = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.VISIBLE, banner.getVisibility());
            assertEquals(activity.getString(explanations[i]), text.getText().toString());
            // the system's permission screen answers: refused
            Intent request = shadowOf(activity).peekNextStartedActivity();
            // Robolectric records the permission request as a started intent carrying the names;
            // answering it with all of them denied plays the system screen's refusal.
            String[] names = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
            assertEquals(asked[i], names[0]);
            int[] refused = new int[names.length];
            Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", refused));
        }
        // After the third refusal the banner is hidden.
        assertEquals(View.GONE, banner.getVisibility());

        activity.finish();
        MainActivity again = launch(MainActivity.class);
        // A second start asks nothing and shows no banner, as each permission was explained once.
        assertEquals(View.GONE, again.findViewById(R.id.permission_layout).getVisibility());
        assertNull(shadowOf(again).getLastRequestedPermission());
    }

    @Test
    public void theMineTabWantsALoginAndAnExpiredTokenLeadsBackHome() {
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        RadioButton home = activity.findViewById(R.id.rbtn_home), mine = activity.findViewById(R.id.rbtn_mine);
        tap(mine);
        // Without a login the tab is not selected; the login screen is started for a result
        // instead.
        assertFalse(mine.isChecked());
        ShadowActivity.IntentForResult toLogin = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), toLogin.intent.getComponent().getClassName());

        // what the login screen stores before it answers RESULT_OK
        login("13800000001");
        // The result is delivered by hand, as the login screen is never run.
        shadowOf(activity).receiveResult(toLogin.intent, Activity.RESULT_OK, null);
        waitFor("the mine page", () -> Screen.visibleTexts(activity).contains("阿杰"));
        assertTrue(mine.isChecked());
        assertFalse(home.isChecked());

        // the account is closed on another phone, so its token is no longer valid
        backend.call("13800000001", "user/update/info", Collections.singletonMap("status", "1"), null);
        // Tapping the share tab is expected to fail with the stale token and send the app back to
        // the home tab, logged out.
        tap(activity.findViewById(R.id.rbtn_share));
        // Also waiting for no dialog of this screen makes sure the loading has closed before the
        // toast is read.
        waitFor("home again, loading over", () -> Screen.visibleTexts(activity).contains("呼Ta") && !showsADialog(activity));
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(Screen.visibleTexts(activity).contains("阿杰"));
        assertTrue(home.isChecked());
        assertFalse(mine.isChecked());
    }

    @Test
    public void turningThePhoneLeavesOneHomePage() {
        privacyAccepted();
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // recreate plays a configuration change such as turning the phone; the home page must not
        // be added a second time.
        screen.recreate();
        Screen.settle(200);
        assertEquals(1, screen.get().getSupportFragmentManager().getFragments().stream()
                .filter(page -> page instanceof HomeFragment).count());
    }

    /** Whether a dialog of this screen shows (earlier tests' screens may still show theirs). */
    private static boolean showsADialog(Activity activity) {
        // Screen.dialogs() may include dialogs of screens left from earlier tests, so each
        // dialog's context is unwrapped to find its activity.
        for (Dialog dialog : Screen.dialogs()) {
            Context context = dialog.getContext();
            // Unwraps ContextWrapper layers until an Activity or a plain context is reached; the
            // match below is by identity.
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == activity) {
                return true;
            }
        }
        return false;
    }
}
