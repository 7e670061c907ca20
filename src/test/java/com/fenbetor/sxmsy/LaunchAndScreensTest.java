/*
 * Covers launch and MainActivity's screens with TestPortal running for each test. opened checks
 * which activity a screen started and then builds it with that intent, so a layout lacking a bound
 * view fails there. The tests follow the splash screen from token to MainActivity, switch tabs and
 * close the main screen, and use the home grid, banner and services menu while signed out. They
 * also open the public query pages and reach favourites and About as a signed-in user.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbetor.sxmsy.TestPortal.click;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.AboutActivity;
import com.fenbetor.sxmsy.app.ui.CollectMenusActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.MainActivity;
import com.fenbetor.sxmsy.app.ui.MedicalInstance;
import com.fenbetor.sxmsy.app.ui.SplashActivity;
import com.fenbetor.sxmsy.app.ui.WebViewActivity;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LaunchAndScreensTest {

    @Before
    public void portal() throws Exception {
        TestPortal.start(); // the message tab asks the portal too
    }

    private static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The activity started, built: its layout holds every view it binds. */
    private static Intent opened(Activity from, Class<? extends Activity> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // setup takes the started activity through create, start and resume with the intent it was
        // given.
        Robolectric.buildActivity(expected, next).setup();
        return next;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** ButterKnife takes no click until its posted re-enable has run, in this test or the next. */
    @Test
    public void launchGetsTokenThatLaterRequestsCarryAndGoesOnToMain() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // The package's launch intent comes from the manifest, which must name SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // The init request is asynchronous; its result is set only once the reply arrives.
        TestPortal.waitFor(() -> AppContext.getInstance().getInitResult() != null);
        String token = AppContext.getInstance().getAccessToken();
        // The token AppContext keeps is the one in the init reply.
        assertEquals(token, AppContext.getInstance().getInitResult().getString("accessToken"));
        // the portal keeps a token it is sent, else makes a new one
        assertEquals(token, TestPortal.call(h -> BaseApi.renewAccessToken(h)).resultBody.getString("accessToken"));
        // Two seconds of idle time let the splash screen's delayed start of MainActivity run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        opened(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void tabsSwitchBackHintsAndClosingLetsGoOfReceivers() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = screen.get();
        int[] tabs = {R.id.anthentication_layout, R.id.message_center_layout, R.id.me_layout, R.id.home_layout};
        String[] tags = {"public", "message", "me", "home"};
        // After each tab click exactly the matching fragment is visible; the others are hidden or
        // not added yet.
        for (int i = 0; i < tabs.length; i++) {
            click(main.findViewById(tabs[i]));
            for (String tag : tags) {
                Fragment f = main.getFragmentManager().findFragmentByTag(tag);
                assertEquals(tag, tag.equals(tags[i]), f != null && f.isVisible());
            }
        }
        // The first back press is consumed and only shows the exit hint.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals("再次点击退出" + main.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // closing the main screen unregisters its own and each tab's receivers
        screen.pause().stop().destroy();
        // Every receiver registered on the application is gone after destroy.
        assertEquals(0, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void homeGridBannerServicesAndToast() {
        MainActivity main = main();
        GridView grid = (GridView) main.findViewById(R.id.grid_view);
        // The home grid holds eight services; position 4 opens its page in WebViewActivity.
        assertEquals(8, grid.getAdapter().getCount());
        grid.performItemClick(null, 4, 4);
        assertEquals("phone/html/ggfw/ddyljg.htm", opened(main, WebViewActivity.class).getStringExtra("runUrl"));
        ViewGroup banner = (ViewGroup) main.findViewById(R.id.convenientBanner);
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        // Four banner pages, with one indicator child per page.
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(4, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        // Within five seconds the banner turns by itself from the first page to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, pager.getCurrentItem());
        // This entry is not built yet and answers only with a toast.
        click(main.findViewById(R.id.rl_laodongjiuye));
        assertEquals("功能建设中，敬请期待！", ShadowToast.getTextOfLatestToast());
        // signed out: a gated service on the grid and in the services menu opens the login screen
        grid.performItemClick(null, 0, 0);
        opened(main, LoginActivity.class);
        // This entry opens the services menu even when signed out; the gate sits on the menu's own
        // rows.
        click(main.findViewById(R.id.rl_wuxianchaxun));
        opened(main, MedicalInstance.class);
        MedicalInstance menu = Robolectric.buildActivity(MedicalInstance.class).setup().get();
        click(menu.findViewById(R.id.rl_medical_item0));
        opened(menu, LoginActivity.class);
    }

    @Test
    public void publicQueryRowsOpenTheirPages() {
        MainActivity main = main();
        click(main.findViewById(R.id.anthentication_layout));
        ViewGroup rows = (ViewGroup) main.getFragmentManager().findFragmentByTag("public").getView();
        // Each row id opens the page named at the same index of pages.
        int[] ids = {R.id.rl_modify_pw, R.id.rl_suggestion, R.id.rl_check_update, R.id.rl_about};
        String[] pages = {"ddyljg", "ddlsyd", "bszngl", "zcfggl"};
        for (int i = 0; i < ids.length; i++) {
            click(rows.findViewById(ids[i]));
            assertEquals("phone/html/ggfw/" + pages[i] + ".htm", opened(main, WebViewActivity.class).getStringExtra("runUrl"));
        }
    }

    @Test
    public void signedInFavouritesListAndAboutFromMe() throws Exception {
        // init asks the portal for a token; the wait ends once one is stored.
        AppContext.getInstance().init();
        TestPortal.waitFor(() -> AppContext.getInstance().getAccessToken() != null);
        String phone = TestPortal.signIn(false);
        // Favourites live in a file and under a key suffixed with the phone number, so these two
        // entries belong to this user.
        new SharePreferenceTools(RuntimeEnvironment.getApplication(), "collection_menu_index_list" + phone, Context.MODE_APPEND)
                .putModels("collection_menu_list" + phone, Arrays.asList(2, 5));
        MainActivity main = main();
        click(main.findViewById(R.id.iv_job_info));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(CollectMenusActivity.class.getName(), next.getComponent().getClassName());
        CollectMenusActivity favourites = Robolectric.buildActivity(CollectMenusActivity.class, next).setup().get();
        RecyclerView list = (RecyclerView) favourites.findViewById(R.id.recycler_view);
        // Two stored entries give two rows.
        assertEquals(2, list.getAdapter().getItemCount());
        click(main.findViewById(R.id.me_layout));
        // The Me fragment exists only after its tab is clicked, so the click comes first.
        click(main.getFragmentManager().findFragmentByTag("me").getView().findViewById(R.id.rl_about));
        Intent about = shadowOf(main).getNextStartedActivity();
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("版本 1.0", ((TextView) screen.findViewById(R.id.tv_version)).getText().toString());
    }
}
