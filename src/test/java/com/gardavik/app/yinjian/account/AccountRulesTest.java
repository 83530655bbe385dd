/*
 * Drives the account screens through taps and the stub server to pin down which wrong input each
 * screen refuses by itself and which refusals come back from the server. `tap` types the given
 * fields, clicks, and returns only the toast that click raised. So local checks are read straight
 * from its return value, while server refusals are awaited with `waitUntil`. Verification codes
 * are read with `server.verifyCode` once `waitReply` shows the screen has handled the send reply.
 * `api` calls such as `check_phone` and `do_login` confirm afterwards what the server did or did
 * not store.
 */
package com.gardavik.app.yinjian.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.gardavik.app.yinjian.R;
import com.gardavik.app.yinjian.activities.*;

import org.junit.Test;

import java.time.Duration;

/** The rules the account jobs rest on: the screens' input checks and the server's refusals. */
public class AccountRulesTest extends AccountTestBase {
    /**
     * View ids shared by several screens: `LOGIN` and `PASSWORD` also serve the set-password
     * screen, and `COMMIT`, `CODE` and `NEW_PASSWORD` also serve the find-password commit screen.
     */
    private static final int PHONE = R.id.et_login_phone, PASSWORD = R.id.et_login_password, LOGIN = R.id.btn_login_login,
            CODE = R.id.et_register_commit_num, NEW_PASSWORD = R.id.et_register_commit_password, COMMIT = R.id.btn_register_commit;

    @Test
    public void phoneAndPasswordFormats() {
        LoginActivity login = launch(LoginActivity.class, null);
        // `tap` resets the toast record before clicking, so each message asserted this way was
        // raised by the screen itself before any request.
        assertEquals("手机号不能为空！", tap(login, LOGIN, PHONE, "", PASSWORD, "a123456"));
        assertEquals("请输入正确的手机号！", tap(login, LOGIN, PHONE, "1390000000", PASSWORD, "a123456"));
        // Eleven digits are not enough: a number starting with 12 is refused as well, so the check
        // covers the leading digits too.
        assertEquals("请输入正确的手机号！", tap(login, LOGIN, PHONE, "12900000000", PASSWORD, "a123456"));
        assertEquals("密码不可以为空！", tap(login, LOGIN, PHONE, newPhone(), PASSWORD, ""));
        // A well-formed number that the server does not know passes the local checks, so the
        // refusal arrives later as a reply and is awaited instead of returned.
        tap(login, LOGIN, PHONE, newPhone(), PASSWORD, "a123456");
        waitUntil(() -> "该手机号未注册".equals(toast()));
        assertFalse(login.isFinishing());

        RegisterActivity register = launch(RegisterActivity.class, null);
        assertEquals("请输入正确的手机号！", tap(register, R.id.btn_register_next, R.id.et_register_phone, "139123"));
        assertNull(shadowOf(register).getNextStartedActivity());

        String phone = newPhone();
        RegisterCommitActivity commit = launch(RegisterCommitActivity.class, new Intent().putExtra("RegisterPhone", phone));
        // The spinner must be gone before the code is read, since the send request is still in
        // flight until then; type 0 is the register request's type.
        waitReply(commit);
        String code = server.verifyCode(phone, 0);
        assertEquals("验证码不可以为空！", tap(commit, COMMIT, CODE, "", NEW_PASSWORD, "abc123"));
        assertEquals("密码不可以为空！", tap(commit, COMMIT, CODE, code, NEW_PASSWORD, ""));
        // Too short (5 characters), too long (13), an underscore, and non-Latin characters each
        // give the same message.
        for (String bad : new String[]{"abc12", "abcdef1234567", "abc_123", "密码abc123"}) {
            assertEquals("密码须为6-12位数字及字母！", tap(commit, COMMIT, CODE, code, NEW_PASSWORD, bad));
        }
        // Before the commit the number reads ret 1. That is the same value the later tests check
        // after a refused code, to show that no account was made.
        assertEquals(1, api("check_phone", "mobile", phone).get("ret").getAsInt());
        tap(commit, COMMIT, CODE, code, NEW_PASSWORD, "abcdef123456");
        follow(commit, SettingMessageActivity.class);
        // A login with the new password succeeding proves the commit stored the account with that
        // password.
        assertEquals(1, api("do_login", "loginuser", phone, "password", "abcdef123456").get("ret").getAsInt());

        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        // The change-password screen has its own wording for the length rule ("ab12" is 4
        // characters) and ends it with "!".
        assertEquals("密码须为6-12位数字或字母!", tap(change, R.id.btn_change_password_next, R.id.et_change_password_old, "abc123",
                R.id.et_change_password_new, "ab12", R.id.et_change_password_new_again, "ab12"));
    }

