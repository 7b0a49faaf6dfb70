/*
 * Robolectric tests of what Ann can do with the cards in her list: dial, text, mail or open
 * LinkedIn from a card's icons, view a card's profile, and copy a card into the phone's contacts.
 * Setup fills a stub server with Ann's own card for Carl, which has a generated photo, and with
 * Bob's card, which Bob shares to Ann through the API. It then logs Ann in and waits until both
 * cards are listed. Each test finds a card by its shown name, taps through its icons or menu, and
 * checks the intents started, the texts shown, or the contact rows the form writes.
 */
package cards.card.home;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.View;
import android.widget.TextView;

import cards.card.AppDriver;
import cards.card.R;
import cards.card.views.activity.AddToContactActivity;
import cards.card.views.activity.HomeActivity;
import cards.card.views.activity.ProfileOtherActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import server.StubServer;

import static cards.card.home.HomeDriver.card;
import static cards.card.home.HomeDriver.pick;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Call, SMS, mail and LinkedIn from a card; a card's profile; a card into the phone's contacts. */
@RunWith(RobolectricTestRunner.class)
public class CardActionsTest {

    /**
     * The colour of the generated photo; the tests wait until the card and the profile show an
     * image of this colour.
     */
    private static final int CARL_PHOTO = 0xFF2060CC;
    private StubServer server;
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppDriver.startServer();
        String ann = HomeDriver.account(server, "Ann", "ann@mail.example", "+15550101");
        // The address value is what the LinkedIn intent later uses as the profile id.
        HomeDriver.addCard(server, ann, new JSONObject().put("first_name", "Carl").put("last_name", "Client")
                .put("code", "+1").put("mobile", "5550199").put("email", "carl@acme.example")
                .put("company", "Acme").put("job_title", "Buyer").put("address", "carl-client"));
        // Carl's card is the only one in the store at this point, so index 0 is his.
        server.store.cards.get(0).picture = HomeDriver.picture(server, CARL_PHOTO); // as uploaded with the card
        String bob = HomeDriver.account(server, "Bob", "bob@mail.example", "+15550102");
        // With the dial code stored, Bob's card carries "+1", which the contact form later shows
        // in its code field.
        server.store.findByEmail("bob@mail.example").info.put("code", "+1"); // the sign-up form sends the dial code too
        // Bob shares his card to Ann's id, which makes it the second card in her list.
        AppDriver.post(server, bob, "v2/share/card", new JSONObject().put("userid", server.store.findByEmail("ann@mail.example").id));
        home = AppDriver.logIn("ann@mail.example", "secret1");
        // Waiting for both names means the list response has arrived and the rows are built.
        AppDriver.waitUntil(() -> HomeDriver.cardNames(home.getWindow().getDecorView()).size() == 2);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The short idle lets the click's handlers run. getNextStartedActivity removes the intent it
     * returns from the queue, and returns null when nothing was started.
     */
    private Intent tap(View card, int icon) {
        card.findViewById(icon).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void cardIconsDialTextMailAndOpenLinkedIn() {
        View carl = card(home.getWindow().getDecorView(), "Carl Client");

        tap(carl, R.id.icon_mobile);
        // The phone icon offers a choice; the dial intent carries the bare number without its dial
        // code.
        pick(home.getString(R.string.call));
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:5550199"), dial.getData());

        tap(carl, R.id.icon_mobile);
        pick(home.getString(R.string.sms));
        Intent sms = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals(Uri.parse("smsto:5550199"), sms.getData());

        // The mail icon starts a chooser, and the send intent meant for Gmail is inside its
        // EXTRA_INTENT.
        Intent mail = tap(carl, R.id.icon_email).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{"carl@acme.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // With no LinkedIn app installed, nothing is started and a toast asks for the app instead.
        assertNull(tap(carl, R.id.icon_place));
        assertEquals("Please install the linkedin app", ShadowToast.getTextOfLatestToast());
        PackageInfo linkedIn = new PackageInfo();
        linkedIn.packageName = "com.linkedin.android";
        shadowOf(home.getPackageManager()).installPackage(linkedIn);
        Intent profile = tap(carl, R.id.icon_place);
        assertEquals(Intent.ACTION_VIEW, profile.getAction());
        assertEquals(Uri.parse("linkedin://profile/carl-client"), profile.getData());
    }

    @Test
    public void viewProfileShowsTheCard() {
        View carl = card(home.getWindow().getDecorView(), "Carl Client");
        // The card shows the dial code and mobile joined: "+1" and "5550199" give "+15550199".
        assertEquals("+15550199", ((TextView) carl.findViewById(R.id.text_contact)).getText().toString());
        // The photo loads asynchronously, so the check waits for it instead of asserting at once.
        AppDriver.waitUntil(() -> HomeDriver.shows(carl.findViewById(R.id.user_image), CARL_PHOTO));
        carl.findViewById(R.id.img_more).performClick();
        pick(home.getString(R.string.view_profile));
        Activity profile = AppDriver.follow(home);
        assertTrue(profile instanceof ProfileOtherActivity);
        List<String> texts = AppDriver.visibleTexts(profile);
        // The visible texts are the failure message, so a miss shows what the screen did show.
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("Carl Client", "Buyer", "Acme", "+15550199", "carl@acme.example")));
        AppDriver.waitUntil(() -> HomeDriver.shows(profile.findViewById(R.id.userImageCIV), CARL_PHOTO));
    }

