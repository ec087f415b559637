// Stand-in for WeChat's OAuth service (a sign-in service, not rebuilt): GET /sns/oauth2/access_token turns the
// code that the WeChat SDK stand-in relays ("wx_" + the device's id) into that device's openid and a token for it,
// and GET /sns/userinfo answers the token's openid with a nickname made from it. No app id or secret is checked.
package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static stubserver.Store.str;

class WeChatOAuth {

    static void serve(HttpExchange ex) throws IOException {
        Map<String, String> q = new HashMap<>();
        String query = ex.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                q.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        String code = str(q.get("code")), token = str(q.get("access_token")), openid = str(q.get("openid"));
        Map<String, Object> reply = new LinkedHashMap<>();
        if (ex.getRequestURI().getPath().equals("/sns/oauth2/access_token") && code.startsWith("wx_") && code.length() > 3) {
            reply.put("access_token", "at_" + code.substring(3));
            reply.put("openid", "o_" + code.substring(3));
        } else if (ex.getRequestURI().getPath().equals("/sns/userinfo") && openid.startsWith("o_")
                && token.equals("at_" + openid.substring(2))) {
            reply.put("openid", openid);
            reply.put("nickname", "WX_" + openid.substring(2, Math.min(10, openid.length())));
            reply.put("headimgurl", "");
        } else {
            reply.put("errcode", 40029);
            reply.put("errmsg", "invalid code or token");
        }
        byte[] bytes = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
