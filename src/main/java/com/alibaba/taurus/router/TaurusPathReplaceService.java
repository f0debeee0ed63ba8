package com.alibaba.taurus.router;

import android.net.Uri;

/**
 * Rewrites a router path before ARouter looks it up; {@link RouterReplaceService} asks each one
 * registered through {@link TaurusRouter}, under its name. The replacers name their methods in
 * three ways (matchPath / shouldReplacePath / matches, replacePath / replace); each default hands
 * on to the next name, so a replacer overrides whichever set it uses. One that overrides none
 * matches nothing, and a replaced uri keeps all but its path.
 */
public interface TaurusPathReplaceService {

    String getName();

    default boolean canReplacePath(String path) {
        return matchPath(path);
    }

    default boolean matchPath(String path) {
        return shouldReplacePath(path);
    }

    default boolean shouldReplacePath(String path) {
        return matches(path);
    }

    default boolean matches(String path) {
        return false;
    }

    default boolean canReplaceUri(Uri uri) {
        return matchUri(uri);
    }

    default boolean matchUri(Uri uri) {
        return shouldReplaceUri(uri);
    }

    default boolean shouldReplaceUri(Uri uri) {
        return matches(uri);
    }

    default boolean matches(Uri uri) {
        return false;
    }

    default String replacePath(String path) {
        return replace(path);
    }

    default String replace(String path) {
        return path;
    }

    default Uri replaceUri(Uri uri) {
        return replace(uri);
    }

    default Uri replace(Uri uri) {
        return uri.buildUpon().path(replacePath(uri.getPath())).build();
    }
}
