/*
 * Receives the outcome of a call: a typed result, or an error code and message.
 */
package com.alibaba.taurus.ai.agent.kit.voice;

import com.alibaba.taurus.ai.agent.kit.rx.RecordTaskResult;

/*
  语音转文字回调
 */
public interface VoiceToTextListener<T> {

  void onSuccess(RecordTaskResult<T> result);

  void onError(String errorId, String errorMessage);
}
