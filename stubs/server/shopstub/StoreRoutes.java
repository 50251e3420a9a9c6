/*
 * Registers the store handlers on a ShopServer, building replies from its JSON tables (companies,
 * shops, regions, items, promotions, coupons and favourites). Every handler finds the company
 * through own(), which fails with 403 when a companyId parameter names another company and
 * otherwise uses the logged-in one. shop() adds an empty shops row the first time a company's
 * store fields are read, so even read-only paths such as info can add a row. The item lists keep
 * only goods with status "3", sort them, page them with ShopServer.page and trim each item to five
 * fields in goods(). The modify and setbanner paths check their input, set fields on the rows that
 * ShopServer hands back, and return null.
 */
package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The backend stand-in's store paths (app/shop/*): the shop's own fields, its page and its goods. */
class StoreRoutes {
    /** The goods that the store page shows: those on sale. */
    static final String ON_SALE = "3";

    static void register(final ShopServer s) {
        s.route("app/shop/info", req -> {
            JsonObject c = company(s, req);
            JsonObject shop = shop(s, req);
            JsonObject data = new JsonObject();
            data.addProperty("name", ShopServer.str(c, "companyName"));
            data.addProperty("description", ShopServer.str(c, "description"));
            data.addProperty("regionName", regionName(s, ShopServer.str(c, "region")));
            data.addProperty("address", ShopServer.str(c, "address"));
            data.addProperty("servicePhone", ShopServer.str(shop, "servicePhone"));
            data.addProperty("banner", ShopServer.str(shop, "banner"));
            return data;
        });
        s.route("app/shop/modifydescription", req -> {
            company(s, req).addProperty("description", req.need("description"));
            return null;
        });
        s.route("app/shop/modifyservicephone", req -> {
            String phone = req.need("phone");
            if (!phone.matches("[0-9-]{5,12}")) throw new ShopServer.Fail("201", "客服电话格式不正确");
            shop(s, req).addProperty("servicePhone", phone);
            return null;
        });
        s.route("app/shop/modifyaddress", req -> {
            String region = req.need("region");
            if (s.row("regions", "pcode", region) == null) throw new ShopServer.Fail("201", "所选区域不存在");
            JsonObject c = company(s, req);
            c.addProperty("region", region);
            c.addProperty("address", req.need("address"));
            return null;
        });
        s.route("app/shop/setbanner", req -> {
            String name = req.saveImage("img");
            if (name == null) throw new ShopServer.Fail("201", "请上传图片");
            shop(s, req).addProperty("banner", name);
            return null;
        });
        s.route("app/shop/introduce", req -> {
            JsonObject data = new JsonObject();
            data.addProperty("description", ShopServer.str(company(s, req), "description"));
            data.addProperty("banner", ShopServer.str(shop(s, req), "banner"));
            return data;
        });
        s.route("app/shop/index", req -> {
            String companyId = own(req);
            JsonObject data = new JsonObject();
            data.addProperty("num", String.valueOf(s.rows("favourites", "companyId", companyId).size()));
            data.addProperty("servicePhone", ShopServer.str(shop(s, req), "servicePhone"));
            JsonArray coupons = new JsonArray();
            for (JsonObject c : running(s, "coupons", companyId)) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "fullPrice", "discount", "startDate", "endDate"}) {
                    o.addProperty(f, ShopServer.str(c, f));
                }
                coupons.add(o);
            }
            data.add("coupons", coupons);
            List<JsonObject> promotions = running(s, "promotions", companyId);
            JsonObject promotion = new JsonObject();
            promotion.addProperty("fullPrice", promotions.isEmpty() ? null : ShopServer.str(promotions.get(0), "fullPrice"));
            promotion.addProperty("discount", promotions.isEmpty() ? null : ShopServer.str(promotions.get(0), "discount"));
            data.add("promotion", promotion);
            return data;
        });
        s.route("app/shop/itemlist", req -> {
            String companyId = own(req);
            String category = req.opt("categoryId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject item : s.rows("items", "companyId", companyId)) {
                if (!ON_SALE.equals(ShopServer.str(item, "status"))) continue;
                if (category != null && !"0".equals(category) && !category.equals(ShopServer.str(item, "categoryId"))) continue;
                if ("1".equals(req.opt("isExtend")) && !"1".equals(ShopServer.str(item, "isExtend"))) continue;
                list.add(item);
            }
            int type = req.num("type", 0);
            Comparator<JsonObject> order = Comparator.comparingInt(i -> Integer.parseInt(ShopServer.str(i, "id")));
            if (type == 1) order = Comparator.comparing((JsonObject i) -> ShopServer.str(i, "addTime")).reversed();
            if (type == 2) {
                order = Comparator.comparingDouble(i -> ShopServer.dbl(i, "price"));
                if (req.num("sort", 2) == 1) order = order.reversed();
            }
            list.sort(order);
            return goods(ShopServer.page(list, req));
        });
        s.route("app/shop/promotionlist", req -> {
            JsonArray data = new JsonArray();
            for (JsonObject p : running(s, "promotions", own(req))) {
                JsonObject o = new JsonObject();
                for (String f : new String[]{"id", "fullPrice", "discount"}) o.addProperty(f, ShopServer.str(p, f));
                data.add(o);
            }
            return data;
        });
        s.route("app/shop/offerspecial", req -> {
            JsonObject p = s.need("promotions", "id", req.need("promotionId"));
            if (!own(req).equals(ShopServer.str(p, "companyId"))) throw new ShopServer.Fail("404", "活动不存在");
            List<JsonObject> list = new ArrayList<>();
            JsonElement ids = p.get("itemIds");
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    JsonObject item = s.row("items", "id", id.getAsString());
                    if (item != null && ON_SALE.equals(ShopServer.str(item, "status"))) list.add(item);
                }
            }
            return goods(ShopServer.page(list, req));
        });
    }

    /** The logged-in company, which the companyId parameter must name. */
    private static String own(ShopServer.Req req) {
        String companyId = req.opt("companyId");
        if (companyId != null && !companyId.equals(req.companyId)) throw new ShopServer.Fail("403", "无权查看该店铺");
        return req.companyId;
    }

    private static JsonObject company(ShopServer s, ShopServer.Req req) {
        return s.need("companies", "id", own(req));
    }

    /** The company's store fields (store.json's shops), made on first use. */
    private static JsonObject shop(ShopServer s, ShopServer.Req req) {
        String companyId = own(req);
        JsonObject shop = s.row("shops", "companyId", companyId);
        if (shop == null) {
            shop = new JsonObject();
            shop.addProperty("companyId", companyId);
            shop.add("servicePhone", null);
            shop.add("banner", null);
            s.table("shops").add(shop);
        }
        return shop;
    }

    /** The company's promotions or coupons that are running (status 1), in id order. */
    private static List<JsonObject> running(ShopServer s, String table, String companyId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : s.rows(table, "companyId", companyId)) {
            if ("1".equals(ShopServer.str(o, "status"))) out.add(o);
        }
        return out;
    }

    /** A page of goods with the fields the store page shows. */
    private static JsonObject goods(JsonObject page) {
        JsonArray list = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("list")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            for (String f : new String[]{"id", "name", "saleName", "defaultImg", "price"}) {
                o.addProperty(f, ShopServer.str(item, f));
            }
            list.add(o);
        }
        page.add("list", list);
        return page;
    }

    /** "Province City District" for a region code, from the regions table; the value itself when unknown. */
    static String regionName(ShopServer s, String pcode) {
        JsonObject r = pcode == null ? null : s.row("regions", "pcode", pcode);
        if (r == null) return pcode;
        String name = ShopServer.str(r, "name");
        for (JsonObject p = s.row("regions", "id", ShopServer.str(r, "parentId")); p != null;
             p = s.row("regions", "id", ShopServer.str(p, "parentId"))) {
            name = ShopServer.str(p, "name") + " " + name;
        }
        return name;
    }
}
