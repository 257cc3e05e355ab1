/** Stand-in for the app's own REST backend (port 9091, /api/...): a small in-memory replacement for local runs and tests. */
package com.norderel.backend;

import com.google.gson.*;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.*;

public class BackendServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    //积分规则: 类型, 名称, 每次积分, 每日上限, 说明
    static final String[][] RULES = {{"login", "每日登录", "5", "5", "每天登录一次"}, {"post", "发表动态", "10", "30", "发表一条球友圈"},
            {"like", "点赞", "2", "10", "给球友圈点赞"}, {"comment", "评论", "3", "15", "评论或回复球友圈"}};

    static class U { int id, label; String mobile = "", userName = "", password = "", nick = "", desc = "", mail = "", sex = "", loc = "", img; }
    static class G { int fansGroupId, typeFlag; String fansGroupName, roomNo, logoPath;
        transient Set<Integer> members = new TreeSet<>(); transient Map<Integer, Integer> votes = new HashMap<>(); }
    static class Cat { int typeFlag; String typeExplain; List<G> groups; }
    static class P { int id, creator; long time = System.currentTimeMillis(); String title, txt, type;
        List<String> pics = new ArrayList<>(); List<D> ds = new ArrayList<>(); }
    static class D { int id, type, u1, u2; String content; }

    private HttpServer http;
    private final List<Cat> cats;
    private final Map<Integer, G> groups = new LinkedHashMap<>();
    private final Map<Integer, U> users = new LinkedHashMap<>();
    private final List<P> posts = new ArrayList<>();
    private final Set<String> friends = new HashSet<>();
    private final Map<String, String> reqs = new LinkedHashMap<>(); // "from-to" -> 打招呼内容
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Object[]> acts = new ArrayList<>(); // userId, 日期, 类型
    private int seq;
    // 当前请求 (在 synchronized 内使用)
    private Map<String, String> q;
    private Map<String, byte[]> up;
    private Map<String, String> upName;
    private String base;

    private BackendServer() {
        try (Reader r = new InputStreamReader(BackendServer.class.getResourceAsStream("/fansgroups.json"), UTF_8)) {
            cats = GSON.fromJson(r, new TypeToken<List<Cat>>() {}.getType());
        } catch (IOException e) { throw new UncheckedIOException(e); }
        for (Cat c : cats) for (G g : c.groups) { g.typeFlag = c.typeFlag; groups.put(g.fansGroupId, g); }
    }

    public static BackendServer start(int port) {
        BackendServer s = new BackendServer();
        try { s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0); } catch (IOException e) { throw new UncheckedIOException(e); }
        s.http.createContext("/", s::handle);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> { Thread t = new Thread(r); t.setDaemon(true); return t; }));
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 9091);
        System.out.println("http://127.0.0.1:" + s.port() + "/api/");
    }

    // ---------- HTTP ----------
    private void handle(HttpExchange ex) throws IOException {
        int code = 200; String type = "application/json; charset=utf-8"; byte[] out;
        try {
            String path = ex.getRequestURI().getPath().replaceFirst("^/+(api/+)?", "");
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> qs = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Map<String, byte[]> ups = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            Map<String, String> names = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            form(qs, ex.getRequestURI().getRawQuery());
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.toLowerCase().contains("json")) {
                JsonElement e = JsonParser.parseString(new String(body, UTF_8));
                if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet())
                    qs.put(en.getKey(), en.getValue().isJsonPrimitive() ? en.getValue().getAsString() : en.getValue().isJsonNull() ? "" : en.getValue().toString());
            } else if (ct.toLowerCase().startsWith("multipart")) multipart(body, ct, qs, ups, names);
            else form(qs, new String(body, UTF_8));
            String host = ex.getRequestHeaders().getFirst("Host");
            synchronized (this) {
                base = "http://" + (host != null ? host : "127.0.0.1:" + port()) + "/api/files/";
                if (path.toLowerCase().startsWith("files/")) {
                    String f = path.substring(6);
                    out = f.startsWith("gen/") ? files.computeIfAbsent(f, BackendServer::png) : files.get(f);
                    type = f.endsWith(".png") ? "image/png" : "image/jpeg";
                } else {
                    q = qs; up = ups; upName = names;
                    Object res = route(path.toLowerCase());
                    out = res == null ? null : GSON.toJson(res).getBytes(UTF_8);
                }
            }
            if (out == null) { code = 404; type = "application/json; charset=utf-8"; out = GSON.toJson(st(1, "not found: " + path)).getBytes(UTF_8); }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500; out = GSON.toJson(st(1, String.valueOf(e))).getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Cache-Control", "no-cache");
        ex.sendResponseHeaders(code, out.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(out); }
    }

    private static void form(Map<String, String> m, String s) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void multipart(byte[] body, String ct, Map<String, String> m, Map<String, byte[]> ups, Map<String, String> names) {
        String b = "--" + ct.substring(ct.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        String s = new String(body, ISO_8859_1);
        for (int i = s.indexOf(b); i >= 0 && !s.startsWith("--", i + b.length()); ) {
            int hs = i + b.length() + 2, he = s.indexOf("\r\n\r\n", hs), next = he < 0 ? -1 : s.indexOf("\r\n" + b, he + 4);
            if (next < 0) break;
            String h = s.substring(hs, he), name = attr(h, "name"), fn = attr(h, "filename");
            byte[] v = Arrays.copyOfRange(body, he + 4, next);
            if (fn != null) { ups.put(name, v); names.put(name, fn); } else if (name != null) m.put(name, new String(v, UTF_8));
            i = next + 2;
        }
    }

    private static String attr(String h, String k) {
        Matcher x = Pattern.compile("[; ]" + k + "=\"([^\"]*)\"").matcher(h);
        return x.find() ? x.group(1) : null;
    }

    private static byte[] png(String key) {
        BufferedImage im = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[120 * 120];
        Arrays.fill(px, key.hashCode() & 0x7f7f7f | 0x404040);
        im.setRGB(0, 0, 120, 120, px, 0, 120);
        ByteArrayOutputStream o = new ByteArrayOutputStream();
        try { ImageIO.write(im, "png", o); } catch (IOException e) { throw new UncheckedIOException(e); }
        return o.toByteArray();
    }

    // ---------- helpers ----------
    static Map<String, Object> m(Object... kv) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    static Map<String, Object> st(int status, String msg) { return m("ResultStatus", status, "Message", msg); }

    private String p(String k) { return q.getOrDefault(k, ""); }

    private int pi(String k, int def) { try { return Integer.parseInt(p(k).trim()); } catch (NumberFormatException e) { return def; } }

    private U user(String k) { return users.get(pi(k, 0)); }

    private G group(String k) { return groups.get(pi(k, 0)); }

    private P circle() { int id = pi("friendCircleId", 0); return posts.stream().filter(x -> x.id == id).findFirst().orElse(null); }

    private String url(String f) { return f == null ? null : f.startsWith("http") ? f : base + f; }

    private String img(U u) { return url(u.img != null ? u.img : "gen/u" + u.id + ".png"); }

    private String nick(int id) { return users.containsKey(id) ? users.get(id).nick : ""; }

    private static String fk(int a, int b) { return Math.min(a, b) + "-" + Math.max(a, b); }

    private boolean fr(int a, int b) { return friends.contains(fk(a, b)); }

    /** 性别条件: M / W, 空或 -1 不限 */
    private static boolean sexIs(String want, U u) { return want.isEmpty() || want.equals("-1") || want.equals(u.sex); }

    private String today() { return LocalDate.now().toString(); }

    private void act(int u, String kind) { acts.add(new Object[]{u, today(), kind}); }

    private long count(int u, String date, String kind) {
        return acts.stream().filter(a -> a[0].equals(u) && a[1].equals(date) && a[2].equals(kind)).count();
    }

    private String save(String key) {
        String fn = upName.getOrDefault(key, ""), f = "up/" + (++seq) + (fn.contains(".") ? fn.substring(fn.lastIndexOf('.')).toLowerCase() : ".jpg");
        files.put(f, up.get(key));
        return f;
    }

    /** 用户加入的球迷会, 标签球迷会排在最后 (app 取最后一个作为标签) */
    private List<G> groupsOf(U u) {
        List<G> r = groups.values().stream().filter(g -> g.members.contains(u.id)).collect(Collectors.toList());
        r.sort(Comparator.comparing(g -> g.fansGroupId == u.label));
        return r;
    }

    private String groupName(U u) { List<G> l = groupsOf(u); return l.isEmpty() ? "" : l.get(l.size() - 1).fansGroupName; }

    private Map<String, Object> gd(G g) {
        return m("fansGroupId", g.fansGroupId, "fansGroupName", g.fansGroupName, "typeFlag", g.typeFlag, "logoPath", url(g.logoPath));
    }

    private Map<String, Object> row(U u, int me) {
        boolean pending = reqs.containsKey(u.id + "-" + me) || reqs.containsKey(me + "-" + u.id);
        return m("userId", u.id, "nickName", u.nick, "imagePath", img(u), "location", u.loc, "fansGroupName", groupName(u),
                "myfriend", fr(me, u.id) ? 1 : 0, "newFriend", pending ? 1 : 0);
    }

    private List<Object> rows(Predicate<U> f, int me) {
        return users.values().stream().filter(u -> u.id != me && f.test(u)).map(u -> row(u, me)).collect(Collectors.toList());
    }

    private Map<String, Object> login(U u) {
        act(u.id, "login");
        String groupNames = groupsOf(u).stream().map(g -> g.fansGroupName).collect(Collectors.joining(","));
        return m("ResultStatus", 0, "Message", "登录成功", "userId", u.id, "userName", u.userName, "nickName", u.nick,
                "mDescription", u.desc, "location", u.loc, "mail", u.mail, "sex", u.sex, "imagePath", img(u), "fansGroupName", groupNames);
    }

    private U newUser(String userName, String nick) {
        U u = new U();
        u.id = users.size() + 1; u.userName = userName; u.nick = nick;
        users.put(u.id, u);
        return u;
    }

    private Map<String, Object> post(P p) {
        List<Object> fcd = new ArrayList<>(), fcf = new ArrayList<>();
        for (D d : p.ds) fcd.add(m("friendCircleDetailId", d.id, "detailType", d.type, "userId1", d.u1, "userName1", nick(d.u1),
                "userId2", d.u2, "userName2", d.u2 == -1 ? "" : nick(d.u2), "content", d.content));
        for (String f : p.pics) fcf.add(m("fileName", url(f), "thumbnail", url(f)));
        U c = users.get(p.creator);
        return m("friendCircleId", p.id, "creatorId", p.creator, "creatorName", c.nick, "imagePath", img(c), "title", p.title, "txt", p.txt,
                "createDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(p.time)), "listfcd", fcd, "listfcf", fcf);
    }

    /** 球友圈分页: 最新在前, s..e 从 1 开始; 给了 typeStatus 时只要该类型 */
    private List<Object> posts(Predicate<P> f) {
        int s = Math.max(pi("s", 1), 1), e = pi("e", Integer.MAX_VALUE - 1);
        String type = p("typeStatus");
        List<P> l = new ArrayList<>(posts);
        Collections.reverse(l);
        return l.stream().filter(x -> type.isEmpty() || type.equals(x.type)).filter(f)
                .skip(s - 1).limit(Math.max(e - s + 1, 0)).map(this::post).collect(Collectors.toList());
    }

    /** 给了 fansgroupid 时取该会会员的帖子, 否则取 own */
    private Predicate<P> orGroup(Predicate<P> own) {
        G g = group("fansgroupid");
        return g == null ? own : x -> g.members.contains(x.creator);
    }

    private int rank(G g) {
        List<G> l = new ArrayList<>(groups.values());
        l.sort(Comparator.comparingInt((G x) -> -(x.members.size() + votes(x, 0) - votes(x, 1))).thenComparingInt(x -> x.fansGroupId));
        return l.indexOf(g) + 1;
    }

    private static int votes(G g, int op) { return (int) g.votes.values().stream().filter(v -> v == op).count(); }

    // ---------- calls ----------
    private Object route(String path) {
        int me;
        U u;
        G g;
        P fc;
        switch (path) {
            case "account/register": {
                String mob = p("mobile");
                if (mob.isEmpty() || p("password").isEmpty()) return st(1, "手机号和密码不能为空");
                if (users.values().stream().anyMatch(x -> mob.equals(x.mobile))) return st(1, "该手机号已注册");
                u = newUser(mob, p("nickname"));
                u.mobile = mob; u.password = p("password");
                return m("ResultStatus", 0, "Message", "注册成功", "userId", u.id, "userName", u.userName, "nickName", u.nick, "mobile", mob);
            }
            case "account/login": {
                u = users.values().stream().filter(x -> !x.mobile.isEmpty() && x.mobile.equals(p("username"))).findFirst().orElse(null);
                if (u == null) return st(1, "用户不存在");
                return u.password.equals(p("password")) ? login(u) : st(1, "密码错误");
            }
            case "account/loginthird": {
                String name = p("username");
                if (name.isEmpty()) return st(1, "登录失败");
                u = users.values().stream().filter(x -> x.mobile.isEmpty() && x.userName.equals(name)).findFirst().orElse(null);
                if (u == null) {
                    u = newUser(name, p("nickname"));
                    u.sex = p("sex");
                    if (!p("imagepath").isEmpty()) u.img = p("imagepath");
                }
                return login(u);
            }
            case "account/changeinfo": {
                if ((u = user("userid")) == null) return st(1, "用户不存在");
                String v = p("value");
                switch (p("column").toLowerCase()) {
                    case "nickname": u.nick = v; break;
                    case "description": u.desc = v; break;
                    case "mail": u.mail = v; break;
                    case "sex": u.sex = v; break;
                    case "location": u.loc = v; break;
                    default: return st(1, "不能修改 " + p("column"));
                }
                return st(0, "修改成功");
            }
            case "account/changeinfobyimagepath":
                if ((u = user("userid")) == null || !up.containsKey("ImagePath")) return st(1, "修改失败");
                u.img = save("ImagePath");
                return m("ResultStatus", 0, "Message", "修改成功", "ImageFileName", img(u));
            case "account/updatemylable":
                if ((u = user("userid")) == null || (g = group("FansGroupId")) == null) return st(1, "修改失败");
                u.label = g.fansGroupId;
                return st(0, "修改成功");
            case "account/getnearbyuser": {
                me = pi("myId", 0);
                List<Object> r = new ArrayList<>();
                for (JsonElement id : JsonParser.parseString(p("userid")).getAsJsonArray()) {
                    int i;
                    try { i = Integer.parseInt(id.getAsString().trim()); } catch (NumberFormatException e) { i = 0; }
                    U x = users.get(i);
                    if (x == null) r.add(m("userId", i, "sex", "", "myfriend", 0, "fansGroup", List.of()));
                    else if (sexIs(p("sex"), x))
                        r.add(m("userId", x.id, "sex", x.sex, "imagePath", img(x), "nickName", x.nick, "mDescription", x.desc, "myfriend", fr(me, x.id) ? 1 : 0,
                                "fansGroup", groupsOf(x).stream().map(y -> m("fansGroupName", y.fansGroupName)).collect(Collectors.toList())));
                }
                return r;
            }
            case "account/getuserbyid": {
                if ((u = user("userid")) == null) return m("ResultStatus", 1, "Message", "用户不存在", "sex", "", "myfriend", "0", "listpic", List.of());
                List<Object> pics = new ArrayList<>();
                for (int i = posts.size() - 1; i >= 0; i--)
                    if (posts.get(i).creator == u.id) for (String f : posts.get(i).pics) pics.add(m("filename", url(f)));
                return m("ResultStatus", 0, "Message", "获取个人信息成功", "userId", u.id, "nickName", u.nick, "realName", "",
                        "location", u.loc, "sex", u.sex, "mDescription", u.desc, "imagePath", img(u), "mail", u.mail,
                        "myfriend", fr(pi("myid", 0), u.id) ? "1" : "0", "listpic", pics);
            }
            case "account/getintegral": {
                me = pi("userid", 0);
                String date = p("date").isEmpty() ? today() : p("date");
                int total = 0;
                List<Object> det = new ArrayList<>();
                for (String[] r : RULES) {
                    long n = count(me, date, r[0]);
                    int pts = (int) Math.min(n * Integer.parseInt(r[2]), Integer.parseInt(r[3]));
                    total += pts;
                    det.add(m("typeWayName", r[1], "integral", "" + pts, "contents", r[4], "integralMax", r[3], "status", n > 0 ? "0" : "1"));
                }
                return m("integral", "" + total, "integralDetail", det);
            }
            case "fansgroup/getfansgroup":
                return cats.stream().map(c -> m("typeExplain", c.typeExplain,
                        "fansGroupDetail", c.groups.stream().map(this::gd).collect(Collectors.toList()))).collect(Collectors.toList());
            case "fansgroup/getfansgroupfocus": {
                u = user("userid");
                List<Object> l = u == null ? List.of() : groupsOf(u).stream().map(this::gd).collect(Collectors.toList());
                return List.of(m("typeExplain", "我的球迷会", "typeFlag", "2", "fansGroupDetail", l));
            }
            case "fansgroup/selectinfo": {
                if ((g = group("fansgroupid")) == null) return List.of();
                long female = g.members.stream().filter(i -> users.get(i).sex.equals("W")).count();
                long online = g.members.stream().filter(i -> count(i, today(), "login") > 0).count();
                return List.of(m("id", g.fansGroupId, "fansGroupName", g.fansGroupName, "logoPath120", url(g.logoPath), "roomNo", g.roomNo,
                        "ranks", rank(g), "fansCnt", g.members.size(), "femaleCnt", female, "likeCnt", votes(g, 0), "unlikeCnt", votes(g, 1), "onLineCnt", online,
                        "isMember", g.members.contains(pi("userid", 0)) ? 1 : 0));
            }
            case "fansgroup/join":
                if ((u = user("userid")) == null || (g = group("fansgroupid")) == null) return st(1, "加入失败");
                return g.members.add(u.id) ? st(0, "加入成功") : st(1, "您已经是该球迷会的会员了");
            case "fansgroup/fansgrouplike": {
                if ((u = user("userid")) == null || (g = group("fansgroupid")) == null) return st(0, "操作失败");
                int op = pi("operatetype", 0);
                if (g.votes.containsKey(u.id)) return st(2, "您已经投过票了");
                g.votes.put(u.id, op);
                return st(1, op == 0 ? "分一下成功" : "黑一下成功");
            }
            case "fansgroup/quit":
                if ((u = user("userid")) == null || (g = group("fansgroupid")) == null || !g.members.remove(u.id))
                    return st(1, "您不是该球迷会的会员");
                if (u.label == g.fansGroupId) u.label = 0;
                return st(0, "退出成功");
            case "friend/getfriendcircle": {
                int i = pi("userid", 0);
                return posts(orGroup(x -> x.creator == i || fr(i, x.creator)));
            }
            case "friend/getmyfriendcircle": {
                int i = pi("userid", 0);
                return posts(x -> x.creator == i);
            }
            case "friend/getfriendcirclepic": {
                int i = pi("userid", 0);
                return posts(orGroup(x -> x.creator == i).and(x -> !x.pics.isEmpty()));
            }
            case "friendcircle/getfriendcirclebyid":
                fc = circle();
                return fc == null ? List.of() : List.of(post(fc));
            case "friend/sendfriendcircle": {
                if ((u = user("userid")) == null) return st(1, "用户不存在");
                fc = new P();
                fc.creator = u.id; fc.title = p("title"); fc.txt = p("txt"); fc.type = p("typeStatus");
                for (int i = 0; up.containsKey("imageFile" + i); i++) fc.pics.add(save("imageFile" + i));
                if (fc.title.isEmpty() && fc.txt.isEmpty() && fc.pics.isEmpty()) return st(1, "发帖内容不能为空");
                fc.id = posts.size() + 1;
                posts.add(fc);
                act(u.id, "post");
                return m("ResultStatus", 0, "Message", "发表成功", "friendCircleId", fc.id);
            }
            case "friend/sendfriendcircledetail": {
                if ((fc = circle()) == null || (u = user("userId1")) == null) return st(1, "操作失败");
                D d = new D();
                d.id = ++seq;
                d.type = pi("detailType", 0); d.u1 = u.id; d.content = p("content");
                d.u2 = users.containsKey(pi("userId2", -1)) ? pi("userId2", -1) : -1;
                if (d.type == 0 && fc.ds.stream().anyMatch(x -> x.type == 0 && x.u1 == d.u1)) return st(1, "已经赞过了");
                fc.ds.add(d);
                act(u.id, d.type == 0 ? "like" : "comment");
                return st(0, "操作成功");
            }
            case "friend/delfriendcircledetail": {
                fc = circle();
                int i = pi("userid1", 0);
                return fc != null && fc.ds.removeIf(x -> x.type == 0 && x.u1 == i) ? st(0, "已取消赞") : st(1, "没有赞过");
            }
            case "friend/insertfollowdetail": {
                int from = pi("userId", 0), to = pi("followId", 0);
                if (!users.containsKey(from) || !users.containsKey(to) || from == to) return st(1, "发送失败");
                if (fr(from, to)) return st(1, "你们已经是好友了");
                reqs.put(from + "-" + to, p("content"));
                return st(0, "发送成功");
            }
            case "friend/getfollow": {
                String to = "-" + pi("followid", 0);
                List<Object> r = new ArrayList<>();
                reqs.forEach((k, v) -> {
                    if (!k.endsWith(to)) return;
                    Map<String, Object> x = row(users.get(Integer.parseInt(k.substring(0, k.indexOf('-')))), pi("followid", 0));
                    x.put("content", v);
                    r.add(x);
                });
                return r.isEmpty() ? List.of(m()) : r;
            }
            case "friend/follow": {
                me = pi("userid", 0);
                int other = pi("followid", 0);
                boolean had = reqs.remove(other + "-" + me) != null | reqs.remove(me + "-" + other) != null;
                if (!had) return st(1, "没有好友请求");
                friends.add(fk(me, other));
                return st(0, "已添加好友");
            }
            case "friend/getfriendlist": {
                int i = pi("userId", 0);
                return rows(x -> fr(i, x.id), i);
            }
            case "friend/getfansfriend": {
                me = pi("myId", 0);
                G gg = group("fangroupid");
                List<Object> r = gg == null ? List.of() : rows(x -> gg.members.contains(x.id), me);
                return r.isEmpty() ? List.of(m()) : r;
            }
            case "friend/searchuser": {
                me = pi("userid", 0);
                String nk = p("nickname"), sex = p("sex"), area = p("area");
                G gg = group("fansgroupid");
                boolean anyGroup = pi("fansgroupid", -1) <= 0;
                return rows(x -> x.nick.contains(nk) && sexIs(sex, x)
                        && (area.isEmpty() || area.equals("不限") || x.loc.contains(area)) && (anyGroup || gg != null && gg.members.contains(x.id)), me);
            }
            case "friend/getrecommend": {
                int i = pi("userid", 0);
                return rows(x -> !fr(i, x.id) && groups.values().stream().anyMatch(y -> y.members.contains(i) && y.members.contains(x.id)), i);
            }
        }
        return null;
    }
}
