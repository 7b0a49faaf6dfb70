/*
 * Robolectric tests that drive the app's paid features against a stub server: the custom profile
 * URL, card templates with the colour picker and image chooser, the plan screen and contact
 * invitations. Each test gets a fresh StubServer in start. stop idles the app before shutting that
 * server down. The last argument of Me.logIn decides whether the account passes the gate: tests
 * that pass false meet the upgrade dialog, and those that pass true open the screens. Screens
 * started for a result are not run by Robolectric, so the tests launch them by hand and feed their
 * result back to the caller.
 */
package cards.card.profile;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.ColorPickerActivity;
import cards.card.views.activity.CustomCardActivity;
import cards.card.views.activity.CustomUrlActivity;
import cards.card.views.activity.ExportCardActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.UpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Custom URL, card templates and invitations behind the IS_ACTIVE gate, and the plan
 * screen. Billing is not served: a paid plan is given by test code only.
 */
@RunWith(RobolectricTestRunner.class)
public class PaidItemsTest {

    /**
     * Email of the one account every test here logs in with; ann() looks the account up by it.
     */
    private static final String ANN = "ann@mail.example";
    /**
     * Replaced in each start, so no test sees accounts, files or invitations left by another.
     */
    private StubServer server;

    @Before
    public void start() {
        server = AppDriver.startServer();
    }

    @After
    public void stop() {
        Me.idle();
        server.stop();
    }

    /**
     * Looks Ann up again on each call while holding the store's monitor, so an assertion reads her
     * record as the store holds it at that moment.
     */
    private Store.User ann() {
        synchronized (server.store) {
            return server.store.findByEmail(ANN);
        }
    }

    private static void waitForToast(String text) {
        // waitUntil polls the condition; calling equals on the expected text also copes with a
        // null latest toast, before any toast has shown.
        AppDriver.waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps a drawer item that opens a screen, and shows that screen. */
    private static Activity open(HomeActivity home, int item, Class<?> screen) {
        Me.drawer(home, item);
        Activity next = AppDriver.follow(home);
        // Checking the class makes a gate dialog, shown instead of the expected screen, fail here
        // rather than in a later lookup.
        assertEquals(screen, next.getClass());
        return next;
    }

    @Test
    public void theGateRefusesAnUnpaidAccountAndOffersTheUpgrade() {
        // false gives an account without an active plan, so each gated drawer item should offer
        // the upgrade instead of opening its screen.
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        // All three gated items must show the same offer and start nothing; the negative button
        // dismisses each offer before the next item is tapped.
        for (int item : new int[]{R.id.customUrlLL, R.id.customCardLL, R.id.exportCardLL}) {
            Me.drawer(home, item);
            Dialog offer = ShadowDialog.getLatestDialog();
            assertTrue(offer.isShowing());
            assertEquals("You need to upgrade your plan to use this feature", Me.text(offer, android.R.id.message));
            assertNull(shadowOf(home).getNextStartedActivity());
            Me.press(offer, DialogInterface.BUTTON_NEGATIVE);
        }
        // The positive button of the same offer must start the plan screen.
        Me.drawer(home, R.id.customUrlLL);
        Me.press(ShadowDialog.getLatestDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(UpgradeActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // An unpaid account reaches the profile edit screen, but its template area stays hidden.
        Me.drawer(home, R.id.profileLL);
        Activity profile = AppDriver.follow(home);
        profile.findViewById(R.id.img_edit).performClick();
        assertEquals(View.GONE, AppDriver.follow(profile).findViewById(R.id.all_templateLL).getVisibility());
    }

    @Test
    public void setMyCustomProfileUrl() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity screen = open(home, R.id.customUrlLL, CustomUrlActivity.class);
        // Before anything is typed, the field shows the key the account already has on the server.
        assertEquals(ann().ukey, Me.text(screen, R.id.customUrlTV));

        // An empty submit is refused with a toast, and the screen stays open.
        screen.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Enter custom url", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        Me.type(screen, R.id.customUrlET, "ann-cards");
        screen.findViewById(R.id.btnSubmit).performClick();
        // The save is asynchronous; the screen finishing marks the server's answer.
        AppDriver.waitUntil(screen::isFinishing);
        assertEquals("Your custom URL has been saved.", ShadowToast.getTextOfLatestToast());
        // The preference holds the full link, PROFILE_BASE followed by "ann-cards", and the server
        // maps that key back to Ann.
        assertEquals(StubServer.PROFILE_BASE + "ann-cards", AppDriver.prefs().getPrefrencesString("custom_url"));
        assertEquals(ann(), server.store.findByProfileKey("ann-cards"));
    }

    @Test
    public void customiseACardTemplateWithTheColourPicker() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity cards = open(home, R.id.customCardLL, CustomCardActivity.class);
        // The "Templates" toast marks that the list has loaded; the colours checked next are set
        // only after that.
        waitForToast("Templates");
        // 0xFF1F3B57 is the first view colour of template one as the stub server serves it.
        assertEquals(0xFF1F3B57, Me.colour(cards, R.id.oneViewOneLL));
        cards.findViewById(R.id.oneCardLL).performClick();
        Activity edit = AppDriver.follow(cards);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.oneCardLL).getVisibility());

