package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static shopstub.ShopServer.str;

/** The backend stand-in's home, settings and messages paths (app/shop/home, app/setting/*, app/inform/*). */
class HomeRoutes {
    static void register(final ShopServer s) {
        s.route("app/shop/home", req -> {
            List<JsonObject> orders = s.rows("orders", "companyId", req.companyId);
            int unRead = 0;
            for (JsonObject m : s.rows("messages", "companyId", req.companyId)) {
                if ("0".equals(str(m, "isRead"))) unRead++;
            }
            JsonObject data = new JsonObject();
            data.addProperty("totalAmount", ShopServer.money(OrderRoutes.turnover(orders)));
            data.addProperty("balance", ShopServer.money(FundRoutes.balance(s, req.companyId)));
            data.addProperty("noShipNum", String.valueOf(OrderRoutes.count(orders, "2")));
            data.addProperty("todayOrderNum", String.valueOf(OrderRoutes.today(orders)));
            data.addProperty("unRead", String.valueOf(unRead));
            return data;
        });

        s.route("app/setting/show", req -> {
            JsonObject user = account(s, req);
            JsonObject company = s.need("companies", "id", req.companyId);
            JsonObject data = new JsonObject();
            data.addProperty("portrait", str(user, "portrait"));
            data.addProperty("name", str(user, "name"));
            data.addProperty("phone", str(user, "account"));
            data.addProperty("regionName", regionName(s, str(company, "region")));
            data.addProperty("address", str(company, "address"));
            data.addProperty("businessUrl", str(company, "businessUrl"));
            return data;
        });
        s.route("app/setting/modifyname", req -> {
            String name = req.opt("name");
            if (name == null || name.trim().isEmpty()) throw new ShopServer.Fail("201", "姓名不能为空");
            account(s, req).addProperty("name", name.trim());
            return null;
        });
        s.route("app/setting/uploadportrait", req -> {
            account(s, req).addProperty("portrait", image(req));
            return null;
        });
        s.route("app/setting/modifybusinessurl", req -> {
            s.need("companies", "id", req.companyId).addProperty("businessUrl", image(req));
            return null;
        });
        s.route("app/setting/getcode", req -> {
            String phone = req.need("account");
            if (s.row("accounts", "account", phone) != null) throw new ShopServer.Fail("201", "该手机号已注册");
            s.sendCode(phone);
            return null;
        });
        s.route("app/setting/modifyphone", req -> {
            String phone = req.need("account");
            String password = req.need("password");
            if (s.row("accounts", "account", phone) != null) throw new ShopServer.Fail("201", "该手机号已注册");
            s.checkCode(phone, req.need("code"));
            JsonObject user = account(s, req);
            user.addProperty("account", phone);
            user.addProperty("password", password);
            s.dropCode(phone);
            return null;
        });

        s.route("app/inform/list", req -> {
            List<JsonObject> mine = s.rows("messages", "companyId", req.companyId);
            mine.sort((a, b) -> {
                int c = String.valueOf(str(b, "addTime")).compareTo(String.valueOf(str(a, "addTime")));
                return c != 0 ? c : Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt());
            });
            JsonObject page = ShopServer.page(mine, req);
            JsonArray shown = new JsonArray();
            for (JsonElement e : page.getAsJsonArray("list")) {
                shown.add(e.deepCopy());
                // a message counts as read once the company has been shown it
                e.getAsJsonObject().addProperty("isRead", "1");
            }
            page.add("list", shown);
            return page;
        });
        s.route("app/inform/del", req -> {
            Set<String> ids = new HashSet<>();
            for (JsonElement e : JsonParser.parseString(req.need("ids")).getAsJsonArray()) ids.add(e.getAsString());
            if (ids.isEmpty()) throw new ShopServer.Fail("201", "请选择要删除的消息");
            List<JsonElement> gone = new ArrayList<>();
            for (JsonObject m : s.rows("messages", "companyId", req.companyId)) {
                if (ids.contains(str(m, "id"))) gone.add(m);
            }
            for (JsonElement m : gone) s.table("messages").remove(m);
            return null;
        });
    }

    /** The logged-in company's account. */
    private static JsonObject account(ShopServer s, ShopServer.Req req) {
        return s.need("accounts", "companyId", req.companyId);
    }

    private static String image(ShopServer.Req req) {
        String name = req.saveImage("img");
        if (name == null) throw new ShopServer.Fail("201", "请选择图片");
        return name;
    }

    /** A region code as "province city county" from the regions table; text that is no code stays as it is. */
    private static String regionName(ShopServer s, String region) {
        JsonObject r = region == null ? null : s.row("regions", "pcode", region);
        if (r == null) return region;
        String name = str(r, "name");
        for (JsonObject p = s.row("regions", "id", str(r, "parentId")); p != null; p = s.row("regions", "id", str(p, "parentId"))) {
            name = str(p, "name") + " " + name;
        }
        return name;
    }
}
