/*
 * Implemented by the activity that hosts the home tabs; HomeFragment refuses any other host.
 */
package com.jz.klikkami.tabversion;

public interface OnFragmentChangeListener {
}
