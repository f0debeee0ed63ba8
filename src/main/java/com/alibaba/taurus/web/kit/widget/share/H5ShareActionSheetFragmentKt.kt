/*
 * Holds private key names for title, url and description, visible only within this file.
 */
@file:JvmName("H5ShareActionSheetFragmentKt")

package com.alibaba.taurus.web.kit.widget.share

private const val TITLE_KEY = "title"
private const val URL_KEY = "url"
private const val DESC_KEY = "desc"
