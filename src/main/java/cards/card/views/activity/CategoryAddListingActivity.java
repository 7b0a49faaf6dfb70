/*
 * Form screen for creating a category or renaming an existing one, chosen by the "FROM" extra:
 * "FROM_CAT_ADD" starts empty, and "FROM_CAT_EDIT" parses the JSON in "ITEM_CAT" and prefills the
 * name. Save validates the trimmed name and then calls the presenter's add or edit method. The
 * presenter answers through the CategoryMvp callbacks, which show and hide a progress dialog,
 * toast the outcome and close the screen on success. onCreate looks up views and sets listeners
 * before reading the extras, because the edit path writes into categoryET.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.AlertDialogs;
import cards.card.models.Response.CategoryListResponse;
import cards.card.modules.Category.CategoryMvp;
import cards.card.modules.Category.CategoryPresenter;

import com.google.gson.Gson;

public class CategoryAddListingActivity extends BaseActivity implements View.OnClickListener, CategoryMvp {
    TextView menuTitleTV;
    ImageView menuBackIV;
    EditText categoryET;
    Button saveBTN;

    /**
     * Non-null only while the progress dialog is showing; show and hide use it as a flag so
     * dialogs do not stack.
     */
    AlertDialogs alertDialogs;
    CategoryPresenter presenter;

    /**
     * Set from the intent; decides both the prefill and which presenter call save makes.
     */
    private String FROM = "";
    /**
     * Set only in edit mode; supplies the id and order_id sent with the rename.
     */
    CategoryListResponse.ResponseBean response;

    public static Intent createIntent(Context context) {
        return new Intent(context, CategoryAddListingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        // Attaching this activity as the view makes the presenter's results arrive in
        // onApiResponse and onApiError.
        presenter = new CategoryPresenter(getContext());
        presenter.attachView(this);
        getBundleNow();
        // The title is the same in both modes.
        menuTitleTV.setText(getString(R.string.create_category));
    }

    private void getBundleNow() {
        FROM = getIntent().getStringExtra("FROM");
        switch (FROM) {
            case "FROM_CAT_ADD":
                Log.e("FROM", "FROM_CAT_ADD");
                break;
            case "FROM_CAT_EDIT":
                Log.e("FROM", "FROM_CAT_EDIT");
                String category = getIntent().getStringExtra("ITEM_CAT");
                response = new Gson().fromJson(category, CategoryListResponse.ResponseBean.class);
                categoryET.setText(response.getName());
                break;
        }
    }

    private void findViewById() {
        menuTitleTV = findViewById(R.id.menuTitleTV);
        menuBackIV = findViewById(R.id.menuBackIV);
        categoryET = findViewById(R.id.categoryET);
        saveBTN = findViewById(R.id.saveBTN);
    }

    private void setOnClickListener() {
        saveBTN.setOnClickListener(this);
        menuBackIV.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.saveBTN:
                if (validaiton()) {
                    switch (FROM) {
                        case "FROM_CAT_ADD":
                            Log.e("FROM", "FROM_CAT_ADD");
                            presenter.addCategory(categoryET.getText().toString().trim());
                            break;
                        case "FROM_CAT_EDIT":
                            Log.e("FROM", "FROM_CAT_EDIT");
                            // Numbers become strings by concatenation, e.g. id 7 and order_id 2
                            // are sent as "7" and "2"; with no parsed category nothing is sent.
                            if (response != null)
                                presenter.editCategory("" + response.getId(), categoryET.getText().toString().trim(), "" + response.getOrder_id());
                            break;
                    }
                }
                break;
            case R.id.menuBackIV:
                onBackPressed();
                break;
        }
    }

    /**
     * Only emptiness is checked, on the trimmed text, so a whitespace-only name is rejected.
     */
    private boolean validaiton() {
        if (TextUtils.isEmpty(categoryET.getText().toString().trim())) {
            showToast(getString(R.string.please_enter_category_name));
            return false;
        } else {
            return true;
        }
    }

    @Override
    public <T> void onApiResponse(T data, String tag) {
        // Any response, whatever its tag, shows the category_added_succ message and leaves the
        // screen, in both add and edit mode.
        showToast(getString(R.string.category_added_succ));
        onBackPressed();
    }

    @Override
    public <T> void onApiError(T data, String tag) {
        // On error the screen stays open with the entered name, so save can be pressed again.
        showToast(getString(R.string.category_added_fail));
    }

    @Override
    public void showApiDialog() {
        showApiProgress2();
    }

    @Override
    public void onException(Exception e, String from) {

    }

    private void showApiProgress2() {
        if (alertDialogs == null) {
            alertDialogs = new AlertDialogs(this);
            alertDialogs.show();
        }
    }

    @Override
    public void showHideDialog() {
        hideApiProgress2();
    }

    private void hideApiProgress2() {
        if (alertDialogs != null) {
            alertDialogs.dismiss();
            alertDialogs = null;
        }
    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_category_listing;
    }

}
