/*
 * Stand-in for the app's backend (the real one can't be had here): accounts, passwords, OTPs
 * (the SMS and e-mail are stand-ins: their text goes to the server's log), profiles, templates,
 * invitations, custom profile URLs with their public pages, and plans (billing is not served:
 * upgradeMembership is always refused and nothing here gives an account a plan).
 */
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import server.StubServer.Json;
import server.StubServer.Part;
import server.StubServer.Req;

import static server.StubServer.fail;

/**
 * Handles the account requests on the shared Store: each handler reads a Req through p, has,
 * require or user, checks the input, throws fail with an HTTP status and a message to refuse,
 * changes the Store.User records, and answers a Json built with Json.ok (profilePage answers
 * StubServer.Html). Sign-in style handlers (register, login, socialLogin, linkedIn, verify) issue
 * a token with store.newToken and put it under access_token in the profileJson reply. Password
 * reset by phone needs its calls in order: forgotByPhone sends the OTP, forgotOtpVerify checks it
 * and sets resetAllowed, and createNewPassword accepts only while that flag is set, clears it and
 * revokes the account's tokens. New accounts get a profile key from assignKey, and customUrl adds
 * the chosen key to store.profileKeys; profilePage finds the owner through findByProfileKey.
 */
class Accounts {

    private final StubServer server;
    private final Store store;

    Accounts(StubServer server) {
        this.server = server;
        this.store = server.store;
    }

    // ---- sign up, log in ----

