package com.velrorio.base.model;

import com.google.gson.JsonObject;

import java.util.List;

/**
 * The agent's account as returned by agent/account/info.
 */
public class UserInfoBean {
    public String agentNo;
    public String agencyNo;
    public String parentAgentNo;
    public String phoneNo;
    public String role;
    public String level;
    public String realNameStatus;
    public String settleStatus;
    public String isPush;
    public String hotLine;
    public String invoice;
    public String dsTotalIncome;
    public List<String> businessCode;
    /** Entries carry "businessCode" and "need" (whether that business still has to be signed). */
    public List<JsonObject> businessCodeSign;
}
