/*
 * Sizes and addresses images for chat and markdown rendering. buildImageInfo takes an image source
 * and finds a media id for it, swapping in an authorized media id from the map when auth is on. It
 * returns an MDImageInfo with the original and thumbnail URLs, request headers, a GIF kind flag
 * and a display size fitted to the markdown content width. calculateImageSize derives a
 * chat-bubble size from the width and height encoded in a media id. getSwipeObjects collects swipe
 * targets from the visible image and video rows of a ListView. getImageContentSize and
 * getVideoContentSize read a message's media dimensions, falling back to extension keys.
 */
package com.alibaba.android.dingtalkim.mdrender.util;

import android.app.Application;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.alibaba.android.dingtalkbase.DingtalkBase;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.ConvertVoUtil;
import com.alibaba.android.dingtalkim.R;
import com.alibaba.android.dingtalkim.base.msgsearch.IMsgModel;
import com.alibaba.android.dingtalkim.chatlistdetail.viewmodel.ChatDetailModel;
import com.alibaba.android.dingtalkim.imtools.MediaIdUtils;
import com.alibaba.android.dingtalkim.imtools.QuickPraiseController;
import com.alibaba.android.dingtalkim.mdrender.layout.ImageStyle;
import com.alibaba.android.dingtalkim.mdrender.layout.LayoutFactory;
import com.alibaba.android.dingtalkim.models.MessageExtraPropertiesUtils;
import com.alibaba.android.dingtalkim.utils.IMGrayUtil;
import com.alibaba.android.dingtalkim.utils.IMTraceUtils;
import com.alibaba.android.dingtalkim.utils.ImRequestUtils;
import com.alibaba.selrovel.photokit.browser.PhotoObject;
import com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator;
import com.alibaba.selrovel.photokit.rules.TFSImageStrategy;
import com.alibaba.laiwang.photokit.swipe.SwipeObject;
import com.alibaba.laiwang.photokit.swipe.SwipeUtils;
import com.alibaba.selrovel.photokit.utils.ImageUtils;
import com.alibaba.wukong.idl.im.models.AuthMediaParam;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageContent;
import com.selrovel.protocol.media.MediaId;
import com.selrovel.protocol.media.MediaIdManager;
import com.selrovel.protocol.media.MediaType;

import java.util.ArrayList;
import java.util.Map;

public class ImageCaculateUtils {
    /**
     * Result of buildImageInfo; width and height hold the display size, not the image's pixel
     * size, and isValid requires the three strings to be non-empty and both dimensions positive.
     */
    public static class MDImageInfo {
        public String thumbnailUrl; // compressed url
        public String originalUrl;
        /** The url the chat shows the message's own image with, for a quote of it. */
        public String messageImageUrl;

        public Message message;
        public Map<String, String> extensions;
        public int width;
        public int height;
        /**
         * Set before the media id is converted to a URL, so it can still hold the media id form
         * while originalUrl holds the URL.
         */
        String source; // src:  <img src='XXX'>
        public int kind; // gif, image...
        /**
         * Set by buildImageInfo from QuickPraiseController's media type; false otherwise.
         */
        public boolean quickPraised;

        public boolean isValid(){
            if(TextUtils.isEmpty(thumbnailUrl) || TextUtils.isEmpty(originalUrl) || TextUtils.isEmpty(source)
                    || width <=0 || height <= 0){
                return false;
            }
            return true;
        }
    }

    private static final String TAG = "ImageCalculateUtils";

    /**
     * 计算图片在聊天窗口的大小
     */
    public static ChatMsgImageCalculator.Size calculateImageSize(String imagePathOrUrl) {
        // Configures background use, business type 0 and TFS cropping, then delegates;
        // exifOrientation is left as create() returns it.
        ChatMsgImageCalculator.ImageProperty imageProperty = ChatMsgImageCalculator.ImageProperty.create();
        imageProperty.setUseBackground(true);
        imageProperty.setBizType(0);
        imageProperty.setEnableTfsCrop(true);
        return calculateSizeByProperty(imagePathOrUrl, imageProperty);
    }

