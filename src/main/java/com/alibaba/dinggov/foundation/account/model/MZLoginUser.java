package com.alibaba.dinggov.foundation.account.model;

import java.io.Serializable;

/** The logged-in user as AccountMZService hands it out. */
public class MZLoginUser implements Serializable {
}
