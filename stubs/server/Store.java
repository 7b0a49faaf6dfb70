/*
 * Stand-in for the app's backend (the real one can't be had here): the in-memory data of the
 * stand-in server. Everything lives in the public fields below; the server's handlers change it
 * and tests may read it (and give a user a plan by setting User.subscription).
 */
package server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {

    /** The profile fields a user and a card share; kept in their "info" maps, "" when unset. */
    public static final String[] PROFILE_FIELDS = {"first_name", "last_name", "email", "code", "phone", "mobile",
            "company", "department", "job_title", "address", "nickname", "whatsapp_user", "instagram_user", "youtube",
            "twitter", "medium", "snapchat_user", "facebook_user", "website_url"};

    /** Default colours of templates 1..5 (text, view 1..4), hex without '#'; index 0 is the plain card. */
    public static final String[][] TEMPLATE_COLOURS = {
            {"000000", "FFFFFF", "FFFFFF", "FFFFFF", "FFFFFF"},
            {"FFFFFF", "1F3B57", "2E86AB", "F6F5F1", "E4572E"},
            {"222222", "F2C14E", "F78154", "4D9078", "B4436C"},
            {"FFFFFF", "3A3042", "DB9D47", "EDEAD0", "7D9D9C"},
            {"1B1B1B", "A7C7E7", "F7E1D7", "DEDBD2", "B0C4B1"},
            {"FFFFFF", "000000", "333333", "666666", "999999"}};

    /** Storage path of template 5's default picture (template 5 is a picture card). */
    public static final String TEMPLATE5_IMAGE = "templates/5.png";

    public static class User {
        public int id;
        public int quickblox_id;
        public final Map<String, String> info = new LinkedHashMap<>();
        public String password;              // null for an account made by a social sign-in
        public String login_by = "manual";
        public String social_id;
        public int phone_verified;
        public int business_profile;
        public int social_profile;
        public int template_id;
        public String picture;                // relative storage path or null
        public String social_picture;         // legacy social card picture, relative or null
        public String ukey;                   // key of the public profile page
        public int parent_id;                 // the inviting account for an account made with an invite code
        public String device_token = "";
        public Double latitude;
        public Double longitude;
        public int status = 1;                // 1 = visible to nearby users
        public boolean resetAllowed;          // a forgot-password OTP was verified
        /** The paid plan, or null: nothing in the server sets one (billing is not served). */
        public Subscription subscription;
        /** The user's own colours/picture per template id (1..5). */
        public final Map<Integer, UserTemplate> templates = new HashMap<>();

        public String get(String key) {
            String v = info.get(key);
            return v == null ? "" : v;
        }

        public String name() {
            return (get("first_name") + " " + get("last_name")).trim();
        }
    }

    public static class Subscription {
        public int id;
        public String status = "active";
        public String plan_name = "Premium";
        public String start_date;
        public String expiration_date;        // "yyyy-MM-dd"

        public Subscription() {
        }

        public Subscription(int id, String status, String expirationDate) {
            this.id = id;
            this.status = status;
            this.expiration_date = expirationDate;
        }
    }

    public static class UserTemplate {
        public int template_id;
        public String text_color;
        public String view_color_1;
        public String view_color_2;
        public String view_color_3;
        public String view_color_4;
        public String image;                  // relative storage path or null
    }

    /** A card in a user's list: added by the user ("self"), or another user's card sent to them ("shared"). */
    public static class Card {
        public int id;                        // a shared card's id is the sender's user id
        public int userId;                    // whose list it is in
        public Integer fromUser;              // the sender of a shared card; null for a self card
        public final Map<String, String> info = new LinkedHashMap<>();
        public String card_type = "business";
        public int template_id;
        public int category_id;
        public int order_id;
        public String picture;                // relative storage path or null
        public String bg_image;               // relative storage path or null
        public int use_bg_image;
        public String note = "";

        public String get(String key) {
            String v = info.get(key);
            return v == null ? "" : v;
        }
    }

    public static class Category {
        public int id;
        public int userId;
        public String name;
        public int order_id;
    }

    public static class Block {
        public int id;
        public int from;
        public int to;
    }

    public static class Conversation {
        public int id;
        public int user1;                     // who started it
        public int user2;
        public long updated;
    }

    public static class Message {
        public int id;
        public int from;
        public int to;
        public String text;
    }

    public static class Report {
        public int id;
        public int from;
        public int about;
        public String text;
    }

    public static class Invitation {
        public int id;
        public int from;
        public String code;
        public String first_name, last_name, email, mobile;
        public Integer usedBy;
    }

    public static class StoredFile {
        public final byte[] data;
        public final String type;

        StoredFile(byte[] data, String type) {
            this.data = data;
            this.type = type;
        }
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final List<Card> cards = new ArrayList<>();
    public final List<Category> categories = new ArrayList<>();
    public final List<Block> blocks = new ArrayList<>();
    public final List<Conversation> conversations = new ArrayList<>();
    public final List<Message> messages = new ArrayList<>();
    public final List<Report> reports = new ArrayList<>();
    public final List<Invitation> invitations = new ArrayList<>();
    public final Map<String, Integer> tokens = new HashMap<>();       // access token -> user id
    public final Map<String, String> otps = new HashMap<>();          // mobile digits -> last OTP
    public final Map<String, Integer> profileKeys = new HashMap<>();  // profile key (lower case) -> user id
    public final Map<String, StoredFile> files = new HashMap<>();     // storage path -> file

    private final SecureRandom random = new SecureRandom();
    private int nextId = 1;        // users and cards: one sequence, so a card id never equals a user id
    private int nextCategoryId = 1;
    private int nextRecordId = 1;  // blocks, messages, files, ...
    private long clock;

    public Store() {
        files.put(TEMPLATE5_IMAGE, new StoredFile(java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg=="),
                "image/png"));
    }

    public int nextId() {
        return nextId++;
    }

    public int nextCategoryId() {
        return nextCategoryId++;
    }

    public int nextRecordId() {
        return nextRecordId++;
    }

    public long tick() {
        return ++clock;
    }

    public User newUser() {
        User u = new User();
        u.id = nextId();
        // the app signs in to the chat with the user id in places, and with quickblox_id in others
        u.quickblox_id = u.id;
        users.put(u.id, u);
        return u;
    }

    public User user(int id) {
        return users.get(id);
    }

    public User findByEmail(String email) {
        if (email == null || email.trim().isEmpty()) return null;
        for (User u : users.values()) if (u.get("email").equalsIgnoreCase(email.trim())) return u;
        return null;
    }

    /** Matches on the digits only, so "+91 98765-43210" finds "+919876543210". */
    public User findByMobile(String mobile) {
        String d = digits(mobile);
        if (d.isEmpty()) return null;
        for (User u : users.values()) if (digits(u.get("mobile")).equals(d)) return u;
        return null;
    }

    public User findBySocialId(String loginBy, String socialId) {
        if (socialId == null || socialId.isEmpty()) return null;
        for (User u : users.values())
            if (socialId.equals(u.social_id) && (loginBy == null || loginBy.equalsIgnoreCase(u.login_by))) return u;
        return null;
    }

    public User findByQuickbloxId(int qbId) {
        for (User u : users.values()) if (u.quickblox_id == qbId) return u;
        return null;
    }

    public User findByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    public User findByProfileKey(String key) {
        Integer id = key == null ? null : profileKeys.get(key.toLowerCase());
        return id == null ? null : users.get(id);
    }

    public String newToken(User u) {
        String t = randomString("0123456789abcdef", 40);
        tokens.put(t, u.id);
        return t;
    }

    public void revokeTokens(User u) {
        tokens.values().removeIf(id -> id == u.id);
    }

    /** The SMS is a stand-in: the code goes to the log and is kept for {@link StubServer#lastOtp}. */
    public String sendOtp(String mobile) {
        String code = String.format("%04d", random.nextInt(10000));
        otps.put(digits(mobile), code);
        System.out.println("OTP for " + mobile + ": " + code);
        return code;
    }

    /** True (and the code used up) when otp is the last code sent to mobile. */
    public boolean checkOtp(String mobile, String otp) {
        String d = digits(mobile);
        if (d.isEmpty() || otp == null || !otp.trim().equals(otps.get(d))) return false;
        otps.remove(d);
        return true;
    }

    public String randomString(String alphabet, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) sb.append(alphabet.charAt(random.nextInt(alphabet.length())));
        return sb.toString();
    }

    public List<Card> cardsOf(int userId) {
        List<Card> list = new ArrayList<>();
        for (Card c : cards) if (c.userId == userId) list.add(c);
        return list;
    }

    public Card card(int userId, int id) {
        for (Card c : cards) if (c.userId == userId && c.id == id) return c;
        return null;
    }

    public int nextOrder(int userId) {
        int max = 0;
        for (Card c : cardsOf(userId)) max = Math.max(max, c.order_id);
        return max + 1;
    }

    /** The account a self card describes (same e-mail or mobile), or null. */
    public User accountOf(Card c) {
        if (c.fromUser != null) return users.get(c.fromUser);
        User u = findByEmail(c.get("email"));
        return u != null ? u : findByMobile(c.get("mobile"));
    }

    public List<Category> categoriesOf(int userId) {
        List<Category> list = new ArrayList<>();
        for (Category c : categories) if (c.userId == userId) list.add(c);
        list.sort((a, b) -> a.order_id != b.order_id ? Integer.compare(a.order_id, b.order_id) : Integer.compare(a.id, b.id));
        return list;
    }

    public Category category(int userId, int id) {
        for (Category c : categories) if (c.userId == userId && c.id == id) return c;
        return null;
    }

    public Block block(int from, int to) {
        for (Block b : blocks) if (b.from == from && b.to == to) return b;
        return null;
    }

    /** The block between two users, either way (the one a made first), or null. */
    public Block blockBetween(int a, int b) {
        Block mine = block(a, b);
        return mine != null ? mine : block(b, a);
    }

    /** Records that two users talked (a message or a sent card); the first one is user1. */
    public void touchConversation(int from, int to) {
        for (Conversation c : conversations) {
            if ((c.user1 == from && c.user2 == to) || (c.user1 == to && c.user2 == from)) {
                c.updated = tick();
                return;
            }
        }
        Conversation c = new Conversation();
        c.id = nextRecordId();
        c.user1 = from;
        c.user2 = to;
        c.updated = tick();
        conversations.add(c);
    }

    public String saveFile(String folder, String name, byte[] data, String type) {
        String ext = type != null && type.contains("png") ? ".png" : ".jpg";
        String path = folder + "/" + name + "-" + nextRecordId() + ext;
        files.put(path, new StoredFile(data, type == null || type.isEmpty() ? "image/jpeg" : type));
        return path;
    }

    public static String digits(String s) {
        return s == null ? "" : s.replaceAll("[^0-9]", "");
    }
}
