package com.alibaba.taurus.avmeeting.impl.ui.fragment

/**
 * File-private, so this TAG does not clash with other files' TAG.
 */
private val TAG = "SingleHorizontalScreenFragment"
