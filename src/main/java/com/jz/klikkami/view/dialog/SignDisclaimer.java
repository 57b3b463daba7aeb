/*
 * Signing disclaimer. The confirm screens keep a field of this type, but their showSignDisclaimer
 * is empty and nothing creates one, so it has no members.
 */
package com.jz.klikkami.view.dialog;

public class SignDisclaimer {
}
