/*
 * Runs each account job end to end through the app's own activities against the stub server, from
 * the me tab or the login screen to the finished state. Screens are chained by taking the intent
 * an activity started and launching it. Verification codes come from what the stub server recorded
 * for a phone and a code type. Results are checked on screen, in the SPUtils session and in the
 * server's records. Starting accounts are made through the api helpers rather than screens, and
 * each test takes fresh phone numbers so accounts never collide.
 */
package com.gardavik.app.yinjian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import com.gardavik.app.yinjian.MainActivity;
import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;
import com.gardavik.app.yinjian.fragment.MeFragment;
import com.gardavik.app.yinjian.utils.SPUtils;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.List;
import java.util.Map;

/** The account jobs, each run from the main screen through the app's own screens against the stub server. */
public class AccountJobsTest extends AccountTestBase {

    @Test
    public void registerWithAvatarEndsLoggedInOnTheMainScreen() throws Exception {
        // The controller is kept, not just the activity, so the main screen can be paused and
        // resumed later. After that the me tab is expected to show the new user.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MeFragment me = openMe(mc.get());
        // Tapping the name row while logged out must start LoginActivity, which next checks.
        row(me, R.id.tv_me_name);
        LoginActivity login = next(mc.get(), LoginActivity.class);
        click(login, R.id.ll_back_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        String phone = newPhone();
        tap(register, R.id.btn_register_next, R.id.et_register_phone, phone);
        RegisterCommitActivity commit = follow(register, RegisterCommitActivity.class);
        // The explain line carries the typed phone, showing it was handed on to the commit screen.
        assertEquals("已向手机" + phone + "发送验证码", text(commit, R.id.tv_register_explain));
        assertFalse(commit.findViewById(R.id.tv_register_send_num).isEnabled());
        waitReply(commit);
        // Code type 0 is the registration code, the same type the base class's newUser reads.
        tap(commit, R.id.btn_register_commit, R.id.et_register_commit_num, server.verifyCode(phone, 0),
                R.id.et_register_commit_password, "abc123");
        SettingMessageActivity message = follow(commit, SettingMessageActivity.class);
        assertEquals(View.GONE, message.findViewById(R.id.ll_back).getVisibility());

        click(message, R.id.civ_setting_message_header);
        // The picked picture is yellow and the colour given at the crop step is red. The final
        // header check expects red, so the avatar shown must come from the crop, not from the
        // picked file.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
        Intent pick = shadowOf(message).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(message).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image(Color.YELLOW))));
        cropAndUpload(message, Color.RED);

        tap(message, R.id.btn_setting_message_finish, R.id.et_setting_message_username, "新用户");
        waitUntil(message::isFinishing);
        // Every screen of the sign-up chain must be finishing once the profile step is done.
        assertTrue(login.isFinishing() && register.isFinishing() && commit.isFinishing());
        // The uid is read back from the session because this account was created through the
        // screens, not by the test.
        int uid = (Integer) SPUtils.get(message, "uid", -1);
        // A direct server login with the chosen password confirms the account exists with it,
        // independent of the app's session.
        assertEquals(1, api("do_login", "loginuser", phone, "password", "abc123").get("ret").getAsInt());
        assertTrue((Boolean) SPUtils.get(message, "islogon", false));

        // Pausing and resuming the main screen stands for coming back to it. The name arrives by a
        // network reply, so the check polls.
        mc.pause().resume();
        waitUntil(() -> "新用户".equals(text(me, R.id.tv_me_name)));
        JsonObject info = userInfo(uid);
        // The server's avatar URL must lie under /img/ and be the same string cached in SPUtils.
        assertTrue(info.get("avatar").getAsString().contains("/img/"));
        assertEquals(info.get("avatar").getAsString(), SPUtils.get(message, "avatar", ""));
        // Loading the header picture is asynchronous too, so this also polls until it shows red.
        waitUntil(() -> shows(view(me, R.id.civ_me_header), Color.RED));
    }

    @Test
    public void loginWithPasswordAndLogOut() {
        String phone = newPhone();
        int uid = newUser(phone, "a123456", "小李");
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MeFragment me = openMe(mc.get());
        row(me, R.id.rl_me_collect);
        LoginActivity login = next(mc.get(), LoginActivity.class);
        // The first attempt uses a wrong password, one digit longer. The server's wrong-password
        // text must then appear as a toast.
        tap(login, R.id.btn_login_login, R.id.et_login_phone, phone, R.id.et_login_password, "a1234567");
        waitUntil(() -> "密码错误".equals(toast()));
        // Only the password field is retyped; the phone stays from the first attempt.
        tap(login, R.id.btn_login_login, R.id.et_login_password, "a123456");
        waitUntil(login::isFinishing);
        // A successful login stores uid, name and the islogon flag in the session.
        assertEquals(uid, (int) (Integer) SPUtils.get(login, "uid", -1));
        assertEquals("小李", SPUtils.get(login, "name", ""));
        assertTrue((Boolean) SPUtils.get(login, "islogon", false));

        mc.pause().resume();
        waitUntil(() -> "小李".equals(text(me, R.id.tv_me_name)));
        row(me, R.id.rl_me_become_setting);
        SettingActivity setting = next(mc.get(), SettingActivity.class);
        // Logging out finishes the settings screen at once, with no wait, and the session reads
        // back its defaults of false and -1.
        click(setting, R.id.btn_setting_exit_login);
        assertTrue(setting.isFinishing());
        assertFalse((Boolean) SPUtils.get(setting, "islogon", false));
        assertEquals(-1, (int) (Integer) SPUtils.get(setting, "uid", -1));
        mc.pause().resume();
        // After resume the me tab shows the logged-out label straight away, with no wait needed.
        assertEquals("立即登录", text(me, R.id.tv_me_name));
    }

    @Test
    public void thirdPartyLoginBindsAPhone() {
        // QQ, known phone: the identity is bound to that account, and the next QQ login goes straight in.
        String phone = newPhone();
        int uid = newUser(phone, "a123456", "老王");
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.iv_login_QQ);
        BindingPhoneActivity binding = follow(login, BindingPhoneActivity.class);
        // The login screen is finishing as soon as the binding screen starts.
        assertTrue(login.isFinishing());
        // The type extra is 4 on the QQ route here and 6 on the Sina route below.
        assertEquals(4, binding.getIntent().getIntExtra("type", -1));
        String qqName = binding.getIntent().getStringExtra("nickname");
        assertTrue(qqName.startsWith("QQ"));
        tap(binding, R.id.tv_change_phone_num, R.id.et_change_phone_phone, phone);
        waitReply(binding);
        // Code type 3 is the binding code, used on the QQ route and the WeChat route alike.
        tap(binding, R.id.btn_change_phone, R.id.et_change_phone_num, server.verifyCode(phone, 3));
        waitUntil(binding::isFinishing);
        assertEquals(uid, (int) (Integer) SPUtils.get(binding, "uid", -1));
        // Clearing the session makes the second QQ attempt start logged out, so only the binding
        // stored on the server can log it in.
        SPUtils.clear(binding);

        LoginActivity again = launch(LoginActivity.class, null);
        click(again, R.id.iv_login_QQ);
        waitUntil(again::isFinishing);
        assertEquals(uid, (int) (Integer) SPUtils.get(again, "uid", -1));
        // No further activity is started: an identity that is already bound logs in without the
        // binding screen.
        assertEquals(null, shadowOf(again).getNextStartedActivity());

        // WeChat, new phone: a password makes the new account, named as on WeChat.
        String newPhone = newPhone();
        LoginActivity wxLogin = launch(LoginActivity.class, null);
        click(wxLogin, R.id.iv_login_weixin);
        BindingPhoneActivity wx = follow(wxLogin, BindingPhoneActivity.class);
        String wxName = wx.getIntent().getStringExtra("nickname");
        tap(wx, R.id.tv_change_phone_num, R.id.et_change_phone_phone, newPhone);
        waitReply(wx);
        tap(wx, R.id.btn_change_phone, R.id.et_change_phone_num, server.verifyCode(newPhone, 3));
        // A phone with no account leads on to a password screen that carries that phone, instead
        // of finishing.
        SettingPasswordActivity password = follow(wx, SettingPasswordActivity.class);
        assertEquals(newPhone, password.getIntent().getStringExtra("mobile"));
        tap(password, R.id.btn_login_login, R.id.et_login_password, "wx8888");
        waitUntil(password::isFinishing);
        // The binding screen is handed a cancelled result under its request code for the password
        // screen, and it must still finish.
        shadowOf(wx).callOnActivityResult(requestCode(wx, SettingPasswordActivity.class), Activity.RESULT_CANCELED, null);
        assertTrue(wx.isFinishing());
        JsonObject logged = api("do_login", "loginuser", newPhone, "password", "wx8888");
        // The account made on the WeChat route is named with the WeChat nickname, and its uid is
        // the one the session holds.
        assertEquals(wxName, logged.getAsJsonObject("msg").get("name").getAsString());
        assertEquals(logged.getAsJsonObject("msg").get("uid").getAsInt(), (int) (Integer) SPUtils.get(password, "uid", -1));

        // Sina: its profile comes as a JSON result.
        LoginActivity sinaLogin = launch(LoginActivity.class, null);
        click(sinaLogin, R.id.iv_login_sina);
        BindingPhoneActivity sina = follow(sinaLogin, BindingPhoneActivity.class);
        assertEquals(6, sina.getIntent().getIntExtra("type", -1));
        assertTrue(sina.getIntent().getStringExtra("nickname").startsWith("SINA"));
    }

    @Test
    public void findPasswordSetsANewOne() {
        String phone = newPhone();
        newUser(phone, "old123", "忘记");
        LoginActivity login = launch(LoginActivity.class, null);
        click(login, R.id.tv_login_forget_password);
        FindPasswordActivity find = next(login, FindPasswordActivity.class);
        tap(find, R.id.btn_register_next, R.id.et_register_phone, phone);
        FindPasswordCommitActivity commit = follow(find, FindPasswordCommitActivity.class);
        waitReply(commit);
        // Code type 2 is the find-password code.
        tap(commit, R.id.btn_register_commit, R.id.et_register_commit_num, server.verifyCode(phone, 2),
                R.id.et_register_commit_password, "new456");
        waitUntil(commit::isFinishing);
        assertEquals("修改密码成功！", toast());
        // The commit screen ends with RESULT_OK. When that result is delivered to the find screen,
        // it must finish as well.
        assertEquals(Activity.RESULT_OK, shadowOf(commit).getResultCode());
        shadowOf(find).callOnActivityResult(requestCode(find, FindPasswordCommitActivity.class), Activity.RESULT_OK, null);
        assertTrue(find.isFinishing());
        assertEquals(1, api("do_login", "loginuser", phone, "password", "new456").get("ret").getAsInt());
        // The old password now fails with the server's wrong-password message.
        assertEquals("密码错误", api("do_login", "loginuser", phone, "password", "old123").get("msg").getAsString());
    }

    @Test
    public void changeNicknamePhoneAndPasswordFromEditData() {
        String phone = newPhone(), newPhone = newPhone();
        int uid = nicknamed(phone, "旧名");
        ActivityController<MainActivity> mc = loggedInMain(uid, "旧名");
        EditDataActivity edit = openEditData(mc);

        click(edit, R.id.rl_edit_data_nickname);
        SettingNicknameActivity nickname = next(edit, SettingNicknameActivity.class);
        assertEquals("旧名", ((EditText) nickname.findViewById(R.id.et_setting_nickname)).getText().toString());
        // The delete icon is tapped first to clear the prefilled old name before the new one is
        // typed.
        click(nickname, R.id.iv_setting_nickname_delete);
        tap(nickname, R.id.btn_setting_nickname_finish, R.id.et_setting_nickname, "新名");
        waitUntil(nickname::isFinishing);
        // The nickname screen's result intent is delivered by hand to the edit screen under its
        // request code, as Android would, and the edit screen must show the new name from it.
        shadowOf(edit).callOnActivityResult(requestCode(edit, SettingNicknameActivity.class), Activity.RESULT_OK, shadowOf(nickname).getResultIntent());
        assertEquals("新名", text(edit, R.id.tv_edit_data_name));

        click(edit, R.id.rl_edit_data_phone);
        ChangePhoneActivity change = next(edit, ChangePhoneActivity.class);
        assertEquals("修改手机", text(change, R.id.tv_back_title));
        tap(change, R.id.tv_change_phone_num, R.id.et_change_phone_phone, newPhone);
        waitReply(change);
        // Code type 1 is the change-phone code, and it is sent to the new number.
        tap(change, R.id.btn_change_phone, R.id.et_change_phone_num, server.verifyCode(newPhone, 1));
        waitUntil(change::isFinishing);
        assertEquals("修改手机号成功", toast());

        click(edit, R.id.rl_edit_data_password);
        ChangePasswordActivity password = next(edit, ChangePasswordActivity.class);
        // The new password is typed twice, both times the same.
        tap(password, R.id.btn_change_password_next, R.id.et_change_password_old, "pass11",
                R.id.et_change_password_new, "pass22", R.id.et_change_password_new_again, "pass22");
        waitUntil(password::isFinishing);
        assertEquals("修改密码成功", toast());

        JsonObject info = userInfo(uid);
        assertEquals("新名", info.get("name").getAsString());
        assertEquals(newPhone, info.get("phone").getAsString());
        assertEquals(1, api("do_login", "loginuser", newPhone, "password", "pass22").get("ret").getAsInt());
        // The old phone with the old password now fails, since both the phone and the password
        // have changed.
        assertEquals(0, api("do_login", "loginuser", phone, "password", "pass11").get("ret").getAsInt());
        // Waits until the user record cached on the device carries the new phone. A freshly
        // launched edit screen must then show both changes.
        waitUntil(() -> newPhone.equals(cached(uid).getPhone()));
        EditDataActivity reopened = launch(EditDataActivity.class, null);
        assertEquals(newPhone, text(reopened, R.id.tv_edit_data_phone));
        assertEquals("新名", text(reopened, R.id.tv_edit_data_name));
    }

    @Test
    public void editDataShowsTheCachedUserAndItsAvatarReachesTheMeTab() throws Exception {
        String phone = newPhone();
        int uid = nicknamed(phone, "头像");
        ActivityController<MainActivity> mc = loggedInMain(uid, "头像");
        EditDataActivity edit = openEditData(mc);
        assertEquals("头像", text(edit, R.id.tv_edit_data_name));
        assertEquals(phone, text(edit, R.id.tv_edit_data_phone));

        // A content provider is registered under the MediaStore authority before the camera path
        // runs, so the app's calls there have a provider to reach.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        click(edit, R.id.rl_edit_data_header);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_take_photo).performClick();
        Intent camera = shadowOf(edit).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera is played by the test: a yellow picture is written to the Uri the app put in
        // EXTRA_OUTPUT, then an OK result with no data comes back, as a camera answers when given
        // an output Uri.
        copy(image(Color.YELLOW), camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(edit, Color.BLUE);
        String avatar = userInfo(uid).get("avatar").getAsString();
        assertEquals(avatar, SPUtils.get(edit, "avatar", ""));

        // Closing the edit screen and resuming the main screen brings back the me tab, whose
        // header must then load the blue avatar.
        edit.finish();
        mc.pause().resume();
        MeFragment me = openMe(mc.get());
        waitUntil(() -> shows(view(me, R.id.civ_me_header), Color.BLUE));
    }

    @Test
    public void aPictureThatCannotBeReadIsLeftAlone() throws Exception {
        int uid = nicknamed(newPhone(), "坏图");
        EditDataActivity edit = openEditData(loggedInMain(uid, "坏图"));
        File gone = new File(edit.getCacheDir(), "gone.jpg");   // an album item that is no longer there
        // The same two picks run on the edit screen and on the profile step: first a file that
        // doesn't exist, then a green picture.
        for (Activity a : new Activity[]{edit, launch(SettingMessageActivity.class, null)}) {
            for (File picked : new File[]{gone, image(Color.GREEN)}) {   // the first starts no crop
                click(a, a == edit ? R.id.rl_edit_data_header : R.id.civ_setting_message_header);
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_photo_album).performClick();
                Intent pick = shadowOf(a).getNextStartedActivity();
                shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
            }
            // The only crop request started therefore belongs to the green picture.
            Intent crop = shadowOf(a).getNextStartedActivity();
            assertEquals("com.android.camera.action.CROP", crop.getAction());
            new File(crop.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()).delete();   // the crop wrote no file
            // An OK crop result with an empty intent and no output file must leave the screen open
            // and must not throw.
            shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
            assertFalse(a.isFinishing());
        }
    }

    @Test
    public void feedbackIsKeptByTheServer() {
        int uid = newUser(newPhone(), "pass11", "反馈");
        ActivityController<MainActivity> mc = loggedInMain(uid, "反馈");
        row(openMe(mc.get()), R.id.rl_me_become_setting);
        SettingActivity setting = next(mc.get(), SettingActivity.class);
        click(setting, R.id.rl_setting_feedback);
        FeedbackActivity feedback = next(setting, FeedbackActivity.class);
        tap(feedback, R.id.btn_feedback_commit, R.id.et_feedback_email, "a@b.cn", R.id.et_feedback_content, "希望增加夜间模式");
        // Success shows as the thank-you toast, after which the content field must be empty.
        waitUntil(() -> "感谢您的反馈".equals(toast()));
        assertEquals("", text(feedback, R.id.et_feedback_content));
        // The server's most recent feedback entry is this test's. The uid is compared as a string
        // because it arrives as a form field.
        Map<String, Object> last = server.feedback().get(server.feedback().size() - 1);
        assertEquals(List.of(uid + "", "a@b.cn", "希望增加夜间模式"), List.of(last.get("uid"), last.get("email"), last.get("content")));
    }

    @Test
    public void meTabShowsTheUserRefreshesAndOpensItsRows() {
        // Logged out: every row but my services asks to log in.
        ActivityController<MainActivity> mc = Robolectric.buildActivity(MainActivity.class).setup();
        MeFragment me = openMe(mc.get());
        assertEquals("立即登录", text(me, R.id.tv_me_name));
        // My services is hidden while logged out, which is why it is missing from the rows tapped
        // below.
        assertEquals(View.GONE, view(me, R.id.rl_me_myservice).getVisibility());
        for (int row : new int[]{R.id.civ_me_header, R.id.rl_me_money, R.id.rl_me_collect, R.id.rl_me_become_master,
                R.id.rl_me_become_setting}) {
            row(me, row);
            assertEquals(LoginActivity.class.getName(), started(mc.get()));
        }

        // A user who is not a master: become master is offered.
        int uid = newUser(newPhone(), "pass11", "普通");
        session(uid, "普通");
        // The session is written directly and the main screen is asked to reload the user, without
        // going through login.
        mc.get().getUserInfoData();
        waitUntil(() -> "普通".equals(text(me, R.id.tv_me_name)));
        // A user who is not a master is offered the become-master row.
        assertEquals(View.VISIBLE, view(me, R.id.rl_me_become_master).getVisibility());
        row(me, R.id.rl_me_become_master);
        assertEquals(BecomeMasterOneActivity.class.getName(), started(mc.get()));

        // A master: the real name and my services; pull to refresh reads the server again.
        int master = newMaster("王师傅", "修电脑", "50", "1");
        // The session switches to the master, and onRefresh is called in place of the swipe
        // gesture.
        session(master, "王师傅");
        me.onRefresh();
        waitUntil(() -> "王师傅".equals(text(me, R.id.tv_me_name)));
        assertEquals(View.VISIBLE, view(me, R.id.rl_me_myservice).getVisibility());
        assertEquals(View.GONE, view(me, R.id.rl_me_become_master).getVisibility());
        // Each pair is a row id and the activity a master's tap on it must start. The avatar now
        // opens edit data instead of login.
        Object[][] rows = {{R.id.civ_me_header, EditDataActivity.class}, {R.id.rl_me_myservice, MyServiceActivity.class},
                {R.id.rl_me_money, AccountBalanceActivity.class}, {R.id.rl_me_collect, MyCollectActivity.class},
                {R.id.rl_me_become_setting, SettingActivity.class}};
        for (Object[] row : rows) {
            row(me, (Integer) row[0]);
            assertEquals(((Class<?>) row[1]).getName(), started(mc.get()));
        }
    }

    @Test
    public void aNewMainScreenRefreshesItsMeTabAfterTheOldOneIsClosed() {
        int uid = newUser(newPhone(), "pass11", "旧名");
        // The first main screen is paused, stopped and destroyed, so it is gone before the name
        // changes on the server.
        loggedInMain(uid, "旧名").pause().stop().destroy();
        // The rename goes straight to the server, not through the app, so only a fresh read can
        // show it.
        api("changeuserinfo", "type", 1, "uid", uid, "name", "新名");
        loggedInMain(uid, "新名");   // its pull to refresh shows the new name
    }

    @Test
    public void settingsOpenAboutAndCheckForUpdates() {
        int uid = newUser(newPhone(), "pass11", "设置");
        session(uid, "设置");
        SettingActivity setting = launch(SettingActivity.class, null);
        click(setting, R.id.rl_setting_about_me);
        AboutMeActivity about = next(setting, AboutMeActivity.class);
        assertEquals("关于我们", text(about, R.id.tv_back_title));

        click(setting, R.id.rl_setting_update);
        waitUntil(() -> "已是最新版本".equals(toast()));
        // A version above the app's makes the same tap offer an update. The finally block restores
        // 1 and 1.0 because every test in this JVM shares the server.
        server.versionCode = 2;
        server.versionName = "2.0";
        try {
            click(setting, R.id.rl_setting_update);
            // The update check answers asynchronously, so this polls until a dialog is showing.
            waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("发现新版本2.0，是否更新？", shadowOf(dialog).getMessage().toString());
        } finally {
            server.versionCode = 1;
            server.versionName = "1.0";
        }
    }
}
