package shopstub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/** The backend stand-in's account paths: register, login, logout and password reset. */
class AccountRoutes {
    static void register(final ShopServer s) {
        // Accounts whose code was checked, with that code: they stay verified while the code stands.
        final Map<String, String> verified = new HashMap<>();

        s.openRoute("app/register/getcode", req -> {
            String account = req.need("account");
            if (s.row("accounts", "account", account) != null) throw new ShopServer.Fail("201", "该手机号已注册");
            s.sendCode(account);
            return null;
        });
        s.openRoute("app/register/checkcode", req -> {
            String account = req.need("account");
            s.checkCode(account, req.need("code"));
            verified.put(account, req.need("code"));
            return null;
        });
        s.openRoute("app/register/region", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject r : s.rows("regions", "parentId", req.opt("parentId") == null ? "0" : req.opt("parentId"))) {
                list.add(r);
            }
            return list;
        });
        s.openRoute("app/register/save", req -> {
            String account = req.need("account");
            checked(s, verified, account);
            if (s.row("accounts", "account", account) != null) throw new ShopServer.Fail("201", "该手机号已注册");
            String region = req.opt("region");
            if (region == null || s.row("regions", "pcode", region) == null) throw new ShopServer.Fail("201", "请选择所在地区");
            String licence = req.saveImage(null);
            if (licence == null) throw new ShopServer.Fail("201", "请上传营业执照");
            String companyId = String.valueOf(s.nextId("companies"));
            JsonObject company = new JsonObject();
            company.addProperty("id", Integer.parseInt(companyId));
            company.addProperty("companyName", req.need("companyName"));
            company.addProperty("description", req.opt("description"));
            company.addProperty("region", region);
            company.addProperty("address", req.need("address"));
            company.addProperty("businessUrl", licence);
            s.table("companies").add(company);
            JsonObject user = new JsonObject();
            user.addProperty("account", account);
            user.addProperty("password", req.need("password"));
            user.addProperty("name", req.need("name"));
            user.addProperty("companyId", companyId);
            s.table("accounts").add(user);
            verified.remove(account);
            s.dropCode(account);
            return null;
        });

        s.openRoute("app/login/getcode", req -> {
            s.sendCode(known(s, req.need("account")).get("account").getAsString());
            return null;
        });
        s.openRoute("app/login/loginbypwd", req -> {
            JsonObject user = s.row("accounts", "account", req.need("account"));
            if (user == null || !ShopServer.str(user, "password").equals(req.need("password"))) {
                throw new ShopServer.Fail("201", "账号或密码错误");
            }
            return session(s, user);
        });
        s.openRoute("app/login/loginbycode", req -> {
            JsonObject user = known(s, req.need("account"));
            s.checkCode(req.need("account"), req.need("code"));
            s.dropCode(req.need("account"));
            return session(s, user);
        });
        s.route("app/login/logout", req -> {
            s.logout(req.params.get("token"));
            return null;
        });

        s.openRoute("app/reset/getcode", req -> {
            s.sendCode(known(s, req.need("account")).get("account").getAsString());
            return null;
        });
        s.openRoute("app/reset/checkcode", req -> {
            String account = req.need("account");
            known(s, account);
            s.checkCode(account, req.need("code"));
            verified.put(account, req.need("code"));
            JsonObject data = new JsonObject();
            data.addProperty("account", account);
            return data;
        });
        s.openRoute("app/reset/modifypwd", req -> {
            String account = req.need("account");
            JsonObject user = known(s, account);
            checked(s, verified, account);
            user.addProperty("password", req.need("password"));
            verified.remove(account);
            s.dropCode(account);
            return null;
        });

        s.page("images/xieyi.html", req -> new com.google.gson.JsonPrimitive(
                "<html><head><meta charset=\"utf-8\"><title>入驻协议</title></head><body><h3>商家入驻协议</h3>"
                        + "<p>商家应如实填写资料，遵守平台规则，按约定发货与售后。</p></body></html>"));
    }

    /** The account's code was checked and still stands (a reset or a later code ends it). */
    private static void checked(ShopServer s, Map<String, String> verified, String account) {
        String code = verified.get(account);
        if (code == null || !code.equals(s.lastCode(account))) throw new ShopServer.Fail("201", "请先验证手机号");
    }

    private static JsonObject known(ShopServer s, String account) {
        JsonObject user = s.row("accounts", "account", account);
        if (user == null) throw new ShopServer.Fail("201", "该手机号未注册");
        return user;
    }

    private static JsonObject session(ShopServer s, JsonObject user) {
        String companyId = ShopServer.str(user, "companyId");
        JsonObject company = s.need("companies", "id", companyId);
        JsonObject data = new JsonObject();
        data.addProperty("companyId", companyId);
        data.addProperty("companyName", ShopServer.str(company, "companyName"));
        data.addProperty("access_token", s.login(companyId));
        return data;
    }
}
