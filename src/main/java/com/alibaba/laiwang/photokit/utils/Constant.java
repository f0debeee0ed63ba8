/*
 * Holds the photo kit's shared string constants: intent extra and argument keys, broadcast action
 * names, configuration flag keys, a URL built from a prefix and a host, and a thumbnail prefix.
 * Each value is a plain string, so a sender and a receiver only match when both use the same
 * constant.
 */
package com.alibaba.laiwang.photokit.utils;

public class Constant {

    // 不允许保存
    public static final String disableSaveKey = "is_disable_save";
    // 隐藏保存到手机入口
    public static final String saveToPhoneHideKey = "save_to_phone_enter_hide";
    // 隐藏保存到网盘入口
    public static final String saveSpaceHideKey = "save_space_enter_hide";
    // 隐藏转发入口
    public static final String forwardHideKey = "forward_enter_hide";
    // 隐藏提取入口
    public static final String sendExtractHideKey = "send_extract_hide";
    // 隐藏打印入口
    public static final String sendPrintHideKey = "send_print_hide";
    // 隐藏转为邮件操作
    public static final String sendAsEmailHideKey = "send_as_email_hide";
    // 展示水印
    public static final String showWatermarkKey = "show_watermark";
    // 隐藏评论入口
    public static final String commentHideKey = "comment_enter_hide";
    // 隐藏点赞入口
    public static final String likeHideKey = "like_enter_hide";
    // 隐藏所有入口
    public static final String allEntersHideKey = "all_enters_hide";
    // 保存图片权限禁止提示
    public static final String saveImageForbidTipsKey = "save_image_forbid_tips";
    // 业务类型
    public static final String bizTypeKey = "biz_type";
    // 浏览图片操作
    public static final String browsePicOptKey = "browse_pic_opt";
    // 工具条
    public static final String toolWidgetPluginKey = "tool_widget_plugin";
    // PhotoDrawableFetcher
    public static final String photoDrawableFetcherKey = "photo_drawable_fetcher";

    public static final String showRichTextBtnKey = "intent_key_show_rich_text_btn";
    // 富文本编辑页图片最大张数
    public static final String richTextImageMaxCntKey = "intent_key_rich_text_image_max_cnt";
    /**
     * Kept private, so only the URLs built from it below leave the class.
     */
    private static final String httpsPrefix = "https://";


    private static final String qrHost = "qr.host.example";
    /**
     * Both parts are compile-time constants, so the concatenation folds into one constant string.
     */
    public static final String qrUrl = httpsPrefix + qrHost;
    /**
     * Built on qrUrl, so changing qrHost moves both URLs together.
     */
    public static final String docLensUrl = qrUrl + "/doc_lens.html";

    /**
     * The remove action pairs with browserRemoveUrlsExtra, the extra key for the URLs to remove;
     * the close action has no extra key defined here.
     */
    public static final String browserRemoveAction = "com.alibaba.laiwang.photokit.browser.remove";
    public static final String browserRemoveUrlsExtra = "com.alibaba.laiwang.photokit.browser.remove.urls";
    public static final String browserCloseAction = "com.alibaba.laiwang.photokit.browser.close";

    /**
     * Keys for the extras that enable swipe to dismiss and that carry one swipe object or several.
     */
    public static final String swipeToDismissExtra = "intent_key_enable_swipe_to_dismiss";
    public static final String swipeObjectExtra = "intent_key_swipe_object";
    public static final String swipeObjectsExtra = "intent_key_swipe_objects";

    /**
     * Action for the take photo result, followed by the keys of its result code and result URI
     * extras.
     */
    public static final String takePhotoResultAction = "intent_key_photokit_take_photo_result";
    public static final String takePhotoResultCodeExtra = "intent_extra_key_photokit_take_photo_result_code";
    public static final String takePhotoResultUriExtra = "intent_extra_key_photokit_take_photo_result_uri";

    public static final String openCryptoKey = "open_crypto";

    /**
     * String that represents true in text-valued flags.
     */
    public static final String trueValue = "1";

    public static final String extFromKey = "ext_from";

    public static final String cspaceKey = "cspace";

    public static final String fileExtensionKey = "file_extension";

    // start - PhotoDocLes

    public static String docInfosArgKey = "arg_key_doc_infos";

    /**
     * These PhotoDocLes keys are not final, so they are not compile-time constants: each use reads
     * the field at run time, and an assignment to one changes the key for every later reader.
     */
    public static String docInfoIndexArgKey = "arg_key_doc_info_index";

    public static String docInfoNavFromArgKey = "arg_key_doc_info_nav_from";

    public static String photoDocsScanDoneAction = "action_photo_docs_scan_done";

    public static String photoDocsToSendKey = "key_photo_docs_to_send";

    public static String photoDocsTypeKey = "key_photo_docs_type";

    public static String docNavFromKey = "key_doc_les_nav_from";

    // end - PhotoDocLes

    public static final String version = "1.76";

    /**
     * Six-character prefix that marks a thumbnail identifier.
     */
    public static final String thumbPrefix = "thumb:";

}
