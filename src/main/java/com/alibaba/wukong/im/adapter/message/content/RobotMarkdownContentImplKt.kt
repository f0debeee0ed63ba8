/*
 * Extension-map key under which the robot markdown body text is stored.
 */
package com.alibaba.wukong.im.adapter.message.content

const val MARKDOWN = "markdown"
