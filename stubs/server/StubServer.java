/*
 * Stand-in for the app's backend (the real one can't be had here): a small HTTP server (the JDK's
 * HttpServer and Gson) that serves every path the app calls under /api/, from an in-memory Store.
 * This file: start/stop, request parsing (query, JSON, form, multipart), routing by path alone
 * (the app's hosts all point here), JSON answers, uploaded files under /storage/, the terms
 * page, the public profile pages, and the JSON shapes several areas share.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer {

    public static final String PROFILE_BASE = "https://www.qrvendor.example/api/profile/";

    /** The terms page that the sign-up screen's link shows. */
    static final String TERMS = "<html><body><h1>Terms and conditions</h1><p>Cards you share are shown to the"
            + " users you share them with. Keep your password to yourself.</p></body></html>";

    /** All data; tests may read it, and give a user a plan by setting {@code store.user(id).subscription}. */
    public final Store store = new Store();

    private final HttpServer http;
    private final Map<String, Handler> routes = new HashMap<>();
    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    interface Handler {
        Object handle(Req r) throws Exception;
    }

    /** A failed call: HTTP status and the message the app shows. */
    static class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A JSON object answer, built in order. */
    static class Json extends LinkedHashMap<String, Object> {
        Json with(String key, Object value) {
            put(key, value);
            return this;
        }

        static Json ok(String message) {
            return new Json().with("message", message).with("status_code", 200);
        }
    }

    /** An HTML answer. */
    static class Html {
        final int status;
        final String text;

        Html(int status, String text) {
            this.status = status;
            this.text = text;
        }
    }

    static class Part {
        String name, fileName, type;
        byte[] data;
    }

    /** One request: its parameters (query, then body), file parts, the {id} path segment and the caller. */
    class Req {
        final String method, path;
        final Map<String, String> headers = new HashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Part> files = new LinkedHashMap<>();
        String arg;

        Req(String method, String path) {
            this.method = method;
            this.path = path;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The parameter, trimmed, or "" when absent. */
        String p(String key) {
            String v = params.get(key);
            return v == null ? "" : v.trim();
        }

        String require(String key, String message) {
            if (p(key).isEmpty()) throw fail(422, message);
            return p(key);
        }

        int intParam(String key) {
            try {
                return Integer.parseInt(require(key, "The " + key + " field is required."));
            } catch (NumberFormatException e) {
                throw fail(422, "The " + key + " must be a number.");
            }
        }

        /** A file part with some content, or null (the app sends empty parts when it has no picture). */
        Part file(String key) {
            Part f = files.get(key);
            return f == null || f.data.length == 0 ? null : f;
        }

        /** The access token of the Authorization header, without a "Bearer " prefix. */
        String token() {
            String token = headers.getOrDefault("authorization", "").trim();
            return token.regionMatches(true, 0, "Bearer ", 0, 7) ? token.substring(7).trim() : token;
        }

        /** The account whose access token the Authorization header carries; a device_token sent along is kept. */
        Store.User user() {
            Store.User u = store.findByToken(token());
            if (u == null) throw fail(401, "Unauthorised: please log in again.");
            String device = p("device_token");
            if (!device.isEmpty()) u.device_token = device;
            return u;
        }
    }

    static ApiError fail(int status, String message) {
        return new ApiError(status, message);
    }

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::exchange);
        Accounts a = new Accounts(this);
        Cards c = new Cards(this);
        People p = new People(this);

        // accounts, passwords, OTPs
        on("POST", "v2/login", a::login);
        on("POST", "social/login", a::socialLogin);
        on("POST", "v3/linkedin-auth2", a::linkedIn);
        on("POST", "v3/register", a::register);
        on("POST", "v3/registerUsingInviteCode", a::register);
        on("POST", "register", a::register);
        on("POST", "signup", a::register);
        on("POST", "sendotp", a::addMobile);
        on("POST", "v2/sendotp", a::resendOtp);
        on("POST", "verify", a::verify);
        on("POST", "v3/forgot-passwordwithphone", a::forgotByPhone);
        on("POST", "v3/forgot-passwordOTP-verify", a::forgotOtpVerify);
        on("POST", "v3/create-new-password", a::createNewPassword);
        on("POST", "forgot/password", a::forgotByEmail);
        on("POST", "change/password", a::changePassword);
        on("POST", "v2/logout", a::logout);
        on("POST", "logout", a::logout);
        // profile, templates, invitations, custom URL, plans
        on("POST", "v2/profile", a::profile);
        on("GET", "v3/employee-profile", a::profile);
        on("POST", "profile", a::legacyProfile);
        on("POST", "v2/update/profile", a::updateProfile);
        on("POST", "update/profile", a::updateProfile);
        on("POST", "update/social_card", a::updateSocialCard);
        on("GET", "v3/list/template", a::templates);
        on("POST", "v3/update/template", a::updateTemplate);
        on("GET", "v3/sendInvitation", a::sendInvitation);
        on("POST", "v3/custom-profile-url", a::customUrl);
        on("GET", "profile/{id}", a::profilePage);
        on("GET", "v3/planInfo", a::planInfo);
        on("POST", "v3/upgradeMembership", a::upgrade);
        on("POST", "v3/cancel-subscription", a::cancelSubscription);
        // cards, categories, notes
        on("POST", "v2/list/card", c::list);
        on("POST", "list/card", c::legacyList);
        on("POST", "v2/add/card", c::add);
        on("POST", "v2/edit/card/{id}", c::edit);
        on("POST", "edit/card/{id}", c::edit);
        on("POST", "v3/updateCardBgImage", c::backgroundImage);
        on("POST", "v3/delete/card", c::delete);
        on("POST", "delete/card/{id}", c::legacyDelete);
        on("POST", "v3/updateCardCategory", c::moveToCategory);
        on("POST", "v3/change-pos", c::changePosition);
        on("POST", "v3/cardNote", c::saveNote);
        on("POST", "v3/getNote", c::getNote);
        on("GET", "v3/category", c::categories);
        on("POST", "v3/category", c::addCategory);
        on("PUT", "v3/category/{id}", c::editCategory);
        on("DELETE", "v3/category/{id}", c::deleteCategory);
        // chat support, blocking, nearby, sending a card
        on("POST", "v3/getChatList", p::chatList);
        on("POST", "v3/sharedUsers", p::sharedUsers);
        on("POST", "v3/saveMessage", p::saveMessage);
        on("POST", "v3/add-report", p::report);
        on("POST", "v3/block-user", p::block);
        on("POST", "v3/unblock-user", p::unblock);
        on("GET", "v3/block-users-list", p::blockList);
        on("POST", "v2/update/location", p::updateLocation);
        on("POST", "v2/status", p::status);
        on("POST", "v2/neighbours", p::neighbours);
        on("POST", "v2/share/card", p::shareCard);
    }

    private void on(String method, String path, Handler h) {
        routes.put(method + " " + path, h);
    }

    /** Starts a server on 127.0.0.1; port 0 picks a free one. */
    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("Cannot start the stub server on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last OTP sent to this mobile (for sign-up, resend, or forgot password), or null. */
    public String lastOtp(String mobile) {
        synchronized (store) {
            return store.otps.get(Store.digits(mobile));
        }
    }

    public static void main(String[] args) {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stub server listening on " + s.baseUrl());
    }

    // ---- HTTP ----

    private void exchange(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod().toUpperCase();
        String path = ex.getRequestURI().getPath();
        int status;
        try {
            if (path.startsWith("/storage/")) {
                Store.StoredFile f;
                synchronized (store) {
                    f = store.files.get(path.substring("/storage/".length()));
                }
                if (f == null) throw fail(404, "No such file: " + path);
                send(ex, status = 200, f.type, f.data);
            } else if (path.startsWith("/api/")) {
                Req r = parse(ex, method, path.substring(5).replaceAll("/+$", ""));
                Handler h = route(r);
                Object answer;
                synchronized (store) {
                    answer = h.handle(r);
                }
                if (answer instanceof Html) {
                    Html page = (Html) answer;
                    send(ex, status = page.status, "text/html; charset=utf-8", page.text.getBytes(StandardCharsets.UTF_8));
                } else {
                    send(ex, status = 200, "application/json; charset=utf-8", gson.toJson(answer).getBytes(StandardCharsets.UTF_8));
                }
            } else if (path.equals("/terms")) {
                send(ex, status = 200, "text/html; charset=utf-8", TERMS.getBytes(StandardCharsets.UTF_8));
            } else {
                throw fail(404, "Not found: " + path);
            }
        } catch (ApiError e) {
            status = e.status;
            sendError(ex, e.status, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            sendError(ex, 500, "Server error: " + e);
        }
        System.out.println(method + " " + path + " -> " + status);
    }

    private Handler route(Req r) {
        Handler h = routes.get(r.method + " " + r.path);
        int slash = r.path.lastIndexOf('/');
        if (h == null && slash > 0) {
            h = routes.get(r.method + " " + r.path.substring(0, slash) + "/{id}");
            r.arg = r.path.substring(slash + 1);
        }
        if (h != null) return h;
        for (String key : routes.keySet()) {
            String p = key.substring(key.indexOf(' ') + 1);
            if (p.equals(r.path) || (slash > 0 && p.equals(r.path.substring(0, slash) + "/{id}")))
                throw fail(405, r.method + " is not allowed on /api/" + r.path);
        }
        throw fail(404, "Not found: /api/" + r.path);
    }

    private void sendError(HttpExchange ex, int status, String message) throws IOException {
        String body = gson.toJson(new Json().with("message", message).with("status_code", status));
        send(ex, status, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private Req parse(HttpExchange ex, String method, String path) throws IOException {
        Req r = new Req(method, path);
        ex.getRequestHeaders().forEach((k, v) -> r.headers.put(k.toLowerCase(), v.isEmpty() ? "" : v.get(0)));
        parseForm(ex.getRequestURI().getRawQuery(), r.params);
        byte[] body;
        try (InputStream in = ex.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = r.headers.getOrDefault("content-type", "").toLowerCase();
        if (type.startsWith("multipart/form-data")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(r.headers.get("content-type"));
            if (!m.find()) throw fail(400, "Multipart body without a boundary");
            for (Part part : parseMultipart(body, m.group(1))) {
                if (part.fileName != null) r.files.put(part.name, part);
                else r.params.put(part.name, new String(part.data, StandardCharsets.UTF_8));
            }
        } else if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), r.params);
        } else if (body.length > 0) {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                JsonObject o;
                try {
                    o = JsonParser.parseString(text).getAsJsonObject();
                } catch (RuntimeException e) {
                    throw fail(400, "The body is not valid JSON.");
                }
                for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                    JsonElement v = e.getValue();
                    if (v.isJsonNull()) continue;
                    r.params.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
                }
            }
        }
        return r;
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
    }

    private static java.util.List<Part> parseMultipart(byte[] body, String boundary) {
        java.util.List<Part> parts = new java.util.ArrayList<>();
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            pos += delimiter.length;
            if (pos + 1 < body.length && body[pos] == '-' && body[pos + 1] == '-') break;
            int headStart = pos + 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headStart);
            if (headEnd < 0) break;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            Part part = new Part();
            for (String line : new String(body, headStart, headEnd - headStart, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, end);
            if (part.name != null) parts.add(part);
            pos = end + 2;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i)(?:^|[;\\s])" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- shapes shared by the areas ----

    /** Absolute URL of a stored file, or null. */
    String storageUrl(String path) {
        return path == null ? null : baseUrl() + "/storage/" + path;
    }

    static String profileUrl(Store.User u) {
        return PROFILE_BASE + u.ukey;
    }

    /** Text colour, view colours 1..4 and picture URL (or null) of a template as this user sees it. */
    Json templateLook(Store.User owner, int templateId) {
        int t = templateId >= 0 && templateId <= 5 ? templateId : 0;
        String[] c = Store.TEMPLATE_COLOURS[t];
        Store.UserTemplate own = owner == null ? null : owner.templates.get(t);
        String image = t == 5 ? Store.TEMPLATE5_IMAGE : null;
        if (own != null && own.image != null) image = own.image;
        return new Json()
                .with("text_color", own != null && own.text_color != null ? own.text_color : c[0])
                .with("view_color_1", own != null && own.view_color_1 != null ? own.view_color_1 : c[1])
                .with("view_color_2", own != null && own.view_color_2 != null ? own.view_color_2 : c[2])
                .with("view_color_3", own != null && own.view_color_3 != null ? own.view_color_3 : c[3])
                .with("view_color_4", own != null && own.view_color_4 != null ? own.view_color_4 : c[4])
                .with("image", storageUrl(image));
    }

    /** A user as chat lists, blocked lists and shared-user lists show one. */
    Json userJson(Store.User u) {
        return new Json().with("id", u.id).with("quickblox_id", u.quickblox_id)
                .with("first_name", u.get("first_name")).with("last_name", u.get("last_name"))
                .with("email", u.get("email")).with("mobile", u.get("mobile"))
                .with("picture", u.picture).with("image", storageUrl(u.picture)).with("status", u.status);
    }

    /**
     * The account and profile (login, verify, profile answers): every key the app reads. id and
     * user_id are numeric strings: the app keeps them as text ("" + value), whatever type its
     * models give them.
     */
    Json profileJson(Store.User u) {
        Json j = new Json().with("id", String.valueOf(u.id)).with("user_id", String.valueOf(u.id));
        for (String f : Store.PROFILE_FIELDS) j.put(f, u.get(f));
        Json look = templateLook(u, u.template_id);
        if (look.get("image") == null) look.put("image", "");
        j.with("template_id", String.valueOf(u.template_id)).with("business_profile", u.business_profile)
                .with("social_profile", u.social_profile);
        j.putAll(look);
        return j.with("picture", u.picture).with("bg_image", null)
                .with("phone_verified", u.phone_verified).with("login_by", u.login_by)
                .with("quickblox_id", u.quickblox_id).with("parent_id", u.parent_id)
                .with("ukey", u.ukey).with("profile_url", profileUrl(u))
                .with("business_profile_url", profileUrl(u)).with("social_profile_url", profileUrl(u));
    }
}
