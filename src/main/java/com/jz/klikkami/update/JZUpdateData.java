/*
 * The app update offered by the server; only held by the old home (AmortizationMainActivity).
 */
package com.jz.klikkami.update;

public class JZUpdateData {
}
