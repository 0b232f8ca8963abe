/*
 * Holds the string constant "share" under the name SHARE.
 */
package com.example.asp_win_6.phonetracker.AreaCodes.DB;

public class Event {
    public static final String SHARE = "share";

}
