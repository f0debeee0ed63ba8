/*
 * Static helpers for geo, time and mixed fence policies: they read stored fence records, decide
 * whether the device is inside a time window or a radius around a point, and drive PromptService
 * and fence-event uploads from the results. Time checks share one server clock correction:
 * saveServerTimeOffset stores local minus server milliseconds in LocationInfo, and getTimeOffset
 * negates it so later checks add it to local time. Prompt control runs from countActivePrompts
 * into updatePromptState, which writes the static PromptService.state field before each
 * startService call. Geo checks compare the distance from LocationUtil with a fence radius
 * converted to meters, and findLockScreenFence scans the policy provider newest first.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;

import com.zenraria.emm.support.util.DateUtil;
import com.zenraria.emmsdk.base.model.PushModel;
import com.zenraria.emmsdk.base.model.fence.DeviceResModel;

import com.zenraria.emmsdk.base.model.fence.FenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.FenceModel;
import com.zenraria.emmsdk.base.model.fence.GeoFenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.TimeFenceInfoModel;
import com.zenraria.emmsdk.base.model.fence.TimeFenceUnitModel;
import com.zenraria.emmsdk.base.spInfo.LocationInfo;
import com.zenraria.emmsdk.base.util.GsonUtil;
import com.zenraria.emmsdk.base.net.response.info.NextActionInfo;
import com.zenraria.emmsdk.consts.NsLog;
import com.zenraria.emmsdk.consts.ProviderUris;
import com.zenraria.emmsdk.service.EmmAlarmManager;
import com.zenraria.emmsdk.service.PromptService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Geo & Time fence manager
 *
 * */

public class FenceManager2 {

    private static final String TAG = "v1";

