package com.example.asp_win_6.phonetracker.AreaCodes.Adapter;

/**
 * One city row: name and its code, which may hold several codes ("20,21").
 */
public class All_CityCodes {
    private final String city;
    private final String code;

    public All_CityCodes(String city, String code) {
        this.city = city;
        this.code = code;
    }

    public String getCity() {
        return city;
    }

    public String getCode() {
        return code;
    }
}
