/*
 * Drives a group robot settings screen and reports each outcome to a ViewInterface. It uploads a
 * chosen avatar, loads a country–province–city tree of weather locations, maps a location id to
 * its display name, and saves bot changes through the group robot RPC service. A local broadcast
 * receiver, registered in the constructor, turns results from other screens into view callbacks: a
 * cropped picture, a chosen conversation or a chosen region. The region tree is the only shared
 * state. loadWeatherRegions fills it, and getRegionName, getWeatherLocation and the region
 * broadcast read it, so they only produce names after a successful load.
 */
package com.alibaba.android.dingtalkim;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.dingtalk.photoui.PhotoUIInterface;
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity;
import com.alibaba.android.dingtalkbase.rpc.ApiEventListener;
import com.alibaba.android.dingtalkbase.tools.AndTools;
import com.alibaba.android.dingtalkbase.utils.FastJsonProxy;
import com.alibaba.android.dingtalkbase.utils.RegionUtils;
import com.alibaba.android.dingtalkbase.utils.StringUtils;
import com.alibaba.android.dingtalkbase.utils.TraceUtils;
import com.alibaba.android.dingtalkim.base.model.GetWeatherBotPageObject;
import com.alibaba.android.dingtalkim.base.model.UpdateBotObject;
import com.alibaba.android.dingtalkim.base.model.WeatherBotPageObject;
import com.alibaba.android.dingtalkim.base.model.WeatherLocationObject;
import com.alibaba.android.dingtalkim.rpc.GroupRobotServiceAPIImpl;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.selrovel.photokit.utils.MainLooperHandler;
import com.alibaba.wukong.im.Conversation;
import com.alibaba.wukong.upload.UploadObserver;
import com.alibaba.wukong.upload.UploadService;

import java.util.ArrayList;
import java.util.List;

public class RobotConfigPresenter {
    private ViewInterface view;
    private DingtalkBaseActivity activity;
    /**
     * Root of the weather location tree. It is null until parseWeatherRegions succeeds, and a
     * later load that parses to nothing leaves the previous tree in place.
     */
    private RegionUtils.Region region;

    private static final String TAG = RobotConfigPresenter.class.getSimpleName();

    public RobotConfigPresenter(DingtalkBaseActivity activity, ViewInterface view) {
        this.view = view;
        this.activity = activity;
        // Registering here means album, group selection and region results are handled from
        // construction on, with no separate start call.
        registerReceiver();
    }

