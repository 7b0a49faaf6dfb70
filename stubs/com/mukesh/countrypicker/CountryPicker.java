// Stand-in for the country-picker library (com.mukesh.countrypicker), which no registry reachable
// here serves. showDialog shows a dialog (a DialogFragment) with a search field over a scrolling list
// of all countries, one row per country ("India  +91"); typing filters the rows by name or dial
// code, and tapping a row closes the dialog and calls the listener with that Country. The country
// names and dial codes come from the served com.hbb20:ccp library (CCPCountry).
package com.mukesh.countrypicker;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.hbb20.CCPCountry;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CountryPicker {

    private static final String DIALOG_TAG = "CountryPicker";
    private static List<Country> sCountries;

    private final OnCountryPickerListener listener;

    private CountryPicker(Builder builder) {
        this.listener = builder.listener;
    }

    public void showDialog(FragmentManager fragmentManager) {
        PickerDialog dialog = new PickerDialog();
        dialog.listener = listener;
        dialog.show(fragmentManager, DIALOG_TAG);
    }

    private static synchronized List<Country> countries() {
        if (sCountries == null) {
            List<Country> list = new ArrayList<>();
            // This stub builds its list from the English master list of the com.hbb20 ccp library
            // and shows name and dial code only, unlike the published country picker, which ships
            // its own country data and shows a flag in each row.
            for (CCPCountry c : CCPCountry.getLibraryMasterCountriesEnglish()) {
                list.add(new Country(c.getName(), "+" + c.getPhoneCode()));
            }
            sCountries = list;
        }
        return sCountries;
    }

    public static class Builder {
        // kept for the callers' sake; the dialog uses the context of the fragment manager's host
        private Context context;
        private OnCountryPickerListener listener;

        public Builder with(Context context) {
            this.context = context;
            return this;
        }

        public Builder listener(OnCountryPickerListener listener) {
            this.listener = listener;
            return this;
        }

        public CountryPicker build() {
            return new CountryPicker(this);
        }
    }

    /** The dialog; public with a no-argument constructor so the fragment manager can recreate it. */
    public static class PickerDialog extends DialogFragment {

        // null after the dialog was recreated; a pick then only closes it
        OnCountryPickerListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
            Context context = requireContext();
            Dialog dialog = new Dialog(context);
            dialog.setTitle("Select country");

            int pad = dp(context, 12);
            LinearLayout root = new LinearLayout(context);
            root.setOrientation(LinearLayout.VERTICAL);
            root.setPadding(pad, pad, pad, pad);

            EditText search = new EditText(context);
            search.setHint("Search country");
            search.setSingleLine(true);
            search.setInputType(InputType.TYPE_CLASS_TEXT);
            root.addView(search, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            final LinearLayout rows = new LinearLayout(context);
            rows.setOrientation(LinearLayout.VERTICAL);
            final List<Country> countries = countries();
            for (final Country country : countries) {
                TextView row = new TextView(context);
                row.setText(country.getName() + "  " + country.getDialCode());
                row.setPadding(pad, pad, pad, pad);
                row.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pick(country);
                    }
                });
                rows.addView(row, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(rows);
            root.addView(scroll, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String query = s.toString().trim().toLowerCase(Locale.ROOT);
                    for (int i = 0; i < countries.size(); i++) {
                        Country c = countries.get(i);
                        boolean match = query.isEmpty()
                                || c.getName().toLowerCase(Locale.ROOT).contains(query)
                                || c.getDialCode().contains(query);
                        rows.getChildAt(i).setVisibility(match ? View.VISIBLE : View.GONE);
                    }
                }
            });

            dialog.setContentView(root);
            return dialog;
        }

        private void pick(Country country) {
            OnCountryPickerListener l = listener;
            dismissAllowingStateLoss();
            if (l != null) {
                l.onSelectCountry(country);
            }
        }

        private static int dp(Context context, int value) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
