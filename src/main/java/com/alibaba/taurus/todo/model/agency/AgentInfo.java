/*
 * Ties an agentType string to one Agent and one Principal.
 */
package com.alibaba.taurus.todo.model.agency;

import java.io.Serializable;

public class AgentInfo implements Serializable {
    public String agentType;

    public Agent agent;

    public Principal principal;
}