    private void registerReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Broadcasts that arrive after the activity is destroyed are ignored and not
                // passed to the view.
                if (activity.isDestroyed()) {
                    return;
                }
                String action = intent.getAction();
                // The cropped picture chosen through openAlbum comes back under this action and
                // starts the avatar upload.
                if ("com.workapp.choose.pictire.from.crop".equals(action)) {
                    uploadAvatar(intent);
                } else if ("intent_key_group_selection_do_logic".equals(action)) {
                    Conversation conversation = (Conversation) intent.getSerializableExtra("conversation");
                    if (conversation != null) {
                        view.onConversationSelected(conversation);
                    }
                } else if ("selector_region".equals(action)) {
                    String regionKey = intent.getStringExtra("region_key");
                    if (!TextUtils.isEmpty(regionKey)) {
                        // The display name is formatted against the loaded tree held in region.
                        String regionName = RegionUtils.formatRegionName(region, regionKey);
                        // The last underscore-separated segment is taken as the location id, so
                        // "a_b_c" gives "c". A key made only of underscores splits into an empty
                        // array and is skipped.
                        String[] keys = regionKey.split("_");
                        if (keys != null && keys.length > 0) {
                            view.onWeatherLocationSelected(keys[keys.length - 1], regionName);
                        }
                    }
                }
            }
        };

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.workapp.choose.pictire.from.crop");
        filter.addAction("intent_key_group_selection_do_logic");
        filter.addAction("selector_region");

        ((EventButler)Doraemon.getArtifact("EVENTBUTLER")).registerLocalReceiver(receiver, activity, filter);
    }

    /**
     * Opens the album for a single picture, with cropping and without preview. The result does not
     * come back here; it arrives as the crop broadcast, which the receiver hands to uploadAvatar.
     */
    public void openAlbum(){
        Bundle bundle = new Bundle();
        bundle.putBoolean("album_single", true);
        bundle.putBoolean("album_need_crop", true);
        bundle.putBoolean("album_need_preview", false);
        PhotoUIInterface.getInterfaceImpl().nav2AlbumPage(activity, activity.getPackageName(), bundle);
    }

    private void uploadAvatar(Intent intent) {
        // The cropped file path is read from this extra. An empty value is only logged, so no
        // upload starts and loading is never shown.
        String file = intent.getStringExtra("choose_picture_ids");
        if (TextUtils.isEmpty(file)) {
            TraceUtils.logTraceError("imrobot", TAG, "upload robot avatar path is empty");
            return;
        }
        view.showLoading();
        TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("upload robot avatar path:", file));
        UploadObserver observer = new UploadObserver() {
            @Override
            public void updateUploadProgress(String requestId, int type, int progress,
                                             int state) {

            }

            @Override
            public void onUploadFinished(String requestId, final String mediaId) {
                TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("upload robot avatar mediaId:", mediaId));
                // hideLoading runs on whichever thread delivers this callback, while
                // onAvatarUploaded is posted to the main looper. mediaId is final so that the
                // Runnable can capture it.
                view.hideLoading();
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        view.onAvatarUploaded(mediaId);
                    }
                });

            }

            @Override
            public void onUploadFail(String requestId, final int code, final String message) {
                TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("upload robot avatar fail:", message, ", requestId:", requestId));
                // On failure, both the error toast and hideLoading are posted to the main looper,
                // so loading stays visible until that Runnable runs.
                MainLooperHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        AndTools.showErrorToast(String.valueOf(code), message);
                        view.hideLoading();
                    }
                });
            }
        };

        // The observer is wrapped by the event butler together with the activity, and the upload
        // service receives that wrapper, not the observer itself.
        UploadService.getInstance().doUploadFile(file, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(observer, UploadObserver.class, activity));
    }

    /**
     * Shows loading and fetches the weather page from the robot service. When the page carries
     * location data, the region tree is built from it. An empty page or an RPC error hides loading
     * and shows a toast instead.
     */
    public void loadWeatherRegions() {
        ApiEventListener regionListener = new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                // The callback data is cast to WeatherBotPageObject, so data of any other type
                // throws ClassCastException here.
                handleWeatherPage((WeatherBotPageObject) data);
            }

            public void handleWeatherPage(WeatherBotPageObject weatherData) {
                view.hideLoading();
                if (weatherData == null || TextUtils.isEmpty(weatherData.mLocationData)) {
                    TraceUtils.logTraceError("imrobot", TAG, "weatherBotPageObject data empty");
                    AndTools.showToast(R.string.dt_robot_error_tip_weather_region_load_error);
                    return;
                }

                parseWeatherRegions(weatherData);
            }

            @Override
            public void onException(String code, String message) {
                TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("loadWeatherRegions onException: code=", code));
                view.hideLoading();
                AndTools.showErrorToast(code, message);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

        };

        view.showLoading();
        GroupRobotServiceAPIImpl.getInstance().getWeatherBotPage(((EventButler)Doraemon.getArtifact("EVENTBUTLER")).newCallback(regionListener,
                ApiEventListener.class, activity));
    }

    /**
     * Asks the service for a weather location, using a fresh default request when param is null,
     * and reports it together with its display name. The name comes from the loaded tree. If no
     * tree has loaded or the id is not in it, loading is hidden and nothing else happens: no toast
     * and no view callback.
     */
    public void getWeatherLocation(GetWeatherBotPageObject param) {
        if (param == null) {
            param = new GetWeatherBotPageObject();
        }
        ApiEventListener listener = new ApiEventListener() {

            @Override
            public void onDataReceived(Object data) {
                handleLocation((WeatherLocationObject) data);
            }

            public void handleLocation(WeatherLocationObject location) {
                view.hideLoading();
                if (location == null || TextUtils.isEmpty(location.mLocationId)) {
                    return;
                }
                String regionName = getRegionName(location.mLocationId);
                if (TextUtils.isEmpty(regionName)) {
                    return;
                }
                view.onWeatherLocationSelected(location.mLocationId, regionName);
            }

            @Override
            public void onException(String code, String message) {
                TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("getWeatherLocation onException: code=", code));
                view.hideLoading();
                AndTools.showErrorToast(code, message);
            }

            @Override
            public void onProgress(Object data, int progress) {
            }
        };
        view.showLoading();
        GroupRobotServiceAPIImpl.getInstance().getWeatherLocation(param, ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                .newCallback(listener, ApiEventListener.class, activity));

    }


    /**
     * Builds root → countries → provinces → cities from an array shaped like {country,
     * provinces:[{province, citys:[{city, locationId}]}]}. Countries and provinces are keyed by
     * their names, and cities by locationId. Null entries and entries without a child array are
     * skipped. A country or province whose children were all skipped is still kept, with an empty
     * list.
     */
    private void parseWeatherRegions(WeatherBotPageObject weatherData) {
        RegionUtils.Region rootRegion = new RegionUtils.Region();
        JSONArray regionArray = FastJsonProxy.parseArray(weatherData.mLocationData);
        List<RegionUtils.Region> countryList = new ArrayList<>();
        if (regionArray != null) {
            for (int idx = 0; idx < regionArray.size(); idx++) {
                JSONObject countryData = regionArray.getJSONObject(idx);
                if (countryData == null) {
                    continue;
                }
                JSONArray provices = countryData.getJSONArray("provinces");
                if (provices == null) {
                    continue;
                }
                RegionUtils.Region country = new RegionUtils.Region();
                country.displayName = countryData.getString("country");
                country.key = country.displayName;
                List<RegionUtils.Region> provinceList = new ArrayList<>();
                country.list = provinceList;
                for (int idx1 = 0; idx1 < provices.size(); idx1++) {
                    JSONObject province = provices.getJSONObject(idx1);
                    if (province == null) {
                        continue;
                    }
                    JSONArray locations = province.getJSONArray("citys");
                    if (locations == null) {
                        continue;
                    }
                    RegionUtils.Region provinceRegion = new RegionUtils.Region();
                    provinceRegion.displayName = province.getString("province");
                    provinceRegion.key = provinceRegion.displayName;
                    List<RegionUtils.Region> locationList = new ArrayList<>();
                    provinceRegion.list = locationList;
                    for (int idx2 = 0; idx2 < locations.size(); idx2++) {
                        JSONObject location = locations.getJSONObject(idx2);
                        if (location == null) {
                            continue;
                        }
                        RegionUtils.Region locationRegion = new RegionUtils.Region();
                        locationRegion.displayName = location.getString("city");
                        locationRegion.key = location.getString("locationId");
                        locationList.add(locationRegion);
                    }

                    provinceList.add(provinceRegion);
                }
                countryList.add(country);

            }
            rootRegion.list = countryList;
        }

        // A missing or empty array only logs. The view gets no callback and, since loading was
        // already hidden, no error is shown.
        if (rootRegion.list == null || rootRegion.list.isEmpty()) {
            TraceUtils.logTraceError("imrobot", TAG, "parseWeatherRegions failed");
            return;
        }

        // The tree is stored before the view is told, so getRegionName already works from inside
        // showWeatherRegions.
        region = rootRegion;

        view.showWeatherRegions(rootRegion);
    }

    public RegionUtils.Region getRegion() {
        return region;
    }

    /**
     * Walks every country, province and city and returns the formatted name of the first city
     * whose key equals locationId. The full key is rebuilt from the three keys through
     * RegionUtils. Returns null for an empty id, before any tree has loaded, or when no city
     * matches.
     */
    public String getRegionName(String locationId) {
        if (TextUtils.isEmpty(locationId)) {
            return null;
        }
        if (region == null || region.list == null) {
            return null;
        }

        for (RegionUtils.Region country : region.list) {
            if (country == null || country.list == null) {
                continue;
            }
            for (RegionUtils.Region province : country.list) {
                if (province == null || province.list == null) {
                    continue;
                }
                for (RegionUtils.Region location : province.list) {
                    if (location == null) {
                        continue;
                    }
                    if (locationId.equals(location.key)) {
                        String key = RegionUtils.buildRegionKey(region, country.key, province.key, location.key);
                        return RegionUtils.formatRegionName(region, key);
                    }
                }
            }
        }

        return null;
    }

    /**
     * Saves the bot through the service. On success the view receives the same bot object that was
     * passed in, because the response carries no data.
     */
    public void updateBot(final UpdateBotObject bot) {
        ApiEventListener listener = new ApiEventListener() {
            @Override
            public void onDataReceived(Object data) {
                handleUpdate((Void) data);
            }

            public void handleUpdate(Void voids) {
                view.hideLoading();
                view.onBotUpdated(bot);
            }

            @Override
            public void onException(String code, String message) {
                TraceUtils.logTraceError("imrobot", TAG, StringUtils.concat("updateBotObject onException: code=", code, ", botId=", String.valueOf(bot.mRobotId)));
                view.hideLoading();
                AndTools.showErrorToast(code, message);
            }

            @Override
            public void onProgress(Object data, int progress) {

            }

        };
        view.showLoading();
        GroupRobotServiceAPIImpl.getInstance().updateBot(bot,
                ((EventButler) Doraemon.getArtifact("EVENTBUTLER"))
                        .newCallback(listener, ApiEventListener.class, activity));
    }

    /**
     * Callbacks on the screen side. showLoading and hideLoading wrap every request this presenter
     * starts, and each on… method carries one result back.
     */
    public interface ViewInterface {
        void showLoading();
        void hideLoading();
        void onAvatarUploaded(String mediaId);
        void onWeatherLocationSelected(String locationId, String regionName);
        void onConversationSelected(Conversation conversation);
        void showWeatherRegions(RegionUtils.Region region);
        void onBotUpdated(UpdateBotObject bot);
    }
}
