/*
 * Drives the 我的 screen and the account screens behind it through taps and typed text against
 * StubServer. These cover login, sign-up, password reset and change, profile edits, the avatar
 * crop and feedback. The tests check toasts, the stored user id preference, the local UserVO rows
 * and what the server received. Each test begins from MainActivity or a bare LoginActivity. Child
 * screens are opened with next, and their results are handed back with back in the same order a
 * real back stack would deliver them. 13800000000 with password 123456 is a user the server
 * already knows.
 */
package com.rennevan.read.classic.ui.activity;

import static com.rennevan.read.classic.TestSupport.launch;
import static com.rennevan.read.classic.TestSupport.next;
import static com.rennevan.read.classic.TestSupport.texts;
import static com.rennevan.read.classic.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.rennevan.read.classic.AppContext;
import com.rennevan.read.classic.R;
import com.rennevan.read.classic.TestSupport;
import com.rennevan.read.classic.domain.UserVO;
import com.rennevan.read.classic.http.ApiConstant;
import com.rennevan.read.classic.http.HttpResponseHandler;
import com.rennevan.read.classic.service.UserService;
import com.rennevan.read.classic.utils.DataBaseHelper;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.kymjs.kjframe.http.HttpParams;
import org.kymjs.kjframe.utils.PreferenceHelper;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.StubServer;

