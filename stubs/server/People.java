/*
 * Stand-in for the app's backend (the real one can't be had here): what the chat needs from the
 * backend (conversations, users who share cards, saved messages, reports), blocking, and nearby
 * users with sending one's card to one of them.
 */
package server;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import server.StubServer.Json;
import server.StubServer.Req;

import static server.StubServer.fail;

class People {

    private static final double NEARBY_KM = 10;

    private final StubServer server;
    private final Store store;

    People(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- chat support ----

    /** v3/getChatList: the user's conversations (messages or cards sent either way), latest first. */
    Object chatList(Req r) {
        Store.User u = r.user();
        List<Store.Conversation> mine = new ArrayList<>();
        for (Store.Conversation c : store.conversations) if (c.user1 == u.id || c.user2 == u.id) mine.add(c);
        mine.sort((a, b) -> Long.compare(b.updated, a.updated));
        List<Json> data = new ArrayList<>();
        for (Store.Conversation c : mine) {
            Store.Block block = store.blockBetween(u.id, c.user1 == u.id ? c.user2 : c.user1);
            data.add(new Json().with("id", c.id)
                    .with("user_info1", server.userJson(store.user(c.user1)))
                    .with("user_info2", server.userJson(store.user(c.user2)))
                    .with("block_id", block == null ? 0 : block.id).with("blocked", block == null ? 0 : 1));
        }
        return Json.ok("Chat list").with("data", data);
    }

    /** v3/sharedUsers: users whose cards the user has, and users who have the user's card. */
    Object sharedUsers(Req r) {
        Store.User u = r.user();
        Set<Store.User> users = new LinkedHashSet<>();
        for (Store.Card c : store.cards) {
            if (c.userId == u.id) {
                Store.User account = store.accountOf(c);
                if (account != null && account != u) users.add(account);
            } else if (c.fromUser != null && c.fromUser == u.id) {
                users.add(store.user(c.userId));
            }
        }
        List<Json> data = new ArrayList<>();
        for (Store.User other : users) data.add(new Json().with("id", other.id).with("user_info", server.userJson(other)));
        return Json.ok("Shared users").with("data", data);
    }

    /** v3/saveMessage: from_user_qb_id, to_user_qb_id (quickblox ids; the caller is one of them), message. */
    Object saveMessage(Req r) {
        Store.User u = r.user();
        Store.User from = store.findByQuickbloxId(r.intParam("from_user_qb_id"));
        Store.User to = store.findByQuickbloxId(r.intParam("to_user_qb_id"));
        if (from == null || to == null) throw fail(404, "No such chat user.");
        if (from != u && to != u) throw fail(403, "You can only save your own messages.");
        if (store.blockBetween(from.id, to.id) != null) throw fail(403, "You can't message this user: one of you has blocked the other.");
        Store.Message m = new Store.Message();
        m.id = store.nextRecordId();
        m.from = from.id;
        m.to = to.id;
        m.text = r.p("message");
        store.messages.add(m);
        store.touchConversation(from.id, to.id);
        return Json.ok("Message saved.").with("data", new Json().with("id", m.id));
    }

    Object report(Req r) {
        Store.User u = r.user();
        Store.User about = store.user(r.intParam("report_user"));
        if (about == null) throw fail(404, "No such user.");
        Store.Report report = new Store.Report();
        report.id = store.nextRecordId();
        report.from = u.id;
        report.about = about.id;
        report.text = r.require("report", "Please say what is wrong.");
        store.reports.add(report);
        return Json.ok("Thank you, your report has been sent.");
    }

    // ---- blocking ----

    Object block(Req r) {
        Store.User u = r.user();
        Store.User other = store.user(r.intParam("to_user"));
        if (other == null) throw fail(404, "No such user.");
        if (other == u) throw fail(422, "You can't block yourself.");
        if (store.block(u.id, other.id) != null) throw fail(409, other.name() + " is already blocked.");
        Store.Block b = new Store.Block();
        b.id = store.nextRecordId();
        b.from = u.id;
        b.to = other.id;
        store.blocks.add(b);
        return Json.ok(other.name() + " has been blocked.").with("data", new Json().with("id", b.id));
    }

    Object unblock(Req r) {
        Store.User u = r.user();
        int id = r.intParam("block_id");
        Store.Block found = null;
        for (Store.Block b : store.blocks) if (b.id == id) found = b;
        if (found == null) throw fail(404, "No such block.");
        if (found.from != u.id) throw fail(403, "Only the user who blocked can unblock.");
        store.blocks.remove(found);
        return Json.ok(store.user(found.to).name() + " has been unblocked.");
    }

    Object blockList(Req r) {
        Store.User u = r.user();
        List<Json> data = new ArrayList<>();
        for (Store.Block b : store.blocks)
            if (b.from == u.id)
                data.add(new Json().with("id", b.id).with("to_user", b.to).with("to_user_details", server.userJson(store.user(b.to))));
        return Json.ok("Blocked users").with("data", data);
    }

    // ---- nearby ----

    Object updateLocation(Req r) {
        Store.User u = r.user();
        u.latitude = coordinate(r, "latitude", 90);
        u.longitude = coordinate(r, "longitude", 180);
        return Json.ok("Location updated.");
    }

    /** v2/status: 1 = visible to nearby users, 0 = hidden. */
    Object status(Req r) {
        Store.User u = r.user();
        int status = r.intParam("status");
        if (status != 0 && status != 1) throw fail(422, "The status must be 0 or 1.");
        u.status = status;
        return Json.ok(status == 1 ? "You are visible to nearby users." : "You are hidden from nearby users.")
                .with("data", new Json().with("status", status));
    }

    /** v2/neighbours: visible users near the given position (which becomes the caller's); never an error. */
    Object neighbours(Req r) {
        Store.User u = r.user();
        List<Json> data = new ArrayList<>();
        double lat, lng;
        try {
            lat = coordinate(r, "latitude", 90);
            lng = coordinate(r, "longitude", 180);
        } catch (StubServer.ApiError e) {
            return Json.ok("No position given").with("data", data);
        }
        u.latitude = lat;
        u.longitude = lng;
        List<Store.User> near = new ArrayList<>();
        for (Store.User other : store.users.values())
            if (other != u && other.status == 1 && other.latitude != null && other.longitude != null
                    && km(lat, lng, other) <= NEARBY_KM && store.blockBetween(u.id, other.id) == null) near.add(other);
        near.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        for (Store.User other : near)
            data.add(new Json().with("userid", other.id).with("first_name", other.get("first_name")).with("last_name", other.get("last_name")));
        return Json.ok(data.isEmpty() ? "Nobody nearby" : "Nearby users").with("data", data);
    }

    /** v2/share/card: the caller's own card goes into the list of user "userid" as a shared card. */
    Object shareCard(Req r) {
        Store.User u = r.user();
        Store.User to = store.user(r.intParam("userid"));
        if (to == null) throw fail(404, "No such user.");
        if (to == u) throw fail(422, "You can't send your card to yourself.");
        if (store.blockBetween(u.id, to.id) != null) throw fail(403, "You can't send your card to this user.");
        Store.Card c = store.card(to.id, u.id);
        if (c == null) {
            c = new Store.Card();
            c.id = u.id;
            c.userId = to.id;
            c.fromUser = u.id;
            store.cards.add(c);
        }
        c.order_id = store.nextOrder(to.id);
        store.touchConversation(u.id, to.id);
        return Json.ok("Your card has been sent to " + to.name() + ".").with("data", new Json()
                .with("device_token", to.device_token).with("first_name", u.get("first_name")).with("last_name", u.get("last_name")));
    }

    private static double coordinate(Req r, String key, double max) {
        try {
            double v = Double.parseDouble(r.require(key, "The " + key + " is required."));
            if (Math.abs(v) <= max) return v;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw fail(422, "The " + key + " is not a valid coordinate.");
    }

    private static double km(double lat, double lng, Store.User other) {
        double dLat = Math.toRadians(other.latitude - lat), dLng = Math.toRadians(other.longitude - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(other.latitude)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
