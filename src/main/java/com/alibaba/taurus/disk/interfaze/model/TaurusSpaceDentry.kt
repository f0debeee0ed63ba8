package com.alibaba.taurus.disk.interfaze.model

/**
 * spaceDentry Entity in taurus
 */
abstract class TaurusSpaceDentry(val spaceType: SpaceType)
