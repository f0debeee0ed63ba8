/*
 * Reply to the policy request, adding the policy content to the shared success and error fields.
 */
package com.jaltatix.emm.stategy.entity;

public class StrategyResponse extends BaseResponse{
    public StrategyContent content;

    public StrategyContent getContent() {
        return content;
    }

    public void setContent(StrategyContent content) {
        this.content = content;
    }
}
