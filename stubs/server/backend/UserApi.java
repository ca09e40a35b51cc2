package backend;

import static backend.BackendServer.fail;
import static backend.BackendServer.has;
import static backend.BackendServer.id;
import static backend.BackendServer.inArea;
import static backend.BackendServer.newest;
import static backend.BackendServer.now;
import static backend.BackendServer.obj;
import static backend.BackendServer.rows;
import static backend.BackendServer.str;
import static backend.BackendServer.toLong;

import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.YearMonth;
import java.time.ZoneId;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * Stand-in endpoints for accounts: check-code log-in and registration, profile, region,
 * real-name data, follows, merchants, agents, invitations, income and withdrawal; see
 * BackendServer.
 */
final class UserApi {
    private UserApi() {
    }

    static void register(BackendServer s) {
        s.on("oauth/sendCheckCode", c -> {
            String phone = c.s("mobileno");
            if (!phone.matches("1\\d{10}")) throw fail("请输入正确的手机号");
            String code = String.format("%06d", s.random.nextInt(1000000));
            s.codes.put(phone, code);
            System.out.println("[backend] check code for " + phone + ": " + code);
            return "验证码已发送";
        });
        // Log-in registers a phone it doesn't know yet; register does the same.
        BackendServer.Handler login = c -> {
            String phone = c.s("mobileno"), code = s.codes.get(phone);
            if (code == null || !code.equals(c.s("checkCode"))) throw fail("验证码错误");
            s.codes.remove(phone);
            JsonObject u = s.userByPhone(phone);
            if (u == null) u = newUser(s, phone, c.s("referee"));
            String token = UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, id(u));
            JsonObject v = s.userView(u, u);
            v.addProperty("token", token);
            return v;
        };
        s.on("oauth/simpleMobileLogin", login);
        s.on("oauth/register", login);
        s.on("oauth/getUserInfo", c -> s.userView(c.me(), c.me()));
        s.on("oauth/setUserResidence", c -> {
            s.setRegion(c.me(), c.s("pid"), c.s("cid"), c.s("did"));
            return "设置成功";
        });
        s.on("user/updateUserIunfoParam", c -> {
            JsonObject u = c.me();
            for (String k : new String[]{"head", "weixinNickname", "company", "addr", "businessphoto"})
                if (c.p.has(k)) u.addProperty(k, c.s(k));
            if (c.s("mobileno").matches("1\\d{10}")) u.addProperty("mobileno", c.s("mobileno"));
            return "保存成功";
        });
        s.on("user/getUseReferee", c -> s.userView(s.user(c.s("userId")), c.user));
        s.on("user/getUserBusiContact", c -> s.userView(s.user(c.s("userId")), c.me()));
        // A certified-merchant application (ApplyCertActivity): stored for the back office, which
        // grants isSecured; the applicant stays uncertified until then.
        s.on("user/userCertifyInit", c -> {
            if (!c.s("mobileno").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            JsonObject apply = obj("id", s.nextId(), "userId", id(c.me()), "mobileno", c.s("mobileno"), "pid", c.s("pid"), "cid", c.s("cid"),
                    "did", c.s("did"), "residence", s.residence(c.s("pid"), c.s("cid"), c.s("did")), "status", "0", "createtime", now());
            s.table("certApplies").add(apply);
            return apply;
        });
        // Real-name data: stored and under review ("1") until the operator certifies ("2").
        s.on("user/appletCertifyQuery", c -> str(certify(c), "certify"));

        s.on("user/addUserCollect", c -> {
            JsonObject me = c.me(), target = s.user(c.s("userId"));
            if (target == me) throw fail("不能关注自己");
            if (!s.follows(me, id(target))) s.table("follows").add(obj("userId", id(me), "followId", id(target), "createtime", now()));
            return "关注成功";
        });
        s.on("user/delUserCollect", c -> {
            String me = id(c.me());
            s.table("follows").removeIf(f -> str(f, "userId").equals(me) && str(f, "followId").equals(c.s("userId")));
            return "已取消关注";
        });
        s.on("user/getUserCollect", c -> s.page(c, rows(newest(s.table("follows")),
                f -> str(f, "userId").equals(id(c.me())), f -> s.userView(s.user(str(f, "followId")), c.user))));
        s.on("user/getNearUserList", c -> s.page(c, rows(newest(s.users.values()),
                u -> !str(u, "pid").isEmpty() && inArea(c.s("pids"), c.s("cids"), u) && has(c.s("key"), u, "company", "mobileno", "addr", "residence"),
                u -> s.userView(u, c.user))));
        s.on("user/getInviteUserList", c -> s.page(c, rows(newest(s.users.values()),
                u -> str(u, "referee").equals(id(c.me())), u -> s.userView(u, c.user))));

        s.on("useragent/checkIsAgent", c -> String.valueOf("1".equals(str(c.me(), "isAgent"))));
        s.on("newprod/prod/applyProdAgent", c -> {
            if (!c.s("mobileno").matches("1\\d{10}")) throw fail("请输入正确的手机号");
            s.table("agentApplies").add(obj("id", s.nextId(), "userId", c.user == null ? "" : id(c.user), "mobileno", c.s("mobileno"),
                    "pid", c.s("pid"), "cid", c.s("cid"), "did", c.s("did"), "residence", s.residence(c.s("pid"), c.s("cid"), c.s("did")),
                    "status", "0", "createtime", now()));
            return "申请已提交";
        });
        s.on("useragent/getAgentAmount", c -> {
            YearMonth month = YearMonth.now();
            long total = 0, current = 0, previous = 0;
            for (JsonObject r : s.table("agentIncomes")) {
                if (!str(r, "userId").equals(id(c.me()))) continue;
                long profit = toLong(str(r, "profit"));
                YearMonth m = YearMonth.from(Instant.ofEpochMilli(toLong(str(r, "createTime"))).atZone(ZoneId.systemDefault()));
                total += profit;
                if (m.equals(month)) current += profit;
                if (m.equals(month.minusMonths(1))) previous += profit;
            }
            return obj("totalMthAmount", String.valueOf(total), "currentMthAmount", String.valueOf(current), "preMthAmount", String.valueOf(previous));
        });
        s.on("useragent/getAgentAmountList", c -> s.page(c, rows(newest(s.table("agentIncomes")), r -> str(r, "userId").equals(id(c.me())), BackendServer::strip)));
        s.on("user/getUserCommissionList", c -> s.page(c, rows(newest(s.table("incomes")), r -> str(r, "userId").equals(id(c.me())), BackendServer::strip)));
        s.on("blog/commission/withdraw", c -> {
            JsonObject u = c.me();
            long amount = toLong(c.s("amount")), paid = toLong(str(u, "totalWithdrawl"));
            if (str(u, "openid").isEmpty()) throw fail("请先绑定微信");
            if (amount < 100) throw fail("提现金额不能少于1元");
            if (amount > toLong(str(u, "totalWithdrawlCommission")) - paid) throw fail("可提现余额不足");
            u.addProperty("totalWithdrawl", String.valueOf(paid + amount));
            s.table("withdrawals").add(obj("id", s.nextId(), "userId", id(u), "amount", String.valueOf(amount), "channel", c.s("channel"),
                    "status", "0", "createtime", now()));
            s.table("incomes").add(obj("userId", id(u), "type", "2", "amount", String.valueOf(amount), "des", "提现",
                    "createTime", String.valueOf(System.currentTimeMillis()), "company", str(u, "company"), "mobileno", str(u, "mobileno")));
            return "true";
        });
        // The invitation image: drawn from the link, stored like an upload; its URL is kept.
        s.on("oauth/getUserQrcode", c -> {
            JsonObject u = c.me();
            if (c.s("linkedUrl").isEmpty()) throw fail("缺少邀请链接");
            String key = "qrcode/" + id(u) + ".png";
            s.files.put(key, poster(c.s("linkedUrl")));
            u.addProperty("linkedUrl", c.s("linkedUrl"));
            u.addProperty("qrcode", s.url(key));
            return s.url(key);
        });
    }

