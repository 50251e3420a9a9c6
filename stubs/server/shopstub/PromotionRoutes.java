package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * The backend stand-in's promotion paths (app/promotion/*): spend-and-save promotions with their items, coupons,
 * and pushes of either to buyers. Tables (promotions.json): promotions (status "1" running, "2" ended; itemIds),
 * coupons (status "1" running, "2" ended), pushes (type "1" coupon, "2" spend-and-save).
 */
class PromotionRoutes {
    static void register(final ShopServer s) {
        s.route("app/promotion/list", req -> ShopServer.page(newestFirst(s, "promotions", own(req)), req));
        s.route("app/promotion/add", req -> {
            String cid = own(req);
            double full = amount(req, "fullPrice");
            double discount = amount(req, "discount");
            if (discount >= full) throw new ShopServer.Fail("201", "优惠金额必须小于满减金额");
            String start = req.need("startDate"), end = req.need("endDate");
            checkDates(start, end);
            JsonArray ids = items(s, cid, req.need("ids"));
            if (ids.size() == 0) throw new ShopServer.Fail("201", "请添加满减活动商品");
            JsonObject p = new JsonObject();
            p.addProperty("id", s.nextId("promotions"));
            p.addProperty("companyId", cid);
            p.addProperty("fullPrice", ShopServer.money(full));
            p.addProperty("discount", ShopServer.money(discount));
            p.addProperty("startDate", start);
            p.addProperty("endDate", end);
            p.addProperty("status", "1");
            p.add("itemIds", ids);
            s.table("promotions").add(p);
            return null;
        });
        s.route("app/promotion/del", req -> {
            s.table("promotions").remove(promotion(s, req));
            return null;
        });
        s.route("app/promotion/itemlist", req -> {
            JsonObject o = new JsonObject();
            o.add("list", itemRows(s, promotion(s, req)));
            return o;
        });
        s.route("app/promotion/tomodify", req -> {
            JsonObject p = promotion(s, req);
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "fullPrice", "discount", "startDate", "endDate", "status"}) o.add(f, p.get(f));
            o.add("list", itemRows(s, p));
            return o;
        });
        s.route("app/promotion/modify", req -> {
            JsonObject p = promotion(s, req);
            if (!"1".equals(ShopServer.str(p, "status"))) throw new ShopServer.Fail("201", "活动已结束，不能修改");
            JsonArray now = p.getAsJsonArray("itemIds");
            JsonArray dels = new JsonArray();
            if (req.opt("delIds") != null) {
                for (JsonElement e : JsonParser.parseString(req.opt("delIds")).getAsJsonArray()) dels.add(e.getAsString());
            }
            JsonArray adds = req.opt("newIds") == null ? new JsonArray() : items(s, req.companyId, req.opt("newIds"));
            for (JsonElement a : adds) {
                if (now.contains(a)) throw new ShopServer.Fail("201", "不能添加已存在的商品");
            }
            JsonArray next = new JsonArray();
            for (JsonElement e : now) if (!dels.contains(e)) next.add(e);
            next.addAll(adds);
            if (next.equals(now)) throw new ShopServer.Fail("201", "请至少修改一个商品");
            if (next.size() == 0) throw new ShopServer.Fail("201", "请至少保留一个商品");
            p.add("itemIds", next);
            return null;
        });

        s.route("app/promotion/couponlist", req -> ShopServer.page(newestFirst(s, "coupons", own(req)), req));
        s.route("app/promotion/addcoupon", req -> {
            String cid = own(req);
            double full = amount(req, "fullPrice");
            double discount = amount(req, "discount");
            if (discount >= full) throw new ShopServer.Fail("201", "优惠金额必须小于使用条件金额");
            int num = req.num("num", 0), limit = req.num("limitNum", 0);
            if (num <= 0 || limit <= 0) throw new ShopServer.Fail("201", "数量必须大于0");
            if (limit > num) throw new ShopServer.Fail("201", "每人限领数量不能大于发放数量");
            String start = req.need("startDate"), end = req.need("endDate");
            checkDates(start, end);
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("coupons"));
            c.addProperty("companyId", cid);
            c.addProperty("fullPrice", ShopServer.money(full));
            c.addProperty("discount", ShopServer.money(discount));
            c.addProperty("num", String.valueOf(num));
            c.addProperty("limitNum", String.valueOf(limit));
            c.addProperty("orderNum", "0");
            c.addProperty("startDate", start);
            c.addProperty("endDate", end);
            c.addProperty("status", "1");
            s.table("coupons").add(c);
            return null;
        });
        s.route("app/promotion/finishcoupon", req -> {
            JsonObject c = coupon(s, req);
            if (!"1".equals(ShopServer.str(c, "status"))) throw new ShopServer.Fail("201", "优惠券已结束");
            c.addProperty("status", "2");
            return null;
        });
        s.route("app/promotion/delcoupon", req -> {
            JsonObject c = coupon(s, req);
            if (!"2".equals(ShopServer.str(c, "status"))) throw new ShopServer.Fail("201", "请先结束优惠券");
            s.table("coupons").remove(c);
            return null;
        });

        s.route("app/promotion/pushservice", req -> {
            String cid = own(req);
            String type = req.need("type"), promId = req.need("promId"), content = req.need("content");
            if (!"1".equals(type) && !"2".equals(type)) throw new ShopServer.Fail("201", "请选择活动类型");
            JsonObject prom = s.row("1".equals(type) ? "coupons" : "promotions", "id", promId);
            if (prom == null || !cid.equals(ShopServer.str(prom, "companyId"))) throw new ShopServer.Fail("404", "活动不存在");
            if (!"1".equals(ShopServer.str(prom, "status"))) throw new ShopServer.Fail("201", "活动已结束");
            JsonArray clients = JsonParser.parseString(req.need("clientIds")).getAsJsonArray();
            if (clients.size() == 0) throw new ShopServer.Fail("201", "请选择要推送的人员");
            if (s.db.has("buyers")) {
                for (JsonElement c : clients) {
                    JsonObject b = s.row("buyers", "id", c.getAsString());
                    if (b == null || (b.has("companyId") && !cid.equals(ShopServer.str(b, "companyId")))) {
                        throw new ShopServer.Fail("404", "客户不存在");
                    }
                }
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", s.nextId("pushes"));
            p.addProperty("companyId", cid);
            p.addProperty("type", type);
            p.addProperty("promId", promId);
            p.addProperty("content", content);
            p.add("clientIds", clients);
            p.addProperty("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            s.table("pushes").add(p);
            return null;
        });
        s.route("app/promotion/historypush", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject p : newestFirst(s, "pushes", own(req))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "type", "content", "addTime"}) o.add(f, p.get(f));
                o.addProperty("select", false);
                rows.add(o);
            }
            return ShopServer.page(rows, req);
        });
        s.route("app/promotion/delpush", req -> {
            String raw = req.need("ids").trim();
            JsonArray ids = raw.startsWith("[") ? JsonParser.parseString(raw).getAsJsonArray() : new JsonArray();
            if (!raw.startsWith("[")) for (String id : raw.split(",")) ids.add(id.trim());
            List<JsonObject> gone = new ArrayList<>();
            for (JsonElement id : ids) {
                JsonObject p = s.need("pushes", "id", id.getAsString());
                if (!req.companyId.equals(ShopServer.str(p, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
                gone.add(p);
            }
            for (JsonObject p : gone) s.table("pushes").remove(p);
            return null;
        });
    }

    /** The company named by the request, which must be the one logged in. */
    private static String own(ShopServer.Req req) {
        String cid = req.opt("companyId");
        if (cid != null && !cid.equals(req.companyId)) throw new ShopServer.Fail("403", "无权操作");
        return req.companyId;
    }

    private static List<JsonObject> newestFirst(ShopServer s, String table, String companyId) {
        List<JsonObject> rows = s.rows(table, "companyId", companyId);
        Collections.reverse(rows);
        return rows;
    }

    private static JsonObject promotion(ShopServer s, ShopServer.Req req) {
        JsonObject p = s.need("promotions", "id", req.need("id"));
        if (!req.companyId.equals(ShopServer.str(p, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
        return p;
    }

    private static JsonObject coupon(ShopServer s, ShopServer.Req req) {
        JsonObject c = s.need("coupons", "id", req.need("id"));
        if (!req.companyId.equals(ShopServer.str(c, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
        return c;
    }

    private static double amount(ShopServer.Req req, String name) {
        double v = Double.parseDouble(req.need(name));
        if (v <= 0) throw new ShopServer.Fail("201", "金额必须大于0");
        return v;
    }

    private static void checkDates(String start, String end) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            if (!f.parse(end).after(f.parse(start))) throw new ShopServer.Fail("201", "结束时间要大于开始时间");
        } catch (ParseException e) {
            throw new ShopServer.Fail("400", "日期格式错误");
        }
    }

    /** The item ids of a JSON array, each an item of the company (items.json, the commodity area's table). */
    private static JsonArray items(ShopServer s, String companyId, String json) {
        JsonArray out = new JsonArray();
        for (JsonElement e : JsonParser.parseString(json).getAsJsonArray()) {
            JsonObject item = s.row("items", "id", e.getAsString());
            if (item == null || !companyId.equals(ShopServer.str(item, "companyId"))) {
                throw new ShopServer.Fail("404", "商品不存在");
            }
            if (!out.contains(new JsonPrimitive(e.getAsString()))) out.add(e.getAsString());
        }
        return out;
    }

    /** The promotion's items as the screens read them: id, saleName, name, defaultImg. */
    private static JsonArray itemRows(ShopServer s, JsonObject promotion) {
        JsonArray list = new JsonArray();
        for (JsonElement id : promotion.getAsJsonArray("itemIds")) {
            JsonObject item = s.row("items", "id", id.getAsString());
            JsonObject o = new JsonObject();
            o.addProperty("id", id.getAsString());
            for (String f : new String[]{"saleName", "name", "defaultImg"}) {
                o.add(f, item == null ? null : item.get(f));
            }
            if (item == null) o.addProperty("saleName", "商品" + id.getAsString());
            list.add(o);
        }
        return list;
    }
}
