/*
 * Collects a first name, last name, email, dialling code and phone number, optionally prefilled
 * from a card passed as JSON, and writes them into the device contacts as one new raw contact.
 * Every click handled here arrives at onViewClicked through the matching binding class, which also
 * fills the view fields. Submit runs validation first, then asks Dexter for both contact
 * permissions, and only when all are granted builds and applies a single batch of content provider
 * inserts. The dialling-code view opens a country picker whose choice replaces its text, while
 * back and cancel just go back.
 */
package cards.card.views.activity;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.os.Bundle;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.models.Response.CardListResponse;
import cards.card.views.customview.CustomEditText;
import cards.card.views.customview.CustomTextView;

import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.mukesh.countrypicker.Country;
import com.mukesh.countrypicker.CountryPicker;
import com.mukesh.countrypicker.OnCountryPickerListener;

import java.util.ArrayList;
import java.util.List;

public class AddToContactActivity extends BaseActivity {

    @BindView(R.id.fnameET)
    CustomEditText fnameET;
    @BindView(R.id.lnameET)
    CustomEditText lnameET;
    @BindView(R.id.emailET)
    CustomEditText emailET;
    @BindView(R.id.phoneCodeTV)
    CustomTextView phoneCodeTV;
    @BindView(R.id.phoneET)
    CustomEditText phoneET;

    /**
     * Rebuilt on every tap of the dialling-code view, so it holds only the most recently opened
     * picker.
     */
    private CountryPicker countryPicker;
    /**
     * Holds the "FROM" extra; only the value "FROM_ALL_CARD" leads to prefilling the form.
     */
    String from = "";

