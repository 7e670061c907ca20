package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.app.ui.WebViewActivity;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The service pages the code opens, and the page bridge "jsbrige". */
@RunWith(RobolectricTestRunner.class)
public class WebViewTest {

    /**
     * setup() takes the activity through create, start and resume before it is returned, so the
     * WebView has already been given its URL; the path travels in the "runUrl" extra.
     */
    private static WebViewActivity open(String runUrl) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("runUrl", runUrl);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Opening an asset that is not packaged throws, and that is how the first test fails for a
     * missing page or linked file.
     */
    private static String read(String asset) throws Exception {
        try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(asset)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void everyPageTheCodeOpensIsInTheApkAndLoads() throws Exception {
        Set<String> pages = new TreeSet<>();
        // The group holds the path without its quotes: "phone/html/yybx/grzhcx.htm" in a source
        // line yields phone/html/yybx/grzhcx.htm. The TreeSet keeps each path once.
        Pattern runUrl = Pattern.compile("\"(phone/html/[^\"]+)\"");
        try (Stream<Path> files = Files.walk(Paths.get("src/main/java"))) {
            // The cast turns the stream's iterator method into an Iterable for the for-each loop,
            // so readAllBytes can throw its checked exception straight out of the test, which a
            // lambda passed to forEach could not.
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Matcher m = runUrl.matcher(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
                while (m.find()) {
                    pages.add(m.group(1));
                }
            }
        }
        // This counts distinct paths, not occurrences: a page opened from several places counts
        // once.
        assertEquals(26, pages.size());
        // Excluding ':' skips links with a scheme, and excluding '#' and '?' skips anchors and
        // queries, so only plain relative file paths are checked.
        Pattern link = Pattern.compile("(?:src|href)=\"([^\":#?]+)\"");
        for (String page : pages) {
            Matcher m = link.matcher(read(page));
            while (m.find()) { // the page's script and links are in the apk too
                // The link resolves against the page's folder. For phone/html/yybx/grzhcx.htm, a
                // src of ../js/a.js gives phone/html/js/a.js.
                read(URI.create(page).resolve(m.group(1)).getPath());
            }
            WebView web = open(page).findViewById(R.id.webView);
            assertEquals("file:///android_asset/" + page, shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * getMethod finds only public no-argument methods; setAccessible lets invoke reach them even
     * when the bridge's own class is not public.
     */
    private static String call(Object bridge, String method) throws Exception {
        Method m = bridge.getClass().getMethod(method);
        m.setAccessible(true);
        return (String) m.invoke(bridge);
    }

    private static void assertOpensLogin(WebViewActivity web) {
        // Running what was posted to the main looper first lets a start queued there be recorded.
        // getNextStartedActivity also removes the start it returns, so each check consumes one.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(web).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bridgeGivesTokenAndIdNumberWhenSignedInAndOpensLoginWhenNot() throws Exception {
        WebViewActivity web = open("phone/html/yybx/grzhcx.htm");
        Object bridge = shadowOf((WebView) web.findViewById(R.id.webView)).getJavascriptInterface("jsbrige");
        // Signed out, the token comes back empty and getBaseInfo answers resultCode "0", and each
        // of the two calls must start LoginActivity.
        assertEquals("", call(bridge, "getAccessToken"));
        assertOpensLogin(web);
        assertEquals("0", new JSONObject(call(bridge, "getBaseInfo")).getString("resultCode"));
        assertOpensLogin(web);

        TestPortal.start();
        AppContext.getInstance().init();
        // Waits until init has produced an access token before signing in.
        TestPortal.waitFor(() -> AppContext.getInstance().getAccessToken() != null);
        String phone = TestPortal.signIn(true); // the ID number comes from binding
        String token = AppContext.getInstance().getAccessToken();
        // Empties the queue of started activities, so the final assertNull sees only starts caused
        // by the later bridge calls.
        while (shadowOf(web).getNextStartedActivity() != null) { } // drops what signing in opened
        assertEquals(token, call(bridge, "getAccessToken"));
        JSONObject info = new JSONObject(call(bridge, "getBaseInfo"));
        assertEquals("1", info.getString("resultCode"));
        assertEquals(token, info.getString("accessToken"));
        assertEquals(TestPortal.ID, info.optString("idCard"));

        // signing in again: now the ID number comes with the login's answer
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) login.findViewById(R.id.et_username)).setText(phone);
        ((TextView) login.findViewById(R.id.et_pw)).setText(TestPortal.PASSWORD);
        // The click starts the login. Waiting for the activity to finish means its answer has been
        // handled before getBaseInfo is read again.
        login.findViewById(R.id.btn_login).performClick();
        TestPortal.waitFor(login::isFinishing);
        assertEquals(TestPortal.ID, new JSONObject(call(bridge, "getBaseInfo")).optString("idCard"));
        // Signed in, none of the bridge calls since the queue was emptied may have started
        // LoginActivity.
        assertNull(shadowOf(web).getNextStartedActivity());
    }
}
