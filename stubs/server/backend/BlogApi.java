package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.find;
import static backend.BackendServer.has;
import static backend.BackendServer.id;
import static backend.BackendServer.in;
import static backend.BackendServer.inArea;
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

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in endpoints for posts (publishing, review state, editing, hiding, reporting, lists with
 * filters, search and paging), the product catalogue, paid pinning and VIP orders (never paid);
 * see BackendServer.
 */
final class BlogApi {
    private BlogApi() {
    }

    static void register(BackendServer s) {
        JsonObject seed = s.seed;
        s.on("blog/product/getProCategoryList", c -> seed.getAsJsonArray("brands"));
        s.on("blog/product/getHomeProductCategory", c -> rows(list(seed.getAsJsonArray("brands")),
                b -> seed.getAsJsonArray("hotBrands").contains(b.get("id")), b -> b));
        s.on("blog/product/getVolume", c -> seed.getAsJsonArray("capacities"));
        s.on("blog/product/getVolumeByProId", c -> {
            JsonObject model = model(seed, c.s("proId"));
            JsonArray ids = model == null ? new JsonArray() : model.getAsJsonArray("volumes");
            return rows(list(seed.getAsJsonArray("capacities")), v -> ids.contains(v.get("id")), v -> v);
        });

        s.on("blog/blog/publishBlog", c -> publish(s, c, "1"));
        s.on("blog/blog/publishAllBlog", c -> publish(s, c, "2"));
        // Editing sends the post back to review.
        BackendServer.Handler republish = c -> {
            JsonObject post = own(s, c, c.s("id"));
            fill(s, post, c);
            post.addProperty("status", "0");
            post.addProperty("reason", "");
            touch(s, post);
            return view(s, post, c.user);
        };
        s.on("blog/blog/rePublishBlog", republish);
        s.on("blog/blog/rePublishAllBlog", republish);
        s.on("blog/blog/updateBlog", c -> {
            touch(s, own(s, c, c.s("blogseq")));
            return "刷新成功";
        });
        s.on("blog/blog/hideBlog", c -> {
            own(s, c, c.s("blogseq")).addProperty("_hidden", true);
            return "删除成功";
        });
        s.on("blog/blog/accusatBlog", c -> {
            JsonObject me = c.me(), post = post(s, c.s("blogseq"));
            if (c.s("body").isEmpty()) throw fail("请选择举报原因");
            s.table("reports").add(obj("id", s.nextId(), "blogseq", str(post, "id"), "userId", id(me), "body", c.s("body"), "createtime", now()));
            return "举报成功";
        });
        s.on("blog/blog/getBlogBusiContact", c -> {
            JsonObject me = c.me(), post = post(s, c.s("blogseq"));
            post.addProperty("browsecount", String.valueOf(toLong(str(post, "browsecount")) + 1));
            return s.userView(s.user(str(post, "userseq")), me);
        });
        // The public feed: passed posts, pinned first, then the latest published or refreshed.
        s.on("blog/blog/getBlogList", c -> {
            List<JsonObject> rows = rows(live(s), p -> str(p, "btype").equals(c.s("btype"))
                    && (c.s("categoryIds").isEmpty() && c.s("productIds").isEmpty() || in(c.s("categoryIds"), str(p, "categoryId")) || in(c.s("productIds"), str(p, "productId")))
                    && (c.s("volumeIds").isEmpty() || in(c.s("volumeIds"), str(p, "volumeId")))
                    && inArea(c.s("pids"), c.s("cids"), p)
                    && (has(c.s("key"), p, "content", "categoryName", "proName", "val") || has(c.s("key"), s.users.get(str(p, "userseq")), "company")),
                    p -> view(s, p, c.user));
            rows.sort(Comparator.comparing((JsonObject p) -> str(p, "hasTop")).reversed());
            return s.page(c, rows);
        });
        s.on("blog/blog/getUserBlogList", c -> s.page(c, rows(live(s),
                p -> str(p, "userseq").equals(c.s("userseq")) && (c.s("btype").isEmpty() || str(p, "btype").equals(c.s("btype"))), p -> view(s, p, c.user))));
        s.on("blog/blog/getMyBlogList", c -> s.page(c, rows(newest(s.table("posts")),
                p -> str(p, "userseq").equals(id(c.me())) && !p.has("_hidden") && (c.s("status").isEmpty() || str(p, "status").equals(c.s("status")))
                        && (c.s("btype").isEmpty() || str(p, "btype").equals(c.s("btype"))), p -> view(s, p, c.user))));
        s.on("oauth/getPulishsLimits", c -> {
            String today = now().substring(0, 10);
            long count = s.table("posts").stream().filter(p -> str(p, "userseq").equals(id(c.me())) && str(p, "createtime").startsWith(today)).count();
            long limit = toLong(str(seed, "publishLimit"));
            return obj("limit", String.valueOf(limit), "cnt", String.valueOf(count), "num", String.valueOf(Math.max(0, limit - count)));
        });

        // Paid pinning: an order per post, shown in "my pinned" once paid (billing never confirms).
        s.on("blog/blog/createTopOrder", c -> {
            JsonObject post = own(s, c, c.s("blogseq"));
            long start = System.currentTimeMillis(), end = start + toLong(str(seed.getAsJsonObject("topOrder"), "hours")) * 3600_000L;
            JsonObject order = obj("id", s.nextId(), "kind", "top", "userId", id(c.me()), "blogseq", str(post, "id"),
                    "amount", str(seed.getAsJsonObject("topOrder"), "amount"), "status", "0", "createtime", now(),
                    "startTime", time(start), "endTime", time(end), "_start", start, "_end", end);
            s.table("orders").add(order);
            return topView(s, order);
        });
        s.on("blog/blog/payBlogTopOrder", c -> payInfo(s, order(s, c, c.s("id")), c.s("payChannel")));
        s.on("blog/blog/getMyTopOrderList", c -> s.page(c, rows(newest(s.table("orders")),
                o -> str(o, "kind").equals("top") && str(o, "userId").equals(id(c.me())) && str(o, "status").equals("1"), o -> topView(s, o))));
        s.on("blog/recharge/getRechargeConfigList", c -> rows(list(seed.getAsJsonArray("vipConfigs")),
                v -> c.s("type").isEmpty() || str(v, "type").equals(c.s("type")), v -> v));
        s.on("blog/recharge/payOrder", c -> {
            JsonObject config = find(seed.getAsJsonArray("vipConfigs"), "id", c.s("configId"));
            if (config == null) throw fail("请选择会员套餐");
            JsonObject order = obj("id", s.nextId(), "kind", "vip", "userId", id(c.me()), "configId", str(config, "id"), "type", str(config, "type"),
                    "name", str(config, "name"), "amount", str(config, "amount"), "status", "0", "createtime", now());
            s.table("orders").add(order);
            return payInfo(s, order, c.s("payChannel"));
        });
        // the first-charge offer: "true" while the user has no paid VIP order
        s.on("oauth/checkPayed", c -> String.valueOf(s.table("orders").stream().noneMatch(o -> str(o, "kind").equals("vip")
                && str(o, "userId").equals(id(c.me())) && str(o, "status").equals("1"))));
    }

