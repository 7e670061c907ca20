/*
 * Exercises signing in and out, the user info screen and both password flows against TestPortal,
 * starting each test from a fresh token. login types a name and password, clicks login and asserts
 * the toast, then returns the screen so callers can check whether it finished. main creates the
 * Home, message and Me fragments up front so tab can read their views. Outcomes are read from the
 * screens, from the userInfo preferences the app writes, and from later logins that show which
 * password the portal accepts.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbetor.sxmsy.TestPortal.clickForToast;
import static com.fenbetor.sxmsy.TestPortal.type;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.BindSSCardActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.MainActivity;
import com.fenbetor.sxmsy.app.ui.ModifyPasswordActivity;
import com.fenbetor.sxmsy.app.ui.ResetNewPassword;
import com.fenbetor.sxmsy.app.ui.UserInfoActivity;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Login, logout from Me, the user info screen, changing the password and resetting it by card number. */
@RunWith(RobolectricTestRunner.class)
public class LoginLogoutTest {
    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Read directly to check what the app saves on login and removes on logout.
     */
    private final SharedPreferences userInfo = app.getSharedPreferences("userInfo", 0);

    @Before
    public void setUp() throws Exception {
        TestPortal.startWithToken();
    }

    private static LoginActivity login(String name, String password, String answer) throws Exception {
        // Builds a new login screen each time, so no state carries over from an earlier attempt.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, name);
        type(login, R.id.et_pw, password);
        assertEquals(answer, clickForToast(login, R.id.btn_login));
        return login;
    }

