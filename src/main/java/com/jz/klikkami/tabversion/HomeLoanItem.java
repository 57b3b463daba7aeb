/*
 * One product card of the home tab, filled from an entry of the /loan/products reply.
 */
package com.jz.klikkami.tabversion;

/**
 * Plain holder of ten string fields with no logic: nothing is validated, trimmed or derived, so
 * each getter returns exactly what its setter last stored, and a field never set stays null.
 */
public class HomeLoanItem {
    /**
     * The four text fields are shown as given; no getter formats numbers or falls back to a
     * default, so a missing value reaches the card as null.
     */
    private String left_txt;
    private String right_txt;
    private String mid_top_txt;
    private String mid_bottom_txt;
    /**
     * The product id is kept as a String, so two items' ids must be compared with equals rather
     * than ==.
     */
    private String product_id;
    private String link;
    private String action_txt;
    /**
     * action and action_txt are independent fields; setting one leaves the other untouched, so
     * both must be filled for a card to carry a tap target and its label.
     */
    private String action;
    private String product_brief;
    private String product_logo;

    public String getLeft_txt() {
        return left_txt;
    }

    public void setLeft_txt(String left_txt) {
        this.left_txt = left_txt;
    }

    public String getRight_txt() {
        return right_txt;
    }

    public void setRight_txt(String right_txt) {
        this.right_txt = right_txt;
    }

    public String getMid_top_txt() {
        return mid_top_txt;
    }

    public void setMid_top_txt(String mid_top_txt) {
        this.mid_top_txt = mid_top_txt;
    }

    public String getMid_bottom_txt() {
        return mid_bottom_txt;
    }

    public void setMid_bottom_txt(String mid_bottom_txt) {
        this.mid_bottom_txt = mid_bottom_txt;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getAction_txt() {
        return action_txt;
    }

    public void setAction_txt(String action_txt) {
        this.action_txt = action_txt;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getProduct_brief() {
        return product_brief;
    }

    public void setProduct_brief(String product_brief) {
        this.product_brief = product_brief;
    }

    public String getProduct_logo() {
        return product_logo;
    }

    public void setProduct_logo(String product_logo) {
        this.product_logo = product_logo;
    }
}
