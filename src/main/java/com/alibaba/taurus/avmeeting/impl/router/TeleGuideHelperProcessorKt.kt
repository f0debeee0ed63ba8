/*
 * Defines the route path that TeleGuideHelperProcessor matches in shouldDegrade.
 */
@file:JvmName("TeleGuideHelperProcessorKt")

package com.alibaba.taurus.avmeeting.impl.router

const val notifyGuidePath = "/action/avmeeting/to_notify_guide"
