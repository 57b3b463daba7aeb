/*
 * One identity/risk-control step listed by the server (link to open, message, status
 * "done"/"undone", title, order id, api url, disabled). Passed between screens as a
 * Serializable extra.
 */
package com.jz.klikkami.model;

import java.io.Serializable;

public class IndentityListInfo implements Serializable {
    private String link;
    private String message;
    private String status;
    private String title;
    private String id;
    private String apiUrl;
    private Boolean disabled;

    public String getLink() { return link; }
    public void setLink(String link) { this.link = link; }
    public String getMessage() { return message; }
    public void setMessage(String message) { this.message = message; }
    public String getStatus() { return status; }
    public void setStatus(String status) { this.status = status; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getApiUrl() { return apiUrl; }
    public void setApiUrl(String apiUrl) { this.apiUrl = apiUrl; }
    public Boolean getDisabled() { return disabled; }
    public void setDisabled(Boolean disabled) { this.disabled = disabled; }
}
