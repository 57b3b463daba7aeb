/*
 * One job category with its id and, where it has them, its sub-jobs.
 */
package com.jz.klikkami.amortizationloan.model;

import java.util.ArrayList;

public class JobInfo {
    private String name;
    private String job_id;
    private ArrayList<JobDetailInfo> detail;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getJob_id() { return job_id; }
    public void setJob_id(String job_id) { this.job_id = job_id; }
    public ArrayList<JobDetailInfo> getDetail() { return detail; }
    public void setDetail(ArrayList<JobDetailInfo> detail) { this.detail = detail; }
}