        Me.idle();
        edit.findViewById(R.id.oneViewOneLL).performClick();
        // Robolectric records this start but does not run it, so the picker is launched with the
        // same intent and its result is handed back by hand.
        ShadowActivity.IntentForResult pick = shadowOf(edit).getNextStartedActivityForResult();
        Activity picker = AppDriver.launch(ColorPickerActivity.class, pick.intent);
        Me.tapText(picker, "#F44336");
        // Tapping the "#F44336" swatch returns the opaque int 0xFFF44336 under selectedColor.
        assertEquals(0xFFF44336, shadowOf(picker).getResultIntent().getIntExtra("selectedColor", 0));
        shadowOf(edit).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals(0xFFF44336, Me.colour(edit, R.id.oneViewOneLL));

        Me.idle();
        edit.findViewById(R.id.saveBTN).performClick();
        waitForToast("Template updated successfully.");
        // The store keeps colours as six hex digits with no '#' and no alpha, here "F44336". The
        // text colour stays "FFFFFF" because only the view colour was changed.
        assertEquals("F44336", ann().templates.get(1).view_color_1);
        assertEquals("FFFFFF", ann().templates.get(1).text_color);
        // A fresh screen must load the saved colour from the server, not from the edit screen.
        Activity again = AppDriver.launch(CustomCardActivity.class);
        AppDriver.waitUntil(() -> Me.colour(again, R.id.oneViewOneLL) == 0xFFF44336);
    }

    /** Save sends nothing until something changed; the picker takes only hex colours; a picture goes as the image part. */
    @Test
    public void templateEditChecks() throws Exception {
        Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity cards = AppDriver.launch(CustomCardActivity.class);
        waitForToast("Templates");
        cards.findViewById(R.id.oneCardLL).performClick();
        Activity unchanged = AppDriver.follow(cards);
        Me.idle();
        // Saving an unchanged template must send nothing; this is proven at 190, where only
        // template 5 is in the store.
        unchanged.findViewById(R.id.saveBTN).performClick();
        Me.idle();
        cards.findViewById(R.id.fiveCardLL).performClick();
        Activity edit = AppDriver.follow(cards);
        Me.idle();
        edit.findViewById(R.id.textColorTV).performClick();
        Activity picker = AppDriver.launch(ColorPickerActivity.class, shadowOf(edit).getNextStartedActivityForResult().intent);
        // 'G' is not a hex digit, so the colour is refused and the picker stays open.
        Me.type(picker, R.id.hexET, "#12345G");
        picker.findViewById(R.id.useHexBTN).performClick();
        assertEquals("Please enter a colour like #1A2B3C", ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        // Lower case is accepted and handed back upper-cased as "#1A2B3C".
        Me.type(picker, R.id.hexET, "#1a2b3c");
        picker.findViewById(R.id.useHexBTN).performClick();
        assertEquals("#1A2B3C", shadowOf(picker).getResultIntent().getStringExtra("hexColor"));

        // With both permissions granted up front, tapping the card shows the chooser and no
        // permission request.
        shadowOf((Application) AppDriver.app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        Me.idle();
        edit.findViewById(R.id.fiveCardLL).performClick();
        // Item 0 of the chooser starts a gallery pick; item 1, used at 197, starts the camera.
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 0, 0);
        ShadowActivity.IntentForResult gallery = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        Uri photo = Uri.fromFile(File.createTempFile("gallery", ".jpg"));
        // The temp file is empty, so the hint makes the shadow BitmapFactory report 300 by 200 for
        // its Uri.
        ShadowBitmapFactory.provideWidthAndHeightHints(photo, 300, 200);
        shadowOf(edit).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(photo));
        Me.idle();
        edit.findViewById(R.id.saveBTN).performClick();
        waitForToast("Template updated successfully.");
        // Only key 5 is present, so the earlier save of unchanged template 1 reached nothing on
        // the server.
        assertEquals(java.util.Set.of(5), ann().templates.keySet());
        byte[] image = server.store.files.get(ann().templates.get(5).image).data;
        // The uploaded image decodes 300 wide, the width of the picked picture.
        assertEquals(300, BitmapFactory.decodeByteArray(image, 0, image.length).getWidth());

        // a photo from the camera (through the image picker) is sent as it comes
        Me.idle();
        edit.findViewById(R.id.fiveCardLL).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1, 1);
        ShadowActivity.IntentForResult camera = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera's answer carries a 120 by 90 bitmap in the "data" extra.
        shadowOf(edit).receiveResult(camera.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(120, 90, Bitmap.Config.ARGB_8888)));
        Me.idle();
        edit.findViewById(R.id.saveBTN).performClick();
        // The upload completes asynchronously. A width of 120 tells the camera picture apart from
        // the 300-wide gallery one stored before it.
        AppDriver.waitUntil(() -> {
            byte[] taken = server.store.files.get(ann().templates.get(5).image).data;
            return BitmapFactory.decodeByteArray(taken, 0, taken.length).getWidth() == 120;
        });
    }

    @Test
    public void upgradeIsRefusedWithoutPayment() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", false);
        Activity upgrade = open(home, R.id.upgradeLL, UpgradeActivity.class);
        // The plan status is fetched, so the test waits for its text.
        AppDriver.waitUntil(() -> Me.text(upgrade, R.id.planStatusTV).equals("You have no paid plan."));
        // With no plan there is nothing to cancel.
        assertEquals(View.GONE, upgrade.findViewById(R.id.cancelPlanBTN).getVisibility());

        upgrade.findViewById(R.id.yearlyRB).performClick();
        upgrade.findViewById(R.id.upgradeBTN).performClick();
        // With no payment, the subscription stays null and the IS_ACTIVE flag stays false.
        AppDriver.waitUntil(() -> Me.text(upgrade, R.id.upgradeMessageTV).startsWith("Payment is not available"));
        assertNull(ann().subscription);
        assertFalse(AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
    }

    @Test
    public void cancelMyPlanClosesTheGate() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity upgrade = open(home, R.id.upgradeLL, UpgradeActivity.class);
        // The stub server's paid plan runs until 2099-12-31.
        AppDriver.waitUntil(() -> Me.text(upgrade, R.id.planStatusTV).equals("Premium, running until 2099-12-31"));

        upgrade.findViewById(R.id.cancelPlanBTN).performClick();
        // Cancelling ends the plan on the current day.
        AppDriver.waitUntil(() -> Me.text(upgrade, R.id.planStatusTV).equals("Your plan ended on " + LocalDate.now()));
        assertEquals("Your subscription has been cancelled.", Me.text(upgrade, R.id.upgradeMessageTV));
        assertEquals("cancelled", ann().subscription.status);

        HomeActivity next = AppDriver.launch(HomeActivity.class);
        // A new home screen refreshes IS_ACTIVE; until that flag is false, the gate could still
        // let the export item through.
        AppDriver.waitUntil(() -> !AppDriver.prefs().getPrefrencesBoolean("IS_ACTIVE"));
        Me.drawer(next, R.id.exportCardLL);
        assertEquals("You need to upgrade your plan to use this feature", Me.text(ShadowDialog.getLatestDialog(), android.R.id.message));
    }

    @Test
    public void inviteAContact() {
        HomeActivity home = Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity invite = open(home, R.id.exportCardLL, ExportCardActivity.class);
        Me.type(invite, R.id.fnameET, "Carl");
        Me.type(invite, R.id.lnameET, "Client");
        invite.findViewById(R.id.phoneCodeTV).performClick();
        Me.idle();
        // Picks the row in the country dialog; its text has two spaces between the country name
        // and the dial code.
        Me.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "United Kingdom  +44");
        Me.type(invite, R.id.phoneET, "7700900123");
        Me.idle();
        invite.findViewById(R.id.doneBTN).performClick();

        // The screen finishing marks that the invitation was sent.
        AppDriver.waitUntil(invite::isFinishing);
        assertEquals("Invitation sent.", ShadowToast.getTextOfLatestToast());
        Store.Invitation sent = server.store.invitations.get(0);
        assertEquals(ann().id, sent.from);
        assertEquals("Carl", sent.first_name);
        // The stored mobile joins the dial code and the number: "+44" and "7700900123" give
        // "+447700900123".
        assertEquals("+447700900123", sent.mobile);
    }

    /** Each check of the invitation form, in its order. */
    @Test
    public void inviteFormChecks() {
        Me.logIn(server, "Ann", ANN, "5550100123", true);
        Activity invite = AppDriver.launch(ExportCardActivity.class);
        // Each row holds first name, last name, email, dial code, phone and the expected toast.
        // Only the first failing check reports, so the rows are ordered. Row five has a phone
        // number but no code, and row six has a code but no number.
        String[][] steps = {
                {"", "", "", "", "", "Please enter the first name"},
                {"Carl", "", "", "", "", "Please enter the last name"},
                {"Carl", "Client", "", "", "", "Please enter an email or a phone number"},
                {"Carl", "Client", "carl@", "", "", "Please enter a valid email"},
                {"Carl", "Client", "", "", "7700900123", "Please select a country code"},
                {"Carl", "Client", "", "+44", "", "Please enter a phone number"}};
        for (String[] step : steps) {
            Me.type(invite, R.id.fnameET, step[0]);
            Me.type(invite, R.id.lnameET, step[1]);
            Me.type(invite, R.id.emailET, step[2]);
            // The dial code is written into its TextView directly, without the country dialog.
            Me.type(invite, R.id.phoneCodeTV, step[3]);
            Me.type(invite, R.id.phoneET, step[4]);
            Me.idle();
            invite.findViewById(R.id.doneBTN).performClick();
            // The form stays open after each refusal, and every step types all five fields afresh.
            assertEquals(step[5], ShadowToast.getTextOfLatestToast());
        }
    }
}
