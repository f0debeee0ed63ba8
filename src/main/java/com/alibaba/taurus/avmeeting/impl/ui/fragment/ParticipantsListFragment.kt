package com.alibaba.taurus.avmeeting.impl.ui.fragment

/**
 * File-private, so this TAG does not clash with other files' TAG.
 */
private val TAG = "ParticipantsListFragment"

private const val STATE_IDLE = 0
private const val STATE_LOADING = 1
private const val STATE_LOADED = 2
