/*
 * Tests helpers directly, without screens: a request with no server listening ends in a failed
 * Result, the two digests give fixed hex, JsonUtils falls back to empty text or null, and
 * SharePreferenceTools stores and reads a list.
 */
package com.fenbetor.sxmsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.fenbetor.sxmsy.app.AppContext;
import com.fenbetor.sxmsy.app.util.JsonUtils;
import com.fenbetor.sxmsy.app.util.SharePreferenceTools;
import com.fenbetor.sxmsy.base.api.ApiHelper;
import com.fenbetor.sxmsy.base.api.Result;
import com.fenbetor.sxmsy.base.util.CryptoUtils;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's glue the portal jobs rest on: a failed connection, the password digests, JSON and list preferences. */
@RunWith(RobolectricTestRunner.class)
public class GlueRulesTest {

    @Test
    public void noPortalEndsInAFailedAnswer() throws Exception {
        // Starting and at once stopping the portal leaves nothing to answer, so the post must fail
        // to connect.
        TestPortal.start().stop();
        Result r = TestPortal.call(h -> ApiHelper.post("/api/getUserInfo", null, h));
        // A connection failure is reported as resultCode -1 rather than thrown.
        assertEquals(-1, r.resultCode);
        assertEquals("网络连接失败", r.resultMsg);
    }

    @Test
    public void digestsJsonAndPreferences() throws Exception {
        // Known digests of the same inputs pin the UTF-8 encoding and the lowercase hex output.
        assertEquals("e99a18c428cb38d5f260853678922e03", CryptoUtils.md5("abc123"));
        assertEquals("252654e29e5656218f9b24e528dc0bf3", CryptoUtils.md5("王小明"));
        assertEquals("6ca13d52ca70c883e0f0bb101e425a89e8624de51db2d2392593af6a84118090", CryptoUtils.pwdEncrypt("abc123"));
        assertEquals("acf979cc584e1cf9c18c65bffae9e53cbc18634f90042072cc116bd5b7375bed", CryptoUtils.pwdEncrypt("王小明"));

        JSONObject json = new JSONObject("{\"a\":\"x\",\"n\":null,\"o\":{\"b\":1}}");
        assertEquals("x", JsonUtils.getString(json, "a"));
        // A missing key, a JSON null and a null object all read as empty text, not null.
        assertEquals("", JsonUtils.getString(json, "missing"));
        assertEquals("", JsonUtils.getString(json, "n"));
        assertEquals("", JsonUtils.getString(null, "a"));
        assertEquals(1, JsonUtils.getJsonObject(json, "o").getInt("b"));
        assertNull(JsonUtils.getJsonObject(json, "missing"));
        assertNull(JsonUtils.getJsonObject(null, "o"));

        SharePreferenceTools prefs = new SharePreferenceTools(AppContext.getInstance(), "lists", Context.MODE_APPEND);
        // A key never written reads as null rather than as an empty list.
        assertNull(prefs.getModels("k", Integer.class));
        assertNull(prefs.getString("k"));
        prefs.putModels("k", Arrays.asList(2, 5, 7));
        assertEquals(Arrays.asList(2, 5, 7), prefs.getModels("k", Integer.class));
    }
}
