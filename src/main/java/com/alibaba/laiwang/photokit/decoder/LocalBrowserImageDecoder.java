package com.alibaba.laiwang.photokit.decoder;

import android.content.Context;

import com.alibaba.doraemon.Doraemon;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;

/** A local photo in the browser: the whole picture within the screen. */
public class LocalBrowserImageDecoder extends ImageDecoder {

    @Override
    public ResizeOptions getResizeOptions(int origWidth, int origHeight) {
        Context context = Doraemon.getContext();
        if (context == null) {
            return fitWithin(origWidth, origHeight, ChatMsgImageCalculator.MAX_TEXTURE_SIZE,
                    ChatMsgImageCalculator.MAX_TEXTURE_SIZE);
        }
        return fitWithin(origWidth, origHeight, context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
    }
}
