package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.wukong.im.Message;

import java.io.Serializable;

/** What the video player needs: the message or a URL or local file, and what it may offer. */
public class OpenVideoParams implements Serializable {
    public Message mMessage;
    public String mUrl;
    public String mLocalUrl;
    public long mLocalLastModified;
    public String mFileName;
    public boolean mSendOriginal;
    public boolean mShowWaterMark;
    public boolean mIsDisableMenu;
    public boolean mIsDisableScreenShot;
    /** The conversation the video was sent in. */
    public String mCid;

    public OpenVideoParams(String url, String fileName, String cid) {
        mUrl = url;
        mFileName = fileName;
        mCid = cid;
    }
}