    /**
     * 根据自定义的IM窗口计算图片大小
     */
    private static ChatMsgImageCalculator.Size calculateSizeByProperty(String imagePathOrUrl, ChatMsgImageCalculator.ImageProperty imageProperty) {
        final Application application = DingtalkBase.getInstance().getApplication();

        // Fallback result: the chat boundary's outer size, kept when the application is null or no
        // media id can be parsed from the input.
        ChatMsgImageCalculator.Size imageSize = ChatMsgImageCalculator.getChatBoundary(application).getOuterSize();
        if (application != null) {
            // 计算实际含有附加属性的图片尺寸
            MediaId mediaId = null;
            // A media id URI is parsed directly; any other string is first converted to media id
            // form and then parsed.
            if (MediaIdManager.isMediaIdUri(imagePathOrUrl)) {
                mediaId = MediaIdUtils.parseMediaId(imagePathOrUrl);
                imagePathOrUrl = MediaIdUtils.toUrl(imagePathOrUrl);
            } else {
                String mediaIdUrl = MediaIdUtils.toMediaId(imagePathOrUrl);
                mediaId = MediaIdUtils.parseMediaId(mediaIdUrl);
            }
            if (mediaId != null) {
                //横竖屏自动旋转
                int imageWidth;
                int imageHeight;
                // EXIF orientations 6 and 8 are 90-degree rotations, so the encoded width and
                // height are swapped before sizing.
                if (imageProperty.exifOrientation == 8 || imageProperty.exifOrientation == 6) {
                    imageWidth = mediaId.getHeight();
                    imageHeight = mediaId.getWidth();
                } else {
                    imageWidth = mediaId.getWidth();
                    imageHeight = mediaId.getHeight();
                }

                // The encoded pixel size is halved and then treated as dp, e.g. 800x600 becomes
                // 400x300 dp before dp2px.
                int height = imageHeight / 2;
                int width = imageWidth / 2;

                height = AndTools.dp2px(application, height);
                width = AndTools.dp2px(application, width);
                ChatMsgImageCalculator.SizeBoundary chatBoundary = ChatMsgImageCalculator.getChatBoundary(application);

                imageSize = new ChatMsgImageCalculator.Size(width, height);
                // Clamps the size to the chat boundary's limits, then fits the result within the
                // outer size; without a boundary the dp size is returned as is.
                if (chatBoundary != null) {
                    imageSize = ChatMsgImageCalculator.clampToBoundary(chatBoundary, imageSize);
                    imageSize.getWidth();
                    imageSize = ChatMsgImageCalculator.fitWithin(chatBoundary.getOuterSize(), imageSize);
                }
            }
        }
        return imageSize;
    }

