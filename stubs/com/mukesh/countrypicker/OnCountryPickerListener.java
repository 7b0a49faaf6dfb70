// Stand-in for the listener of the country-picker library (com.mukesh.countrypicker), which no
// registry reachable here serves: called with the country the user picked in CountryPicker's dialog.
package com.mukesh.countrypicker;

public interface OnCountryPickerListener {
    void onSelectCountry(Country country);
}
