/*
 * Offers getters only, so nothing in this code writes its fields; values have to be put into the
 * private fields directly.
 */
package com.zentevia.klbb.model.resp;

import java.util.List;

/**
 * One page of sub-agents with their terminal counts. content is null when the page is absent.
 */
public class PosTotalSubListBean {
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    /**
     * Counts are primitive ints, so a count that is never set reads 0, while a name that is never
     * set reads null; callers should not rely on a null check to spot missing counts.
     */
    public static class ContentBean {
        private String agentNo;
        private String agentName;
        private int totalTerminal;
        private int depositTotal;
        private int dqDepositTotal;

        public String getAgentNo() {
            return agentNo;
        }

        public String getAgentName() {
            return agentName;
        }

        public int getTotalTerminal() {
            return totalTerminal;
        }

        public int getDepositTotal() {
            return depositTotal;
        }

        public int getDqDepositTotal() {
            return dqDepositTotal;
        }
    }
}
