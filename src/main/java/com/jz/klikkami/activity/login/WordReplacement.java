/*
 * Defines a transformation that shows typed characters as '*': getOriginal lists characters built
 * from codes 0 to 255 appended to strWord, and getReplacement returns an array of 256 asterisks.
 */
package com.jz.klikkami.activity.login;

import android.text.method.ReplacementTransformationMethod;

public class WordReplacement extends ReplacementTransformationMethod {
    String strWord = null;

    @Override
    protected char[] getOriginal() {
        strWord = "";
        for (char c = 0; c < 256; c++) {
            strWord += String.valueOf(c);
        }
        return strWord.toCharArray();
    }

    @Override
    protected char[] getReplacement() {
        char[] cc = new char[256];
        for (int i = 0; i < 256; i++) {
            cc[i] = '*';//设置输入框里面的显示的东西
        }
        return cc;
    }
}
