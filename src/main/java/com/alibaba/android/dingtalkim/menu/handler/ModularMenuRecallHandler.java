package com.alibaba.android.dingtalkim.menu.handler;

/**
 * The recall menu item of the shell's chat (its recall and shield menu plug-ins): the chat
 * screens' recall, open for the shield item, which recalls after its own prompt.
 */
public class ModularMenuRecallHandler extends MenuRecallHandler {
}
