/*
 * Checks social security card binding end to end. Each test gets a token, signs in through
 * TestPortal with or without a bound card, then clicks views and polls with waitFor until the
 * asynchronous reply, toast or broadcast lands. bindAndUnbind counts BIND_CHANGE broadcasts to
 * show that only a successful bind or unbind sends one. homeBalancePanel relies on that same
 * broadcast to refresh MainActivity's panel. BaseApi requests go through TestPortal.call, which
 * the tests use to get the Result of one request.
 */
package com.fenbetor.sxmsy;

import static com.fenbetor.sxmsy.TestPortal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.BindSSCardActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.MainActivity;
import com.fenbetor.sxmsy.app.util.DialogUtils;
import com.fenbetor.sxmsy.base.api.Result;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Binding and unbinding a card, the home balance panel, findUser and userInfo, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

    @Before
    public void token() throws Exception {
        // Runs before each test so every request below carries an access token.
        startWithToken();
    }

    private static String text(Activity root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void set(BindSSCardActivity a, int id, String s) {
        ((TextView) a.findViewById(id)).setText(s);
    }

    private static void toastAfterBind(BindSSCardActivity a, String toast) throws Exception {
        // Clearing first stops a toast left by an earlier click from satisfying the wait below.
        ShadowToast.reset();
        a.findViewById(R.id.btn_bind).performClick();
        waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void bindAndUnbind() throws Exception {
        signIn(false);
        // A one-element array lets the anonymous receiver bump a count the test can read; a local
        // int could not be changed from inside it.
        final int[] changes = new int[1];
        AppContext.getInstance().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                changes[0]++;
            }
        }, new IntentFilter("com.fenbetor.action.BIND_CHANGE"));
        final BindSSCardActivity a = Robolectric.buildActivity(BindSSCardActivity.class).setup().get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.before_bind).getVisibility());
        // Validation runs field by field in this order, so each click reports the first empty
        // field: ID number, then real name, then card number.
        toastAfterBind(a, "身份证号不能为空");
        set(a, R.id.et_idcard, ID);
        toastAfterBind(a, "真实姓名不能为空");
        set(a, R.id.et_realname, NAME);
        toastAfterBind(a, "社保卡号不能为空");
        set(a, R.id.et_sicard, "A61234568");
        // All fields are filled but the card does not match the holder, so the bind is refused
        // with a mismatch toast.
        toastAfterBind(a, "身份信息不匹配");
        // A refused bind sends no BIND_CHANGE broadcast.
        assertEquals(0, changes[0]);
        set(a, R.id.et_sicard, CARD);
        toastAfterBind(a, "绑定成功！");
        assertEquals(View.VISIBLE, a.findViewById(R.id.after_bind).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.before_bind).getVisibility());
        // The bound panel masks the holder's name and keeps only the head of the card number.
        assertEquals("王*明", text(a, R.id.tv_realUsername));
        assertEquals("A6123****", text(a, R.id.tv_cardNumber));
        assertEquals(1, changes[0]);
        // A successful bind also starts a page whose runUrl is this path.
        assertEquals("phone/html/sbkgl/sbkqyAll.htm", shadowOf(a).getNextStartedActivity().getStringExtra("runUrl"));
        // a new screen shows the bound panel from the saved card
        BindSSCardActivity again = Robolectric.buildActivity(BindSSCardActivity.class).setup().get();
        assertEquals(View.VISIBLE, again.findViewById(R.id.after_bind).getVisibility());
        assertEquals("A6123****", text(again, R.id.tv_cardNumber));

        again.findViewById(R.id.btn_removeBind).performClick();
        // DialogUtils keeps the last dialog in a static field; its right button confirms the
        // unbind.
        DialogUtils.dialog.findViewById(R.id.dialog_right_btn).performClick();
        waitFor(() -> again.findViewById(R.id.before_bind).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, again.findViewById(R.id.after_bind).getVisibility());
        assertEquals("解绑成功！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, changes[0]);
        // With the card unbound, findUser no longer finds an account for this ID number.
        assertEquals(0, call(h -> BaseApi.findUser(ID, h)).resultCode);
        // the holder's ID number, name and card number stay out of the system log
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse(log.msg, log.msg.contains(ID) || log.msg.contains(NAME) || log.msg.contains(CARD));
        }
    }

    /**
     * The no-balance prompt must be showing with the balance row hidden, and tapping it must open
     * the given screen.
     */
    private static void promptOpens(MainActivity main, Class<?> screen) {
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_unshowyue).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.ll_showyue).getVisibility());
        click(main.findViewById(R.id.rl_unshowyue));
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void homeBalancePanel() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, the prompt leads to the login screen.
        promptOpens(main, LoginActivity.class);
        signIn(false);
        promptOpens(main, BindSSCardActivity.class); // signed in without a card: the prompt stays
        assertEquals("请绑定社保卡", ShadowToast.getTextOfLatestToast());
        // binding sends BIND_CHANGE: the panel shows and asks for the balance
        BindSSCardActivity a = Robolectric.buildActivity(BindSSCardActivity.class).setup().get();
        set(a, R.id.et_idcard, ID);
        set(a, R.id.et_realname, NAME);
        set(a, R.id.et_sicard, CARD);
        a.findViewById(R.id.btn_bind).performClick();
        // The balance arrives only after the bind broadcast makes the panel request it, hence the
        // wait for the currency-prefixed amount.
        waitFor(() -> "\uFFE52356.80".equals(text(main, R.id.tv_gerenyue)));
        assertEquals(View.GONE, main.findViewById(R.id.rl_unshowyue).getVisibility());
        assertEquals("余额", text(main, R.id.tv_gerenyue_Name));
        assertEquals("2017年05月", text(main, R.id.tv_jiankangyue));
    }

    @Test
    public void findUserAndUserInfo() throws Exception {
        String phone = signIn(true);
        // Signed in with a bound card, so findUser finds this holder's ID and reports 1; an
        // unknown ID gives 0.
        assertEquals(1, call(h -> BaseApi.findUser(ID, h)).resultCode);
        assertEquals(0, call(h -> BaseApi.findUser("610104195807210023", h)).resultCode);
        String token = AppContext.getInstance().getAccessToken();
        Result me = call(h -> BaseApi.userInfo(token, h));
        assertEquals(1, me.resultCode);
        assertEquals(phone, me.resultBody.getString("telephone"));
        assertEquals(ID, me.resultBody.getString("aac002"));
        assertEquals(NAME, me.resultBody.getString("aac003"));
        // An unknown token yields resultCode 0 with the sign-in prompt as its message.
        Result nobody = call(h -> BaseApi.userInfo("no-such-token", h));
        assertEquals(0, nobody.resultCode);
        assertEquals("请先登录", nobody.resultMsg);
    }
}