    @Test
    public void emptyFieldsAreRefusedBeforeSending() {
        // Each screen reads the phone from its own extra key: "phone" here, "RegisterPhone" for
        // registration.
        FindPasswordCommitActivity find = launch(FindPasswordCommitActivity.class, new Intent().putExtra("phone", newPhone()));
        waitReply(find);
        // These texts carry no exclamation mark, so each screen's exact wording is pinned
        // separately.
        assertEquals("验证码不能为空", tap(find, COMMIT, CODE, "", NEW_PASSWORD, "abc123"));
        assertEquals("密码不能为空", tap(find, COMMIT, CODE, "123456", NEW_PASSWORD, ""));
        SettingPasswordActivity password = launch(SettingPasswordActivity.class, new Intent().putExtra("mobile", newPhone()));
        assertEquals("密码不可以为空！", tap(password, LOGIN, PASSWORD, ""));
        SettingMessageActivity message = launch(SettingMessageActivity.class, null);
        assertEquals("用户名不能为空！", tap(message, R.id.btn_setting_message_finish, R.id.et_setting_message_username, ""));
        // Once a username is filled in, the next refusal concerns the uid, and it still comes from
        // the screen and not from a reply.
        assertEquals("uid为空", tap(message, R.id.btn_setting_message_finish, R.id.et_setting_message_username, "名字"));
        FeedbackActivity feedback = launch(FeedbackActivity.class, null);
        // A filled email does not make up for empty content.
        assertEquals("请填写意见和建议", tap(feedback, R.id.btn_feedback_commit, R.id.et_feedback_email, "a@b.cn",
                R.id.et_feedback_content, ""));
    }