    /** MainActivity with Home, messages and Me created. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Clicking the message and Me tabs creates those fragments; Home exists from the start,
        // and idling runs the pending fragment work.
        main.findViewById(R.id.message_center_layout).performClick();
        main.findViewById(R.id.me_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    private static View tab(MainActivity main, String tag, int id) {
        // The fragment must already have been created by main, or the tag lookup returns null.
        return main.getFragmentManager().findFragmentByTag(tag).getView().findViewById(id);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    @Test
    public void loginSavesUserAndCardAndRefreshesScreens() throws Exception {
        String phone = TestPortal.signIn(true);
        // Logs out so the screens below start signed out, then waits for the app to hold a token
        // again before logging in.
        TestPortal.call(h -> BaseApi.logout(h));
        TestPortal.waitFor(() -> AppContext.getInstance().getAccessToken() != null);
        // Clearing the saved user makes every field checked after login come from this login
        // alone.
        userInfo.edit().clear().commit();
        // Queues a message for this phone, which the message center should show once the user is
        // logged in.
        TestPortal.call(h -> BaseApi.sendMessage(phone, false, "tacct的消息", "", h));
        MainActivity main = main();
        // Signed out, Me offers the login-and-register entry.
        assertEquals(View.VISIBLE, tab(main, "me", R.id.tv_login_and_reg).getVisibility());

        // A successful login closes the login screen.
        assertTrue(login(phone, TestPortal.PASSWORD, "登录成功！").isFinishing());
        assertEquals(phone, userInfo.getString("loginName", null));
        assertEquals(TestPortal.CARD, userInfo.getString("sheCard", null));
        assertEquals(TestPortal.ID, userInfo.getString("shenCard", null));
        // This value comes from the portal's reply, not from anything the test typed.
        assertEquals("6101030000012345", userInfo.getString("sheGNum", null));
        assertEquals(TestPortal.NAME, userInfo.getString("realname", null));
        // USER_CHANGE refreshes Me and Home, LOGIN the message center
        assertEquals(phone, text(tab(main, "me", R.id.tv_telephone)));
        assertEquals(View.VISIBLE, tab(main, "me", R.id.rl_log_out).getVisibility());
        // The balance and month come from a request made after the user change, hence the wait.
        TestPortal.waitFor(() -> text(tab(main, "home", R.id.tv_gerenyue)).equals("\uFFE52356.80"));
        assertEquals("2017年05月", text(tab(main, "home", R.id.tv_jiankangyue)));
        ListView list = (ListView) tab(main, "message", R.id.lv_msg);
        // Builds each row with no recycled view until one shows the queued message text.
        TestPortal.waitFor(() -> {
            ListAdapter rows = list.getAdapter();
            for (int i = 0; rows != null && i < rows.getCount(); i++) {
                View content = rows.getView(i, null, list).findViewById(R.id.tv_msg_content);
                if (content != null && text(content).equals("tacct的消息")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void loginRefusesEmptyFieldsAndWrongPassword() throws Exception {
        String phone = TestPortal.signIn(false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The login screen prefills the last signed-in name.
        assertEquals(phone, text(login.findViewById(R.id.et_username)));
        type(login, R.id.et_username, "");
        type(login, R.id.et_pw, TestPortal.PASSWORD);
        assertEquals("用户名或密码不能为空！", clickForToast(login, R.id.btn_login));
        type(login, R.id.et_username, phone);
        // A password made only of spaces is treated as empty.
        type(login, R.id.et_pw, "   ");
        assertEquals("用户名或密码不能为空！", clickForToast(login, R.id.btn_login));
        // A wrong password leaves the login screen open.
        assertFalse(login(phone, "abc124", "用户名或密码错误").isFinishing());
    }

    @Test
    public void logoutFromMeUploadsFavouritesAndSignsOut() throws Exception {
        String phone = TestPortal.signIn(true), key = "collection_menu_list" + phone;
        SharePreferenceTools favourites = new SharePreferenceTools(app, "collection_menu_index_list" + phone, Context.MODE_APPEND);
        favourites.putModels(key, Arrays.asList(2, 5, 7));
        MainActivity main = main();
        tab(main, "me", R.id.rl_log_out).performClick();
        // Confirms the logout in the dialog that DialogUtils keeps statically.
        DialogUtils.dialog.findViewById(R.id.dialog_right_btn).performClick();
        TestPortal.waitFor(() -> "注销成功".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(AppContext.getInstance().isLogin());
        // The local favourites are gone after logout.
        assertNull(favourites.getModels(key, Integer.class));
        // Each card and identity field is removed from the saved user.
        for (String field : new String[] {"sheCard", "shenCard", "sheGNum", "realname"}) {
            assertNull(field, userInfo.getString(field, null));
        }
        assertEquals(View.VISIBLE, tab(main, "me", R.id.tv_login_and_reg).getVisibility());
        assertEquals(View.GONE, tab(main, "me", R.id.rl_log_out).getVisibility());
        assertEquals(View.VISIBLE, tab(main, "home", R.id.rl_unshowyue).getVisibility());
        assertEquals(View.GONE, tab(main, "home", R.id.ll_showyue).getVisibility());

        TestPortal.waitFor(() -> AppContext.getInstance().getAccessToken() != null);
        login(phone, TestPortal.PASSWORD, "登录成功！");
        // After logging in again the cleared list comes back, matching what logout uploaded.
        TestPortal.waitFor(() -> Arrays.asList(2, 5, 7).equals(favourites.getModels(key, Integer.class)));
    }

    @Test
    public void userInfoMasksCardOrOffersBinding() throws Exception {
        TestPortal.signIn(false);
        // Clearing the static dialog makes sure the one clicked below is the one this screen
        // opens.
        DialogUtils.dialog = null;
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        // Without a bound card the screen offers binding; confirming opens the bind screen.
        DialogUtils.dialog.findViewById(R.id.dialog_right_btn).performClick();
        assertEquals(BindSSCardActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());

        String phone = TestPortal.signIn(true);
        info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertEquals(phone, text(info.findViewById(R.id.tv_telephone)));
        // Masking keeps the first and last character of the name, the first twelve characters of
        // the ID and related numbers, and the first five of the card number.
        assertEquals("王*明", text(info.findViewById(R.id.tv_realUsername)));
        assertEquals("610103198503******", text(info.findViewById(R.id.tv_cardNumber)));
        assertEquals("610103000001****", text(info.findViewById(R.id.tv_relateNumber)));
        assertEquals("A6123****", text(info.findViewById(R.id.tv_siNumber)));
    }

    @Test
    public void changePasswordSignsOut() throws Exception {
        String phone = TestPortal.signIn(false);
        ModifyPasswordActivity m = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // Each group of four is old password, new password, repeat and expected toast; the checks
        // run in this order: empty, length 6 to 20, letters or digits only, repeat mismatch, wrong
        // old password, then success.
        String[] cases = {"", "", "", "密码不能为空", "abc123", "abc12", "abc12", "请输入6-20位新密码",
                "abc123", "abc_123", "abc_123", "新密码必须字母或数字", "abc123", "new456", "new457", "两次输入密码不一样",
                "abc124", "new456", "new456", "密码修改失败，请确认", "abc123", "new456", "new456", "密码已经更新成功，请重新登录"};
        for (int i = 0; i < cases.length; i += 4) {
            // Every failed attempt must leave the user signed in; only the last case signs out.
            assertTrue(AppContext.getInstance().isLogin());
            type(m, R.id.et_old_pw, cases[i]);
            type(m, R.id.et_new_pw, cases[i + 1]);
            type(m, R.id.et_new_again, cases[i + 2]);
            assertEquals(cases[i + 3], clickForToast(m, R.id.btn_modify));
        }
        assertTrue(m.isFinishing());
        assertFalse(AppContext.getInstance().isLogin());
        // The new password now works.
        login(phone, "new456", "登录成功！");
    }

    private static ResetNewPassword reset(String cardNo) {
        // The card number reaches the screen as the cardNo extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResetNewPassword.class).putExtra("cardNo", cardNo);
        return Robolectric.buildActivity(ResetNewPassword.class, intent).setup().get();
    }

    @Test
    public void resetByCardNumberSetsTheLoginPassword() throws Exception {
        String phone = TestPortal.signIn(true);
        ResetNewPassword unbound = reset("A61876543");
        // Triples of password, repeat and expected toast: the length must be exactly six, as five
        // and seven are both refused, and a card with no account is refused last.
        String[] cases = {"", "", "密码不能为空", "12345", "12345", "密码长度不能少于或多余6字符",
                "1234567", "1234567", "密码长度不能少于或多余6字符", "new456", "new457", "两次输入的密码不一致",
                "new456", "new456", "该社保卡未绑定账号"};
        for (int i = 0; i < cases.length; i += 3) {
            type(unbound, R.id.et_resrt_password, cases[i]);
            type(unbound, R.id.et_resrt_repassword, cases[i + 1]);
            assertEquals(cases[i + 2], clickForToast(unbound, R.id.btn_reset_password));
        }
        // The progress dialog is hidden again after the refusal.
        assertFalse(DialogUtils.progressDialog.isShowing());
        assertFalse(unbound.isFinishing());

        ResetNewPassword bound = reset(TestPortal.CARD);
        type(bound, R.id.et_resrt_password, "new456");
        type(bound, R.id.et_resrt_repassword, "new456");
        assertEquals("密码重置成功，请使用新密码登录", clickForToast(bound, R.id.btn_reset_password));
        assertFalse(DialogUtils.progressDialog.isShowing());
        // Success closes the screen and goes to the login screen.
        assertTrue(bound.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(bound).getNextStartedActivity().getComponent().getClassName());
        // The old password no longer works; the new one does.
        assertFalse(login(phone, TestPortal.PASSWORD, "用户名或密码错误").isFinishing());
        login(phone, "new456", "登录成功！");
    }
}
