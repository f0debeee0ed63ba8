/*
 * Receives sync messages on the "oaHostPush" channel, decodes each byte payload into an
 * OAHostPushModel and reacts to attendance check-in results. For each valid model, it records a
 * statistics event about beacon, Bluetooth and location state, clears auto and fast check-in plans
 * after a successful non-automatic check-in, and may start a GPS report. It then broadcasts the
 * raw domain, name and value in-process through saveData. Messages in a batch are handled one by
 * one on the caller's thread. After each message that is not rejected for empty fields, a new
 * background thread may upload analytics logs.
 */
package com.alibaba.taurus.lightapp.dtadapter.push

import android.content.Intent
import android.os.SystemClock
import android.text.TextUtils
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alibaba.android.dingtalkbase.DingtalkBase
import com.alibaba.android.dingtalkbase.tools.AndTools
import com.alibaba.android.dingtalkbase.tools.DoraemonTools
import com.alibaba.android.dingtalkbase.utils.PreferenceUtils
import com.alibaba.android.dingtalkbase.utils.StringUtils
import com.alibaba.dingtalk.launcherbase.MainModuleInterface
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.doraemon.Doraemon
import com.alibaba.doraemon.lifecycle.LifecycleMonitor
import com.alibaba.lightapp.runtime.device.beacon.LightBeaconManager
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.BleUtils
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.KaoQinManager
import com.alibaba.lightapp.runtime.device.beacon.kaoqin.config.BeaconConfig
import com.alibaba.lightapp.runtime.device.beacon.report.ActionReportGps
import com.alibaba.lightapp.runtime.fastcheckin.core.FCDataManager
import com.alibaba.lightapp.runtime.fastcheckin.core.FCManager
import com.alibaba.lightapp.runtime.fastcheckin.core.FCRemindManager
import com.alibaba.lightapp.runtime.idl.model.OAHostPushModel
import com.alibaba.lightapp.runtime.idl.`object`.OAHostPushObject
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceDataManager
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceManager
import com.alibaba.lightapp.runtime.location.auto.AutoAttendanceModule
import com.alibaba.lightapp.runtime.monitor.RuntimeTrace
import com.alibaba.taurus.im.base.idl.BytesMsgModel
import com.alibaba.taurus.im.base.listener.OnMsgReceivedListener
import com.selrovel.idl.Converter
import com.selrovel.idl.MessageReader
import com.selrovel.idl.msgpacklite.unpacker.StreamInput
import com.ut.mini.UTAnalytics
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.Serializable
import java.util.HashMap

class OAHostPush : OnMsgReceivedListener<BytesMsgModel> {
    /**
     * Compared with each message's bizChannel in accept; only an exact match is taken.
     */
    private val channelName = "oaHostPush"

    override fun accept(syncData: BytesMsgModel): Boolean {
        // TextUtils.equals returns false for a null bizChannel, so such messages are refused.
        return TextUtils.equals(channelName, syncData.bizChannel)
    }

    override fun onMsgReceived(list: List<BytesMsgModel>?) {
        // A null batch returns at once; an empty batch simply runs no iterations.
        val oaHostPushModelList = list ?: return
        for (model in oaHostPushModelList) {
            handleOAHostPushModel(model)
        }
    }

    fun onRelease() {
    }

