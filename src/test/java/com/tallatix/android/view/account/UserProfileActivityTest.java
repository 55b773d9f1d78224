/*
 * Drives the profile screen end to end against a local server. setUp registers an account, signs
 * it in from the home page and opens the profile, then waits until the server's nickname is shown.
 * Each test either edits fields or walks the avatar flow: the dialog, a recorded camera or pick
 * intent, a result fed back through Robolectric, then the clip screen. Results are checked on the
 * server's account record, which the app's requests change. The server is started per test and
 * stopped in tearDown, so no account state carries between tests.
 */
package com.tallatix.android.view.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.tallatix.android.AppHost;
import com.tallatix.android.view.homepage.HomePageActivity;
import com.tallatix.lightnovel.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import standin.ServerState;
import standin.StandInServer;

/** The profile (nickname, e-mail, gender) and a new avatar from the gallery or the camera, clipped and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private StandInServer server;
    private HomePageActivity home;
    private ServerState.Account account;
    private UserProfileActivity profile;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        // The returned account is the server's live record, so the tests read nickname, email,
        // gender and avatar from it after the app saves.
        account = server.state().addMember("reader01", "secret88", "读者甲");
        home = AppHost.startToHome(server);
        // Login has to succeed before the profile opens, or the profile would not load this
        // account and the wait below would time out.
        assertEquals("登录成功", LoginActivityTest.login(LoginActivityTest.openLogin(home), "reader01", "secret88"));
        // 如任务页、“我的”打开个人资料
        profile = AppHost.launch(UserProfileActivity.class, new Intent(home, UserProfileActivity.class));
        // The profile fills its fields asynchronously. Waiting for the nickname keeps a late load
        // from overwriting the edits made by the tests.
        assertTrue(AppHost.waitFor(() -> "读者甲".equals(profile.nickNameText.getText().toString()), 20000));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void editAndSave() {
        // Tapping the text view switches to its edit field, and the visibility check confirms edit
        // mode before any text is typed.
        profile.nickNameText.performClick();
        assertEquals(View.VISIBLE, profile.nickNameEdit.getVisibility());
        profile.nickNameEdit.setText("");
        // Validation stops at the first failure, so the bad e-mail below is only reported once the
        // nickname is filled in again.
        assertEquals("昵称不能为空", RegisterActivityTest.tap(profile, R.id.user_profile_save));
        profile.nickNameEdit.setText("新名字");
        profile.emailText.performClick();
        profile.emailEdit.setText("not-an-address");
        assertEquals("邮箱格式不正确", RegisterActivityTest.tap(profile, R.id.user_profile_save));
        assertEquals(View.VISIBLE, profile.emailError.getVisibility());
        profile.emailEdit.setText("me@example.cn");
        profile.femaleRadio.performClick();
        // Save reaches the server only when every field passes. The activity finishing and the
        // account changing show the edited values were sent, with the female radio stored as F.
        assertEquals("保存成功！", RegisterActivityTest.tap(profile, R.id.user_profile_save));
        assertTrue(profile.isFinishing());
        assertEquals("新名字", account.nickname);
        assertEquals("me@example.cn", account.email);
        assertEquals("F", account.gender);
    }

    /** 头像 → 拍照: the camera writes the photo where the app's Uri points; it is clipped and uploaded. */
    @Test
    public void avatarFromCamera() throws Exception {
        profile.findViewById(R.id.user_profile_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_dialog_camera).performClick();
        // Robolectric does not run the camera and only records the intent, so the test plays the
        // camera's part.
        Intent shoot = shadowOf(profile).getNextStartedActivity();
        assertNotNull(shoot);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
        Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The output Uri is a file Uri, which lets the test write the photo straight to the path
        // the app will read back.
        assertEquals("file", output.getScheme());
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GREEN);
        // A 400×300 PNG is written where the camera would have saved it, and the app reads this
        // file after RESULT_OK.
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The result carries no data intent, so the app has to find the photo through the
        // EXTRA_OUTPUT Uri it supplied.
        shadowOf(profile).receiveResult(shoot, Activity.RESULT_OK, null);
        ClipActivity clip = (ClipActivity) AppHost.follow(profile);
        assertNotNull(clip);
        assertEquals("上传成功", RegisterActivityTest.tap(clip, R.id.clip_ok));
        assertNotNull(account.avatar);
        // The stored image address must contain the account's user id followed by a dash under
        // /avatar/.
        assertTrue(account.userImage.contains("/avatar/" + account.userId + "-"));
    }

    @Test
    public void avatarFromGallery() throws Exception {
        uploadFromGallery(Color.BLUE);
        assertNotNull(account.avatar);
        assertTrue(account.userImage.contains("/avatar/" + account.userId + "-"));
    }

    /** A second avatar gets its own address, so Mine (refreshed after the upload) loads it, not the first from its cache. */
    @Test
    public void secondAvatarGetsItsOwnAddress() throws Exception {
        // Mine is opened first so it is on screen to refresh after each upload. The final wait
        // proves it requested the second address.
        AppHost.openMineTab(home);
        String first = uploadFromGallery(Color.BLUE);
        // Only URL paths are compared, so the two uploads must differ in path, not just in host or
        // query.
        String second = new java.net.URL(uploadFromGallery(Color.RED)).getPath();
        assertNotEquals(new java.net.URL(first).getPath(), second);
        assertTrue(AppHost.waitFor(() -> server.wasRequested(second), 20000));
    }

    /** 头像 → 相册: a picture of the colour is picked, clipped and uploaded; the address the stand-in gave it. */
    private String uploadFromGallery(int color) throws Exception {
        // Every call reuses the same cache file and overwrites it with a bitmap of the given
        // colour, so two calls upload two different images.
        File photo = new File(profile.getCacheDir(), "gallery.png");
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        profile.findViewById(R.id.user_profile_avatar_layout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.avatar_dialog_gallery).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked image comes back as the result's data Uri, unlike the camera path, which
        // relies on EXTRA_OUTPUT.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ClipActivity clip = (ClipActivity) AppHost.follow(profile);
        assertNotNull(clip);
        assertEquals("上传成功", RegisterActivityTest.tap(clip, R.id.clip_ok));
        assertTrue(clip.isFinishing());
        // Returns the account's image address as it stands after this upload, so callers can
        // compare successive uploads.
        return account.userImage;
    }
}
