package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The backend stand-in's customer and demand-pool paths (app/client/*, app/demand/*). */
class CustomerRoutes {
    /** The demand pool's tabs as a company sees them: 1 open, 2 quoted, 3 quote failed, 4 deal. */
    static final String OPEN = "1", QUOTED = "2", FAILED = "3", DEAL = "4";

    static void register(final ShopServer s) {
        s.route("app/client/list", req -> {
            List<JsonObject> buyers = s.rows("buyers", "companyId", req.companyId);
            buyers.sort(Comparator.comparing((JsonObject b) -> letter(ShopServer.str(b, "realName")).equals("#"))
                    .thenComparing(b -> pinyin(ShopServer.str(b, "realName"))));
            Map<String, JsonArray> groups = new LinkedHashMap<>();
            for (JsonObject b : buyers) {
                JsonObject u = new JsonObject();
                u.addProperty("id", ShopServer.str(b, "id"));
                u.addProperty("realName", ShopServer.str(b, "realName"));
                u.addProperty("accountNo", ShopServer.str(b, "accountNo"));
                u.addProperty("headPortrait", ShopServer.str(b, "headPortrait"));
                u.addProperty("timeStr", ShopServer.str(b, "addTime"));
                groups.computeIfAbsent(letter(ShopServer.str(b, "realName")), k -> new JsonArray()).add(u);
            }
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonArray> g : groups.entrySet()) {
                JsonObject o = new JsonObject();
                o.addProperty("letter", g.getKey());
                o.add("list", g.getValue());
                data.add(o);
            }
            return data;
        });
        s.route("app/client/show", req -> {
            JsonObject b = buyer(s, req);
            JsonArray orders = new JsonArray();
            List<JsonObject> mine = s.rows("orders", "clientId", ShopServer.str(b, "id"));
            mine.sort(Comparator.comparing((JsonObject o) -> ShopServer.str(o, "addTime")).reversed());
            for (JsonObject o : mine) {
                if (!req.companyId.equals(ShopServer.str(o, "companyId"))) continue;
                JsonObject r = new JsonObject();
                r.addProperty("code", ShopServer.str(o, "code"));
                r.addProperty("amount", ShopServer.str(o, "amount"));
                r.addProperty("status", ShopServer.str(o, "status"));
                r.addProperty("addTime", ShopServer.str(o, "addTime"));
                orders.add(r);
            }
            JsonObject data = new JsonObject();
            data.addProperty("accountNo", ShopServer.str(b, "accountNo"));
            data.addProperty("regionName", ShopServer.str(b, "regionName"));
            data.add("orders", orders);
            return data;
        });