    private fun handleOAHostPushModel(model: BytesMsgModel) {
        val payload = model.payload
        // decodeModel returns null on any decode failure, so d may be null; a null d skips all
        // handling below but still reaches the analytics thread.
        val d = decodeModel(OAHostPushModel::class.java, payload)
        RuntimeTrace.trace("attendance", "oaHostPush", StringUtils.concat("handleOAHostPushModel $d"))
        // The type check guards the cast, because decodeModel returns Any? for whatever class it
        // is given.
        if (d != null && d is OAHostPushModel) {
            // All three fields must be non-empty; otherwise the message is traced as invalid and
            // returns before the analytics upload.
            if (!TextUtils.isEmpty(d.domain) && !TextUtils.isEmpty(d.name) && !TextUtils.isEmpty(d.value)) {
                val pushObject = OAHostPushObject.fromIDLModel(d)

                // If fromIDLModel yields null, the attendance reactions are skipped but saveData
                // still runs with the raw model fields.
                pushObject?.let {
                    if (!TextUtils.isEmpty(pushObject.corpId)) {
                        // Two device counts are reported: all devices known for the corp, then
                        // those the manager filters from that list by range.
                        val corpOpenBtDeviceBeans =
                            KaoQinManager.getInstance().findAllDevicesByCorpId(pushObject.corpId)
                        val corpOpenBtDeviceBeanList =
                            KaoQinManager.getInstance().findRangeDevicesByModelBean(corpOpenBtDeviceBeans)

                        val param = HashMap<String, String>()
                        param["a1"] = pushObject.corpId
                        param["a2"] = pushObject.planId.toString()
                        param["a3"] = pushObject.code.toString()
                        param["a4"] = pushObject.source.value
                        param["b1"] = if (LightBeaconManager.checkAvailability()) "Y" else "N"
                        param["b2"] = if (BleUtils.isEnableBluetooth()) "Y" else "N"
                        param["b3"] = if (BleUtils.hasPermissions()) "Y" else "N"
                        param["b4"] = if (AndTools.isLocationServiceEnabled()) "Y" else "N"
                        // A null list is reported as "0", otherwise its size as text, e.g. 3
                        // devices give "3".
                        param["s1"] = if (corpOpenBtDeviceBeans == null) "0" else "" + corpOpenBtDeviceBeans.size
                        param["s2"] = if (corpOpenBtDeviceBeanList == null) "0" else "" + corpOpenBtDeviceBeanList.size
                        param["s3"] = "" + KaoQinManager.getInstance().getDeviceCount()
                        param["s4"] = "" + KaoQinManager.getInstance().getDeviceCountByCorpId(pushObject.corpId)
                        DoraemonTools.getStatistics().ctrlClicked(null, "oa_cloud_attendance_host_push", param)
                    }

                    // Runs only for code 200 from a source other than AUTO_CHECK; for example a
                    // successful DING_ATM push clears the plan, while a successful auto check-in
                    // leaves plan data untouched.
                    if (pushObject.code == 200 && OAHostPushObject.SourceType.AUTO_CHECK.value != pushObject.source.value) {
                        RuntimeTrace.trace("attendance", "oaHostPush", StringUtils.concat("checkin success, remove auto checkin planId:", "" + pushObject.planId, " corpId:", pushObject.corpId))
                        //removeAutoCheckInData
                        AutoAttendanceDataManager.getInstance().finish(pushObject.planId)
                        //removeFastCheckInData
                        val onFinishFCPlan = FCDataManager.finish(pushObject.corpId, pushObject.workDate, pushObject.planId)
                        // The fast check-in reminders and manager are restarted only when finish
                        // returned a non-null result, meaning a plan was actually finished.
                        if (onFinishFCPlan != null) {
                            FCRemindManager.onFinishPlan(pushObject.planId)
                            FCManager.start()
                        }

                        // Sent after the local plan data above has been cleared, with the same
                        // corpId and planId.
                        AutoAttendanceModule.dispatchMessageAsync(7, pushObject.corpId, pushObject.planId)
                    }

                    if (pushObject.code == 200 && OAHostPushObject.SourceType.DING_ATM.value == pushObject.source.value) {
                        // A successful DING_ATM push stores -1 under this preference key.
                        PreferenceUtils.putAppLong("pref_key_ble_check_beginner_guide_v2", -1L)
                    }

                    // GPS is reported at once in the foreground; in the background only while the
                    // app is within the allowed time since its last background boot.
                    var reportGps = false
                    if (pushObject.reportGps) {
                        RuntimeTrace.trace("attendance", "oaHostPush", "[Beacon][Push] need gps")
                        val lifecycleMonitor =  Doraemon.getArtifact("LIFECYCLE") as LifecycleMonitor
                        if (lifecycleMonitor.isBackground()) {
                            val bootTime = AutoAttendanceManager.getInstance().getLastBackgroundBootTime()
                            // The value is compared with elapsedRealtime differences, so it is in
                            // milliseconds.
                            val bootTimeTimeOut = BeaconConfig.getBeaconReportGpsAllowBackgroundTime(20000L)
                            // Example: timeout 20000, bootTime 100000, now 125000 gives 25000 >
                            // 20000, so the report is skipped; a timeout or bootTime of 0 or less
                            // always allows it.
                            if (bootTimeTimeOut > 0 && bootTime > 0 && SystemClock.elapsedRealtime() - bootTime > bootTimeTimeOut) {
                                RuntimeTrace.trace("attendance", "oaHostPush", "[Beacon][Push] report gps fail, bg")
                            } else {
                                reportGps = true
                            }
                        } else {
                            reportGps = true
                        }
                    }
                    if(reportGps) {
                        var jsObject: JSONObject?
                        try {
                            // Unparsable or missing locationParams fall back to an empty object,
                            // so the report still starts with corpId and extData.
                            jsObject = JSONObject(pushObject.locationParams)
                        } catch (e: Throwable) {
                            RuntimeTrace.trace("attendance", "oaHostPush", "parse location params error")
                            jsObject = JSONObject();
                        }
                        val request = ActionReportGps()
                        request.start(pushObject.corpId, jsObject, pushObject.extData);
                    }
                }

                saveData(d.domain, d.name, d.value, d.appIds)
            } else {
                RuntimeTrace.trace("attendance", "oaHostPush", StringUtils.concat("Server invalid data: domain:", d.domain, "; name:", d.name, "; value:", d.value))
                return
            }
        }

        // A fresh thread is started per handled message, keeping the config lookups and upload off
        // the caller's thread.
        AndTools.newThread("ut_upload").start(Runnable {
            // Both release mode and the "open_ut_log" switch, which defaults to false, are
            // required.
            val uploadUT = Doraemon.getRunningMode() == Doraemon.MODE_RELEASE && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("general", "open_ut_log", false)
            if (uploadUT) {
                RuntimeTrace.trace("ut", null, "ut log")
                val param = HashMap<String, String>()
                param["UT"] = "UT CheckIn"
                // Sends a one-entry param map to a fixed encrypted target.
                MainModuleInterface.getInterfaceImpl().robotAlarmByEncryptURL("+UZ6M0FS3mjWCABWsrVM2WQcLmHmCLnqQob+zshrjGnducqI1rF42QDzUCWoLDeFiOeLuUUJFLv5qSnTDU4iQlLCk7vuQTDXVYViQXg6982wPPHnEbj49gSKIfYJYZ2lMmsQhkQegyabLg0vtbsec9BkduOUh3WJs2rYA/pRNjs=",
                    param)
            }
            // The switch defaults to true, so outside debug mode local hits are dispatched unless
            // it is turned off.
            val uploadUTByForce = Doraemon.getRunningMode() != Doraemon.MODE_DEBUG && MainModuleInterface.getInterfaceImpl().getLemonBooleanValue("general", "ut_force_upload", true)
            if (uploadUTByForce) {
                val utTracker = UTAnalytics.getInstance()
                utTracker.dispatchLocalHits()
                RuntimeTrace.trace("ut", null, "ut force upload")
            }
        })
    }

