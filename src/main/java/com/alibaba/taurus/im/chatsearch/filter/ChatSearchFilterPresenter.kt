/*
 * Builds the chat search filter condition. Each chooser opens a picker, writes its result into one
 * shared ChatSearchFilterCondition and pushes that whole object to the view. Sender and @-user
 * selection set up the contact selector the same way for single or group chats. Their finish
 * events go through applySelectedIds into keywords or excludedKeywords respectively. Time
 * selection is a two-step chain: the start picker stores its date and opens the end picker. The
 * end picker's callback widens both picks to whole days and keeps them only when the end comes
 * after the start.
 */
package com.alibaba.taurus.im.chatsearch.filter

import android.text.TextUtils
import com.alibaba.android.dingtalkim.imtools.ConversationUtils
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.contactselect.ContactSelectParam
import com.alibaba.taurus.contactselect.ContactSelectService
import com.alibaba.taurus.contactselect.models.ContactSelectModel
import com.alibaba.taurus.im.kit.R
import com.alibaba.taurus.uikit.util.CalendarUtils
import com.alibaba.taurus.uikit.widget.picker.timepicker.PickerOptions
import com.alibaba.taurus.uikit.widget.picker.timepicker.TaurusTimePickerBuilder
import java.util.Calendar
import java.util.Date

