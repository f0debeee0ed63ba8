/*
 * Decides whether an event, named by a path of string keys, is allowed by walking a tree built
 * from the rule JSON. create parses the JSON, and buildTree adds one ConditionNode for each object
 * key and a PolicyNode leaf for each array. Each leaf computes its allow flag once, from the user
 * id, tag and gray seed given at build time. match then descends one key per level, falls back to
 * a default child or a leaf, and returns the flag of the first leaf it reaches, or false.
 */
package com.alibaba.taurus.android.vipmonitor.filter

import android.text.TextUtils
import com.alibaba.dinggov.util.GDLogUtil
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONAware
import com.alibaba.fastjson.JSONObject
import com.alibaba.taurus.android.vipmonitor.filter.utils.MonitorLogger

/**
 * Tree built from the policy JSON: object keys become condition nodes, arrays become policy leaves.
 */
class PolicyTree {
    interface Node

    /**
     * Children keep the JSON key order, and that order decides which fallback findChild picks.
     */
    class ConditionNode(val name: String, private val nodes: ArrayList<Node>) : Node {
        fun getChildren(): ArrayList<Node> {
            return this.nodes
        }
    }

    /**
     * The decision is fixed at construction, so a different user, tag or seed needs a rebuilt
     * tree.
     */
    class PolicyNode(
        private val userId: String,
        private val vipTag: String,
        private val policy: List<String>,
        private val graySeed: String)
        : Node
    {
        private val hashOffset: Long = 2166136261L
        private val hashPrime = 16777619

        //是否允许tag
        private val allowed: Boolean

        init {
            allowed = computeAllowed()
        }

        // Entries are checked in order and the first one that allows wins. "all" allows anyone.
        // "uid:7,8" allows only user ids 7 or 8. "tag:50" allows that tag when the user falls in
        // the 50 gray range. A bare entry equal to the tag allows it, and a bare number is a gray
        // rate for every tag.
        private fun computeAllowed(): Boolean {
            try {
                if (policy.isEmpty()) {
                    return false
                }
                if (policy.contains(ALL_KEY)) {
                    return true
                }

                for (item in policy) {
                    if (item.contains(SEPARATOR)) {
                        // Only the first two parts are read. A "tag:x" entry whose rate is not a
                        // number throws here, and the outer catch then returns false for the whole
                        // leaf.
                        val parts = item.split(SEPARATOR)
                        if (parts[0] == UID_KEY) {
                            val uids = parts[1].split(",")
                            for (uid in uids) {
                                if (uid == userId) {
                                    return true
                                }
                            }
                        } else if (vipTag == parts[0] && isInGray(graySeed, userId, parts[1].toInt())) {
                            MonitorLogger.warn(LOG_TAG, "shouldGray--> ${parts[1].toInt()}:true")
                            return true
                        }
                    } else {
                        if (vipTag == item) {
                            return true
                        }

                        // Bare entries that neither equal the tag nor parse as a number are
                        // skipped here.
                        try {
                            if (isInGray(graySeed, userId, item.toInt())) {
                                MonitorLogger.warn(LOG_TAG, "shouldGray--> ${item.toInt()}:true")
                                return true
                            }
                        } catch (ignore: Exception) {
                        }
                    }
                }

                return false
            } catch (e: Exception) {
                MonitorLogger.infoWithThrowable(LOG_TAG, "parse policy failed!", e)
            }

            return false
        }

        fun isAllowed(): Boolean {
            return allowed
        }

        fun isInGray(graySeed: String, uid: String, rate: Int): Boolean {
            val hashCode = hash("$graySeed$uid")
            // The hash can be negative after overflow, so the remainder is shifted into 0..9999.
            // rate is out of 10000, so 50 admits about 0.5% of users, and a given seed and uid
            // always land in the same bucket.
            return ((hashCode % 10000) + 10000) % 10000 < rate
        }

        // FNV-1a style hash over the characters of the string
        fun hash(str: String): Long {
            var hash = hashOffset
            for (i in str.indices) {
                hash = hash xor str[i].code.toLong()
                // Long multiplication wraps on overflow, which can leave the value negative.
                hash *= hashPrime.toLong()
            }
            return hash
        }
    }