    @Test
    public void aVerifyCodeMustBeTheLastOneSentToThatPhone() {
        String phone = newPhone();
        RegisterCommitActivity commit = launch(RegisterCommitActivity.class, new Intent().putExtra("RegisterPhone", phone));
        waitReply(commit);
        String first = server.verifyCode(phone, 0);
        // `other(first)` always differs from the real code, so the server must refuse this commit.
        tap(commit, COMMIT, CODE, other(first), NEW_PASSWORD, "abc123");
        wrongCode(commit);
        assertEquals(1, api("check_phone", "mobile", phone).get("ret").getAsInt());

        // Thirty seconds of main-looper time puts the countdown at 29 or 30 depending on where the
        // ticks fall, and the resend link stays disabled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertTrue(text(commit, R.id.tv_register_send_num).matches("(29|30)秒后重新获取"));
        assertFalse(commit.findViewById(R.id.tv_register_send_num).isEnabled());
        // Together with the earlier 30 seconds this is 61 seconds, past the countdown, so the link
        // is enabled again and reads 重新发送.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(commit.findViewById(R.id.tv_register_send_num).isEnabled());
        assertEquals("重新发送", text(commit, R.id.tv_register_send_num));
        click(commit, R.id.tv_register_send_num);
        waitReply(commit);
        String second = server.verifyCode(phone, 0);
        // The server may send the same code twice; only when it differs can the first code be
        // checked as stale.
        if (!second.equals(first)) {
            tap(commit, COMMIT, CODE, first, NEW_PASSWORD, "abc123");
            wrongCode(commit);
        }
        tap(commit, COMMIT, CODE, second, NEW_PASSWORD, "abc123");
        follow(commit, SettingMessageActivity.class);

        BindingPhoneActivity binding = launch(BindingPhoneActivity.class,
                new Intent().putExtra("type", 4).putExtra("openid", "qq-rules").putExtra("nickname", "QQ友"));
        int phoneField = R.id.et_change_phone_phone, codeField = R.id.et_change_phone_num, next = R.id.btn_change_phone;
        // A malformed number is refused before a code is sent, so no countdown starts and the link
        // stays enabled.
        assertEquals("请输入正确的手机号！", tap(binding, R.id.tv_change_phone_num, phoneField, "1391234"));
        assertTrue(binding.findViewById(R.id.tv_change_phone_num).isEnabled());
        assertEquals("手机号不能为空！", tap(binding, next, phoneField, "", codeField, "123456"));
        String bindPhone = newPhone();
        assertEquals("验证码不能为空!", tap(binding, next, phoneField, bindPhone, codeField, ""));
        click(binding, R.id.tv_change_phone_num);
        waitReply(binding);
        // The binding screen accepts any code and moves on. The refusal only comes when the
        // password is submitted on the next screen, so the code is checked with that final
        // request.
        tap(binding, next, codeField, other(server.verifyCode(bindPhone, 3)));
        SettingPasswordActivity password = follow(binding, SettingPasswordActivity.class);
        tap(password, LOGIN, PASSWORD, "abc123");
        wrongCode(password);
        assertEquals(1, api("check_phone", "mobile", bindPhone).get("ret").getAsInt());
    }

    @Test
    public void theCodeStaysOnTheServerAndIsCheckedThere() {
        String phone = newPhone();
        // The register screen's request: the reply only says that the SMS went out.
        assertEquals("验证码已发送", api("getverifycode", "mobile", phone, "type", 0).get("msg").getAsString());

        // A code asked for one new number, then for another, and the first number typed back in.
        int uid = newUser(newPhone(), "a123456", "换号");
        session(uid, "换号");
        ChangePhoneActivity change = launch(ChangePhoneActivity.class, null);
        String first = newPhone(), second = newPhone();
        tap(change, R.id.tv_change_phone_num, R.id.et_change_phone_phone, first);
        waitReply(change);
        // Waiting 61 seconds lets the resend countdown end, so a second code can be requested for
        // another number.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        tap(change, R.id.tv_change_phone_num, R.id.et_change_phone_phone, second);
        waitReply(change);
        // The code belongs to the second number but the first number is typed, so the server
        // refuses the pair.
        tap(change, R.id.btn_change_phone, R.id.et_change_phone_phone, first, R.id.et_change_phone_num, server.verifyCode(second, 1));
        wrongCode(change);
        // The first number was never bound, so it still reads as free.
        assertEquals(1, api("check_phone", "mobile", first).get("ret").getAsInt());
    }

    /** The server's refusal of the typed code reaches the screen, which stays. */
    private static void wrongCode(Activity a) {
        // The server's refusal comes as a toast after the reply, so it is awaited rather than read
        // from `tap`.
        waitUntil(() -> "验证码不正确！".equals(toast()));
        assertFalse(a.isFinishing());
    }

