// Stand-in for the font (billing) service bound for com.nd.hilauncherdev.myphone.myfont.FontService:
// no real payment is made. It is ready, knows the fonts of the catalogue, answers every font as
// unpaid, gives one user whose coin balance is its own state, and an order for each known font.
// Only a test's own call to markPaid makes a font paid; then it answers with the font's order id
// and its download link on the catalogue server.
package stubs.billing;

import com.nd.hilauncherdev.myphone.myfont.FontServiceStub;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import stubs.catalogue.FontCatalogue;

public final class FontBillingService extends FontServiceStub {

    private final String catalogueBase;
    private final Set<String> paid = new HashSet<>();
    /** The font ids the pay call was made for, in order. */
    public final List<String> payRequests = new ArrayList<>();
    private boolean ready = true;
    private int coinBalance = 5;

    /** catalogueBase: where the catalogue server answers, as "http://host". */
    public FontBillingService(String catalogueBase) {
        this.catalogueBase = catalogueBase;
    }

    /** For tests only. */
    public void markPaid(long resId) {
        paid.add(String.valueOf(resId));
    }

    /** For tests only: a service that is still starting; refresh makes it ready. */
    public void setReady(boolean ready) {
        this.ready = ready;
    }

    /** For tests only. */
    public void setCoinBalance(int coins) {
        coinBalance = coins;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void refresh() {
        ready = true;
    }

    @Override
    public void clearCache() {
    }

    /** The pay call: the user would pay in the billing provider's own screens. */
    @Override
    public void install(String fontId) {
        payRequests.add(fontId);
    }

    /** The order id of a paid font, else "". */
    @Override
    public String getFontFile(String fontId) {
        return paid.contains(fontId) ? orderId(fontId) : "";
    }

    @Override
    public boolean isFontAvailable(String orderId, String fontId) {
        return paid.contains(fontId) && orderId(fontId).equals(orderId);
    }

    /** An order for a known font, else "". */
    @Override
    public String getFontPath(String fontId, boolean flag, int type) {
        JSONObject font = font(fontId);
        if (font == null) {
            return "";
        }
        try {
            int price = Integer.parseInt(font.getString("price"));
            return reply(new JSONObject().put("orderid", orderId(fontId)).put("resid", fontId)
                    .put("resname", font.getString("resName")).put("ordercharges", price)
                    .put("basecharges", price).put("ordercoincharges", price).put("numbers", 1)
                    .put("description", font.getString("desc")));
        } catch (JSONException e) {
            return "";
        }
    }

    /** The user and what the font costs, for a known font, else "". */
    @Override
    public String getFontName(String fontId) {
        JSONObject font = font(fontId);
        if (font == null) {
            return "";
        }
        try {
            int price = Integer.parseInt(font.getString("price"));
            return reply(new JSONObject().put("username", "user").put("resid", fontId)
                    .put("resname", font.getString("resName")).put("coinprice", price)
                    .put("coinbalance", coinBalance).put("isenough", coinBalance >= price ? "1" : "0"));
        } catch (JSONException e) {
            return "";
        }
    }

    /** The download of a paid font for its order id, else null. */
    @Override
    public String resolveFontFile(String fontId, String orderId) {
        JSONObject font = font(fontId);
        if (font == null || !isFontAvailable(orderId, fontId)) {
            return null;
        }
        try {
            return reply(new JSONObject().put("resid", fontId).put("resname", font.getString("resName"))
                    .put("downloadurl", catalogueBase + "/download?id=" + fontId));
        } catch (JSONException e) {
            return null;
        }
    }

    private static String orderId(String fontId) {
        return "order-" + fontId;
    }

    private static JSONObject font(String fontId) {
        try {
            return FontCatalogue.font(Long.parseLong(fontId));
        } catch (IOException | JSONException | NumberFormatException e) {
            return null;
        }
    }

    private static String reply(JSONObject item) throws JSONException {
        return new JSONObject().put("result", new JSONObject().put("data", new JSONObject().put("item", item))).toString();
    }
}