    /** v3/register, v3/registerUsingInviteCode and the legacy register/signup. */
    Object register(Req r) {
        String email = r.p("email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "Please enter a valid e-mail address.");
        checkNewPassword(r.p("password"), r.has("password_confirmation") ? r.p("password_confirmation") : r.p("password"));
        if (store.findByEmail(email) != null) throw fail(409, "The e-mail address has already been taken.");
        String mobile = r.p("mobile").isEmpty() ? r.p("code") + r.p("phone") : r.p("mobile");
        if (store.findByMobile(mobile) != null) throw fail(409, "The mobile number has already been taken.");
        Store.Invitation invitation = null;
        if (r.path.equals("v3/registerUsingInviteCode")) {
            for (Store.Invitation i : store.invitations)
                if (i.code.equalsIgnoreCase(r.p("invite_code")) && i.usedBy == null) invitation = i;
            if (invitation == null) throw fail(422, "The invite code is not valid.");
        }
        Store.User u = store.newUser();
        setProfileFields(u, r);
        u.info.put("mobile", mobile);
        u.password = r.p("password");
        u.device_token = r.p("device_token");
        setProfileType(u, r.p("profile_type"));
        Part picture = r.file("profile_image") != null ? r.file("profile_image") : r.file("picture");
        if (picture != null) u.picture = store.saveFile("user/pictures", "" + u.id, picture.data, picture.type);
        if (invitation != null) {
            invitation.usedBy = u.id;
            u.parent_id = invitation.from;
        }
        assignKey(u);
        String token = store.newToken(u);
        if (!mobile.isEmpty()) store.sendOtp(mobile);
        return Json.ok(mobile.isEmpty() ? "Registered successfully." : "Registered successfully. An OTP has been sent to " + mobile + ".")
                .with("data", server.profileJson(u).with("access_token", token));
    }

    /** v2/login: by e-mail, or by phone (dial code + number), with the password. */
    Object login(Req r) {
        boolean byEmail = !r.p("email").isEmpty();
        if (!byEmail && r.p("phone").isEmpty()) throw fail(422, "Please enter your e-mail address or mobile number.");
        Store.User u = byEmail ? store.findByEmail(r.p("email")) : store.findByMobile(r.p("phone"));
        if (u == null) throw fail(404, byEmail ? "No account found with this e-mail address." : "No account found with this mobile number.");
        if (u.password == null) throw fail(422, "This account signs in with " + u.login_by + "; please use that button.");
        if (!u.password.equals(r.p("password"))) throw fail(401, "Wrong password.");
        String token = store.newToken(u);
        if (!r.p("device_token").isEmpty()) u.device_token = r.p("device_token");
        if (u.phone_verified == 0 && !u.get("mobile").isEmpty()) store.sendOtp(u.get("mobile"));
        return Json.ok("Logged in successfully.").with("data", server.profileJson(u).with("access_token", token));
    }

    /** social/login (Facebook, LinkedIn): finds the account by social id or e-mail, or makes one without a mobile. */
    Object socialLogin(Req r) {
        String loginBy = r.p("login_by").isEmpty() ? "social" : r.p("login_by");
        if (r.p("social_id").isEmpty() && r.p("email").isEmpty()) throw fail(422, "The social id or e-mail is required.");
        Store.User u = socialAccount(loginBy, r.p("social_id"), r.p("email"), r.p("name"));
        if (!r.p("device_token").isEmpty()) u.device_token = r.p("device_token");
        return Json.ok("Logged in successfully.").with("data", server.profileJson(u).with("access_token", store.newToken(u)));
    }

    /**
     * v3/linkedin-auth2: any token stands for the stand-in LinkedIn account of the system properties
     * (the same defaults as the LinkedIn stand-in's APIHelper). The app signs in only an account that
     * has a mobile, so the account carries the one of linkedin.mobile (default +15550109999; empty
     * for an account without one) unless another account has that number.
     */
    Object linkedIn(Req r) {
        r.require("token", "The LinkedIn token is required.");
        Store.User u = socialAccount("linkedin", System.getProperty("linkedin.id", "li0000001"),
                System.getProperty("linkedin.email", "linkedin.user@example.com"),
                System.getProperty("linkedin.name", "LinkedIn User"));
        String mobile = System.getProperty("linkedin.mobile", "+15550109999");
        if (u.get("mobile").isEmpty() && !mobile.isEmpty() && store.findByMobile(mobile) == null) u.info.put("mobile", mobile);
        return Json.ok("Logged in with LinkedIn.").with("data", server.profileJson(u).with("access_token", store.newToken(u)));
    }

    private Store.User socialAccount(String loginBy, String socialId, String email, String name) {
        Store.User u = store.findBySocialId(loginBy, socialId);
        if (u == null) u = store.findByEmail(email);
        if (u == null) {
            u = store.newUser();
            for (String f : Store.PROFILE_FIELDS) u.info.put(f, "");
            int space = name.trim().indexOf(' ');
            u.info.put("first_name", space < 0 ? name.trim() : name.trim().substring(0, space));
            u.info.put("last_name", space < 0 ? "" : name.trim().substring(space + 1).trim());
            u.info.put("email", email);
            u.login_by = loginBy;
            assignKey(u);
        }
        if (u.social_id == null && !socialId.isEmpty()) u.social_id = socialId;
        return u;
    }

    // ---- mobile numbers and OTPs ----

    /** sendotp: gives an account from a social sign-in its mobile and sends the OTP. */
    Object addMobile(Req r) {
        Store.User u = r.user();
        String mobile = r.require("mobile", "Please enter your mobile number.");
        changeMobile(u, mobile, "", "");
        store.sendOtp(mobile);
        return Json.ok("An OTP has been sent to " + mobile + ".").with("data", server.profileJson(u).with("access_token", r.token()));
    }

    /** v2/sendotp: sends a new OTP (to the given number, which becomes the account's, or to the account's). */
    Object resendOtp(Req r) {
        Store.User u = r.user();
        String mobile = r.p("mobile").isEmpty() ? r.p("code") + r.p("phone") : r.p("mobile");
        if (mobile.isEmpty()) mobile = u.get("mobile");
        if (mobile.isEmpty()) throw fail(422, "There is no mobile number to send the OTP to.");
        changeMobile(u, mobile, r.p("code"), r.p("phone"));
        store.sendOtp(mobile);
        return Json.ok("An OTP has been sent to " + mobile + ".");
    }

    private void changeMobile(Store.User u, String mobile, String code, String phone) {
        if (Store.digits(mobile).equals(Store.digits(u.get("mobile")))) return;
        Store.User other = store.findByMobile(mobile);
        if (other != null && other != u) throw fail(409, "The mobile number has already been taken.");
        u.info.put("mobile", mobile);
        u.info.put("code", code);
        u.info.put("phone", phone);
        u.phone_verified = 0;
    }

    /** verify: the OTP last sent to the mobile marks it verified and logs the account in. */
    Object verify(Req r) {
        String mobile = r.require("mobile", "The mobile number is required.");
        String otp = r.require("otp", "Please enter the OTP.");
        Store.User u = store.findByMobile(mobile);
        if (u == null) throw fail(404, "No account found with this mobile number.");
        if (!store.checkOtp(mobile, otp)) throw fail(422, "Invalid OTP.");
        u.phone_verified = 1;
        return Json.ok("Your mobile number has been verified.").with("data", server.profileJson(u).with("access_token", store.newToken(u)));
    }

    // ---- passwords ----

    Object forgotByPhone(Req r) {
        String phone = r.require("phone", "Please enter your mobile number.");
        Store.User u = store.findByMobile(r.p("country_code") + phone);
        if (u == null) u = store.findByMobile(phone);
        if (u == null) throw fail(404, "No account found with this mobile number.");
        store.sendOtp(u.get("mobile"));
        return Json.ok("An OTP has been sent to " + u.get("mobile") + ".")
                .with("user", new Json().with("id", u.id).with("mobile", u.get("mobile")));
    }

    Object forgotOtpVerify(Req r) {
        Store.User u = store.user(r.intParam("user_id"));
        if (u == null) throw fail(404, "No such user.");
        if (!store.checkOtp(u.get("mobile"), r.p("otp"))) throw fail(422, "Invalid OTP.");
        u.resetAllowed = true;
        return Json.ok("OTP verified. Please choose a new password.");
    }

    Object createNewPassword(Req r) {
        Store.User u = store.user(r.intParam("user_id"));
        if (u == null) throw fail(404, "No such user.");
        if (!u.resetAllowed) throw fail(403, "Please verify the OTP first.");
        checkNewPassword(r.p("password"), r.p("password_confirmation"));
        u.password = r.p("password");
        u.resetAllowed = false;
        store.revokeTokens(u);
        return Json.ok("Your password has been changed. Please log in.");
    }

    /** forgot/password: the e-mail is a stand-in: a new password is set and written to the log. */
    Object forgotByEmail(Req r) {
        Store.User u = store.findByEmail(r.require("email", "Please enter your e-mail address."));
        if (u == null) throw fail(404, "We can't find an account with that e-mail address.");
        u.password = store.randomString("abcdefghjkmnpqrstuvwxyz23456789", 8);
        System.out.println("Password mail for " + u.get("email") + ": new password " + u.password);
        return Json.ok("A new password has been sent to your e-mail address.").with("data", new Json());
    }

    Object changePassword(Req r) {
        Store.User u = r.user();
        if (u.password == null || !u.password.equals(r.p("old_password"))) throw fail(422, "The old password is wrong.");
        checkNewPassword(r.p("password"), r.p("password_confirmation"));
        u.password = r.p("password");
        return Json.ok("Your password has been changed.");
    }

    private static void checkNewPassword(String password, String confirmation) {
        if (password.length() < 6) throw fail(422, "The password must be at least 6 characters.");
        if (!password.equals(confirmation)) throw fail(422, "The password confirmation does not match.");
    }

    /** v2/logout and logout: the access token stops working. */
    Object logout(Req r) {
        r.user();
        store.tokens.remove(r.token());
        return Json.ok("Logged out successfully.").with("data", new Json());
    }

    // ---- profile ----

    /** v2/profile and v3/employee-profile (an employee's empty company is the inviting account's). */
    Object profile(Req r) {
        Store.User u = r.user();
        Json data = server.profileJson(u);
        Store.User parent = store.user(u.parent_id);
        if (parent != null && u.get("company").isEmpty()) data.put("company", parent.get("company"));
        return Json.ok("Profile").with("data", data);
    }

    /** Legacy profile: the same, plus the legacy social card. */
    Object legacyProfile(Req r) {
        Store.User u = r.user();
        return Json.ok("Profile").with("data", server.profileJson(u)
                .with("social_first_name", u.get("social_first_name")).with("social_last_name", u.get("social_last_name"))
                .with("social_picture", u.social_picture));
    }

    /** v2/update/profile (and legacy update/profile): fields present are saved; a picture part replaces the photo. */
    Object updateProfile(Req r) {
        Store.User u = r.user();
        if (r.has("email")) {
            String email = r.p("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw fail(422, "Please enter a valid e-mail address.");
            Store.User other = store.findByEmail(email);
            if (other != null && other != u) throw fail(409, "The e-mail address has already been taken.");
        }
        if (r.has("mobile")) {
            Store.User other = store.findByMobile(r.p("mobile"));
            if (other != null && other != u) throw fail(409, "The mobile number has already been taken.");
        }
        if (r.has("template_id")) u.template_id = templateId(r.p("template_id"), 0);
        setProfileFields(u, r);
        setProfileType(u, r.p("profile_type"));
        if (r.path.equals("update/profile")) u.business_profile = 1;
        Part picture = r.file("picture");
        if (picture != null) u.picture = store.saveFile("user/pictures", "" + u.id, picture.data, picture.type);
        return Json.ok("Profile updated successfully.").with("data", server.profileJson(u));
    }

    /** Legacy update/social_card. */
    Object updateSocialCard(Req r) {
        Store.User u = r.user();
        for (String f : new String[]{"social_first_name", "social_last_name", "nickname", "whatsapp_user",
                "instagram_user", "snapchat_user", "facebook_user"})
            if (r.has(f)) u.info.put(f, r.p(f));
        Part picture = r.file("social_picture");
        if (picture != null) u.social_picture = store.saveFile("user/social", "" + u.id, picture.data, picture.type);
        u.social_profile = 1;
        return Json.ok("Social card updated successfully.").with("data", server.profileJson(u));
    }

    private static void setProfileFields(Store.User u, Req r) {
        for (String f : Store.PROFILE_FIELDS) {
            if (r.has(f)) u.info.put(f, r.p(f));
            else u.info.putIfAbsent(f, "");
        }
    }

    /** "business" or a template tile ("3".."7") makes a business card, "social" a social one. */
    private static void setProfileType(Store.User u, String type) {
        if (type.equalsIgnoreCase("social")) {
            u.social_profile = 1;
            u.business_profile = 0;
        } else if (type.equalsIgnoreCase("business") || type.matches("[1-7]")) {
            u.business_profile = 1;
            u.social_profile = 0;
        }
    }

    static int templateId(String value, int min) {
        if (value.isEmpty()) return 0;
        try {
            int t = Integer.parseInt(value);
            if (t >= min && t <= 5) return t;
        } catch (NumberFormatException ignored) {
            // answered below
        }
        throw fail(422, "The template id must be " + (min == 0 ? "0" : "1") + "..5.");
    }

    // ---- templates ----

    Object templates(Req r) {
        Store.User u = r.user();
        List<Json> data = new ArrayList<>();
        for (int t = 1; t <= 5; t++) {
            Json item = new Json().with("id", t);
            item.putAll(server.templateLook(null, t));
            Store.UserTemplate own = u.templates.get(t);
            Json mine = null;
            if (own != null) {
                mine = new Json().with("template_id", t);
                mine.putAll(server.templateLook(u, t));
            }
            data.add(item.with("user_template", mine));
        }
        return Json.ok("Templates").with("data", data);
    }

    /** v3/update/template: the user's own colours (hex, '#' optional) and picture for one template. */
    Object updateTemplate(Req r) {
        Store.User u = r.user();
        int t = templateId(r.require("template_id", "The template id is required."), 1);
        Store.UserTemplate old = u.templates.get(t), own = new Store.UserTemplate();
        own.template_id = t;
        own.text_color = colour(r, "text_color", old == null ? null : old.text_color);
        own.view_color_1 = colour(r, "view_color_1", old == null ? null : old.view_color_1);
        own.view_color_2 = colour(r, "view_color_2", old == null ? null : old.view_color_2);
        own.view_color_3 = colour(r, "view_color_3", old == null ? null : old.view_color_3);
        own.view_color_4 = colour(r, "view_color_4", old == null ? null : old.view_color_4);
        own.image = old == null ? null : old.image;
        Part image = r.file("image");
        if (image != null) own.image = store.saveFile("user/templates", u.id + "-" + t, image.data, image.type);
        u.templates.put(t, own);
        return Json.ok("Template updated successfully.");
    }

    private static String colour(Req r, String key, String old) {
        String v = r.p(key).replace("#", "");
        if (v.isEmpty()) return old;
        if (!v.matches("[0-9A-Fa-f]{6}([0-9A-Fa-f]{2})?")) throw fail(422, "The " + key + " must be a hex colour like 1A2B3C.");
        return v.toUpperCase();
    }

    // ---- invitations, custom URL, public page ----

    /** v3/sendInvitation: the message is a stand-in: the invite code goes to the log; it registers an employee. */
    Object sendInvitation(Req r) {
        Store.User u = r.user();
        Store.Invitation i = new Store.Invitation();
        i.id = store.nextRecordId();
        i.from = u.id;
        i.code = store.randomString("ABCDEFGHJKLMNPQRSTUVWXYZ23456789", 6);
        i.first_name = r.p("first_name");
        i.last_name = r.p("last_name");
        i.email = r.p("email");
        i.mobile = r.p("mobile");
        store.invitations.add(i);
        String to = (i.first_name + " " + i.last_name).trim() + " " + i.email + " " + i.mobile;
        System.out.println("Invitation from " + u.get("email") + " to " + to.trim() + ": invite code " + i.code);
        return Json.ok("Invitation sent.").with("data", new Json().with("id", i.id).with("code", i.code));
    }

    Object customUrl(Req r) {
        Store.User u = r.user();
        String key = r.require("custom_url", "Please enter a custom URL.");
        if (!key.matches("[A-Za-z0-9_-]{1,50}")) throw fail(422, "The custom URL may only have letters, digits, '-' and '_'.");
        Store.User owner = store.findByProfileKey(key);
        if (owner != null && owner != u) throw fail(409, "This custom URL is already taken.");
        u.ukey = key;
        store.profileKeys.put(key.toLowerCase(), u.id);
        return Json.ok("Your custom URL has been saved.").with("url", StubServer.profileUrl(u)).with("key", key);
    }

    /** A per-user key; earlier keys keep working so printed QR codes stay valid. */
    private void assignKey(Store.User u) {
        String base = u.name().toLowerCase().replaceAll("[^a-z0-9]+", "-").replaceAll("^-|-$", "");
        String key = (base.isEmpty() ? "user" : base) + "-" + u.id;
        while (store.findByProfileKey(key) != null) key += "x";
        u.ukey = key;
        store.profileKeys.put(key, u.id);
    }

    /** GET profile/{key}: the public page, in the element order the app's QR reader expects. */
    Object profilePage(Req r) {
        Store.User u = store.findByProfileKey(r.arg);
        if (u == null) return new StubServer.Html(404, "<html><body><p>Profile not found</p></body></html>");
        String avatar = u.picture == null ? "" : server.storageUrl(u.picture);
        StringBuilder page = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(esc(u.name())).append("</title></head><body><div class=\"info_account\">")
                .append("<div><div><img src=\"").append(esc(avatar)).append("\" alt=\"\"></div></div>")
                .append("<h3>").append(esc(u.name())).append("</h3>");
        String[][] rows = {{"Job", "job_title"}, {"Company", "company"}, {"Mobile", "mobile"}, {"Email", "email"},
                {"Department", "department"}, {"Address", "address"}};
        for (String[] row : rows)
            page.append("<p><span>").append(row[0]).append("</span><span>").append(esc(u.get(row[1]))).append("</span></p>");
        return new StubServer.Html(200, page.append("</div></body></html>").toString());
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- plans (billing is not served) ----

    Object planInfo(Req r) {
        Store.User u = r.user();
        return Json.ok("Plan info").with("data", new Json().with("current_date", LocalDate.now().toString())
                .with("subscription", u.subscription));
    }

    Object upgrade(Req r) {
        r.user();
        throw fail(402, "Payment is not available: this server takes no payments, so your plan has not changed.");
    }

    /** Ends an active plan today. */
    Object cancelSubscription(Req r) {
        Store.User u = r.user();
        Store.Subscription s = u.subscription;
        if (s == null || !"active".equalsIgnoreCase(s.status)) throw fail(404, "You have no active subscription.");
        if (!r.p("subscription_id").isEmpty() && !r.p("subscription_id").equals(String.valueOf(s.id)))
            throw fail(404, "No such subscription.");
        s.status = "cancelled";
        s.expiration_date = LocalDate.now().toString();
        return Json.ok("Your subscription has been cancelled.");
    }
}
