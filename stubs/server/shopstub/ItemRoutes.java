package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The backend stand-in's commodity paths (app/item/*): the company's items (status "2" under review,
 * "3" on sale, "-1" taken down; isExtend "1" = recommended), its shop categories, freight templates
 * and the platform category tree.
 */
class ItemRoutes {
    static void register(final ShopServer s) {
        s.route("app/item/categorylist", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : s.rows("categories", "companyId", req.need("companyId"))) {
                list.add(pick(c, "id", "name"));
            }
            return list;
        });
        s.route("app/item/addcategory", req -> {
            String companyId = req.need("companyId");
            String name = req.need("name").trim();
            for (JsonObject c : s.rows("categories", "companyId", companyId)) {
                if (name.equals(ShopServer.str(c, "name"))) throw new ShopServer.Fail("201", "分类已存在");
            }
            JsonObject c = new JsonObject();
            c.addProperty("id", s.nextId("categories"));
            c.addProperty("companyId", companyId);
            c.addProperty("name", name);
            s.table("categories").add(c);
            return null;
        });
        s.route("app/item/itemlist", req -> {
            String categoryId = req.opt("categoryId");
            String status = req.opt("status");
            List<JsonObject> all = new ArrayList<>();
            for (JsonObject it : s.rows("items", "companyId", req.need("companyId"))) {
                if (categoryId != null && !"0".equals(categoryId) && !categoryId.equals(ShopServer.str(it, "categoryId"))) continue;
                if (status != null && !"0".equals(status) && !status.equals(ShopServer.str(it, "status"))) continue;
                all.add(0, listRow(s, it));
            }
            return ShopServer.page(all, req);
        });
        s.route("app/item/toupdate", req -> {
            JsonObject it = own(s, req);
            JsonObject d = pick(it, "id", "saleName", "brand", "name", "description");
            d.addProperty("skuName", platformPath(s, ShopServer.str(it, "platformCategoryId")));
            d.addProperty("categoryName", name(s, "categories", ShopServer.str(it, "categoryId")));
            d.addProperty("shipfeeName", name(s, "shipfees", ShopServer.str(it, "shipfeeId")));
            d.add("skuList", it.get("skus"));
            d.add("describeList", it.get("describeImgs"));
            d.add("showList", it.get("showImgs"));
            return d;
        });
        s.route("app/item/additem", req -> {
            String companyId = req.need("companyId");
            JsonObject it = new JsonObject();
            it.addProperty("id", s.nextId("items"));
            it.addProperty("companyId", companyId);
            it.addProperty("saleName", req.need("saleName"));
            it.addProperty("name", req.need("name"));
            it.addProperty("brand", req.need("brand"));
            it.addProperty("categoryId", ownRow(s, "categories", req.need("categoryId"), companyId, "请选择一个店铺分类"));
            String platform = req.need("platformCategoryId");
            if (s.row("platformCategories", "id", platform) == null) throw new ShopServer.Fail("201", "请选择平台分类");
            it.addProperty("platformCategoryId", platform);
            it.addProperty("shipfeeId", ownRow(s, "shipfees", req.need("shipfeeId"), companyId, "请选择一个运费模板"));
            it.addProperty("description", req.need("description"));
            it.addProperty("status", "2");
            it.addProperty("isExtend", "0");
            it.addProperty("addTime", now());
            it.add("auditTime", null);
            it.add("downlineTime", null);
            it.add("skus", new JsonArray());
            it.add("showImgs", new JsonArray());
            it.add("describeImgs", new JsonArray());
            addSkus(s, it, req.need("skus"));
            addImages(s, it, "showImgs", req);
            addImages(s, it, "describeImgs", req);
            check(it);
            s.table("items").add(it);
            return null;
        });
        s.route("app/item/update", req -> {
            JsonObject item = own(s, req);
            JsonObject it = item.deepCopy();          // the item changes only when the whole request passes
            it.addProperty("saleName", req.need("saleName"));
            it.addProperty("brand", req.need("brand"));
            it.addProperty("description", req.need("description"));
            String shipfeeId = req.need("shipfeeId");
            if (!"0".equals(shipfeeId)) {
                it.addProperty("shipfeeId", ownRow(s, "shipfees", shipfeeId, req.companyId, "请选择一个运费模板"));
            }
            drop(it, "skus", req.opt("delSku"));
            drop(it, "showImgs", req.opt("delZSImg"));
            drop(it, "describeImgs", req.opt("delMSImg"));
            if (req.opt("newSku") != null) addSkus(s, it, req.opt("newSku"));
            addImages(s, it, "showImgs", req);
            addImages(s, it, "describeImgs", req);
            check(it);
            for (String k : it.keySet()) item.add(k, it.get(k));
            return null;
        });
        s.route("app/item/del", req -> {
            s.table("items").remove(own(s, req));
            return null;
        });
        s.route("app/item/offline", req -> {
            JsonObject it = own(s, req);
            String status = ShopServer.str(it, "status");
            if ("0".equals(req.need("status"))) {
                if (!"3".equals(status)) throw new ShopServer.Fail("201", "只有出售中的商品可以下架");
                it.addProperty("status", "-1");
                it.addProperty("downlineTime", now());
            } else {
                if (!"-1".equals(status)) throw new ShopServer.Fail("201", "只有已下架的商品可以恢复");
                it.addProperty("status", "3");
                it.add("downlineTime", null);
            }
            return null;
        });
        s.route("app/item/recommend", req -> {
            JsonObject it = own(s, req);
            if (!"3".equals(ShopServer.str(it, "status"))) throw new ShopServer.Fail("201", "只有出售中的商品可以推荐");
            it.addProperty("isExtend", "1".equals(req.need("status")) ? "1" : "0");
            return null;
        });
        s.route("app/item/shipfeelist", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject f : s.rows("shipfees", "companyId", req.need("companyId"))) {
                list.add(pick(f, "id", "name", "baseWeight", "basePrice", "stepWeight", "stepPrice"));
            }
            return list;
        });
        s.route("app/item/addshipfee", req -> {
            JsonObject f = new JsonObject();
            f.addProperty("id", s.nextId("shipfees"));
            f.addProperty("companyId", req.need("companyId"));
            f.addProperty("name", req.need("name"));
            for (String k : new String[]{"baseWeight", "basePrice", "stepWeight", "stepPrice"}) {
                BigDecimal v = new BigDecimal(req.need(k));
                if (v.signum() < 0) throw new ShopServer.Fail("201", "运费和重量不能为负数");
                f.addProperty(k, v.stripTrailingZeros().toPlainString());
            }
            s.table("shipfees").add(f);
            return null;
        });
        s.route("app/item/delshipfee", req -> {
            JsonObject f = s.need("shipfees", "id", req.need("id"));
            if (!req.companyId.equals(ShopServer.str(f, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
            if (!s.rows("items", "shipfeeId", req.need("id")).isEmpty()) throw new ShopServer.Fail("201", "该运费模板正在被商品使用");
            s.table("shipfees").remove(f);
            return null;
        });
        s.route("app/item/platformcategory", req -> {
            JsonArray list = new JsonArray();
            String parentId = req.opt("parentId") == null ? "0" : req.opt("parentId");
            for (JsonObject c : s.rows("platformCategories", "parentId", parentId)) list.add(c);
            return list;
        });
    }

    /** The item named by the request's id, if the logged-in company owns it. */
    private static JsonObject own(ShopServer s, ShopServer.Req req) {
        JsonObject it = s.need("items", "id", req.need("id"));
        if (!req.companyId.equals(ShopServer.str(it, "companyId"))) throw new ShopServer.Fail("404", "记录不存在");
        return it;
    }

    /** The id of a category or freight template of the company, or a refusal with the message. */
    private static String ownRow(ShopServer s, String table, String id, String companyId, String message) {
        JsonObject o = s.row(table, "id", id);
        if (o == null || !companyId.equals(ShopServer.str(o, "companyId"))) throw new ShopServer.Fail("201", message);
        return id;
    }

    private static JsonObject listRow(ShopServer s, JsonObject it) {
        JsonObject r = pick(it, "id", "name", "saleName", "defaultImg", "brand", "status", "addTime", "auditTime",
                "downlineTime", "isExtend", "price", "categoryId");
        r.addProperty("categoryName", name(s, "categories", ShopServer.str(it, "categoryId")));
        return r;
    }

    /** SKUs sent as {"sku1":[norms, price, netWeight, grossWeight], ...}, added in key order. */
    private static void addSkus(ShopServer s, JsonObject it, String json) {
        Map<Integer, JsonArray> byNo = new TreeMap<>();
        for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            byNo.put(Integer.parseInt(e.getKey().replace("sku", "")), e.getValue().getAsJsonArray());
        }
        JsonArray skus = it.getAsJsonArray("skus");
        for (JsonArray a : byNo.values()) {
            JsonObject sku = new JsonObject();
            sku.addProperty("id", nextNested(s, "skus"));
            String[] fields = {"norms", "price", "netWeight", "grossWeight"};
            for (int i = 0; i < fields.length; i++) {
                String v = a.size() > i && !a.get(i).isJsonNull() ? a.get(i).getAsString().trim() : "";
                if (v.isEmpty()) throw new ShopServer.Fail("201", "请填写一个完整的规格/售价!");
                if (i > 0 && new BigDecimal(v).signum() < 0) throw new ShopServer.Fail("201", "价格和重量不能为负数");
                sku.addProperty(fields[i], v);
            }
            sku.addProperty("stock", "0");
            skus.add(sku);
        }
    }

    private static void addImages(ShopServer s, JsonObject it, String part, ShopServer.Req req) {
        List<ShopServer.Upload> files = req.files.get(part);
        if (files == null) return;
        for (ShopServer.Upload u : files) {
            JsonObject img = new JsonObject();
            img.addProperty("id", nextNested(s, part));
            img.addProperty("img", s.saveImage(u));
            it.getAsJsonArray(part).add(img);
        }
    }

    /** Removes the entries whose ids the JSON array (e.g. ["3","5"]) names. */
    private static void drop(JsonObject it, String key, String idsJson) {
        if (idsJson == null) return;
        List<String> ids = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(idsJson).getAsJsonArray()) ids.add(e.getAsString());
        JsonArray left = new JsonArray();
        for (JsonElement e : it.getAsJsonArray(key)) {
            if (!ids.contains(ShopServer.str(e.getAsJsonObject(), "id"))) left.add(e);
        }
        it.add(key, left);
    }

    /** The rules an item keeps: SKUs, at most 4 show and 9 description images, at least one show image; sets the list fields. */
    private static void check(JsonObject it) {
        JsonArray skus = it.getAsJsonArray("skus");
        JsonArray show = it.getAsJsonArray("showImgs");
        if (skus.size() == 0) throw new ShopServer.Fail("201", "请填写一个完整的规格/售价!");
        if (skus.size() > 5) throw new ShopServer.Fail("201", "规格最多5个");
        if (show.size() == 0) throw new ShopServer.Fail("201", "请选择一张商品展示图!");
        if (show.size() > 4) throw new ShopServer.Fail("201", "最多只能展示4张图片");
        if (it.getAsJsonArray("describeImgs").size() > 9) throw new ShopServer.Fail("201", "最多只能展示9张图片");
        BigDecimal min = null;
        for (JsonElement e : skus) {
            BigDecimal p = new BigDecimal(ShopServer.str(e.getAsJsonObject(), "price"));
            if (min == null || p.compareTo(min) < 0) min = p;
        }
        it.addProperty("price", ShopServer.money(min.doubleValue()));
        it.addProperty("defaultImg", ShopServer.str(show.get(0).getAsJsonObject(), "img"));
    }

    private static int nextNested(ShopServer s, String key) {
        int max = 0;
        for (JsonElement e : s.table("items")) {
            JsonElement l = e.getAsJsonObject().get(key);
            if (l == null || !l.isJsonArray()) continue;
            for (JsonElement x : l.getAsJsonArray()) max = Math.max(max, x.getAsJsonObject().get("id").getAsInt());
        }
        return max + 1;
    }

    private static String name(ShopServer s, String table, String id) {
        JsonObject o = id == null ? null : s.row(table, "id", id);
        return o == null ? "" : ShopServer.str(o, "name");
    }

    /** The platform category's names from the top level down, e.g. "生鲜/水果/苹果". */
    private static String platformPath(ShopServer s, String id) {
        String path = "";
        JsonObject c = id == null ? null : s.row("platformCategories", "id", id);
        while (c != null) {
            path = ShopServer.str(c, "name") + (path.isEmpty() ? "" : "/" + path);
            c = s.row("platformCategories", "id", ShopServer.str(c, "parentId"));
        }
        return path;
    }

    private static JsonObject pick(JsonObject o, String... fields) {
        JsonObject r = new JsonObject();
        for (String f : fields) r.add(f, o.has(f) ? o.get(f) : null);
        return r;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
