// Stand-in for the country model of the country-picker library (com.mukesh.countrypicker), which no
// registry reachable here serves: one country of CountryPicker's list (name and dial code, taken from
// the country data of the served com.hbb20:ccp library).
package com.mukesh.countrypicker;

public class Country {

    private final String name;
    private final String dialCode;

    Country(String name, String dialCode) {
        this.name = name;
        this.dialCode = dialCode;
    }

    public String getName() {
        return name;
    }

    /** The dial code with a plus sign, e.g. "+91". */
    public String getDialCode() {
        return dialCode;
    }
}
