// Stand-in for the app's server: each user's albums and their images, the shared image categories
// and their images, uploads into either, and the users' wants (feedback).
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;
import static stubserver.StubServer.error;
import static stubserver.StubServer.ok;

class ImageCalls {
    private static final int PAGE = 10;

    static void register(StubServer s) {
        Store st = s.store;
        s.register("pic", "photolist", r -> {
            Map<String, Object> user = st.userByToken(r.get("token"));
            if (user == null) {
                return error("请先登录");
            }
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> a : st.rows("albums", "user_id", str(user.get("user_id")))) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", str(a.get("id")));
                m.put("photo_name", str(a.get("photo_name")));
                m.put("cover_url", cover(st, r, a));
                m.put("count", String.valueOf(st.rows("images", "photo_id", str(a.get("id"))).size()));
                list.add(m);
            }
            return ok(one("photo", list));
        });
        s.register("pic", "photoinfo", r -> {
            Map<String, Object> user = st.userByToken(r.get("token"));
            Map<String, Object> a = st.find("albums", "id", r.get("photo_id"));
            if (a == null || !"0".equals(str(a.get("is_public"))) && (user == null || !str(user.get("user_id")).equals(str(a.get("user_id"))))) {
                return error("相册不存在");
            }
            Map<String, Object> photos = new LinkedHashMap<>();
            photos.put("id", str(a.get("id")));
            photos.put("photo_name", str(a.get("photo_name")));
            photos.put("cover_url", cover(st, r, a));
            photos.put("is_public", str(a.get("is_public")));
            photos.put("describe", str(a.get("describe")));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("photos", photos);
            data.put("imgs", page(r, st.rows("images", "photo_id", r.get("photo_id"))));
            return ok(data);
        });
        s.register("pic", "getcatelist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : st.table("piccates")) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("category_id", str(c.get("category_id")));
                m.put("title", str(c.get("title")));
                m.put("img", abs(r, str(c.get("img"))));
                m.put("count", String.valueOf(st.rows("images", "cate_id", str(c.get("category_id"))).size()));
                list.add(m);
            }
            return ok(one("categorys", list));
        });
        s.register("pic", "getshareimg", r -> ok(one("imgs", page(r, st.rows("images", "cate_id", r.get("cate_id"))))));
        s.register("pic", "photoupdate", r -> {
            Map<String, Object> a = ownAlbum(st, r);
            Map<String, Object> img = st.find("images", "id", r.get("img_id"));
            if (a == null || img == null || !str(a.get("id")).equals(str(img.get("photo_id")))) {
                return error("设置失败");
            }
            a.put("cover_id", str(img.get("id")));
            return ok("");
        });
        s.register("pic", "delimg", r -> {
            Map<String, Object> user = st.userByToken(r.get("token"));
            Map<String, Object> img = st.find("images", "id", r.get("img_id"));
            if (user == null || img == null || !str(user.get("user_id")).equals(str(img.get("user_id")))) {
                return error("删除失败");
            }
            st.table("images").remove(img);
            return ok("");
        });
        s.register("pic", "photomanage", r -> photoManage(st, r));
        s.register("pic", "upload", r -> {
            Map<String, Object> user = st.userByToken(r.get("token"));
            String url = r.files.containsKey("file") ? "/files/" + r.files.get("file") : r.get("img_url");
            boolean toAlbum = !r.get("photo_id").isEmpty();
            if (user == null || url.isEmpty()
                    || (toAlbum ? ownAlbum(st, r) == null : st.find("piccates", "category_id", r.get("cate_id")) == null)) {
                return error("上传失败");
            }
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("id", nextId(st, "images"));
            img.put("user_id", str(user.get("user_id")));
            img.put("photo_id", toAlbum ? r.get("photo_id") : "");
            img.put("cate_id", toAlbum ? "" : r.get("cate_id"));
            img.put("img_url", url);
            img.put("day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            st.table("images").add(img);
            return ok(one("img_url", abs(r, url)));
        });
        s.register("feedback", "getwant", r -> {
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> w : st.rows("wants", "user_id", r.get("user_id"))) {
                if (r.get("plate").equals(str(w.get("plate")))) {
                    mine.add(0, w);
                }
            }
            int from = (Math.max(1, parse(r.get("page"))) - 1) * PAGE;
            List<Map<String, Object>> list = new ArrayList<>();
            for (int i = from; i < Math.min(mine.size(), from + PAGE); i++) {
                Map<String, Object> w = mine.get(i);
                Map<String, Object> m = new LinkedHashMap<>();
                for (String k : new String[]{"title", "c_time", "status", "pic", "ware_id"}) {
                    m.put(k, str(w.get(k)));
                }
                list.add(m);
            }
            return ok(one("list", list));
        });
        s.register("feedback", "uploadpic", r -> st.userByToken(r.get("token")) == null || !r.files.containsKey("file")
                ? error("上传失败") : ok(one("pic", "/files/" + r.files.get("file"))));
        s.register("feedback", "addwant", r -> {
            Map<String, Object> user = st.userByToken(r.get("token"));
            if (user == null || !str(user.get("user_id")).equals(r.get("user_id"))) {
                return error("请先登录");
            }
            if (r.get("title").trim().isEmpty() || st.find("ware_categories", "category_id", r.get("category_id")) == null) {
                return error("请填写想要的宝贝并选择分类");
            }
            Map<String, Object> w = new LinkedHashMap<>();
            w.put("id", nextId(st, "wants"));
            w.put("user_id", r.get("user_id"));
            w.put("plate", "1");
            w.put("title", r.get("title").trim());
            w.put("category_id", r.get("category_id"));
            w.put("pic", r.get("pic"));
            w.put("c_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            w.put("status", "0");
            w.put("ware_id", "");
            st.table("wants").add(w);
            return ok(one("id", w.get("id")));
        });
    }

    /** type 1 creates (photo_name required), 3 edits, 2 deletes the album with its images. */
    private static Object photoManage(Store st, StubServer.Req r) {
        Map<String, Object> user = st.userByToken(r.get("token"));
        String type = r.get("type");
        if (user == null) {
            return error("请先登录");
        }
        if ("2".equals(type) || "3".equals(type)) {
            Map<String, Object> a = ownAlbum(st, r);
            if (a == null) {
                return error("相册不存在");
            }
            if ("2".equals(type)) {
                st.table("albums").remove(a);
                st.table("images").removeAll(st.rows("images", "photo_id", str(a.get("id"))));
                return ok("");
            }
            return r.get("photo_name").trim().isEmpty() ? error("相册名不能为空") : ok(fill(a, r));
        }
        if (!"1".equals(type) || r.get("photo_name").trim().isEmpty()) {
            return error("相册名不能为空");
        }
        Map<String, Object> a = new LinkedHashMap<>();
        a.put("id", nextId(st, "albums"));
        a.put("user_id", str(user.get("user_id")));
        st.table("albums").add(a);
        return ok(fill(a, r));
    }

    private static Map<String, Object> fill(Map<String, Object> a, StubServer.Req r) {
        a.put("photo_name", r.get("photo_name").trim());
        a.put("is_public", "1".equals(r.get("is_public")) ? "1" : "0");
        a.put("describe", r.get("describe"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("photo_id", str(a.get("id")));
        m.put("photo_name", str(a.get("photo_name")));
        return m;
    }

    private static Map<String, Object> ownAlbum(Store st, StubServer.Req r) {
        Map<String, Object> user = st.userByToken(r.get("token"));
        Map<String, Object> a = st.find("albums", "id", r.get("photo_id"));
        return user == null || a == null || !str(user.get("user_id")).equals(str(a.get("user_id"))) ? null : a;
    }

    /** The chosen cover image, else the newest image, else "". */
    private static String cover(Store st, StubServer.Req r, Map<String, Object> a) {
        Map<String, Object> img = st.find("images", "id", str(a.get("cover_id")));
        List<Map<String, Object>> imgs = st.rows("images", "photo_id", str(a.get("id")));
        if (img == null || !imgs.contains(img)) {
            img = imgs.isEmpty() ? null : imgs.get(imgs.size() - 1);
        }
        return img == null ? "" : abs(r, str(img.get("img_url")));
    }

    /** One page of images, newest first. */
    private static List<Map<String, Object>> page(StubServer.Req r, List<Map<String, Object>> rows) {
        int from = (Math.max(1, parse(r.get("page"))) - 1) * PAGE;
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = rows.size() - 1 - from; i >= 0 && i > rows.size() - 1 - from - PAGE; i--) {
            Map<String, Object> img = rows.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", str(img.get("id")));
            m.put("photo_id", str(img.get("photo_id")));
            m.put("img_url", abs(r, str(img.get("img_url"))));
            m.put("day", str(img.get("day")));
            list.add(m);
        }
        return list;
    }

    /** A seeded path such as "/files/a.png" as a URL of this server; a URL or "" as it is. */
    static String abs(StubServer.Req r, String url) {
        return url.startsWith("/") ? r.url(url) : url;
    }

    private static String nextId(Store st, String table) {
        int max = 0;
        for (Map<String, Object> row : st.table(table)) {
            max = Math.max(max, parse(str(row.get("id"))));
        }
        return String.valueOf(max + 1);
    }

    private static int parse(String v) {
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static Map<String, Object> one(String key, Object value) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(key, value);
        return m;
    }
}
