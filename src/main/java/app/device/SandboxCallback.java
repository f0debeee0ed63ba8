package app.device;

/**
 * 沙盒操作相关的回调监听
 */
public interface SandboxCallback {
    /**
     * 初始化开始时调用
     */
    void onStart();

    /**
     * 沙盒初始化进度
     *
     * @param totalStep 总值
     * @param currentStep 当前值
     * @param type 事件类型
     */
    void onProgress(long totalStep, long currentStep, int type);

    /**
     * 保存事件
     *
     * @param codeException 异常信息
     */
    void onEvent(ErrorCodeException codeException);

    /**
     * These three take no arguments, so implementers must track any state they need themselves.
     */
    void onPause();

    void onResume();

    void onStop();
}
