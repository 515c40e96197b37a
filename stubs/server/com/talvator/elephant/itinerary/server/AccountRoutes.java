package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in backend: accounts and the login cookie. Login takes account and pwd as LoginHandle sends
 * them (plain text in the query; the account ignoring case, as EncryptionHelper lower-cases it)
 * and sets the cookies that HttpCookieHandleImpl keeps: .ASPXAUTH (the session), UserName,
 * UserType and UserNickName (URL-encoded).
 */
final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Passport/Login", false, AccountRoutes::login);
        TalvatorServer.route("api/Passport/Logout", false, AccountRoutes::logout);
        TalvatorServer.route("api/CompanionLocation/UpdateOnlineStatus", true, request -> {
            request.account.addProperty("Online", "1".equals(request.param("status")));
            return GenericsResultModel.ok(true);
        });
    }

    private static Object login(ServerRequest request) {
        String name = request.param("Account", "").trim();
        String pwd = request.param("Pwd", "");
        if (name.isEmpty() || pwd.isEmpty()) {
            return GenericsResultModel.fail("请输入账号和密码");
        }
        JsonObject account = TalvatorServer.data().find("Accounts", "Account", name);
        if (account == null || !pwd.equals(str(account, "Pwd"))) {
            return GenericsResultModel.fail("账号或密码错误");
        }
        // The push binding comes with the login; keep it for pushes to this account.
        for (String key : new String[] {"BaiduUserId", "ChannelId"}) {
            if (!request.param(key, "").isEmpty()) {
                account.addProperty(key, request.param(key));
            }
        }
        String token = TalvatorServer.openSession(account);
        request.setCookie(TalvatorServer.AUTH_COOKIE + "=" + token + "; path=/; HttpOnly");
        request.setCookie("UserName=" + encode(str(account, "Account")) + "; path=/");
        request.setCookie("UserType=" + str(account, "UserType") + "; path=/");
        request.setCookie("UserNickName=" + encode(str(account, "NickName")) + "; path=/");
        return GenericsResultModel.ok(new JsonContainer()
                .add("Account", str(account, "Account"))
                .add("NickName", str(account, "NickName"))
                .add("UserIco", str(account, "UserIco"))
                .add("ModifyTime", str(account, "ModifyTime")));
    }

    private static Object logout(ServerRequest request) {
        TalvatorServer.closeSession(request);
        request.setCookie(TalvatorServer.AUTH_COOKIE + "=; expires=Thu, 01 Jan 1970 00:00:00 GMT; path=/");
        return GenericsResultModel.ok(true);
    }

    private static String encode(String value) {
        return URLEncoder.encode(value, StandardCharsets.UTF_8);
    }
}
