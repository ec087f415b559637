// Stand-in for the app's server: the calls the app makes at start (categories, notice and cart counts, version,
// the home tab, visit records) and the files they name (the update package, the live page).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

public class StartCalls {
    private static final String[] NOTICE_TYPES = {"agree", "system", "comment", "kefu", "notice"};

    public static void register(StubServer s) {
        Store st = s.store;
        s.register("cas", "catesort", r -> catesort(st, r));
        s.register("system", "noticecount", r -> noticecount(st, r));
        s.register("buy", "getcartcount", r -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("count", String.valueOf(st.rows("carts", "user_id", r.get("user_id")).size()));
            return StubServer.ok(data);
        });
        s.register("system", "version", r -> {
            List<Map<String, Object>> data = new ArrayList<>();
            for (Map<String, Object> v : st.rows("versions", "type", r.get("type"))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("v_code", str(v.get("v_code")));
                String path = str(v.get("filepath"));
                m.put("filepath", path.startsWith("/") ? r.url(path) : path);
                data.add(0, m);
            }
            return data.isEmpty() ? StubServer.error("no version") : StubServer.ok(data);
        });
        // Not a package signed like the app: the app downloads it and refuses to install it.
        st.files.put("joyonetone-1.0.1.apk", "stand-in update package".getBytes(StandardCharsets.UTF_8));
        st.files.put("live.html", "<html><body><h1>直播间</h1></body></html>".getBytes(StandardCharsets.UTF_8));
        s.register("buy", "gethome", r -> home(st, r));
        s.register("system", "luping", r -> {
            Map<String, Object> sent = new Gson().fromJson(r.get("data"), new TypeToken<Map<String, Object>>() { }.getType());
            if (sent == null || !(sent.get("list") instanceof List)) {
                return StubServer.error("no records");
            }
            for (Object o : (List<?>) sent.get("list")) {
                Map<String, Object> row = new LinkedHashMap<>((Map<String, Object>) o);
                row.put("device_no", str(sent.get("device_no")));
                st.table("lupings").add(row);
            }
            return StubServer.ok(((List<?>) sent.get("list")).size());
        });
    }

    /**
     * type 2 saves the device's ordered category ids (list = [{category_id, sort_order}]); type 4
     * returns mycategory (fixed ones, activity "1", then the saved order, or the seeded "mine" ones)
     * and categorys (all the others).
     */
    private static Object catesort(Store st, StubServer.Req r) {
        String device = r.get("device_no");
        if (device.isEmpty()) {
            return StubServer.error("device_no missing");
        }
        Map<String, Object> saved = st.find("catesort", "device_no", device);
        if ("2".equals(r.get("type"))) {
            List<Map<String, Object>> list = new Gson().fromJson(r.get("list"),
                    new TypeToken<List<Map<String, Object>>>() { }.getType());
            if (list == null) {
                list = new ArrayList<>();
            }
            list.sort((a, b) -> Integer.parseInt(str(a.get("sort_order"))) - Integer.parseInt(str(b.get("sort_order"))));
            List<String> ids = new ArrayList<>();
            for (Map<String, Object> item : list) {
                ids.add(str(item.get("category_id")));
            }
            if (saved == null) {
                saved = new LinkedHashMap<>();
                saved.put("device_no", device);
                st.table("catesort").add(saved);
            }
            saved.put("ids", ids);
        } else if (!"4".equals(r.get("type"))) {
            return StubServer.error("unknown type");
        }
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Map<String, Object> c : st.table("categories")) {
            if ("1".equals(str(c.get("activity")))) {
                mine.add(category(c, true));
            } else if (saved == null && "1".equals(str(c.get("mine")))) {
                mine.add(category(c, true));
            }
        }
        if (saved != null) {
            for (Object id : (List<?>) saved.get("ids")) {
                Map<String, Object> c = st.find("categories", "category_id", str(id));
                if (c != null && !"1".equals(str(c.get("activity")))) {
                    mine.add(category(c, true));
                }
            }
        }
        Set<Object> chosen = new HashSet<>();
        for (Map<String, Object> m : mine) {
            chosen.add(m.get("category_id"));
        }
        for (Map<String, Object> c : st.table("categories")) {
            if (!chosen.contains(str(c.get("category_id")))) {
                others.add(category(c, false));
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("mycategory", mine);
        data.put("categorys", others);
        return StubServer.ok(data);
    }

    /**
     * The home tab: top ware categories (function), web pages (pages), the categories that have
     * sub-categories as blocks (category), and wares by sales with a block placeholder {index}
     * after every 4 wares (list), 10 items a page from page 1.
     */
    private static Object home(Store st, StubServer.Req r) {
        List<Map<String, Object>> function = new ArrayList<>();
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Map<String, Object> c : st.table("ware_categories")) {
            String id = str(c.get("category_id"));
            if ("0".equals(str(c.get("parent_id")))) {
                if ("1".equals(str(c.get("display")))) {
                    function.add(c);
                }
                continue;
            }
            List<Map<String, Object>> son = new ArrayList<>();
            for (Map<String, Object> child : st.rows("ware_categories", "parent_id", id)) {
                son.add(category(child, false));
            }
            if (!son.isEmpty()) {
                Map<String, Object> block = category(c, false);
                block.put("son", son);
                blocks.add(block);
            }
        }
        function.sort((a, b) -> Integer.parseInt(str(a.get("sort_order"))) - Integer.parseInt(str(b.get("sort_order"))));
        List<Map<String, Object>> wares = new ArrayList<>(st.table("wares"));
        wares.sort((a, b) -> Integer.parseInt(str(b.get("sales_volume"))) - Integer.parseInt(str(a.get("sales_volume"))));
        List<Map<String, Object>> all = new ArrayList<>();
        for (int i = 0; i < wares.size(); i++) {
            Map<String, Object> w = wares.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            for (String key : new String[]{"id", "title", "lit_pic", "a_price", "o_price", "sales_volume"}) {
                m.put(key, str(w.get(key)));
            }
            Map<String, Object> shop = st.find("shops", "shop_id", str(w.get("shop_id")));
            m.put("shop_name", shop == null ? "" : str(shop.get("shop_name")));
            all.add(m);
            if (i % 4 == 3 && i / 4 < blocks.size()) {
                Map<String, Object> place = new LinkedHashMap<>();
                place.put("index", i / 4);
                all.add(place);
            }
        }
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        List<Map<String, Object>> pages = new ArrayList<>();
        for (Map<String, Object> p : st.table("pages")) {
            Map<String, Object> m = new LinkedHashMap<>(p);
            m.put("url", str(p.get("url")).startsWith("/") ? r.url(str(p.get("url"))) : str(p.get("url")));
            pages.add(m);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("function", function);
        data.put("pages", pages);
        data.put("category", blocks);
        data.put("list", all.subList(Math.min(all.size(), (page - 1) * 10), Math.min(all.size(), page * 10)));
        return StubServer.ok(data);
    }

    private static Map<String, Object> category(Map<String, Object> c, boolean withActivity) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("category_id", str(c.get("category_id")));
        m.put("title", str(c.get("title")));
        if (withActivity) {
            m.put("activity", str(c.get("activity")));
        }
        return m;
    }

    /** Unread notices by type, the user's unused coupons and orders by state; all = 1 when any is above 0. */
    private static Object noticecount(Store st, StubServer.Req r) {
        Map<String, Object> user = st.userByToken(r.get("token"));
        if (user == null) {
            return StubServer.error("token invalid");
        }
        String uid = str(user.get("user_id"));
        Map<String, Object> data = new LinkedHashMap<>();
        int xiaoxi = 0;
        for (String type : NOTICE_TYPES) {
            int n = unread(st, uid, type);
            data.put(type, n);
            xiaoxi += n;
        }
        data.put("xiaoxi", xiaoxi);
        data.put("fans", unread(st, uid, "fans"));
        int coupon = 0;
        for (Map<String, Object> c : st.rows("coupons", "user_id", uid)) {
            coupon += "not_used".equals(str(c.get("state"))) ? 1 : 0;
        }
        data.put("coupon", coupon);
        int daifu = 0, daifa = 0, daishou = 0;
        for (Map<String, Object> o : st.rows("orders", "user_id", uid)) {
            if ("2".equals(str(o.get("trade_stutus")))) {
                continue;
            }
            String pay = str(o.get("pay_status")), ship = str(o.get("shipping_status"));
            daifu += "0".equals(pay) ? 1 : 0;
            daifa += "1".equals(pay) && "0".equals(ship) ? 1 : 0;
            daishou += "1".equals(pay) && "1".equals(ship) ? 1 : 0;
        }
        data.put("daifu", daifu);
        data.put("daifa", daifa);
        data.put("daishou", daishou);
        int any = 0;
        for (Object v : data.values()) {
            any += (Integer) v;
        }
        data.put("all", any > 0 ? 1 : 0);
        return StubServer.ok(data);
    }

    private static int unread(Store st, String uid, String type) {
        int n = 0;
        for (Map<String, Object> m : st.rows("notices", "user_id", uid)) {
            n += type.equals(str(m.get("type"))) && "0".equals(str(m.get("is_read"))) ? 1 : 0;
        }
        return n;
    }
}
