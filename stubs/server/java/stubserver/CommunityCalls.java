// Stand-in for the app's server: the community calls (posts, likes, comments, reports, follows, collections, sending posts).
package stubserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Store.str;

class CommunityCalls {
    private static final int PAGE = 10;

    static void register(StubServer s) {
        Store st = s.store;
        s.register("bbs", "postlist", r -> postlist(st, r));
        s.register("bbs", "postsearch", r -> {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> p : newest(st)) {
                if (!r.get("key").isEmpty() && (str(p.get("title")) + str(p.get("description"))).contains(r.get("key"))) {
                    found.add(p);
                }
            }
            return page(st, found, r);
        });
        s.register("bbs", "postinfo", r -> postinfo(st, r));
        s.register("cas", "finduser", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> u : st.table("users")) {
                if (!r.get("keyword").isEmpty() && name(u).contains(r.get("keyword"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("userid", str(u.get("user_id")));
                    m.put("username", name(u));
                    m.put("avatar", ImageCalls.abs(r, str(u.get("avatar"))));
                    list.add(m);
                }
            }
            return StubServer.ok(listOf(list));
        });
        s.register("cas", "addagree", r -> {
            Map<String, Object> post = st.find("posts", "id", r.get("to_id"));
            if (post == null || st.find("users", "user_id", r.get("userid")) == null) {
                return StubServer.error("参数错误");
            }
            for (Map<String, Object> a : st.rows("agrees", "user_id", r.get("userid"))) {
                if (r.get("to_id").equals(str(a.get("to_id"))) && r.get("to_type").equals(str(a.get("to_type")))) {
                    return StubServer.error("您已经点过赞了");
                }
            }
            st.table("agrees").add(row("user_id", r.get("userid"), "to_id", r.get("to_id"), "to_type", r.get("to_type")));
            post.put("love", num(post.get("love")) + 1);
            notice(st, str(post.get("user_id")), r.get("userid"), "agree", "赞了你的帖子");
            return StubServer.ok(null);
        });
        s.register("bbs", "commentlist", r -> {
            List<Map<String, Object>> all = st.rows("comments", "post_id", r.get("post_id"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : slice(all, r)) {
                Map<String, Object> u = st.find("users", "user_id", str(c.get("user_id")));
                Map<String, Object> m = row("cid", str(c.get("cid")), "uid", str(c.get("user_id")), "uname", name(u),
                        "avatar", str(u == null ? "" : u.get("avatar")), "timestamp", str(c.get("timestamp")),
                        "message", str(c.get("message")), "author", "", "author_message", "");
                Map<String, Object> to = st.find("comments", "cid", str(c.get("comment_id")));
                if (to != null) {
                    m.put("author", name(st.find("users", "user_id", str(to.get("user_id")))));
                    m.put("author_message", str(to.get("message")));
                }
                list.add(m);
            }
            return StubServer.ok(listOf(list));
        });
        s.register("bbs", "commentadd", r -> {
            Map<String, Object> post = st.find("posts", "id", r.get("id"));
            if (st.find("users", "user_id", r.get("user_id")) == null || post == null) {
                return StubServer.error("参数错误");
            }
            if (r.get("body").trim().isEmpty()) {
                return StubServer.error("评论内容不能为空");
            }
            st.table("comments").add(row("cid", String.valueOf(st.table("comments").size() + 1), "post_id", r.get("id"),
                    "user_id", r.get("user_id"), "comment_id", r.get("comment_id"), "message", r.get("body"),
                    "timestamp", String.valueOf(System.currentTimeMillis() / 1000)));
            Map<String, Object> to = st.find("comments", "cid", r.get("comment_id"));
            String replied = to == null ? "" : str(to.get("user_id"));
            notice(st, replied, r.get("user_id"), "comment", "回复了你的评论：" + r.get("body"));
            if (!replied.equals(str(post.get("user_id")))) {
                notice(st, str(post.get("user_id")), r.get("user_id"), "comment", "评论了你的帖子：" + r.get("body"));
            }
            return StubServer.ok(null);
        });
        s.register("feedback", "report", r -> {
            if ("0".equals(r.get("randomstr"))) {
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("type", st.table("report_reasons"));
                return StubServer.ok(data);
            }
            if (st.find("report_reasons", "id", r.get("type")) == null) {
                return StubServer.error("请选择举报原因");
            }
            st.table("reports").add(row("randomstr", r.get("randomstr"), "type", r.get("type"), "target_type", r.get("target_type")));
            return StubServer.ok(null);
        });
        s.register("cas", "follow", r -> follow(st, r));
        s.register("cas", "followlist", r -> {
            boolean fans = "1".equals(r.get("type"));
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> f : slice(st.rows("follows", fans ? "follow_id" : "user_id", r.get("user_id")), r)) {
                Map<String, Object> u = st.find("users", "user_id", str(f.get(fans ? "user_id" : "follow_id")));
                list.add(row("uid", str(f.get("user_id")), "username", fans ? name(u) : "", "avatar", ImageCalls.abs(r, str(u == null ? "" : u.get("avatar"))),
                        "followuid", str(f.get("follow_id")), "followname", fans ? "" : name(u)));
            }
            return StubServer.ok(listOf(list));
        });
        s.register("cas", "favoritelist", r -> {
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> c : slice(st.rows("collections", "user_id", r.get("user_id")), r)) {
                if (!r.get("type").equals(str(c.get("type")))) {
                    continue;
                }
                Map<String, Object> m = new LinkedHashMap<>(c);
                Map<String, Object> p = "1".equals(str(c.get("type"))) ? st.find("posts", "id", str(c.get("content_id"))) : null;
                if (p != null) {
                    m.put("title", str(p.get("title")));
                    m.put("summary", str(p.get("description")));
                    List<?> img = (List<?>) p.get("img");
                    m.put("serialize", img == null || img.isEmpty() ? "" : abs(r, img).get(0));
                }
                Map<String, Object> w = "2".equals(str(c.get("type"))) ? st.find("wares", "id", str(c.get("content_id"))) : null;
                if (w != null) {
                    m.put("title", str(w.get("title")));
                    m.put("summary", "¥" + str(w.get("a_price")));
                    m.put("serialize", ImageCalls.abs(r, str(w.get("lit_pic"))));
                }
                list.add(m);
            }
            return StubServer.ok(listOf(list));
        });
        s.register("cas", "addfavorite", r -> {
            Map<String, Object> u = st.userByToken(r.get("token"));
            if (u == null) {
                return StubServer.error("请先登录");
            }
            for (Map<String, Object> c : st.rows("collections", "user_id", str(u.get("user_id")))) {
                if (r.get("content_id").equals(str(c.get("content_id"))) && r.get("type").equals(str(c.get("type")))) {
                    return StubServer.error("您已经收藏过了");
                }
            }
            st.table("collections").add(row("favorite_id", String.valueOf(st.table("collections").size() + 100),
                    "user_id", str(u.get("user_id")), "type", r.get("type"), "content_id", r.get("content_id"), "ctime", now()));
            return StubServer.ok(null);
        });
        s.register("cas", "delfavorite", r -> {
            Map<String, Object> u = st.userByToken(r.get("token"));
            Map<String, Object> c = st.find("collections", "favorite_id", r.get("favorite_id"));
            if (u == null || c == null || !str(u.get("user_id")).equals(str(c.get("user_id")))) {
                return StubServer.error("删除失败");
            }
            st.table("collections").remove(c);
            return StubServer.ok(null);
        });
        s.register("bbs", "upload", r -> {
            if (st.userByToken(r.get("token")) == null || r.files.get("file") == null) {
                return StubServer.error("上传失败");
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", r.url("/files/" + r.files.get("file")));
            return StubServer.ok(data);
        });
        s.register("bbs", "postadd", r -> postadd(st, r));
    }

    /** category ("0" = all, most liked first), follow=1 with token (followed users' posts), or user_id; paged. */
    private static Object postlist(Store st, StubServer.Req r) {
        List<Map<String, Object>> posts = newest(st);
        List<Map<String, Object>> found = new ArrayList<>();
        if ("1".equals(r.get("follow"))) {
            Map<String, Object> me = st.userByToken(r.get("token"));
            if (me == null) {
                return StubServer.error("请先登录");
            }
            List<String> followed = new ArrayList<>();
            for (Map<String, Object> f : st.rows("follows", "user_id", str(me.get("user_id")))) {
                followed.add(str(f.get("follow_id")));
            }
            for (Map<String, Object> p : posts) {
                if (followed.contains(str(p.get("user_id")))) {
                    found.add(p);
                }
            }
        } else if (!r.get("user_id").isEmpty()) {
            found = st.rows("posts", "user_id", r.get("user_id"));
            found.sort((a, b) -> str(b.get("ctime")).compareTo(str(a.get("ctime"))));
        } else if ("0".equals(r.get("category"))) {
            found = posts;
            found.sort((a, b) -> Long.compare(num(b.get("love")), num(a.get("love"))));
        } else {
            for (Map<String, Object> p : posts) {
                if (Arrays.asList(str(p.get("categories")).split(",")).contains(r.get("category"))) {
                    found.add(p);
                }
            }
        }
        return page(st, found, r);
    }

    private static Object postinfo(Store st, StubServer.Req r) {
        Map<String, Object> p = st.find("posts", "id", r.get("post_id"));
        if (p == null) {
            return StubServer.error("帖子不存在");
        }
        p.put("views", num(p.get("views")) + 1);
        Map<String, Object> m = card(st, p, r);
        m.put("user_id", str(p.get("user_id")));
        List<Map<String, Object>> blocks = new ArrayList<>();
        for (Object o : (List<?>) p.get("data")) {
            Map<String, Object> b = new LinkedHashMap<>((Map<String, Object>) o);
            if (b.get("img") != null) {
                b.put("img", abs(r, Arrays.asList(b.get("img"))).get(0));
            }
            blocks.add(b);
        }
        m.put("data", blocks);
        boolean agree = false;
        for (Map<String, Object> a : st.rows("agrees", "to_id", r.get("post_id"))) {
            agree |= r.get("user_id").equals(str(a.get("user_id")));
        }
        m.put("is_agree", agree ? "1" : "0");
        return StubServer.ok(m);
    }

    /** type 0 follows user_id, 1 stops following, 2 removes user_id from the caller's fans. */
    private static Object follow(Store st, StubServer.Req r) {
        Map<String, Object> me = st.userByToken(r.get("token"));
        if (me == null || st.find("users", "user_id", r.get("user_id")) == null) {
            return StubServer.error("请先登录");
        }
        String uid = str(me.get("user_id"));
        String who = "2".equals(r.get("type")) ? r.get("user_id") : uid;
        String whom = "2".equals(r.get("type")) ? uid : r.get("user_id");
        Map<String, Object> f = null;
        for (Map<String, Object> x : st.rows("follows", "user_id", who)) {
            f = whom.equals(str(x.get("follow_id"))) ? x : f;
        }
        if ("0".equals(r.get("type"))) {
            if (uid.equals(whom)) {
                return StubServer.error("不能关注自己");
            }
            if (f != null) {
                return StubServer.error("您已经关注过了");
            }
            st.table("follows").add(row("user_id", who, "follow_id", whom));
            notice(st, whom, uid, "fans", "关注了你");
            return StubServer.ok(null);
        }
        if (f == null) {
            return StubServer.error("还没有关注");
        }
        st.table("follows").remove(f);
        return StubServer.ok(null);
    }

    /**
     * Records an unread notice (listed by system/noticelist, counted by system/noticecount) for user to about what
     * user from did; none for one's own doing.
     */
    private static void notice(Store st, String to, String from, String type, String what) {
        if (!to.isEmpty() && !to.equals(from)) {
            st.table("notices").add(row("user_id", to, "type", type, "is_read", "0", "ctime", now(),
                    "body", name(st.find("users", "user_id", from)) + " " + what));
        }
    }

    /** content is the post JSON {token, title, data:[blocks]} with uploaded file URLs; category is "id,id". */
    private static Object postadd(Store st, StubServer.Req r) {
        Map<String, Object> me = st.userByToken(r.get("token"));
        if (me == null) {
            return StubServer.error("请先登录");
        }
        Map<String, Object> content = new Gson().fromJson(r.get("content"), new TypeToken<Map<String, Object>>() { }.getType());
        if (r.get("title").trim().isEmpty() || content == null || !(content.get("data") instanceof List)
                || ((List<?>) content.get("data")).isEmpty()) {
            return StubServer.error("标题和内容不能为空");
        }
        if (r.get("category").isEmpty()) {
            return StubServer.error("请选择分类");
        }
        List<Object> img = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        long type = 0;
        for (Object o : (List<?>) content.get("data")) {
            Map<?, ?> b = (Map<?, ?>) o;
            if ("2".equals(str(b.get("type")))) {
                text.append(str(b.get("body")));
            } else if (img.size() < 3) {
                img.add(str(b.get("img")));
                type = img.size() == 1 && "1".equals(str(b.get("type"))) ? 1 : type;
            }
        }
        String id = String.valueOf(st.table("posts").size() + 1);
        while (st.find("posts", "id", id) != null) {
            id = id + "1";
        }
        st.table("posts").add(row("id", id, "user_id", str(me.get("user_id")), "title", r.get("title"),
                "description", text.toString(), "categories", r.get("category"), "type", type, "img", img,
                "data", content.get("data"), "views", 0L, "love", 0L, "ctime", now()));
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("post_id", id);
        return StubServer.ok(data);
    }

    private static List<Map<String, Object>> newest(Store st) {
        List<Map<String, Object>> posts = new ArrayList<>(st.table("posts"));
        posts.sort((a, b) -> str(b.get("ctime")).compareTo(str(a.get("ctime"))));
        return posts;
    }

    private static List<Map<String, Object>> slice(List<Map<String, Object>> all, StubServer.Req r) {
        int page = r.get("page").isEmpty() ? 1 : Integer.parseInt(r.get("page"));
        int from = Math.min(all.size(), (page - 1) * PAGE);
        return all.subList(from, Math.min(all.size(), from + PAGE));
    }

    private static Object page(Store st, List<Map<String, Object>> posts, StubServer.Req r) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> p : slice(posts, r)) {
            list.add(card(st, p, r));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("postlist", list);
        return StubServer.ok(data);
    }

    /** A post as the list cards read it, with its author, category names and counts. */
    private static Map<String, Object> card(Store st, Map<String, Object> p, StubServer.Req r) {
        Map<String, Object> u = st.find("users", "user_id", str(p.get("user_id")));
        StringBuilder names = new StringBuilder();
        for (String id : str(p.get("categories")).split(",")) {
            Map<String, Object> c = st.find("categories", "category_id", id);
            if (c != null) {
                names.append(names.length() > 0 ? "," : "").append(str(c.get("title")));
            }
        }
        return row("id", str(p.get("id")), "title", str(p.get("title")), "f_categoryname", names.toString(),
                "username", name(u), "avatar", ImageCalls.abs(r, str(u == null ? "" : u.get("avatar"))), "ctime", str(p.get("ctime")),
                "description", str(p.get("description")), "img", abs(r, p.get("img")),
                "type", num(p.get("type")), "views", num(p.get("views")), "love", num(p.get("love")),
                "comment_num", (long) st.rows("comments", "post_id", str(p.get("id"))).size());
    }

    /** Seeded paths such as "/files/a.png" as URLs of this server; null gives none. */
    private static List<String> abs(StubServer.Req r, Object paths) {
        List<String> out = new ArrayList<>();
        for (Object o : paths == null ? out : (List<?>) paths) {
            out.add(str(o).startsWith("/") ? r.url(str(o)) : str(o));
        }
        return out;
    }

    private static String name(Map<String, Object> u) {
        if (u == null) {
            return "";
        }
        return str(u.get("nickname")).isEmpty() ? str(u.get("username")) : str(u.get("nickname"));
    }

    private static long num(Object v) {
        return v == null || str(v).isEmpty() ? 0 : Long.parseLong(str(v).replaceAll("\\.0$", ""));
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> listOf(List<Map<String, Object>> list) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", list);
        return data;
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
