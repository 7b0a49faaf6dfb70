/*
 * Lists categories in a vertical RecyclerView and lets the user add, edit or delete them. Each
 * onResume asks the presenter for the list, so returning from the add or edit screen refreshes it;
 * a response tagged "v3/category" is parsed with Gson and shown through a newly built adapter. Row
 * actions arrive through OnItemClickListenerCustom: action 1 opens CategoryAddListingActivity in
 * edit mode with the item as JSON, action 2 asks the presenter to delete by id, and a
 * "deleteCategory" response triggers a fresh fetch.
 */
package cards.card.views.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cards.card.R;
import cards.card.base.BaseActivity;
import cards.card.helper.materialprogress.CustomProgressDialog;
import cards.card.models.Response.CategoryListResponse;
import cards.card.modules.Category.CategoryMvp;
import cards.card.modules.Category.CategoryPresenter;
import cards.card.views.adapter.CategoryAdapter;
import cards.card.views.adapter.OnItemClickListenerCustom;

import com.google.gson.Gson;

import java.util.List;

import org.json.JSONObject;

public class CategoryListingActivity extends BaseActivity implements View.OnClickListener, CategoryMvp {

    TextView menuTitleTV;
    ImageView menuBackIV, menuAddIV;
    RecyclerView categoryRV;

    /**
     * Replaced by each list response; the adapter is built on this list.
     */
    private List<CategoryListResponse.ResponseBean> catlist;
    CategoryPresenter presenter;

    private CustomProgressDialog mCustomProgressDialog;

    public static Intent createIntent(Context context) {
        return new Intent(context, CategoryListingActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById();
        setOnClickListener();
        mCustomProgressDialog = new CustomProgressDialog(this);
        presenter = new CategoryPresenter(getContext());
        presenter.attachView(this);
        menuTitleTV.setText(getString(R.string.categories));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the list every time the screen comes back
        // into view.
        hitGetCategoryNow();
    }

    private void hitGetCategoryNow() {
        presenter.getCategory();
    }

    private void findViewById() {
        menuTitleTV = findViewById(R.id.menuTitleTV);
        menuBackIV = findViewById(R.id.menuBackIV);
        menuAddIV = findViewById(R.id.menuAddIV);
        categoryRV = findViewById(R.id.categoryRV);
    }

    private void setOnClickListener() {
        menuAddIV.setOnClickListener(this);
        menuBackIV.setOnClickListener(this);
    }

    /**
     * Builds a new layout manager and adapter on each call; an exception is printed and leaves the
     * previous adapter in place.
     */
    private void setAdapterNow() {
        try {
            categoryRV.setLayoutManager(new LinearLayoutManager(CategoryListingActivity.this, LinearLayoutManager.VERTICAL, false));
            categoryRV.setNestedScrollingEnabled(false);
            CategoryAdapter categoryAdapter = new CategoryAdapter(CategoryListingActivity.this, catlist, new OnItemClickListenerCustom() {
                @Override
                public void onItemClick(View view, int positionClick, int action, Object object) {
                    // Click payloads of any other type are ignored.
                    if (object instanceof CategoryListResponse.ResponseBean) {
                        CategoryListResponse.ResponseBean item = (CategoryListResponse.ResponseBean) object;
                        switch (action) {
                            // edit
                            case 1:
                                // The extras use the same keys and "FROM" value that
                                // CategoryAddListingActivity reads for edit mode.
                                appUtils.startActivity(getContext(), CategoryAddListingActivity.createIntent(getContext())
                                        .putExtra("FROM", "FROM_CAT_EDIT")
                                        .putExtra("ITEM_CAT", new Gson().toJson(item).toString())
                                        , false, 0, false, -1);
                                break;
                            // delete
                            case 2:
                                // The id goes as a string, e.g. 12 becomes "12"; the list is
                                // reloaded once the "deleteCategory" response arrives.
                                presenter.deleteCategory("" + item.getId());
                                break;
                        }

                    }
                }
            });
            categoryRV.setAdapter(categoryAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.menuBackIV:
                onBackPressed();
                break;
            case R.id.menuAddIV:
                // Opens the form in add mode; onResume reloads the list on return.
                appUtils.startActivity(getContext(), CategoryAddListingActivity.createIntent(getContext())
                        .putExtra("FROM", "FROM_CAT_ADD"), false, 0, false, -1);
                break;
        }
    }

    @Override
    public <T> void onApiResponse(T data, String tag) {
        // Responses with any other tag are ignored.
        switch (tag) {
            case "v3/category":
                if (data instanceof JSONObject) {
                    try {
                        JSONObject object = (JSONObject) data;
                        // A parse failure or a missing list throws inside this try, is printed,
                        // and the list on screen stays as before.
                        CategoryListResponse listResponce = new Gson().fromJson(object.toString(), CategoryListResponse.class);
                        catlist = listResponce.getResponse();
                        // An empty list shows a toast and an empty adapter, so a row deleted
                        // last does not stay on screen.
                        if (catlist.size() == 0) {
                            showToast(getString(R.string.no_cat_added));
                            setAdapterNow();
                        } else {
                            setAdapterNow();
                            hideApiProgress();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case "deleteCategory":
                hitGetCategoryNow();
                break;
        }
    }

    @Override
    public <T> void onApiError(T data, String tag) {
    }

    @Override
    public void showApiDialog() {
        showApiProgress();
    }

    @Override
    public void showHideDialog() {
        hideApiProgress();
    }

    @Override
    public void onException(Exception e, String from) {

    }

    @Override
    public Activity getContext() {
        return this;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category_listing;
    }

}
