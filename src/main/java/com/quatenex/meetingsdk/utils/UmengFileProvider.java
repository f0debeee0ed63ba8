/*
 * Subclasses AndroidX FileProvider unchanged, so it behaves like FileProvider.
 */
package com.quatenex.meetingsdk.utils;

import androidx.core.content.FileProvider;

public class UmengFileProvider extends FileProvider {

}