        s.route("app/demand/list", req -> {
            String status = req.need("status");
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : s.table("demands")) {
                JsonObject d = e.getAsJsonObject();
                if (status.equals(tab(d, req.companyId))) list.add(view(d, req.companyId));
            }
            list.sort(Comparator.comparing((JsonObject d) -> ShopServer.str(d, "addTime")).reversed());
            return ShopServer.page(list, req);
        });
        s.route("app/demand/show", req -> {
            JsonObject d = demand(s, req);
            if (tab(d, req.companyId) == null) throw new ShopServer.Fail("201", "该需求已结束");
            JsonObject data = view(d, req.companyId);
            JsonObject q = quote(d, req.companyId);
            for (String f : new String[]{"endTime", "contact", "description", "note"}) {
                data.addProperty(f, ShopServer.str(d, f));
            }
            data.addProperty("deliveryTimeStr", ShopServer.str(d, "deliveryTime"));
            data.addProperty("companyName", publisher(s, d));
            data.addProperty("addTime", ShopServer.str(d, "addTime"));
            data.addProperty("quote", q == null ? "0" : ShopServer.str(q, "price"));
            return data;
        });
        s.route("app/demand/toreceive", req -> {
            JsonObject d = open(s, req);
            JsonObject data = new JsonObject();
            for (String f : new String[]{"addTime", "name", "num", "unit", "price"}) {
                data.addProperty(f, ShopServer.str(d, f));
            }
            data.addProperty("companyName", publisher(s, d));
            return data;
        });
        s.route("app/demand/receive", req -> {
            JsonObject d = open(s, req);
            double price = Double.parseDouble(req.need("price"));
            if (price <= 0) throw new ShopServer.Fail("201", "报价必须大于0");
            JsonObject q = new JsonObject();
            q.addProperty("companyId", req.companyId);
            q.addProperty("price", ShopServer.money(price));
            q.addProperty("contact", req.need("contact"));
            q.addProperty("mob", req.need("mob"));
            q.addProperty("quoteTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            d.getAsJsonArray("quotes").add(q);
            return null;
        });
    }

    /** The company's buyer named by the id parameter. */
    private static JsonObject buyer(ShopServer s, ShopServer.Req req) {
        JsonObject b = s.need("buyers", "id", req.need("id"));
        if (!req.companyId.equals(ShopServer.str(b, "companyId"))) throw new ShopServer.Fail("404", "客户不存在");
        return b;
    }

    private static JsonObject demand(ShopServer s, ShopServer.Req req) {
        return s.need("demands", "id", req.need("id"));
    }

    /** A demand that the company may still quote on. */
    private static JsonObject open(ShopServer s, ShopServer.Req req) {
        JsonObject d = demand(s, req);
        String tab = tab(d, req.companyId);
        if (QUOTED.equals(tab)) throw new ShopServer.Fail("201", "您已报过价");
        if (!OPEN.equals(tab)) throw new ShopServer.Fail("201", "该需求已结束");
        return d;
    }

    /** The tab a demand shows under for the company, or null when it shows under none. */
    static String tab(JsonObject d, String companyId) {
        if (companyId.equals(ShopServer.str(d, "dealCompanyId"))) return DEAL;
        boolean running = "1".equals(ShopServer.str(d, "status")) && !ended(d);
        if (quote(d, companyId) != null) return running ? QUOTED : FAILED;
        return running ? OPEN : null;
    }

    private static boolean ended(JsonObject d) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(ShopServer.str(d, "endTime")).before(new Date());
        } catch (ParseException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject quote(JsonObject d, String companyId) {
        for (JsonElement e : d.getAsJsonArray("quotes")) {
            if (companyId.equals(ShopServer.str(e.getAsJsonObject(), "companyId"))) return e.getAsJsonObject();
        }
        return null;
    }

    /** A list row: the demand's own fields and the company's quote ("" when none). */
    private static JsonObject view(JsonObject d, String companyId) {
        JsonObject r = new JsonObject();
        for (String f : new String[]{"id", "name", "num", "unit", "price", "deliveryTime", "regionName", "mob"}) {
            r.addProperty(f, ShopServer.str(d, f));
        }
        JsonObject q = quote(d, companyId);
        r.addProperty("quote", q == null ? "" : ShopServer.str(q, "price"));
        r.addProperty("quoteTime", q == null ? "" : ShopServer.str(q, "quoteTime"));
        r.addProperty("addTime", ShopServer.str(d, "addTime"));
        return r;
    }

    private static String publisher(ShopServer s, JsonObject d) {
        JsonObject b = s.row("buyers", "id", ShopServer.str(d, "clientId"));
        return b == null ? "" : ShopServer.str(b, "companyName");
    }

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
    }

    /** The name in pinyin (first reading of each character; other characters as they are), lower case. */
    static String pinyin(String name) {
        StringBuilder sb = new StringBuilder();
        for (char c : name.toCharArray()) {
            String[] p = null;
            try {
                p = c > 128 ? PinyinHelper.toHanyuPinyinStringArray(c, FORMAT) : null;
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            sb.append(p != null ? p[0] : String.valueOf(Character.toLowerCase(c)));
        }
        return sb.toString();
    }

    /** The index letter A-Z of a name, "#" when it doesn't begin with a letter or a character with a reading. */
    static String letter(String name) {
        char c = pinyin(name).charAt(0);
        return c >= 'a' && c <= 'z' ? String.valueOf(Character.toUpperCase(c)) : "#";
    }
}
