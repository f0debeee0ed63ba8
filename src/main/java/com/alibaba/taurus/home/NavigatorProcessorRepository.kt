/*
 * Builds an ordered list of tab processor creators when constructed. Some creators are added only
 * when a feature service or a meeting module is available. accepts reports whether any creator
 * matches a model, and createProcessor builds the processor with the first matching creator.
 * Because of this, the order of registration decides which creator wins when several match the
 * same model.
 */
package com.alibaba.taurus.home

import com.alibaba.dinggov.bundle.basic.BundlePlatform
import com.alibaba.taurus.avmeeting.api.MeetingModuleInterface
import com.alibaba.taurus.home.processor.tab.AIAgentNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.ContactNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.DingNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.H5InnerNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.H5NavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.ImNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.MeetingNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.MineNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.NavigatorProcessor
import com.alibaba.taurus.home.processor.tab.NavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.NavigatorProcessorModel
import com.alibaba.taurus.home.processor.tab.TinyAppNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.TodoNavigatorProcessorCreator
import com.alibaba.taurus.home.processor.tab.WorkNavigatorProcessorCreator
import com.alibaba.taurus.tele.api.DTMeetingModuleInterface
import com.alibaba.taurus.todo.service.ScheduleFeatureService

class NavigatorProcessorRepository {
    /**
     * The order of insertion is the matching priority used by both accepts and createProcessor.
     */
    private val creators = ArrayList<NavigatorProcessorCreator>()

    init {
        // 消息tab
        creators.add(ImNavigatorProcessorCreator())
        // 日程
        val scheduleService = BundlePlatform.getService(
                ScheduleFeatureService::class.java)
        if (scheduleService != null && scheduleService.isEnabled()) {
            creators.add(TodoNavigatorProcessorCreator())
        }
        // 工作tab
        creators.add(WorkNavigatorProcessorCreator())
        // 通讯录tab
        creators.add(ContactNavigatorProcessorCreator())
        // 个人tab
        creators.add(MineNavigatorProcessorCreator())
        // webapp tab
        creators.add(H5NavigatorProcessorCreator())
        // The plain H5 creator comes first, so it wins over the inner H5 creator when both match.
        creators.add(H5InnerNavigatorProcessorCreator())
        // 小程序tab
        creators.add(TinyAppNavigatorProcessorCreator())
        creators.add(DingNavigatorProcessorCreator())
        //ai伙伴
        creators.add(AIAgentNavigatorProcessorCreator())
        // A single meeting creator is added if either meeting module reports it is available.
        if (MeetingModuleInterface.isAvailable() || DTMeetingModuleInterface.isAvailable()) {
            creators.add(MeetingNavigatorProcessorCreator())
        }
    }

    fun accepts(model: NavigatorProcessorModel): Boolean {
        for (creator in creators) {
            // Stops at the first match, so the order of the creators only matters for speed here.
            if (creator.matches(model)) {
                return true
            }
        }
        return false
    }

    fun createProcessor(model: NavigatorProcessorModel): NavigatorProcessor? {
        return try {
            // first throws NoSuchElementException when no creator matches, and that becomes null.
            // The same exception thrown from inside create is also turned into null.
            creators.first { it.matches(model) }.create(model)
        } catch (e: NoSuchElementException) {
            null
        }
    }
}
