/*
 * One selectable loan-day value in a day grid, with whether it is the selected one.
 */
package com.jz.klikkami.model;

public class CheckedItemInfo {
    public int value;
    public boolean isChecked;
}
