/*
 * Serializable agency record: the agent count, the agent list, an authority type and an open flag.
 */
package com.alibaba.taurus.todo.model.agency;

import java.io.Serializable;
import java.util.List;

public class AgencyRecord implements Serializable {

    public int agentNum;

    public List<Agent> agents;

    public String authorityType;

    public boolean authorityOpenFlag;
}
