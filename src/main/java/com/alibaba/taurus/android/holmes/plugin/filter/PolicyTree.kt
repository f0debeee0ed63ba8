/*
 * Turns a JSON policy into a tree and decides whether a path of keys is enabled for a VIP tag.
 * Objects become named ConditionNodes, and arrays become PolicyNode leaves whose on/off result is
 * computed once, at construction, from the tag and the array's entries. matches walks the tree key
 * by key and returns the first leaf it reaches. Missing branches, paths that never reach a leaf
 * and exceptions all yield false. valueOf builds the tree, which is afterwards only read.
 */
package com.alibaba.taurus.android.holmes.plugin.filter

import android.text.TextUtils
import com.alibaba.dinggov.util.DeviceInfo
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONAware
import com.alibaba.fastjson.JSONObject
import kotlin.random.Random

class PolicyTree {
    interface Node
    class PolicyNode(private val vipTag: String, private val policy: List<String>) : Node {
        /**
         * The result is computed once, so a device-seeded sample decision stays fixed for this
         * node's lifetime.
         */
        private val isEnable = computeEnable()

        fun isEnable() = isEnable

        private fun computeEnable(): Boolean {
            return try {
                // For vipTag "vvip", ["vvip"] is on, ["notvip"] is off unless sampled, and ["all"]
                // is on for every tag.
                if (policy.isEmpty()) {
                    false
                } else if (policy.contains(ALL)) {
                    true
                } else {
                    when (vipTag) {
                        VIP -> policy.contains(VIP) || isSampled(policy)
                        VVIP -> policy.contains(VIP) || policy.contains(VVIP) || isSampled(policy)
                        VVVIP -> policy.contains(VIP) || policy.contains(VVIP) || policy.contains(VVVIP) || isSampled(policy)
                        else -> policy.contains(NOT_VIP) || isSampled(policy)
                    }
                }
            } catch (e: Exception) {
                // A rate that is not an integer, such as ["abc"], throws from toInt and ends up
                // here as disabled.
                GDLogUtil.errorWithThrowable("HolmesPlugin", TAG, "parse policy failed!", e)
                false
            }
        }

        // The first entry that is not a tag is a rate out of 10000, compared against a device-seeded random value
        private fun isSampled(list: List<String>): Boolean {
            // For ["vip", "2500"] the rate is "2500"; a list with no non-tag entry is never
            // sampled.
            val rate = list.firstOrNull { !VIP_TAG.contains(it) }
            val deviceInfo = DeviceInfo.getInstance()
            var utdid = deviceInfo.utdid
            // Without a device id the seed comes from the clock, so the decision is no longer
            // stable per device.
            if (TextUtils.isEmpty(utdid)) utdid = System.nanoTime().toString()
            // The rate minus the draw must be positive: rate 2500 enables draws 0..2499 of
            // 0..9999, about one device in four, and rate 0 never enables.
            return rate != null && rate.toInt() - Random(toLong(utdid)).nextInt(10000) > 0
        }

        private fun toLong(value: String?): Long {
            var result: Long = 0
            if (value != null && value != "") {
                for (i in 0 until value.length) {
                    // This folds char codes in base 10, e.g. "AB" gives 65*10+66 = 716; long ids
                    // wrap on overflow without error.
                    result = 10 * result + value.codePointAt(i)
                }
            }
            return result
        }

        companion object {
            private const val VIP = "vip"
            private const val VVIP = "vvip"
            private const val VVVIP = "vvvip"
            private const val ALL = "all"
            private const val NOT_VIP = "notvip"
            private val VIP_TAG = listOf(VIP, VVIP, VVVIP, ALL, NOT_VIP)
        }
    }

    class ConditionNode(val name: String, val nodes: ArrayList<Node>) : Node

    val root = ConditionNode(TOP_NODE, ArrayList<Node>())

    fun matches(vipTag: String, vararg args: String): Boolean {
        return try {
            // Its empty policy always evaluates to false, so an unmatched key denies.
            val defaultNode = PolicyNode(vipTag, emptyList())
            var current: Node = root

            for (i in args.indices) {
                val key = args[i]
                // current is always a ConditionNode here, because reaching a PolicyNode returns.
                val child = findChild(current as ConditionNode, key) ?: return defaultNode.isEnable()
                current = child
                if (child is ConditionNode) {
                    // A branch holding only a leaf decides at once and later args are ignored:
                    // with {"trace":["all"]}, matches(tag, "trace", "Conference") is true after
                    // the first key.
                    if (child.nodes.size == 1 && child.nodes.first() is PolicyNode) {
                        return (child.nodes[0] as PolicyNode).isEnable()
                    }
                } else {
                    return (child as PolicyNode).isEnable()
                }
            }
            // The args ran out before any leaf was reached, or none were given.
            false
        } catch (e: Exception) {
            GDLogUtil.errorWithThrowable("HolmesPlugin", TAG, "parse policy failed!", e)
            false
        }
    }

    private fun findChild(node: ConditionNode, key: String): Node? {
        // An exact name wins. Otherwise the first child that is either a "default" branch or a
        // leaf is used, so a leaf beside named branches catches unknown keys.
        return node.nodes.firstOrNull { it is ConditionNode && it.name == key }
            ?: node.nodes.firstOrNull { it is ConditionNode && it.name == DEFAULT || it is PolicyNode }
    }

    companion object {
        private const val TAG = "PolicyTree"
        private const val TOP_NODE = "top_node"
        private const val DEFAULT = "default"

        fun valueOf(vipTag: String, jsonString: String): PolicyTree {
            val policyTree = PolicyTree()
            return try {
                // An empty string yields an empty root, on which every match is false.
                if (TextUtils.isEmpty(jsonString)) {
                    policyTree
                } else {
                    val jsonObject = JSON.parseObject(jsonString)
                    attach(vipTag, policyTree.root, jsonObject)
                    policyTree
                }
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable("HolmesPlugin", TAG, "create policyTree failed!", e)
                // attach edits the root in place, so nodes added before the failure stay in the
                // returned tree.
                policyTree
            }
        }

        private fun attach(vipTag: String, node: Node, jsonAware: JSONAware) {
            when (node) {
                is PolicyNode -> {}
                is ConditionNode -> {
                    when (jsonAware) {
                        is JSONObject -> {
                            for (entry in jsonAware.entries) {
                                val funcName = entry.key
                                val list = ArrayList<Node>()
                                val conditionNode = ConditionNode(funcName, list)
                                node.nodes.add(conditionNode)
                                // A value that is neither an object nor an array, such as a bare
                                // string, fails this cast and stops the build.
                                attach(vipTag, conditionNode, entry.value as JSONAware)
                            }
                        }
                        is JSONArray -> {
                            val list: MutableList<Node> = node.nodes
                            val pList: List<String> = jsonAware.toJavaList(String::class.java)
                            // Each array adds one leaf; a branch can hold several, but findChild
                            // only ever picks the first.
                            list.add(PolicyNode(vipTag, pList))
                        }
                    }
                }
            }
        }
    }
}
