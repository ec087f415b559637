// Stand-in for the app's server: accounts (login, third-party login, register, SMS codes, password,
// nickname), a user's profile counts and the user's notices.
package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.str;

class AccountCalls {
    private static final SecureRandom RANDOM = new SecureRandom();

    static void register(StubServer s) {
        Store st = s.store;
        s.register("cas", "login", r -> {
            if (r.get("phone").isEmpty() || r.get("password").isEmpty()) {
                return StubServer.error("手机号和密码不能为空");
            }
            Map<String, Object> u = st.find("users", "phone", r.get("phone"));
            if (u == null) {
                return StubServer.error("该手机号未注册");
            }
            if (!r.get("password").equals(str(u.get("password")))) {
                return StubServer.error("密码错误");
            }
            return login(st, u, r);
        });
        s.register("third", "login", r -> {
            String type = r.get("type"), id = r.get("token");
            if (type.isEmpty() || id.isEmpty()) {
                return StubServer.error("第三方账号信息不全");
            }
            Map<String, Object> u = null;
            for (Map<String, Object> row : st.rows("users", "third_type", type)) {
                u = id.equals(str(row.get("third_id"))) ? row : u;
            }
            if (u == null) {
                u = newUser(st, "", r.get("username"), "");
                u.put("third_type", type);
                u.put("third_id", id);
            }
            return login(st, u, r);
        });
        // type 1 register, 2 forgotten password, 3 quick login; the code is kept for the next call and "sent" by
        // printing it with the phone on the server's console.
        s.register("cas", "sendcode", r -> {
            String phone = r.get("phone"), type = r.get("type");
            if (!phone.matches("1[3-9]\\d{9}")) {
                return StubServer.error("手机号格式不正确");
            }
            boolean known = st.find("users", "phone", phone) != null;
            if ("1".equals(type) && known) {
                return StubServer.error("该手机号已注册");
            }
            if (!"1".equals(type) && !known) {
                return StubServer.error("该手机号未注册");
            }
            st.table("smscodes").removeIf(c -> phone.equals(str(c.get("phone"))));
            Map<String, Object> c = new LinkedHashMap<>();
            c.put("phone", phone);
            c.put("type", type);
            c.put("code", String.format("%06d", RANDOM.nextInt(1000000)));
            st.table("smscodes").add(c);
            System.out.println("stub server: SMS to " + phone + ": code " + c.get("code"));
            return StubServer.ok(new LinkedHashMap<>());
        });
        s.register("cas", "regist", r -> {
            String err = takeCode(st, r, "1");
            if (err == null && r.get("password").isEmpty()) {
                err = "密码不能为空";
            }
            if (err != null) {
                return StubServer.error(err);
            }
            newUser(st, r.get("phone"), r.get("phone"), r.get("password"));
            return StubServer.ok(new LinkedHashMap<>());
        });
        s.register("cas", "findpass", r -> {
            String err = r.get("password").isEmpty() ? "密码不能为空" : takeCode(st, r, "2");
            if (err != null) {
                return StubServer.error(err);
            }
            st.find("users", "phone", r.get("phone")).put("password", r.get("password"));
            return StubServer.ok(new LinkedHashMap<>());
        });
        s.register("cas", "quicklogin", r -> {
            String err = takeCode(st, r, "3");
            return err != null ? StubServer.error(err) : login(st, st.find("users", "phone", r.get("phone")), r);
        });
        s.register("cas", "nickname", r -> {
            Map<String, Object> u = st.userByToken(r.get("token"));
            if (u == null) {
                return StubServer.error("请先登录");
            }
            if (r.get("nickname").trim().isEmpty()) {
                return StubServer.error("昵称不能为空");
            }
            u.put("nickname", r.get("nickname").trim());
            return StubServer.ok(new LinkedHashMap<>());
        });
        s.register("cas", "center", r -> center(st, r));
        // The user's notices, newest first (only one type when type is given); listing marks them read.
        s.register("system", "noticelist", r -> {
            Map<String, Object> u = st.userByToken(r.get("token"));
            if (u == null) {
                return StubServer.error("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> n : st.rows("notices", "user_id", str(u.get("user_id")))) {
                if (r.get("type").isEmpty() || r.get("type").equals(str(n.get("type")))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("ctime", str(n.get("ctime")));
                    m.put("body", str(n.get("body")));
                    list.add(m);
                    n.put("is_read", "1");
                }
            }
            list.sort((a, b) -> str(b.get("ctime")).compareTo(str(a.get("ctime"))));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return StubServer.ok(data);
        });
    }

    /** Checks and uses up the code sent to the phone for this purpose; returns an error text or null. */
    private static String takeCode(Store st, StubServer.Req r, String type) {
        Map<String, Object> c = st.find("smscodes", "phone", r.get("phone"));
        if (c == null || !type.equals(str(c.get("type"))) || !str(c.get("code")).equals(r.get("code"))) {
            return "验证码错误";
        }
        st.table("smscodes").remove(c);
        return null;
    }

    private static Map<String, Object> newUser(Store st, String phone, String username, String password) {
        long max = 0;
        for (Map<String, Object> u : st.table("users")) {
            max = Math.max(max, Long.parseLong(str(u.get("user_id"))));
        }
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("user_id", String.valueOf(max + 1));
        u.put("phone", phone);
        u.put("password", password);
        u.put("token", UUID.randomUUID().toString());
        u.put("username", username);
        u.put("nickname", "");
        u.put("avatar", "");
        u.put("integral", "0");
        st.table("users").add(u);
        return u;
    }

    /** The session reply of cas/login, cas/quicklogin and third/login. */
    private static Object login(Store st, Map<String, Object> u, StubServer.Req r) {
        u.put("device_no", r.get("device_no"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("userid", str(u.get("user_id")));
        for (String k : new String[]{"token", "username", "integral", "avatar", "nickname", "device_no", "gender",
                "year", "month", "day", "occupation", "area", "income_range", "content"}) {
            d.put(k, str(u.get(k)));
        }
        d.put("avatar", ImageCalls.abs(r, str(u.get("avatar"))));
        d.put("car_num", st.rows("carts", "user_id", str(u.get("user_id"))).size());
        return StubServer.ok(d);
    }

    /**
     * The profile of user_id, or of the token's user when no user_id is given: counts of collections,
     * follows, fans and unused coupons (commission), whether the caller follows the user, bio,
     * avatar and wishes.
     */
    private static Object center(Store st, StubServer.Req r) {
        Map<String, Object> caller = st.userByToken(r.get("token"));
        Map<String, Object> u = r.get("user_id").isEmpty() ? caller : st.find("users", "user_id", r.get("user_id"));
        if (u == null) {
            return StubServer.error("用户不存在");
        }
        String uid = str(u.get("user_id"));
        int coupons = 0;
        for (Map<String, Object> c : st.rows("coupons", "user_id", uid)) {
            coupons += "not_used".equals(str(c.get("state"))) ? 1 : 0;
        }
        boolean follows = false;
        if (caller != null) {
            for (Map<String, Object> f : st.rows("follows", "follow_id", uid)) {
                follows |= str(caller.get("user_id")).equals(str(f.get("user_id")));
            }
        }
        Map<String, Object> users = new LinkedHashMap<>();
        users.put("content", str(u.get("content")));
        users.put("avatar", ImageCalls.abs(r, str(u.get("avatar"))));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("commission", String.valueOf(coupons));
        d.put("favorite", String.valueOf(st.rows("collections", "user_id", uid).size()));
        d.put("follow", String.valueOf(st.rows("follows", "user_id", uid).size()));
        d.put("fans", String.valueOf(st.rows("follows", "follow_id", uid).size()));
        d.put("is_follow", follows ? "1" : "0");
        d.put("users", users);
        d.put("xinyuan", st.rows("wishes", "user_id", uid));
        return StubServer.ok(d);
    }
}
