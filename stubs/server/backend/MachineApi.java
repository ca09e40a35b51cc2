package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.has;
import static backend.BackendServer.id;
import static backend.BackendServer.in;
import static backend.BackendServer.list;
import static backend.BackendServer.newest;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;
import static backend.BackendServer.strip;
import static backend.BackendServer.toLong;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in endpoints for new-machine products (quotes with their enabled flag, the product tree,
 * cities), merchants' contacts and quote images; see BackendServer.
 */
final class MachineApi {
    private MachineApi() {
    }

    private static final String[] LEVELS = {"kind", "category", "series", "prod", "vcolor"};

    static void register(BackendServer s) {
        // The product tree; each colour shows the lowest price quoted for it (yuan), else "0".
        s.on("newprod/prod/queryNewProdList", c -> {
            JsonArray kinds = s.seed.getAsJsonArray("kinds").deepCopy();
            for (JsonObject colour : colours(kinds)) {
                long best = 0;
                for (JsonObject m : s.table("machines"))
                    if (str(m, "vcolorId").equals(str(colour, "vcolorId")) && str(m, "enabled").equals("1") && (best == 0 || toLong(str(m, "price")) < best))
                        best = toLong(str(m, "price"));
                colour.addProperty("price", String.valueOf(best / 100));
            }
            return kinds;
        });
        s.on("newprod/prod/queryUserNewProdList", c -> {
            List<JsonObject> mine = rows(s.table("machines"), m -> str(m, "userId").equals(c.s("userId")) && str(m, "enabled").equals("1"), m -> m);
            JsonArray out = new JsonArray();
            for (JsonObject kind : list(s.seed.getAsJsonArray("kinds"))) {
                JsonArray brands = new JsonArray();
                for (JsonObject b : list(kind.getAsJsonArray("prodCategoryList")))
                    if (mine.stream().anyMatch(m -> str(m, "categoryId").equals(str(b, "categoryId"))))
                        brands.add(obj("categoryId", str(b, "categoryId"), "categoryName", str(b, "categoryName")));
                if (brands.size() > 0) out.add(obj("kindId", str(kind, "kindId"), "kindName", str(kind, "kindName"), "prodCategoryList", brands));
            }
            return out;
        });
        s.on("newprod/prod/selectNewProdCity", c -> {
            Set<String> seen = new HashSet<>();
            JsonArray out = new JsonArray();
            for (JsonObject m : s.table("machines")) {
                String cid = str(s.user(str(m, "userId")), "cid");
                for (JsonObject p : list(s.seed.getAsJsonArray("areas"))) {
                    JsonObject city = find(p.getAsJsonArray("cities"), "cid", cid);
                    if (city != null && str(m, "enabled").equals("1") && seen.add(cid)) out.add(obj("cid", cid, "cname", str(city, "cname")));
                }
            }
            return out;
        });
        s.on("newprod/prod/publishNewProdRes", c -> {
            JsonObject m = obj("id", s.nextId(), "userId", id(c.me()), "enabled", "1", "createTime", now(), "updateTime", "");
            fill(s, m, c);
            s.table("machines").add(m);
            return view(s, m);
        });
        s.on("newprod/prod/updateNewProdRes", c -> {
            JsonObject m = own(s, c);
            fill(s, m, c);
            m.addProperty("updateTime", now());
            return view(s, m);
        });
        s.on("newprod/prod/updateEnabled", c -> {
            JsonObject m = own(s, c);
            m.addProperty("enabled", str(m, "enabled").equals("1") ? "0" : "1");
            return "操作成功";
        });
        s.on("newprod/prod/getMyProdResList", c -> s.page(c, rows(newest(s.table("machines")),
                m -> str(m, "userId").equals(id(c.me())) && has(c.s("key"), view(s, m), "keyword", "proName", "volume", "color", "des"), m -> view(s, m))));
        s.on("newprod/prod/getUserNewProdResList", c -> s.page(c, rows(newest(s.table("machines")),
                m -> str(m, "userId").equals(c.s("userId")) && str(m, "enabled").equals("1")
                        && (c.s("kindId").isEmpty() || str(m, "kindId").equals(c.s("kindId"))) && (c.s("categoryId").isEmpty() || str(m, "categoryId").equals(c.s("categoryId"))),
                m -> view(s, m))));
        // Quotes of all merchants: by variant and cities, or a keyword search (one row per variant).
        s.on("newprod/prod/getProdResList", c -> {
            Set<String> variants = new HashSet<>();
            return s.page(c, rows(newest(s.table("machines")), m -> {
                JsonObject v = view(s, m);
                return str(m, "enabled").equals("1") && (c.s("vcolorId").isEmpty() || str(m, "vcolorId").equals(c.s("vcolorId")))
                        && (c.s("cids").isEmpty() || in(c.s("cids"), str(s.user(str(m, "userId")), "cid")))
                        && (c.s("key").isEmpty() || !c.s("vcolorId").isEmpty() || has(c.s("key"), v, "keyword", "proName", "volume", "color") && variants.add(str(m, "vcolorId")));
            }, m -> view(s, m)));
        });

        s.on("user/getUserContact", c -> {
            JsonObject me = c.me();
            return obj("housenum", str(me, "_housenum"), "userContactList", me.has("_contacts") ? me.get("_contacts") : new JsonArray());
        });
        s.on("user/saveUserContact", c -> {
            JsonObject me = c.me();
            JsonElement contacts = c.p.get("userContacts");
            if (contacts != null && contacts.isJsonPrimitive()) contacts = JsonParser.parseString(contacts.getAsString());
            if (c.s("housenum").isEmpty() || contacts == null || !contacts.isJsonArray()) throw fail("请填写门牌号和联系人");
            me.addProperty("_housenum", c.s("housenum"));
            me.add("_contacts", contacts);
            return "保存成功";
        });
        s.on("user/getUserNewProContact", c -> {
            JsonObject u = s.user(c.s("userId"));
            return u.has("_contacts") ? u.get("_contacts") : new JsonArray();
        });
        s.on("user/addUserOffer", c -> {
            JsonObject me = c.me();
            if (c.s("filepath").isEmpty()) throw fail("请选择报价图片");
            s.table("offers").add(obj("id", s.nextId(), "userId", id(me), "des", c.s("des"), "createtime", now(), "filepathImages", s.urls(c.s("filepath"))));
            return "上传成功";
        });
        s.on("user/getUserOffer", c -> s.page(c, rows(newest(s.table("offers")), o -> str(o, "userId").equals(id(c.me())), BackendServer::strip)));
        s.on("user/delUserOffer", c -> {
            String me = id(c.me());
            if (!s.table("offers").removeIf(o -> str(o, "id").equals(c.s("id")) && str(o, "userId").equals(me))) throw fail("报价图不存在");
            return "删除成功";
        });
    }

