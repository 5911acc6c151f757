package com.zentevia.klbb.model.resp;

/**
 * The partner a third-party menu asks the user to authorize.
 */
public class ThirdAuthBean {
    private String agentName;
    private String agentNo;

    public String getAgentName() {
        return agentName;
    }

    public String getAgentNo() {
        return agentNo;
    }
}
