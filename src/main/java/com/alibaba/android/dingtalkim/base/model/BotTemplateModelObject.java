package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;

/** A robot template picked in the robot market; handed to the add-robot page as an extra. */
public class BotTemplateModelObject implements Serializable {
}
