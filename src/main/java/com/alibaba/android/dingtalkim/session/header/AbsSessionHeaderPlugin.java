/*
 * Adapts an EpSessionHeader extension point to the session header plugin contract. bindHost stores
 * the host and, if headers are enabled, gives the extension a Host whose onRefresh and onDismiss
 * add or remove this plugin's Header through the host's header manager. createHolder, onShow and
 * getHeader act only when an extension was supplied, and onResume is forwarded whenever one
 * exists. Most other callbacks do nothing.
 */
package com.alibaba.android.dingtalkim.session.header;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkim.session.header.holder.AbsHeaderHolder;
import com.alibaba.android.dingtalkim.session.header.holder.OuterHeaderHolder;
import com.alibaba.dingtalk.im.openservice.extensionpoint.EpSessionHeader;
import com.alibaba.wukong.im.Conversation;

import java.util.List;

public class AbsSessionHeaderPlugin implements SessionHeaderInterface {
    protected SessionHeaderHost host;
    private EpSessionHeader epSessionHeader;
    private Header header;

    /**
     * With this constructor both epSessionHeader and header stay null, so every extension check
     * fails and getHeader returns null.
     */
    public AbsSessionHeaderPlugin() {
    }

    public AbsSessionHeaderPlugin(EpSessionHeader epSessionHeader) {
        this.epSessionHeader = epSessionHeader;
        // Every plugin built this way shares the single Header.DEFAULT object, so their add and
        // remove calls all target the same header.
        this.header = Header.DEFAULT;
    }

    @Override
    public void bindHost(final SessionHeaderHost host) {
        this.host = host;
        // The extension's host is wired only if headers are enabled at bind time; otherwise
        // onRefresh and onDismiss never reach the manager. host is dereferenced whenever an
        // extension is present, so it must not be null then.
        if (epSessionHeader != null && host.isHeaderEnabled()) {
            epSessionHeader.setHost(new EpSessionHeader.Host() {
                @Override
                public Activity getActivity() {
                    return host.getActivity();
                }

                @Override
                public void onRefresh() {
                    host.getHeaderManager().addHeader(header);
                }

                @Override
                public void onDismiss() {
                    host.getHeaderManager().removeHeader(header);
                }
            });
        }
    }

    @Override
    public void setHost(EpSessionHeader.Host host) {

    }

    @Override
    public AbsHeaderHolder createHolder() {
        // Before bindHost has run, host is null and no holder is created.
        if (epSessionHeader != null && host != null && host.isHeaderEnabled()) {
            return new OuterHeaderHolder(epSessionHeader, header);
        } else {
            return null;
        }
    }

    @Override
    public View createView(Activity activity, ViewGroup viewGroup) {
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {

    }

    @Override
    public Header getHeader() {
        if (epSessionHeader != null) {
            return header;
        } else {
            return null;
        }
    }

    @Override
    public void onConversationsUpdated(List<? extends Conversation> list, boolean b) {

    }

    /**
     * Reads host without a null check, so bindHost must have run first.
     */
    protected boolean isActivityCompatible() {
        Activity activity = host.getActivity();
        return AndTools.isActivityValid(activity);
    }

    @Override
    public void onShow() {
        if (epSessionHeader != null && host != null && host.isHeaderEnabled()) {
            epSessionHeader.onShow();
        }
    }

    @Override
    public void onVisibilityChanged(boolean b) {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onResume() {
        // Unlike onShow, this forwards without checking the host or whether headers are enabled.
        if (epSessionHeader != null) {
            epSessionHeader.onResume();
        }
    }

    @Override
    public void onResume2() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onSessionPause() {

    }
}
