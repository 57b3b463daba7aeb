/*
 * State the home tabs share with the apply screens. The home tab fills it from the user info
 * reply (patch.is_old_user, tips.va); the auth, bank and repayment screens read it.
 */
package com.jz.klikkami.tabversion;

public class TabVersionConstant {
    /** A missing is_old_user counts as a new user. */
    public static boolean isNewUser = true;
    /** Whether the profile screens let the user edit their fields. */
    public static boolean applyCanEdit = true;
    /** True while the profile is edited from the main screen; bank auth then returns to it. */
    public static boolean isEditingProfile = false;
    /** The virtual-account warning shown on the repayment screens. */
    public static String vaTips = "";
    /** The loan purpose chosen for the application, sent as loan_use_id. */
    public static String currentLoanUseNameId = "";
}
