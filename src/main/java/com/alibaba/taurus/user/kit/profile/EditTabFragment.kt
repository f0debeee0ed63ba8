/*
 * Shows one profile tab as a form list built from the tab item passed in the fragment arguments. A
 * caller creates the fragment through newInstance, which stores the item under a string key;
 * onCreateView then runs setupForm, which reads it back, wires a FormAdapter to the FormContainer
 * and feeds it a flat list of title, row and divider components. Rows talk to the page through the
 * formPage object rather than to the fragment itself.
 */
package com.alibaba.taurus.user.kit.profile

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.taurus.user.interfaze.bean.ProfileUserData
import com.alibaba.taurus.user.kit.R
import com.alibaba.taurus.user.kit.profile.form.IFormPage
import com.alibaba.taurus.user.kit.profile.form.model.ProfileFormComponent
import com.alibaba.taurus.user.kit.profile.form.widgets.FormAdapter
import com.alibaba.taurus.user.kit.profile.form.widgets.FormContainer

/**
 * Tab Fragment for Profile editing with Form widgets.
 */
class EditTabFragment : BaseFragment() {

    private var formContainer: FormContainer? = null
    private lateinit var adapter: FormAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_edit_tab, container, false)
        setupForm(view)
        return view
    }

    /**
     * Builds a new fragment and does not touch the receiver it is called on, so any instance can
     * serve as the factory; the bundle key must match the one read in setupForm character for
     * character.
     */
    fun newInstance(tabItem: ProfileUserData.ItemInfoBean): EditTabFragment {
        val fragment = EditTabFragment()
        val bundle = Bundle()
        bundle.putSerializable("itemModel ", tabItem)
        fragment.arguments = bundle
        return fragment
    }

    private fun setupForm(view: View) {
        // The unchecked cast throws if the arguments are missing or hold no item under this key,
        // so the fragment must be created through newInstance.
        val itemInfoBean = arguments?.getSerializable("itemModel ") as ProfileUserData.ItemInfoBean

        formContainer = view.findViewById(R.id.form_recycler)
        // formPage is a property initialised when the fragment is constructed, so it already
        // exists here even though it is declared below.
        adapter = FormAdapter(formPage)
        formContainer?.setAdapter(adapter)

        // Flattens the groups in order: each group adds a title, then every item model adds a row
        // followed by a divider, e.g. a group with two items yields title, row, divider, row,
        // divider (5 entries); a group with null itemModels adds only its title.
        val components = mutableListOf<ProfileFormComponent>()
        for (itemGroupExtBean in itemInfoBean.itemGroupExt) {
            components.add(ProfileFormComponent.createFormTitle(itemGroupExtBean.groupTitle))
            if (itemGroupExtBean.itemModels != null) {
                itemGroupExtBean.itemModels.map { ProfileFormComponent(it) }.forEach {
                    components.add(it)
                    components.add(ProfileFormComponent.createDividerLine())
                }
            }
        }
        adapter.setComponents(components)
    }

    /**
     * IFormPage implementation. A Fragment's own getContext()/getActivity() are final and nullable,
     * so the rows get this page object instead of the fragment.
     */
    private val formPage = object : IFormPage {
        override fun onPageShow() {
        }

        override fun onPageHide() {

        }

        // requireContext and requireActivity throw when the fragment is not attached, so rows must
        // only call these while the fragment is on screen.
        override fun getContext(): Context = requireContext()

        override fun getActivity(): Activity = requireActivity()

        // Returns a fresh Bundle on every call, carrying the profile title string under
        // "back_txt".
        override fun getBundle(): Bundle = Bundle().apply {
            putString("back_txt", getString(R.string.my_profile))
        }

        override fun onPageDestroy() {
        }
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
