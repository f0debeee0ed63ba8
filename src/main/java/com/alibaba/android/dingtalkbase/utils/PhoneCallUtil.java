/*
 * Reports how many SIM slots and active cards the device has, describes each slot, and places
 * calls through a chosen slot. On API 22 and later it uses SubscriptionManager and TelecomManager.
 * On older releases it probes several vendor telephony interfaces by reflection and merges the
 * subscriber ids they report into one de-duplicated list, whose size stands in for the card count.
 * The public queries log their result through TraceUtils together with manufacturer and model.
 * makeCall turns a slot index into intent extras or a PhoneAccountHandle, and
 * getSlotIndexFromIntent and getSimNumberForIntent read a slot back from an incoming intent.
 */
package com.alibaba.android.dingtalkbase.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.PhoneAccountHandle;
import android.telecom.TelecomManager;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.android.dingtalkbase.models.SIMCardSlotInfo;
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhoneCallUtil {

    private static final String logTag = PhoneCallUtil.class.getSimpleName();
    /**
     * Used only below API 22. makeCall puts every one of these keys with the same integer slot
     * value, so a dialer that reads any single key sees the requested slot.
     */
    private static final String[] simSlotExtraKeys = new String[]{
            "subscription",
            "Subscription",
            "com.android.phone.extra.slot",
            "phone",
            "com.android.phone.DialingMode",
            "simId",
            "simnum",
            "phone_type",
            "simSlot"
    };
    /**
     * getSlotIndexFromIntent checks these keys in this order, and the first key that is present
     * with a value from 0 to 4 wins.
     */
    private static final String[] slotIndexExtraKeys = new String[]{
            "subscription",
            "calling_operation"
    };

    /**
     * True only when every character equals the first one; null or empty gives false. For example,
     * "1111111111111" gives true and "1112" gives false, because the loop stops at the first
     * mismatch.
     */
    private static boolean isRepeatedChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        char last = '0';
        if (str.length() > 0) {
            last = str.charAt(0);
        }
        for (int i = 0; i < str.length(); i++) {
            if (last != str.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Accepts lengths 11 through 19, so a 15-character id passes and a 10-character one fails. The
     * length is measured before trimming, but the repeated-character test runs on the trimmed
     * text, so an id made of one repeated character is rejected.
     */
    private static boolean isValidSubscriberId(String subscriberId) {
        if (TextUtils.isEmpty(subscriberId)) {
            return false;
        }
        int length = subscriberId.length();
        return length > 10 && length < 20 && !isRepeatedChars(subscriberId.trim());
    }

    /**
     * Reads the two slot constants from the internal Phone class, using 0 and 1 when those fields
     * cannot be read, then calls getSubscriberIdGemini for each slot. Any exception, including the
     * class or method being absent, yields null, so null means the probe did not work, while an
     * empty list means it worked but found no valid ids.
     */
    private static List<String> getSubscriberIdsGemini(Context context) {
        if (context == null) {
            return null;
        }

        try {
            Integer simNum1Index;
            Integer simNum2Index;
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field field = phoneClass.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                simNum1Index = (Integer) field.get(null);
                field = phoneClass.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                simNum2Index = (Integer) field.get(null);
            } catch (Exception e) {
                simNum1Index = 0;
                simNum2Index = 1;
            }

            // getDeclaredMethod searches only methods declared on TelephonyManager itself, not
            // inherited ones.
            Method method = TelephonyManager.class.getDeclaredMethod("getSubscriberIdGemini", int.class);
            String subscriberId1 = (String) method.invoke(tm, simNum1Index);
            String subscriberId2 = (String) method.invoke(tm, simNum2Index);

            List<String> subscriberIds = new ArrayList<String>();
            if (isValidSubscriberId(subscriberId1)) {
                subscriberIds.add(subscriberId1);
            }
            if (isValidSubscriberId(subscriberId2)) {
                subscriberIds.add(subscriberId2);
            }
            return subscriberIds;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Uses the same slot-index lookup as the Gemini probe. It then asks the static-style
     * getDefault(int) for a per-slot TelephonyManager and reads each one's subscriber id through
     * the helper class. It returns null on any caught exception.
     */
    private static List<String> getSubscriberIdsByDefault(Context context) throws Throwable {
        if (context == null) {
            return null;
        }

        try {
            Integer simNum1Index;
            Integer simNum2Index;
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            Class<?> phoneClass = Class.forName("com.android.internal.telephony.Phone");
            try {
                Field field = phoneClass.getField("GEMINI_SIM_1");
                field.setAccessible(true);
                simNum1Index = (Integer) field.get(null);
                field = phoneClass.getField("GEMINI_SIM_2");
                field.setAccessible(true);
                simNum2Index = (Integer) field.get(null);
            } catch (Exception e) {
                simNum1Index = 0;
                simNum2Index = 1;
            }

            Method method = TelephonyManager.class.getMethod("getDefault", int.class);
            TelephonyManager tm1 = (TelephonyManager) method.invoke(tm, simNum1Index);
            TelephonyManager tm2 = (TelephonyManager) method.invoke(tm, simNum2Index);

            String subscriberId1 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm1);
            String subscriberId2 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm2);
            List<String> subscriberIds = new ArrayList<String>();
            if (isValidSubscriberId(subscriberId1)) {
                subscriberIds.add(subscriberId1);
            }
            if (isValidSubscriberId(subscriberId2)) {
                subscriberIds.add(subscriberId2);
            }
            return subscriberIds;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Uses the default telephony service for the first slot and the service name that
     * PhoneFactory.getServiceName("phone", 1) returns for the second. Only ids that pass
     * isValidSubscriberId are kept.
     */
    private static List<String> getSubscriberIdsFromPhoneFactory(Context context) throws Throwable {
        if (context == null) {
            return null;
        }
        // On the listed models the probe is skipped and returns null, the same result as a failed
        // probe, so getAllSubscriberIds simply adds nothing from it.
        if (Build.getMODEL().contains("Coolpad") || Build.getMODEL().equalsIgnoreCase("dazen X7")) {
            return null;
        }

        try {
            Class<?> phoneFactoryClass = Class.forName("com.android.internal.telephony.PhoneFactory");
            Method method = phoneFactoryClass.getMethod("getServiceName", String.class, int.class);
            // getServiceName is invoked with the class object as receiver; for a static method
            // Method.invoke ignores the receiver.
            String slotNum1Desc = (String) method.invoke(phoneFactoryClass, "phone", 1);
            TelephonyManager tm1 = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            TelephonyManager tm2 = (TelephonyManager) context.getSystemService(slotNum1Desc);
            String subscriberId1 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm1);
            String subscriberId2 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm2);

            List<String> subscriberIds = new ArrayList<String>();
            if (isValidSubscriberId(subscriberId1)) {
                subscriberIds.add(subscriberId1);
            }
            if (isValidSubscriberId(subscriberId2)) {
                subscriberIds.add(subscriberId2);
            }
            return subscriberIds;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Looks up the "phone_msim" system service and calls its getSubscriberId for fixed indexes 0
     * and 1. It returns null if that class, service or method is unavailable.
     */
    private static List<String> getSubscriberIdsMSim(Context context) {
        if (context == null) {
            return null;
        }

        try {
            int simNum1Index = 0;
            int simNum2Index = 1;
            Class<?> tmClass = Class.forName("android.telephony.MSimTelephonyManager");
            Object tm = context.getSystemService("phone_msim");
            Method method = tmClass.getMethod("getSubscriberId", int.class);
            String subscriberId1 = (String) method.invoke(tm, simNum1Index);
            String subscriberId2 = (String) method.invoke(tm, simNum2Index);

            List<String> subscriberIds = new ArrayList<String>();
            if (isValidSubscriberId(subscriberId1)) {
                subscriberIds.add(subscriberId1);
            }
            if (isValidSubscriberId(subscriberId2)) {
                subscriberIds.add(subscriberId2);
            }
            return subscriberIds;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * Collects the subscriber ids reported by the known single- and multi-SIM APIs, without duplicates.
     */
    private static List<String> getAllSubscriberIds(Context context) throws Throwable {
        // Order of probes: the default service, then the "phone1" and "phone2" services, then
        // MSim, Gemini, getDefault and PhoneFactory. Ids keep their first-seen order, and each
        // later id is added only if not already present. The result is null only for a null
        // context; finding nothing yields an empty list.
        if (context == null) {
            return null;
        }

        List<String> subscriberIds = new ArrayList<String>();
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String subscriberId = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tm);
            if (isValidSubscriberId(subscriberId)) {
                subscriberIds.add(subscriberId);
            }
            try {
                // Each named service is tried in its own try block, so a failure on "phone1" does
                // not stop the "phone2" check.
                TelephonyManager tmGemini1 = (TelephonyManager) context.getSystemService("phone1");
                if (tmGemini1 != null) {
                    String subscriberIdGemini1 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tmGemini1);
                    if (subscriberIdGemini1 != null
                            && isValidSubscriberId(subscriberIdGemini1)
                            && !subscriberIds.contains(subscriberIdGemini1)) {
                        subscriberIds.add(subscriberIdGemini1);
                    }
                }
            } catch (Exception e) {
            }
            try {
                TelephonyManager tmGemini2 = (TelephonyManager) context.getSystemService("phone2");
                if (tmGemini2 != null) {
                    String subscriberIdGemini2 = com.alibaba.wireless.security.aopsdk.replace.android.telephony.TelephonyManager.getSubscriberId(tmGemini2);
                    if (subscriberIdGemini2 != null
                            && isValidSubscriberId(subscriberIdGemini2)
                            && !subscriberIds.contains(subscriberIdGemini2)) {
                        subscriberIds.add(subscriberIdGemini2);
                    }
                }
            } catch (Exception e) {
            }

            List<String> subscriberIdsMSim = getSubscriberIdsMSim(context);
            if (subscriberIdsMSim != null && subscriberIdsMSim.size() > 0) {
                for (String subscriberIdTemp : subscriberIdsMSim) {
                    if (!subscriberIds.contains(subscriberIdTemp)) {
                        subscriberIds.add(subscriberIdTemp);
                    }
                }
            }

            List<String> subscriberIdsGemini = getSubscriberIdsGemini(context);
            if (subscriberIdsGemini != null && subscriberIdsGemini.size() > 0) {
                for (String subscriberIdTemp : subscriberIdsGemini) {
                    if (!subscriberIds.contains(subscriberIdTemp)) {
                        subscriberIds.add(subscriberIdTemp);
                    }
                }
            }

            List<String> subscriberIdsDefault = getSubscriberIdsByDefault(context);
            if (subscriberIdsDefault != null && subscriberIdsDefault.size() > 0) {
                for (String subscriberIdTemp : subscriberIdsDefault) {
                    if (!subscriberIds.contains(subscriberIdTemp)) {
                        subscriberIds.add(subscriberIdTemp);
                    }
                }
            }

            List<String> subscriberIdsPF = getSubscriberIdsFromPhoneFactory(context);
            if (subscriberIdsPF != null && subscriberIdsPF.size() > 0) {
                for (String subscriberIdTemp : subscriberIdsPF) {
                    if (!subscriberIds.contains(subscriberIdTemp)) {
                        subscriberIds.add(subscriberIdTemp);
                    }
                }
            }
        } catch (Exception e) {
            // An exception escaping here stops the remaining probes, but the ids already collected
            // are still returned.
            e.printStackTrace();
        }

        return subscriberIds;
    }

    /**
     * Returns 1 when getSimState(slot) reports SIM_STATE_READY and 0 for any other state. A
     * negative slot gives 1, and a reflective failure leaves the initial 1, so a state that cannot
     * be read counts as ready. The context must be non-null, because getSystemService is called on
     * it outside any null check; isSubscriptionActive checks this before calling.
     */
    private static int isSimReady(Context context, int slotId) {
        if (slotId < 0) {
            return 1;
        }

        int simState = 1;
        try {
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                Method method = TelephonyManager.class.getMethod(
                        "getSimState", int.class);
                if (method != null) {
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    int state = (Integer) method.invoke(tm, slotId);
                    simState = (state == TelephonyManager.SIM_STATE_READY ? 1 : 0);
                }
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (IllegalArgumentException e) {
        }
        return simState;
    }

    /**
     * On API 23 and later it calls the public getCallCapablePhoneAccounts. Below that it calls the
     * same method reflectively. It returns null when the telecom service is missing or one of the
     * caught exceptions occurs, including a SecurityException when permission is lacking.
     */
    private static List<PhoneAccountHandle> getCallPhoneAccounts(Context context) {
        if (context == null) {
            return null;
        }

        List<PhoneAccountHandle> phoneAccountHandles = null;
        try {
            TelecomManager manager = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            if (manager != null) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    phoneAccountHandles = manager.getCallCapablePhoneAccounts();
                } else {
                    Method method = TelecomManager.class.getDeclaredMethod("getCallCapablePhoneAccounts");
                    if (!method.isAccessible()) {
                        method.setAccessible(true);
                    }
                    phoneAccountHandles = (List<PhoneAccountHandle>) method.invoke(manager);
                }
            }
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        } catch (SecurityException e) {
        }

        return phoneAccountHandles;
    }

    /**
     * Finds the call account whose id equals either the slot's subscription id as decimal text or
     * its ICC id. For example, subscription id 3 matches a handle with id "3". It returns null
     * below API 22, when there are no call accounts, when the slot has no active subscription, or
     * when nothing matches.
     */
    private static PhoneAccountHandle getPhoneAccountHandleForSlot(Context context, int slot) {
        if (context == null) {
            return null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<PhoneAccountHandle> phoneAccountHandles = getCallPhoneAccounts(context);
            if (phoneAccountHandles == null || phoneAccountHandles.isEmpty()) {
                return null;
            }

            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            SubscriptionInfo info = subscriptionManager.getActiveSubscriptionInfoForSimSlotIndex(slot);
            if (info == null) {
                return null;
            }

            for (PhoneAccountHandle handle : phoneAccountHandles) {
                if (handle == null) {
                    continue;
                }

                String handleId = handle.getId();
                // String.valueOf on an int is never empty, so the subscription-id comparison is
                // always attempted before the ICC id one.
                String phoneId = String.valueOf(info.getSubscriptionId());
                String iccId = info.getIccId();
                if ((!TextUtils.isEmpty(phoneId) && TextUtils.equals(phoneId, handleId))
                        || (!TextUtils.isEmpty(iccId) && TextUtils.equals(iccId, handleId))) {
                    return handle;
                }
            }
        }

        return null;
    }

    /**
     * The number of subscriptions the platform can hold at once, which reflects slot capacity
     * rather than inserted cards. It is 0 below API 22 or when the call throws, and that failure
     * is logged.
     */
    private static int getMaxSubscriptionCount(Context context) {
        int maxSubscriptionCount = 0;
        if (context == null) {
            return 0;
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                maxSubscriptionCount = subscriptionManager.getActiveSubscriptionInfoCountMax();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", logTag,
                    "getActiveSubscriptionInfoCountMax exp");
        }

        return maxSubscriptionCount;
    }

    /**
     * The number of currently active subscriptions. It is 0 below API 22 or on failure, and the
     * failure is logged.
     */
    private static int getActiveSubscriptionCount(Context context) {
        int activeSubscriptionCount = 0;
        if (context == null) {
            return 0;
        }

        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                activeSubscriptionCount = subscriptionManager.getActiveSubscriptionInfoCount();
            }
        } catch (Exception e) {
            TraceUtils.logTraceError("dingtalkbase", logTag,
                    "getActiveSubscriptionInfoCount exp");
        }

        return activeSubscriptionCount;
    }

    /**
     * On API 22 and later this is true when the platform supports two or more subscriptions, even
     * if only one card is inserted. Below that it falls back to isMultiCard, which needs two
     * distinct valid subscriber ids.
     */
    public static boolean isMultiSlot(Context context) throws Throwable {
        if (context == null) {
            return false;
        }

        boolean isMultiSlot = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            int maxSubscriptionCount = getMaxSubscriptionCount(context);
            if (maxSubscriptionCount >= 2) {
                isMultiSlot = true;
            }
        } else {
            isMultiSlot = isMultiCard(context);
        }

        TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{
                android.os.Build.MANUFACTURER, Build.getMODEL(), "is multi-slot ", Boolean.valueOf(isMultiSlot).toString()
        }));

        return isMultiSlot;
    }

    /**
     * Counts inserted, active cards rather than slots: two or more active subscriptions on API 22
     * and later, or two or more merged subscriber ids on older releases.
     */
    public static boolean isMultiCard(Context context) throws Throwable {
        if (context == null) {
            return false;
        }

        boolean isMultiCard = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            int activeSubscriptionCount = getActiveSubscriptionCount(context);
            if (activeSubscriptionCount >= 2) {
                isMultiCard = true;
            }
        } else {
            List<String> subscriberIds = getAllSubscriberIds(context);
            if (subscriberIds != null && subscriberIds.size() >= 2) {
                isMultiCard = true;
            }
        }

        TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{
                android.os.Build.MANUFACTURER, Build.getMODEL(), "is multi-card ", Boolean.valueOf(isMultiCard).toString()
        }));

        return isMultiCard;
    }

    /**
     * A null context returns true. Otherwise a single active subscription, or a single valid
     * subscriber id on older releases, is enough for true.
     */
    public static boolean hasSimCard(Context context) throws Throwable {
        if (context == null) {
            return true;
        }

        boolean hasSimCard = false;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            int activeSubscriptionCount = getActiveSubscriptionCount(context);
            if (activeSubscriptionCount > 0) {
                hasSimCard = true;
            }
        } else {
            List<String> subscriberIds = getAllSubscriberIds(context);
            if (subscriberIds != null && subscriberIds.size() > 0) {
                hasSimCard = true;
            }
        }

        TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{
                android.os.Build.MANUFACTURER, Build.getMODEL(), "has sim card ",
                Boolean.valueOf(hasSimCard).toString()}));

        return hasSimCard;
    }

    /**
     * A null info counts as active. On the two listed brands, the hidden mStatus field decides the
     * answer (1 means active), and the SIM-state check is skipped. If that field cannot be read,
     * the code falls through to the SIM-state check, which runs only with a non-null context.
     */
    private static boolean isSubscriptionActive(Context context, SubscriptionInfo info) {
        if (info == null) {
            return true;
        }

        if (android.os.Build.BRAND.equalsIgnoreCase("HUAWEI")
                || android.os.Build.BRAND.equalsIgnoreCase("HONOR")) {
            try {
                Field field = SubscriptionInfo.class.getDeclaredField("mStatus");
                if (field != null) {
                    field.setAccessible(true);
                    return field.getInt(info) == 1;
                }
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }

        if (context != null) {
            if (isSimReady(context, info.getSimSlotIndex()) != 1) {
                return false;
            }
        }

        return true;
    }

    /**
     * On API 22 and later, each non-null active subscription becomes one entry with its display
     * name, number, slot index, active flag and subscription id. Below that, each merged
     * subscriber id becomes a synthetic entry whose slot and subscription id both equal its list
     * position, with an empty name, a null number and active state 1. It returns null when nothing
     * is found.
     */
    public static List<SIMCardSlotInfo> getSimCardSlotInfos(Context context) throws Throwable {
        if (context == null) {
            return null;
        }

        List<SIMCardSlotInfo> slotInfoList = null;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
            if (subscriptionManager != null) {
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                if (subscriptionInfoList != null && !subscriptionInfoList.isEmpty()) {
                    slotInfoList = new ArrayList<SIMCardSlotInfo>();
                    for (SubscriptionInfo subscriptionInfo : subscriptionInfoList) {
                        if (subscriptionInfo == null) {
                            continue;
                        }
                        int slot = subscriptionInfo.getSimSlotIndex();
                        int subId = subscriptionInfo.getSubscriptionId();
                        String displayName = (subscriptionInfo.getDisplayName() != null) ?
                                subscriptionInfo.getDisplayName().toString() : null;
                        String number = subscriptionInfo.getNumber();
                        // Active state is stored as 1 or 0, which getActiveSimCardSlotInfos later
                        // filters on.
                        int activeState = isSubscriptionActive(context, subscriptionInfo) ? 1 : 0;
                        SIMCardSlotInfo slotInfo = new SIMCardSlotInfo(displayName, number, slot, activeState, subId);
                        slotInfoList.add(slotInfo);
                        TraceUtils.logTraceError("dingtalkbase", logTag, slotInfo.toString());
                    }
                }
            }
        } else {
            List<String> subscriberIds = getAllSubscriberIds(context);
            if (subscriberIds != null && !subscriberIds.isEmpty()) {
                slotInfoList = new ArrayList<SIMCardSlotInfo>();
                for (int slot = 0; slot < subscriberIds.size(); slot++) {
                    // Argument order matches the constructor call above: display name, number,
                    // slot, active state, subscription id.
                    SIMCardSlotInfo slotInfo = new SIMCardSlotInfo("",
                            null, slot, 1, slot);
                    slotInfoList.add(slotInfo);
                    TraceUtils.logTraceError("dingtalkbase", logTag, slotInfo.toString());
                }
            }
        }

        if (slotInfoList != null && slotInfoList.size() > 1) {
            // order by slot index, null entries first
            Collections.sort(slotInfoList, new Comparator<SIMCardSlotInfo>() {
                @Override
                public int compare(SIMCardSlotInfo lhs, SIMCardSlotInfo rhs) {
                    // Orders entries by ascending slot index and places null entries first. For
                    // example, entries with slots 1 and 0 compare as 1, so slot 0 comes first.
                    // Equal slots compare as 0, and since Collections.sort is stable they keep
                    // their input order.
                    if ((lhs == null && rhs == null) || lhs == rhs) {
                        return 0;
                    }
                    if (lhs == null) {
                        return -1;
                    }
                    if (rhs == null) {
                        return 1;
                    }

                    try {
                        int priorityL = lhs.getSlotIndex();
                        int priorityR = rhs.getSlotIndex();
                        return (priorityL < priorityR) ? -1 : ((priorityL == priorityR) ? 0 : 1);
                    } catch (Exception e) {
                        TraceUtils.logTraceError("dingtalkbase", logTag,
                                "SlotInfo compare exp");
                        return 0;
                    }
                }
            });
        }

        return slotInfoList;
    }

    /**
     * Keeps only entries whose active state is not 0. It returns null when getSimCardSlotInfos
     * finds nothing, and an empty list when every entry is inactive. Below API 22 every synthetic
     * entry is active, so all are kept.
     */
    public static List<SIMCardSlotInfo> getActiveSimCardSlotInfos(Context context) throws Throwable {
        if (context == null) {
            return null;
        }

        List<SIMCardSlotInfo> filledSlotList = null;
        List<SIMCardSlotInfo> totalSlotList = getSimCardSlotInfos(context);
        if (totalSlotList != null && !totalSlotList.isEmpty()) {
            filledSlotList = new ArrayList<SIMCardSlotInfo>();
            for (SIMCardSlotInfo slotInfo : totalSlotList) {
                if (slotInfo == null) {
                    continue;
                }
                if (slotInfo.getActiveState() != 0) {
                    filledSlotList.add(slotInfo);
                }
            }
        }

        return filledSlotList;
    }

    /**
     * On API 24 and later it uses the public static getDefaultDataSubscriptionId. On API 22 and 23
     * it calls getDefaultDataSubId reflectively on a SubscriptionManager instance. It returns -1
     * for a null context, below API 22, or when the reflective call throws one of the caught
     * exceptions.
     */
    public static int getDefaultDataSubId(Context ctx) {
        if (ctx == null) {
            return -1;
        }

        int defaultData = -1;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                return SubscriptionManager.getDefaultDataSubscriptionId();
            } else {
                try {
                    SubscriptionManager subscriptionManager = SubscriptionManager.from(ctx.getApplicationContext());
                    Method getDefaultDataSubId = subscriptionManager.getClass().getMethod("getDefaultDataSubId");
                    if (getDefaultDataSubId != null) {
                        return (Integer) getDefaultDataSubId.invoke(subscriptionManager);
                    }
                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return defaultData;
    }

    /**
     * A negative slot index leaves the system to pick the line. FLAG_ACTIVITY_NEW_TASK is needed
     * because the context may not be an Activity. Only ActivityNotFoundException is handled here,
     * so other exceptions thrown by startActivity reach the caller.
     */
    public static void makeCall(Context context, String phoneNumber, int slotIndex) {
        if (context == null || TextUtils.isEmpty(phoneNumber)) {
            return;
        }

        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNumber));

        if (slotIndex >= 0) {
            //multi-slot
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                //vendor-specific slot extras
                for (int i = 0; i < simSlotExtraKeys.length; i++) {
                    intent.putExtra(simSlotExtraKeys[i], slotIndex);
                }
            } else {
                // First tries to match the account by subscription or ICC id. If none matches, it
                // falls back to the account at the same position in the call-capable list; for
                // example, slot 1 with two accounts picks the second one. An index past the end of
                // the list adds no extra.
                PhoneAccountHandle phoneAccountHandle = getPhoneAccountHandleForSlot(context, slotIndex);
                if (phoneAccountHandle == null) {
                    List<PhoneAccountHandle> phoneAccountHandles = getCallPhoneAccounts(context);
                    if (phoneAccountHandles != null && slotIndex < phoneAccountHandles.size()) {
                        phoneAccountHandle = phoneAccountHandles.get(slotIndex);
                    }
                }
                if (phoneAccountHandle != null) {
                    intent.putExtra(TelecomManager.EXTRA_PHONE_ACCOUNT_HANDLE, phoneAccountHandle);
                }
            }

            TraceUtils.logTraceError("dingtalkbase", logTag,
                    "Make call with extras");
        }

        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            TraceUtils.logTraceError("dingtalkbase", logTag, StringUtils.concat(new String[]{
                    "Make call exp: ", e.toString()
            }));

            try {
                //fall back to the dialer
                intent.setAction(Intent.ACTION_DIAL);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e1) {
                TraceUtils.logTraceError("dingtalkbase", logTag,
                        "No dial activity exp");
            }
        }
    }

    /**
     * Returns -1 for a null intent or missing extras, below API 22, or when no key holds a value
     * from 0 to 4. Bundle.getInt returns 0 for a key whose value is not an int, so such a key is
     * read as slot 0.
     */
    public static int getSlotIndexFromIntent(Intent intent) {
        int slotIndex = -1;

        if (intent == null || intent.getExtras() == null) {
            return slotIndex;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            Bundle extras = intent.getExtras();
            if (extras == null) {
                return slotIndex;
            }

            for (int i = 0; i < slotIndexExtraKeys.length; i++) {
                if (extras.containsKey(slotIndexExtraKeys[i])) {
                    int sIndex = extras.getInt(slotIndexExtraKeys[i]);
                    if (sIndex >= 0 && sIndex < 5) {
                        return sIndex;
                    }
                }
            }
        }

        return slotIndex;
    }

    /**
     * Works only on API 22 and later with at least one slot entry. The value read from the intent
     * is compared with each entry's subscription id, not its slot index, and a value of 0 or -1
     * skips the search. The result is the matching entry's number, or null when nothing matches.
     */
    public static String getSimNumberForIntent(Context context, Intent intent) throws Throwable {
        if (intent == null || context == null) {
            return null;
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
            List<SIMCardSlotInfo> slotInfos = getSimCardSlotInfos(context);
            if (slotInfos != null && slotInfos.size() >= 1) {
                int slotId = getSlotIndexFromIntent(intent);
                if (slotId > 0) {
                    for (SIMCardSlotInfo slotInfo : slotInfos) {
                        if (slotInfo == null) {
                            continue;
                        }
                        if (slotInfo.getSubscriptionId() == slotId) {
                            return slotInfo.getNumber();
                        }
                    }
                }
            }
        }

        return null;
    }
}
