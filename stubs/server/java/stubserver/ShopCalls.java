// Stand-in for the app's server: the catalogue (categories and their facets, brands, regions, recipients,
// attributes, shops, wares, adverts, the shopping feed, brand news).
package stubserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Store.str;

class ShopCalls {
    static final int PER_PAGE = 10;
    static final int FEED_PER_PAGE = 3;
    private static final String[] LIST_FIELDS = {"id", "title", "lit_pic", "a_price", "o_price", "sales_volume"};
    private static final String[] DETAIL_FIELDS = {"id", "title", "isonline", "stock", "like", "love", "shop_id",
            "category", "info", "lit_pic", "number", "o_price", "a_price", "city", "fare", "sales_volume", "plate",
            "standard", "unit", "habitat"};

    static void register(StubServer s) {
        Store st = s.store;
        s.register("buy", "getwarelist", r -> StubServer.ok(data("list", page(wares(st, r), r.get("page"), st))));
        s.register("buy", "getcategory", r -> StubServer.ok(data("list", children(st, r.get("parent_id")))));
        s.register("buy", "getcata", r -> StubServer.ok(data("list", cata(st, r.get("parent_id")))));
        s.register("buy", "brand", r -> StubServer.ok(data("info", brands(st, r.get("category")))));
        s.register("buy", "habitat", r -> StubServer.ok(data("info", pick(st.table("regions"), "id", "title"))));
        s.register("buy", "recipient", r -> StubServer.ok(data("info", pick(st.table("recipients"), "id", "title"))));
        s.register("buy", "getattr", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> a : st.rows("attrs", "category_id", r.get("category_id"))) {
                out.add(map("category_id", str(a.get("attr_id")), "title", str(a.get("title"))));
            }
            return StubServer.ok(data("list", out));
        });
        s.register("buy", "getwaretop", r -> {
            List<Map<String, Object>> all = new ArrayList<>(st.table("wares"));
            all.sort(Comparator.comparingDouble((Map<String, Object> w) -> num(w, "2".equals(r.get("type")) ? "love" : "sales_volume")).reversed());
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : all.subList(0, Math.min(PER_PAGE, all.size()))) {
                out.add(recommend(st, w));
            }
            return StubServer.ok(data("list", out));
        });
        s.register("buy", "getwarewant", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> w : filter(st, st.table("wares"), "category", r.get("category"))) {
                if (!str(w.get("user_id")).isEmpty()) {
                    found.add(w);
                }
            }
            sort(found, r.get("order"), r.get("order_type"));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> w : slice(found, r.get("page"), PER_PAGE)) {
                out.add(recommend(st, w));
            }
            return StubServer.ok(data("list", out));
        });
        s.register("buy", "getwareinfo", r -> {
            Map<String, Object> w = st.find("wares", "id", r.get("content_id"));
            return w == null ? StubServer.error("商品不存在") : StubServer.ok(data("info", detail(st, w)));
        });
        s.register("buy", "getbrandinfo", r -> {
            Map<String, Object> b = st.find("brands", "id", r.get("brand_id"));
            if (b == null) {
                return StubServer.error("品牌不存在");
            }
            List<Map<String, Object>> contents = new ArrayList<>();
            for (Map<String, Object> n : st.rows("news", "brand", r.get("brand_id"))) {
                Map<String, Object> m = new LinkedHashMap<>(n);
                m.put("min_image", n.get("image"));
                contents.add(m);
            }
            Map<String, Object> d = data("id", r.get("brand_id"));
            d.put("brands", copy(b, new String[]{"id", "title", "logo", "about", "nation", "official_site", "english"}));
            d.put("contents", contents);
            return StubServer.ok(d);
        });
        s.register("buy", "getfqlist", r -> {
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : slice(st.table("feed"), r.get("page"), FEED_PER_PAGE)) {
                Map<String, Object> m = new LinkedHashMap<>(f);
                List<Map<String, Object>> items = new ArrayList<>();
                for (String id : str(f.get("wares")).split(",")) {
                    Map<String, Object> w = st.find("wares", "id", id);
                    if (w != null) {
                        items.add(detail(st, w));
                    }
                }
                m.put("list", items);
                out.add(m);
            }
            return StubServer.ok(data("list", out));
        });
        s.register("system", "adverts", r -> {
            List<Map<String, Object>> ads = new ArrayList<>();
            for (Map<String, Object> a : st.rows("adverts", "advert_group_id", r.get("advert_group_id"))) {
                if (r.get("device_type").equals(str(a.get("device_type")))) {
                    ads.add(a);
                }
            }
            Map<String, Object> d = data("adverts", ads);
            d.put("advert_group_id", r.get("advert_group_id"));
            d.put("device_type", r.get("device_type"));
            return StubServer.ok(d);
        });
        s.register("news", "getnews", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> n : filter(st, st.table("news"), "category", r.get("category"))) {
                String z = r.get("zixun_category");
                if (z.isEmpty() || "0".equals(z) || z.equals(str(n.get("zixun_category")))) {
                    Map<String, Object> m = new LinkedHashMap<>(n);
                    m.put("image", ImageCalls.abs(r, str(n.get("image")))); // the list shows it as a URL
                    found.add(m);
                }
            }
            found.sort((a, b) -> str(b.get("uptime")).compareTo(str(a.get("uptime"))));
            int per = r.get("perpage").isEmpty() ? PER_PAGE : Integer.parseInt(r.get("perpage"));
            Map<String, Object> d = data("news", slice(found, r.get("page"), per));
            d.put("category", r.get("category"));
            d.put("perpage", per);
            return StubServer.ok(d);
        });
        s.register("news", "getnewsinfo", r -> {
            Map<String, Object> n = st.find("news", "content_id", r.get("content_id"));
            return n == null ? StubServer.error("资讯不存在") : StubServer.ok(n);
        });
    }

    /** Wares of getwarelist: each named filter ("0" or empty = any), then the asked order. */
    static List<Map<String, Object>> wares(Store st, StubServer.Req r) {
        List<Map<String, Object>> found = st.table("wares");
        for (String key : new String[]{"category", "brand", "habitat", "recipient", "shop_id", "plate"}) {
            found = filter(st, found, key, r.get(key));
        }
        String keyword = r.get("keyword").trim().toLowerCase();
        String attrId = r.get("attr_id"), attrValue = r.get("attr_value");
        String city = r.get("city");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : found) {
            if (!any(keyword) && !text(st, w).toLowerCase().contains(keyword)) {
                continue;
            }
            if (!any(attrId) && !any(attrValue) && !hasAttr(w, attrId, values(attrValue))) {
                continue;
            }
            String wc = str(w.get("city"));
            if (!any(city) && !any(wc) && !city.equals(wc)) {
                continue;
            }
            out.add(w);
        }
        sort(out, r.get("order"), r.get("order_type"));
        return out;
    }

    /** "0" or empty names no value. */
    private static boolean any(String v) {
        return v == null || v.isEmpty() || "0".equals(v);
    }

    /** A comma list, each value without its quotes ("'A','B'" gives A, B). */
    private static Set<String> values(String list) {
        Set<String> out = new HashSet<>();
        for (String v : list.split(",")) {
            out.add(v.trim().replace("'", ""));
        }
        return out;
    }

    /**
     * Rows whose key matches one of the listed values: a category also matches its sub-categories, a
     * brand or recipient its title as well as its id.
     */
    static List<Map<String, Object>> filter(Store st, List<Map<String, Object>> rows, String key, String list) {
        if (any(list)) {
            return rows;
        }
        Set<String> wanted = values(list);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : rows) {
            String v = str(w.get(key));
            boolean hit = wanted.contains(v);
            if ("category".equals(key)) {
                for (String c = v; !hit && !c.isEmpty(); ) {
                    Map<String, Object> cat = st.find("ware_categories", "category_id", c);
                    c = cat == null ? "" : str(cat.get("parent_id"));
                    hit = wanted.contains(c);
                }
            } else if ("brand".equals(key) || "recipient".equals(key)) {
                Map<String, Object> named = st.find(key.equals("brand") ? "brands" : "recipients", "id", v);
                hit |= named != null && wanted.contains(str(named.get("title")));
            }
            if (hit) {
                out.add(w);
            }
        }
        return out;
    }

    private static boolean hasAttr(Map<String, Object> w, String attrId, Set<String> wanted) {
        for (String a : str(w.get("attrs")).split(",")) {
            String[] kv = a.split(":");
            if (kv.length == 2 && kv[0].equals(attrId) && wanted.contains(kv[1])) {
                return true;
            }
        }
        return false;
    }

    /** What a keyword is looked for in: the title, the brand's and the shop's names. */
    private static String text(Store st, Map<String, Object> w) {
        Map<String, Object> b = st.find("brands", "id", str(w.get("brand")));
        return str(w.get("title")) + " " + (b == null ? "" : str(b.get("title"))) + " " + shopName(st, w);
    }

    /** order 1 discount (a_price / o_price), 2 price, 3 sales; order_type asc or desc; else by id. */
    static void sort(List<Map<String, Object>> wares, String order, String type) {
        Comparator<Map<String, Object>> c;
        switch (order) {
            case "1":
                c = Comparator.comparingDouble(w -> num(w, "a_price") / num(w, "o_price"));
                break;
            case "2":
                c = Comparator.comparingDouble(w -> num(w, "a_price"));
                break;
            case "3":
                c = Comparator.comparingDouble(w -> num(w, "sales_volume"));
                break;
            default:
                c = Comparator.comparingDouble(w -> num(w, "id"));
                type = "asc";
        }
        wares.sort("desc".equals(type) ? c.reversed() : c);
    }

    private static double num(Map<String, Object> row, String key) {
        String v = str(row.get(key));
        return v.isEmpty() ? 0 : Double.parseDouble(v);
    }

    private static int pageNo(String page) {
        return page.isEmpty() ? 1 : Math.max(1, Integer.parseInt(page));
    }

    static <T> List<T> slice(List<T> all, String page, int per) {
        int from = Math.min(all.size(), (pageNo(page) - 1) * per);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> wares, String page, Store st) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> w : slice(wares, page, PER_PAGE)) {
            Map<String, Object> m = copy(w, LIST_FIELDS);
            m.put("shop_name", shopName(st, w));
            out.add(m);
        }
        return out;
    }

    private static String shopName(Store st, Map<String, Object> w) {
        Map<String, Object> shop = st.find("shops", "shop_id", str(w.get("shop_id")));
        return shop == null ? "" : str(shop.get("shop_name"));
    }

    /** A ware as DetailCabbageInfo: its fields, brand title, shop, pictures (list). */
    private static Map<String, Object> detail(Store st, Map<String, Object> w) {
        Map<String, Object> m = copy(w, DETAIL_FIELDS);
        Map<String, Object> b = st.find("brands", "id", str(w.get("brand")));
        m.put("brand", b == null ? "" : str(b.get("title")));
        m.put("shop_name", shopName(st, w));
        Map<String, Object> shop = st.find("shops", "shop_id", str(w.get("shop_id")));
        m.put("shop_logo", shop == null ? "" : str(shop.get("logo")));
        m.put("pic", Arrays.asList(str(w.get("pic")).split(",")));
        return m;
    }

    /** A ware with the name and avatar of the user who recommended it. */
    private static Map<String, Object> recommend(Store st, Map<String, Object> w) {
        Map<String, Object> m = detail(st, w);
        Map<String, Object> u = st.find("users", "user_id", str(w.get("user_id")));
        m.put("username", u == null ? "" : str(u.get("nickname")));
        m.put("avatar", u == null ? "" : str(u.get("avatar")));
        return m;
    }

    private static List<Map<String, Object>> children(Store st, String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.rows("ware_categories", "parent_id", parent)) {
            out.add(copy(c, new String[]{"category_id", "parent_id", "title", "img", "display"}));
        }
        out.sort(Comparator.comparingDouble(c -> num(c, "sort_order")));
        return out;
    }

    /**
     * Each child of parent with its facets (son): 品类 (its sub-categories, if any), 地区 (regions of its
     * wares), 功效 (its attribute, if any; with attr_id), 品牌 (brands of its wares).
     */
    private static List<Map<String, Object>> cata(Store st, String parent) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : st.rows("ware_categories", "parent_id", parent)) {
            String id = str(c.get("category_id"));
            List<Map<String, Object>> wares = filter(st, st.table("wares"), "category", id);
            List<Map<String, Object>> son = new ArrayList<>();
            List<Map<String, Object>> subs = new ArrayList<>();
            for (Map<String, Object> sub : children(st, id)) {
                subs.add(info(str(sub.get("category_id")), str(sub.get("category_id")), str(sub.get("title")), str(sub.get("img"))));
            }
            if (!subs.isEmpty()) {
                son.add(facet("品类", "", subs));
            }
            son.add(facet("地区", "", used(st, wares, "habitat", "regions", id)));
            List<Map<String, Object>> attrs = new ArrayList<>();
            String attrId = "";
            for (Map<String, Object> a : st.rows("attrs", "category_id", id)) {
                attrId = str(a.get("attr_id"));
                attrs.add(info(id, attrId, str(a.get("title")), ""));
            }
            if (!attrs.isEmpty()) {
                son.add(facet("功效", attrId, attrs));
            }
            son.add(facet("品牌", "", used(st, wares, "brand", "brands", id)));
            Map<String, Object> m = copy(c, new String[]{"category_id", "parent_id", "title", "img", "display"});
            m.put("son", son);
            out.add(m);
        }
        out.sort(Comparator.comparingDouble(c -> num(st.find("ware_categories", "category_id", str(c.get("category_id"))), "sort_order")));
        return out;
    }

    /** Rows of table (regions or brands) that some of the wares name under key. */
    private static List<Map<String, Object>> used(Store st, List<Map<String, Object>> wares, String key, String table, String cat) {
        Set<String> ids = new HashSet<>();
        for (Map<String, Object> w : wares) {
            ids.add(str(w.get(key)));
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : st.table(table)) {
            if (ids.contains(str(row.get("id")))) {
                out.add(info(cat, str(row.get("id")), str(row.get("title")), str(row.get("logo"))));
            }
        }
        return out;
    }

    private static List<Map<String, Object>> brands(Store st, String category) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> b : used(st, filter(st, st.table("wares"), "category", category), "brand", "brands", category)) {
            out.add(map("id", b.get("id"), "title", b.get("title")));
        }
        return out;
    }

    private static Map<String, Object> info(String category, String id, String title, String logo) {
        Map<String, Object> m = map("category_id", category, "id", id);
        m.put("title", title);
        m.put("logo", logo);
        m.put("img", logo);
        return m;
    }

    private static Map<String, Object> facet(String title, String attrId, List<Map<String, Object>> list) {
        Map<String, Object> m = map("title", title, "attr_id", attrId);
        m.put("list", list);
        return m;
    }

    private static List<Map<String, Object>> pick(List<Map<String, Object>> rows, String... keys) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            out.add(copy(row, keys));
        }
        return out;
    }

    private static Map<String, Object> copy(Map<String, Object> row, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, str(row.get(k)));
        }
        return m;
    }

    private static Map<String, Object> map(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    private static Map<String, Object> data(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
