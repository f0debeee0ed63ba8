/*
 * Decodes images by routing an integer type code to one of a fixed set of decoders that the
 * constructor builds once and every call reuses. decode wraps decodeByType. An OutOfMemoryError
 * ends that decode with a null result and posts a task to the main thread that asks the image
 * artifact to clear its memory cache with a factor of 0.5, while other errors and exceptions pass
 * through. The two CommonImageDecoder fields differ only in their size boundary: commonDecoder
 * uses the chat boundary, which remote config may override, and commonBoundaryDecoder uses a fixed
 * 120dp square.
 */
package com.alibaba.android.dingtalkbase.proxy;

import android.graphics.drawable.BitmapDrawable;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageDecoder;
import com.alibaba.doraemon.image.ImageInputStream;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.laiwang.photokit.decoder.AlbumImageDecoder;
import com.alibaba.laiwang.photokit.decoder.AvatarImageDecoder;
import com.alibaba.laiwang.photokit.decoder.BackgroundImageDecoder;
import com.alibaba.laiwang.photokit.decoder.BazierImageDecoder;
import com.alibaba.laiwang.photokit.decoder.CommonImageDecoder;
import com.alibaba.laiwang.photokit.decoder.DDGifDecoder;
import com.alibaba.laiwang.photokit.decoder.EncryptImageFixedDecoder;
import com.alibaba.laiwang.photokit.decoder.IconImageDecoder;
import com.alibaba.laiwang.photokit.decoder.LinkIconDecoder;
import com.alibaba.laiwang.photokit.decoder.LocalBrowserImageDecoder;
import com.alibaba.laiwang.photokit.decoder.OAIconDecoder;
import com.alibaba.laiwang.photokit.decoder.OriginImageDecoder;
import com.alibaba.laiwang.photokit.decoder.RoundRectAvatarImageDecoder;
import com.alibaba.laiwang.photokit.decoder.SquareImageDecoder;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.laiwang.photokit.utils.AndTools;
import com.alibaba.laiwang.photokit.utils.MainLooperHandler;
import com.alibaba.taurus.config.ConfigService;
import com.alibaba.taurus.im.utils.IMLogger;

/**
 * <p>入口
 * <p>决策{@link com.alibaba.laiwang.photokit.decoder.ImageDecoder}</p>
 *
 */
public class ApplicationImageDecoder implements ImageDecoder {

    private static final String TAG = "ApplicationImageDecoder";

    com.alibaba.laiwang.photokit.decoder.ImageDecoder defaultDecoder;
    BrowserImageDecoder browserDecoder;
    AvatarImageDecoder avatarDecoder;
    CommonImageDecoder commonDecoder;
    CommonImageDecoder commonBoundaryDecoder;
    BackgroundImageDecoder backgroundDecoder;
    AlbumImageDecoder albumDecoder;
    OriginImageDecoder originDecoder;
    IconImageDecoder iconDecoder;
    EncryptImageFixedDecoder encryptDecoder;
    LocalBrowserImageDecoder localBrowserDecoder;
    OAIconDecoder oaIconDecoder;
    LinkIconDecoder linkIconDecoder;
    SquareImageDecoder squareDecoder;
    BazierImageDecoder bazierDecoder;
    RoundRectAvatarImageDecoder roundRectAvatarDecoder;

    public ApplicationImageDecoder() {
        // Chat boundary for the app context; getCommonSizeBoundary reads only the widths of its
        // outer and inner sizes.
        ChatMsgImageCalculator.SizeBoundary boundary = ChatMsgImageCalculator.getChatBoundary(Doraemon.getContext());
        // The same 120dp size serves as both the outer and the inner bound, so images decoded for
        // type 3 are bounded by one fixed square.
        ChatMsgImageCalculator.Size size = new ChatMsgImageCalculator.Size(AndTools.dp2px(Doraemon.getContext(), 120.0F), AndTools.dp2px(Doraemon.getContext(), 120.0F));
        ChatMsgImageCalculator.SizeBoundary fixed_boundary = new ChatMsgImageCalculator.SizeBoundary(size, size);

        defaultDecoder = new com.alibaba.laiwang.photokit.decoder.ImageDecoder();
        browserDecoder = new BrowserImageDecoder();
        avatarDecoder = new AvatarImageDecoder();
        commonDecoder = new CommonImageDecoder(getCommonSizeBoundary(boundary));
        commonBoundaryDecoder = new CommonImageDecoder(fixed_boundary);
        backgroundDecoder = new BackgroundImageDecoder();
        // Target width is a third of the screen width with integer division; a 1080-pixel-wide
        // screen gives 360.
        albumDecoder = new AlbumImageDecoder(AndTools.getScreenWidth(Doraemon.getContext()) / 3, AlbumImageDecoder.Mode.Normal);
        originDecoder = new OriginImageDecoder();
        iconDecoder = new IconImageDecoder();
        encryptDecoder = new EncryptImageFixedDecoder();
        localBrowserDecoder = new LocalBrowserImageDecoder();
        oaIconDecoder = new OAIconDecoder();
        linkIconDecoder = new LinkIconDecoder();
        squareDecoder = new SquareImageDecoder();
        bazierDecoder = new BazierImageDecoder();
        roundRectAvatarDecoder = new RoundRectAvatarImageDecoder();
    }

