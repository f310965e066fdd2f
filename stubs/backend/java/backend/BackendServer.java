/*
 * Stand-in for the gym's backend (https://www.gymbackend.example, https://www.gym-api.example and
 * https://www.gymappmaker.example; images over http): answers the app's API calls from state loaded from stubs/backend/data.json
 * and keeps what the app sends in memory. Images are placeholder PNGs under /media/. The "SMS" with the login
 * code goes to System.out.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class BackendServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final String MEDIA = "http://www.gymbackend.example/media/";
    static final char[] PASSWORD = "changeit".toCharArray();
    static final Map<String, Api> ROUTES = new HashMap<>();
    static final Map<String, byte[]> uploads = new HashMap<>();
    static final Map<JsonElement, Long> stamps = new IdentityHashMap<>();
    static JsonObject state;
    static String lastAuthCode;
    static HttpServer http;
    static byte[] placeholder;

    interface Api {
        JsonObject call(Map<String, String> p, JsonObject cust) throws Exception;
    }

    public static synchronized void start() {
        if (http != null) return;
        reset();
        HttpServer h = null;
        try {
            h = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
            HttpsServer s = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            s.setHttpsConfigurator(new HttpsConfigurator(tls()));
            BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
            for (int i = 0; i < 64 * 64; i++) img.setRGB(i % 64, i / 64, 0x2E7D9A);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(img, "png", png);
            placeholder = png.toByteArray();
            h.createContext("/", BackendServer::handle);
            s.createContext("/", BackendServer::handle);
            h.start();
            s.start();
            http = h;
        } catch (BindException e) {
            if (h != null) h.stop(0);
            System.out.println("Backend ports taken, assuming it is already running: " + e.getMessage());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        start();
        Thread.currentThread().join();
    }

    public static synchronized void reset() {
        try {
            state = JsonParser.parseString(Files.readString(Path.of("stubs/backend/data.json"))).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        for (JsonElement e : state.getAsJsonArray("news")) {
            JsonObject n = e.getAsJsonObject();
            String d = LocalDateTime.now(ZoneOffset.UTC).minusDays(n.get("age_days").getAsLong()).format(DT);
            n.addProperty("created_dt", d);
            n.addProperty("last_update_dt", d);
        }
        uploads.clear();
        stamps.clear();
        lastAuthCode = null;
    }

    public static synchronized String lastAuthCode() {
        return lastAuthCode;
    }

    public static synchronized JsonObject state() {
        return state;
    }

    static SSLContext tls() throws Exception {
        File ks = new File("target/backend-tls.p12");
        if (!ks.exists()) {
            ks.getAbsoluteFile().getParentFile().mkdirs();
            new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "backend",
                    "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650", "-dname", "CN=www.gymappmaker.example",
                    "-ext", "SAN=dns:www.gymappmaker.example,dns:www.gymbackend.example,dns:www.gym-api.example", "-storetype", "PKCS12", "-keystore", ks.getPath(),
                    "-storepass", "changeit", "-keypass", "changeit").inheritIO().start().waitFor();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(KeyStore.getInstance(ks, PASSWORD), PASSWORD);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        return c;
    }

    static synchronized void handle(HttpExchange x) throws IOException {
        String path = x.getRequestURI().getPath(), type = x.getRequestHeaders().getFirst("Content-Type");
        byte[] body = x.getRequestBody().readAllBytes(), out = null;
        Api api = ROUTES.get(path.replaceAll("^/api/v1/|/$", ""));
        if (path.startsWith("/media/")) {
            out = uploads.getOrDefault(path, placeholder);
            x.getResponseHeaders().set("Content-Type", "image/png");
        } else if (api != null) {
            out = answer(api, path, x.getRequestURI().getRawQuery(), new String(body, ISO_8859_1), type).toString().getBytes(UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        x.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
        if (out != null) x.getResponseBody().write(out);
        x.close();
    }

    static JsonObject answer(Api api, String path, String query, String body, String type) {
        JsonObject r = new JsonObject();
        try {
            Map<String, String> p = new HashMap<>();
            boolean multipart = type != null && type.startsWith("multipart/");
            for (String part : new String[]{query, multipart ? null : body})
                if (part != null) for (String kv : part.split("&")) if (!kv.isEmpty()) {
                    int i = kv.indexOf('=');
                    p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
                }
            if (multipart) {
                p.put("_body", body);
                p.put("_type", type);
            }
            if (!str(state, "username").equals(p.get("username")) || !str(state, "api_key").equals(p.get("api_key")))
                throw fail("Invalid username or api key");
            JsonObject cust = path.contains("/user/") ? null : find("customers", c -> str(c, "api_key").equals(p.get("cust_api_key")));
            if (cust == null && !path.contains("/user/")) throw fail("Invalid customer api key");
            JsonObject data = api.call(p, cust);
            r.addProperty("status", "success");
            r.add("data", data);
        } catch (Exception e) {
            if (!(e instanceof IllegalArgumentException)) e.printStackTrace();
            r = new JsonObject();
            r.addProperty("status", "failure");
            r.addProperty("message", String.valueOf(e.getMessage()));
        }
        return r;
    }

    static IllegalArgumentException fail(String message) {
        return new IllegalArgumentException(message);
    }

    static String str(JsonObject o, String key) {
        return o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }

    static String now() {
        return LocalDateTime.now(ZoneOffset.UTC).format(DT) + "+00:00";
    }

    static JsonObject details(JsonObject cust) {
        return cust.getAsJsonObject("details");
    }

    static long id(JsonObject cust) {
        return details(cust).get("id").getAsLong();
    }

    static JsonObject find(String list, Predicate<JsonObject> f) {
        for (JsonElement e : state.getAsJsonArray(list)) if (f.test(e.getAsJsonObject())) return e.getAsJsonObject();
        return null;
    }

    static JsonArray select(String list, Predicate<JsonObject> f) {
        JsonArray a = new JsonArray();
        for (JsonElement e : state.getAsJsonArray(list)) if (f.test(e.getAsJsonObject())) a.add(e);
        return a;
    }

    static Predicate<JsonObject> is(String key, Object value) {
        return o -> Objects.equals(str(o, key), String.valueOf(value));
    }

    /** The cut-off (epoch ms) for a sync call: the app's device-local "yyyy-MM-dd HH:mm:ss" parameter with its tz. */
    static long since(Map<String, String> p, String key) {
        String s = p.get(key);
        if (s == null || s.isEmpty()) return 0;
        return LocalDateTime.parse(s, DT).atOffset(ZoneOffset.of(p.getOrDefault("tz", "+0000").replace(' ', '+')))
                .toInstant().toEpochMilli();
    }

    static boolean newer(JsonElement o, long since) {
        return o.isJsonObject() && stamps.getOrDefault(o, LocalDateTime.parse(str(o.getAsJsonObject(), "last_update_dt")
                .substring(0, 19).replace('T', ' '), DT).toInstant(ZoneOffset.UTC).toEpochMilli()) >= since;
    }

    static JsonObject touch(JsonObject o) {
        o.addProperty("last_update_dt", now());
        stamps.put(o, System.currentTimeMillis());
        return o;
    }

    static JsonArray changed(String list, long since, JsonObject cust) {
        return select(list, o -> newer(o, since) && (cust == null || is("customer_id", id(cust)).test(o)));
    }

    static JsonObject add(String list, String idKey, Object... keysAndValues) {
        JsonArray a = state.getAsJsonArray(list);
        long id = 1;
        for (JsonElement e : a) id = Math.max(id, e.getAsJsonObject().get(idKey).getAsLong() + 1);
        JsonObject o = new JsonObject();
        o.addProperty(idKey, id);
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        o.addProperty("created_dt", now());
        a.add(o);
        return touch(o);
    }

    static JsonObject data(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2)
            o.add((String) keysAndValues[i], GSON.toJsonTree(keysAndValues[i + 1]));
        return o;
    }

    static JsonObject post(JsonObject cust, JsonObject topic, String msg) {
        return add("posts", "id", "topic_id", topic.get("id"), "msg", msg, "on_moderation", false, "is_removed", false,
                "posted_by_id", id(cust), "posted_by__first_name", details(cust).get("first_name"),
                "posted_by__last_name", details(cust).get("last_name"));
    }

    static String day(String yearMonthDay) {
        return LocalDate.parse(yearMonthDay, DateTimeFormatter.ofPattern("yyyy-M-d")).toString();
    }

    static int booked(JsonObject service, String day, String start) {
        return select("bookings", b -> is("value_added_service_id", service.get("id")).test(b)
                && is("booking_dt", day).test(b) && is("start_time", start).test(b)).size();
    }

    static {
        ROUTES.put("user/send_auth_code", (p, c) -> {
            JsonObject cust = find("customers", o -> is("mobile_number1", p.get("phone_num")).test(details(o)));
            if (cust == null) throw fail("Number not registered");
            lastAuthCode = String.format("%06d", new SecureRandom().nextInt(1_000_000));
            cust.addProperty("auth_code", lastAuthCode);
            System.out.println("SMS to " + p.get("phone_num") + ": your login code is " + lastAuthCode);
            return data("customer_id", id(cust), "customer_status", cust.get("status"));
        });
        ROUTES.put("user/validate_auth_code", (p, c) -> {
            JsonObject cust = find("customers", o -> is("mobile_number1", p.get("phone_num")).test(details(o)));
            if (cust == null || !is("id", p.get("customer_id")).test(details(cust)) || !is("auth_code", p.get("auth_code")).test(cust))
                throw fail("Invalid code");
            return data("customer_api_key", cust.get("api_key"));
        });
        ROUTES.put("customer/register_for_gcm", (p, c) -> {
            if (!c.getAsJsonArray("gcm_ids").contains(GSON.toJsonTree(p.get("gcm_key"))))
                c.getAsJsonArray("gcm_ids").add(p.get("gcm_key"));
            return data();
        });
        ROUTES.put("customer/get_all_customer_data", (p, c) -> {
            long others = since(p, "others_last_update_dt");
            return data("customer_status", c.get("status"),
                    "messages", changed("messages", since(p, "messages_last_update_dt"), c),
                    "offers", changed("offers", since(p, "offers_last_update_dt"), null),
                    "tips", changed("tips", since(p, "tips_last_update_dt"), null),
                    "customer_details", newer(details(c), others) ? details(c) : JsonNull.INSTANCE,
                    "gym_info", newer(state.get("gym_info"), others) ? state.get("gym_info") : JsonNull.INSTANCE,
                    "gym_schedule", changed("gym_schedule", others, null).isEmpty() ? JsonNull.INSTANCE : state.get("gym_schedule"),
                    "gym_timing", changed("gym_timing", others, null).isEmpty() ? JsonNull.INSTANCE : state.get("gym_timing"),
                    "customer_stats", changed("customer_stats", others, c),
                    "vas_details", changed("vas_details", others, null),
                    "customer_goals", newer(c.get("goals"), others) ? c.get("goals") : JsonNull.INSTANCE);
        });
        for (String type : new String[]{"messages", "offers", "tips"})
            ROUTES.put("customer/get_" + type, (p, c) ->
                    data(type, changed(type, since(p, "last_update_dt"), type.equals("messages") ? c : null)));
        ROUTES.put("customer/get_all_topics", (p, c) -> data("topics", changed("topics", since(p, "last_update_dt"), null)));
        ROUTES.put("customer/get_topic_posts", (p, c) -> {
            long s = since(p, "last_update_dt");
            return data("posts", select("posts", o -> is("topic_id", p.get("topic_id")).test(o) && newer(o, s)));
        });
        ROUTES.put("customer/save_topic", (p, c) -> {
            JsonObject topic = add("topics", "id", "forum_id", p.get("forum_id"), "title", p.get("title"),
                    "on_moderation", false, "is_removed", false, "is_closed", false, "post_count", 1, "posted_by_id", id(c),
                    "posted_by__first_name", details(c).get("first_name"), "posted_by__last_name", details(c).get("last_name"));
            return data("topic", topic, "post", post(c, topic, p.get("msg")));
        });
        ROUTES.put("customer/save_post", (p, c) -> {
            JsonObject topic = find("topics", is("id", p.get("topic_id"))), post;
            if (topic == null) throw fail("No such topic");
            if (p.getOrDefault("post_id", "").isEmpty()) {
                post = post(c, topic, p.get("msg"));
                topic.addProperty("post_count", topic.get("post_count").getAsInt() + 1);
                touch(topic);
            } else {
                post = find("posts", o -> is("id", p.get("post_id")).test(o) && is("topic_id", topic.get("id")).test(o)
                        && is("posted_by_id", id(c)).test(o));
                if (post == null) throw fail("No such post of yours in this topic");
                post.addProperty("msg", p.get("msg"));
                touch(post);
            }
            return data("post", post);
        });
        ROUTES.put("customer/send_message", (p, c) -> data("message", add("messages", "message__id", "customer_id", id(c),
                "message__direction", 2, "message__subject", p.get("subject"), "message__message", p.get("message"), "sent_dt", now())));
        ROUTES.put("customer/update_analytics", (p, c) -> {
            add("analytics", "id", "customer_id", id(c), "entity_type", p.get("entity_type"), "ids", p.get("ids"));
            String list = "exercise".equals(p.get("entity_type")) ? "exercises" : p.get("entity_type");
            if (state.has(list)) for (String i : p.get("ids").split(",")) {
                JsonObject o = find(list, is(list.equals("messages") ? "message__id" : "id", i));
                if (o != null) o.addProperty("viewed_by", o.has("viewed_by") ? o.get("viewed_by").getAsInt() + 1 : 1);
            }
            return data();
        });
        ROUTES.put("customer/save_lead", (p, c) -> data("lead", add("leads", "id", "customer_id", id(c),
                "name", p.get("name"), "mobile", p.get("mobile"), "email", p.get("email"))));
        ROUTES.put("customer/mark_attendance", (p, c) -> {
            String d = LocalDate.parse(p.get("punch_in_date")).toString();
            JsonObject a = find("attendance", o -> is("customer_id", id(c)).test(o) && is("punch_in_date", d).test(o));
            if (a == null) a = add("attendance", "id", "customer_id", id(c), "punch_in_date", d);
            a.addProperty("attended", "1".equals(p.get("attended")));
            touch(a);
            return data();
        });
        ROUTES.put("customer/get_attendance_record", (p, c) -> {
            LocalDate from = LocalDate.parse(p.get("start_date")), to = LocalDate.parse(p.get("end_date"));
            return data("attendance_records", select("attendance", o -> is("customer_id", id(c)).test(o)
                    && !LocalDate.parse(str(o, "punch_in_date")).isBefore(from) && LocalDate.parse(str(o, "punch_in_date")).isBefore(to)));
        });
        ROUTES.put("customer/get_vas_details_by_date", (p, c) -> {
            JsonObject service = find("vas_details", is("id", p.get("service_id")));
            if (service == null || !service.get("is_active").getAsBoolean()) throw fail("No such service");
            JsonArray slots = new JsonArray();
            for (JsonElement e : service.getAsJsonArray("slots")) {
                JsonObject s = e.getAsJsonObject().deepCopy();
                s.add("max_bookings_allowed", service.get("simultaneous_booking_allowed"));
                s.addProperty("currently_booked", booked(service, day(p.get("booking_dt")), str(s, "start_time")));
                slots.add(s);
            }
            return data("vas_detail", data("id", service.get("id"), "service", service.get("service"), "allowed_slot", slots));
        });
        ROUTES.put("customer/book_vas", (p, c) -> {
            JsonObject service = find("vas_details", is("id", p.get("service_id")));
            if (service == null || !service.get("is_active").getAsBoolean()) throw fail("No such service");
            String d = day(p.get("booking_dt"));
            if (service.getAsJsonArray("slots").asList().stream().noneMatch(s ->
                    is("start_time", p.get("start_time")).test(s.getAsJsonObject()) && is("end_time", p.get("end_time")).test(s.getAsJsonObject())))
                throw fail("No such slot");
            if (booked(service, d, p.get("start_time")) >= service.get("simultaneous_booking_allowed").getAsInt())
                throw fail("Slot is full");
            JsonArray bookings = new JsonArray();
            bookings.add(add("bookings", "id", "customer_id", id(c), "value_added_service_id", service.get("id"), "approval_state", 1,
                    "booking_dt", d, "start_time", p.get("start_time"), "end_time", p.get("end_time")));
            return data("booking_details", bookings);
        });
        ROUTES.put("customer/get_customer_vas_bookings", (p, c) -> data("customer_vas_bookings", changed("bookings", 0, c)));
        ROUTES.put("customer/get_business_images", (p, c) -> data("gallery_images", changed("gallery_images", since(p, "last_update_dt"), null)));
        ROUTES.put("customer/get_latest_news", (p, c) -> data("news", changed("news", since(p, "last_update_dt"), null)));
        ROUTES.put("customer/get_customer_testimonials", (p, c) ->
                data("customer_testimonials", changed("testimonials", since(p, "last_update_dt"), null)));
        ROUTES.put("exercise/get_exercises", (p, c) -> {
            long s = since(p, "last_update_dt");
            return data("categories", changed("categories", s, null), "equipments", changed("equipments", s, null),
                    "exercises", changed("exercises", s, null), "muscles", changed("muscles", s, null));
        });
        ROUTES.put("customer/update_customer_goal", (p, c) -> {
            String target = p.get("target_weight");
            c.add("goals", touch(data("goal", Integer.parseInt(p.get("goal")), "current_weight", p.get("current_weight"),
                    "target_weight", target == null || target.isEmpty() ? null : target)));
            return data();
        });
        ROUTES.put("photos/upload_photo", (p, c) -> {
            String body = p.get("_body"), boundary = "--" + p.get("_type").replaceAll(".*boundary=\"?([^\";]+).*", "$1");
            int start = body.indexOf("\r\n\r\n", body.indexOf("filename="));
            if (body.indexOf("filename=") < 0 || start < 0) throw fail("No file");
            boolean profile = "true".equals(p.get("is_profile_pic"));
            JsonObject photo = add("photos", "id", "customer_id", id(c), "is_profile_pic", profile);
            String url = MEDIA + "uploads/photo" + photo.get("id") + ".png";
            uploads.put(url.substring(url.indexOf("/media/")), body.substring(start + 4, body.indexOf("\r\n" + boundary, start)).getBytes(ISO_8859_1));
            photo.addProperty("image_url", url);
            if (profile) {
                details(c).addProperty("profile_pic", url);
                details(c).add("profile_pic_thumbnails", data("small", data("url", url)));
                touch(details(c));
            }
            return data("image_url", url);
        });
    }
}