    private static JsonObject publish(BackendServer s, BackendServer.Call c, String ftype) {
        JsonObject me = c.me(), post = obj("id", s.nextId(), "userseq", id(me), "ftype", ftype, "status", "0", "reason", "",
                "browsecount", "0", "createtime", now(), "pid", str(me, "pid"), "cid", str(me, "cid"), "residence", str(me, "residence"));
        fill(s, post, c);
        touch(s, post);
        s.table("posts").add(post);
        return view(s, post, me);
    }

    /** Takes the post's fields from the params; names come from the catalogue. */
    private static void fill(BackendServer s, JsonObject post, BackendServer.Call c) {
        if (!c.s("btype").matches("[12]")) throw fail("参数错误");
        if (c.s("content").isEmpty() && c.s("productId").isEmpty()) throw fail("请填写描述");
        for (String k : new String[]{"btype", "content", "categoryId", "productId", "volumeId", "num", "price"}) post.addProperty(k, c.s(k));
        JsonObject brand = find(s.seed.getAsJsonArray("brands"), "id", c.s("categoryId")), model = model(s.seed, c.s("productId"));
        JsonObject volume = find(s.seed.getAsJsonArray("capacities"), "id", c.s("volumeId"));
        post.addProperty("categoryName", str(brand, "name"));
        post.addProperty("proName", str(model, "name"));
        post.addProperty("val", str(volume, "val"));
        JsonArray attachments = new JsonArray();
        for (JsonElement url : s.urls(c.s("filepath")))
            attachments.add(obj("filepath", url.getAsString(), "fullFilepath", url.getAsString()));
        post.add("attachments", attachments);
    }

