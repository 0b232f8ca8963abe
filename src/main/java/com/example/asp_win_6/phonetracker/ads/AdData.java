package com.example.asp_win_6.phonetracker.ads;

/**
 * Ad settings from the app server, set by the splash screen.
 */
public class AdData {
    public static int showpopup;
    public static int forcetotap;
    /**
     * 0 preloads both networks, 1 only Google, 2 only Facebook.
     */
    public static int extraparameter;
    public static int showrate;
}
