/*
 * Base user details from the home reply: phone and slogan.
 */
package com.jz.klikkami.model;

public class UserBaseInfo {
    private String phone;
    private String slogen;

    public void setPhone(String phone) { this.phone = phone; }
    public void setSlogen(String slogen) { this.slogen = slogen; }
}
