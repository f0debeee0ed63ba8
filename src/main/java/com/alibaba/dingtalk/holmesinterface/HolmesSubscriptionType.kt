package com.alibaba.dingtalk.holmesinterface

/**
 * A realtime subscription keeps records in memory as JSON and submits them often; any other kind
 * keeps them in a binary file.
 */
enum class HolmesSubscriptionType {
    SubscriptionTypeRealtime
}
