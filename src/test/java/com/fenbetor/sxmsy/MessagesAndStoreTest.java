/*
 * Checks three app flows against a local portal server started fresh, with an access token, before
 * each test: the message list's pull-to-refresh, the favourite menu ids fetched on login and saved
 * to preferences, and the usage events that a password change sends. Each test drives real
 * activities under Robolectric and uses TestPortal.waitFor to wait for answers that come back on
 * worker threads. The message test moves the app between a fixed-answer server and the portal by
 * changing the proxy port, so answerAll, the clicks and backToPortal must run in the order shown.
 */
package com.fenbetor.sxmsy;

import static com.fenbetor.sxmsy.TestPortal.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.MainActivity;
import com.fenbetor.sxmsy.app.ui.ModifyPasswordActivity;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.app.views.RefreshListView;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portal.PortalServer;

/** The message center, favourites downloaded on login and usage events, against the portal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndStoreTest {
    /**
     * Replaced before each test; usageEventsFromModifyPassword reads the events the portal
     * recorded from it.
     */
    private PortalServer server;

    @Before
    public void token() throws Exception {
        // Stops the previous portal, so each test starts with no users or messages, and waits
        // until AppContext holds the token that signIn's requests need.
        server = startWithToken();
    }

    private static void touch(View v, int action, float y) {
        // A single-pointer event at x = 50 with down time 0; obtain takes it from a pool, so it is
        // recycled once dispatched.
        MotionEvent e = MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, 50, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    /** Pulls the list down past its header and lets go. */
    private static void pull(RefreshListView list) {
        touch(list, MotionEvent.ACTION_DOWN, 10);
        // Steps of 50 give twelve move events (50, 100 … 600), a gradual drag from the touch-down
        // at y = 10.
        for (int y = 50; y <= 600; y += 50) {
            touch(list, MotionEvent.ACTION_MOVE, y);
        }
        touch(list, MotionEvent.ACTION_UP, 600);
    }

    /** Row i of the list (after its header), drawn by the fragment's adapter. */
    private static View row(RefreshListView list, int i) {
        // Position 0 is the header, so row i is at i + 1; a null convertView makes the adapter
        // build a new row on each call.
        return list.getAdapter().getView(i + 1, null, list);
    }

    private static String text(View row, int id) {
        // The id must name a TextView in the row; otherwise findViewById returns null and this
        // throws.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void messageCenter() throws Exception {
        // The new user's phone is later the target of sendMessage.
        final String phone = signIn(false);
        // a first answer whose message lacks its fields: nothing is listed, and a pull asks again
        answerAll("{\"resultCode\":1,\"resultBody\":{\"msgs\":[{\"title\":\"系统消息\"}]}}");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.message_center_layout).performClick();
        // Runs the fragment change posted by the click, so lv_msg can be found.
        shadowOf(Looper.getMainLooper()).idle();
        final RefreshListView list = (RefreshListView) main.findViewById(R.id.lv_msg);
        // Waiting for this later reply means the earlier message reply has already been handled,
        // so the assertion below checks a settled state.
        call(h -> BaseApi.lastVersion(h)); // answered after the messages
        // The malformed message leaves the list without an adapter.
        assertNull(list.getAdapter());
        // Must come before the pull so the refresh reaches the portal, not the fixed answer.
        backToPortal();
        pull(list);
        // The count is two more than the rows shown: 3 here for the single placeholder row, 4
        // below for two messages.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        // The empty-state row is a bare TextView, not a message row.
        assertEquals("暂无消息", ((TextView) row(list, 0)).getText().toString());

        assertEquals(1, call(h -> BaseApi.sendMessage(phone, false, "社保卡已制成", "", h)).resultCode);
        assertEquals(1, call(h -> BaseApi.sendMessage(phone, false, "请领取社保卡", "", h)).resultCode);
        // A refresh sets a new adapter, so a change of identity shows that the reload has landed.
        final ListAdapter before = list.getAdapter();
        pull(list);
        waitFor(() -> list.getAdapter() != before);
        assertEquals(4, list.getAdapter().getCount());
        View newest = row(list, 0);
        // Newest first: the second message sent is row 0.
        assertEquals("系统消息", text(newest, R.id.tv_msg_title));
        assertEquals("请领取社保卡", text(newest, R.id.tv_msg_content));
        // The time is shown as yyyy-MM-dd HH:mm:ss.
        assertTrue(text(newest, R.id.tv_msg_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("社保卡已制成", text(row(list, 1), R.id.tv_msg_content));
    }

    @Test
    public void favouritesDownloadedOnLogin() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        final String phone = signIn(false);
        // Both the preferences file and the key carry the phone, so each new user starts with no
        // stored favourites.
        final SharePreferenceTools prefs = new SharePreferenceTools(AppContext.getInstance(),
                "collection_menu_index_list" + phone, Context.MODE_APPEND);
        // nothing stored yet: nothing written
        assertEquals(0, call(h -> BaseApi.getMenuStore(AppContext.getInstance().getAccessToken(), h)).resultCode);
        assertNull(prefs.getModels("collection_menu_list" + phone, Integer.class));

        // The favourites are held on the portal as a comma-separated string of menu ids.
        assertEquals(1, call(h -> BaseApi.sendMenuStore(AppContext.getInstance().getAccessToken(), "2,5,7", h)).resultCode);
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pw)).setText(PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        // Clicking login starts the download; this loop polls the preferences until the list is
        // written.
        waitFor(() -> prefs.getModels("collection_menu_list" + phone, Integer.class) != null);
        List<Integer> stored = prefs.getModels("collection_menu_list" + phone, Integer.class);
        // "2,5,7" is kept in order as [2, 5, 7].
        assertEquals(Arrays.asList(2, 5, 7), stored);
        // an answer with an empty list is kept as no favourites
        answerAll("{\"resultCode\":1,\"resultBody\":{\"myStore\":\"\"}}");
        // The login broadcast starts another download, now answered by the fixed server.
        AppContext.getInstance().sendBroadcast(new Intent("com.fenbetor.action.LOGIN"));
        // The empty string must become an empty list: a null here would throw from isEmpty, and
        // waitFor would pass that exception on.
        waitFor(() -> prefs.getModels("collection_menu_list" + phone, Integer.class).isEmpty());
    }

    @Test
    public void usageEventsFromModifyPassword() throws Exception {
        // Binding the card gives the user the ID number that the click event reports.
        signIn(true);
        Robolectric.buildActivity(MainActivity.class).setup();
        final ModifyPasswordActivity a = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        ((TextView) a.findViewById(R.id.et_old_pw)).setText(PASSWORD);
        ((TextView) a.findViewById(R.id.et_new_pw)).setText("abc1234");
        ((TextView) a.findViewById(R.id.et_new_again)).setText("abc1234");
        a.findViewById(R.id.btn_modify).performClick();
        // Both conditions are required: the screen finishing and the two recorded events, read in
        // the order they were recorded.
        waitFor(() -> a.isFinishing() && server.events().size() == 2);
        JSONObject click = server.events().get(0), visit = server.events().get(1);
        assertEquals("clickInfo", click.getString("type"));
        assertEquals("修改密码", click.getString("title"));
        assertEquals("修改密码", click.getString("btn_text"));
        // The event's user is the bound ID number, not the phone.
        assertEquals(ID, click.getString("user"));
        assertEquals("visitInfo", visit.getString("type"));
        assertEquals("密码修改成功,用户:", visit.getString("title"));
    }
}
