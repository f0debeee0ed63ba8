package com.alibaba.android.dingtalkim.plugin.models

import java.io.Serializable

/**
 * The scene data of a scene group, parsed from the conversation's "sceneGroupData" extension;
 * each kind of scene group reads its own fields.
 */
abstract class AbsSceneGroupData : Serializable