/** The account, from 我的. Users that change sign up anew. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** The colour of the picture that the avatar test takes, JPEG's rounding allowed in showsPicture. */
    private static final int PICTURE = Color.rgb(32, 128, 224);

    /**
     * Kept so the feedback test can read what the server recorded.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // The server is started once per sandbox, so sign-ups persist between tests on the server
        // side, while the local database is made fresh here for each test.
        server = TestSupport.server();
    }

    @Test
    public void mineLoggedOutSharesTheAppAndFindsNoUpdate() throws Exception {
        // Reached the way a user gets there: MainActivity's mine button, then the started
        // MineActivity.
        MineActivity mine = mine();
        assertEquals("未登录，点击登录", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        ImageView image = (ImageView) mine.findViewById(R.id.image);
        // With nobody logged in, the avatar must be the app icon resource itself, not a loaded
        // picture.
        assertEquals(R.drawable.icon, shadowOf(image.getDrawable()).getCreatedFromResId());

        mine.findViewById(R.id.share_app).performClick();
        Intent chooser = shadowOf(mine).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // EXTRA_TEXT must equal the share link exactly, so any text added before the link would
        // fail this assertion.
        assertEquals(ApiConstant.APP_SHARE_URL, send.getStringExtra(Intent.EXTRA_TEXT));

        mine.findViewById(R.id.update).performClick();
        // The update result is posted to the main looper, so it is idled before the latest toast
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("已经是最新版本...", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginRefusesAWrongPasswordThenStoresTheUserAndShowsTheProfile() throws Exception {
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        LoginActivity login = next(mine, LoginActivity.class);
        type(login, R.id.user_name_edit, "13800000000");
        type(login, R.id.password_edit, "wrong");
        login.findViewById(R.id.login).performClick();
        // The login reply comes back from the network thread, so the test polls for the refusal
        // toast; userId must still be null afterwards.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(AppContext.getInstance().userId);

        type(login, R.id.password_edit, "123456");
        login.findViewById(R.id.login).performClick();
        // peek leaves the started intent queued so that next can take it and open the profile.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // The user id is kept in this preference file under sysUserId, and the user row is kept in
        // the local database.
        assertEquals("1", PreferenceHelper.readString(login, "TraditionalChineseMedicine_audio", "sysUserId"));
        assertEquals("13800000000", DataBaseHelper.getInstance(login).findById("1", UserVO.class).mobile);
        UserInfoActivity info = next(login, UserInfoActivity.class);
        assertTrue(texts(info.getWindow().getDecorView()).containsAll(
                List.of("姓名：示例用户", "手机号：13800000000", "QQ：10000", "邮箱：demo@example.com")));

        // Finishing the profile first lets back's isFinishing check pass; the results then travel
        // down login to 我的 in stack order.
        info.finish();
        back(info, login);
        back(login, mine);
        assertEquals("姓名：示例用户", ((TextView) mine.findViewById(R.id.name)).getText().toString());
        ImageView image = (ImageView) mine.findViewById(R.id.image);
        // The avatar is fetched after the name is set, so the test waits for a decoded bitmap to
        // replace the default drawable.
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signUpChecksTheNumberRefusesATakenOneAndLogsIn() throws Exception {
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        LoginActivity login = next(mine, LoginActivity.class);
        login.findViewById(R.id.sign_up).performClick();
        RegisterActivity register = next(login, RegisterActivity.class);
        TextView codeButton = (TextView) register.findViewById(R.id.request_code);
        // Seven digits are refused before any code is sent, and the button stays enabled.
        type(register, R.id.phone_edit, "1390000");
        codeButton.performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertTrue(codeButton.isEnabled());

        type(register, R.id.phone_edit, "13800000000");
        codeButton.performClick();
        // A valid number starts the 60-second countdown, and the button stays disabled while it
        // runs.
        assertFalse(codeButton.isEnabled());
        assertEquals("60秒后重新获取", codeButton.getText().toString());
        // the SMS service reports a failed send from its own thread: the user is told
        EventHandler sms = ReflectionHelpers.getField(register, "eventHandler");
        // Called on its own thread and joined, just as the SMS service would call it. The toast
        // can only appear once the app has moved it onto the main thread, which waitFor then
        // idles.
        Thread failed = new Thread(() -> sms.afterEvent(SMSSDK.EVENT_GET_VERIFICATION_CODE,
                SMSSDK.RESULT_ERROR, new Throwable("发送次数过多")));
        failed.start();
        failed.join();
        waitFor(() -> "发送次数过多".equals(ShadowToast.getTextOfLatestToast()));
        type(register, R.id.code_edit, "1234");
        type(register, R.id.pwd_edit, "abc123");
        register.findViewById(R.id.login).performClick();
        // The form is complete, but the number is already registered, so the server refuses it and
        // the screen stays open.
        waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

        // Only the number changes; the code and password typed above are reused.
        type(register, R.id.phone_edit, "13914000001");
        register.findViewById(R.id.login).performClick();
        // A successful sign-up logs the new user in and finishes the screen.
        waitFor(register::isFinishing);
        String id = AppContext.getInstance().userId;
        assertEquals(id, PreferenceHelper.readString(register, "TraditionalChineseMedicine_audio", "sysUserId"));
        back(register, login);
        back(login, mine);
        // A new user has no name yet, so 我的 shows the mobile number in its place.
        assertEquals("姓名：13914000001", ((TextView) mine.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void forgottenPasswordIsResetAndWorksAtTheNextLogin() throws Exception {
        // Signs up through UserService directly, with no SMS screen, so the reset has a user of
        // its own.
        signUp("13914000002", "old");
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        LoginActivity login = next(mine, LoginActivity.class);
        login.findViewById(R.id.forget_password).performClick();
        CheckMobileActivity check = next(login, CheckMobileActivity.class);
        type(check, R.id.phone_edit, "13914000002");
        check.findViewById(R.id.request_code).performClick();
        type(check, R.id.code_edit, "1234");
        check.findViewById(R.id.next).performClick();
        // The code check is answered over the network, and only then does the next screen start.
        waitFor(() -> shadowOf(check).peekNextStartedActivity() != null);
        ModifyPasswordActivity modify = next(check, ModifyPasswordActivity.class);
        // Reached from a reset, the screen hides the old-password row; only the new password and
        // its repeat are asked for.
        assertFalse(modify.findViewById(R.id.old_pwd_layout).isShown());
        type(modify, R.id.pwd_edit, "new1");
        type(modify, R.id.repeat_pwd_edit, "new1");
        modify.findViewById(R.id.modify).performClick();
        waitFor(modify::isFinishing);
        back(modify, check);
        back(check, login);

        type(login, R.id.user_name_edit, "13914000002");
        type(login, R.id.password_edit, "new1");
        login.findViewById(R.id.login).performClick();
        // The reset password must open the account, which shows when a user id appears.
        waitFor(() -> AppContext.getInstance().userId != null);
    }

    @Test
    public void changedPasswordNeedsTheOldOne() throws Exception {
        signUp("13914000003", "old");
        // Logged in with the original password, so the change screen has a user whose old password
        // it can check.
        logIn("13914000003", "old");
        MineActivity mine = mine();
        mine.findViewById(R.id.modify_password).performClick();
        ModifyPasswordActivity modify = next(mine, ModifyPasswordActivity.class);
        type(modify, R.id.old_pwd_edit, "bad");
        type(modify, R.id.pwd_edit, "new2");
        type(modify, R.id.repeat_pwd_edit, "new2");
        modify.findViewById(R.id.modify).performClick();
        // The server rejects the wrong old password, and the screen stays open for another try.
        waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast()));

        type(modify, R.id.old_pwd_edit, "old");
        modify.findViewById(R.id.modify).performClick();
        waitFor(modify::isFinishing);
        // Clearing the id makes logIn's wait depend on a fresh login with the new password, not on
        // the id already set.
        AppContext.getInstance().userId = null;
        logIn("13914000003", "new2");
    }

    @Test
    public void profileFieldIsSavedOnTheServerAndLogoutForgetsTheUser() throws Exception {
        signUp("13914000004", "pw");
        logIn("13914000004", "pw");
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        UserInfoActivity info = next(mine, UserInfoActivity.class);
        info.findViewById(R.id.name).performClick();
        UserInfoModifyActivity modify = next(info, UserInfoModifyActivity.class);
        type(modify, R.id.editText, "张三");
        // right_text saves the edited field on the server and finishes the screen.
        modify.findViewById(R.id.right_text).performClick();
        waitFor(modify::isFinishing);
        back(modify, info);
        assertEquals("姓名：张三", ((TextView) info.findViewById(R.id.name)).getText().toString());
        String id = AppContext.getInstance().userId;
        // The local UserVO row is updated on its own schedule, so the test polls it rather than
        // reading it once.
        waitFor(() -> "张三".equals(DataBaseHelper.getInstance(info).findById(id, UserVO.class).userName));

        info.findViewById(R.id.logout).performClick();
        assertNull(AppContext.getInstance().userId);
        // Logout clears both the in-memory id and the stored row.
        assertNull(DataBaseHelper.getInstance(info).findById(id, UserVO.class));
        back(info, mine);
        assertEquals("未登录，点击登录", ((TextView) mine.findViewById(R.id.name)).getText().toString());

        // with nobody stored, the profile's fields open nothing and logout still closes it
        UserInfoActivity nobody = launch(UserInfoActivity.class);
        // Cleared so the assertion below sees only what these two taps start.
        shadowOf(nobody).clearNextStartedActivities();
        nobody.findViewById(R.id.image).performClick();
        nobody.findViewById(R.id.name).performClick();
        assertNull(shadowOf(nobody).getNextStartedActivity());
        nobody.findViewById(R.id.logout).performClick();
        // Even with nobody stored, logout finishes the screen.
        assertTrue(nobody.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start runs: the crop screen decodes the real picture
    public void avatarFromTheCameraIsCroppedUploadedAndShown() throws Exception {
        signUp("13914000005", "pw");
        logIn("13914000005", "pw");
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        UserInfoActivity info = next(mine, UserInfoActivity.class);
        info.findViewById(R.id.image).performClick();
        UserInfoModifyActivity modify = next(info, UserInfoModifyActivity.class);
        modify.findViewById(R.id.camare).performClick();
        // The camera button opens a popup that Robolectric records on the application, and the
        // same popup is used again for the second choice.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.getContentView().findViewById(R.id.choose_pic_lib).performClick();
        // Choosing the gallery only starts a pick request; its result is never delivered, so the
        // screen stays ready for the camera choice.
        assertEquals(Intent.ACTION_PICK, shadowOf(modify).getNextStartedActivity().getAction());

        modify.findViewById(R.id.camare).performClick();
        popup.getContentView().findViewById(R.id.choose_pic_take).performClick();
        Intent camera = shadowOf(modify).getNextStartedActivity();
        // The camera is asked to write to this file, and the test plays the camera by writing a
        // solid-colour image at the file's path.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PICTURE);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // RESULT_OK with no data: the screen has to read the picture from the file it named, not
        // from the result intent.
        shadowOf(modify).receiveResult(camera, Activity.RESULT_OK, null);
        CropImageActivity crop = next(modify, CropImageActivity.class);
        waitFor(() -> crop.cropImageView.getDrawable() != null);
        // A further second of main-looper time lets delayed work on the crop screen run before the
        // second crop screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // a crop whose file cannot be written hands back no picture
        CropImageActivity unwritable = launch(CropImageActivity.class, new Intent(crop.getIntent())
                .putExtra(CropImageActivity.OUT_IMAGE_PATH, output.getPath() + ".missing/head.jpg"));
        // Same picture, but with an output path inside a directory that does not exist, so saving
        // cannot write the file.
        waitFor(() -> unwritable.cropImageView.getDrawable() != null);
        unwritable.findViewById(R.id.txtSave).performClick();
        // A failed write returns RESULT_CANCELED, so the caller gets no picture.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(unwritable).getResultCode());
        // The real crop writes its file and returns to the modify screen through back.
        crop.findViewById(R.id.txtSave).performClick();
        back(crop, modify);

        modify.findViewById(R.id.right_text).performClick();
        waitFor(modify::isFinishing);
        // userField holds the uploaded picture's path, which is resolved against
        // ApiConstant.IMAGE_URL below.
        String url = shadowOf(modify).getResultIntent().getStringExtra("userField");
        back(modify, info);
        // The stored user's headPic must match the path returned by the upload once the save has
        // run.
        waitFor(() -> url.equals(DataBaseHelper.getInstance(info).findById(
                AppContext.getInstance().userId, UserVO.class).headPic));
        // The uploaded file is fetched back from the server and must still show the picture's
        // colour, so the crop and upload kept the photo.
        try (InputStream in = new URL(ApiConstant.IMAGE_URL + url).openStream()) {
            assertTrue(url, showsPicture(BitmapFactory.decodeStream(in)));
        }
        ImageView image = (ImageView) info.findViewById(R.id.image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable
                && showsPicture(((BitmapDrawable) image.getDrawable()).getBitmap()));
        info.finish();
        back(info, mine);
        ImageView mineImage = (ImageView) mine.findViewById(R.id.image);
        waitFor(() -> mineImage.getDrawable() instanceof BitmapDrawable
                && showsPicture(((BitmapDrawable) mineImage.getDrawable()).getBitmap()));
    }

    /**
     * Samples the centre pixel and allows up to 7 per channel. For example, 30,131,220 against
     * 32,128,224 differs by 2, 3 and 4 and passes; a difference of 8 in any channel fails.
     */
    private static boolean showsPicture(Bitmap bitmap) {
        int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        return Math.abs(Color.red(pixel) - Color.red(PICTURE)) < 8
                && Math.abs(Color.green(pixel) - Color.green(PICTURE)) < 8
                && Math.abs(Color.blue(pixel) - Color.blue(PICTURE)) < 8;
    }

    @Test
    public void feedbackNeedsTextAndReachesTheServer() throws Exception {
        logIn("13800000000", "123456");
        MineActivity mine = mine();
        mine.findViewById(R.id.mine).performClick();
        UserInfoActivity info = next(mine, UserInfoActivity.class);
        info.findViewById(R.id.feedback).performClick();
        FeedbackActivity feedback = next(info, FeedbackActivity.class);
        feedback.findViewById(R.id.send).performClick();
        // An empty text is refused locally with a toast, and nothing is sent.
        assertEquals("内容描述不能为空", ShadowToast.getTextOfLatestToast());
        type(feedback, R.id.feedback_edit, "字太小");
        feedback.findViewById(R.id.send).performClick();
        waitFor(feedback::isFinishing);
        // The server's recorded feedback must include an entry whose content is the typed text.
        assertTrue(server.feedback().stream().anyMatch(f -> "字太小".equals(f.getString("content"))));
    }

    @Test
    public void nextStartRefreshesTheStoredUser() throws Exception {
        logIn("13800000000", "123456");
        DataBaseHelper db = DataBaseHelper.getInstance(RuntimeEnvironment.getApplication());
        // The row is made stale locally, so only a refresh from the server can change the name
        // back.
        UserVO stale = db.findById("1", UserVO.class);
        stale.userName = "旧名";
        db.update(stale);
        AppContext.getInstance().userId = null;
        // Runs application start again on the same instance: it must restore the id from
        // preferences and refresh the stored user.
        AppContext.getInstance().onCreate();
        assertEquals("1", AppContext.getInstance().userId);
        // The refresh arrives later, so the test waits until the stale name is replaced.
        waitFor(() -> !"旧名".equals(db.findById("1", UserVO.class).userName));
    }

    private static MineActivity mine() {
        MainActivity main = launch(MainActivity.class);
        main.findViewById(R.id.mine_button).performClick();
        return next(main, MineActivity.class);
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Hands the finished child's result to the screen that started it. */
    private static void back(Activity child, Activity parent) {
        // The child must have finished itself; a result is handed back only from a finished
        // screen.
        assertTrue(child.isFinishing());
        // The child's own intent stands in for the request intent, together with whatever result
        // code and data the child set.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }

    private static void logIn(String mobile, String password) throws Exception {
        LoginActivity login = launch(LoginActivity.class);
        type(login, R.id.user_name_edit, mobile);
        type(login, R.id.password_edit, password);
        login.findViewById(R.id.login).performClick();
        // Waits until a user id appears, so a call made while an id is already set returns at
        // once.
        waitFor(() -> AppContext.getInstance().userId != null);
    }

    private static void signUp(String mobile, String password) throws Exception {
        HttpParams params = new HttpParams();
        params.put("mobile", mobile);
        params.put("password", password);
        // The captcha is sent as a fixed value; the sign-up reaches the server without the SMS
        // step.
        params.put("captcha", "1");
        // A one-element array lets the handler flag completion from inside the anonymous class.
        boolean[] done = {false};
        UserService.getInstance().signup(params, new HttpResponseHandler<UserVO>() {
            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        // Waits only until the request finishes, not until it succeeds, so a refused sign-up still
        // returns.
        waitFor(() -> done[0]);
    }
}
