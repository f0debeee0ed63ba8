/*
 * Input for AgentService.applyAgency: the principal and the authority type requested.
 */
package com.alibaba.taurus.todo.model.agency.param;

import com.alibaba.taurus.todo.model.agency.Principal;

public class ApplyAgencyRequestParam {
    public Principal principal;

    public String authorityType;
}
