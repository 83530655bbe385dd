// Stand-in for the app's backend, which can't be had: the data (in memory) and one handler per
// ApiType endpoint, answering with the request keys and reply fields that the app's code uses.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;

import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

/**
 * Plays the app's backend from memory: call looks up a handler by endpoint name, runs tick first
 * so overdue orders move on, and answers with ret/msg maps (the avatar upload answers XML). Users,
 * services, orders, collections, verify codes and account rows exist only in these maps, so a
 * restart loses them all; categories and templates are read once from the seed.json resource.
 * Order flags run 2 (placed), 3 (accepted), 7 (paid), 8 (service done), 9 (confirmed), 10
 * (evaluated), with 4, 5 and 6 closing an order and 11 to 13 covering refunds. Money exists here
 * only as user balances and account rows. The review and block endpoints act for the operator.
 */
final class Backend {
    static final int PAGE = 10;
    static final long HOUR = 3_600_000L;
    static final String LOCKED = "支付密码已被锁定，请3小时后再试或换一种方式支付！";
    static final String POUNDAGE = "1";   // the withdrawal fee, in percent of the amount, taken out of what is paid out

    static class User {
        int uid, is_username, viewnum, payFails;
        long payLock;
        String phone, password, username = "", name = "", realname, avatar = "", identity, cardpic, position,
                province, city, area, introduce, mflag, smflag = "0", flag = "1", reason, orderflag = "0";
        BigDecimal balance = BigDecimal.ZERO;
    }

    static class Service {
        int id, uid;
        String bigcate, smallcate, othercate, title, introduce, price, pricetype, servicemode, modeaddr, casepic,
                flag = "0";
    }

    static class Order {
        int id, buid, suid, num, flag;
        long deadline, evalAt;
        String order_num, stitle, introduce, price, pricetype, servicemode, modeaddr, total, content, score,
                sreason, breason, cre_time, eval_time;
        final List<Map<String, Object>> hist = new ArrayList<>();
        final Set<Integer> hidden = new HashSet<>();
    }

    static class Seed {
        JsonArray categories;
        Map<String, List<String>> templates;
    }

    /** One request: its form fields, uploaded files and the base URL the client reached us by. */
    static final class Req {
        final Map<String, String> p;
        final Map<String, byte[]> files;
        final String base;

        Req(Map<String, String> p, Map<String, byte[]> files, String base) {
            this.p = p;
            this.files = files;
            this.base = base;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v;
        }

        int i(String k) {
            try {
                return Integer.parseInt(s(k).trim());
            } catch (NumberFormatException e) {
                return -1;
            }
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<Integer, Service> services = new LinkedHashMap<>();
    final Map<Integer, Order> orders = new LinkedHashMap<>();
    final List<Object[]> colls = new ArrayList<>();            // {uid, puid, service id or ""}, oldest first
    final Map<String, String> codes = new HashMap<>();         // "type:mobile" -> verify code
    final Map<String, Integer> bindings = new HashMap<>();     // "type:openid" -> uid
    final Map<Integer, List<Map<String, Object>>> details = new HashMap<>(); // uid -> account rows, oldest first
    final List<Object[]> withdrawals = new ArrayList<>();      // {uid, amount, fee} awaiting review
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final Map<String, byte[]> images = new ConcurrentHashMap<>();
    final Map<String, Function<Req, Object>> api = new HashMap<>();
    final JsonArray categories;
    final Map<String, List<String>> templates;
    final Random random = new SecureRandom();
    int nextUid = 1, nextSid = 1, nextOid = 1, nextImg = 1;

    Backend() {
        Seed seed = new Gson().fromJson(new InputStreamReader(
                Backend.class.getResourceAsStream("seed.json"), StandardCharsets.UTF_8), Seed.class);
        categories = seed.categories;
        templates = seed.templates;
        routes();
    }

    synchronized Object call(String name, Req r) {
        Function<Req, Object> h = api.get(name);
        if (h == null) return null;
        tick();
        return h.apply(r);
    }

    // ---------------------------------------------------------------- small helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    static Map<String, Object> ok(Object msg) {
        return m("ret", 1, "msg", msg);
    }

    static Map<String, Object> no(String msg) {
        return m("ret", 0, "msg", msg);
    }

    static String xml(String code, String msg, String url) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><root><code>" + code + "</code><msg>" + msg
                + "</msg><url>" + url + "</url></root>";
    }

