/*
 * Stand-in for the native side of the Agora RTC engine (full-sdk, a served AAR whose Android .so
 * files don't load in the JVM). The build compiles it as libagora-rtc-sdk, and stand-in.c under
 * the names of the libraries that are loaded before it (agora-core, agora-ffmpeg, agora-fdkaac,
 * agora-soundtouch), so that RtcEngine.create succeeds under Robolectric. It holds the native
 * methods of RtcEngineImpl that the program's calls reach, and answers as an idle engine does
 * that is joined to nothing: a handle for the engine, 0 for each call, false and "" otherwise.
 * It sends no events and no media. Each function reads only the first two JNI arguments.
 */
#include <jni.h>
#include <stdint.h>

static char engine;

JNIEXPORT jobject JNICALL Java_io_agora_rtc2_internal_RtcEngineImpl_nativeObjectInit(JNIEnv *env, jobject self)
{
    jclass result = (*env)->FindClass(env, "io/agora/rtc2/internal/RtcEngineImpl$InitResult");
    jmethodID init = (*env)->GetMethodID(env, result, "<init>", "(IJ)V");
    return (*env)->NewObject(env, result, init, 0, (jlong) (intptr_t) &engine);
}

JNIEXPORT jstring JNICALL Java_io_agora_rtc2_internal_RtcEngineImpl_nativeGetSdkVersion(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jstring JNICALL Java_io_agora_rtc2_internal_RtcEngineImpl_nativeGetErrorDescription(JNIEnv *env, jclass cls)
{
    return (*env)->NewStringUTF(env, "");
}

JNIEXPORT jboolean JNICALL Java_io_agora_rtc2_internal_RtcEngineImpl_nativeIsSpeakerphoneEnabled(JNIEnv *env, jobject self)
{
    return JNI_FALSE;
}

#define IDLE(name) \
    JNIEXPORT jint JNICALL Java_io_agora_rtc2_internal_RtcEngineImpl_##name(JNIEnv *env, jobject self) { return 0; }

IDLE(nativeDestroy)
IDLE(nativeLog)
IDLE(nativeSetParameters)
IDLE(nativeSetLocalAccessPoint)
IDLE(nativeSetAudioScenario)
IDLE(nativeEnableAudioVolumeIndication)
IDLE(nativeEnableInstantMediaRendering)
IDLE(nativeSetExternalAudioSource)
IDLE(nativeSetExternalVideoSource)
IDLE(nativeReleaseRecorder)
IDLE(nativeSetClientRole)
IDLE(nativeJoinChannel)
IDLE(nativeJoinChannel2)
IDLE(nativeJoinChannelEx)
IDLE(nativeJoinChannelWithUserAccount)
IDLE(nativeUpdateChannelMediaOptions)
IDLE(nativeLeaveChannel)
IDLE(nativeLeaveChannelEx)
IDLE(nativeEnableVideo)
IDLE(nativeDisableVideo)
IDLE(nativeEnableLocalAudio)
IDLE(nativeEnableLocalVideo)
IDLE(nativeEnableVideoImageSource)
IDLE(nativeEnableVirtualBackground)
IDLE(nativeMuteLocalVideoStream)
IDLE(nativeMuteRemoteAudioStream)
IDLE(nativeMuteRemoteVideoStream)
IDLE(nativeSetVideoEncoderConfiguration)
IDLE(nativeSetCameraCapturerConfiguration)
IDLE(nativeSetBeautyEffectOptions)
IDLE(nativeSetColorEnhanceOptions)
IDLE(nativeSetLowlightEnhanceOptions)
IDLE(nativeSetVideoDenoiserOptions)
IDLE(nativeSetDualStreamModeEx)
IDLE(nativeSetRemoteDefaultVideoStreamType)
IDLE(nativeSetRemoteVideoStreamType)
IDLE(nativeSetLocalRenderMode)
IDLE(nativeSetRemoteRenderMode)
IDLE(nativeSetLocalVideoMirrorMode)
IDLE(nativeSetupLocalVideo)
IDLE(nativeSetupRemoteVideo)
IDLE(nativeStartPreview)
IDLE(nativeStartPreviewForSourceType)
IDLE(nativeStopPreview)
IDLE(nativeStopPreviewForSourceType)
IDLE(nativeSwitchCamera)
IDLE(nativeSetEnableSpeakerphone)
IDLE(nativeSetDefaultAudioRoutetoSpeakerphone)
IDLE(nativeStartScreenCapture)
IDLE(nativeStopScreenCapture)
