/*
 * One order of the my-loans tab, built by LoanFragment from an entry of the /loan/list reply:
 * title rows, info rows (hide 1 = folded until expanded; type plan, url or copy_orderno makes a
 * row clickable), action buttons, a tip, the order number and the current term.
 */
package com.jz.klikkami.tabversion;

import java.util.ArrayList;
import java.util.List;

/**
 * Each order only holds what it is given: the lists are kept as passed in and handed out as they
 * are, so a change made through a getter shows in this order too, and nothing here checks for
 * null.
 */
public class MyLoan {
    private final List<Title> titles;
    private final List<Info> infos;
    private final List<Button> buttons;
    private final String tips;
    /**
     * MyLoanAdapter keeps the unfolded state per order number, so two orders with the same number
     * fold and unfold together.
     */
    private final String order_no;
    private final int current_term;

    /**
     * The parameters are stored in the order given; orderNo and currentTerm fill order_no and
     * current_term.
     */
    public MyLoan(List<Title> titles, List<Info> infos, List<Button> buttons, String tips, String orderNo, int currentTerm) {
        this.titles = titles;
        this.infos = infos;
        this.buttons = buttons;
        this.tips = tips;
        this.order_no = orderNo;
        this.current_term = currentTerm;
    }

    public List<Title> getTitles() {
        return titles;
    }

    public List<Info> getInfos() {
        return infos;
    }

    public List<Button> getButtons() {
        return buttons;
    }

    public String getTips() {
        return tips;
    }

    public String getOrder_no() {
        return order_no;
    }

    public int getCurrent_term() {
        return current_term;
    }

    /**
     * One heading row of a card: key is the left text and value the right text, drawn in the
     * colour named by color.
     */
    public static class Title {
        final String key;
        final String value;
        final String color;

        public Title(String key, String value, String color) {
            this.key = key;
            this.value = value;
            this.color = color;
        }
    }

    /**
     * A detail row: hide 1 keeps it folded until the card is expanded, and a type of "label" gets
     * no tap handler.
     */
    public static class Info {
        final String key;
        final String value;
        final String color;
        final String type;
        final int hide;
        /**
         * Not part of the constructor, so it stays null until setLink is called; MyLoanAdapter
         * passes it on as it is.
         */
        private String link;

        public Info(String key, String value, String color, String type, int hide) {
            this.key = key;
            this.value = value;
            this.color = color;
            this.type = type;
            this.hide = hide;
        }

        public String getLink() {
            return link;
        }

        public void setLink(String link) {
            this.link = link;
        }
    }

    /**
     * action and type go back to the listener with url when the button is tapped; label is the
     * only text drawn.
     */
    public static class Button {
        final String action;
        final String label;
        final String url;
        final String type;
        /**
         * Null until setSupplementPicture is called; the adapter hands it to onButtonClick
         * unchanged.
         */
        private ArrayList<String> supplementPicture;

        public Button(String action, String label, String url, String type) {
            this.action = action;
            this.label = label;
            this.url = url;
            this.type = type;
        }

        public ArrayList<String> getSupplementPicture() {
            return supplementPicture;
        }

        public void setSupplementPicture(ArrayList<String> supplementPicture) {
            this.supplementPicture = supplementPicture;
        }
    }
}
