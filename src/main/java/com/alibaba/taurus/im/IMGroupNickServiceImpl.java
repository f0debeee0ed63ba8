package com.alibaba.taurus.im;

import com.alibaba.taurus.im.base.IMGroupNickService;
import com.alibaba.taurus.im.group.GroupNickServiceImpl;

/** The IM bundle's group nick service: the group nick service over the engine. */
public class IMGroupNickServiceImpl extends GroupNickServiceImpl implements IMGroupNickService {
}