    /**
     * Builds square outer and inner sizes from a maximum and a minimum side. The chat widths are
     * passed as config fallbacks, so a missing key keeps them, and with no config service at all
     * they are used unchanged.
     */
    private ChatMsgImageCalculator.SizeBoundary getCommonSizeBoundary(ChatMsgImageCalculator.SizeBoundary boundary) {
        int max = boundary.getOuterSize().getWidth();
        int min = boundary.getInnerSize().getWidth();

        ConfigService configService = BundlePlatform.getService(ConfigService.class);
        if (null != configService) {
            String maxSize = configService.getStringConfigWithFallback("app_config", "max_image_decode_size_boundary", String.valueOf(max));
            String minSize = configService.getStringConfigWithFallback("app_config", "min_image_decode_size_boundary", String.valueOf(min));
            // Parsing is sequential, so a bad minimum still lets a good maximum through: max "800"
            // with min "abc" gives an 800 outer square and the chat inner width, while a bad
            // maximum leaves both at the chat widths.
            try {
                max = Integer.parseInt(maxSize);
                min = Integer.parseInt(minSize);
            } catch (Exception e) {
                IMLogger.logException(TAG, "getCommonSizeBoundary:", e);
            }
        }

        return new ChatMsgImageCalculator.SizeBoundary(new ChatMsgImageCalculator.Size(max, max), new ChatMsgImageCalculator.Size(min, min));
    }

    @Override
    public BitmapDrawable decode(ImageInputStream stream, String imageUrl, int type) {
        BitmapDrawable drawable = null;
        try {
            drawable = decodeByType(stream, imageUrl, type);
        } catch (OutOfMemoryError outOfMemoryError) {
            // Only OutOfMemoryError is caught; the drawable stays null, and the cache trim runs
            // later on the main thread, not before this call returns.
            MainLooperHandler.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    ImageMagician imageMagician = (ImageMagician) Doraemon.getArtifact("IMAGE");
                    // The artifact may be absent, in which case nothing is cleared.
                    if (imageMagician != null) {
                        imageMagician.clearMemoryCache(0.5f);
                    }
                }
            });
        }
        return drawable;
    }

    private BitmapDrawable decodeByType(ImageInputStream stream, String imageUrl, int type) {
        BitmapDrawable ret;

        // Each listed type uses its own decoder; type 2 goes through the static gif decoder rather
        // than a field.
        switch (type) {
            case 1: {
                ret = this.avatarDecoder.decode(stream, imageUrl);
                break;
            }
            case 2: {
                ret = DDGifDecoder.decode(stream, imageUrl);
                break;
            }
            case 3: {
                ret = this.commonBoundaryDecoder.decode(stream, imageUrl);
                break;
            }
            case 4: {
                ret = this.backgroundDecoder.decode(stream, imageUrl);
                break;
            }
            case 5: {
                ret = this.albumDecoder.decode(stream, imageUrl);
                break;
            }
            // Equal to 6, defined on BrowserImageDecoder.
            case BrowserImageDecoder.TYPE_BROWSER: {
                ret = this.browserDecoder.decode(stream, imageUrl);
                break;
            }
            case 8: {
                ret = this.originDecoder.decode(stream, imageUrl);
                break;
            }
            case 9: {
                ret = this.iconDecoder.decode(stream, imageUrl);
                break;
            }
            case 10: {
                ret = this.encryptDecoder.decode(stream, imageUrl);
                break;
            }
            case 25: {
                ret = this.localBrowserDecoder.decode(stream, imageUrl);
                break;
            }
            case 22: {
                ret = this.oaIconDecoder.decode(stream, imageUrl);
                break;
            }
            case 26: {
                ret = this.linkIconDecoder.decode(stream, imageUrl);
                break;
            }
            case 30: {
                ret = this.squareDecoder.decode(stream, imageUrl);
                break;
            }
            case 49: {
                ret = bazierDecoder.decode(stream, imageUrl);
                break;
            }
            case 29: {
                ret = roundRectAvatarDecoder.decode(stream, imageUrl);
                break;
            }
            // Case 0 shares the default block, so the inner test separates type 0, which gets the
            // config-bounded commonDecoder, from every unlisted type such as 7, which gets
            // defaultDecoder.
            case 0:
            default: {
                if (type == 0) {
                    ret = this.commonDecoder.decode(stream, imageUrl);
                } else {
                    ret = this.defaultDecoder.decode(stream, imageUrl);
                }
                break;
            }
        }
        return ret;
    }
}
