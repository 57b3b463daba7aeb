/*
 * One sub-job of a job category: name and id.
 */
package com.jz.klikkami.amortizationloan.model;

public class JobDetailInfo {
    private String name;
    private String job_id;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getJob_id() { return job_id; }
    public void setJob_id(String job_id) { this.job_id = job_id; }
}
