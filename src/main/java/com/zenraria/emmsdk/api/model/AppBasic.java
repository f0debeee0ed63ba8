package com.zenraria.emmsdk.api.model;

import java.io.Serializable;

/** An installed app as the cached app list keeps it (cached and handed on whole). */
public class AppBasic implements Serializable {
}