    /** Takes the product choice, price (cents), stock flag and note; names come from the tree. */
    private static void fill(BackendServer s, JsonObject m, BackendServer.Call c) {
        JsonArray level = s.seed.getAsJsonArray("kinds");
        String[] children = {"prodCategoryList", "prodSeriesList", "prodList", "vcolorList"};
        for (int i = 0; i < LEVELS.length; i++) {
            JsonObject node = find(level, LEVELS[i] + "Id", c.s(LEVELS[i] + "Id"));
            if (node == null) throw fail("请选择完整的型号");
            for (String k : node.keySet()) if (!node.get(k).isJsonArray()) m.add(k, node.get(k));
            if (i < children.length) level = node.getAsJsonArray(children[i]);
        }
        if (toLong(c.s("price")) < 0 || !c.s("num").matches("[01]")) throw fail("参数错误");
        m.addProperty("price", String.valueOf(toLong(c.s("price"))));
        m.addProperty("priceStr", String.valueOf(toLong(c.s("price")) / 100));
        m.addProperty("num", c.s("num"));
        m.addProperty("des", c.s("des"));
    }

    /** A quote with its merchant's name, phone, region and door number. */
    private static JsonObject view(BackendServer s, JsonObject m) {
        JsonObject v = strip(m), owner = s.user(str(m, "userId"));
        for (String k : new String[]{"company", "mobileno", "residence"}) v.addProperty(k, str(owner, k));
        v.addProperty("housenum", str(owner, "_housenum"));
        v.addProperty("keyword", str(m, "categoryName") + " " + str(m, "seriesName"));
        return v;
    }

    private static JsonObject own(BackendServer s, BackendServer.Call c) {
        JsonObject m = find(s.table("machines"), "id", c.s("id"));
        if (m == null || !str(m, "userId").equals(id(c.me()))) throw fail("报价不存在");
        return m;
    }

    private static List<JsonObject> colours(JsonArray kinds) {
        List<JsonObject> out = new java.util.ArrayList<>();
        for (JsonObject k : list(kinds))
            for (JsonObject b : list(k.getAsJsonArray("prodCategoryList")))
                for (JsonObject se : list(b.getAsJsonArray("prodSeriesList")))
                    for (JsonObject p : list(se.getAsJsonArray("prodList"))) out.addAll(list(p.getAsJsonArray("vcolorList")));
        return out;
    }
}
