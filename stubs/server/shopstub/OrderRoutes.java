package shopstub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The backend stand-in's order and review paths (app/orders/*) and the orders page of the X5 view.
 * Order status: 1 pending payment, 2 paid (to ship), 3 shipped, 4 completed, -1 cancelled, -2 refund requested;
 * list status "0" = all. Review status: 1 not replied, 2 replied; list status "0" = all.
 * An order's "commission" is the platform's rate on its item amount (0.01 = 1%).
 */
class OrderRoutes {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    static void register(final ShopServer s) {
        s.route("app/orders/index", req -> {
            List<JsonObject> mine = s.rows("orders", "companyId", company(req));
            JsonObject o = new JsonObject();
            o.addProperty("totalAmount", ShopServer.money(turnover(mine)));
            o.addProperty("noPayNum", String.valueOf(count(mine, "1")));
            o.addProperty("noShipNum", String.valueOf(count(mine, "2")));
            o.addProperty("todayOrderNum", String.valueOf(today(mine)));
            return o;
        });
        s.route("app/orders/list", req -> ShopServer.page(
                byStatus(s.rows("orders", "companyId", company(req)), req.opt("status")), req));
        s.route("app/orders/show", req -> view(order(s, req)));
        s.route("app/orders/modifyfare", req -> {
            JsonObject o = order(s, req);
            if (!"1".equals(ShopServer.str(o, "status"))) throw new ShopServer.Fail("201", "只有待付款订单可以修改运费");
            int freight = req.num("freight", -1);
            if (freight < 0) throw new ShopServer.Fail("201", "运费不正确");
            o.addProperty("freight", ShopServer.money(freight));
            o.addProperty("amount", ShopServer.money(total(o)));
            o.addProperty("isUpdateFreight", "1");
            return null;
        });
        s.route("app/orders/remind", req -> {
            JsonObject o = order(s, req);
            String type = req.need("type");
            String[] rule = "1".equals(type) ? new String[]{"1", "isRemindPay"}
                    : "2".equals(type) ? new String[]{"3", "isRemindConfirm"}
                    : "3".equals(type) ? new String[]{"4", "isRemindAppraise"} : null;
            if (rule == null || !rule[0].equals(ShopServer.str(o, "status"))) {
                throw new ShopServer.Fail("201", "订单状态不符，无法提醒");
            }
            o.addProperty(rule[1], "1");
            System.out.println("[shop-server] reminder " + type + " sent to buyer " + ShopServer.str(o, "clientId")
                    + " for order " + ShopServer.str(o, "code"));
            return null;
        });
        s.route("app/orders/toship", req -> {
            JsonObject o = toShip(s, req);
            JsonObject d = new JsonObject();
            for (String f : new String[]{"id", "code", "consignee", "phone", "address", "regionName"}) d.add(f, o.get(f));
            return d;
        });
        s.route("app/orders/ship", req -> {
            JsonObject o = toShip(s, req);
            String type = req.need("type");
            if ("1".equals(type)) {
                o.addProperty("logisticsName", req.need("logisticsName"));
                o.addProperty("logisticsNo", req.need("logisticsNo"));
            } else if ("2".equals(type)) {
                o.addProperty("logisticsName", req.need("name"));
                o.addProperty("logisticsNo", req.need("phone"));
            } else {
                throw new ShopServer.Fail("201", "配送方式不正确");
            }
            o.addProperty("sendMode", type);
            o.addProperty("status", "3");
            o.addProperty("consignTime", LocalDateTime.now().format(TIME));
            return null;
        });
        s.route("app/orders/commentlist", req -> ShopServer.page(
                byStatus(s.rows("comments", "companyId", company(req)), req.opt("status")), req));
        s.route("app/orders/reply", req -> {
            JsonObject c = s.need("comments", "id", req.need("id"));
            if (!"1".equals(ShopServer.str(c, "status"))) throw new ShopServer.Fail("201", "该评价已回复");
            c.addProperty("replyContent", req.need("content"));
            c.addProperty("status", "2");
            return null;
        });
        s.page("h5/orders.html", req -> new JsonPrimitive(page(s.rows("orders", "companyId", req.opt("companyId")))));
    }

