/*
 * One extra upload a loan purpose asks for: field name (e.g. "picture.x"), label, placeholder,
 * whether it is required, and the image url already uploaded for it.
 */
package com.jz.klikkami.model;

public class ExtraInputs {
    private String exName;
    private String label;
    private String placeholder;
    private boolean required;
    private String img;

    public String getExName() { return exName; }
    public void setExName(String exName) { this.exName = exName; }
    public String getLabel() { return label; }
    public void setLabel(String label) { this.label = label; }
    public String getPlaceholder() { return placeholder; }
    public void setPlaceholder(String placeholder) { this.placeholder = placeholder; }
    public void setRequired(boolean required) { this.required = required; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
}
