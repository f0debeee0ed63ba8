package com.alibaba.taurus.avmeeting.impl.ui.adapter

import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.alimeeting.uisdk.MeetingSessionViewModel
import com.alibaba.alimeeting.uisdk.model.MainSpeakerType
import com.alibaba.alimeeting.uisdk.model.Participant
import com.alibaba.taurus.avmeeting.impl.model.MeetingLayoutInfo
import com.alibaba.taurus.avmeeting.impl.model.ParticipantWrapper
import com.obravex.meeting.api.member.AMSDKClientType
import com.obravex.meeting.api.render.AMSDKEglBase

/**
 * The meeting's participant pages, one page a screen in a horizontal pager. Page 0 holds the
 * main-speaker row when the wrapper list heads with one; the other participants follow in grid
 * pages of [GRID_SIZE]. The pages follow the view model's wrapper list, and the page count is
 * published through [MeetingSessionViewModel.getPageCount]. The pages also take the staging
 * participant list, which is built from the participants only while it is observed: each change
 * redraws the windows with the members' streams.
 */
class ParticipantSessionAdapter(
    private val activity: FragmentActivity,
    private val recyclerView: RecyclerView,
    private val eglBase: AMSDKEglBase,
    private val viewModel: MeetingSessionViewModel,
) : RecyclerView.Adapter<ParticipantSessionAdapter.PageHolder>() {

    companion object {
        const val GRID_SIZE = 4
        private const val GRID_COLUMNS = 2
        private const val TYPE_SPEAKER = 0
        private const val TYPE_GRID = 1
    }

    private var pages: List<List<ParticipantWrapper>> = emptyList()
    private var hasSpeakerPage = false
    private var containerHeight = 0

    // The page the user settled on; -1 while scrolling, -2 when the pager is left.
    private var selectedPage = 0

    private val wrapperObserver = Observer<List<ParticipantWrapper>> { list -> setWrappers(list ?: emptyList()) }
    private val stagingObserver = Observer<List<Participant>> { notifyDataSetChanged() }

    init {
        viewModel.getParticipantWrapperListLive().observeForever(wrapperObserver)
        viewModel.getStagingParticipantListLive().observeForever(stagingObserver)
    }

    private fun setWrappers(list: List<ParticipantWrapper>) {
        val speaker = list.firstOrNull()?.takeIf { it.mainSpeakerType != MainSpeakerType.NO_SPEAKER }
        val others = if (speaker != null) list.drop(1) else list
        val newPages = ArrayList<List<ParticipantWrapper>>()
        if (speaker != null) newPages.add(listOf(speaker))
        newPages.addAll(others.chunked(GRID_SIZE))
        hasSpeakerPage = speaker != null
        pages = newPages
        notifyDataSetChanged()
        if (viewModel.getPageCount().value != pages.size) {
            viewModel.getPageCount().value = pages.size
        }
    }

    /** page >= 0: the page shown after a scroll settles, and its layout is synced. -1 while scrolling, -2 when left. */
    fun onPageSelected(page: Int) {
        selectedPage = page
        if (page >= 0) {
            viewModel.syncLayoutInfo(getLayoutInfo(page))
        }
    }

    /** The layout of the page the user is on, or null while none is settled. */
    fun getCurrentLayoutInfo(): MeetingLayoutInfo? {
        return if (selectedPage >= 0) getLayoutInfo(selectedPage) else null
    }

    /**
     * The layout that page shows: the speaker page as one 1 x 1 "speech" cell, a grid page as
     * [GRID_COLUMNS] columns of cells in reading order. Null for a page that does not exist.
     */
    fun getLayoutInfo(page: Int): MeetingLayoutInfo? {
        val wrappers = pages.getOrNull(page) ?: return null
        val speech = page == 0 && hasSpeakerPage
        val columns = if (speech) 1 else GRID_COLUMNS
        val rows = if (speech) 1 else (GRID_SIZE + GRID_COLUMNS - 1) / GRID_COLUMNS
        val cells = wrappers.mapIndexed { i, wrapper ->
            MeetingLayoutInfo.LayoutCell(
                wrapper.userId,
                i,
                wrapper.clientType == AMSDKClientType.TYPE_SCREEN_SHARE,
                1,
                1,
                wrapper.isVideoOn(),
            )
        }
        val mode = if (speech) MeetingLayoutInfo.SPEECH else MeetingLayoutInfo.GRID
        return MeetingLayoutInfo(MeetingLayoutInfo.LayoutInfo(mode, columns, rows, page, cells))
    }

    /** The pager's height; the speaker row takes it whole. */
    fun setContainerHeight(height: Int) {
        if (containerHeight != height) {
            containerHeight = height
            notifyDataSetChanged()
        }
    }

    /** Stops following the view model and drops the pages. */
    fun release() {
        viewModel.getParticipantWrapperListLive().removeObserver(wrapperObserver)
        viewModel.getStagingParticipantListLive().removeObserver(stagingObserver)
        pages = emptyList()
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = pages.size

    override fun getItemViewType(position: Int): Int =
        if (position == 0 && hasSpeakerPage) TYPE_SPEAKER else TYPE_GRID

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageHolder {
        val page = RecyclerView(activity)
        page.layoutParams = RecyclerView.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT,
        )
        return if (viewType == TYPE_SPEAKER) {
            val adapter = ParticipantMainSpeakerListAdapter(eglBase, viewModel)
            page.layoutManager = LinearLayoutManager(activity)
            page.adapter = adapter
            PageHolder(page, speakerAdapter = adapter)
        } else {
            val adapter = ParticipantInnerListAdapter(eglBase, viewModel)
            page.layoutManager = GridLayoutManager(activity, GRID_COLUMNS)
            page.adapter = adapter
            PageHolder(page, gridAdapter = adapter)
        }
    }

    override fun onBindViewHolder(holder: PageHolder, position: Int) {
        // Each page is as wide as the pager, so one page shows at a time.
        val width = recyclerView.width
        if (width > 0 && holder.itemView.layoutParams.width != width) {
            holder.itemView.layoutParams.width = width
        }
        val wrappers = pages[position]
        holder.speakerAdapter?.submitList(wrappers, containerHeight)
        holder.gridAdapter?.updateStagingList(wrappers.toMutableList())
    }

    class PageHolder(
        page: RecyclerView,
        val speakerAdapter: ParticipantMainSpeakerListAdapter? = null,
        val gridAdapter: ParticipantInnerListAdapter? = null,
    ) : RecyclerView.ViewHolder(page)
}
