package com.alibaba.laiwang.photokit.rules;

/**
 * The laiwang photo kit's name for the chat image size rules; they are
 * {@link com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator}, whose static methods and
 * nested types (Size, SizeBoundary, ImageProperty) this class inherits.
 */
public class ChatMsgImageCalculator extends com.alibaba.selrovel.photokit.rules.ChatMsgImageCalculator {
}
