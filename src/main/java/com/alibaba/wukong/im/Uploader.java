package com.alibaba.wukong.im;

/**
 * Uploads the media of a message before it is sent, in place of the engine's own upload, and
 * hands back the content that names the uploaded file.
 */
public interface Uploader {

    /** What to upload: the file, and the message that will carry it. */
    class UploadParams {
        private String mFilePath;
        private Message mMessage;

        public UploadParams(String filePath, Message message) {
            mFilePath = filePath;
            mMessage = message;
        }

        public String getFilePath() {
            return mFilePath;
        }

        public Message getMessage() {
            return mMessage;
        }
    }

    interface UploadListener<T> {
        void onSuccess(T result);

        void onProgress(int progress, int total, int percent);

        void onException(String code, String reason);
    }

    void upload(UploadParams params, UploadListener<MessageContent> listener);
}
