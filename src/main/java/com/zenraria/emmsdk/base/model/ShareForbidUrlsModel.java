package com.zenraria.emmsdk.base.model;

import java.util.List;

/**
 * URLs that may not be shared, as pushed.
 */
public class ShareForbidUrlsModel {
    public List<String> urls;
}
