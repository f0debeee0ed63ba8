/*
 * Serializable raise-hand message holding a single state value.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class RaiseHandsModel implements Serializable {

    public int State;
}
