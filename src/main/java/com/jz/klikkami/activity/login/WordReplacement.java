/*
 * Defines a transformation that shows typed characters as '*': getOriginal lists characters built
 * from codes 0 to 255 appended to strWord, and getReplacement returns an array of 255 asterisks.
 */
package com.jz.klikkami.activity.login;

import android.text.method.ReplacementTransformationMethod;

public class WordReplacement extends ReplacementTransformationMethod {
    String strWord = null;

    @Override
    protected char[] getOriginal() {
        for (char c = 0; c < 256; c++) {
            strWord += String.valueOf(c);
        }
        return strWord.toCharArray();
    }

    @Override
    protected char[] getReplacement() {
        char[] cc = new char[255];
        for (int i = 0; i < 255; i++) {
            cc[i] = '*';//设置输入框里面的显示的东西
        }
        return cc;
    }
}
