/*
 * Drives the settings screen against the app's account state. Logout and account deletion each go
 * through a confirmation dialog and are checked in AccountManager and MainSharePref, with deletion
 * also checked through the backend. The version row is checked through its toast, and the two
 * agreement rows through the WebViewActivity each one opens. lastDialog takes the newest dialog
 * from Screen, so every tap on a dialog button assumes that the dialog just opened is last in that
 * list.
 */
package com.meltetec.kerme.module.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;
import android.widget.RadioButton;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.base.WebViewActivity;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.module.main.fragment.HomeFragment;
import com.meltetec.kerme.module.mine.MineFragment;
import com.meltetec.kerme.store.sp.MainSharePref;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Logout, delete account, version, and the agreement rows of the settings screen. */
public class SettingsTest extends AppTest {

    /**
     * One account serves both the logout test and the deletion test. The deletion test then
     * asserts that logging this phone in again no longer returns the old user id.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void logoutClearsTheAccountAndShowsHome() {
        login(PHONE);
        privacyAccepted();
        MainActivity main = launch(MainActivity.class);
        // The mine tab is opened first so the test can later see the logout remove MineFragment,
        // show HomeFragment again and move the checked radio button back to home.
        tap(main.findViewById(R.id.rbtn_mine));
        waitFor("the mine tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MineFragment && f.isVisible()));

        SettingsActivity settings = launch(SettingsActivity.class);
        tap(settings.findViewById(R.id.logout_layout));
        assertTrue(Screen.visibleTexts(settings).contains("确定要退出登录吗？"));
        // The passive button only dismisses the confirmation. The assertions after it show that
        // cancelling leaves the user logged in.
        tap(lastDialog().findViewById(R.id.dialog_passive_btn));
        assertFalse(Screen.visibleTexts(settings).contains("确定要退出登录吗？"));
        assertTrue(AccountManager.getInstance().isLogining());

        tap(settings.findViewById(R.id.logout_layout));
        // The same row is tapped again, and this time the logout is confirmed. The activity
        // finishes only once the logout completes, so the test polls isFinishing instead of
        // asserting it at once.
        tap(lastDialog().findViewById(R.id.dialog_positive_btn));
        waitFor("the logout", settings::isFinishing);
        assertFalse(AccountManager.getInstance().isLogining());
        assertNull(MainSharePref.getUserInfo());
        waitFor("home", () -> main.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof MineFragment));
        assertTrue(main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof HomeFragment && f.isVisible()));
        assertFalse(((RadioButton) main.findViewById(R.id.rbtn_mine)).isChecked());
        assertTrue(((RadioButton) main.findViewById(R.id.rbtn_home)).isChecked());
    }

    @Test
    public void deleteAccountClearsTheAccountAndLastLoginValues() {
        login(PHONE);
        // A non-zero sign time is stored before the deletion, so the later check for 0 proves that
        // deletion cleared it rather than it never having been set.
        MainSharePref.setUserSignTime(System.currentTimeMillis());
        SettingsActivity settings = launch(SettingsActivity.class);
        tap(settings.findViewById(R.id.user_delete_account_layout));
        assertTrue(Screen.visibleTexts(settings).containsAll(Arrays.asList("注销账号", "确认是否要注销账号？")));
        tap(lastDialog().findViewById(R.id.dialog_positive_btn));

        waitFor("the deletion", settings::isFinishing);
        assertFalse(AccountManager.getInstance().isLogining());
        assertNull(MainSharePref.getUserInfo());
        assertEquals(0L, MainSharePref.getUserSignTime());
        // the next login of that phone is a new account
        assertFalse(backend.account(PHONE).contains("\"userId\":\"10001\""));
    }

    @Test
    public void versionRowShowsTheVersionAndSaysLatest() {
        SettingsActivity settings = launch(SettingsActivity.class);
        // No login happens here: the version text and the toast depend on the settings screen
        // alone.
        assertTrue(Screen.visibleTexts(settings).contains("1.0.0"));
        tap(settings.findViewById(R.id.version_layout));
        assertEquals("您已经是最新版本了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementRowsOpenTheirPages() throws Exception {
        SettingsActivity settings = launch(SettingsActivity.class);
        // rows and titles are parallel arrays. The title at index i must be the heading of the
        // page opened by the row at index i.
        int[] rows = {R.id.user_agreement_layout, R.id.user_privacy_layout};
        String[] titles = {"用户协议", "隐私政策"};
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            // follow returns the activity started from settings. Both rows are expected to load
            // the same address, which is read back from the WebView's Robolectric shadow.
            WebViewActivity page = follow(settings);
            assertTrue(Screen.visibleTexts(page).contains(titles[i]));
            WebView web = page.findViewById(R.id.web_view);
            assertEquals("https://app.example/growth/privacy/", shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * Takes the final element of Screen.dialogs as the dialog just opened. With no dialog shown,
     * get(-1) throws IndexOutOfBoundsException.
     */
    private static Dialog lastDialog() {
        List<Dialog> shown = Screen.dialogs();
        return shown.get(shown.size() - 1);
    }
}
