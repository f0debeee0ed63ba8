/*
 * Input for setCalendarReaders, carrying the agents to add and the agents to remove in one
 * request.
 */
package com.alibaba.taurus.todo.model.agency.param;

import com.alibaba.taurus.todo.model.agency.Agent;

import java.util.List;

public class SetCalendarReaderRequestParam {
    public List<Agent> agentAdd;

    public List<Agent> agentDel;
}
