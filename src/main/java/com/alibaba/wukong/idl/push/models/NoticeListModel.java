package com.alibaba.wukong.idl.push.models;

import java.io.Serializable;
import java.util.List;

/** The notices of one push. */
public class NoticeListModel implements Serializable {
    public List<NoticeModel> noticeModels;
}
