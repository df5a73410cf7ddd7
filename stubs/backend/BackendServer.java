// Stand-in for the ride-hailing backend (driver API, static files, AMap regeo), in-memory state seeded from /backend.json.
package backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer implements HttpHandler {
    private static final ObjectMapper mapper = new ObjectMapper();
    private static final Set<String> OPEN = Set.of("Driver/login", "Util/phoneCheckCode", "Driver/resetPwd", "Util/appUpgrade", "Util/sysParams");
    private static BackendServer instance;
    public final String host = System.getProperty("api.host", "127.0.0.1");
    public final ObjectNode state = mapper.createObjectNode();
    private final Map<String, ObjectNode> tokens = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final Random random = new Random();
    private final byte[] apk = new byte[4096];
    private JsonNode places;

    public static synchronized BackendServer start() {
        if (instance == null) {
            try {
                BackendServer s = new BackendServer();
                HttpServer server = HttpServer.create(new InetSocketAddress(s.host, 80), 0);
                server.createContext("/", s);
                server.start();
                instance = s;
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public static BackendServer get() {
        return instance;
    }

    private BackendServer() {
        reset();
    }

    public synchronized void reset() {
        state.removeAll();
        state.setAll((ObjectNode) read("/backend.json"));
        state.putObject("codes");
        state.putArray("proposals");
        for (JsonNode d : state.get("drivers")) {
            ((ObjectNode) d).putArray("tracks");
            ((ObjectNode) d).putArray("binds");
        }
        places = read("/places.json");
        tokens.clear();
        files.clear();
        addImages(state);
    }

    public synchronized ObjectNode driver(String phone) {
        return find(state.get("drivers"), "phone", phone);
    }

    public synchronized ObjectNode order(int allotId) {
        return find(state.get("orders"), "allot_id", "" + allotId);
    }

    public synchronized ObjectNode apply(int applyId) {
        return find(state.get("orders"), "apply_id", "" + applyId);
    }

    public synchronized String code(String phone) {
        return state.get("codes").path(phone).asText(null);
    }

    private static JsonNode read(String resource) {
        try (InputStream in = BackendServer.class.getResourceAsStream(resource)) {
            return in == null ? mapper.createArrayNode() : mapper.readTree(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private void addImages(JsonNode node) {
        String s = node.asText();
        if (node.isTextual() && s.startsWith("/upload/")) {
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(s.hashCode() & 0xFFFFFF));
            g.fillRect(0, 0, 64, 64);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, "jpg", out);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            files.put(s, out.toByteArray());
        }
        for (JsonNode child : node) addImages(child);
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = ex.getRequestBody().readAllBytes();
        Map<String, String> p = new HashMap<>();
        byte[] file = null;
        form(ex.getRequestURI().getRawQuery(), p);
        if (type != null && type.startsWith("multipart/")) {
            file = multipart(body, type.substring(type.indexOf("boundary=") + 9), p);
        } else {
            form(new String(body, UTF_8), p);
        }
        Object out;
        synchronized (this) {
            try {
                out = route(path, p, file);
            } catch (Exception e) {
                out = err(1, "参数错误");
            }
        }
        byte[] b;
        String ct;
        if (out instanceof JsonNode) {
            b = mapper.writeValueAsBytes(out);
            ct = "application/json; charset=utf-8";
        } else if (out instanceof String) {
            b = ((String) out).getBytes(UTF_8);
            ct = "text/html; charset=utf-8";
        } else {
            b = out == null ? new byte[0] : (byte[]) out;
            ct = path.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/jpeg";
        }
        ex.getResponseHeaders().set("Content-Type", ct);
        ex.sendResponseHeaders(out == null ? 404 : 200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    private static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static byte[] multipart(byte[] body, String boundary, Map<String, String> p) {
        byte[] file = null;
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int i = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (i < 0 || !m.find()) continue;
            byte[] content = part.substring(i + 4, part.length() - 2).getBytes(ISO_8859_1);
            if (part.substring(0, i).contains("filename=")) file = content;
            else p.put(m.group(1), new String(content, UTF_8));
        }
        return file;
    }

    private Object route(String path, Map<String, String> p, byte[] file) throws Exception {
        switch (path) {
            case "/appupload/xdg/driver/ver.json": return state.get("ver");
            case "/appupload/ucar_help/ucar_help.html": return state.get("help_html").asText();
            case "/appupload/xdg/driver/nan_an_driver.apk": return apk;
            case "/v3/geocode/regeo": return regeo(p.get("location"));
        }
        if (path.startsWith("/upload/")) return files.get(path);
        String[] s = path.substring(1).split("/");
        if (s.length != 3) return null;
        String api = s[1] + "/" + s[2];
        ObjectNode d = tokens.get(p.get("token"));
        if (d == null && !OPEN.contains(api)) return err(-97, "登录已过期，请重新登录");
        ObjectNode me = d == null ? null : (ObjectNode) d.get("detail");
        int id = me == null ? -1 : me.get("id").asInt();
        ObjectNode r = mapper.createObjectNode().put("ret", 0);
        ArrayNode orders = (ArrayNode) state.get("orders");
        ObjectNode o;
        switch (api) {
            case "Driver/login":
                d = driver(p.get("phone"));
                if (d == null || !d.get("pwd").asText().equals(p.get("pwd"))) return err(1, "手机号或密码错误");
                String token = UUID.randomUUID().toString().replace("-", "");
                tokens.put(token, d);
                return r.put("token", token).set("data", d.get("detail"));
            case "Driver/detail":
                return r.set("data", me);
            case "Driver/save":
                for (Map.Entry<String, String> e : p.entrySet()) {
                    if (!me.has(e.getKey()) || e.getKey().equals("id")) continue;
                    // a new document path goes back to review (待审核)
                    if (me.has(e.getKey() + "_check") && !me.get(e.getKey()).asText().equals(e.getValue())) me.put(e.getKey() + "_check", "0");
                    me.put(e.getKey(), e.getValue());
                }
                return r.set("data", me);
            case "Driver/attendance":
                me.put("work_status", Integer.parseInt(p.get("work_status")));
                return r;
            case "Driver/track":
                ((ArrayNode) d.get("tracks")).addAll((ArrayNode) mapper.readTree(p.get("json_array")));
                return r;
            case "Driver/noticeList":
                return page(state.get("notices"), p);
            case "Driver/resetPwd":
                String phone = p.get("phone");
                if (p.get("check_code") == null || !p.get("check_code").equals(code(phone))) return err(1, "验证码错误");
                ((ObjectNode) state.get("codes")).remove(phone);
                driver(phone).put("pwd", p.get("pwd"));
                return r;
            case "Driver/proposal":
                String content = p.getOrDefault("content", "").trim();
                if (content.isEmpty()) return err(1, "反馈内容不能为空");
                ((ArrayNode) state.get("proposals")).addObject().put("driver_id", id).put("content", content).put("time", now());
                return r;
            case "Util/phoneCheckCode":
                if (driver(p.get("phone")) == null) return err(1, "该手机号未注册");
                ((ObjectNode) state.get("codes")).put(p.get("phone"), String.format("%06d", random.nextInt(1000000)));
                return r;
            case "Util/sysParams":
                return r.set("data", ((ObjectNode) state.get("sys_params")).deepCopy()
                        .put("now_sec", System.currentTimeMillis() / 1000).put("driver_apk_url", apkUrl()));
            case "Util/appUpgrade":
                JsonNode v = state.get("version");
                int upgrade = Integer.parseInt(p.get("version_code")) >= v.get("version_code").asInt() ? 0 : v.get("force").asBoolean() ? 2 : 1;
                return r.put("upgrade", upgrade).put("updateTips", v.get("tips").asText()).put("updateUrl", apkUrl());
            case "Push/bind":
                ObjectNode bind = ((ArrayNode) d.get("binds")).addObject();
                p.forEach(bind::put);
                bind.remove("token");
                return r;
            case "Push/unbind":
                ((ArrayNode) d.get("binds")).removeAll();
                return mapper.createObjectNode().put("ret", "0");
            case "OrderApply/dIndexOrders":
            case "OrderApply/dOrders":
                List<JsonNode> list = new ArrayList<>();
                for (JsonNode x : orders) {
                    int st = x.get("status").asInt(), did = x.path("driver_id").asInt();
                    if (did == id && (api.endsWith("dOrders") || st <= 2)) list.add(x);
                }
                list.sort((a, b) -> b.get("start_time").asText().compareTo(a.get("start_time").asText()));
                return page(list, p);
            case "OrderApply/dRevenue":
                return page(d.get("revenue"), p);
            case "OrderApply/applyDetail":
            case "OrderApply/allotDetail":
                String key = api.endsWith("applyDetail") ? "apply_id" : "allot_id";
                o = find(orders, key, p.get(key));
                return o == null ? err(1, "订单不存在") : r.set("data", o);
            case "OrderApply/dAccept":
                o = find(orders, "apply_id", p.get("apply_id"));
                if (o == null) return err(1, "订单不存在");
                if (o.get("status").asInt() != 0 || o.path("driver_id").asInt() != 0) return err(1, "订单已被抢");
                int allotId = 1;
                for (JsonNode x : orders) allotId = Math.max(allotId, x.path("allot_id").asInt() + 1);
                o.put("status", 1).put("allot_id", allotId).put("allot_number", "A" + allotId).put("allot_time", now())
                        .put("driver_id", id).put("driver_phone", me.get("phone").asText());
                ObjectNode model = find(state.get("car_models"), "id", o.path("model_id").asText());
                return r.put("allot_id", allotId).put("hotel_fee_mileage", model == null ? 5 : model.path("km_limit").asInt(5));
            case "OrderApply/startWait":
            case "OrderApply/dStart":
            case "OrderApply/dFinish":
            case "Hotel/dFinish":
                o = find(orders, "allot_id", p.get("allot_id"));
                if (o == null || o.path("driver_id").asInt() != id) return err(1, "订单不存在");
                if (api.endsWith("startWait")) {
                    o.put("wait_start_time", System.currentTimeMillis() / 1000);
                } else if (api.endsWith("dStart")) {
                    o.put("status", 2).put("go_time", now());
                } else {
                    for (Map.Entry<String, String> e : p.entrySet()) {
                        // a package's own price stays the server's
                        if (e.getKey().equals("token") || e.getValue().isEmpty() || e.getKey().equals("initiate_price") && o.get("type").asInt() == 10) continue;
                        try {
                            o.put(e.getKey(), new BigDecimal(e.getValue()));
                        } catch (NumberFormatException nfe) {
                            o.put(e.getKey(), e.getValue());
                        }
                    }
                    // the server's part: odometer in km, the wait in minutes, the fee items summed, the driver's share as the fee screen totals it
                    double km = o.get("odometer").asDouble() / 1000, odometerFee = o.get("mileage").asDouble() - o.get("initiate_price").asDouble();
                    ObjectNode car = find(state.get("car_models"), "id", o.get("model_id").asText());
                    double kept = (100 - Math.max(0, car.get("commission").asDouble())) / 100, discount = o.path("discount").asDouble();
                    if (discount > 0 && discount < 100) kept = kept * discount / 100;
                    // fares lose the commission and the discount; the wait, tolls, parking and other fee count in full
                    double wait = o.path("wait_fee").asDouble(), typed = 0, money, fares;
                    for (String f : new String[]{"tolls", "parking_fee", "other_fee"}) typed += o.path(f).asDouble();
                    boolean isPackage = o.get("type").asInt() == 10;
                    if (isPackage) {
                        // a package as the app prices it: its price, the km beyond it (past 1 km) at km_price, the minutes beyond it (past 1) at hour_price / 60
                        long minutes = (System.currentTimeMillis() - new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(o.get("go_time").asText()).getTime()) / 60000;
                        double outKm = km - o.get("initiate_km").asDouble(), outTime = minutes - o.get("initiate_hour").asDouble() * 60;
                        double timeFee = outTime > 1 ? outTime * o.get("hour_price").asDouble() / 60 : 0;
                        odometerFee = outKm > 1 ? outKm * o.get("km_price").asDouble() : 0;
                        o.put("out_time", outTime > 1 ? (int) outTime : 0).put("out_time_fee", timeFee);
                        money = o.get("initiate_price").asDouble() + odometerFee + timeFee;
                        fares = kept * money;
                    } else {
                        double mileage = o.path("mileage").asDouble(), low = o.path("low_fee").asDouble(), longDis = o.path("longDisFee").asDouble(), night = o.path("night_fee").asDouble();
                        money = mileage + low + longDis + night;
                        fares = kept * (cents(mileage) + cents(low) + cents(longDis)) + kept * night;
                    }
                    money += wait + typed;
                    // a package shows its total to 0.1, any other order to the cent and at least the model's start price
                    double driverMoney = fares + cents(wait) + typed;
                    driverMoney = isPackage ? Math.round(driverMoney * 10) / 10.0 : cents(Math.max(driverMoney, car.get("initiate_price").asDouble()));
                    o.put("odometer", km).put("odometer_fee", odometerFee).put("wait_time", o.path("wait_seconds").asDouble() / 60)
                            .put("long_distance", Math.max(0, km - 10)).put("long_distance_fee", o.path("longDisFee").asDouble())
                            .put("money", money).put("driver_money", driverMoney);
                    if (api.startsWith("Hotel")) {
                        // the passenger's part: the km past the model's km_limit, the low speed past the meter limit, the long distance and the typed fees
                        double outKm = Math.max(0, km - car.get("km_limit").asDouble()), outFee = Math.min(odometerFee, outKm * car.get("km_price").asDouble());
                        double outLow = Math.ceil(o.path("out_low_speed_time").asDouble() / 60) * car.get("low_fee").asDouble(), customer = outFee + outLow;
                        for (String f : new String[]{"longDisFee", "night_fee", "tolls", "parking_fee", "other_fee"}) customer += o.path(f).asDouble();
                        o.put("out_odometer", outKm).put("out_odometer_fee", outFee).put("out_low_fee", outLow).put("customer_money", customer);
                    }
                    o.put("status", 4).put("arrival_time", now());
                }
                return r;
            case "OrderApply/GetXhTel":
                o = find(orders, "apply_id", p.get("applyId"));
                if (o == null || o.path("driver_id").asInt() != id) return err(1, "订单不存在");
                return r.put("XhTel", "170" + String.format("%08d", random.nextInt(100000000)));
            case "CarModel/detail":
                o = find(state.get("car_models"), "id", p.get("id"));
                return o == null ? err(1, "车型不存在") : r.set("data", o);
            case "Account/balance":
                return r.set("money", d.get("balance"));
            case "Account/settlement":
                return r.set("settlement", d.get("settlement"));
            case "Account/incomeList":
                return page(d.get("income"), p);
            case "Account/drawCashOrders":
                return page(d.get("withdraws"), p);
            case "Account/applyDrawCash":
                double money = Double.parseDouble(p.get("money")), balance = d.get("balance").asDouble();
                if (money > balance) return err(1, "余额不足");
                d.put("balance", Math.round((balance - money) * 100) / 100.0);
                ArrayNode withdraws = (ArrayNode) d.get("withdraws"), income = (ArrayNode) d.get("income");
                withdraws.insertObject(0).put("id", withdraws.size()).put("money", money).put("amount", money).put("status", 0)
                        .put("order_time", now()).put("pay_time", "");
                income.insertObject(0).put("id", income.size()).put("amount", -money).put("incomeType", "提现").put("add_time", now());
                return r;
            case "Upload/img":
                if (file == null) return err(1, "请选择文件");
                String name = "/upload/" + UUID.randomUUID().toString().replace("-", "") + ".jpg";
                files.put(name, file);
                return r.put("savepath", name);
            case "Upload/log":
                if (file == null) return err(1, "请选择文件");
                d.withArray("logs").addObject().put("type", p.get("type")).put("date", p.get("date")).put("content", new String(file, UTF_8));
                return r;
        }
        return err(1, "接口不存在");
    }

    /**
     * Picks the closest entry of places.json by a flat distance and never reads a key parameter.
     * The public AMap regeo service requires a key and resolves the point against its own address
     * data.
     */
    private JsonNode regeo(String location) {
        String[] ll = location.split(",");
        double lon = Double.parseDouble(ll[0]), lat = Double.parseDouble(ll[1]), best = Double.MAX_VALUE;
        JsonNode near = null;
        for (JsonNode pl : places) {
            double dy = pl.get("lat").asDouble() - lat, dx = (pl.get("lon").asDouble() - lon) * Math.cos(Math.toRadians(lat));
            if (dx * dx + dy * dy < best) {
                best = dx * dx + dy * dy;
                near = pl;
            }
        }
        ObjectNode r = mapper.createObjectNode().put("status", "1").put("info", "OK");
        ObjectNode g = r.putObject("regeocode");
        String province = near.get("province").asText(), city = near.get("city").asText(), district = near.get("district").asText();
        g.put("formatted_address", province + city + district + near.get("name").asText());
        g.putObject("addressComponent").put("country", "中国").put("province", province).put("city", city)
                .put("district", district).put("township", "");
        return r;
    }

    private JsonNode page(Iterable<JsonNode> rows, Map<String, String> p) {
        List<JsonNode> list = new ArrayList<>();
        rows.forEach(list::add);
        int size = Integer.parseInt(p.getOrDefault("page_size", "10"));
        int from = Math.min(list.size(), Integer.parseInt(p.getOrDefault("page", "0")) * size);
        ObjectNode r = mapper.createObjectNode().put("ret", 0).put("code", list.size());
        r.putArray("list").addAll(list.subList(from, Math.min(list.size(), from + size)));
        return r;
    }

    private static ObjectNode find(JsonNode rows, String key, String value) {
        for (JsonNode x : rows) {
            JsonNode holder = key.equals("phone") ? x.get("detail") : x;
            if (holder.path(key).asText().equals(value)) return (ObjectNode) x;
        }
        return null;
    }

    private static JsonNode err(int ret, String error) {
        return mapper.createObjectNode().put("ret", ret).put("error", error);
    }

    private String apkUrl() {
        return "http://" + host + ":80/appupload/xdg/driver/nan_an_driver.apk";
    }

    private static double cents(double amount) {
        return Math.round(amount * 100) / 100.0;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
