/*
 * Opens the share dialog from MainActivity's bottom bar for a logged-in user and checks both
 * outcomes of a WeChat share. When a package is registered under WeChat's name, the dialog closes
 * and an intent carrying the invite text and link is started. Without that package, a toast
 * appears and the dialog stays open. shareDialog waits until the share content is visible, so both
 * tests begin from a loaded dialog.
 */
package com.meltetec.kerme.module.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Sharing the invite link from the bottom bar. */
public class HomeShareDialogTest extends AppTest {

    private static final String CONTENT = "阿杰邀请你来嗑迷听一听有没有你喜欢的话题，邀请码：K7PT";

    @Test
    public void theInviteLinkGoesToWeChat() {
        // Registering this PackageInfo with the shadow PackageManager makes the app see WeChat as
        // installed. The second test skips this step, so its tap reaches the not-installed branch.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);
        MainActivity activity = shareDialog();
        Dialog share = Screen.dialogWith(R.id.share_wx_btn);
        tap(share.findViewById(R.id.share_wx_btn));
        waitFor("the share", () -> !share.isShowing());

        // getNextStartedActivity returns the intent the share tried to start. Under Robolectric
        // nothing is really launched, so this intent is the only record of the share.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getPackage());
        String text = sent.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text.startsWith("嗑迷阿杰-邀请！来嗑迷APP听一听有没有你喜欢的话题！"));
        assertTrue(text.endsWith("https://app.example/growth/share/?inviteCode=K7PT"));
    }

    @Test
    public void withoutWeChatTheShareStopsAtANotice() {
        shareDialog();
        Dialog share = Screen.dialogWith(R.id.share_wx_circle_btn);
        tap(share.findViewById(R.id.share_wx_circle_btn));
        assertEquals("未安装此应用，请下载后分享", ShadowToast.getTextOfLatestToast());
        assertTrue(share.isShowing());
    }

    private MainActivity shareDialog() {
        login("13800000001");
        privacyAccepted();
        MainActivity activity = launch(MainActivity.class);
        tap(activity.findViewById(R.id.rbtn_share));
        waitFor("the share dialog", () -> Screen.visibleTexts(null).contains(CONTENT));
        return activity;
    }
}
