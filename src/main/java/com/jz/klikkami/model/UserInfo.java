/*
 * What the applicant entered during the steps (phone, name, NIK, bank account), shown back for
 * confirmation before the bank step is submitted.
 */
package com.jz.klikkami.model;

public class UserInfo {
    private String phone;
    private String real_name;
    private String id_no;
    private String account_no;

    public String getPhone() { return phone; }
    public void setPhone(String phone) { this.phone = phone; }
    public String getReal_name() { return real_name; }
    public void setReal_name(String real_name) { this.real_name = real_name; }
    public String getId_no() { return id_no; }
    public void setId_no(String id_no) { this.id_no = id_no; }
    public String getAccount_no() { return account_no; }
    public void setAccount_no(String account_no) { this.account_no = account_no; }
}