    /**
     * Returns a bare intent; callers add "FROM" and "ITEM_HOME_CARD" themselves when the form
     * should be prefilled.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, AddToContactActivity.class);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setDrawerData writes into the bound view fields, so this must run only once those fields
        // are bound.
        getBundleNow();
    }

    private void getBundleNow() {
        from = getIntent().getStringExtra("FROM");
        // A missing extra is mapped to "" so the switch cannot throw; it matches no case and the
        // form stays blank.
        switch (from == null ? "" : from) {
            case "FROM_ALL_CARD":
                String itemHomeCard = getIntent().getStringExtra("ITEM_HOME_CARD");
                // If "ITEM_HOME_CARD" is absent, Gson returns null here and the resulting
                // exception is absorbed by setDrawerData's catch, leaving the fields empty.
                CardListResponse.DataBean dataBean = new Gson().fromJson(itemHomeCard, CardListResponse.DataBean.class);
                setDrawerData(dataBean);
                break;
        }
    }

    /**
     * Fills the form from the card; any exception, such as a null bean, is printed, and fields
     * already set before it keep their text. Only the email is null-checked; the other values are
     * passed through as they are.
     */
    private void setDrawerData(CardListResponse.DataBean dataBean) {
        try {
            fnameET.setText(dataBean.getFirst_name());
            lnameET.setText(dataBean.getLast_name());
            phoneCodeTV.setText(dataBean.getCode());
            phoneET.setText(dataBean.getMobile());
            if (dataBean.getEmail() != null)
                emailET.setText(dataBean.getEmail());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One handler for four views, told apart by view id.
     */
    @OnClick({R.id.backIV, R.id.cancelBTN, R.id.submitBTN, R.id.phoneCodeTV})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancelBTN:
                onBackPressed();
                break;
            case R.id.backIV:
                onBackPressed();
                break;
            case R.id.phoneCodeTV:
                // Choosing a country writes its dial code into the code view, e.g. a country with
                // code "+44" sets the text to "+44", which addToContacts later prefixes to the
                // number.
                countryPicker = new CountryPicker.Builder().with(AddToContactActivity.this)
                        .listener(new OnCountryPickerListener() {
                            @Override
                            public void onSelectCountry(Country country) {
                                phoneCodeTV.setText(country.getDialCode());
                            }
                        })
                        .build();
                countryPicker.showDialog(getSupportFragmentManager());
                break;
            case R.id.submitBTN:
                if (validation()) {
                    // Both READ_CONTACTS and WRITE_CONTACTS are requested together; if any is
                    // denied nothing is saved and no message is shown, and the rationale callback
                    // does nothing with its token.
                    Dexter.withActivity(AddToContactActivity.this).withPermissions(
                            Manifest.permission.READ_CONTACTS,
                            Manifest.permission.WRITE_CONTACTS
                    ).withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                            if (multiplePermissionsReport.areAllPermissionsGranted()) {
                                addToContacts();
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {

                        }
                    }).check();
                }
                break;
        }
    }

    private void addToContacts() {
        ArrayList<ContentProviderOperation> listPro = new ArrayList<>();
        // Index 0, the position of the raw-contact insert in the batch; each data row
        // back-references it, so the raw contact's new id fills their RAW_CONTACT_ID when the
        // batch is applied.
        int rawContactInsertIndex = listPro.size();
        // Null account type and name create a local contact not tied to any sync account.
        listPro.add(ContentProviderOperation
                .newInsert(ContactsContract.RawContacts.CONTENT_URI)
                .withValue(ContactsContract.RawContacts.ACCOUNT_TYPE, null)
                .withValue(ContactsContract.RawContacts.ACCOUNT_NAME, null)
                .build());
        // One StructuredName row holds the whole name for the raw contact.
        listPro.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.StructuredName.GIVEN_NAME, fnameET.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.StructuredName.FAMILY_NAME, lnameET.getText().toString())
                .build());
        // The number is the trimmed code joined directly to the trimmed number, e.g. "+1" and
        // "5551234" become "+15551234", stored as a mobile number.
        listPro.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, phoneCodeTV.getText().toString().trim() + "" + phoneET.getText().toString().trim())
                .withValue(ContactsContract.CommonDataKinds.Phone.TYPE, ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE)
                .build());
        // The email is stored untrimmed, although validation checked its trimmed form.
        listPro.add(ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, rawContactInsertIndex)
                .withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
                .withValue(ContactsContract.CommonDataKinds.Email.DATA, emailET.getText().toString())
                .withValue(ContactsContract.CommonDataKinds.Email.TYPE, ContactsContract.CommonDataKinds.Email.TYPE_HOME)
                .build());
        try {
            // All operations are applied together. On RemoteException or
            // OperationApplicationException a stack trace is logged, a failure message is shown,
            // and the screen stays open.
            getContentResolver().applyBatch(ContactsContract.AUTHORITY, listPro);
            // Reached only when the whole batch succeeded; the screen then closes.
            Toast.makeText(getBaseContext(), "Contact is successfully added", Toast.LENGTH_SHORT).show();
            finish();
        } catch (RemoteException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Contact could not be added", Toast.LENGTH_SHORT).show();
        } catch (OperationApplicationException e) {
            e.printStackTrace();
            Toast.makeText(getBaseContext(), "Contact could not be added", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure with its own toast; the email
     * format is tested only after every field has been found non-empty. Whitespace-only input
     * counts as empty.
     */
    private boolean validation() {
        if (TextUtils.isEmpty(fnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_first_name));
            return false;
        } else if (TextUtils.isEmpty(lnameET.getText().toString().trim())) {
            showToast(getString(R.string.error_last_name));
            return false;
        } else if (TextUtils.isEmpty(emailET.getText().toString().trim())) {
            showToast(getString(R.string.error_email));
            return false;
        } else if (TextUtils.isEmpty(phoneCodeTV.getText().toString().trim())) {
            showToast(getString(R.string.error_phone_code));
            return false;
        } else if (TextUtils.isEmpty(phoneET.getText().toString().trim())) {
            showToast(getString(R.string.error_phone));
            return false;
        } else if (!isValidEmail(emailET.getText().toString().trim())) {
            showToast(getString(R.string.error_valid_email));
            return false;
        }
        return true;
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_to_contact;
    }

}
