/*
 * Tests the profile edit screen against the backend. The first test opens the mine tab and taps
 * the avatar to reach the edit activity. It writes a picture into the app's external pictures
 * folder, saves a new nickname and avatar, and then checks both the server's public info and the
 * mine page after a resume. The second test launches the edit screen directly and checks two
 * refusals: a name that is too short and a save with nothing changed. It also confirms the
 * server's nickname stays the same.
 */
package com.meltetec.kerme.module.mine.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meltetec.kerme.AppTest;
import com.meltetec.kerme.R;
import com.meltetec.kerme.Screen;
import com.meltetec.kerme.module.main.MainActivity;
import com.meltetec.kerme.module.mine.user.activity.UserInfoModifyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/** Editing the nickname and avatar from the mine page, and what the edit screen refuses. */
public class UserInfoModifyTest extends AppTest {

    /**
     * Phone of the test user, whose id is 10001 and whose starting nickname is 阿杰.
     */
    private static final String USER = "13800000001";

    @Test
    public void newNicknameAndAvatarAreUploadedAndShowOnReturn() throws Exception {
        login(USER);
        privacyAccepted();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        tap(main.findViewById(R.id.rbtn_mine));
        TextView nickname = main.findViewById(R.id.user_nickname_tv);
        waitFor("the profile", () -> nickname.length() > 0);
        // the seeded avatar's file does not exist: no image shows until one is uploaded
        ImageView avatar = main.findViewById(R.id.userinfo_avatar_img);
        // Lets any pending image load finish, so the next check cannot pass just because loading
        // is still under way.
        Screen.settle(500);
        assertFalse(avatar.getDrawable() instanceof BitmapDrawable);

        tap(avatar);
        // Pauses the main activity while the edit screen is on top. The resume near the end is
        // when the mine page is expected to show the new values.
        controller.pause();
        UserInfoModifyActivity edit = follow(main);
        EditText name = edit.findViewById(R.id.et_nickname);
        assertEquals("阿杰", name.getText().toString());
        // The counter shows the current length over the limit of 10: 阿杰 has 2 characters.
        assertEquals("2/10", ((TextView) edit.findViewById(R.id.edit_count_hint_tv)).getText().toString());

        // the album shows the pictures in the app's pictures folder
        Bitmap picture = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        File album = edit.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // The picture is written before the avatar tap so the album has a file, me.png, to offer.
        album.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(album, "me.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The edit screen shows no avatar until a picture is chosen.
        assertNull(edit.<ImageView>findViewById(R.id.userinfo_avatar_img).getDrawable());
        tap(edit.findViewById(R.id.update_avatar_layout));

        ImageView preview = edit.findViewById(R.id.userinfo_avatar_img);
        // A drawable in the preview means the picked picture was loaded.
        waitFor("the preview", () -> preview.getDrawable() != null);
        name.setText("杰克船长");
        // 杰克船长 has four characters, so the counter reads 4/10.
        assertEquals("4/10", ((TextView) edit.findViewById(R.id.edit_count_hint_tv)).getText().toString());
        tap(edit.findViewById(R.id.update_info_btn));
        // The edit screen closing is taken as the sign that the save has finished.
        waitFor("the update", edit::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        JsonObject info = publicInfo();
        assertEquals("杰克船长", info.get("nickName").getAsString());
        // The stored avatar URL must start with the backend's files path followed by the user id.
        // The assertion message prints the actual URL on failure.
        assertTrue(info.get("avatar").getAsString(), info.get("avatar").getAsString().startsWith("http://127.0.0.1:18080/files/10001-"));

        // After the resume both values load asynchronously, so each one is polled.
        controller.resume();
        waitFor("the new nickname", () -> nickname.getText().toString().equals("杰克船长"));
        waitFor("the new avatar", () -> avatar.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shortNicknameOrNothingChangedIsRefused() {
        login(USER);
        UserInfoModifyActivity edit = launch(UserInfoModifyActivity.class);
        EditText name = edit.findViewById(R.id.et_nickname);

        name.setText("小杰");
        tap(edit.findViewById(R.id.update_info_btn));
        // A two-character name is refused with the length toast.
        assertEquals("昵称长度必须大于3", ShadowToast.getTextOfLatestToast());

        name.setText("");
        tap(edit.findViewById(R.id.update_info_btn));
        // An empty name gets the nothing-changed toast, not the length toast.
        assertEquals("未做修改", ShadowToast.getTextOfLatestToast());

        Screen.settle(300);
        assertFalse(edit.isFinishing());
        // The screen is still open and the server still holds 阿杰, so neither refusal sent an
        // update.
        assertEquals("阿杰", publicInfo().get("nickName").getAsString());
    }

    private JsonObject publicInfo() {
        // Asks for user 10001's public info as USER and unwraps the data member of the answer.
        String answer = backend.call(USER, "user/public/info", Map.of("userId", "10001"), null);
        return JsonParser.parseString(answer).getAsJsonObject().getAsJsonObject("data");
    }
}
