/*
 * Adds a location entry to the chat plus menu. It is registered only when a flavor flag enables it
 * and the map extension reports its plugin as available. A click first obtains the fine-location
 * permission through one of two permission libraries, then opens the map's choose-location page.
 * The chosen location comes back to one shared callback, which builds a geo message and sends it
 * to the conversation stored just before navigation. That stored conversation is state held by the
 * instance: startChooseLocation must run before the callback fires, and a later click replaces the
 * target.
 */
package com.alibaba.taurus.im.plugin;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.permission.compat.PermissionCompat;
import com.alibaba.android.dingtalk.permission.compat.avoid.PermissionCallbackAdapter;
import com.alibaba.android.dingtalk.permission.compat.util.PermissionDeniedUtils;
import com.alibaba.dinggov.DinggovAppContext;
import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.util.FlavorConfigUtils;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.location.core.LocationExtension;
import com.alibaba.taurus.android.location.openapi.extensionpoint.EpMap;
import com.alibaba.taurus.android.location.openapi.model.Location;
import com.alibaba.taurus.android.location.openapi.model.LocationCallback;
import com.alibaba.taurus.android.location.openapi.model.LocationMode;
import com.alibaba.taurus.android.location.openapi.model.LocationParams;
import com.alibaba.taurus.framework.plugin.Plugin;
import com.alibaba.taurus.framework.plugin.PluginService;
import com.alibaba.taurus.im.base.plugin.ChatAddMenu;
import com.alibaba.taurus.im.kit.R;
import com.alibaba.taurus.im.utils.IMConfigUtil;
import com.alibaba.taurus.im.utils.IMLogger;
import com.alibaba.taurus.utils.permission.PermissionUtil;
import com.alibaba.wukong.Callback;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.im.IMEngine;
import com.alibaba.wukong.im.Message;
import com.alibaba.wukong.im.MessageBuilder;
import com.alibaba.wukong.im.SendNameAppender;

public class ChatGeoAddMenuManager {

    private static final String TAG = "ChatGeoAddMenuManager";
    /**
     * Request code passed to PermissionCompat when asking for the location permission.
     */
    private static final int REQUEST_CODE = 0;
    /**
     * Target of the next chosen location. startChooseLocation sets it, locationCallback reads it,
     * and it is kept after sending.
     */
    private Conversation conversation;

    public void registerAddMenu() {
        // The flag defaults to false, so the entry is absent unless the flavor config turns it on.
        if (!FlavorConfigUtils.getBooleanConfig(R.string.im_enable_location_plus_entry, false)) {
            return;
        }
        final EpMap epMap = new LocationExtension().getMap();
        // A missing map extension or an unavailable map plugin also skips registration. The EpMap
        // found here is captured by every click handler.
        if(epMap == null || !epMap.isPluginAvailable(DinggovAppContext.getApplication())) {
            return;
        }

        BundlePlatform.getService(PluginService.class).addPlugin(ChatAddMenu.class, new Plugin() {
            @Override
            public Object get() {
                return buildMenu();
            }

            public ChatAddMenu buildMenu() {
                // Menu id 3 is shared with the folder menu. The label is read from the application
                // resources each time get() builds a menu.
                return new ChatAddMenu(
                        3,
                        R.string.icon_gps_fill,
                        DinggovAppContext.getApplication().getString(R.string.taurus_map_location),
                        new ChatAddMenu.ChatAddMenuHandler() {
                            @Override
                            public void onMenuClick(Context context, ChatAddMenu menu, final Conversation conversation) {
                                handleLocationClick(context, conversation, epMap);
                            }
                        });
            }
        });
    }

    private void handleLocationClick(final Context context, final Conversation conversation,
                                     final EpMap epMap) {
        final String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // There are two permission paths. The gov path checks and requests through
        // PermissionCompat; the other uses PermissionUtil's builder. Both call startChooseLocation
        // when the permission is granted and the denied-permission handler when it is refused.
        if (IMConfigUtil.INSTANCE.isGovPermissionEnabled()) {
            if (PermissionCompat.hasSelfPermissions(DinggovAppContext.getApplication(),
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION})) {
                startChooseLocation(conversation, epMap);
            } else {
                // Requesting the permission needs an Activity; with any other context the click
                // ends here with no feedback.
                if (context instanceof Activity) {
                    PermissionCompat.requestPermissions((Activity) context, REQUEST_CODE,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                            new PermissionCallbackAdapter() {
                                @Override
                                public void grant() {
                                    startChooseLocation(conversation, epMap);
                                }

                                @Override
                                public void onDenied() {
                                    PermissionDeniedUtils.onPermissionDenied(context, permissions);
                                }
                            });
                }
            }
        } else {
            PermissionUtil.with(context, permissions).onGranted(() ->
                    requestChooseLocation(conversation, epMap)).onDenied(new Runnable() {
                @Override
                public void run() {
                    PermissionDeniedUtils.onPermissionDenied(context, permissions);
                }
            }).request();
        }
    }

    /**
     * Only passes through to startChooseLocation.
     */
    private void requestChooseLocation(Conversation conversation, EpMap epMap) {
        startChooseLocation(conversation, epMap);
    }

    private void startChooseLocation(Conversation conversation, EpMap epMap) {
        // Stored before navigating, because the shared callback has no other way to learn the
        // target conversation.
        this.conversation = conversation;
        // CHOOSE mode asks the map page for a location picked by the user; the result arrives in
        // locationCallback.
        epMap.navToChooseLocationPage(new LocationParams.Builder().setLocationMode(LocationMode.CHOOSE).build(), locationCallback);
    }

    private final LocationCallback<Location> locationCallback =
            new LocationCallback<Location>() {
                @Override
                public void onSuccess(Location data) {
                    // A null result, or no stored conversation, drops the location without any
                    // message.
                    if(data == null) {
                        return;
                    }
                    if (conversation != null) {
                        double latitude = data.getLatitude();
                        double longitude = data.getLongitude();
                        String locationName = data.getLocationName();
                        String locationImgPath = data.getLocationImgPath();
                        // Both a name and an image path are required; if either is empty the user
                        // sees an invalid-params toast and nothing is sent. Latitude and longitude
                        // are not checked.
                        if (TextUtils.isEmpty(locationName)
                                || TextUtils.isEmpty(locationImgPath)) {
                            IMLogger.logError(TAG, "illegal params:" + locationName + ", " + locationImgPath);
                            ToastUtil.show(DinggovAppContext.getApplication(),
                                    DinggovAppContext.getApplication().getString(R.string.taurus_im_invalid_link_params));
                            return;
                        }

                        // The image path, coordinates and name go into a geo message sent with a
                        // null name appender; the success and progress handlers do nothing.
                        IMEngine.getIMService(MessageBuilder.class)
                                .buildGeoMessage(locationImgPath, latitude, longitude, locationName)
                                .sendTo(conversation, (SendNameAppender) null, new Callback<Message>() {
                                    @Override
                                    public void onProgress(Message message, int i) {
                                        handleProgress(message, i);
                                    }

                                    @Override
                                    public void onSuccess(Message message) {
                                        handleSent(message);
                                    }

                                    @Override
                                    public void onException(String code, String reason) {
                                        IMLogger.logError(TAG, "");
                                    }

                                    public void handleSent(Message result) {}
                                    public void handleProgress(Message result, int progress) {}
                                });
                    }
                }

                @Override
                public void onError(String action, String errorData) {

                }
            };
}
