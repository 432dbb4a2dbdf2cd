/*
 * Signs a fresh account into a local CarServer, walks to PersonalInfoActivity the way a user
 * would, and checks each profile change twice: on the screen and in the user that
 * ServerApi.getUserInfo then returns. The server field is set by openProfile and stopped after
 * every test. The helpers lean on AppHost for the next started screen, for waiting on asynchronous
 * server answers and for back navigation. The avatar cases answer the gallery, camera and crop
 * activities through Robolectric shadows. The text cases go through each edit screen's save
 * button, and the password case feeds four attempts into one screen.
 */
package com.norsavik.android.balancecar.user.activity;

import static com.norsavik.android.balancecar.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.norsavik.android.balancecar.AppHost;
import com.norsavik.android.balancecar.CarApplication;
import com.norsavik.android.balancecar.R;
import com.norsavik.android.balancecar.SessionState;
import com.norsavik.android.balancecar.api.ServerApi;
import com.norsavik.android.balancecar.login.activity.NewLoginActivity;
import com.norsavik.android.balancecar.main.activity.MainActivity;
import com.norsavik.android.balancecar.main.activity.NewPersonalDrawerLeftActivity;
import com.norsavik.android.balancecar.util.Base64Codec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Calendar;

import carserver.CarServer;

/** Jobs 15-17: the profile from the drawer, its edit screens and the password change. */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {
    /**
     * Set by openProfile, so each test reaches openProfile before the stop below runs.
     */
    private CarServer server;

    @After
    public void stop() {
        server.stop();
    }

    /** Signs a new user in and opens the profile as a user does: title bar, drawer, avatar. */
    private PersonalInfoActivity openProfile(String account) throws Exception {
        server = AppHost.startServer(0);
        Activity home = AppHost.signIn(server, account);
        // The title bar icon opens the drawer, whose head image opens the profile; the cast below
        // holds only if that click starts PersonalInfoActivity.
        home.findViewById(R.id.common_titlebar_personal_iv).performClick();
        AppHost.next().findViewById(R.id.nav_left_main_head_iv).performClick();
        return (PersonalInfoActivity) AppHost.next();
    }

    /** The user as the server now holds it. */
    private static JSONObject fromServer(Activity activity) throws Exception {
        // Asks the server for the signed-in user through the same API the app uses and keeps the
        // returnObject part of the JSON answer.
        return new JSONObject(AppHost.call(cb -> ServerApi.getUserInfo(activity, cb))).getJSONObject("returnObject");
    }

    private static boolean centreIs(Bitmap image, int color) {
        // The mask keeps the high four bits of each ARGB channel, so compression and scaling noise
        // is tolerated: a centre of 0xFFFA0305 masks to 0xF0F00000, the same as Color.RED.
        int pixel = image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
        return (pixel & 0xf0f0f0f0) == (color & 0xf0f0f0f0);
    }

    /** Answers the crop the profile asked for as a crop app would; the server gets the image. */
    private void crop(Activity profile, Uri source, int color) throws Exception {
        Intent crop = shadowOf(profile).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(source, crop.getData());
        // The crop answer carries a 300 by 300 bitmap of one colour in the data extra; its width
        // is checked again in the drawer.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(color);
        String before = SessionState.getUser().getUserHead();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        // Waits until the session user's head is a different String object from the one read
        // before the answer, that is, until the upload has replaced it.
        AppHost.await(() -> SessionState.getUser().getUserHead() != before);
        // The server keeps the head as Base64 text; decoding it and testing the centre colour
        // shows that the cropped bitmap itself was uploaded.
        byte[] sent = Base64Codec.decode(fromServer(profile).getString("userHead"));
        assertTrue(centreIs(BitmapFactory.decodeByteArray(sent, 0, sent.length), color));
    }

    @Test
    public void profileSavesSexBirthdayAndAvatarThroughTheServerThenLogsOut() throws Exception {
        PersonalInfoActivity profile = openProfile("profile@mail.example");
        View profilePage = profile.getWindow().getDecorView();
        assertEquals("profile@mail.example", text(profilePage, R.id.pers_account));
        // A freshly signed-in account shows Male and the birthday prompt before anything is set.
        assertEquals("Male", text(profilePage, R.id.pers_sex));
        assertEquals("Set your birthday", text(profilePage, R.id.pers_birth));

        profile.findViewById(R.id.personal_sex).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // One step up on the sex picker turns Male into Female, which the server stores as userSex
        // 1.
        dialog.findViewById(R.id.np__increment).performClick();
        dialog.findViewById(R.id.sex_text_ok).performClick();
        AppHost.await(() -> text(profilePage, R.id.pers_sex).equals("Female"));
        assertEquals(1, fromServer(profile).getInt("userSex"));

        profile.findViewById(R.id.personal_birthday).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Only the year picker moves, one step down; if the clock reads year N, the shown birthday
        // must then start with N-1 and a dash.
        dialog.findViewById(R.id.year_picker).findViewById(R.id.np__decrement).performClick();
        dialog.findViewById(R.id.text_ok).performClick();
        String lastYear = (Calendar.getInstance().get(Calendar.YEAR) - 1) + "-";
        AppHost.await(() -> text(profilePage, R.id.pers_birth).startsWith(lastYear));
        // The session's birthday and the server's are compared as longs, so both sides must hold
        // the same number.
        assertEquals((long) SessionState.getUser().getUserBirthday(), fromServer(profile).getLong("userBirthday"));

        // From the gallery: the picked image goes to the crop.
        profile.findViewById(R.id.ralyPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_album).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A real 40 by 40 PNG in the cache folder gives the crop a readable file Uri to work from.
        File picture = new File(profile.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        crop(profile, Uri.fromFile(picture), Color.RED);

        // From the camera: the file the capture was written to goes to the crop.
        profile.findViewById(R.id.ralyPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_takephoto).performClick();
        Intent capture = shadowOf(profile).getNextStartedActivity();
        assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
        // The camera's answer has no data intent, so the crop source has to be the output Uri the
        // profile put into the capture intent.
        shadowOf(profile).receiveResult(capture, Activity.RESULT_OK, null);
        crop(profile, capture.getParcelableExtra("output"), Color.BLUE);
        ImageView avatar = profile.findViewById(R.id.pers_photo);
        // After the upload, the profile's own avatar view shows the blue crop.
        assertTrue(centreIs(((BitmapDrawable) avatar.getDrawable()).getBitmap(), Color.BLUE));
        // The drawer shows it too, not its 96-pixel default head.
        Activity drawer = AppHost.open(new Intent(profile, NewPersonalDrawerLeftActivity.class));
        ImageView head = drawer.findViewById(R.id.nav_left_main_head_iv);
        // Width 300 matches the crop bitmap, so the drawer shows the uploaded head.
        assertEquals(300, ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth());
        AppHost.back();

        // Recreated while the camera runs: the capture still goes to the crop, and a crop answer
        // without a bitmap is passed over.
        profile.findViewById(R.id.ralyPhoto).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.pop_takephoto).performClick();
        capture = shadowOf(profile).getNextStartedActivity();
        Bundle state = new Bundle();
        InstrumentationRegistry.getInstrumentation().callActivityOnSaveInstanceState(profile, state);
        // A new instance built from the saved bundle receives the capture answer that the old one
        // was waiting for.
        PersonalInfoActivity again = Robolectric.buildActivity(PersonalInfoActivity.class).setup(state).get();
        shadowOf(again).receiveResult(capture, Activity.RESULT_OK, null);
        // peekNextStartedActivity leaves the crop request queued, so the crop helper below takes
        // and answers the very same request after this empty answer.
        shadowOf(again).receiveResult(shadowOf(again).peekNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtras(new Bundle()));
        crop(again, capture.getParcelableExtra("output"), Color.GREEN);

        profile.findViewById(R.id.login_out_btn).performClick();
        // Logging out starts the login screen, clears the session user and empties the stored
        // password under parmas_pwd rather than removing the key.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        assertNull(SessionState.getUser());
        assertEquals("", CarApplication.getShareStore().getString("parmas_pwd", null));
    }

    /** Opens the edit screen behind the profile row, types the text and taps save. */
    private static Activity edit(Activity profile, int row, int input, String text) throws Exception {
        // Reset first so the toast checked afterwards belongs to this edit and not to an earlier
        // one.
        ShadowToast.reset();
        profile.findViewById(row).performClick();
        Activity screen = AppHost.next();
        ((EditText) screen.findViewById(input)).setText(text);
        screen.findViewById(R.id.edit_top_right_text).performClick();
        return screen;
    }

    private static void refused(Activity screen, int message) {
        // A refusal means the screen shows the message and stays open; back then closes it, so the
        // next edit starts from the profile.
        assertEquals(screen.getString(message), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        AppHost.back();
    }

    private static void saved(Activity screen) throws Exception {
        // A save counts as done once the screen finishes, which the helper awaits because the
        // server answer is asynchronous.
        AppHost.await(screen::isFinishing);
    }

    @Test
    public void editScreensRefuseBadInputAndSaveThroughTheServer() throws Exception {
        PersonalInfoActivity profile = openProfile("edits@mail.example");
        profile.findViewById(R.id.personal_nickname).performClick();
        Activity nick = AppHost.next();
        assertFalse(nick.findViewById(R.id.edit_top_right_text).isEnabled());
        EditText nickname = nick.findViewById(R.id.changeemail);
        nickname.setText("123456789012345678901");
        // The field caps input at 20 characters and drops the 21st. The length message appears
        // from typing alone, since refused below checks the toast without tapping save.
        assertEquals(20, nickname.length());
        refused(nick, R.string.message_input_length_out);
        // A leading space is refused for a nickname; the same text without it saves.
        refused(edit(profile, R.id.personal_nickname, R.id.changeemail, " Rider"), R.string.message_input_correct_nickname);
        saved(edit(profile, R.id.personal_nickname, R.id.changeemail, "Rider"));

        profile.findViewById(R.id.personal_truename).performClick();
        assertFalse(AppHost.next().findViewById(R.id.edit_top_right_text).isEnabled());
        refused(edit(profile, R.id.personal_truename, R.id.changeemail, "Ann "), R.string.message_input_correct_name);
        Activity name = edit(profile, R.id.personal_truename, R.id.changeemail, "Ann Marie Lee");
        // The real-name field keeps only eight characters, so 'Ann Marie Lee' becomes 'Ann Mari'
        // before the save.
        assertEquals("Ann Mari", text(name.getWindow().getDecorView(), R.id.changeemail));
        saved(name);

        char[] tooLong = new char[300];
        Arrays.fill(tooLong, 'x');
        Activity sign = edit(profile, R.id.personal_sign, R.id.changesign, new String(tooLong));
        // The signature keeps 256 of the 300 characters typed and warns about the length, yet the
        // save still goes through.
        assertEquals(256, text(sign.getWindow().getDecorView(), R.id.changesign).length());
        assertEquals(sign.getString(R.string.message_input_length_out), ShadowToast.getTextOfLatestToast());
        saved(sign);
        saved(edit(profile, R.id.personal_sign, R.id.changesign, "Ride safe"));

        // An eleven-digit number starting 128 is refused, and one starting 138 is accepted.
        refused(edit(profile, R.id.personal_phone, R.id.changeemail, "12812345678"), R.string.message_input_correct_phone);
        saved(edit(profile, R.id.personal_phone, R.id.changeemail, "13812345678"));
        // An address with no dot after the @ is refused.
        refused(edit(profile, R.id.personal_email, R.id.changeemail, "rider@mail"), R.string.message_input_correct_email);
        saved(edit(profile, R.id.personal_email, R.id.changeemail, "rider@mail.example"));

        // A newly opened profile reads the values back, and the server returns the signature under
        // userOption.
        View shown = AppHost.open(new Intent(profile, PersonalInfoActivity.class)).getWindow().getDecorView();
        assertEquals("Rider Ann Mari Ride safe 13812345678 rider@mail.example", text(shown, R.id.pers_nickname) + " "
                + text(shown, R.id.pers_truename) + " " + text(shown, R.id.pers_sign) + " "
                + text(shown, R.id.pers_phone) + " " + text(shown, R.id.pers_email));
        JSONObject user = fromServer(profile);
        assertEquals("Rider Ann Mari Ride safe 13812345678 rider@mail.example", user.getString("nickName") + " "
                + user.getString("realName") + " " + user.getString("userOption") + " "
                + user.getString("userPhone") + " " + user.getString("userEmail"));
    }

    @Test
    public void passwordChangeChecksTheFieldsAndTheServerTakesTheNewOne() throws Exception {
        PersonalInfoActivity profile = openProfile("password@mail.example");
        // The password stored under parmas_pwd at sign-in serves as the correct original password.
        String old = CarApplication.getShareStore().getString("parmas_pwd", "");
        profile.findViewById(R.id.personal_changepassword).performClick();
        Activity screen = AppHost.next();
        TextView complete = screen.findViewById(R.id.common_title_new_right_text);
        EditText[] fields = {screen.findViewById(R.id.original_password), screen.findViewById(R.id.edit_new_password),
                screen.findViewById(R.id.edit_confirm_password)};
        // The four attempts are, in order: a space in the new password, a confirm that differs, a
        // wrong original password and a valid change; messages holds the toast each must produce.
        String[][] tries = {{old, "new pass", "new pass"}, {old, "newpass1", "newpass2"}, {"wrong1", "newpass1", "newpass1"},
                {old, "newpass1", "newpass1"}};
        int[] messages = {R.string.message_input_correct_new_pwd, R.string.message_pwd_new_not_equal,
                R.string.message_modify_pwd_default, R.string.message_pwd_modify_success};
        fields[0].setText(old);
        fields[1].setText("newpass1");
        // With the confirm field still empty, the complete button stays disabled.
        assertFalse(complete.isEnabled());
        for (int i = 0; i < tries.length; i++) {
            for (int f = 0; f < 3; f++) {
                fields[f].setText(tries[i][f]);
            }
            // Reset so the await below matches only this attempt's toast, not the same text left
            // over from before.
            ShadowToast.reset();
            complete.performClick();
            String message = screen.getString(messages[i]);
            // Waits because the outcome may come after a server round trip.
            AppHost.await(() -> message.equals(ShadowToast.getTextOfLatestToast()));
            // Only the fourth, valid attempt closes the screen.
            assertEquals(i == 3, screen.isFinishing());
        }
        // The stored password now holds the new one.
        assertEquals("newpass1", CarApplication.getShareStore().getString("parmas_pwd", ""));
        // The login screen signs in with the remembered new password.
        AppHost.open(new Intent(profile, NewLoginActivity.class)).findViewById(R.id.tv_sign).performClick();
        // The login screen's sign button succeeds with the stored new password and starts
        // MainActivity.
        assertTrue(AppHost.awaitNext() instanceof MainActivity);
    }
}
