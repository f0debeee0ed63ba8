package com.alibaba.android.dingtalkim.session.header.deploy.expert;

/**
 * The audio recorder that a session header host hands to its header plug-ins. The hosts name it
 * as the type of getVoiceRecordManager(); no caller uses a member of it yet.
 */
public class VoiceRecordManager {
}