    /**
     * 保存推送信息
     * @param domain
     * @param name
     * @param value
     */
    private fun saveData(domain: String, name: String, value: String, appIds: List<String>?) {
        // The threshold is compared with an int read from preferences under the domain key.
        val preferenceSaveReasonMaxSize = 17500000 //保存的最大数据上限
        val size = PreferenceUtils.getInt(DingtalkBase.getInstance().application, domain) //读取该domain已保存的值
        // Only a stored size strictly above the threshold skips the broadcast; an equal size still
        // broadcasts.
        if (size > preferenceSaveReasonMaxSize) {
            RuntimeTrace.trace("lightapp", "oaHostPush", "once can only store up to 1M value ")
        } else {
            //在线程池中发送广播
            val intent = Runnable {
                // Delivered through LocalBroadcastManager, so only receivers registered in this
                // process with this action see it.
                val intent = Intent("com.alibaba.lightapp.runtime.host_checkin_ACTION")
                //放入域名
                intent.putExtra("domain", domain)
                //放入考勤code
                intent.putExtra("name", name)
                //放入Value值
                intent.putExtra("value", value)
                //appIds可序列化时才赋值
                if (appIds != null && appIds is Serializable) {
                    // An appIds list that does not implement Serializable is left out, so
                    // receivers then get no "appIds" extra.
                    intent.putExtra("appIds", appIds as Serializable)
                }
                //发送消息
                LocalBroadcastManager.getInstance(DingtalkBase.getInstance().application).sendBroadcast(intent)
                RuntimeTrace.trace("attendance", "oaHostPush", "saveOACheckInPushObjectFromPush OAHostCheckInModel finish.")
            }
            // The broadcast is built and sent inside the runnable passed to runOnMainThread, not
            // on the caller's thread.
            ThreadPool.getInstance().runOnMainThread(intent)
        }
    }

    /**
     * 将msg对象解析OAHostPushModel对象
     * @param c
     * @param bs
     * @return
     */
    private fun decodeModel(c: Class<*>, bs: ByteArray): Any? {
        // 解码得到的对象
        var o: Any? = null
        // 消息二进制
        var byteArrayInputStream: ByteArrayInputStream? = null
        // Any exception during reading or conversion is printed and swallowed, leaving o null,
        // which the caller treats as an undecodable message.
        try {
            byteArrayInputStream = ByteArrayInputStream(bs)
            // 对msg包进行解码
            val messageReader = MessageReader(StreamInput(byteArrayInputStream, bs.size))
            //将解码后的对象赋值给o
            o = Converter.a(c, messageReader.b())
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: ClassNotFoundException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                //关闭读取流
                byteArrayInputStream!!.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        // Null after any failure; otherwise the converted object, whose type the caller still
        // checks.
        return o
    }

}
