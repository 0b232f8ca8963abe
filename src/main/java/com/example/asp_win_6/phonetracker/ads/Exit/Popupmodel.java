package com.example.asp_win_6.phonetracker.ads.Exit;

/**
 * An app of the list that is also offered as a popup; it holds the same fields.
 */
public class Popupmodel extends Exitmodel {
}
