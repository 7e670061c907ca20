package com.fenbetor.sxmsy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.api.BaseApi;
import com.fenbetor.sxmsy.app.ui.BindSSCardActivity;
import com.fenbetor.sxmsy.app.ui.LoginActivity;
import com.fenbetor.sxmsy.base.api.ResponseHandler;
import com.fenbetor.sxmsy.base.api.Result;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import portal.PortalServer;

/** Test helpers: a fresh portal stand-in per test, waiting for its answers, signing a user in through the screens. */
public final class TestPortal {
    /** 王小明 in stubs/portal/people.json: ID number, name, card number. */
    public static final String ID = "610103198503120018", NAME = "王小明", CARD = "A61234567";
    public static final String PASSWORD = "abc123";
    private static PortalServer server;
    private static HttpServer fixed;
    private static int users;

    /** Starts a new portal stand-in (the last one stops) and points the app's HTTP at it through the proxy setting. */
    public static synchronized PortalServer start() throws Exception {
        if (server != null) {
            server.stop();
        }
        if (fixed != null) {
            fixed.stop(0);
        }
        server = PortalServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        return server;
    }

    /** Points the app at a server that gives every request this answer: for replies that the portal stand-in never gives. */
    public static void answerAll(String json) throws Exception {
        if (fixed != null) {
            fixed.stop(0);
        }
        fixed = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        fixed.createContext("/", ex -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        fixed.start();
        System.setProperty("http.proxyPort", String.valueOf(fixed.getAddress().getPort()));
    }

    /** Points the app at the portal stand-in again. */
    public static void backToPortal() {
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    /** A fresh portal, and the app's token from it. */
    public static PortalServer startWithToken() throws Exception {
        PortalServer started = start();
        AppContext.getInstance().init();
        waitFor(() -> AppContext.getInstance().getAccessToken() != null);
        return started;
    }

    /** Clicks and runs the main looper: ButterKnife takes clicks again only after its posted re-enable. */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Clicks and returns the toast that answers, at once or after the portal's answer. */
    public static String clickForToast(Activity activity, int id) throws Exception {
        int shown = ShadowToast.shownToastCount();
        activity.findViewById(id).performClick();
        waitFor(() -> ShadowToast.shownToastCount() > shown);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds: the portal's answers come back from a worker thread. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the portal's answer");
            }
            Thread.sleep(20);
        }
    }

    /** Sends the request and waits for its answer. */
    public interface Call {
        void send(ResponseHandler handler) throws Exception;
    }

    public static Result call(Call call) throws Exception {
        final Result[] answer = new Result[1];
        call.send(new ResponseHandler() {
            @Override
            public void onResponse(Result result) {
                answer[0] = result;
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }

    /** A new phone number for each user of a test run. */
    public static String newPhone() {
        return String.format("138%08d", ++users);
    }

    /**
     * Registers a new user with the portal through BaseApi, signs in on LoginActivity and, when asked, binds 王小明's
     * card on BindSSCardActivity. Needs a token from AppContext.init() first. Returns the user's phone, also the login name.
     */
    public static String signIn(boolean bind) throws Exception {
        final String phone = newPhone();
        call(h -> BaseApi.sendRegCaptcha(phone, AppContext.getInstance().getAccessToken(), h));
        Result registered = call(h -> BaseApi.register(phone, PASSWORD, phone, server.captcha(phone), h));
        if (registered.resultCode != 1) {
            throw new AssertionError(registered.resultMsg);
        }
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes clicks again only after its posted re-enable
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, phone);
        type(login, R.id.et_pw, PASSWORD);
        login.findViewById(R.id.btn_login).performClick();
        waitFor(login::isFinishing);
        if (bind) {
            final BindSSCardActivity card = Robolectric.buildActivity(BindSSCardActivity.class).setup().get();
            type(card, R.id.et_idcard, ID);
            type(card, R.id.et_realname, NAME);
            type(card, R.id.et_sicard, CARD);
            card.findViewById(R.id.btn_bind).performClick();
            waitFor(() -> card.findViewById(R.id.after_bind).getVisibility() == View.VISIBLE);
        }
        return phone;
    }

    /** Draws the activity's window into target/screens/NAME.png and prints the file's name. */
    public static void screenshot(Activity activity, String name) throws Exception {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file.getAbsolutePath());
    }
}
