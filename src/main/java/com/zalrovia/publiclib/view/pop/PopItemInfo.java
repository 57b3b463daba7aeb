/*
 * One option of a picker: key is the value that gets stored, value the text that gets shown.
 */
package com.zalrovia.publiclib.view.pop;

public class PopItemInfo {
    public String key;
    public String value;
}
