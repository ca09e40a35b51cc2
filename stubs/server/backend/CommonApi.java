package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.list;
import static backend.BackendServer.newest;
import static backend.BackendServer.obj;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Stand-in endpoints for the backend's reference data (regions, system parameters, notices,
 * banners) and for the three GET calls on HostConfig.backupUrl; see BackendServer.
 */
final class CommonApi {
    private CommonApi() {
    }

    static void register(BackendServer s) {
        JsonObject seed = s.seed;
        s.on("common/selectParamByCode", c -> {
            JsonArray params = seed.getAsJsonObject("sysParams").getAsJsonArray(c.s("code"));
            return params != null ? params : new JsonArray();
        });
        s.on("common/getFullAreas", c -> seed.getAsJsonArray("areas"));
        s.on("common/getAreas", c -> rows(list(seed.getAsJsonArray("areas")), p -> true, p -> {
            JsonObject v = p.deepCopy();
            for (JsonElement city : v.getAsJsonArray("cities")) city.getAsJsonObject().remove("districts");
            return v;
        }));
        s.on("sysnotice/pageList", c -> s.page(c, newest(s.table("notices"))));
        s.on("sysnotice/getTkSysNotice", c -> {
            for (JsonObject n : newest(list(seed.getAsJsonArray("popups")))) if (str(n, "type").equals(c.s("type"))) return n;
            return null;
        });
        s.on("blog/ad/getAdListParam", c -> rows(list(seed.getAsJsonArray("banners")), b -> str(b, "adtype").equals(c.s("adtype")), b -> b));
        s.on("blog/blog/getBlogKeywords", c -> seed.getAsJsonArray("hotKeywords"));
        s.on("blog/blog/addFeedback", c -> {
            if (c.s("body").isEmpty()) throw fail("请填写反馈内容");
            s.table("feedback").add(obj("id", s.nextId(), "userId", BackendServer.id(c.me()), "body", c.s("body"), "createtime", BackendServer.now()));
            return "提交成功";
        });

        // The GET calls of the second client (HostConfig.backupUrl).
        s.on("/api/GoldQuote/index", c -> seed.getAsJsonArray("metalQuotes"));
        s.on("/front/quote/lookv2", c -> {
            JsonElement url = seed.getAsJsonObject("quoteImages").get(c.s("quote_key"));
            return obj("is_see", String.valueOf(url != null), "quotation_url", url == null ? "" : url.getAsString());
        });
        s.on("/api/index/nearCompanyInfo", c -> {
            boolean known = c.s("latitude").matches("-?[0-9.]+") && c.s("longitude").matches("-?[0-9.]+");
            JsonObject best = null;
            double bestKm = Double.MAX_VALUE;
            for (JsonObject store : list(seed.getAsJsonArray("stores"))) {
                double km = known ? km(c.s("latitude"), c.s("longitude"), str(store, "latitude"), str(store, "longitude")) : 0;
                if (best == null || km < bestKm) {
                    best = store.deepCopy();
                    bestKm = km;
                }
            }
            if (best != null) best.addProperty("distance", known ? String.format(Locale.ROOT, "%.1f", bestKm) : "false");
            return best;
        });
    }

    /** Great-circle distance in km. */
    private static double km(String lat1, String lng1, String lat2, String lng2) {
        double a1 = Math.toRadians(Double.parseDouble(lat1)), a2 = Math.toRadians(Double.parseDouble(lat2));
        double dLng = Math.toRadians(Double.parseDouble(lng2) - Double.parseDouble(lng1));
        double h = Math.pow(Math.sin((a2 - a1) / 2), 2) + Math.cos(a1) * Math.cos(a2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }
}
