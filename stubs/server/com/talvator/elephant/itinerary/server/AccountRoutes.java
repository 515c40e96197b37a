/*
 * Stand-in for the app's own backend, which can't be had here: accounts, the login session and its
 * cookies, and the download page's QR code.
 */
package com.talvator.elephant.itinerary.server;

import static com.talvator.elephant.itinerary.server.ServerData.str;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/**
 * Stand-in backend: accounts and the login cookie. Login takes account and pwd as LoginHandle sends
 * them (plain text in the query; the account ignoring case, as EncryptionHelper lower-cases it)
 * and sets the cookies that HttpCookieHandleImpl keeps: .ASPXAUTH (the session), UserName,
 * UserType and UserNickName (URL-encoded). Also the settings' download page image (download): a QR
 * code, drawn by ZXing, of the app's download address (its store page by package name).
 */
final class AccountRoutes {
    private static final String DOWNLOAD = "market://details?id=com.talvator.elephant.itinerary";

    private AccountRoutes() {
    }

    static void register() {
        TalvatorServer.route("api/Passport/Login", false, AccountRoutes::login);
        TalvatorServer.route("api/Passport/Logout", false, AccountRoutes::logout);
        TalvatorServer.route("api/CompanionLocation/UpdateOnlineStatus", true, request -> {
            request.account.addProperty("Online", "1".equals(request.param("status")));
            return GenericsResultModel.ok(true);
        });
        TalvatorServer.route("download", false, request -> {
            BitMatrix code = new QRCodeWriter().encode(DOWNLOAD, BarcodeFormat.QR_CODE, 240, 240);
            BufferedImage image = new BufferedImage(code.getWidth(), code.getHeight(), BufferedImage.TYPE_INT_RGB);
            for (int x = 0; x < code.getWidth(); x++) {
                for (int y = 0; y < code.getHeight(); y++) {
                    image.setRGB(x, y, code.get(x, y) ? 0x000000 : 0xFFFFFF);
                }
            }
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(image, "png", png);
            request.contentType = "image/png";
            return png.toByteArray();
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
