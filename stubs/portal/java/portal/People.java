// Stand-in for the app's server, the portal, which can't be had here: its insured people (people.json) and the pages' data.
package portal;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The people of the data file, the labels of each page, the public lists, and each card's state. */
class People {

    private static final String CARD = "sbkgl/querysbk";

    private final JSONObject data;
    private final JSONArray people;
    private final Map<String, String> cardStates = new HashMap<>(); // aac002 -> 未启用 / 正常 / 挂失

    People(File file) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        people = data.getJSONArray("people");
    }

    /** The one person whose ID number, name and card number all match, or null. */
    JSONObject find(String idCard, String name, String cardNo) {
        for (int i = 0; i < people.length(); i++) {
            JSONObject p = people.optJSONObject(i);
            if (p.optString("aac002").equalsIgnoreCase(idCard) && p.optString("aac003").equals(name)
                    && p.optString("bcc002").equalsIgnoreCase(cardNo)) {
                return p;
            }
        }
        return null;
    }

    /** {aac003, bcc002, aac002, bcc001}: what binding and login answer. */
    static JSONObject card(JSONObject p) throws JSONException {
        JSONObject c = new JSONObject();
        for (String k : new String[] {"aac003", "bcc002", "aac002", "bcc001"}) {
            c.put(k, p.optString(k));
        }
        return c;
    }

    boolean isPage(String page) {
        return data.optJSONObject("labels").has(page);
    }

    /** A ggfw page's {fields, list}, or null when there is none of that name. */
    JSONObject publicPage(String page) throws JSONException {
        JSONArray rows = data.getJSONObject("public").optJSONArray(page);
        return rows == null ? null : body(page, rows, null);
    }

    /** A personal page's {fields, list} for person p; empty list when the person has no records there. */
    JSONObject page(JSONObject p, String page) throws JSONException {
        JSONArray rows = p.getJSONObject("pages").optJSONArray(page);
        if (rows == null) {
            rows = new JSONArray();
            if (page.equals("yybx/queryGrzh")) {
                rows.put(new JSONObject()); // the account itself: its fields come from the person
            }
        }
        return body(page, rows, p);
    }

    String cardState(JSONObject p) {
        String id = p.optString("aac002");
        String s = cardStates.get(id);
        return s != null ? s : p.optString("KZT", "正常");
    }

    /** Start using the card (sbkqy). */
    JSONObject enable(JSONObject p) throws JSONException {
        String s = cardState(p);
        if (s.equals("挂失")) {
            return PortalServer.answer(0, "社保卡已挂失，不能启用，请到服务网点办理解挂或补卡", page(p, CARD));
        }
        if (s.equals("正常")) {
            return PortalServer.answer(0, "社保卡已启用，无需重复启用", page(p, CARD));
        }
        cardStates.put(p.optString("aac002"), "正常");
        return PortalServer.answer(1, "社保卡启用成功", page(p, CARD));
    }

    /** Report the card lost (sbkgs). */
    JSONObject reportLost(JSONObject p) throws JSONException {
        if (cardState(p).equals("挂失")) {
            return PortalServer.answer(0, "社保卡已挂失，无需重复挂失", page(p, CARD));
        }
        cardStates.put(p.optString("aac002"), "挂失");
        return PortalServer.answer(1, "社保卡挂失成功", page(p, CARD));
    }

    /** Rows keep only the page's labelled keys, in label order; a key a row lacks comes from the person. */
    private JSONObject body(String page, JSONArray rows, JSONObject p) throws JSONException {
        JSONObject labels = data.getJSONObject("labels").getJSONObject(page);
        JSONArray fields = new JSONArray();
        JSONArray list = new JSONArray();
        for (Iterator<String> it = labels.keys(); it.hasNext(); ) {
            String k = it.next();
            fields.put(new JSONObject().put("key", k).put("label", labels.getString(k)));
        }
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject out = new JSONObject();
            for (Iterator<String> it = labels.keys(); it.hasNext(); ) {
                String k = it.next();
                if (row.has(k)) {
                    out.put(k, row.get(k));
                } else if (p != null && k.equals("KZT")) {
                    out.put(k, cardState(p));
                } else if (p != null) {
                    out.put(k, p.optString(k));
                }
            }
            list.put(out);
        }
        return new JSONObject().put("fields", fields).put("list", list);
    }
}
