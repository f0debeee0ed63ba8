/*
 * Applies session updates carried in event messages to the session AVCore already tracks under the
 * same id, and ignores updates for ids it does not know.
 */
package com.alibaba.wukong.openav.internal.audio;

import android.os.Message;

import com.alibaba.wukong.openav.external.IAVSession;
import com.alibaba.wukong.openav.internal.engine.AVCore;
import com.alibaba.wukong.openav.internal.engine.AVEventCenter;

public class AVAudioEventHandler implements AVEventCenter.IAVEventHandler {

	private AVCore avCore;

	public AVAudioEventHandler() {
		avCore = AVCore.getInstance();
	}
	
	@Override
	public boolean handleEvent(final Message msg) {
		// Message 6 copies id, status, members, and local and remote status; message 16 copies
		// only id, status and members; other codes are ignored. The method always returns false.
		switch (msg.what) {
		case 6:
			final IAVSession backup6 = (IAVSession) msg.obj;
			final IAVSession session6 = avCore.getSession(backup6.getSessionId());
			if (session6 != null) {
				session6.setSessionId(backup6.getSessionId());
				session6.setStatus(backup6.getStatus());
				session6.setMembers(backup6.getMembers());
				session6.setLocalStatus(backup6.getLocalStatus());
				session6.setRemoteStatus(backup6.getRemoteStatus());
			}
			break;
		case 16:
			final IAVSession backup16 = (IAVSession) msg.obj;
			final IAVSession session16 = avCore.getSession(backup16.getSessionId());
			if (session16 != null) {
				session16.setSessionId(backup16.getSessionId());
				session16.setStatus(backup16.getStatus());
				session16.setMembers(backup16.getMembers());
			}
			break;
		default:
			break;
		}
		return false;
	}

}
