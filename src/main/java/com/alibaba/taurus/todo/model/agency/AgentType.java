/*
 * Two agent roles, each holding a string value equal to its constant name.
 */
package com.alibaba.taurus.todo.model.agency;

public enum  AgentType {
    MINE("MINE"), AGENT("AGENT");

    AgentType(String value) {
        this.value = value;
    }

    public String value;
}