    /**
     * Counts the active fences whose device restriction asks for a camera prompt and those that
     * ask for a location prompt. The result is a two-element list with the camera count at index 0
     * and the location count at index 1. fenceType picks which part of each record's fenceInfo is
     * parsed: 0 time, 1 geo, 2 mix, per the inline comments. A null list gives [0, 0]. Any
     * exception ends the loop, and the counts gathered so far are still returned.
     */
    public static List<Integer> countActivePrompts(List<FenceModel> gmixF, int fenceType) {
        int promtCameraCount = 0;
        int promtLocationCount = 0;
        try {
            if (gmixF != null) {
                for (FenceModel fenceDetails : gmixF) {
                    String fenceInfo = fenceDetails.fenceInfo;
                    FenceInfoModel fencePushModel = null;
                    PushModel bodyModel = PushJsonUtil.parseMessage(fenceInfo);
                    String fencePolicy = null;

                    if (fenceType == 0) { // 时间围栏
                        fencePolicy = bodyModel.getTimeFence();
                        fencePushModel = GsonUtil.jsonToBean(fencePolicy, FenceInfoModel.class);

                    } else if (fenceType == 1) { // 地理围栏
                        fencePolicy = bodyModel.getGeoFence();
                        fencePushModel = GsonUtil.jsonToBean(fencePolicy, FenceInfoModel.class);

                    } else if (fenceType == 2) { // 混合围栏
                        fencePolicy = bodyModel.getMixFence();
                        fencePushModel = GsonUtil.jsonToBean(fencePolicy, FenceInfoModel.class);
                    }

                    boolean isActived = fenceDetails.actived;
                    DeviceResModel deviceResModel = fencePushModel.deviceRestriction;
                    // A fence counts only when its record is marked active, and a prompt counts
                    // when its field is non-null, so an empty string still counts.
                    if (isActived && deviceResModel != null) {
                        String cameraPrompt = deviceResModel.cameraPrompt;
                        if (cameraPrompt != null) {
                            promtCameraCount++;
                            NsLog.d(TAG, "有激活的相机提醒围栏 个数:" + promtCameraCount);
                        }
                        String locationPrompt = deviceResModel.locationPrompt;
                        if (locationPrompt != null) {
                            promtLocationCount++;
                            NsLog.d(TAG, "有激活的定位提醒围栏 个数:" + promtLocationCount);
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<Integer> counts = new ArrayList<Integer>();
        counts.add(promtCameraCount);
        counts.add(promtLocationCount);

        return counts;
    }

    /**
     * Cancels timer 3 when the reader finds no fence policy stored. With a policy present nothing
     * changes, so this method never starts a timer.
     */
    public static void ensureFenceDetection(Context context) {

        FenceDataReader fPoiPolicyFetcher = new FenceDataReader();
        if (!fPoiPolicyFetcher.hasFencePolicy(context)) {//当前没有围栏策略
            EmmAlarmManager.getInstance().cancelTimer(3);
        }
    }

    /**
     * Stores a new detection interval and restarts the geo_fence_detect timer only when the
     * interval differs from the stored one. It then sends the interval as a string in
     * FenceMessenger message 4. A zero or negative interval is ignored, and an unchanged interval
     * causes no restart and no message.
     */
    public static void scheduleFenceDetect(Context context, int fenceInterval) {
        NsLog.d(TAG, "fence interval:" + fenceInterval);

        if (fenceInterval <= 0) {
            return;
        }

        int oldInterva = LocationInfo.getFenceInterval();
        if (oldInterva < 0 || oldInterva != fenceInterval) {
            NsLog.d(TAG, "启动围栏检测定时器" + fenceInterval);

            // Saving the value here makes the next call with the same interval skip this whole
            // block.
            LocationInfo.setFenceInterval(fenceInterval);
            if (oldInterva != fenceInterval) {
                EmmAlarmManager.getInstance().restartTimer(context, "geo_fence_detect", 2);
            }

            FenceMessenger.sendMessage(context, String.valueOf(fenceInterval), 4);
        }
    }

    /**
     * Starts PromptService at most once, choosing its state by which prompts the restriction
     * names. Both prompts take precedence over either one alone. With no restriction, or with
     * neither prompt set, nothing is started. The choice is passed only through the static
     * PromptService.state field, which is written before startService; the Intent carries no
     * extras.
     */
    public static void startPrompt(Context context, FenceInfoModel pushModel) {

        DeviceResModel deviceResModel = pushModel.deviceRestriction;
        if (deviceResModel != null) {
            String cameraPrompt = deviceResModel.cameraPrompt;
            String locationPrompt = deviceResModel.locationPrompt;
            if (cameraPrompt != null && locationPrompt != null) {
                NsLog.d(TAG, "开启定位和相机提示");
                Intent intent = new Intent(context, PromptService.class);
                PromptService.state = 5;
                context.startService(intent);
            } else if (cameraPrompt != null) {
                NsLog.d(TAG, "开启相机提示");
                Intent intent = new Intent(context, PromptService.class);
                PromptService.state = 3;
                context.startService(intent);
            } else if (locationPrompt != null) {
                NsLog.d(TAG, "开启定位提示");
                Intent intent = new Intent(context, PromptService.class);
                PromptService.state = 1;
                context.startService(intent);
            }

        }

    }

    /**
     * 处理地理围栏和混合策略
     */
    public static void handleGeoAndMixPolicy(final Context context, final String geoAndMixFencePolicy) {

        NsLog.d(TAG, "======analysisGeoAndMixFencePolicy======" + geoAndMixFencePolicy);

        // A null policy returns here. Each of the two fixed keywords re-checks every fence of one
        // kind and then sends message 6. Any other non-empty string is passed to both the geo
        // check and the mix check, with no message sent. An empty string does nothing.
        if (null == geoAndMixFencePolicy) {
            return;
        }
        if (geoAndMixFencePolicy.equals("fence_geo_all")) {
            FenceChecker fencePolicyHandler = new FenceChecker(context);
            fencePolicyHandler.checkGeoFence();
            FenceMessenger.sendMessage(context, null, 6);
        } else if (geoAndMixFencePolicy.equals("fence_mix_all")) {
            FenceChecker fencePolicyHandler = new FenceChecker(context);
            fencePolicyHandler.checkMixFence();
            FenceMessenger.sendMessage(context, null, 6);
        } else {
            if (geoAndMixFencePolicy.length() != 0) {
                FenceChecker fencePolicyHandler = new FenceChecker(context);
                fencePolicyHandler.checkGeoFence(geoAndMixFencePolicy);
                fencePolicyHandler.checkMixFence(geoAndMixFencePolicy);
            }
        }


    }

    /**
     * 上传围栏进出事件
     */

    public static void uploadFenceInOutEvent(Context context, String isGeoFence, String inOutType, FenceInfoModel fenceInfoModel) {
        // Builds one FenceEvent and wraps it in a one-element JSON array under the key
        // InOutFenceEvent. The array is handed to OperatorOrderExecutor with action 3017. Any
        // exception is logged and the upload is dropped, including a NumberFormatException from
        // the time-unit parsing, which findActiveTimeUnit does not catch.
        try {
            ContentBundle nextActionInfo = new ContentBundle();
            FenceEvent fenceEvent = new FenceEvent();

            String policyId = fenceInfoModel.policyId;
            fenceEvent.policyId = policyId;
            fenceEvent.fenceType = isGeoFence;
            fenceEvent.eventType = inOutType;
            TimeFenceInfoModel timePolicy = fenceInfoModel.timeFence;
            List<GeoFenceInfoModel> geoPolicy = fenceInfoModel.geoFence;
            // Time data adds the validity dates. If one unit covers the corrected current time, it
            // also adds that unit's window, day and type; with no matching unit those fields stay
            // unset.
            if (timePolicy != null) {//围栏数据不为空
                fenceEvent.effectiveDate = timePolicy.effectiveDate;
                fenceEvent.expiredDate = timePolicy.expiredDate;
                TimeFenceUnitModel activeTimeUnit = findActiveTimeUnit(context, timePolicy);
                if (activeTimeUnit != null) {
                    fenceEvent.startTime = activeTimeUnit.startTime;
                    fenceEvent.endTime = activeTimeUnit.endTime;
                    fenceEvent.day = activeTimeUnit.day;
                    fenceEvent.type = activeTimeUnit.type;
                }
            }
            if (geoPolicy != null) {
                // getLastLocation returns latitude first, so index 1 is longitude. With no stored
                // location, both values are 0.
                double[] lct = getLastLocation(context);
                double longitude = lct[1];
                double latitude = lct[0];
                // Copies the first fence that contains the device. A null entry ends the search.
                // If no fence matches, the geo fields stay empty, while isGeoFenceType is still
                // set.
                for (GeoFenceInfoModel model : geoPolicy) {
                    if (model == null)
                        break;
                    if (isInsideGeoFence(model, longitude, latitude)) {
                        fenceEvent.longitude = model.longitude;
                        fenceEvent.latitude = model.latitude;
                        fenceEvent.distance = model.radius;
                        fenceEvent.unit = model.unit;
                        break;
                    }
                }
                fenceEvent.isGeoFenceType = "0";
            }

            fenceEvent.occurTime = DateUtil.getNowTime();

            List<FenceEvent> fenceEvents = new ArrayList<FenceEvent>();
            fenceEvents.add(fenceEvent);
            String updateActionInfo = GsonUtil.toJson(fenceEvents);
            nextActionInfo.values.put("InOutFenceEvent", updateActionInfo);
            OperatorOrderExecutor.execute(context, new NextActionInfo(3017), nextActionInfo);
        } catch (Exception e) {
            NsLog.d(TAG, "UploadGeoFenceInOutEvent exception:" + e);
        }
    }

    /**
     * 动态停止提示
     */
    public static void updatePromptState(Context context, boolean isCameraFenceOut, boolean isLocationFenceOut) {
        // Reloads all three fence stores and sums their prompt counts, then stops whichever prompt
        // kinds no active fence still requests. A second decision stops a prompt kind when exactly
        // one active fence requests it and the caller reports leaving a fence with that prompt. A
        // single call can therefore start PromptService twice.
        FenceDataReader fPoiPolicyFetcher = new FenceDataReader();
        List<FenceModel> geoFence = fPoiPolicyFetcher.loadGeoFences(context);
        List<FenceModel> timeFence = fPoiPolicyFetcher.loadTimeFences(context);
        List<FenceModel> mixFence = fPoiPolicyFetcher.loadMixFences(context);
        List<Integer> geoCounts = countActivePrompts(geoFence, 1);//地理围栏
        List<Integer> timeCounts = countActivePrompts(timeFence, 0);//时间围栏
        List<Integer> mixCounts = countActivePrompts(mixFence, 2);//混合围栏
        int promtCameraCount = geoCounts.get(0) + timeCounts.get(0) + mixCounts.get(0);
        int promtLocationCount = geoCounts.get(1) + timeCounts.get(1) + mixCounts.get(1);

        if (promtCameraCount == 0 && promtLocationCount == 0) {//当所有围栏都没有相机或者定位提醒时
            NsLog.d(TAG, "停止定位和相机提示");
            Intent intent = new Intent(context, PromptService.class);
            PromptService.state = 6;
            context.startService(intent);

        } else if (promtCameraCount == 0) {//当没有相机提醒时
            NsLog.d(TAG, "停止相机提示");
            Intent intent = new Intent(context, PromptService.class);
            PromptService.state = 4;
            context.startService(intent);

        } else if (promtLocationCount == 0) {//当没有定位提醒时
            NsLog.d(TAG, "停止定位提示");
            Intent intent = new Intent(context, PromptService.class);
            PromptService.state = 2;
            context.startService(intent);

        }

        // Example: a camera count of 1 with isCameraFenceOut true, and a location count of 2, make
        // only isLastCameraPrompt true, so state 4 is set and the service is started below. With
        // counts of 2 or more, nothing is stopped here and the method returns.
        boolean isLastCameraPrompt = promtCameraCount == 1 && isCameraFenceOut;
        boolean isLastLocationPrompt = promtLocationCount == 1 && isLocationFenceOut;
        if (isLastCameraPrompt && isLastLocationPrompt) {
            NsLog.d(TAG, "出围栏的这个策略也是唯一弹出定位和相机提示的策略，停止定位相机提示");
            PromptService.state = 6;

        } else if (isLastCameraPrompt) {
            NsLog.d(TAG, "出围栏的这个策略也是唯一弹出相机提示的策略，停止相机提示");
            PromptService.state = 4;

        } else if (isLastLocationPrompt) {
            NsLog.d(TAG, "出围栏的这个策略也是唯一弹出定位提示的策略，停止定位提示");
            PromptService.state = 2;

        } else {
            NsLog.d(TAG, "不用停止提示");
            return;
        }

        Intent intent = new Intent(context, PromptService.class);
        context.startService(intent);

    }

    /**
     * Stores local minus server time in milliseconds, as a string. Example: a local clock at
     * 10:00:05 against a server time of 10:00:00 stores 5000, and getTimeOffset later returns
     * -5000. An empty or null server time leaves the earlier offset in place.
     */
    public static void saveServerTimeOffset(String serverTime) {
        NsLog.d(TAG, "fence serverTime:" + serverTime);
        if (!TextUtils.isEmpty(serverTime)) {
            long time = DateUtil.parseTime(serverTime);
            long offset = System.currentTimeMillis() - time;
            LocationInfo.setFenceTimeInterval(String.valueOf(offset));
        }
    }

    /**
     * 时间围栏相关
     */

    private static TimeFenceUnitModel findActiveTimeUnit(Context context, TimeFenceInfoModel model) {
        // Returns the first unit of the time policy whose window contains the server-corrected
        // current time. It returns null when the date is outside the validity range, when no unit
        // matches, or when a date fails to parse. It follows the same matching rules as
        // isInTimeFence but returns the unit; only ParseException is caught here.
        try {
            Date now = new Date();
            long tm = now.getTime();
            long timeOffset = getTimeOffset(context);
            Date corTm = DateUtil.toDate(tm + timeOffset);

            //判断当前日期是否位于生效期和失效期之间
            if (DateUtil.isInDateRange(corTm, model.effectiveDate, model.expiredDate)) {

                // Units are checked in list order, so the first match wins even when later units
                // overlap it.
                for (TimeFenceUnitModel unit : model.unit) {
                    int type = Integer.parseInt(unit.type);
                    Calendar instance = Calendar.getInstance();
                    long timeInMillis = instance.getTimeInMillis();
                    instance.setTimeInMillis(timeInMillis + timeOffset);
                    NsLog.i(TAG, "CC===" + instance.getTime());

                    // Types 1, 2 and 3 share one rule: the current weekday must be listed in day,
                    // and the time must lie strictly between today's start and end. Example: start
                    // 08:00 and end 18:00 match 12:00 on a listed weekday. A window whose end is
                    // before its start never matches, so it cannot span midnight.
                    if (type == 1 || type == 3 || type == 2) {//每天每周，每月策略
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(parseTodayTime(context, unit.startTime));

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(parseTodayTime(context, unit.endTime));

                        // day is a comma-separated list. Each entry is converted with
                        // DateUtil.convertWeekDay so it can be compared with Calendar.DAY_OF_WEEK,
                        // and a non-numeric entry throws NumberFormatException.
                        String[] split = unit.day.split(",");
                        List<Integer> dayList = new ArrayList<Integer>();
                        for (String day : split) {
                            int today = Integer.valueOf(day);
                            int weekDay = DateUtil.convertWeekDay(today);
                            dayList.add(weekDay);
                        }

                        /*
                         * 当周期为每天每周每月时  需要当前时间大于开始时间并小于结束时间
						 * 如果一个策略有作用多天的需要，比如周一至周五，则day为一个拼接的字符串，每个day相隔一个逗号
						 */
                        if (dayList.contains(instance.get(Calendar.DAY_OF_WEEK)) &&
                                startCal.compareTo(instance) < 0 &&
                                instance.compareTo(endCal) < 0) {
                            return unit;
                        }

                    } else if (type == 4) {//日期周期
                        // Type 4 reads day as a yyyy-MM-dd date and requires the time to lie
                        // strictly between that date's start and end times. Any other type value
                        // never matches.
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(parseDateTime(context, unit.day, unit.startTime));

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(parseDateTime(context, unit.day, unit.endTime));
                        if (instance.compareTo(startCal) > 0 && instance.compareTo(endCal) < 0) {
                            return unit;
                        }
                    }
                }
            }

        } catch (ParseException e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return null;
    }

    /**
     * 根据hh：mm获取到指定日期对应的hh：mm的时间（为了让判断更精确）
     */
    public static Date parseDateTime(Context cxt, String date, String time) throws ParseException {

        // Parses date at midnight in the default time zone, then sets the hour and minute from
        // time written as hh:mm; no server offset is applied. Example: time 18:30 gives 18:30 on
        // that date. An empty time, or one without a colon, gives midnight. A bad date throws
        // ParseException to the caller.
        SimpleDateFormat dateSdf = new SimpleDateFormat("yyyy-MM-dd");

        SimpleDateFormat timeSdf = new SimpleDateFormat("kk:mm", Locale.getDefault());

        Calendar instance = Calendar.getInstance();
        Date parse = dateSdf.parse(date);
        instance.setTime(parse);

        /**
         * 添加时间部分
         */
        if (!TextUtils.isEmpty(time)) {

            String[] split = time.split(":");
            int hour = 0;
            int minute = 0;

            if (split != null && split.length >= 2) {
                // A "00" part is skipped and leaves 0, the same value parseInt would give.
                if (!"00".equals(split[0])) {
                    hour = Integer.parseInt(split[0]);
                }

                if (!"00".equals(split[1])) {
                    minute = Integer.parseInt(split[1]);
                }
            }
            instance.set(Calendar.HOUR_OF_DAY, hour);
            instance.set(Calendar.MINUTE, minute);
            // Reading and writing the millis makes the calendar recompute its fields before
            // getTime.
            instance.setTimeInMillis(instance.getTimeInMillis());

            return instance.getTime();
        }

        return instance.getTime();
    }

    /**
     * Returns the stored location as {latitude, longitude}, parsed with LocationUtil's decimal
     * format. A missing value yields 0 for both. A parse failure leaves 0 for whichever value was
     * not yet parsed.
     */
    public static final double[] getLastLocation(Context context) {
        double lastLongitude = 0;
        double lastLatitude = 0;
        String sLatitude = LocationInfo.getLatitude();
        String sLongitude = LocationInfo.getLongitude();
        if (TextUtils.isEmpty(sLatitude) || TextUtils.isEmpty(sLongitude)) {
            NsLog.d(TAG, "没有地理位置信息");
        } else {
            try {
                lastLatitude = LocationUtil.getDecimalFormat().parse(sLatitude).doubleValue();
                lastLongitude = LocationUtil.getDecimalFormat().parse(sLongitude).doubleValue();
            } catch (Exception e) {
                NsLog.e(TAG, "exception:" + e);
                NsLog.d(TAG, "转换日期错误");
                NsLog.e(TAG, e);
            }
        }


        return new double[]{lastLatitude, lastLongitude};
    }

    /**
     * Returns the negated stored offset, so adding it to local time gives server time. It returns
     * 0 when no offset is stored. A stored value that is not a number throws NumberFormatException
     * to the caller.
     */
    public static long getTimeOffset(Context context) {

        long timeOffset = 0;
        String fenceTimeInterval = LocationInfo.getFenceTimeInterval();
        if (!TextUtils.isEmpty(fenceTimeInterval)) {
            timeOffset = 0 - Long.valueOf(fenceTimeInterval);
        }

        return timeOffset;
    }

    /**
     * Returns today's date on the server-corrected clock, with the hour and minute taken from an
     * hh:mm string; seconds and milliseconds stay those of the current moment. An empty time
     * returns the uncorrected current time. Any exception is logged and also yields the current
     * time.
     */
    public static Date parseTodayTime(Context cxt, String time) {

        try {
            if (TextUtils.isEmpty(time)) {
                return new Date();
            }
            String[] split = time.split(":");
            int hour = 0;
            int minute = 0;

            if (split != null && split.length >= 2) {
                if (!"00".equals(split[0])) {
                    hour = Integer.parseInt(split[0]);
                }

                if (!"00".equals(split[1])) {
                    minute = Integer.parseInt(split[1]);
                }
            }

            long timeOffset = getTimeOffset(cxt);
            Calendar instance = Calendar.getInstance();
            instance.setTimeInMillis(instance.getTimeInMillis() + timeOffset);
            instance.set(Calendar.HOUR_OF_DAY, hour);
            instance.set(Calendar.MINUTE, minute);

            return instance.getTime();

        } catch (Exception e) {
            e.printStackTrace();
            NsLog.e(TAG, "getTimeByNow error：" + e.toString());
        }
        return new Date();
    }

    /**
     * 判断是否位于时间围栏内
     */
    public static boolean isInTimeFence(Context context, String timeFencePolicy) {

        // Parses a time policy from JSON and reports whether the server-corrected current time
        // falls in any of its units, using the same rules as findActiveTimeUnit. Empty input gives
        // false, as do a date outside the validity range, no matching unit, or any exception.
        NsLog.d(TAG, "time fence rule:" + timeFencePolicy);
        try {
            if (TextUtils.isEmpty(timeFencePolicy)) {
                return false;
            }

            TimeFenceInfoModel model = GsonUtil.jsonToBean(timeFencePolicy, TimeFenceInfoModel.class);
            Date now = new Date();
            long tm = now.getTime();
            long timeOffset = getTimeOffset(context);
            Date corTm = DateUtil.toDate(tm + timeOffset);
            //判断当前日期是否位于生效期和失效期之间
            if (DateUtil.isInDateRange(corTm, model.effectiveDate, model.expiredDate)) {
                for (TimeFenceUnitModel unit : model.unit) {
                    int type = Integer.parseInt(unit.type);
                    Calendar instance = Calendar.getInstance();
                    long timeInMillis = instance.getTimeInMillis();
                    instance.setTimeInMillis(timeInMillis + timeOffset);
                    NsLog.i(TAG, "CC===" + instance.getTime());
                    if (type == 1 || type == 3 || type == 2) {//每天每周，每月策略
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(parseTodayTime(context, unit.startTime));

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(parseTodayTime(context, unit.endTime));

                        String[] split = unit.day.split(",");
                        List<Integer> dayList = new ArrayList<Integer>();
                        for (String day : split) {
                            int today = Integer.valueOf(day);
                            int weekDay = DateUtil.convertWeekDay(today);
                            dayList.add(weekDay);
                        }

                        /*
                         * 当周期为每天每周每月时  需要当前时间大于开始时间并小于结束时间
                         * 如果一个策略有作用多天的需要，比如周一至周五，则day为一个拼接的字符串，每个day相隔一个逗号
                         */
                        if (dayList.contains(instance.get(Calendar.DAY_OF_WEEK)) &&
                                startCal.compareTo(instance) < 0 &&
                                instance.compareTo(endCal) < 0) {
                            return true;
                        }

                    } else if (type == 4) {//日期周期
                        Calendar startCal = Calendar.getInstance();
                        startCal.setTime(parseDateTime(context, unit.day, unit.startTime));

                        Calendar endCal = Calendar.getInstance();
                        endCal.setTime(parseDateTime(context, unit.day, unit.endTime));
                        if (instance.compareTo(startCal) > 0 && instance.compareTo(endCal) < 0) {
                            return true;
                        }
                    }
                }
            }

        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return false;
    }

    /**
     * 判断是否位于地理围栏内
     */
    public static boolean isInsideGeoFence(GeoFenceInfoModel fence, double lng, double lat) {
        // Converts the fence radius to meters by unit and tests whether the distance from
        // LocationUtil.distance is strictly smaller. Example: radius 2 with unit km gives 2000 m,
        // so a point 1500 m away is inside. A unit other than km or mile, or an empty one, leaves
        // the threshold at 0, so no point is inside. A non-numeric radius or coordinate throws
        // NumberFormatException.
        if (fence == null) {
            return false;
        }
        double metersNumber = 0.0D;
        boolean result = false;

        double targetDistance = Double.parseDouble(fence.radius);
        double fenceLng = Double.parseDouble(fence.longitude);
        double fenceLat = Double.parseDouble(fence.latitude);
        String unit = fence.unit;

        double curDistance = LocationUtil.distance(lng, lat, fenceLng, fenceLat);

        if (!TextUtils.isEmpty(unit)) {
            if ("km".equals(unit)) { //km
                metersNumber = targetDistance * 1000;
            } else if ("mile".equals(unit)) { //mile
                // A mile is taken as 1609 meters.
                metersNumber = targetDistance * 1609;
            }
        }

        NsLog.d(TAG, "与规则中点的距离差为：" + curDistance + "m,"
                + "push radius:" + targetDistance
                + ",push longtitude:" + fenceLng
                + ",push latitude:" + fenceLat
                + ",cur longtitude:" + lng
                + ",cur latitude:" + lat);

        if (curDistance < metersNumber) {
            result = true;
        }

        return result;
    }

    /**
     * 判断当前点是否位于地理围栏策略的任意围栏内
     */
    public static boolean isInAnyGeoFence(String geoPolicy, double lng, double lat) {

        // Parses the policy as a JSON array of fences and returns true on the first fence that
        // contains the point. Empty input gives false, as do an empty array and any exception,
        // such as a bad number in a fence.
        try {
            if (TextUtils.isEmpty(geoPolicy)) {
                return false;
            } else {
                List<GeoFenceInfoModel> geoFences = GsonUtil.jsonToList(geoPolicy, GeoFenceInfoModel[].class);
                if (geoFences != null && geoFences.size() > 0) {
                    for (GeoFenceInfoModel geoFence : geoFences) {

                        if (isInsideGeoFence(geoFence, lng, lat)) {
                            return true;
                        } else {
                            continue;
                        }
                    }
                }
            }
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        }
        return false;
    }

    /**
     * 按_id倒序查找第一个已激活且允许锁屏的围栏策略
     */
    public static FenceInfoModel findLockScreenFence(Context context, String flowNum) {
        // Walks the policy rows newest first by _id and returns the first active row whose policy
        // allows the lock screen. When flowNum is given, rows with that FLOW_NUM are excluded; in
        // SQL a null FLOW_NUM also fails FLOW_NUM!=?, so those rows are excluded too. Returns null
        // when no row qualifies or on any error, and the cursor is closed in every case.
        Cursor cursor = null;
        try {
            String selection = null;
            String[] selectionArgs = null;
            if (!TextUtils.isEmpty(flowNum)) {
                selection = "FLOW_NUM!=?";
                selectionArgs = new String[]{flowNum};
            }

            String sort = "_id DESC";
            cursor = context.getContentResolver().query(ProviderUris.policyRuleUri, new String[]{
                            "_id",
                            "TIME_RULE",
                            "LOC_RULE",
                            "MIX_RULE",
                            "DATA",
                            "ACTIVED"},
                    selection,
                    selectionArgs,
                    sort);

            if (cursor != null) {
                while (cursor.moveToNext()) {

                    int actived = cursor.getInt(cursor.getColumnIndex("ACTIVED"));
                    boolean isValid = (actived == 1);

                    if (!isValid) continue;

                    //查找出当前data里面的地理围栏策略内容
                    String fencePolicyData = cursor.getString(cursor.getColumnIndex("DATA"));
                    // Geo and time policies are read from a body wrapper when DATA has one, and
                    // from the top level otherwise. The mix policy is always read from the top
                    // level.
                    String body = PushJsonUtil.getStringByTag(fencePolicyData, "body");
                    String geoFencePolicy;
                    String timeFencePolicy;
                    if (TextUtils.isEmpty(body)) {
                        geoFencePolicy = PushJsonUtil.getStringByTag(fencePolicyData, "geoFencePolicy");
                        timeFencePolicy = PushJsonUtil.getStringByTag(fencePolicyData, "timeFencePolicy");
                    } else {
                        geoFencePolicy = PushJsonUtil.getStringByTag(body, "geoFencePolicy");
                        timeFencePolicy = PushJsonUtil.getStringByTag(body, "timeFencePolicy");
                    }
                    String mixFencePolicy = PushJsonUtil.getStringByTag(fencePolicyData, "mixFencePolicy");
                    String mergePolicyFence;
                    // Only one policy per row is checked: geo is preferred, then time, then mix,
                    // and the row's other policies are ignored.
                    if (!TextUtils.isEmpty(geoFencePolicy)) {
                        mergePolicyFence = geoFencePolicy;
                    } else if (!TextUtils.isEmpty(timeFencePolicy)) {
                        mergePolicyFence = timeFencePolicy;
                    } else if (!TextUtils.isEmpty(mixFencePolicy)) {
                        mergePolicyFence = mixFencePolicy;
                    } else {
                        mergePolicyFence = null;
                    }

                    FenceInfoModel fencePushModel = GsonUtil.jsonToBean(mergePolicyFence, FenceInfoModel.class);
                    DeviceResModel deviceResModel = fencePushModel == null ? null : fencePushModel.deviceRestriction;
                    if (deviceResModel != null) {
                        String lockScreeenPolicy = deviceResModel.allowLockScreen;
                        // allowLockScreen must be exactly "1". Because rows come newest first, the
                        // most recently inserted qualifying policy is returned.
                        if (!TextUtils.isEmpty(lockScreeenPolicy) && "1".equals(lockScreeenPolicy)) {//找出最近生效的那个
                            return fencePushModel;
                        }
                    }
                } //while end
            }
        } catch (Exception e) {
            NsLog.e(TAG, "exception:" + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
