package com.alibaba.android.dingtalkui.interfaces;

/**
 * A picture shown in a form's photo grid (FormPhotoGroup). No caller in the tree calls a method on
 * it yet.
 */
public interface DtImageViewInterface {
}
