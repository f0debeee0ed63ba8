package com.alibaba.taurus.contactselect.models;

import java.io.Serializable;

/**
 * One entry of the picker's home page: its title and the code of the panel it opens (see
 * Panels), as the remote select parameters list them.
 */
public class SelectPanelModel implements Serializable {
    public String name;
    public String panelType;
}
