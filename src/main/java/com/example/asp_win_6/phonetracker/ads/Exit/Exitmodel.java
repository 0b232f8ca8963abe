/*
 * Mutable holder for one entry of the server's app list: title, free tag, thumbnail, package name,
 * sort key, message and popup flag, each with a getter and a setter. Each field stays null or 0
 * until it is set.
 */
package com.example.asp_win_6.phonetracker.ads.Exit;

/**
 * One app of the server's app list.
 */
public class Exitmodel {
    private String title;
    private String free_tag;
    private String thumbnail;
    private String package_name;
    /**
     * Read directly by the splash screen's sort.
     */
    public int sort;
    private String message;
    private int is_popup_app;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getFree_tag() {
        return free_tag;
    }

    public void setFree_tag(String free_tag) {
        this.free_tag = free_tag;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getSort() {
        return sort;
    }

    /**
     * Writes the same public field that the splash screen's sort reads directly, so setter and
     * direct access always agree.
     */
    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getIs_popup_app() {
        return is_popup_app;
    }

    public void setIs_popup_app(int is_popup_app) {
        this.is_popup_app = is_popup_app;
    }
}