    /** Marks the post as published or refreshed now. */
    private static void touch(BackendServer s, JsonObject post) {
        post.addProperty("updatetime", now());
        post.addProperty("ord", s.nextId());
        post.addProperty("_time", System.currentTimeMillis());
    }

    /** A post as the viewer sees it: the owner's current name, photo and flags, age, follow state. */
    private static JsonObject view(BackendServer s, JsonObject post, JsonObject viewer) {
        JsonObject v = strip(post), owner = s.user(str(post, "userseq"));
        for (String k : new String[]{"head", "nickname", "company", "mobileno", "isAgent", "isSecured"}) v.addProperty(k, str(owner, k));
        v.addProperty("isCollect", s.follows(viewer, id(owner)) ? "1" : "0");
        long now = System.currentTimeMillis(), minutes = (now - post.get("_time").getAsLong()) / 60_000;
        v.addProperty("lastPublishTag", minutes < 1 ? "一分钟内" : minutes < 60 ? minutes + "分钟前" : minutes < 1440 ? minutes / 60 + "小时前" : minutes / 1440 + "天前");
        v.addProperty("hasTop", s.table("orders").stream().anyMatch(o -> str(o, "kind").equals("top") && str(o, "blogseq").equals(str(post, "id"))
                && str(o, "status").equals("1") && o.get("_start").getAsLong() <= now && now < o.get("_end").getAsLong()) ? "1" : "0");
        return v;
    }

    /** Listed posts (passed, not hidden), latest first. */
    private static List<JsonObject> live(BackendServer s) {
        List<JsonObject> l = rows(s.table("posts"), p -> str(p, "status").equals("1") && !p.has("_hidden"), p -> p);
        l.sort(Comparator.comparingLong((JsonObject p) -> toLong(str(p, "ord"))).reversed());
        return l;
    }

    private static JsonObject post(BackendServer s, String id) {
        JsonObject post = find(s.table("posts"), "id", id);
        if (post == null || post.has("_hidden")) throw fail("信息不存在或已删除");
        return post;
    }

    private static JsonObject own(BackendServer s, BackendServer.Call c, String id) {
        JsonObject me = c.me(), post = post(s, id);
        if (!str(post, "userseq").equals(id(me))) throw fail("只能操作自己发布的信息");
        return post;
    }

    private static JsonObject order(BackendServer s, BackendServer.Call c, String id) {
        JsonObject o = find(s.table("orders"), "id", id);
        if (o == null || !str(o, "userId").equals(id(c.me()))) throw fail("订单不存在");
        return o;
    }

    private static JsonObject topView(BackendServer s, JsonObject order) {
        JsonObject v = strip(order), post = find(s.table("posts"), "id", str(order, "blogseq"));
        for (String k : new String[]{"btype", "categoryName", "proName", "val", "content", "num", "price"}) v.addProperty(k, str(post, k));
        return v;
    }

    /** What the pay SDKs need to start paying the order; the order stays unpaid. */
    private static JsonObject payInfo(BackendServer s, JsonObject order, String channel) {
        if (!channel.matches("[12]")) throw fail("请选择支付方式");
        String no = "GK" + str(order, "id") + s.nextId();
        order.addProperty("payChannel", channel);
        order.addProperty("outTradeNo", no);
        return obj("orderId", str(order, "id"), "outTradeNo", no, "appid", str(s.seed, "payAppId"),
                "alipayOrderStr", "out_trade_no=" + no + "&total_amount=" + str(order, "amount") + "&subject=" + str(order, "kind"));
    }

    private static JsonObject model(JsonObject seed, String id) {
        for (JsonObject brand : list(seed.getAsJsonArray("brands"))) {
            JsonObject m = find(brand.getAsJsonArray("children"), "id", id);
            if (m != null) return m;
        }
        return null;
    }

    private static String time(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault()).format(BackendServer.TIME);
    }
}