    val root: ConditionNode = ConditionNode("top_node", ArrayList())

    fun match(vipTag: String, vararg args: String): Boolean {
        try {
            // Has an empty policy, so it is always disallowed; it is returned when no child fits.
            val policyNode = PolicyNode("", vipTag, emptyList(), "")
            var tempNode: ConditionNode = root

            for (item in args) {
                val child = findChild(tempNode, item)
                if (child == null) {
                    return policyNode.isAllowed()
                } else if (child is ConditionNode) {
                    val children = child.getChildren()
                    // A condition whose only child is a leaf answers at once and ignores the
                    // remaining args. Example: with rule {"login":{"default":["all"]}}, args login
                    // and x reach login, then reach default by fallback, and return true.
                    if (children.size == 1 && children[0] is PolicyNode) {
                        return (children[0] as PolicyNode).isAllowed()
                    }

                    tempNode = child
                } else {
                    return (child as PolicyNode).isAllowed()
                }
            }
        } catch (ignore: Exception) {
            GDLogUtil.errorWithThrowable(VipMonitorConstant.VIP_MONITOR, LOG_TAG, "parse policy failed!", ignore)
        }

        // Also reached when the args run out before a leaf, including when there are no args.
        return false
    }

    /**
     * An exact name match takes priority. Otherwise the first default condition or leaf in
     * insertion order is used, so for an unknown key any later siblings are never reached.
     */
    private fun findChild(node: ConditionNode, key: String): Node? {
        var resultNode = node.getChildren().find {
            it is ConditionNode && it.name == key
        }

        if (resultNode == null) {
            for (item in node.getChildren()) {
                if ((item is ConditionNode && item.name == DEFAULT_KEY) || item is PolicyNode) {
                    return item
                }
            }
        }

        return resultNode
    }

    companion object {
        private const val DEFAULT_KEY = "default"
        private const val SEPARATOR = ":"
        private const val UID_KEY = "uid"
        private const val ALL_KEY = "all"

        private const val LOG_TAG = "VipPolicyTree"

        /**
         * Returns an empty tree, which matches nothing, for an empty string. On a parse or cast
         * failure it returns whatever part of the tree was built before the error.
         */
        fun create(userId: String, vipTag: String, jsonString: String, graySeed: String): PolicyTree {
            val policyTree = PolicyTree()

            try {
                if (TextUtils.isEmpty(jsonString)) {
                    return policyTree
                }

                val jsonObject = JSON.parseObject(jsonString)
                buildTree(userId, vipTag, policyTree.root, jsonObject, graySeed)
            } catch (e: Exception) {
                GDLogUtil.errorWithThrowable(
                    VipMonitorConstant.VIP_MONITOR,
                    LOG_TAG,
                    "create policyTree failed! errorString:$jsonString",
                    e
                )
            }

            return policyTree
        }

        private fun buildTree(userId: String, vipTag: String, node: Node, jsonAware: JSONAware, graySeed: String) {
            if (node is PolicyNode) {
                return
            }

            val condition = node as ConditionNode
            if (jsonAware is JSONObject) {
                // Each child is attached before recursion. A value that is neither an object nor
                // an array fails the cast and aborts the build through the catch in create.
                jsonAware.forEach {
                    val name = it.key
                    val child = ConditionNode(name, ArrayList())
                    condition.getChildren().add(child)

                    buildTree(userId, vipTag, child, it.value as JSONAware, graySeed)
                }
            } else if (jsonAware is JSONArray) {
                // Array items are converted to strings and become one leaf next to any sibling
                // conditions.
                condition.getChildren().add(PolicyNode(userId, vipTag, jsonAware.toJavaList(String::class.java), graySeed))
            }
        }
    }
}
