/*
 * Defines the route path that CommonGuideHelperProcessor matches in shouldDegrade.
 */
@file:JvmName("CommonGuideHelperProcessorKt")

package com.alibaba.taurus.avmeeting.impl.router

const val commonGuidePath = "/action/avmeeting/to_common_guide"