class ChatSearchFilterPresenter(private val searchFilterView: ChatSearchFilterContract.View) :
    ChatSearchFilterContract.Presenter {
    /**
     * The presenter owns this one mutable condition, and the view gets the same instance each
     * time, so it always sees every earlier choice too.
     */
    private val mChatFilterCondition = ChatSearchFilterCondition()

    /**
     * 点击选择发送人
     */
    override fun chooseSender(cid: String, limit: Int) {
        val orgModel: MutableList<String> = ArrayList()
        val builder: ContactSelectParam.Builder = ContactSelectParam.Builder()
        // Single chats limit choices through role ids built from the login token and the other
        // party's uid, while group chats pass the cid as the callback name instead.
        if (ConversationUtils.isSingleChat(cid)) {
            val roleIds = listOf(
                LoginManager.getInstance().accessToken,
                ConversationUtils.getOtherUid(cid).toString()
            )
            builder.setRoleIds(roleIds)
            builder.setSourceType(16)
        } else {
            builder.setCallbackName(cid)
            builder.setSourceType(8)
        }
        // Senders chosen earlier come back preselected, and finish-on-select is turned on only
        // once that list is non-empty.
        builder.setLimit(limit)
            .setFinishOnSelect(mChatFilterCondition.keywords.isNotEmpty())
            .setSelectedUsers(mChatFilterCondition.keywords)
            .setMultiSelect(true)
            .setCorpId("CHAT_SEARCH_SELECT_SENDER")
            .setFilterOrgs(orgModel)
            .setAutoSelect(true)
            .setEventHandler { event ->
                if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                    applySelectedIds(
                        mChatFilterCondition.keywords,
                        event.data as List<ContactSelectModel>
                    )
                }
                false
            }
        val contactSelectService = BundlePlatform.getService<ContactSelectService>(
            ContactSelectService::class.java
        )
        contactSelectService?.showContactSelect(searchFilterView.getContext(), builder.build())
    }

    /**
     *  点击选择@人
     */
    override fun chooseAtUser(cid: String, limit: Int) {
        val orgModel: MutableList<String> = ArrayList()
        val builder: ContactSelectParam.Builder = ContactSelectParam.Builder()
        if (ConversationUtils.isSingleChat(cid)) {
            val roleIds = listOf(
                LoginManager.getInstance().accessToken,
                ConversationUtils.getOtherUid(cid).toString()
            )
            builder.setRoleIds(roleIds)
            builder.setSourceType(16)
        } else {
            builder.setCallbackName(cid)
            builder.setSourceType(8)
        }
        // Same setup as chooseSender, but it reads and writes excludedKeywords, sets no corp id
        // and titles the selector with the @-user string.
        builder.setLimit(limit)
            .setFinishOnSelect(mChatFilterCondition.excludedKeywords.isNotEmpty())
            .setSelectedUsers(mChatFilterCondition.excludedKeywords)
            .setMultiSelect(true)
            .setFilterOrgs(orgModel)
            .setAutoSelect(true)
            .setBizScene(
                DinggovAppContext.getApplication()
                    .getString(R.string.contactselect_at_user_title)
            )
            .setEventHandler { event ->
                if (TextUtils.equals(event.type, "EVENT_SELECT_FINISH")) {
                    applySelectedIds(
                        mChatFilterCondition.excludedKeywords,
                        event.data as List<ContactSelectModel>
                    )
                }
                false
            }
        val contactSelectService = BundlePlatform.getService<ContactSelectService>(
            ContactSelectService::class.java
        )
        contactSelectService?.showContactSelect(searchFilterView.getContext(), builder.build())
    }

    /**
     * Gathers the userId of each model that has a contact object and skips the rest. It then
     * clears and refills outIds in place; because outIds is a list inside the condition, this
     * updates the condition before the view refreshes. An empty selection therefore empties that
     * filter list.
     */
    private fun applySelectedIds(
        outIds: MutableList<String>,
        selectedModels: List<ContactSelectModel>
    ) {
        val ids: MutableList<String> = ArrayList()
        for (contactSelectModel in selectedModels) {
            if (contactSelectModel.contactSelectObject != null) {
                val userId = contactSelectModel.contactSelectObject.userId
                ids.add(userId)
            }
        }
        outIds.clear()
        outIds.addAll(ids)
        searchFilterView.showCondition(mChatFilterCondition)
    }

    /**
     * 点击选择开始时间
     */
    override fun chooseStartTime() {
        showTimePicker(true)
    }

    /**
     * Holds the start pick between the two picker steps. It defaults to construction time and is
     * read only when the end picker fires.
     */
    private var startDate = Date()

    private fun showTimePicker(start: Boolean) {
        // The same builder serves both steps: with start set, the pick is stored and the end
        // picker opens. Otherwise the end pick is combined with the stored start.
        val builder = TaurusTimePickerBuilder(searchFilterView.getContext()) { date, v ->
            if (start) {
                startDate = date
                showTimePicker(false)
            } else {
                val toEndOfDay = getEndOfDay(date).getTime()
                val startOfDay = getStartOfDay(startDate).getTime()
                // The comparison is strict, yet picking the same day twice still passes, giving
                // 00:00:00 to 23:59:59 of that day. An end day earlier than the start day shows
                // the date_error toast and leaves the condition unchanged.
                if (toEndOfDay > startOfDay) {
                    mChatFilterCondition.startTime = startOfDay
                    mChatFilterCondition.endTime = toEndOfDay
                    searchFilterView.showCondition(mChatFilterCondition)
                } else {
                    ToastUtil.show(
                        DinggovAppContext.getApplication(),
                        DinggovAppContext.getApplication().getString(R.string.date_error)
                    )
                }
            }
        }

        builder.setType(booleanArrayOf(true, true, true, false, false, false))
            .setChainStyle(PickerOptions.ChainStyle.PACKED)
            .setCyclic(false)
            .setCenterLabel(true)

        if (start) {
            builder.setTitleText(
                DinggovAppContext.getApplication().getText(R.string.select_start_time)
                    .toString()
            )
        } else {
            builder.setTitleText(
                DinggovAppContext.getApplication().getText(R.string.select_end_time)
                    .toString()
            )
        }
        // With no lower bound and the current time as the upper bound, neither step allows future
        // dates. Both pickers open on today rather than on the previous pick.
        builder.setRangeDate(
            null,
            CalendarUtils.toCalendar(Date())
        )
        val pickerView = builder.build()
        pickerView.setDate(CalendarUtils.toCalendar(Date()))
        pickerView.show()
    }

    /**
     * Sets hour, minute and second to zero in the default time zone, leaving milliseconds as they
     * were. A null date maps to the epoch.
     */
    private fun getStartOfDay(date: Date?): Date {
        if (date == null) {
            return Date(0)
        }
        val dateStart = Calendar.getInstance()
        dateStart.setTime(date)
        dateStart[Calendar.HOUR_OF_DAY] = 0
        dateStart[Calendar.MINUTE] = 0
        dateStart[Calendar.SECOND] = 0
        return dateStart.getTime()
    }

    /**
     * Moves the date to 23:59:59 of the same calendar day. For example, a pick at 09:00 on day D
     * becomes 23:59:59 on day D, so the whole end day is included.
     */
    private fun getEndOfDay(date: Date): Date {
        val dateEnd = Calendar.getInstance()
        dateEnd.time = date
        dateEnd[Calendar.HOUR_OF_DAY] = 23
        dateEnd[Calendar.MINUTE] = 59
        dateEnd[Calendar.SECOND] = 59
        return dateEnd.getTime()
    }
}
