/*
 * Holds one country row that never changes after construction: flag drawable id, country name, ISO
 * code, dialing code and country_id. The area-code screens show and search these values, and
 * country_id is kept as a String.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.Adapter;

/**
 * One country row: flag drawable, name, ISO code, dialing code and its country_id.
 */
public class All_Codes {
    private final int flag;
    private final String country;
    private final String iso;
    private final String code;
    private final String countryid;

    public All_Codes(int flag, String country, String iso, String code, String countryid) {
        this.flag = flag;
        this.country = country;
        this.iso = iso;
        this.code = code;
        this.countryid = countryid;
    }

    public int getFlag() {
        return flag;
    }

    public String getCountry() {
        return country;
    }

    public String getIso() {
        return iso;
    }

    public String getCode() {
        return code;
    }

    public String getCountryid() {
        return countryid;
    }
}
