/*
 * One loan purpose: id, name and the extra uploads it asks for (empty until set).
 */
package com.jz.klikkami.model;

import java.util.ArrayList;

public class LoanUseInfo {
    private String id;
    private String name;
    private ArrayList<ExtraInputs> extraInputs = new ArrayList<>();

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public ArrayList<ExtraInputs> getExtraInputs() { return extraInputs; }
    public void setExtraInputs(ArrayList<ExtraInputs> extraInputs) { this.extraInputs = extraInputs; }
}
