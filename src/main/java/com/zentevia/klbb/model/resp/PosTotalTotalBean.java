package com.zentevia.klbb.model.resp;

/**
 * Terminal counts, as text. The dq… counts are one kind of terminal and the others the rest; each
 * splits into with and without deposit.
 */
public class PosTotalTotalBean {
    private String totalTerminal = "0";
    private String depositTotal = "0";
    private String dqDepositTotal = "0";
    private String deposit = "0";
    private String depositNone = "0";
    private String dqDeposit = "0";
    private String dqDepositNone = "0";

    public String getTotalTerminal() {
        return totalTerminal;
    }

    public String getDepositTotal() {
        return depositTotal;
    }

    public String getDqDepositTotal() {
        return dqDepositTotal;
    }

    public String getDeposit() {
        return deposit;
    }

    public String getDepositNone() {
        return depositNone;
    }

    public String getDqDeposit() {
        return dqDeposit;
    }

    public String getDqDepositNone() {
        return dqDepositNone;
    }
}