    @Test
    public void aPhoneBelongsToOneAccount() {
        String phone = newPhone();
        int uid = newUser(phone, "a123456", "已注册");
        RegisterActivity register = launch(RegisterActivity.class, null);
        tap(register, R.id.btn_register_next, R.id.et_register_phone, phone);
        waitUntil(() -> "该手机号已注册".equals(toast()));
        // On refusal no screen is started, so the next started activity is null.
        assertNull(shadowOf(register).getNextStartedActivity());

        // The number is taken between the code and the commit: the server refuses the second account.
        String other = newPhone();
        RegisterCommitActivity commit = launch(RegisterCommitActivity.class, new Intent().putExtra("RegisterPhone", other));
        waitReply(commit);
        String code = server.verifyCode(other, 0);
        // The number gets taken after its code was sent, which is exactly the window the server
        // must guard.
        newUser(other, "b123456", "抢先");
        tap(commit, COMMIT, CODE, code, NEW_PASSWORD, "abc123");
        waitUntil(() -> "该手机号已注册".equals(toast()));
        assertNull(shadowOf(commit).getNextStartedActivity());
        // A login with the password typed on the screen fails, so the second account was not made.
        assertEquals(0, api("do_login", "loginuser", other, "password", "abc123").get("ret").getAsInt());

        FindPasswordActivity find = launch(FindPasswordActivity.class, null);
        tap(find, R.id.btn_register_next, R.id.et_register_phone, newPhone());
        // For the find-password flow an unknown number comes back from the server under the same
        // wording as the local format check.
        waitUntil(() -> "请输入正确的手机号！".equals(toast()));
        assertNull(shadowOf(find).getNextStartedActivity());

        session(uid, "已注册");
        ChangePhoneActivity change = launch(ChangePhoneActivity.class, null);
        tap(change, R.id.tv_change_phone_num, R.id.et_change_phone_phone, other);
        waitUntil(() -> "该手机号已注册".equals(toast()));
        // Asking for a code for a number that another account owns is refused, and the user's
        // stored phone stays unchanged.
        assertEquals(phone, userInfo(uid).get("phone").getAsString());
    }

    @Test
    public void changePasswordChecksTheNewOneHereAndTheOldOneOnTheServer() {
        String phone = newPhone();
        int uid = newUser(phone, "pass11", "改密");
        session(uid, "改密");
        ChangePasswordActivity change = launch(ChangePasswordActivity.class, null);
        int old = R.id.et_change_password_old, neu = R.id.et_change_password_new, again = R.id.et_change_password_new_again,
                ok = R.id.btn_change_password_next;
        // Each empty field is reported in turn: old, then new, then confirmation.
        assertEquals("原来密码不能为空!", tap(change, ok, old, "", neu, "pass22", again, "pass22"));
        assertEquals("新密码不能为空!", tap(change, ok, old, "pass11", neu, "", again, "pass22"));
        assertEquals("确认密码不能为空!", tap(change, ok, old, "pass11", neu, "pass22", again, ""));
        // Same-as-old is checked before the confirmation match, and both checks happen on the
        // screen.
        assertEquals("新密码不可跟原密码相同!", tap(change, ok, old, "pass11", neu, "pass11", again, "pass11"));
        assertEquals("两次输入密码不一致！", tap(change, ok, old, "pass11", neu, "pass22", again, "pass33"));
        // A wrong old password passes every local check, so only the server can refuse it.
        tap(change, ok, old, "pass99", neu, "pass22", again, "pass22");
        waitUntil(() -> "原密码不正确".equals(toast()));
        assertFalse(change.isFinishing());
        // The old password still logs in, so the refused change stored nothing.
        assertEquals(1, api("do_login", "loginuser", phone, "password", "pass11").get("ret").getAsInt());

        SettingNicknameActivity nickname = launch(SettingNicknameActivity.class, new Intent().putExtra("name", "改密"));
        // The delete icon clears the prefilled name, so the finish tap sends an empty nickname.
        click(nickname, R.id.iv_setting_nickname_delete);
        tap(nickname, R.id.btn_setting_nickname_finish);
        waitUntil(() -> "昵称不能为空".equals(toast()));
        assertFalse(nickname.isFinishing());
    }

    /** A six-digit code other than the given one. */
    private static String other(String code) {
        // For "000000" this returns "000001", and for any other code, such as "482913", it returns
        // "000000"; so the result is never equal to the input.
        return code.equals("000000") ? "000001" : "000000";
    }
}
