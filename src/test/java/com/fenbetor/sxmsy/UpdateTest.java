/*
 * Checks the app-update flow on the splash screen and on the "me" tab against a local portal whose
 * advertised version and served apk each test sets. The installed versionName is set through the
 * shadow package manager, so each test chooses whether the portal's version is newer. DialogUtils
 * keeps the offer dialog and the progress dialog in static fields; setUp clears them, and the
 * tests read them to press buttons and check what is showing. Pointing the proxy port at a fixed
 * answer, or at a port where nothing listens, covers malformed and missing answers.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.fenbetor.sxmsy.TestPortal.click;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.MainActivity;
import com.fenbetor.sxmsy.app.ui.SplashActivity;
import com.fenbetor.sxmsy.app.util.DialogUtils;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Random;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private PortalServer server;

    @Before
    public void setUp() throws Exception {
        // No token is fetched here: the splash makes the init request itself.
        server = TestPortal.start();
        // Static fields outlive a test, so they are cleared, letting the null checks see only this
        // test's dialogs.
        DialogUtils.dialog = null;
        DialogUtils.progressDialog = null;
        // Mounted storage lets the download write update.apk; one test removes it later to reach
        // the storage error.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Launches the splash; its 2 s pass once init is answered (requests are answered in order). */
    private static SplashActivity splash() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Requests are answered in order, so once this reply arrives, the splash's init answer has
        // arrived too.
        TestPortal.call(h -> BaseApi.lastVersion(h));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return splash;
    }

    private static void dialogButton(int id) {
        // click also idles the main looper, so the button's effect has run on return.
        click(DialogUtils.dialog.findViewById(id));
    }

    private static Intent next(Activity from) throws Exception {
        // peek leaves the intent in place and get then removes it, so the next call waits for the
        // following started activity.
        TestPortal.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity();
    }

    private static void assertMain(Activity from) throws Exception {
        assertEquals(MainActivity.class.getName(), next(from).getComponent().getClassName());
    }

    /** The installed app's versionName, which the checks compare with the portal's. */
    private static void appVersion(String name) {
        Context app = RuntimeEnvironment.getApplication();
        // Edits the package info in place, so later version checks read this name.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = name;
    }

    private File apk(byte[] bytes) throws Exception {
        // Deleted when the JVM exits; the portal serves this file as the download.
        File f = File.createTempFile("sxmsy", ".apk");
        f.deleteOnExit();
        Files.write(f.toPath(), bytes);
        server.setApk(f);
        return f;
    }

    @Test
    public void newerVersionDownloadsTheServedFileAndOpensTheInstaller() throws Exception {
        byte[] bytes = new byte[50000];
        // Seed 5 gives the same 50000 bytes on every run.
        new Random(5).nextBytes(bytes);
        apk(bytes);
        appVersion("1.9");
        // As text "1.10" sorts before "1.9", but compared part by part as numbers, 10 > 9 makes it
        // newer.
        server.setVersion("1.10"); // newer: the parts compare as numbers
        SplashActivity splash = splash();
        assertTrue(DialogUtils.dialog.isShowing());
        dialogButton(R.id.dialog_right_btn);
        // Taken before the download ends, while the progress dialog is still there to read.
        ProgressBar bar = (ProgressBar) DialogUtils.progressDialog.findViewById(R.id.pb_download);
        Intent install = next(splash);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File file = new File(install.getData().getPath());
        // The download is saved as update.apk in external storage, and the installer is pointed at
        // that file.
        assertEquals(new File(Environment.getExternalStorageDirectory(), "update.apk"), file);
        assertArrayEquals(bytes, Files.readAllBytes(file.toPath()));
        // The bar ends at 100 and the progress dialog is dismissed.
        assertEquals(100, bar.getProgress());
        assertFalse(DialogUtils.progressDialog.isShowing());
    }

    @Test
    public void everyWayOutOfTheOfferGoesOnToMain() throws Exception {
        server.setVersion("9.9");
        SplashActivity splash = splash();
        // Declining starts MainActivity and finishes the splash.
        dialogButton(R.id.dialog_left_btn); // 暂不更新
        assertMain(splash);
        assertTrue(splash.isFinishing());
        splash = splash();
        // Cancelling the offer dialog leads to the same result.
        DialogUtils.dialog.cancel();
        assertMain(splash);
        apk(new byte[10]);
        splash = splash();
        dialogButton(R.id.dialog_right_btn);
        // Cancelling the progress dialog goes on to MainActivity while the download carries on.
        DialogUtils.progressDialog.cancel();
        // MainActivity, and the installer that the download still ends in, come in either order
        Intent first = next(splash), second = next(splash);
        // Only the MainActivity intent names a component; the installer intent has an action, data
        // and type instead.
        Intent main = first.getComponent() != null ? first : second;
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(Intent.ACTION_VIEW, (main == first ? second : first).getAction());
        // no storage: a toast, and the splash stays
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        splash = splash();
        dialogButton(R.id.dialog_right_btn);
        // Without storage the download does not start, and the splash starts no activity.
        assertEquals("找不到sd卡！", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void noNewerVersionOrNoAnswerGoesStraightToMain() throws Exception {
        // With the default versions no offer is shown.
        assertMain(splash());
        assertNull(DialogUtils.dialog);
        appVersion("1.10");
        // "1.9" is older than "1.10" part by part, so no offer.
        server.setVersion("1.9"); // older
        assertMain(splash());
        assertNull(DialogUtils.dialog);
        // an answer whose version lacks its description
        TestPortal.answerAll("{\"resultCode\":1,\"resultBody\":{\"accessToken\":\"t\",\"isLogin\":false,"
                + "\"lastVersion\":{\"version\":\"9.9\",\"url\":\"http://portal.example/download/sxmsy.apk\"}}}");
        AppContext.getInstance().cleanToken();
        assertMain(splash());
        assertNull(DialogUtils.dialog);
        // Nothing listens on port 1, so init fails, leaves no init result and the splash still
        // goes on to MainActivity.
        System.setProperty("http.proxyPort", "1"); // nobody listens there: init fails
        AppContext.getInstance().cleanToken();
        assertMain(splash());
        assertNull(AppContext.getInstance().getInitResult());
        assertNull(DialogUtils.dialog);
    }

    private static View me() throws Exception {
        // The init answer must arrive before MainActivity is built, since one of the tab's two
        // check paths uses it.
        AppContext.getInstance().init();
        TestPortal.waitFor(() -> AppContext.getInstance().getInitResult() != null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.me_layout));
        // The tab's fragment is found by its "me" tag.
        return main.getFragmentManager().findFragmentByTag("me").getView();
    }

    @Test
    public void meCheckNoNewerVersionToastsOnBothPaths() throws Exception {
        appVersion("1.10");
        server.setVersion("1.9"); // older: the parts compare as numbers
        View me = me();
        for (int tap = 0; tap < 2; tap++) { // first /api/lastVersion, then the init answer
            // Cleared so the wait sees this tap's toast, not the last one.
            ShadowToast.reset();
            click(me.findViewById(R.id.rl_check_update));
            TestPortal.waitFor(() -> "当前已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
        }
        // The badge stays hidden and no offer dialog is ever created.
        assertEquals(View.GONE, me.findViewById(R.id.tv_update_message).getVisibility());
        assertNull(DialogUtils.dialog);
    }

    @Test
    public void meCheckNewerVersionShowsBadgeAndDialogOnBothPaths() throws Exception {
        appVersion("1.9");
        server.setVersion("1.10");
        // The file does not exist, so the download at the end fails.
        server.setApk(new File("no-such.apk"));
        View me = me();
        // The badge stays hidden until a check finds a newer version.
        assertEquals(View.GONE, me.findViewById(R.id.tv_update_message).getVisibility());
        for (int tap = 0; tap < 2; tap++) {
            // Cleared so each tap waits for its own new dialog.
            DialogUtils.dialog = null;
            click(me.findViewById(R.id.rl_check_update));
            TestPortal.waitFor(() -> DialogUtils.dialog != null && DialogUtils.dialog.isShowing());
            assertEquals(View.VISIBLE, me.findViewById(R.id.tv_update_message).getVisibility());
            assertTrue(AppContext.getInstance().getHaveNew());
        }
        // a failed download says so
        dialogButton(R.id.dialog_right_btn);
        TestPortal.waitFor(() -> "下载失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
    }
}
