/*
 * Drives the two captcha screens, registration and forgotten password, through their fields and
 * buttons against a fresh local portal per test, checking the toast each click brings via
 * TestPortal.clickForToast. Captcha codes are read from the portal server, and successful flows
 * are confirmed by logging in on a new LoginActivity. Every captcha screen built goes into a list,
 * so an @After step can cancel its countdown Timer, read by reflection from a field named timer,
 * before the next test.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbetor.sxmsy.TestPortal.clickForToast;
import static com.fenbetor.sxmsy.TestPortal.type;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.fenbetor.sxmsy.app.ui.ForgetPassword;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.RegisterActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import portal.PortalServer;

/** The captcha screens, RegisterActivity and ForgetPassword, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
    /**
     * Source of the captcha code sent for a phone.
     */
    private PortalServer server;
    /**
     * Holds only the RegisterActivity and ForgetPassword screens, built through add; the
     * LoginActivity screens hold no countdown.
     */
    private final List<Activity> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Captcha requests carry the access token, so it must be in place before any screen is
        // used.
        server = TestPortal.startWithToken();
    }

    /** The screens are never destroyed here, so their countdowns run on: stop them before the next test. */
    @After
    public void stopCountdowns() {
        for (Activity a : screens) {
            // Reads the private field by name; the null check covers screens on which no countdown
            // was ever created.
            Timer timer = ReflectionHelpers.getField(a, "timer");
            if (timer != null) {
                timer.cancel();
            }
        }
    }

    /** Triples: password, repeat, the refusal. */
    private static void refuses(Activity a, int pw, int again, int button, String... cases) throws Exception {
        // Steps by three, so cases must hold whole triples, or cases[i + 1] or cases[i + 2] runs
        // past the end.
        for (int i = 0; i < cases.length; i += 3) {
            type(a, pw, cases[i]);
            type(a, again, cases[i + 1]);
            // Only the two password fields change between steps; every other field keeps what
            // earlier steps typed.
            assertEquals(cases[i + 2], clickForToast(a, button));
        }
    }

    private static String login(String name, String password) throws Exception {
        // A new screen for each attempt, so earlier attempts leave no state behind.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, name);
        type(login, R.id.et_pw, password);
        return clickForToast(login, R.id.btn_login);
    }

    private ForgetPassword forget() {
        return add(Robolectric.buildActivity(ForgetPassword.class).setup().get());
    }

    private <T extends Activity> T add(T screen) {
        screens.add(screen);
        return screen;
    }

    private RegisterActivity register(String phone, String name) {
        // Fills everything but the captcha; empty phone and name are allowed so the refusal test
        // can start blank.
        RegisterActivity a = add(Robolectric.buildActivity(RegisterActivity.class).setup().get());
        type(a, R.id.et_telephone, phone);
        type(a, R.id.et_name, name);
        type(a, R.id.et_psw, TestPortal.PASSWORD);
        type(a, R.id.et_psw_again, TestPortal.PASSWORD);
        return a;
    }

    @Test
    public void registersWithCaptcha() throws Exception {
        // newPhone gives "138" and an eight-digit counter, e.g. 13800000001 for the first user of
        // the run.
        String phone = TestPortal.newPhone();
        RegisterActivity a = register(phone, "tacct" + phone);
        assertEquals("验证码已发送至手机", clickForToast(a, R.id.btn_get_captcha));
        Button get = a.findViewById(R.id.btn_get_captcha);
        // The button shows the countdown as "重新发送(…" and cannot be clicked while it runs.
        TestPortal.waitFor(() -> get.getText().toString().startsWith("重新发送("));
        assertFalse(get.isClickable());
        // The code the portal issued for this phone.
        type(a, R.id.et_captcha, server.captcha(phone));
        assertEquals("注册成功", clickForToast(a, R.id.btn_register));
        assertTrue(a.isFinishing());
        // The new account logs in with the password typed on the screen.
        assertEquals("登录成功！", login(phone, TestPortal.PASSWORD));
    }

    @Test
    public void registerRefusesBadInputAndNeedsAgreement() throws Exception {
        RegisterActivity a = register("", "");
        assertEquals("手机号码不能为空", clickForToast(a, R.id.btn_get_captcha));
        // An eleven-digit number is still refused by the screen's phone check.
        type(a, R.id.et_telephone, "12345678901");
        assertEquals("您输入的手机号不合适", clickForToast(a, R.id.btn_get_captcha));
        // The nickname is checked before the passwords.
        assertEquals("账号昵称不能为空", clickForToast(a, R.id.btn_register));
        type(a, R.id.et_name, "tacct");
        // The checks run in this order: empty, length (5 and 21 characters refused, and the
        // 21-character case with an empty repeat shows length comes before the match), letters and
        // digits only, matching repeat, then the captcha.
        refuses(a, R.id.et_psw, R.id.et_psw_again, R.id.btn_register, "", "", "密码不能为空",
                "abc12", "abc12", "请输入6-20位密码", "abcdefghij0123456789x", "", "请输入6-20位密码",
                "abc_123", "abc_123", "密码必须字母或数字", "abc123", "abc124", "两次输入密码不一样",
                "abc123", "abc123", "验证码不能为空");
        CheckBox agree = a.findViewById(R.id.checkbox_agree);
        // Unchecking the agreement swaps the register button for the cancel button.
        agree.setChecked(false);
        assertEquals(View.GONE, a.findViewById(R.id.btn_register).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_register_cancle).getVisibility());
        agree.setChecked(true);
        assertEquals(View.VISIBLE, a.findViewById(R.id.btn_register).getVisibility());
    }

    @Test
    public void registerShowsThePortalsRefusals() throws Exception {
        // The taken phone is also that user's login name, so reusing it as a nickname below causes
        // a name clash.
        String taken = TestPortal.signIn(false), phone = TestPortal.newPhone();
        // A registered phone is refused before any code is sent.
        assertEquals("该手机号已注册", clickForToast(register(taken, "x"), R.id.btn_get_captcha));
        RegisterActivity a = register(phone, taken);
        assertEquals("验证码已发送至手机", clickForToast(a, R.id.btn_get_captcha));
        type(a, R.id.et_captcha, server.captcha(phone));
        // The code is right, but the portal refuses the nickname.
        assertEquals("用户名已存在", clickForToast(a, R.id.btn_register));
        type(a, R.id.et_name, "tacct" + phone);
        type(a, R.id.et_captcha, "x");
        assertEquals("验证码错误", clickForToast(a, R.id.btn_register));
        // Refusals keep the screen open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void forgetPasswordThenLoginWithTheNewOne() throws Exception {
        String phone = TestPortal.signIn(false);
        ForgetPassword f = forget();
        type(f, R.id.et_telephone, phone);
        assertEquals("验证码已发送至手机", clickForToast(f, R.id.btn_get_captcha));
        type(f, R.id.et_captcha, server.captcha(phone));
        type(f, R.id.et_new_pw, "new456");
        type(f, R.id.et_new_again, "new456");
        assertEquals("密码修改成功", clickForToast(f, R.id.btn_modify_password));
        assertTrue(f.isFinishing());
        // On success the screen opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(f).getNextStartedActivity().getComponent().getClassName());
        // The old password is refused, so the change reached the portal.
        assertEquals("用户名或密码错误", login(phone, TestPortal.PASSWORD));
        assertEquals("登录成功！", login(phone, "new456"));
    }

    @Test
    public void forgetPasswordRefusals() throws Exception {
        String phone = TestPortal.signIn(false);
        ForgetPassword f = forget();
        assertEquals("手机号码不能为空", clickForToast(f, R.id.btn_get_captcha));
        // Ten digits are refused.
        type(f, R.id.et_telephone, "1381234567");
        assertEquals("您输入的手机号不合适", clickForToast(f, R.id.btn_get_captcha));
        type(f, R.id.et_telephone, TestPortal.newPhone());
        // A phone with no account gets no code.
        assertEquals("该手机号未注册", clickForToast(f, R.id.btn_get_captcha));
        type(f, R.id.et_telephone, phone);
        assertEquals("验证码已发送至手机", clickForToast(f, R.id.btn_get_captcha));
        // The same order of password checks as on the register screen.
        refuses(f, R.id.et_new_pw, R.id.et_new_again, R.id.btn_modify_password, "", "", "密码不能为空",
                "abc12", "abc12", "请输入6-20位密码", "abcdefghij0123456789x", "", "请输入6-20位密码",
                "abc_123", "abc_123", "密码必须字母或数字", "new456", "new457", "两次输入密码不一样",
                "new456", "new456", "验证码不能为空");
        type(f, R.id.et_captcha, "x");
        assertEquals("验证码错误", clickForToast(f, R.id.btn_modify_password));
        // After all the refusals the old password still works: nothing was changed.
        assertEquals("登录成功！", login(phone, TestPortal.PASSWORD));
    }
}
