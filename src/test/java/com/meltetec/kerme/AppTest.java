package com.meltetec.kerme;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.meltetec.kerme.application.BaseApplication;
import com.meltetec.kerme.backend.Backend;
import com.meltetec.kerme.common.util.DoubleClickUtils;
import com.meltetec.kerme.common.util.JsonUtils;
import com.meltetec.kerme.module.account.AccountInfo;
import com.meltetec.kerme.module.account.AccountManager;
import com.meltetec.kerme.module.account.AccountStateDispatcher;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.store.sp.MainSharePref;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/**
 * Base of the job tests: the app as Robolectric starts it, against a fresh stand-in backend on the
 * ports the app's settings name.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Backend backend;

    @Before
    public void startBackendAndForgetLastTest() throws Exception {
        // the app keeps its preferences in static fields, which outlive Robolectric's per-test app
        for (String name : new String[]{"mSharedPreferences", "mUserInfoSharedPreferences"}) {
            // These fields would otherwise still point at an earlier test's application's
            // preferences.
            Field field = MainSharePref.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // This runs after the preferences are cleared, so the account manager starts again from
        // this test's store.
        AccountManager.getInstance().init();
        BaseApplication.getInstance().setToken(null);
        // and the login listeners: earlier tests' screens, never destroyed
        Field listeners = AccountStateDispatcher.class.getDeclaredField("mLoginListener");
        listeners.setAccessible(true);
        listeners.set(AccountStateDispatcher.getInstance(), null);
        // and the double-tap guard's last tap
        Field lastTap = DoubleClickUtils.class.getDeclaredField("lastTime");
        lastTap.setAccessible(true);
        // Half of Long.MIN_VALUE makes any tap look long after the last one: now minus this stays
        // a large positive long, whereas now minus Long.MIN_VALUE would overflow to a negative
        // number.
        lastTap.set(null, Long.MIN_VALUE / 2);
        // a device where the permissions the home screen asks for at start were granted before
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // and a player that can open the jokers' voice clips: 9 s each, unless a test says otherwise
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(9000, 0));
        backend = new Backend();
        // Each test gets a backend of its own, so orders and accounts start again from the seeded
        // data.
        backend.start(18080, 8899);
    }

    @After
    public void stopBackend() {
        // Stopping frees both ports for the next test's backend.
        backend.stop();
    }

    /** The phone's account, stored as the app stores it after an SMS login. */
    protected AccountInfo login(String phone) {
        // The backend's account JSON is read into the bean the app keeps.
        AccountInfo info = JsonUtils.jsonToBean(backend.account(phone), AccountInfo.class);
        AccountManager.getInstance().setAccount(info);
        return info;
    }

    /** A later start: the privacy dialog was accepted before. */
    protected void privacyAccepted() {
        MainSharePref.setHasShowedPrivacyDialog(true);
    }

    protected <T extends Activity> T launch(Class<T> type) {
        // The token is read before the launch, because the launch may replace it.
        String token = BaseApplication.getInstance().getToken();
        T activity = Robolectric.buildActivity(type).setup().get();
        // a later start renews a stored token first, and the old one stops working: taps come after
        if (type == MainActivity.class && token != null && MainSharePref.hasShowedPrivacyDialog()) {
            // This applies only to MainActivity with a stored token and the privacy dialog
            // accepted; every other launch returns at once.
            waitFor("the token renewed", () -> !token.equals(BaseApplication.getInstance().getToken()));
        }
        return activity;
    }

    protected <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Opens the screen that the activity started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T follow(Activity from) throws ClassNotFoundException {
        // This takes the intent off the shadow's queue, so the next follow opens the screen
        // started after it.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        // The class is loaded by the name in the intent's component, so any screen can be
        // followed.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    protected void tap(View view) {
        assertNotNull(view);
        view.performClick();
        // This runs what the click posted to the main thread before the test reads the screen.
        Screen.settle(50);
    }

    protected void waitFor(String what, BooleanSupplier condition) {
        Screen.waitFor(what, condition);
    }
}
