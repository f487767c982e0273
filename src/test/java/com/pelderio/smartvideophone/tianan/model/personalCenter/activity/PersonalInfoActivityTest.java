/*
 * Drives the personal info screen end to end against the replacement server. profile() logs in,
 * opens the screen from the main activity's tab at index 2, and stores that main activity in the
 * static field. edit() fills a dialog's field and confirms it. answer() stands in for the apps the
 * screen asks for a picture: it writes a few bytes to the URI named in the request's extra and
 * returns RESULT_OK. The test sets a nickname, has one e-mail rejected and another accepted, and
 * sets an avatar. It then logs out through the stored main activity, logs in again and checks that
 * each value comes back, so profile() has to run before the logout step.
 */
package com.pelderio.smartvideophone.tianan.model.personalCenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.Login.logIn;
import static testsupport.Screens.pace;
import static testsupport.Screens.showTab;
import static testsupport.Screens.tap;
import static testsupport.Screens.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pelderio.smartvideophone.tianan.R;
import com.pelderio.smartvideophone.tianan.config.ClientAppInfo;
import com.pelderio.smartvideophone.tianan.model.main.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import stubs.server.ReplacementServer;
import testsupport.Media;
import testsupport.Wait;

/**
 * 个人信息: the nickname, the e-mail and the avatar are changed, kept by the server and shown again
 * after the next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoActivityTest {
    /**
     * Reassigned by every profile() call and read by the logout step, so it holds the main screen
     * of the latest login.
     */
    private static MainActivity main;

    /** Logs in as the second seed user, whose profile this test changes, and opens 个人信息. */
    private static PersonalInfoActivity profile() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, logIn("13800000002", "abc123")).setup().get();
        // The tap on the row starts PersonalInfoActivity through the main screen, and the next
        // line takes the intent of that start.
        tap(showTab(main, 2).getView().findViewById(R.id.person_info_rela));
        // The activity is built from the intent the main screen actually started, so it gets
        // whatever extras the app put on it.
        return Robolectric.buildActivity(PersonalInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Types into the dialog's field and confirms. */
    private static void edit(Dialog shown, int field, String text) {
        // A dialog's views are found through its window's decor view, not through the activity
        // that opened it.
        View dialog = shown.getWindow().getDecorView();
        ((EditText) dialog.findViewById(field)).setText(text);
        dialog.findViewById(R.id.confirm).performClick();
    }

    /** Plays the other app: writes a picture where the intent asks and answers RESULT_OK. */
    private static void answer(Activity activity, String extra) throws Exception {
        // The intent is taken from the starts made for a result, so receiveResult below answers
        // the request the activity is waiting on.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The extra holds the output URI. Try-with-resources closes the stream before the result
        // is delivered, so the bytes are complete when the activity reads them.
        try (OutputStream out = activity.getContentResolver().openOutputStream(asked.getParcelableExtra(extra))) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3, (byte) 0xff, (byte) 0xd9});
        }
        // The data intent is null, so the activity can only find the picture through the output
        // URI it asked for.
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, null);
    }

    @Test
    public void theProfileIsChangedAndKeptForTheNextLogin() throws Exception {
        ReplacementServer.start(80);
        Media.install();
        PersonalInfoActivity profile = profile();

        profile.findViewById(R.id.nickname_rela).performClick();
        edit(ShadowDialog.getLatestDialog(), R.id.nickname, "小张");
        // The nickname row is read from the profile screen, so the test can only go on after that
        // screen shows the new value.
        Wait.until(() -> "小张".equals(text(profile, R.id.nickname)));
        profile.findViewById(R.id.mailbox_rela).performClick();
        Dialog mailbox = ShadowDialog.getLatestDialog();
        // The address has no '@', so it fails the screen's check. The same dialog object is kept
        // and reused below for the valid address.
        edit(mailbox, R.id.mailbox, "xiaozhang.mail.example");
        // Runs the work posted on the main looper, so the toast exists before its text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确的邮箱", ShadowToast.getTextOfLatestToast());
        pace();
        edit(mailbox, R.id.mailbox, "xiaozhang@mail.example");
        Wait.until(() -> "xiaozhang@mail.example".equals(text(profile, R.id.mailbox)));

        profile.findViewById(R.id.icon_rela).performClick();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.photograph).performClick();
        // The two answers go in order. The first takes the capture request, which carries the
        // standard MediaStore output extra. The second takes a follow-up request, which names its
        // target in an "output" extra. Answering them in the other order would read the wrong
        // extra.
        answer(profile, MediaStore.EXTRA_OUTPUT);
        answer(profile, "output");
        // After login the image URL is not an http URL, as the empty value after logout below
        // shows. It becomes one only after the avatar reaches the server.
        Wait.until(() -> ClientAppInfo.getInstance().getImageUrl().startsWith("http://"));
        String avatar = ClientAppInfo.getInstance().getImageUrl();

        tap(showTab(main, 2).getView().findViewById(R.id.logOut));
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        // Logging out empties the stored image URL, so the equality check after the next login
        // proves the URL was reloaded, not left over.
        assertEquals("", ClientAppInfo.getInstance().getImageUrl());
        PersonalInfoActivity again = profile();
        assertEquals("小张", text(again, R.id.nickname));
        assertEquals("xiaozhang@mail.example", text(again, R.id.mailbox));
        assertEquals(avatar, ClientAppInfo.getInstance().getImageUrl());
        // The URL that comes back is the one the server handed out for the upload.
        assertTrue(avatar.contains("/files/"));
    }
}
