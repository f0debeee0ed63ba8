package com.alibaba.android.encrypt;

import com.alibaba.android.dingtalkbase.interfaces.BaseInterface;
import com.alibaba.android.dingtalkbase.interfaces.InterfaceFactory;
import com.alibaba.android.encrypt.sdk.Callback;
import com.alibaba.android.encrypt.sdk.EncryptParams;
import com.alibaba.android.encrypt.sdk.IEncryptSdk;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.Message;

import java.util.concurrent.CountDownLatch;

/**
 * The open-encryption module of the chat: whether the feature is on, which conversations and
 * messages it covers, and the SDK that encrypts and decrypts. The app registers its
 * implementation in InterfaceFactory at start, then hands it the SDK through init.
 */
public abstract class OpenEncryptModule extends BaseInterface {

    public static OpenEncryptModule getInstance() {
        return InterfaceFactory.getInstance().getInterface(OpenEncryptModule.class);
    }

    /** Hands the module the SDK that getEncryptSdk then returns. */
    public abstract void init(IEncryptSdk encryptSdk, boolean debug);

    public abstract IEncryptSdk getEncryptSdk();

    /** Sets up the module's own state (keys, configs) before the first message is handled. */
    public abstract void initOpenEncrypt();

    public abstract boolean isFeatureOpen();

    public abstract boolean isDecryptBufferEnable();

    public abstract boolean isEncryptConversation(Conversation conversation);

    public abstract boolean isEncryptConversation(long cid, String orgId);

    public abstract boolean isBelongOrg(Message message);

    /** Whether the text of the message is to be decrypted before it shows. */
    public abstract boolean isTextMsgDecrypt(Message message);

    public abstract boolean isTextMsgDecryptImpl(Message message);

    public abstract boolean isOpenEncryptMessageEnableToDisplay(Message message);

    /**
     * Encrypts the file with the module's SDK and waits until the SDK reports back: true when it
     * succeeded. The SDK calls back on its own thread, so this must not run on that thread.
     */
    public boolean encryptFile(EncryptParams params, String srcPath, String destPath) {
        IEncryptSdk sdk = getEncryptSdk();
        if (sdk == null) {
            return false;
        }
        final CountDownLatch done = new CountDownLatch(1);
        final boolean[] succeeded = new boolean[1];
        sdk.encryptFile(params, srcPath, destPath, new Callback<Void>() {
            @Override
            public void onSuccess(Void result) {
                succeeded[0] = true;
                done.countDown();
            }

            @Override
            public void onException(String code, String reason) {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return false;
        }
        return succeeded[0];
    }
}
