package shopstub;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import static shopstub.ShopServer.dbl;
import static shopstub.ShopServer.money;
import static shopstub.ShopServer.str;

/**
 * The backend stand-in's after-sale paths (app/return/*). Api type 1 = a refund request (table "refunds"),
 * type 2 = a goods return (table "returns").
 * Refund status: 1 asked, 2 agreed (the order is cancelled), 3 refunded, -1 refused (the order goes back to paid
 * or shipped). Return status: 1 asked, 2 agreed (return address and extra fee kept), 3 goods sent back,
 * 5 received and refunded (amount less the extra fee, booked as a refund movement), -1 refused.
 */
class ReturnRoutes {
    static void register(final ShopServer s) {
        s.route("app/return/refundlist", req -> ShopServer.page(list(s, req, "refunds"), req));
        s.route("app/return/returnitemlist", req -> ShopServer.page(list(s, req, "returns"), req));
        s.route("app/return/refundshow", req -> mine(s, req, "refunds"));
        s.route("app/return/returnshow", req -> mine(s, req, "returns"));

        s.route("app/return/agree", req -> {
            JsonObject r = pending(s, req);
            r.addProperty("auditTime", now());
            if (isRefund(req)) {
                JsonObject o = s.row("orders", "code", str(r, "orderCode"));
                if (o != null && "-2".equals(str(o, "status"))) {
                    o.addProperty("status", "-1");
                    o.addProperty("cancelTime", now());
                }
            } else {
                JsonObject county = s.row("regions", "pcode", req.need("region"));
                if (county == null) throw new ShopServer.Fail("201", "请选择退货区域");
                double fee = req.opt("extraCharge") == null ? 0 : Double.parseDouble(req.opt("extraCharge"));
                if (fee < 0 || fee > dbl(r, "amount")) throw new ShopServer.Fail("201", "退货附加费不能大于商品金额!");
                r.addProperty("returnAddress", req.need("address"));
                r.addProperty("returnName", req.need("name"));
                r.addProperty("returnPhone", req.need("phone"));
                r.addProperty("returnRegion", str(county, "pcode"));
                r.addProperty("returnRegionName", regionName(s, county));
                r.addProperty("extraCharge", money(fee));
            }
            r.addProperty("status", "2");
            return null;
        });
        s.route("app/return/refuse", req -> {
            String reason = req.need("reason");
            JsonObject r = pending(s, req);
            r.addProperty("status", "-1");
            r.addProperty("refuseNote", reason);
            r.addProperty("auditTime", now());
            JsonObject o = isRefund(req) ? s.row("orders", "code", str(r, "orderCode")) : null;
            if (o != null && "-2".equals(str(o, "status"))) o.addProperty("status", str(o, "consignTime") == null ? "2" : "3");
            return null;
        });
        s.route("app/return/receipt", req -> {
            JsonObject r = mine(s, req, "returns");
            if (!"3".equals(str(r, "status"))) throw new ShopServer.Fail("201", "买家尚未寄回商品，不能确认收货");
            double refund = dbl(r, "amount") - dbl(r, "extraCharge");
            r.addProperty("status", "5");
            r.addProperty("signTime", now());
            r.addProperty("finishTime", now());
            r.addProperty("refundAmount", money(refund));
            JsonObject m = new JsonObject();
            m.addProperty("id", s.nextId("movements"));
            m.addProperty("companyId", str(r, "companyId"));
            m.addProperty("type", "4");
            m.addProperty("amount", money(-refund));
            m.addProperty("code", str(r, "code"));
            m.addProperty("addTime", now());
            s.table("movements").add(m);
            return null;
        });
    }

    private static List<JsonObject> list(ShopServer s, ShopServer.Req req, String table) {
        String company = req.opt("companyId") != null ? req.opt("companyId") : req.companyId;
        List<JsonObject> rows = new ArrayList<>(s.rows(table, "companyId", company));
        rows.sort(Comparator.comparing((JsonObject o) -> str(o, "addTime")).reversed());
        return rows;
    }

    private static JsonObject mine(ShopServer s, ShopServer.Req req, String table) {
        JsonObject r = s.need(table, "id", req.need("id"));
        if (!str(r, "companyId").equals(req.companyId)) throw new ShopServer.Fail("404", "记录不存在");
        return r;
    }

    private static boolean isRefund(ShopServer.Req req) {
        String type = req.need("type");
        if (!"1".equals(type) && !"2".equals(type)) throw new ShopServer.Fail("201", "售后类型不正确");
        return "1".equals(type);
    }

    /** The request that type and id name, still waiting for the merchant. */
    private static JsonObject pending(ShopServer s, ShopServer.Req req) {
        JsonObject r = mine(s, req, isRefund(req) ? "refunds" : "returns");
        if (!"1".equals(str(r, "status"))) throw new ShopServer.Fail("201", "该申请已处理");
        return r;
    }

    /** "Province City County" from the county up its parents. */
    private static String regionName(ShopServer s, JsonObject county) {
        String name = str(county, "name");
        for (JsonObject p = s.row("regions", "id", str(county, "parentId")); p != null;
             p = s.row("regions", "id", str(p, "parentId"))) {
            name = str(p, "name") + " " + name;
        }
        return name;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
