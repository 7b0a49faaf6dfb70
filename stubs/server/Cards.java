/*
 * Stand-in for the app's backend (the real one can't be had here): a user's card list (cards
 * the user added, "self", and other users' cards sent to them, "shared", which always show the
 * sender's current profile), notes, backgrounds, positions, and the user's categories.
 */
package server;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.StubServer.Json;
import server.StubServer.Part;
import server.StubServer.Req;

import static server.StubServer.fail;

class Cards {

    private static final String[] SEARCHED = {"first_name", "last_name", "email", "mobile", "company", "department",
            "job_title", "address", "nickname"};

    private final StubServer server;
    private final Store store;

    Cards(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** A card with every key the list screens read. */
    Json cardJson(Store.Card c) {
        Store.User owner = store.user(c.userId);
        Store.User account = store.accountOf(c);
        if (account == owner) account = null;
        boolean shared = c.fromUser != null;
        Json j = new Json().with("id", c.id).with("user_id", account == null ? null : account.id);
        for (String f : Store.PROFILE_FIELDS) j.put(f, shared ? account.get(f) : c.get(f));
        // a shared card's number in a typed-in card's form: the national number beside its dial code
        if (shared && account.get("mobile").startsWith(account.get("code")))
            j.put("mobile", account.get("mobile").substring(account.get("code").length()));
        int template = shared ? account.template_id : c.template_id;
        Json look = server.templateLook(shared ? account : owner, template);
        if (look.get("image") == null) look.put("image", "");
        j.with("picture", shared ? account.picture : c.picture)
                .with("card_type", shared ? (account.social_profile == 1 ? "social" : "business") : c.card_type)
                .with("template_id", template);
        j.putAll(look);
        String url = account == null ? "" : StubServer.profileUrl(account);
        return j.with("bg_image", server.storageUrl(c.bg_image)).with("use_bg_image", c.use_bg_image)
                .with("category_id", c.category_id).with("order_id", c.order_id)
                .with("is_share_card", shared ? "yes" : "no")
                .with("quickblox_id", account == null ? null : String.valueOf(account.quickblox_id))
                .with("note", c.note)
                .with("profile_url", url).with("business_profile_url", url).with("social_profile_url", url);
    }

    // ---- the list ----

    /** v2/list/card: filtered by category_id ("" = all) and search_text, highest order_id first. */
    Object list(Req r) {
        Store.User u = r.user();
        int category = r.p("category_id").isEmpty() ? 0 : r.intParam("category_id");
        String search = r.p("search_text").toLowerCase();
        List<Json> data = new ArrayList<>();
        for (Store.Card c : sorted(u)) {
            if (category != 0 && c.category_id != category) continue;
            Json j = cardJson(c);
            if (search.isEmpty() || matches(j, search)) data.add(j);
        }
        Store.Subscription s = u.subscription;
        return Json.ok("Cards").with("data", data)
                .with("current_plan", s == null ? null : new Json().with("id", s.id).with("status", s.status));
    }

    /** Legacy list/card: the cards of one card_type ("business" or "social"). */
    Object legacyList(Req r) {
        Store.User u = r.user();
        List<Json> data = new ArrayList<>();
        for (Store.Card c : sorted(u)) {
            Json j = cardJson(c);
            if (r.p("card_type").isEmpty() || r.p("card_type").equalsIgnoreCase((String) j.get("card_type"))) data.add(j);
        }
        return Json.ok("Cards").with("data", data);
    }

    private List<Store.Card> sorted(Store.User u) {
        List<Store.Card> list = store.cardsOf(u.id);
        list.sort(Comparator.comparingInt((Store.Card c) -> c.order_id).thenComparingInt(c -> c.id).reversed());
        return list;
    }

    private static boolean matches(Json card, String search) {
        String name = card.get("first_name") + " " + card.get("last_name");
        if (name.toLowerCase().contains(search)) return true;
        for (String f : SEARCHED) if (String.valueOf(card.get(f)).toLowerCase().contains(search)) return true;
        return false;
    }

    // ---- adding and changing cards ----

    /** v2/add/card: JSON or multipart, the current field set or the legacy one (social_first_name, ...). */
    Object add(Req r) {
        Store.User u = r.user();
        Store.Card c = new Store.Card();
        c.userId = u.id;
        for (String f : Store.PROFILE_FIELDS) c.info.put(f, "");
        fill(c, r);
        if ((c.get("first_name") + c.get("last_name") + c.get("email") + c.get("mobile") + c.get("company")).trim().isEmpty())
            throw fail(422, "Please enter at least a name, e-mail address or mobile number.");
        c.id = store.nextId();
        c.order_id = store.nextOrder(u.id);
        store.cards.add(c);
        savePictures(c, r);
        return Json.ok("Card added successfully.").with("data", cardJson(c));
    }

    /** v2/edit/card/{id} and legacy edit/card/{id}: the fields present are saved. */
    Object edit(Req r) {
        Store.User u = r.user();
        Store.Card c = ownCard(u, r.arg);
        if (c.fromUser != null) throw fail(403, "A card someone sent you can't be edited.");
        fill(c, r);
        savePictures(c, r);
        return Json.ok("Card updated successfully.").with("data", cardJson(c));
    }

    private void fill(Store.Card c, Req r) {
        for (String f : Store.PROFILE_FIELDS) if (r.has(f)) c.info.put(f, r.p(f));
        if (r.has("social_first_name")) c.info.put("first_name", r.p("social_first_name"));
        if (r.has("social_last_name")) c.info.put("last_name", r.p("social_last_name"));
        if (r.has("card_type")) c.card_type = r.p("card_type").equalsIgnoreCase("social") ? "social" : "business";
        if (r.has("template_id")) c.template_id = Accounts.templateId(r.p("template_id"), 0);
        if (r.has("category_id")) c.category_id = categoryId(c.userId, r.p("category_id"));
        if (r.has("use_bg_image")) c.use_bg_image = "1".equals(r.p("use_bg_image")) ? 1 : 0;
    }

    private void savePictures(Store.Card c, Req r) {
        Part picture = r.file("picture") != null ? r.file("picture") : r.file("social_picture");
        if (picture != null) c.picture = store.saveFile("card/pictures", "" + c.id, picture.data, picture.type);
        Part bg = r.file("bg_image");
        if (bg != null) {
            c.bg_image = store.saveFile("card/backgrounds", "" + c.id, bg.data, bg.type);
            c.use_bg_image = 1;
        }
    }

    /** v3/updateCardBgImage: card_id and the picture part bg_image. */
    Object backgroundImage(Req r) {
        Store.User u = r.user();
        Store.Card c = ownCard(u, r.p("card_id"));
        Part bg = r.file("bg_image");
        if (bg == null) throw fail(422, "Please choose a picture.");
        c.bg_image = store.saveFile("card/backgrounds", "" + c.id, bg.data, bg.type);
        c.use_bg_image = 1;
        return Json.ok("Background image updated.").with("data", cardJson(c));
    }

    /** v3/delete/card: id and card_type self|shared. */
    Object delete(Req r) {
        Store.User u = r.user();
        Store.Card c = card(u, r.p("id"), r.p("card_type"));
        store.cards.remove(c);
        return Json.ok("Card deleted.");
    }

    /** Legacy delete/card/{id}: a card the user added. */
    Object legacyDelete(Req r) {
        Store.User u = r.user();
        store.cards.remove(card(u, r.arg, "self"));
        return Json.ok("Card deleted.");
    }

    Object moveToCategory(Req r) {
        Store.User u = r.user();
        Store.Card c = card(u, r.p("card_id"), r.p("card_type"));
        c.category_id = categoryId(u.id, r.p("category_id"));
        return Json.ok("Card moved.").with("data", cardJson(c));
    }

    /** v3/change-pos: the two cards swap places (order_id). */
    Object changePosition(Req r) {
        Store.User u = r.user();
        Store.Card a = card(u, r.p("card_id"), r.p("card_type"));
        Store.Card b = card(u, r.p("other_card_id"), r.p("other_card_type"));
        int order = a.order_id;
        a.order_id = b.order_id;
        b.order_id = order;
        return Json.ok("Card position changed.");
    }

    Object saveNote(Req r) {
        Store.User u = r.user();
        Store.Card c = card(u, r.p("card_id"), r.p("card_type"));
        c.note = r.p("note");
        return Json.ok(c.note.isEmpty() ? "Note removed." : "Note saved.").with("data", new Json().with("note", c.note));
    }

    Object getNote(Req r) {
        Store.User u = r.user();
        Store.Card c = card(u, r.p("card_id"), r.p("card_type"));
        return Json.ok("Note").with("data", new Json().with("note", c.note));
    }

    private Store.Card ownCard(Store.User u, String id) {
        return card(u, id, "");
    }

    /**
     * A card of the user's list. A card's type, where given, must fit: "self"/"no" = added by the
     * user, "shared"/"yes" = sent by someone (change-pos sends is_share_card's "yes"/"no").
     */
    private Store.Card card(Store.User u, String id, String type) {
        Store.Card c = null;
        try {
            c = store.card(u.id, Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not found below
        }
        boolean wantShared = type.equalsIgnoreCase("shared") || type.equalsIgnoreCase("yes");
        boolean wantSelf = type.equalsIgnoreCase("self") || type.equalsIgnoreCase("no");
        if (c == null || (wantShared && c.fromUser == null) || (wantSelf && c.fromUser != null))
            throw fail(404, "Card not found.");
        return c;
    }

    private int categoryId(int userId, String value) {
        if (value.isEmpty() || value.equals("0")) return 0;
        try {
            Store.Category cat = store.category(userId, Integer.parseInt(value));
            if (cat != null) return cat.id;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw fail(422, "No such category.");
    }

    // ---- categories ----

    /** GET v3/category: the user's categories by order_id, under "response". */
    Object categories(Req r) {
        return categoryList(r.user(), "Categories");
    }

    private Json categoryList(Store.User u, String message) {
        List<Json> list = new ArrayList<>();
        for (Store.Category c : store.categoriesOf(u.id))
            list.add(new Json().with("id", c.id).with("name", c.name).with("order_id", c.order_id));
        return Json.ok(message).with("response", list);
    }

    Object addCategory(Req r) {
        Store.User u = r.user();
        String name = r.require("name", "Please enter a category name.");
        checkName(u, name, null);
        Store.Category c = new Store.Category();
        c.id = store.nextCategoryId();
        c.userId = u.id;
        c.name = name;
        for (Store.Category other : store.categoriesOf(u.id)) c.order_id = Math.max(c.order_id, other.order_id);
        c.order_id++;
        store.categories.add(c);
        return categoryList(u, "Category added.");
    }

    /** PUT v3/category/{id}: a new name and/or order_id (taking an order_id another has swaps the two). */
    Object editCategory(Req r) {
        Store.User u = r.user();
        Store.Category c = category(u, r.arg);
        if (r.has("name")) {
            String name = r.require("name", "Please enter a category name.");
            checkName(u, name, c);
            c.name = name;
        }
        if (r.has("order_id")) {
            int order = r.intParam("order_id");
            for (Store.Category other : store.categoriesOf(u.id))
                if (other != c && other.order_id == order) other.order_id = c.order_id;
            c.order_id = order;
        }
        return categoryList(u, "Category updated.");
    }

    /** DELETE v3/category/{id}: its cards become uncategorised. */
    Object deleteCategory(Req r) {
        Store.User u = r.user();
        Store.Category c = category(u, r.arg);
        store.categories.remove(c);
        for (Store.Card card : store.cardsOf(u.id)) if (card.category_id == c.id) card.category_id = 0;
        return categoryList(u, "Category deleted.");
    }

    private Store.Category category(Store.User u, String id) {
        Store.Category c = null;
        try {
            c = store.category(u.id, Integer.parseInt(id));
        } catch (NumberFormatException ignored) {
            // not found below
        }
        if (c == null) throw fail(404, "Category not found.");
        return c;
    }

    private void checkName(Store.User u, String name, Store.Category self) {
        for (Store.Category other : store.categoriesOf(u.id))
            if (other != self && other.name.equalsIgnoreCase(name)) throw fail(409, "A category with this name already exists.");
    }
}
