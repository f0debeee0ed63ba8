package com.zenraria.emmsdk.api.model;

import java.io.Serializable;

/** Activation details read from an enrolment SMS (host, port and codes that activation takes). */
public class ActivationInfo implements Serializable {
}