    public static MDImageInfo buildImageInfo(String source, final Message message, Map<String, AuthMediaParam>  authMediaMap, ImageStyle style) {
        // Null or empty sources produce no info at all.
        if(TextUtils.isEmpty(source)){
            return null;
        }
        //用原文的MediaId去map里找参数，如果找到，就用MapId calculate图片的原始大小
        AuthMediaParam authMediaParam = null;
        String mediaId = null;
        String authCode = null;
        // The map is keyed by the original source; a hit supplies both the authorized media id and
        // the auth code used in the request headers.
        if (authMediaMap != null) {
            authMediaParam = authMediaMap.get(source);
            if (authMediaParam != null) {
                mediaId = authMediaParam.authMediaId;
                authCode = authMediaParam.authCode;
            }
        }
        // The source is replaced only when the auth provider is enabled and the map gave a
        // non-empty media id.
        if (IMEngine.getAuthProvider().useAuth() && !TextUtils.isEmpty(mediaId)) {
            source = mediaId;
        }
        // A null style is treated as FIXED_URL, which is the only style that parses a media id for
        // sizing and GIF detection.
        if (style == null) {
            style = ImageStyle.FIXED_URL;
        }

        //get image info
        MDImageInfo info = new MDImageInfo();
        info.source = source;
        info.kind = 0;
        // Headers are built only when there is a message; otherwise extensions stays null.
        if (message != null){
            info.extensions = ImRequestUtils.buildRequestHeaders(message, authCode, message.extension());
        }

        ChatMsgImageCalculator.Size size = null;
        MediaId mediaIdobj = null;
        if(style == ImageStyle.FIXED_URL) {
            // An exception here is printed and swallowed, leaving mediaIdobj and source as far as
            // they had been set, so sizing falls back to the fixed ratio below.
            try {
                if (MediaIdManager.isMediaIdUri(source)) {
                    mediaIdobj = MediaIdUtils.parseMediaId(source);
                    source = MediaIdUtils.toUrl(source);
                } else {
                    String mediaIdUrl = MediaIdUtils.toMediaId(source);
                    mediaIdobj = MediaIdUtils.parseMediaId(mediaIdUrl);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        // Only a media id with positive width and height is used; the width is stretched or shrunk
        // to the content width and the height scaled by the same factor.
        if(mediaIdobj != null && mediaIdobj.getWidth() > 0 && mediaIdobj.getHeight() > 0) {
            ChatMsgImageCalculator.Size imgSize = new ChatMsgImageCalculator.Size(mediaIdobj.getWidth(), mediaIdobj.getHeight());
            int maxWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.im_md_content_width);
            // Example: a 1200x800 media id with a 600 px content width gives 800 / 1200 * 600 =
            // 400, so the size is 600x400.
            final int maxHeight = getImageHeight2(imgSize.getWidth(), imgSize.getHeight(), maxWidth);
            // A height that truncates to 0, as for a very wide image, leaves size null and uses
            // the ratio fallback.
            if(maxHeight > 0) {
                size = new ChatMsgImageCalculator.Size(maxWidth, maxHeight);
            }
        }
        if(size == null){
            int maxWidth = DingtalkBase.getInstance().getApplication().getResources().getDimensionPixelOffset(R.dimen.im_md_content_width);
            // Default 16:9 box; e.g. a 600 px content width gives 600 * 0.5625 = 337 px high, or
            // 450 px with the 4:3 style when its gray switch is on.
            float radio = 0.5625f;
            if(IMGrayUtil.isMiniAppShareCardTypeV2Enabled() && style == ImageStyle.FIXED_4_3){
                radio = 0.75f;
            }
            int maxHeight = (int) (maxWidth * radio);
            size = new ChatMsgImageCalculator.Size(maxWidth, maxHeight);
        }
        // originalUrl is the URL form when the media id was converted, or the raw source
        // otherwise.
        info.originalUrl = source;
        info.message = message;
        int quickPraisePolicy = QuickPraiseController.getMediaType(info.originalUrl);
        // Only media type 2 (a GIF) marks a quick praise, and never for a kind-2 GIF.
        boolean quickPraise = quickPraisePolicy == 2;

        // kind becomes 2 only for a GIF media id within LayoutFactory's GIF width and height
        // limits; larger GIFs stay kind 0 and get a resized thumbnail.
        if (mediaIdobj != null && mediaIdobj.getType() == MediaType.IMAGE_GIF) {
            if(mediaIdobj.getHeight() <= LayoutFactory.gifMaxHeight && mediaIdobj.getWidth() <= LayoutFactory.gifMaxWidth){
                info.kind = 2;
            }
        }

        if(quickPraise && info.kind != 2){
            info.quickPraised = true;
        }
        TFSImageStrategy tfsImageStrategy = TFSImageStrategy.getInstance();
        if(info.kind != 2){
            // Non-kind-2 images get a resized TFS URL; long images use the size from
            // getLongImageSize with 240 and 10000 in place of the standard thumbnail size.
            ChatMsgImageCalculator.Size thumbnailSize = TFSImageStrategy.getInstance().getThumbnailSize(450, 4096);
            if(ImageUtils.isLongImage(info.originalUrl)){
                thumbnailSize = ImageUtils.getLongImageSize( info.originalUrl, 240, 10000);
            }
            info.thumbnailUrl = tfsImageStrategy.buildResizedUrl( info.originalUrl, thumbnailSize.getWidth(), thumbnailSize.getHeight(), true);
        }else{
            // Kind-2 GIFs use the original URL unresized as their thumbnail.
            info.thumbnailUrl = info.originalUrl;
        }
        info.height = size.getHeight();
        info.width = size.getWidth();
        return info;
    }



    /**
     * 获取屏幕内的图片的数据集合
     * @param listView
     * @param swipeKey
     * @return
     */
    public static ArrayList<SwipeObject> getSwipeObjects(View listView, int swipeKey){
        ArrayList<SwipeObject> swipeItems = new ArrayList<>();
        // Any view that is not a ListView yields an empty list.
        if (!(listView instanceof ListView)) {
            return swipeItems;
        }

        ListView vListView = (ListView)listView;
        ListAdapter adapter = vListView.getAdapter();
        int firstVisiblePosition = vListView.getFirstVisiblePosition();
        int lastVisiblePosition = vListView.getLastVisiblePosition();
        // Walks the visible positions inclusively; the child index is position minus the first
        // visible position, because the ListView only holds children for visible rows.
        for(int position=firstVisiblePosition; position <= lastVisiblePosition; position++){
            try {
                // A row's item may be a Message, a ChatDetailModel, or an IMsgModel wrapping a
                // ChatDetailModel; any other item is skipped.
                Object dataObj = adapter.getItem(position);

                Message message = null;
                if( dataObj instanceof Message ){
                    message = (Message) dataObj;
                }else if(dataObj instanceof  ChatDetailModel){
                    message = ((ChatDetailModel)dataObj).message;
                }else if(dataObj instanceof IMsgModel){
                    Object obj = ((IMsgModel)dataObj).getData();
                    if(obj instanceof ChatDetailModel){
                        message = ((ChatDetailModel)obj).message;
                    }
                }

                if (message == null) {
                    continue;
                }

                // Only image or video messages without an e_id photo extension are included.
                if (isImageOrVideo(message)
                        && !hasEid(message)) {
                    View itemView = vListView.getChildAt(position - firstVisiblePosition);
                    View targetView = null;
                    // Rows with no child view are skipped; findViewById may return null, and that
                    // null is passed on as the target view.
                    if (itemView != null) {
                        targetView = itemView.findViewById(swipeKey);
                        swipeItems.add(SwipeUtils.createSwipeObject(message.messageId(),targetView));
                    }
                }
            } catch (Exception e) {
                // 获取传播者异常
                continue;
            }
        }
        return swipeItems;
    }

    // 只有 图片 或者 短视频才需要添加进入传播。
    private static boolean isImageOrVideo( Message message) {
        // A null message or null content returns false; only type codes 2, 203 and 251 return
        // true.
        if( message != null && message.messageContent() != null ){
            int typeInt = message.messageContent().type();
            if(typeInt == 2
                    || typeInt == 203
                    || typeInt == 251)
            {
                return true;
            }
        }

        return false;
    }

    /**
     * 是否是eid图
     * @param message
     * @return
     */
    private static boolean hasEid( Message message ){
        // True only when the message's photo object has an extension map with a non-null e_id
        // entry.
        PhotoObject object = MessageExtraPropertiesUtils.getPhotoObject(message);
        if (object.extension != null && object.extension.get("e_id") != null) {
            return true; // eid图不允许传播
        }
        return false;
    }


    /**
     * Scales the image height so that its width fits maxWidth while keeping the aspect ratio.
     * Returns the original height when a parameter is not positive.
     */
    public static int getImageHeight2(int width, int height, int maxWidth) {
        // For any non-positive argument the input height is returned unchanged after a trace.
        if(width <= 0 || height <= 0 || maxWidth <= 0){
            IMTraceUtils.trace(TAG, "getImageHeight() param illegal, width: ", width, ", height: ", height);
            return height;
        }
        // Height is scaled by maxWidth / width, e.g. width 1200, height 800, maxWidth 600 gives
        // 400.
        double _height = (float)height / width * maxWidth;
        // The overflow is only traced; Java's double-to-int cast then clamps the result to
        // Integer.MAX_VALUE.
        if(_height > Integer.MAX_VALUE){
            IMTraceUtils.trace(TAG, "getImageHeight() overflow, width: ", width, ", height: ", height);
        }
        return (int)_height;
    }

    /**
     * 计算图片Content的size
     *
     * @param message
     * @return
     */
    public static ChatMsgImageCalculator.Size getImageContentSize(Message message) {
        // A null message or non-image content yields a 0x0 size.
        if (message == null || !(message.messageContent() instanceof MessageContent.ImageContent)) {
            return new ChatMsgImageCalculator.Size(0, 0);
        }

        MessageContent.ImageContent imageContent = (MessageContent.ImageContent) message.messageContent();
        int fileHeight = imageContent.getHeight();
        int fileWidth = imageContent.getWidth();
        // Each dimension falls back from the content value to the "height" or "width" extension
        // and then to the image-specific extension, with 0 if none parses.
        if (fileHeight == 0) {
            fileHeight = ConvertVoUtil.toInt(message.extension("height"), 0);
            if (fileHeight == 0) {
                fileHeight = ConvertVoUtil.toInt(message.extension("image_height"), 0);
            }
        }
        if (fileWidth == 0) {
            fileWidth = ConvertVoUtil.toInt(message.extension("width"), 0);
            if (fileWidth == 0) {
                fileWidth = ConvertVoUtil.toInt(message.extension("image_width"), 0);
            }
        }
        //横竖屏自动旋转
        ChatMsgImageCalculator.Size size = null;
        int orientation = imageContent.getOrientation();
        // EXIF orientations 5 to 8 all include a 90-degree turn, so width and height are swapped,
        // e.g. a 4000x3000 file with orientation 6 gives 3000x4000.
        if (orientation == 8 || orientation == 6 || orientation == 5 || orientation == 7) {
            //逆时针旋转90
            size = new ChatMsgImageCalculator.Size(fileHeight, fileWidth);
        } else {
            size = new ChatMsgImageCalculator.Size(fileWidth, fileHeight);
        }
        return size;
    }

    /**
     * 计算视频Content的size
     *
     * @param message
     * @return
     */
    public static ChatMsgImageCalculator.Size getVideoContentSize(Message message) {
        // A null message or non-video content yields a 0x0 size.
        if (message == null || !(message.messageContent() instanceof MessageContent.VideoContent)) {
            return new ChatMsgImageCalculator.Size(0, 0);
        }

        MessageContent.VideoContent videoContent = (MessageContent.VideoContent) message.messageContent();
        int fileHeight = videoContent.getHeight();
        int fileWidth = videoContent.getWidth();
        // Same fallback as for images but with the video-specific keys; no orientation swap is
        // applied to video.
        if (fileHeight == 0) {
            fileHeight = ConvertVoUtil.toInt(message.extension("height"), 0);
            if (fileHeight == 0) {
                fileHeight = ConvertVoUtil.toInt(message.extension("video_height"), 0);
            }
        }
        if (fileWidth == 0) {
            fileWidth = ConvertVoUtil.toInt(message.extension("width"), 0);
            if (fileWidth == 0) {
                fileWidth = ConvertVoUtil.toInt(message.extension("video_width"), 0);
            }
        }
        ChatMsgImageCalculator.Size size = null;
        size = new ChatMsgImageCalculator.Size(fileWidth, fileHeight);
        return size;
    }

}
