/*
 * Serializable wrapper around a single message count.
 */
package com.solrelio.zong.model.socket;

import java.io.Serializable;

public class MessageNumberModel implements Serializable {

    public int MessageNumber;
}
