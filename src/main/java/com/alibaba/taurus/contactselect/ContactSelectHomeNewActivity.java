package com.alibaba.taurus.contactselect;

/**
 * The picker home opened for a remote selection scene (selectVersion 2): the panels come from the
 * scene's panelModelList, which ContactSelectHomeActivity already prefers.
 */
public class ContactSelectHomeNewActivity extends ContactSelectHomeActivity {
}
