// Stand-in for the app's server: each user's cart, the order statement, orders (and their WeChat
// prepay orders), delivery addresses, logistics traces, refunds and coupons.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static stubserver.Store.str;
import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

class CartCalls {
    private static final String[] ADDRESS_KEYS = {"id", "fullname", "mobile", "province", "city", "district",
            "province_name", "city_name", "district_name", "address", "address2", "is_default"};
    private static final String[] ORDER_KEYS = {"onumber", "user_id", "shop_id", "shop_name", "flagship_id",
            "flagship_name", "remark", "fullname", "mobile", "province", "city", "district", "address", "postage",
            "s_price", "t_price", "quantity", "pay_status", "shipping_status", "trade_stutus", "close_type",
            "close_reason", "c_time", "pay_time", "shipping_time", "wlcode", "wlname", "wlsno"};

    static void register(StubServer s) {
        Store st = s.store;
        s.register("buy", "editcart", r -> editCart(st, r));
        s.register("buy", "getcartlist", r -> cartList(st, r.get("user_id")));
        s.register("buy", "submitcartware", r -> statement(st, r));
        s.register("buy", "submitorders", r -> submitOrders(st, r));
        s.register("buy", "wxpay", r -> wxPay(st, r));
        s.register("buy", "getaddress", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : st.rows("addresses", "user_id", r.get("user_id"))) {
                list.add(copy(a, ADDRESS_KEYS));
            }
            return ok(one("list", list));
        });
        s.register("buy", "editaddress", r -> editAddress(st, r));
        s.register("buy", "getorders", r -> orders(st, r));
        s.register("buy", "getordersinfo", r -> orderInfo(st, r));
        s.register("buy", "cancelorders", r -> {
            Map<String, Object> o = order(st, r.get("userid"), r.get("onumber"));
            if (o == null || !"0".equals(str(o.get("pay_status"))) || "2".equals(str(o.get("trade_stutus")))) {
                return error("只有未付款的订单可以取消");
            }
            o.put("trade_stutus", "2");
            o.put("close_type", "1");
            o.put("close_reason", "买家取消");
            return ok(one("info", "订单已取消"));
        });
        s.register("buy", "confirm", r -> {
            Map<String, Object> o = order(st, r.get("user_id"), r.get("onumber"));
            if (o == null || !"1".equals(str(o.get("shipping_status")))) {
                return error("只有已发货的订单可以确认收货");
            }
            o.put("shipping_status", "2");
            return ok(one("info", "收货成功"));
        });
        s.register("buy", "gettraces", r -> traces(st, r));
        s.register("buy", "getrefundlist", r -> refunds(st, r));
        s.register("buy", "getrefund", r -> {
            Map<String, Object> f = refund(st, r);
            return f == null ? error("没有这条退款") : ok(one("info", copy(f, "refund_type", "goodsstatus",
                    "refund_reason", "price", "hui_time", "c_time", "refund_status", "refund_remark")));
        });
        s.register("buy", "refund2", r -> {
            Map<String, Object> f = refund(st, r);
            if (f == null || !"2".equals(str(f.get("refund_type"))) || !"2".equals(str(f.get("refund_status")))) {
                return error("该退款无需填写退货物流");
            }
            f.put("tkwlname", r.get("tkwlname"));
            f.put("tkwlsno", r.get("tkwlsno"));
            return ok(one("info", "ok"));
        });
        s.register("coupon", "list", r -> coupons(st, r));
        s.register("coupon", "info", r -> {
            Map<String, Object> rule = st.find("coupon_rules", "rule_id", r.get("id"));
            return rule == null ? error("没有这张优惠券") : ok(one("html", str(rule.get("html"))));
        });
    }

    // ---- cart ----

    /** info {type "1" add sel_size (a delta) | "0" delete, data {ware_id (comma list on delete), sel_size}}. */
    private static Object editCart(Store st, StubServer.Req r) {
        String uid = r.get("user_id");
        if (st.find("users", "user_id", uid) == null) {
            return error("请先登录");
        }
        JsonObject info = json(r.get("info"));
        JsonObject data = info.getAsJsonObject("data");
        List<Map<String, Object>> carts = st.table("carts");
        if ("0".equals(s(info, "type"))) {
            List<String> ids = Arrays.asList(s(data, "ware_id").split(","));
            carts.removeIf(c -> uid.equals(str(c.get("user_id"))) && ids.contains(str(c.get("ware_id"))));
        } else if ("1".equals(s(info, "type"))) {
            String wid = s(data, "ware_id");
            if (ware(st, wid) == null) {
                return error("商品不存在");
            }
            Map<String, Object> row = null;
            for (Map<String, Object> c : st.rows("carts", "user_id", uid)) {
                row = wid.equals(str(c.get("ware_id"))) ? c : row;
            }
            int size = (row == null ? 0 : Integer.parseInt(str(row.get("sel_size")))) + Integer.parseInt(s(data, "sel_size"));
            if (size < 1) {
                return error("数量不能少于1");
            }
            if (row == null) {
                row = new LinkedHashMap<>();
                row.put("user_id", uid);
                row.put("ware_id", wid);
                carts.add(row);
            }
            row.put("sel_size", String.valueOf(size));
        } else {
            return error("unknown type");
        }
        return ok(one("cart_num", String.valueOf(st.rows("carts", "user_id", uid).size())));
    }

    /** The cart by shop ("title-->shop_id", the app shows the part before "-->"), then by flagship. */
    private static Object cartList(Store st, String uid) {
        Map<String, Map<String, Object>> ups = new LinkedHashMap<>();
        for (Map<String, Object> c : st.rows("carts", "user_id", uid)) {
            Map<String, Object> w = ware(st, str(c.get("ware_id")));
            if (w == null) {
                continue;
            }
            String shopId = str(w.get("shop_id"));
            Map<String, Object> up = ups.computeIfAbsent(shopId, k -> new LinkedHashMap<>());
            up.putIfAbsent("shop_name", shopTitle(st, w) + "-->" + shopId);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> groups = (List<Map<String, Object>>) up.computeIfAbsent("shops", k -> new ArrayList<>());
            Map<String, Object> group = null;
            for (Map<String, Object> g : groups) {
                group = flagship(w).equals(g.get("flagship")) ? g : group;
            }
            if (group == null) {
                group = new LinkedHashMap<>();
                group.put("shop_id", shopId);
                group.put("flagship", flagship(w));
                group.put("postage", money(postage(st, shopId, "postage")));
                group.put("free_postage", money(postage(st, shopId, "free_postage")));
                group.put("list", new ArrayList<Map<String, Object>>());
                groups.add(group);
            }
            Map<String, Object> item = copy(w, "o_price", "a_price", "standard", "unit", "lit_pic", "status", "pid", "plate");
            item.put("ware_id", str(c.get("ware_id")));
            item.put("ware_name", str(w.get("title")));
            item.put("sel_size", str(c.get("sel_size")));
            item.put("shop_id", shopId);
            item.put("flagship", flagship(w));
            item.put("is_online", "1");
            item.put("user_id", uid);
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) group.get("list");
            list.add(item);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("up", new ArrayList<>(ups.values()));
        data.put("down", new ArrayList<>());
        data.put("count", String.valueOf(st.rows("carts", "user_id", uid).size()));
        return ok(data);
    }

    // ---- statement and orders ----

    /** info = {list [{shop_id, shops [{flagship, remark, list [{ware_id, sel_size}]}]}], user_id}; form address_id. */
    private static Object statement(Store st, StubServer.Req r) {
        JsonObject info = json(r.get("info"));
        String uid = s(info, "user_id");
        if (st.find("users", "user_id", uid) == null) {
            return error("请先登录");
        }
        Map<String, Object> data = compute(st, info);
        if (data == null) {
            return error("商品不存在或数量不正确");
        }
        Map<String, Object> a = address(st, uid, r.get("address_id"));
        data.put("addr_info", a == null ? copy(new LinkedHashMap<>(), ADDRESS_KEYS) : copy(a, ADDRESS_KEYS));
        return ok(data);
    }

    /** Prices the chosen wares from the wares table: per shop and flagship the items, postage (free from free_postage on) and totals. */
    private static Map<String, Object> compute(Store st, JsonObject info) {
        List<Map<String, Object>> list = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonElement e : info.getAsJsonArray("list")) {
            JsonObject shop = e.getAsJsonObject();
            String shopId = s(shop, "shop_id");
            Map<String, Object> total = new LinkedHashMap<>();
            total.put("shop_id", shopId);
            List<Map<String, Object>> groups = new ArrayList<>();
            for (JsonElement ge : shop.getAsJsonArray("shops")) {
                JsonObject g = ge.getAsJsonObject();
                BigDecimal shopTotal = BigDecimal.ZERO;
                int quantity = 0;
                List<Map<String, Object>> items = new ArrayList<>();
                for (JsonElement ie : g.getAsJsonArray("list")) {
                    String wid = s(ie.getAsJsonObject(), "ware_id");
                    Map<String, Object> w = ware(st, wid);
                    int n = Integer.parseInt(s(ie.getAsJsonObject(), "sel_size"));
                    if (w == null || n < 1 || !shopId.equals(str(w.get("shop_id")))) {
                        return null;
                    }
                    total.put("title", shopTitle(st, w));
                    BigDecimal itemTotal = new BigDecimal(str(w.get("a_price"))).multiply(BigDecimal.valueOf(n));
                    Map<String, Object> item = copy(w, "pid", "title", "plate", "o_price", "a_price", "unit", "standard", "lit_pic", "status");
                    item.put("id", wid);
                    item.put("ware_id", wid);
                    item.put("shop_id", shopId);
                    item.put("flagship", flagship(w));
                    item.put("sel_size", String.valueOf(n));
                    item.put("item_total", money(itemTotal));
                    items.add(item);
                    shopTotal = shopTotal.add(itemTotal);
                    quantity += n;
                }
                BigDecimal postage = shopTotal.compareTo(postage(st, shopId, "free_postage")) >= 0
                        ? BigDecimal.ZERO : postage(st, shopId, "postage");
                Map<String, Object> group = new LinkedHashMap<>();
                group.put("flagship", s(g, "flagship"));
                group.put("title", total.get("title"));
                group.put("remark", s(g, "remark"));
                group.put("postage", money(postage));
                group.put("free_postage", money(postage(st, shopId, "free_postage")));
                group.put("shop_quantity", String.valueOf(quantity));
                group.put("shop_total", money(shopTotal));
                group.put("list", items);
                groups.add(group);
                sum = sum.add(shopTotal).add(postage);
            }
            total.put("shops", groups);
            list.add(total);
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        data.put("sum_total", money(sum));
        return data;
    }

    /** One order per shop and flagship, of wares in the cart, to the given address; the wares leave the cart. */
    @SuppressWarnings("unchecked")
    private static Object submitOrders(Store st, StubServer.Req r) {
        JsonObject info = json(r.get("info"));
        String uid = s(info, "user_id");
        Map<String, Object> a = address(st, uid, s(info, "address_id"));
        if (st.find("users", "user_id", uid) == null || a == null || s(info, "address_id").isEmpty()) {
            return error("请先添加地址");
        }
        Map<String, Object> data = compute(st, info);
        if (data == null) {
            return error("商品不存在或数量不正确");
        }
        List<String> inCart = new ArrayList<>();
        for (Map<String, Object> c : st.rows("carts", "user_id", uid)) {
            inCart.add(str(c.get("ware_id")));
        }
        for (JsonElement e : info.getAsJsonArray("list")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("shops")) {
                for (JsonElement i : g.getAsJsonObject().getAsJsonArray("list")) {
                    if (!inCart.contains(s(i.getAsJsonObject(), "ware_id"))) {
                        return error("商品已不在购物车中");
                    }
                }
            }
        }
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        List<String> numbers = new ArrayList<>(), totals = new ArrayList<>(), times = new ArrayList<>();
        List<String> wares = new ArrayList<>();
        for (Map<String, Object> total : (List<Map<String, Object>>) data.get("list")) {
            for (Map<String, Object> g : (List<Map<String, Object>>) total.get("shops")) {
                String onumber = new SimpleDateFormat("yyyyMMdd").format(new Date())
                        + String.format("%06d", st.table("orders").size() + 1);
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("onumber", onumber);
                o.put("user_id", uid);
                o.put("shop_id", total.get("shop_id"));
                o.put("shop_name", total.get("title"));
                o.put("flagship_id", g.get("flagship"));
                o.put("remark", g.get("remark"));
                o.put("fullname", a.get("fullname"));
                o.put("mobile", a.get("mobile"));
                o.put("province", a.get("province_name"));
                o.put("city", a.get("city_name"));
                o.put("district", a.get("district_name"));
                o.put("address", a.get("address2"));
                o.put("postage", g.get("postage"));
                o.put("s_price", g.get("shop_total"));
                o.put("t_price", money(new BigDecimal((String) g.get("shop_total")).add(new BigDecimal((String) g.get("postage")))));
                o.put("quantity", g.get("shop_quantity"));
                o.put("pay_status", "0");
                o.put("shipping_status", "0");
                o.put("trade_stutus", "0");
                o.put("c_time", now);
                st.table("orders").add(o);
                for (Map<String, Object> item : (List<Map<String, Object>>) g.get("list")) {
                    Map<String, Object> oi = copy(item, "ware_id", "title", "o_price", "a_price", "lit_pic", "standard", "item_total");
                    oi.put("onumber", onumber);
                    oi.put("quantity", item.get("sel_size"));
                    st.table("order_items").add(oi);
                    wares.add((String) item.get("ware_id"));
                }
                numbers.add(onumber);
                totals.add((String) o.get("t_price"));
                times.add(now);
            }
        }
        st.table("carts").removeIf(c -> uid.equals(str(c.get("user_id"))) && wares.contains(str(c.get("ware_id"))));
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("orders", numbers);
        reply.put("orders_total", totals);
        reply.put("ctime", times);
        reply.put("sum_total", Double.parseDouble((String) data.get("sum_total")));
        return ok(reply);
    }

    /** A WeChat prepay order for the user's unpaid orders (onumber: comma list); paying is WeChat's answer, not ours. */
    private static Object wxPay(Store st, StubServer.Req r) {
        // The prepay id is made up locally from a random UUID and no request goes to WeChat. A
        // real WeChat Pay prepay id is returned by WeChat's unified-order call, so WeChat has no
        // record of this one.
        String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
        for (String onumber : r.get("onumber").split(",")) {
            Map<String, Object> o = order(st, r.get("userid"), onumber);
            if (o == null || !"0".equals(str(o.get("pay_status"))) || "2".equals(str(o.get("trade_stutus")))) {
                return error("订单不可支付");
            }
            o.put("prepay_id", prepay);
            o.put("pay_type", "wx");
        }
        Map<String, Object> wx = new LinkedHashMap<>();
        wx.put("appid", "wx_joyonetone");
        wx.put("partnerid", "1900000109");
        wx.put("prepayid", prepay);
        wx.put("noncestr", UUID.randomUUID().toString().substring(0, 16));
        wx.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.put("package", "Sign=WXPay");
        // The sign is the hex of the Java hash code of the map's string form, made without any
        // merchant key. WeChat Pay expects a signature over the parameters sorted by name plus the
        // API key (MD5 or HMAC-SHA256), so WeChat would reject this value.
        wx.put("sign", Integer.toHexString(wx.toString().hashCode()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("sign", wx.get("sign"));
        data.put("wx", wx);
        return ok(data);
    }

    /** type 0 all, 1 unpaid, 2 paid and not shipped, 3 shipped; closed orders only under all. Newest first. */
    private static Object orders(Store st, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> o : st.rows("orders", "user_id", r.get("userid"))) {
            String pay = str(o.get("pay_status")), ship = str(o.get("shipping_status"));
            boolean open = !"2".equals(str(o.get("trade_stutus")));
            String type = r.get("type");
            if ("0".equals(type) || open && ("1".equals(type) && "0".equals(pay)
                    || "2".equals(type) && "1".equals(pay) && "0".equals(ship)
                    || "3".equals(type) && "1".equals(pay) && "1".equals(ship))) {
                list.add(0, orderView(st, o));
            }
        }
        return ok(one("orders", list));
    }

    private static Object orderInfo(Store st, StubServer.Req r) {
        Map<String, Object> o = order(st, r.get("userid"), r.get("onumber"));
        if (o == null) {
            return error("订单不存在");
        }
        List<Map<String, Object>> traces = traceRows(st, r.get("onumber"));
        Map<String, Object> data = one("orders", Collections.singletonList(orderView(st, o)));
        data.put("AcceptTime", traces.isEmpty() ? "" : traces.get(0).get("AcceptTime"));
        data.put("AcceptStation", traces.isEmpty() ? "" : traces.get(0).get("AcceptStation"));
        return ok(data);
    }

    private static Map<String, Object> orderView(Store st, Map<String, Object> o) {
        Map<String, Object> v = copy(o, ORDER_KEYS);
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map<String, Object> i : st.rows("order_items", "onumber", str(o.get("onumber")))) {
            Map<String, Object> m = copy(i, "o_price", "a_price", "quantity", "item_total", "lit_pic", "standard");
            m.put("id", str(i.get("ware_id")));
            m.put("o_number", str(o.get("onumber")));
            m.put("c_title", str(i.get("title")));
            items.add(m);
        }
        v.put("list", items);
        return v;
    }

    private static Object traces(Store st, StubServer.Req r) {
        Map<String, Object> o = order(st, r.get("userid"), r.get("onumber"));
        if (o == null) {
            return error("订单不存在");
        }
        List<Map<String, Object>> traces = traceRows(st, r.get("onumber"));
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("Success", !traces.isEmpty());
        info.put("ShipperCode", str(o.get("wlcode")));
        info.put("LogisticCode", str(o.get("wlsno")));
        info.put("wlname", str(o.get("wlname")));
        info.put("State", str(o.get("shipping_status")));
        info.put("Traces", traces);
        Map<String, Object> data = one("onumber", r.get("onumber"));
        data.put("info", info);
        return ok(data);
    }

    /** The order's traces, newest first. */
    private static List<Map<String, Object>> traceRows(Store st, String onumber) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> t : st.rows("traces", "onumber", onumber)) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("AcceptTime", str(t.get("time")));
            m.put("AcceptStation", str(t.get("station")));
            list.add(m);
        }
        list.sort((a, b) -> ((String) b.get("AcceptTime")).compareTo((String) a.get("AcceptTime")));
        return list;
    }

    private static Map<String, Object> order(Store st, String uid, String onumber) {
        Map<String, Object> o = st.find("orders", "onumber", onumber);
        return o != null && uid.equals(str(o.get("user_id"))) && !uid.isEmpty() ? o : null;
    }

    // ---- addresses ----

    /** info {type "1" save (id "0" = new) | "0" delete, data [{id, fullname, mobile, codes, names, is_default, address}]}. */
    private static Object editAddress(Store st, StubServer.Req r) {
        String uid = r.get("user_id");
        if (st.find("users", "user_id", uid) == null) {
            return error("请先登录");
        }
        JsonObject info = json(r.get("info"));
        List<Map<String, Object>> table = st.table("addresses");
        for (JsonElement e : info.getAsJsonArray("data")) {
            JsonObject d = e.getAsJsonObject();
            Map<String, Object> a = address(st, uid, s(d, "id"));
            if ("0".equals(s(info, "type"))) {
                if (a == null) {
                    return error("地址不存在");
                }
                table.remove(a);
                continue;
            }
            if (s(d, "fullname").isEmpty() || !s(d, "mobile").matches("^1[3-9]\\d{9}$") || s(d, "district").isEmpty()
                    || s(d, "address").isEmpty()) {
                return error("请先完善信息");
            }
            if (a == null) {
                if (!"0".equals(s(d, "id"))) {
                    return error("地址不存在");
                }
                a = new LinkedHashMap<>();
                long id = 0;
                for (Map<String, Object> x : table) {
                    id = Math.max(id, Long.parseLong(str(x.get("id"))));
                }
                a.put("id", String.valueOf(id + 1));
                a.put("user_id", uid);
                table.add(a);
            }
            for (String k : new String[]{"fullname", "mobile", "province", "city", "district", "province_name",
                    "city_name", "district_name", "is_default"}) {
                a.put(k, s(d, k));
            }
            a.put("address2", s(d, "address"));
            a.put("address", s(d, "province_name") + s(d, "city_name") + s(d, "district_name") + s(d, "address"));
            if ("1".equals(s(d, "is_default"))) {
                for (Map<String, Object> x : st.rows("addresses", "user_id", uid)) {
                    x.put("is_default", x == a ? "1" : "0");
                }
            }
        }
        // The first address left is the default when none is.
        List<Map<String, Object>> mine = st.rows("addresses", "user_id", uid);
        if (!mine.isEmpty() && address(st, uid, "") == null) {
            mine.get(0).put("is_default", "1");
        }
        return ok(one("info", "ok"));
    }

    /** The user's address of this id, or with an empty id the default one; null when none. */
    private static Map<String, Object> address(Store st, String uid, String id) {
        for (Map<String, Object> a : st.rows("addresses", "user_id", uid)) {
            if (id.isEmpty() ? "1".equals(str(a.get("is_default"))) : id.equals(str(a.get("id")))) {
                return a;
            }
        }
        return null;
    }

    // ---- refunds and coupons ----

    private static Object refunds(Store st, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> f : st.rows("refunds", "user_id", r.get("userid"))) {
            Map<String, Object> m = copy(f, "refund_type", "ware_id", "onumber", "price", "refund_status");
            Map<String, Object> o = st.find("orders", "onumber", str(f.get("onumber")));
            m.putAll(copy(o == null ? new LinkedHashMap<>() : o, "shop_name", "shop_id", "flagship_id", "flagship_name"));
            for (Map<String, Object> i : st.rows("order_items", "onumber", str(f.get("onumber")))) {
                if (str(f.get("ware_id")).equals(str(i.get("ware_id")))) {
                    m.putAll(copy(i, "item_total", "lit_pic"));
                    m.put("c_title", str(i.get("title")));
                }
            }
            list.add(0, m);
        }
        return ok(one("list", list));
    }

    private static Map<String, Object> refund(Store st, StubServer.Req r) {
        for (Map<String, Object> f : st.rows("refunds", "user_id", r.get("userid"))) {
            if (r.get("onumber").equals(str(f.get("onumber"))) && r.get("ware_id").equals(str(f.get("ware_id")))) {
                return f;
            }
        }
        return null;
    }

    /** The user's coupons by state (not_used, used, overdue) with their rule's title, money and end time. */
    private static Object coupons(Store st, StubServer.Req r) {
        Map<String, Object> user = st.userByToken(r.get("token"));
        if (user == null) {
            return error("请先登录");
        }
        Map<String, Object> data = new LinkedHashMap<>();
        for (String state : new String[]{"used", "not_used", "overdue"}) {
            data.put(state, new ArrayList<Map<String, Object>>());
        }
        for (Map<String, Object> c : st.rows("coupons", "user_id", str(user.get("user_id")))) {
            Map<String, Object> rule = st.find("coupon_rules", "rule_id", str(c.get("rule_id")));
            @SuppressWarnings("unchecked")
            List<Map<String, Object>> list = (List<Map<String, Object>>) data.get(str(c.get("state")));
            if (rule != null && list != null) {
                list.add(copy(rule, "rule_id", "title", "money", "end_time"));
            }
        }
        return ok(data);
    }

    // ---- helpers ----

    /** A ware of the SHOP area's wares table. */
    private static Map<String, Object> ware(Store st, String id) {
        return st.find("wares", "id", id);
    }

    private static String shopTitle(Store st, Map<String, Object> w) {
        Map<String, Object> shop = st.find("shops", "shop_id", str(w.get("shop_id")));
        return shop == null ? "" : str(shop.get("shop_name"));
    }

    private static String flagship(Map<String, Object> w) {
        String f = str(w.get("flagship"));
        return f.isEmpty() ? "0" : f;
    }

    /** A shop's postage or the order total from which it is free (shop_postage table; none: 0). */
    private static BigDecimal postage(Store st, String shopId, String key) {
        Map<String, Object> shop = st.find("shop_postage", "shop_id", shopId);
        String v = shop == null ? "" : str(shop.get(key));
        return new BigDecimal(v.isEmpty() ? "0" : v);
    }

    private static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static JsonObject json(String s) {
        return JsonParser.parseString(s).getAsJsonObject();
    }

    private static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }

    /** The named fields of a row as strings ("" when absent). */
    private static Map<String, Object> copy(Map<String, Object> row, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) {
            m.put(k, str(row.get(k)));
        }
        return m;
    }
}