    /** Copies the given request keys, where sent, into the same-named String fields of o. */
    static void set(Object o, Req r, String... keys) {
        try {
            for (String k : keys) if (r.p.containsKey(k)) o.getClass().getDeclaredField(k).set(o, r.p.get(k));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The named fields of o as reply fields (numbers as Strings, as the beans declare them). */
    static Map<String, Object> get(Object o, String... keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        try {
            for (String k : keys) {
                Field f = o.getClass().getDeclaredField(k);
                Object v = f.get(o);
                m.put(k, v instanceof Number ? String.valueOf(v) : v);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return m;
    }

    static <T> List<T> page(List<T> all, int page) {
        int from = Math.max(page, 1) * PAGE - PAGE;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE)));
    }

    static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    static BigDecimal money(String s) {
        try {
            return new BigDecimal(s.trim());
        } catch (RuntimeException e) {
            return null;
        }
    }

    static String fmt(BigDecimal b) {
        return b.signum() == 0 ? "0" : b.stripTrailingZeros().toPlainString();
    }

    static boolean phoneOk(String s) {
        return s.matches("1\\d{10}");
    }

    static boolean in(int v, int... set) {
        for (int x : set) if (x == v) return true;
        return false;
    }

    static boolean isMaster(User u) {
        return u != null && ("1".equals(u.mflag) || "3".equals(u.mflag) || "4".equals(u.mflag));
    }

    static String disp(User u) {
        if (isMaster(u) && u.realname != null && !u.realname.isEmpty()) return u.realname;
        return u.name != null && !u.name.isEmpty() ? u.name : u.username;
    }

    User user(Req r) {
        return users.get(r.i("uid"));
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    User newUser(String phone, String password) {
        User u = new User();
        u.uid = nextUid++;
        u.phone = phone;
        u.password = password;
        users.put(u.uid, u);
        return u;
    }

    Map<String, Object> login(User u) {
        return m("uid", u.uid, "name", disp(u));
    }

    /** Published: the owner is an approved master and the service passed review at least once. */
    boolean pub(Service s) {
        return isMaster(users.get(s.uid)) && in(Integer.parseInt(s.flag), 2, 4, 5);
    }

    boolean collected(User viewer, int puid, String id) {
        return viewer != null && findColl(viewer.uid, puid, id) != null;
    }

    Object[] findColl(int uid, int puid, String id) {
        for (Object[] c : colls) if ((int) c[0] == uid && (int) c[1] == puid && c[2].equals(id)) return c;
        return null;
    }

    Map<String, Object> row(Service s, User viewer) {
        User o = users.get(s.uid);
        String pic = s.casepic != null && !s.casepic.isEmpty() ? s.casepic.split("\\|")[0] : o.avatar;
        return m("id", s.id + "", "uid", o.uid + "", "name", disp(o), "avatar", o.avatar, "pic", pic, "title", s.title,
                "position", o.position, "price", s.price, "pricetype", s.pricetype, "province", o.province,
                "iscoll", collected(viewer, o.uid, s.id + "") ? 1 : 0);
    }

    List<Service> published() {
        List<Service> l = new ArrayList<>();
        for (Service s : services.values()) if (pub(s)) l.add(0, s);
        return l;
    }

    List<Order> comments(int puid) {
        List<Order> l = new ArrayList<>();
        for (Order o : orders.values()) if (o.suid == puid && o.content != null) l.add(o);
        l.sort((a, b) -> a.evalAt != b.evalAt ? Long.compare(b.evalAt, a.evalAt) : b.id - a.id);
        return l;
    }

    void detail(int uid, String type, BigDecimal amount) {
        details.computeIfAbsent(uid, k -> new ArrayList<>()).add(m("type", type, "price", fmt(amount), "cre_time", now()));
    }

    // ---------------------------------------------------------------- orders

    /** Moves an order to flag, with a deadline (0 = none), and records the step in its history. */
    void step(Order o, int flag, long ms) {
        o.flag = flag;
        o.deadline = ms > 0 ? System.currentTimeMillis() + ms : 0;
        hist(o, flag == 12 ? 13 : flag == 13 ? 12 : flag); // the app's history labels: 12 客服介入, 13 退款成功
    }

    void hist(Order o, int code) {
        o.hist.add(m("order_flag", code + "", "cre_time", now()));
    }

    /** The timeouts: unanswered or unpaid orders close, services are confirmed, refunds agreed. */
    void tick() {
        long t = System.currentTimeMillis();
        for (Order o : orders.values()) {
            if (o.deadline == 0 || o.deadline > t) continue;
            if (o.flag == 2 || o.flag == 3) step(o, 6, 0);
            else if (o.flag == 8) confirm(o);
            else if (o.flag == 11) refund(o);
        }
    }

    void confirm(Order o) {
        BigDecimal total = new BigDecimal(o.total);
        users.get(o.suid).balance = users.get(o.suid).balance.add(total);
        detail(o.suid, "1", total);
        step(o, 9, 0);
    }

    void refund(Order o) {
        BigDecimal total = new BigDecimal(o.total);
        users.get(o.buid).balance = users.get(o.buid).balance.add(total);
        detail(o.buid, "3", total);
        step(o, 12, 0);
    }

    static String countdown(Order o) {
        if (o.deadline == 0) return "";
        long left = Math.max(0, o.deadline - System.currentTimeMillis());
        return left / HOUR + "小时" + left % HOUR / 60_000 + "分";
    }

    /** An order action by its buyer (side 1), its seller (side 2) or either (0), in one of the given flags. */
    Object act(Req r, int side, int[] from, Function<Order, Object> f) {
        User u = user(r);
        Order o = orders.get(r.i("id"));
        if (u == null) return no("请先登录");
        if (o == null) return no("订单不存在");
        boolean buyer = o.buid == u.uid, seller = o.suid == u.uid;
        if (side == 1 ? !buyer : side == 2 ? !seller : !(buyer || seller)) return no("您无权操作此订单");
        if (o.hidden.contains(u.uid) || from != null && !in(o.flag, from)) return no("订单状态已改变，请刷新后再试");
        return f.apply(o);
    }

    Map<String, Object> orderInfo(Order o) {
        User s = users.get(o.suid), b = users.get(o.buid);
        Map<String, Object> m = get(o, "order_num", "stitle", "introduce", "price", "pricetype", "total", "num",
                "servicemode", "modeaddr", "content", "score", "sreason", "breason", "cre_time");
        m.putAll(m("order_id", o.id + "", "sprice", o.price, "spricetype", o.pricetype,
                "savatar", s.avatar, "sname", disp(s), "sposition", s.position, "sprovince", s.province,
                "sphone", s.phone, "suid", s.uid + "", "bname", disp(b), "bavatar", b.avatar, "bphone", b.phone,
                "buid", b.uid + "", "flag", o.flag + "", "countdown", countdown(o), "jiaoyiinfo", o.hist));
        return m;
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02X", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    String store(Req r, byte[] img) {
        String name = "img" + (nextImg++) + ".jpg";
        images.put(name, img);
        return r.base + "/img/" + name;
    }

    // ---------------------------------------------------------------- the endpoints

    private void routes() {
        // ---- accounts
        api.put("check_phone", r -> byPhone(r.s("mobile").trim()) != null ? no("该手机号已注册") : ok("该手机号未注册"));
        api.put("getverifycode", r -> {
            String mobile = r.s("mobile").trim();
            int type = r.i("type");       // 0 register, 1 change phone, 2 reset password, 3 bind third party
            if (!phoneOk(mobile)) return no("请输入正确的手机号！");
            if (type < 0 || type > 3) return no("参数错误");
            if ((type == 0 || type == 1) && byPhone(mobile) != null) return no("该手机号已注册");
            if (type == 2 && byPhone(mobile) == null) return no("该手机号未注册");
            String code = String.format("%06d", random.nextInt(1_000_000));
            codes.put(type + ":" + mobile, code);
            // The code is only printed to the server console and no SMS goes out, so whoever tests
            // reads it from there.
            System.out.println("[stub server] verify code for " + mobile + " (type " + type + "): " + code);
            return ok("验证码已发送");
        });
        api.put("do_register", r -> {
            String mobile = r.s("mobile").trim();
            if (!phoneOk(mobile)) return no("请输入正确的手机号！");
            if (byPhone(mobile) != null) return no("该手机号已注册");
            if (!codes.containsKey("0:" + mobile)) return no("请先获取验证码");
            if (!codes.get("0:" + mobile).equals(r.s("code"))) return no("验证码不正确！");
            if (r.s("password").isEmpty()) return no("密码不可以为空！");
            codes.remove("0:" + mobile);
            return ok(newUser(mobile, r.s("password")).uid);
        });
        api.put("do_login", r -> {
            User u = byPhone(r.s("loginuser").trim());
            if (u == null) return no("该手机号未注册");
            if (!u.password.equals(r.s("password"))) return no("密码错误");
            return ok(login(u));
        });
        api.put("check_third_login", r -> {
            if (r.s("openid").isEmpty()) return m("ret", 2, "msg", "登录失败");
            Integer uid = bindings.get(r.i("type") + ":" + r.s("openid"));
            return uid == null ? no("未绑定手机号") : ok(login(users.get(uid)));
        });
        api.put("bind_third_login", r -> {
            String mobile = r.s("mobile").trim(), nick = r.s("nickname");
            if (r.s("openid").isEmpty()) return no("绑定失败");
            if (!codes.containsKey("3:" + mobile)) return no("请先获取验证码");
            if (!codes.get("3:" + mobile).equals(r.s("code"))) return no("验证码不正确！");
            User u = byPhone(mobile);
            if (u == null) {
                if (r.s("password").isEmpty()) return no("密码不可以为空！");
                u = newUser(mobile, r.s("password"));
                u.name = u.username = nick;
                u.is_username = nick.isEmpty() ? 0 : 1;
            }
            codes.remove("3:" + mobile);
            bindings.put(r.i("type") + ":" + r.s("openid"), u.uid);
            return ok(login(u));
        });
        api.put("reset_password", r -> {
            String mobile = r.s("mobile").trim();
            User u = byPhone(mobile);
            if (u == null) return no("该手机号未注册");
            if (!codes.containsKey("2:" + mobile)) return no("请先获取验证码");
            if (!codes.get("2:" + mobile).equals(r.s("code"))) return no("验证码不正确！");
            if (r.s("password").isEmpty()) return no("密码不能为空");
            codes.remove("2:" + mobile);
            u.password = r.s("password");
            u.payFails = 0;
            u.payLock = 0;
            return ok("修改密码成功！");
        });
        api.put("changeuserinfo", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            switch (r.i("type")) {
                case 1: {
                    if (r.s("name").trim().isEmpty()) return no("昵称不能为空");
                    u.name = r.s("name").trim();
                    return ok("修改昵称成功");
                }
                case 2: {
                    String mobile = r.s("mobile").trim();
                    if (!phoneOk(mobile)) return no("请输入正确的手机号！");
                    if (byPhone(mobile) != null) return no("该手机号已注册");
                    if (!codes.containsKey("1:" + mobile)) return no("请先获取验证码");
                    if (!codes.get("1:" + mobile).equals(r.s("code"))) return no("验证码不正确！");
                    codes.remove("1:" + mobile);
                    u.phone = mobile;
                    return ok("修改手机号成功");
                }
                case 3: {
                    if (!u.password.equals(r.s("oldpwd"))) return no("原密码不正确");
                    if (r.s("newpwd").isEmpty() || !r.s("newpwd").equals(r.s("newpwd2"))) return no("两次输入密码不一致！");
                    u.password = r.s("newpwd");
                    return ok("修改密码成功");
                }
                default:
                    return no("参数错误");
            }
        });
        api.put("do_perfect", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            if (r.s("username").trim().isEmpty()) return no("用户名不能为空！");
            u.username = r.s("username").trim();
            u.is_username = 1;
            return ok(m("uid", u.uid, "name", disp(u), "avatar", u.avatar));
        });
        api.put("getuserinfo", r -> {
            User u = user(r);
            if (u == null) return no("用户不存在");
            Map<String, Object> m = get(u, "uid", "username", "name", "realname", "avatar", "phone", "identity",
                    "cardpic", "position", "province", "city", "area", "introduce", "mflag", "smflag", "flag",
                    "reason", "orderflag");
            m.put("is_username", u.is_username);
            return ok(m);
        });
        api.put("getavatarandname", r -> {
            User u = user(r);
            return u == null ? no("用户不存在") : ok(m("avatar", u.avatar, "name", disp(u)));
        });
        api.put("problem_feedback", r -> {
            if (r.s("content").trim().isEmpty()) return no("请填写意见和建议");
            feedback.add(m("uid", r.s("uid"), "email", r.s("email"), "content", r.s("content"), "cre_time", now()));
            System.out.println("[stub server] feedback from uid " + r.s("uid") + ": " + r.s("content"));
            return ok("感谢您的反馈");
        });
        api.put("avatar", r -> {        // multipart; uid is Base64 of the decimal uid; replies XML
            User u;
            try {
                u = users.get(Integer.parseInt(new String(Base64.getMimeDecoder().decode(r.s("uid")), StandardCharsets.UTF_8).trim()));
            } catch (RuntimeException e) {
                u = null;
            }
            byte[] img = r.files.get("upfile");
            if (u == null || img == null || img.length == 0) return xml("101", "头像上传失败", "");
            u.avatar = store(r, img);
            return xml("103", "头像上传成功", u.avatar);
        });
        api.put("uploadtolocal", r -> {  // multipart; replies JSON with the image URL as msg
            byte[] img = r.files.get("upfile");
            return img == null || img.length == 0 ? no("图片上传失败") : ok(store(r, img));
        });

        // ---- masters and services
        api.put("get_category", r -> ok(categories));
        api.put("get_template", r -> {
            List<String> l = templates.get(r.s("type"));
            return l == null ? no("暂无模板") : ok(l);
        });
        api.put("do_master", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            if ("0".equals(u.mflag)) return no("您的申请正在审核中");
            if (isMaster(u)) return no("您已经是达人");
            if ("2".equals(u.mflag))      // a new application replaces the refused one, with its service
                for (Service s : services.values()) if (s.uid == u.uid && "3".equals(s.flag)) s.flag = "1";
            set(u, r, "realname", "identity", "cardpic", "position", "province", "city", "area", "introduce");
            u.mflag = "0";
            u.reason = "";
            return ok("提交成功，请等待审核");
        });
        api.put("upd_master", r -> {
            User u = user(r);
            if (!isMaster(u)) return no("您还不是达人");
            set(u, r, "position", "province", "city", "area", "introduce");
            u.mflag = "3";
            u.reason = "";
            return ok("提交成功，请等待审核");
        });
        api.put("check_realname", r -> {
            User u = user(r);
            String name = r.s("realname").trim(), id = r.s("identity").trim();
            if (u == null) return no("请先登录");
            if (name.isEmpty()) return no("真实姓名不可以为空");
            if (!id.matches("\\d{17}[\\dXx]|\\d{15}")) return no("身份证号格式不正确");
            if ("1".equals(u.smflag) && u.identity != null && !u.identity.equalsIgnoreCase(id)) return no("与已认证的身份信息不一致");
            u.realname = name;
            u.identity = id;
            u.smflag = "1";
            return ok("认证成功");
        });
        api.put("do_service", r -> {     // type "add", or any other type with the service id to edit it
            User u = user(r);
            if (u == null) return no("请先登录");
            if (u.mflag == null) return no("请先申请成为达人");
            boolean add = "add".equals(r.s("type"));
            Service s = add ? new Service() : services.get(r.i("id"));
            if (s == null || s.uid != u.uid && !add || "1".equals(s.flag)) return no("服务不存在");
            String title = r.p.containsKey("title") ? r.s("title") : s.title;
            String price = r.p.containsKey("price") ? r.s("price") : s.price;
            if (title == null || title.trim().isEmpty()) return no("服务标题不能为空");
            if (price == null || money(price) == null || money(price).signum() <= 0) return no("价格格式不正确");
            if (add) {
                s.id = nextSid++;
                s.uid = u.uid;
                services.put(s.id, s);
            }
            set(s, r, "bigcate", "smallcate", "othercate", "title", "introduce", "price", "pricetype", "servicemode",
                    "modeaddr", "casepic");
            s.flag = in(Integer.parseInt(s.flag), 0, 3) ? "0" : "4";
            return ok(add ? "添加服务成功，请等待审核" : "修改服务成功，请等待审核");
        });
        api.put("del_service", r -> {
            User u = user(r);
            Service s = services.get(r.i("id"));
            if (u == null || s == null || s.uid != u.uid || "1".equals(s.flag)) return no("服务不存在");
            s.flag = "1";
            return ok("删除成功");
        });
        api.put("get_service_self", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            List<Object> l = new ArrayList<>();
            for (Service s : services.values())
                if (s.uid == u.uid && !"1".equals(s.flag))
                    l.add(0, get(s, "id", "title", "price", "pricetype", "flag", "introduce", "servicemode", "modeaddr",
                            "casepic", "bigcate", "smallcate", "othercate"));
            return l.isEmpty() ? no("暂无服务") : ok(l);
        });
        api.put("order_flag", r -> {
            User u = user(r);
            if (!isMaster(u)) return no("您还不是达人");
            boolean open = "open".equals(r.s("type"));
            u.orderflag = open ? "0" : "1";
            return ok(open ? "已开启接单" : "已关闭接单");
        });
        api.put("review", r -> {     // no ApiType: the operator's review of a user's pending items (pass=1|0, reason)
            User u = user(r);
            if (u == null) return no("用户不存在");
            boolean pass = r.i("pass") == 1;
            if ("0".equals(u.mflag)) {
                u.mflag = pass ? "1" : "2";
                if (pass) u.smflag = "1";
            } else if ("3".equals(u.mflag)) u.mflag = pass ? "1" : "4";
            u.reason = pass ? "" : r.s("reason");
            for (Service s : services.values())
                if (s.uid == u.uid && in(Integer.parseInt(s.flag), 0, 4)) s.flag = pass ? "2" : "0".equals(s.flag) ? "3" : "5";
            // When the user passes review, the queued withdrawal is only dropped and no payout is
            // made anywhere. When the user is refused, the amount goes back to the balance with a
            // type 5 row.
            for (Iterator<Object[]> it = withdrawals.iterator(); it.hasNext(); ) {
                Object[] w = it.next();
                if ((int) w[0] != u.uid) continue;
                it.remove();
                if (pass) continue;
                u.balance = u.balance.add((BigDecimal) w[1]);
                detail(u.uid, "5", (BigDecimal) w[1]);
            }
            return ok("审核完成");
        });
        api.put("block", r -> {      // no ApiType: the operator blocks an account (GETUSERINFO then reports flag 2)
            User u = user(r);
            if (u == null) return no("用户不存在");
            u.flag = "2";
            return ok("已拉黑");
        });

        // ---- browsing, collections, comments
        api.put("get_jingxuan", r -> {
            List<Object> l = new ArrayList<>();
            for (Service s : page(published(), r.i("page"))) l.add(row(s, user(r)));
            return l.isEmpty() ? no("没有更多服务") : ok(l);
        });
        api.put("get_service_bycate", r -> {   // cursor paging: id = the last service id seen, "" first
            int cursor = r.s("id").trim().isEmpty() ? Integer.MAX_VALUE : r.i("id");
            List<Object> l = new ArrayList<>();
            int last = 0;
            for (Service s : published())
                if (l.size() < PAGE && s.id < cursor && r.s("cid").equals(s.bigcate)) {
                    l.add(row(s, user(r)));
                    last = s.id;
                }
            return l.isEmpty() ? no("没有更多服务") : m("ret", 1, "last", last + "", "msg", l);
        });
        api.put("get_service_byuid", r -> {
            User o = users.get(r.i("puid"));
            if (o == null) return no("用户不存在");
            List<Object> l = new ArrayList<>();
            for (Service s : published())
                if (s.uid == o.uid)
                    l.add(get(s, "id", "title", "introduce", "price", "pricetype", "servicemode", "modeaddr", "casepic"));
            List<Order> cs = comments(o.uid);
            Map<String, Object> m = m("uid", o.uid + "", "avatar", o.avatar, "name", disp(o), "position", o.position,
                    "province", o.province, "viewnum", o.viewnum + "", "orderflag", o.orderflag,
                    "iscoll", collected(user(r), o.uid, "") ? 1 : 0, "introduce", o.introduce, "services", l,
                    "count", cs.size() + "");
            if (!cs.isEmpty()) {
                Order c = cs.get(0);
                User b = users.get(c.buid);
                m.putAll(m("cuid", b.uid + "", "cavatar", b.avatar, "cname", disp(b), "ccre_time", c.eval_time,
                        "ccontent", c.content, "ctitle", c.stitle, "cscore", c.score));
            }
            return ok(m);
        });
        api.put("get_service", r -> {
            Service s = services.get(r.i("id"));
            if (s == null || "1".equals(s.flag)) return no("该服务不存在或已删除");
            User o = users.get(s.uid);
            Map<String, Object> m = get(s, "id", "uid", "title", "price", "pricetype", "servicemode", "modeaddr",
                    "introduce", "casepic", "bigcate", "smallcate", "othercate", "flag");
            m.putAll(m("name", disp(o), "position", o.position, "avatar", o.avatar, "uintro", o.introduce,
                    "iscoll", collected(user(r), o.uid, s.id + "") ? 1 : 0));
            return ok(m);
        });
        api.put("add_viewnum", r -> {
            User o = users.get(r.i("puid"));
            if (o == null) return no("用户不存在");
            o.viewnum++;
            return ok("ok");
        });
        api.put("do_collection", r -> {   // id "" collects the person, otherwise one of their services
            User u = user(r);
            if (u == null) return no("请先登录");
            int puid = r.i("puid");
            String id = r.s("id").trim();
            if (!users.containsKey(puid)) return no("用户不存在");
            Object[] c = findColl(u.uid, puid, id);
            if ("add".equals(r.s("type"))) {
                if (c != null) return no("您已收藏过");
                if (!id.isEmpty() && !services.containsKey(r.i("id"))) return no("服务不存在");
                colls.add(new Object[]{u.uid, puid, id});
                return ok("收藏成功");
            }
            if (c == null) return no("您还未收藏");
            colls.remove(c);
            return ok("取消收藏成功");
        });
        api.put("get_collection", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            Map<Integer, List<Object>> byPerson = new LinkedHashMap<>();
            for (int i = colls.size() - 1; i >= 0; i--) {
                Object[] c = colls.get(i);
                if ((int) c[0] != u.uid) continue;
                List<Object> l = byPerson.computeIfAbsent((int) c[1], k -> new ArrayList<>());
                Service s = ((String) c[2]).isEmpty() ? null : services.get(Integer.parseInt((String) c[2]));
                if (s != null) l.add(m("service_id", s.id + "", "title", s.title, "price", s.price,
                        "pricetype", s.pricetype, "isdel", pub(s) ? "0" : "1"));
            }
            List<Object> rows = new ArrayList<>();
            for (int puid : page(new ArrayList<>(byPerson.keySet()), r.i("page"))) {
                User o = users.get(puid);
                rows.add(m("uid", o.uid + "", "avatar", o.avatar, "name", disp(o), "position", o.position,
                        "province", o.province, "services", byPerson.get(puid)));
            }
            return rows.isEmpty() ? no("暂无收藏") : ok(rows);
        });
        api.put("get_comment", r -> {
            List<Order> all = comments(r.i("puid"));
            List<Object> l = new ArrayList<>();
            for (Order c : page(all, r.i("page"))) {
                User b = users.get(c.buid);
                l.add(m("name", disp(b), "avatar", b.avatar, "cre_time", c.eval_time, "content", c.content,
                        "title", c.stitle, "score", c.score));
            }
            return l.isEmpty() ? no("暂无评论") : m("ret", 1, "count", all.size() + "", "msg", l);
        });

        // ---- orders
        api.put("check_isappoint", r -> {
            User o = users.get(r.i("puid"));
            if (!isMaster(o)) return no("该用户还不是达人");
            return "0".equals(o.orderflag) ? ok("可以预约") : no("当前用户不可预约");
        });
        api.put("appointservice", r -> {
            User b = user(r);
            Service s = services.get(r.i("id"));
            if (b == null) return no("请先登录");
            if (s == null || !pub(s)) return no("该服务不存在或已下架");
            User sl = users.get(s.uid);
            if (sl.uid == b.uid) return no("不能预约自己的服务");
            if (!"0".equals(sl.orderflag)) return no("当前用户不可预约");
            if (r.i("num") < 1) return no("数量不正确");
            Order o = new Order();
            o.id = nextOid++;
            o.buid = b.uid;
            o.suid = sl.uid;
            o.num = r.i("num");
            o.stitle = s.title;
            o.introduce = r.s("introduce");
            o.price = s.price;
            o.pricetype = s.pricetype;
            o.servicemode = s.servicemode == null ? "0" : s.servicemode;
            o.modeaddr = s.modeaddr;
            o.total = fmt(new BigDecimal(s.price).multiply(BigDecimal.valueOf(o.num)));
            o.cre_time = now();
            o.order_num = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + String.format("%04d", o.id);
            step(o, 2, 24 * HOUR);
            orders.put(o.id, o);
            return ok("预约成功");
        });
        api.put("get_orderlist", r -> {
            User u = user(r);
            if (u == null) return no("请先登录");
            boolean buy = !"sell".equals(r.s("type"));
            List<Order> all = new ArrayList<>();
            for (Order o : orders.values()) if ((buy ? o.buid : o.suid) == u.uid && !o.hidden.contains(u.uid)) all.add(0, o);
            List<Object> l = new ArrayList<>();
            for (Order o : page(all, r.i("page"))) {
                User c = users.get(buy ? o.suid : o.buid);
                l.add(m("order_id", o.id + "", "avatar", c.avatar, "name", disp(c), "province", c.province,
                        "position", c.position, "title", o.stitle, "price", o.price, "pricetype", o.pricetype,
                        "cre_time", o.cre_time, "flag", o.flag + ""));
            }
            return l.isEmpty() ? no("暂无订单") : ok(l);
        });
        api.put("get_orderinfo", r -> {
            Order o = orders.get(r.i("id"));
            return o == null ? no("订单不存在") : ok(orderInfo(o));
        });
        api.put("seller_receive_order", r -> act(r, 2, new int[]{2}, o -> {
            step(o, 3, 24 * HOUR);
            return ok("接单成功");
        }));
        api.put("seller_refuse_order", r -> act(r, 2, new int[]{2}, o -> {
            o.sreason = r.s("reason");
            step(o, 4, 0);
            return ok("已拒单");
        }));
        api.put("buyers_cancel_order", r -> act(r, 1, new int[]{2, 3}, o -> {
            o.sreason = r.s("reason");   // the app shows the cancel reason from sreason
            step(o, 5, 0);
            return ok("订单已取消");
        }));
        api.put("buyers_pay_order", r -> act(r, 1, new int[]{3}, o -> {   // type 1 balance, 2 Alipay, 3 WeChat
            BigDecimal total = new BigDecimal(o.total);
            int type = r.i("type");
            if (!in(type, 1, 2, 3)) return no("请选择支付方式！");
            // Only type 1 moves money here. Types 2 (Alipay) and 3 (WeChat) mark the order paid at
            // once, with no payment made or checked.
            if (type == 1) {
                User b = users.get(o.buid);
                if (b.balance.compareTo(total) < 0) return no("余额不足");
                b.balance = b.balance.subtract(total);
                detail(b.uid, "2", total);
            }
            step(o, 7, 0);
            return ok("支付成功");
        }));
        api.put("seller_complete_order", r -> act(r, 2, new int[]{7}, o -> {
            step(o, 8, 72 * HOUR);
            return ok("服务已完成，等待买家确认");
        }));
        api.put("buyers_complete_order", r -> act(r, 1, new int[]{8}, o -> {
            confirm(o);
            return ok("确认完成");
        }));
        api.put("buyers_evaluate_order", r -> act(r, 1, new int[]{9}, o -> {
            int score = r.i("score");
            if (score < 1 || score > 5) return no("请选择评价星星");
            if (r.s("reason").trim().isEmpty()) return no("请填写评价内容");
            o.content = r.s("reason");
            o.score = score + "";
            o.evalAt = System.currentTimeMillis();
            o.eval_time = now();
            step(o, 10, 0);
            return ok("评价成功");
        }));
        api.put("buyers_refund_order", r -> act(r, 1, new int[]{7, 8}, o -> {
            o.breason = r.s("reason");
            step(o, 11, 72 * HOUR);
            return ok("退款申请已提交");
        }));
        api.put("seller_refund_order", r -> act(r, 2, new int[]{11}, o -> {
            refund(o);
            return ok("已同意退款");
        }));
        api.put("seller_norefund_order", r -> act(r, 2, new int[]{11}, o -> {
            o.sreason = r.s("reason");
            step(o, 13, 0);
            return ok("已拒绝退款，等待客服介入");
        }));
        api.put("del_order", r -> act(r, 0, null, o -> {   // hidden for the caller only
            boolean buyer = o.buid == r.i("uid");
            if (!(buyer ? in(o.flag, 4, 5, 6, 10, 12) : in(o.flag, 4, 6, 9, 10))) return no("订单当前不可删除");
            o.hidden.add(r.i("uid"));
            hist(o, 1);
            return ok("删除成功");
        }));

        // ---- payment and money
        api.put("check_password", r -> {   // the pay password is the login password
            User u = user(r);
            if (u == null) return no("请先登录");
            if (u.payLock > System.currentTimeMillis()) return no(LOCKED);
            if (u.password.equals(r.s("password"))) {
                u.payFails = 0;
                return ok("密码正确");
            }
            if (++u.payFails >= 5) {
                u.payFails = 0;
                u.payLock = System.currentTimeMillis() + 3 * HOUR;
                return no(LOCKED);
            }
            return no("支付密码错误，还可以输入" + (5 - u.payFails) + "次");
        });
        api.put("getwechatsign", r -> act(r, 1, new int[]{3}, o -> {
            // The appid and partnerid are fixed, and the prepayid is built from the order number.
            // The sign is an MD5 of the sorted map's toString and uses no merchant key. WeChat Pay
            // issues its own prepayid from its unified-order call and signs a key=value&... string
            // with the merchant key.
            Map<String, Object> sign = new TreeMap<>(m("appid", "YOUR_WECHAT_APP_ID", "partnerid", "1900000109",
                    "prepayid", "wx" + o.order_num, "noncestr", Long.toHexString(random.nextLong()),
                    "timestamp", System.currentTimeMillis() / 1000 + "", "package", "Sign=WXPay"));
            sign.put("sign", md5(sign.toString()));
            return ok(sign);
        }));
        api.put("account_details", r -> {   // ret 1 even with no rows: PayActivity reads only account
            User u = user(r);
            if (u == null) return no("请先登录");
            List<Map<String, Object>> rows = new ArrayList<>(details.getOrDefault(u.uid, List.of()));
            Collections.reverse(rows);
            BigDecimal frozen = BigDecimal.ZERO;
            for (Order o : orders.values())
                if (o.suid == u.uid && in(o.flag, 7, 8, 11, 13)) frozen = frozen.add(new BigDecimal(o.total));
            return m("ret", 1, "account", fmt(u.balance), "frozen", fmt(frozen), "poundage", POUNDAGE,
                    "msg", page(rows, r.i("page")));
        });
        api.put("withdraw_cash", r -> {   // WITHDRAW_CASH: uid, realname, bankcard, money, password
            User u = user(r);
            BigDecimal amount = money(r.s("money"));
            if (u == null) return no("请先登录");
            if (!"1".equals(u.smflag)) return no("请先实名认证");
            if (r.s("bankcard").trim().isEmpty()) return no("请输入银行卡号");
            if (amount == null || amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) return no("请输入正确的提现金额");
            if (!u.password.equals(r.s("password"))) return no("支付密码错误");
            if (u.balance.compareTo(amount) < 0) return no("余额不足");
            BigDecimal fee = amount.multiply(new BigDecimal(POUNDAGE)).divide(BigDecimal.valueOf(100)).setScale(2, java.math.RoundingMode.HALF_UP);
            u.balance = u.balance.subtract(amount);
            detail(u.uid, "4", amount);
            withdrawals.add(new Object[]{u.uid, amount, fee});
            return ok("提现申请已提交，手续费" + fmt(fee) + "元");
        });
    }
}