    static JsonObject newUser(BackendServer s, String phone, String referee) {
        String id = s.nextId();
        JsonObject u = obj("userId", id, "id", id, "mobileno", phone, "nickname", phone.substring(0, 3) + "****" + phone.substring(7),
                "certify", "0", "isGold", "0", "isDiamond", "0", "isAgent", "0", "isSecured", "0", "agentamount", "0", "securedamount", "0",
                "totalRecomend", "0", "totalWithdrawlCommission", "0", "totalWithdrawl", "0", "createtime", now());
        JsonObject ref = s.users.get(referee);
        if (ref != null) {
            u.addProperty("referee", referee);
            ref.addProperty("totalRecomend", String.valueOf(toLong(str(ref, "totalRecomend")) + 1));
        }
        s.users.put(id, u);
        return u;
    }

    /** Stores submitted real-name data (name, cardNo, phone) and answers the stored state. */
    private static JsonObject certify(BackendServer.Call c) {
        JsonObject u = c.me();
        if (!c.s("cardNo").isEmpty() || !c.s("name").isEmpty()) {
            String card = c.s("cardNo").toUpperCase();
            if (c.s("name").isEmpty() || !card.matches("\\d{15}|\\d{17}[0-9X]") || !c.s("phone").matches("1\\d{10}")) throw fail("认证信息有误");
            u.add("_cert", obj("name", c.s("name"), "cardNo", card, "phone", c.s("phone")));
            if (!"2".equals(str(u, "certify"))) u.addProperty("certify", "1");
        }
        JsonObject info = u.has("_cert") ? u.getAsJsonObject("_cert").deepCopy() : new JsonObject();
        info.addProperty("certify", str(u, "certify"));
        return info;
    }

    /** A 21x21 block image made from the link's hash (a stand-in for the invitation poster). */
    private static byte[] poster(String link) {
        try {
            byte[] h = MessageDigest.getInstance("SHA-256").digest(link.getBytes(StandardCharsets.UTF_8));
            BufferedImage img = new BufferedImage(210, 210, BufferedImage.TYPE_INT_RGB);
            for (int y = 0; y < 210; y++)
                for (int x = 0; x < 210; x++) {
                    int cx = x / 10, cy = y / 10, bit = cy * 21 + cx;
                    boolean dark = cx > 0 && cy > 0 && cx < 20 && cy < 20 && (h[bit / 8 % 32] >> (bit % 8) & 1) == 1;
                    img.setRGB(x, y, dark ? 0 : 0xFFFFFF);
                }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException | NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