    @Test
    public void addToContactsWritesTheCardToThePhone() throws Exception {
        card(home.getWindow().getDecorView(), "Bob Tester").findViewById(R.id.img_more).performClick();
        pick(home.getString(R.string.add_to_contact));
        AddToContactActivity form = (AddToContactActivity) AppDriver.follow(home);
        assertEquals("Bob", ((TextView) form.findViewById(R.id.fnameET)).getText().toString());
        assertEquals("bob@mail.example", ((TextView) form.findViewById(R.id.emailET)).getText().toString());
        // The form splits the number: the field holds only the mobile, and the dial code sits in
        // its own view.
        assertEquals("5550102", ((TextView) form.findViewById(R.id.phoneET)).getText().toString());
        TextView code = form.findViewById(R.id.phoneCodeTV);
        assertEquals("+1", code.getText().toString());

        // each empty field is refused in turn
        int[][] checks = {{R.id.fnameET, R.string.error_first_name}, {R.id.lnameET, R.string.error_last_name},
                {R.id.emailET, R.string.error_email}, {R.id.phoneET, R.string.error_phone}};
        // A single space counts as empty. The field is restored after each check, so every pass
        // meets exactly one error.
        for (int[] check : checks) {
            TextView field = form.findViewById(check[0]);
            CharSequence kept = field.getText().toString();
            field.setText(" ");
            form.findViewById(R.id.submitBTN).performClick();
            AppDriver.idleFor(Duration.ofMillis(20));
            assertEquals(form.getString(check[1]), ShadowToast.getTextOfLatestToast());
            field.setText(kept);
        }
        TextView email = form.findViewById(R.id.emailET);
        // An address without a dot in its domain gets the valid-email error rather than the
        // empty-field one.
        email.setText("bob@mail");
        form.findViewById(R.id.submitBTN).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        assertEquals(form.getString(R.string.error_valid_email), ShadowToast.getTextOfLatestToast());
        email.setText("bob@mail.example");
        code.setText("");
        form.findViewById(R.id.submitBTN).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        assertEquals(form.getString(R.string.error_phone_code), ShadowToast.getTextOfLatestToast());

        code.performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        // The code picker is searched for the row whose text matches exactly, including its double
        // space.
        TextView country = findRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "United States  +1");
        country.performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        assertEquals("+1", code.getText().toString());

        // Contacts permissions are granted only now, so that the earlier submits could fail only
        // on validation.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS);
        form.findViewById(R.id.submitBTN).performClick();
        AppDriver.idleFor(Duration.ofMillis(20));
        assertEquals("Contact is successfully added", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());

        // The shadow resolver records the batch sent to the contacts authority: first the
        // raw-contact insert, then data rows that point back to it.
        List<ContentProviderOperation> ops = shadowOf(form.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
        List<ContentValues> rows = new ArrayList<>();
        ContentProviderResult[] contact = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/7"))};
        // The first operation is skipped, since it is the raw contact itself and has no
        // back-reference.
        for (ContentProviderOperation op : ops.subList(1, ops.size())) {
            rows.add(op.resolveValueBackReferences(contact, 1));
            assertEquals(7L, (long) rows.get(rows.size() - 1).getAsLong(ContactsContract.Data.RAW_CONTACT_ID));
        }
        assertEquals(ContactsContract.RawContacts.CONTENT_URI, ops.get(0).getUri());
        // The data rows come in order: name, then phone, then email.
        assertEquals(Arrays.asList("Bob", "Tester"), Arrays.asList(rows.get(0).getAsString(StructuredName.GIVEN_NAME),
                rows.get(0).getAsString(StructuredName.FAMILY_NAME)));
        assertEquals(Phone.CONTENT_ITEM_TYPE, rows.get(1).getAsString(ContactsContract.Data.MIMETYPE));
        // The contact's number is the dial code joined with the mobile.
        assertEquals("+15550102", rows.get(1).getAsString(Phone.NUMBER));
        assertEquals(Email.CONTENT_ITEM_TYPE, rows.get(2).getAsString(ContactsContract.Data.MIMETYPE));
        assertEquals("bob@mail.example", rows.get(2).getAsString(Email.DATA));
    }

    /**
     * A depth-first search that returns the first TextView whose whole text equals the given
     * string, or null when none matches.
     */
    private static TextView findRow(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView found = findRow(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
