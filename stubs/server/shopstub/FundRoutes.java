package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static shopstub.ShopServer.dbl;
import static shopstub.ShopServer.money;
import static shopstub.ShopServer.str;

/**
 * The backend stand-in's funds paths (app/funds/*) and the funds page of the X5 view (h5/funds.html).
 * A movement's stored "amount" is the signed change to the balance (+ in, - out); the balance of a company is the
 * sum of its movements' amounts. The app is answered the size of the change, its sign shown by the type:
 * "1" withdrawal, "2" recharge, "3" order income (with "commission", the platform's fee in money: invoiceable),
 * "4" refund, "5" commission. A recharge only makes a payment order ("recharges", unpaid): no movement.
 */
class FundRoutes {
    static void register(final ShopServer s) {
        s.route("app/funds/balance", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("balance", money(balance(s, own(req))));
            return data;
        });
        s.route("app/funds/accountdetail", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestFirst(s.rows("movements", "companyId", own(req)))) {
                JsonObject o = new JsonObject();
                o.addProperty("id", str(m, "id"));
                o.addProperty("type", str(m, "type"));
                o.addProperty("amount", size(m));
                o.addProperty("addTime", str(m, "addTime"));
                rows.add(o);
            }
            return ShopServer.page(rows, req);
        });
        s.route("app/funds/accountdetailshow", req -> {
            JsonObject m = mine(s, req, "movements", req.need("id"));
            double after = 0;
            for (JsonObject o : s.rows("movements", "companyId", req.companyId)) {
                if (o.get("id").getAsInt() <= m.get("id").getAsInt()) after += dbl(o, "amount");
            }
            JsonObject data = new JsonObject();
            data.addProperty("id", str(m, "id"));
            data.addProperty("type", str(m, "type"));
            data.addProperty("amount", size(m));
            data.addProperty("newBalance", money(after));
            data.addProperty("code", str(m, "code"));
            data.addProperty("addTime", str(m, "addTime"));
            return data;
        });

        s.route("app/funds/cardlist", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("cards", "companyId", own(req))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "bankName", "accountHolder", "bankAccount", "type"}) {
                    o.addProperty(f, str(c, f));
                }
                list.add(o);
            }
            return list;
        });
        s.route("app/funds/addbankcard", req -> {
            String companyId = own(req);
            String holder = req.need("accountHolder").trim();
            String account = req.need("bankAccount").replace(" ", "");
            String phone = req.need("phone").trim();
            String type = req.need("type");
            if (!account.matches("\\d{12,19}")) throw new ShopServer.Fail("201", "银行卡号格式不正确");
            if (!phone.matches("1[3-9]\\d{9}")) throw new ShopServer.Fail("201", "手机号码格式不正确");
            if (!type.equals("1") && !type.equals("2")) throw new ShopServer.Fail("201", "银行卡类型不正确");
            for (JsonObject c : s.rows("cards", "companyId", companyId)) {
                if (account.equals(str(c, "bankAccount"))) throw new ShopServer.Fail("201", "该银行卡已添加");
            }
            JsonObject card = new JsonObject();
            card.addProperty("id", s.nextId("cards"));
            card.addProperty("companyId", companyId);
            card.addProperty("accountHolder", holder);
            card.addProperty("bankAccount", account);
            card.addProperty("bankName", req.need("bankName"));
            card.addProperty("type", type);
            card.addProperty("phone", phone);
            s.table("cards").add(card);
            return null;
        });
        s.route("app/funds/delcard", req -> {
            s.table("cards").remove(mine(s, req, "cards", req.need("id")));
            return null;
        });

        s.route("app/funds/accountout", req -> {
            String companyId = own(req);
            JsonObject card = mine(s, req, "cards", req.need("cardId"));
            BigDecimal amount = new BigDecimal(req.need("amount"));
            if (amount.signum() <= 0) throw new ShopServer.Fail("201", "提现金额不能为0");
            if (amount.stripTrailingZeros().scale() > 2) throw new ShopServer.Fail("201", "提现金额最多两位小数");
            if (amount.doubleValue() > balance(s, companyId) + 1e-9) throw new ShopServer.Fail("201", "提现金额不能大于余额");
            JsonObject m = movement(s, companyId, "1", -amount.doubleValue(), "TX");
            m.addProperty("cardId", str(card, "id"));
            return null;
        });

        s.route("app/funds/wxpay", req -> {
            JsonObject order = recharge(s, req, "wxpay");
            JsonObject data = new JsonObject();
            // WeChat Pay's app payment needs the merchant's own partner id, a prepay id that
            // WeChat issues for the order, and a sign made with the merchant key. Here the partner
            // id and the sign are fixed text, and the prepay id is only the recharge code, so
            // WeChat cannot complete a payment started with these values.
            data.addProperty("partnerId", "stand-in");
            data.addProperty("prepayId", str(order, "code"));
            data.addProperty("nonceStr", Long.toHexString(System.nanoTime()));
            data.addProperty("timeStamp", String.valueOf(System.currentTimeMillis() / 1000));
            data.addProperty("sign", "unsigned");
            return data;
        });
        s.route("app/funds/alipay", req -> {
            JsonObject order = recharge(s, req, "alipay");
            JsonObject data = new JsonObject();
            // An Alipay app order string carries the app id, the order details in biz_content and
            // the merchant's signature. This one holds only the recharge code and the amount, with
            // no signature, so Alipay cannot pay it.
            data.addProperty("orderString", "out_trade_no=" + str(order, "code") + "&total_amount=" + str(order, "amount"));
            return data;
        });
        s.route("app/funds/unionpay", req -> {
            JsonObject data = new JsonObject();
            // A UnionPay tn is a transaction number that UnionPay issues for an order. Here it is
            // the recharge code itself, which UnionPay never issued, so no UnionPay payment can be
            // made against it.
            data.addProperty("tn", str(recharge(s, req, "unionpay"), "code"));
            return data;
        });

        s.route("app/funds/invoicelist", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject m : newestFirst(invoiceable(s, own(req)))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "code", "amount", "commission", "addTime"}) o.addProperty(f, str(m, f));
                o.addProperty("select", false);
                o.addProperty("add", false);
                rows.add(o);
            }
            return ShopServer.page(rows, req);
        });
        s.route("app/funds/addinvoice", req -> {
            String companyId = own(req);
            String title = req.need("title").trim();
            String number = req.opt("number");
            String titleType = req.need("titleType");
            if (number == null || number.trim().isEmpty()) throw new ShopServer.Fail("201", "请输入税号!");
            if (!titleType.equals("1") && !titleType.equals("2")) throw new ShopServer.Fail("201", "抬头类型不正确");
            Set<String> open = new HashSet<>();
            for (JsonObject m : invoiceable(s, companyId)) open.add(str(m, "id"));
            JsonArray ids = new JsonArray();
            Set<String> seen = new HashSet<>();
            double sum = 0;
            for (JsonElement e : JsonParser.parseString(req.need("ids")).getAsJsonArray()) {
                String id = e.getAsString();
                if (!open.contains(id) || !seen.add(id)) throw new ShopServer.Fail("201", "所选记录已开票或不存在");
                sum += dbl(s.row("movements", "id", id), "commission");
                ids.add(Integer.parseInt(id));
            }
            if (ids.size() == 0) throw new ShopServer.Fail("201", "请选择要开具发票的数据!");
            if (!money(sum).equals(money(Double.parseDouble(req.need("amount").replace(",", ""))))) {
                throw new ShopServer.Fail("201", "开票金额与所选记录不符");
            }
            JsonObject inv = new JsonObject();
            inv.addProperty("id", s.nextId("invoices"));
            inv.addProperty("companyId", companyId);
            inv.addProperty("title", title);
            inv.addProperty("titleType", titleType);
            inv.addProperty("number", number.trim());
            inv.addProperty("content", req.opt("content") == null ? "平台服务费" : req.opt("content"));
            inv.addProperty("amount", money(sum));
            inv.addProperty("status", "1");
            inv.addProperty("addTime", now());
            inv.add("ids", ids);
            s.table("invoices").add(inv);
            return null;
        });
        s.route("app/funds/historyinvoice", req -> {
            String type = req.opt("type");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject i : newestFirst(s.rows("invoices", "companyId", own(req)))) {
                if (type != null && !type.equals("0") && !type.equals(str(i, "status"))) continue;
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "title", "titleType", "number", "content", "amount", "status", "addTime"}) {
                    o.addProperty(f, str(i, f));
                }
                rows.add(o);
            }
            return ShopServer.page(rows, req);
        });

        s.page("h5/funds.html", req -> {
            String companyId = req.need("companyId");
            double in = 0, out = 0;
            StringBuilder rows = new StringBuilder();
            List<JsonObject> all = newestFirst(s.rows("movements", "companyId", companyId));
            for (JsonObject m : all) {
                if (dbl(m, "amount") > 0) in += dbl(m, "amount");
                else out -= dbl(m, "amount");
            }
            for (JsonObject m : all.subList(0, Math.min(5, all.size()))) {
                rows.append("<tr><td>").append(str(m, "addTime")).append("</td><td>").append(TYPES[m.get("type").getAsInt()])
                        .append("</td><td>").append(dbl(m, "amount") > 0 ? "+" : "-").append(size(m)).append("</td></tr>");
            }
            return new JsonPrimitive("<html><head><meta charset=\"utf-8\"><title>资金概况</title></head><body>"
                    + "<h3>资金概况</h3><p>账户余额 ¥" + money(balance(s, companyId)) + "</p>"
                    + "<p>累计收入 ¥" + money(in) + "　累计支出 ¥" + money(out) + "</p>"
                    + "<h4>最近明细</h4><table>" + rows + "</table></body></html>");
        });
    }

    private static final String[] TYPES = {"", "提现", "充值", "订单收入", "退款", "佣金"};

    /** The balance of a company: the sum of its movements' signed amounts. */
    static double balance(ShopServer s, String companyId) {
        double sum = 0;
        for (JsonObject m : s.rows("movements", "companyId", companyId)) sum += dbl(m, "amount");
        return Math.round(sum * 100) / 100.0;
    }

    /** The logged-in company; a companyId parameter naming another company is refused. */
    private static String own(ShopServer.Req req) {
        String c = req.opt("companyId");
        if (c != null && !c.equals(req.companyId)) throw new ShopServer.Fail("201", "无权访问该账户");
        return req.companyId;
    }

    private static JsonObject mine(ShopServer s, ShopServer.Req req, String table, String id) {
        JsonObject o = s.need(table, "id", id);
        if (!req.companyId.equals(str(o, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
        return o;
    }

    private static String size(JsonObject m) {
        return money(Math.abs(dbl(m, "amount")));
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        return rows;
    }

    /** Order incomes with a platform fee that no invoice application holds yet. */
    private static List<JsonObject> invoiceable(ShopServer s, String companyId) {
        Set<String> taken = new HashSet<>();
        for (JsonObject i : s.rows("invoices", "companyId", companyId)) {
            for (JsonElement e : i.getAsJsonArray("ids")) taken.add(e.getAsString());
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject m : s.rows("movements", "companyId", companyId)) {
            if ("3".equals(str(m, "type")) && dbl(m, "commission") > 0 && !taken.contains(str(m, "id"))) out.add(m);
        }
        return out;
    }

    private static JsonObject movement(ShopServer s, String companyId, String type, double amount, String prefix) {
        JsonObject m = new JsonObject();
        m.addProperty("id", s.nextId("movements"));
        m.addProperty("companyId", companyId);
        m.addProperty("type", type);
        m.addProperty("amount", money(amount));
        m.addProperty("code", prefix + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + m.get("id").getAsInt());
        m.addProperty("addTime", now());
        s.table("movements").add(m);
        return m;
    }

    /** A payment order for a recharge: it stays unpaid until a payment confirms it, so the balance does not change. */
    private static JsonObject recharge(ShopServer s, ShopServer.Req req, String channel) {
        int amount = req.num("amount", 0);
        if (amount <= 0) throw new ShopServer.Fail("201", "充值金额不能为0!");
        JsonObject o = new JsonObject();
        o.addProperty("id", s.nextId("recharges"));
        o.addProperty("companyId", own(req));
        o.addProperty("channel", channel);
        o.addProperty("amount", money(amount));
        o.addProperty("status", "unpaid");
        o.addProperty("code", "CZ" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + o.get("id").getAsInt());
        o.addProperty("addTime", now());
        s.table("recharges").add(o);
        return o;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