    /** The company the call names (companyId as Api.java sends it), else the token's. */
    private static String company(ShopServer.Req req) {
        String c = req.opt("companyId");
        return c != null ? c : req.companyId;
    }

    private static JsonObject order(ShopServer s, ShopServer.Req req) {
        return s.need("orders", "id", req.need("id"));
    }

    private static JsonObject toShip(ShopServer s, ShopServer.Req req) {
        JsonObject o = order(s, req);
        if (!"2".equals(ShopServer.str(o, "status"))) throw new ShopServer.Fail("201", "只有已付款订单可以发货");
        return o;
    }

    /** Rows with the given status ("0" or none = all), newest first. */
    static List<JsonObject> byStatus(List<JsonObject> rows, String status) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : rows) {
            if (status == null || "0".equals(status) || status.equals(ShopServer.str(o, "status"))) out.add(o);
        }
        out.sort(Comparator.comparing((JsonObject o) -> ShopServer.str(o, "addTime")).reversed());
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject o : out) views.add(o.has("items") ? view(o) : o);
        return views;
    }

    /** An order as the beans read it: the stored row plus its item count. */
    private static JsonObject view(JsonObject o) {
        JsonObject v = o.deepCopy();
        int n = 0;
        for (JsonElement i : o.getAsJsonArray("items")) n += Integer.parseInt(ShopServer.str(i.getAsJsonObject(), "num"));
        v.addProperty("totalItem", String.valueOf(n));
        return v;
    }

    /** Items less both discounts plus freight. */
    static double total(JsonObject o) {
        return ShopServer.dbl(o, "itemAmount") - ShopServer.dbl(o, "fullDiscount")
                - ShopServer.dbl(o, "couponDiscount") + ShopServer.dbl(o, "freight");
    }

    /** The paid orders' amounts: paid, shipped and completed. */
    static double turnover(List<JsonObject> orders) {
        double sum = 0;
        for (JsonObject o : orders) {
            String st = ShopServer.str(o, "status");
            if ("2".equals(st) || "3".equals(st) || "4".equals(st)) sum += ShopServer.dbl(o, "amount");
        }
        return sum;
    }

    static int count(List<JsonObject> orders, String status) {
        int n = 0;
        for (JsonObject o : orders) if (status.equals(ShopServer.str(o, "status"))) n++;
        return n;
    }

    static int today(List<JsonObject> orders) {
        String day = LocalDate.now().toString();
        int n = 0;
        for (JsonObject o : orders) if (String.valueOf(ShopServer.str(o, "addTime")).startsWith(day)) n++;
        return n;
    }

    private static final String[][] STATUSES = {{"1", "待付款"}, {"2", "待发货"}, {"3", "待收货"}, {"4", "已完成"},
            {"-1", "已取消"}, {"-2", "退款中"}};

    private static String page(List<JsonObject> orders) {
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width\"><title>订单统计</title></head>"
                + "<body style=\"font-family:sans-serif;margin:12px\"><h3>订单统计</h3>"
                + "<p>成交金额: ¥" + ShopServer.money(turnover(orders)) + "　今日下单: " + today(orders) + "</p>"
                + "<table border=\"1\" cellpadding=\"4\" style=\"border-collapse:collapse\">"
                + "<tr><th>状态</th><th>订单数</th><th>金额</th></tr>");
        for (String[] st : STATUSES) {
            double sum = 0;
            for (JsonObject o : orders) if (st[0].equals(ShopServer.str(o, "status"))) sum += ShopServer.dbl(o, "amount");
            h.append("<tr><td>").append(st[1]).append("</td><td>").append(count(orders, st[0]))
                    .append("</td><td>").append(ShopServer.money(sum)).append("</td></tr>");
        }
        return h.append("</table></body></html>").toString();
    }
}
