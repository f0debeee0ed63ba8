package com.alibaba.android.dingtalkim.base.model;

import com.alibaba.android.dingtalk.userbase.model.PersonStatusLinkObject;

/**
 * Told when a link of a person's custom status is tapped, after the link has been opened.
 */
public interface PersonStatusUrlClickListener {

    void onUrlClick(PersonStatusLinkObject linkObject);
}
