/*
 * Input for AgentService.setAgency: the agent, whether authority is open, and the authority type.
 */
package com.alibaba.taurus.todo.model.agency.param;

import com.alibaba.taurus.todo.model.agency.Agent;

public class SetAgencyRequestParam {
    public Agent agent;

    public boolean authorityOpenFlag;

    public String authorityType;
}
