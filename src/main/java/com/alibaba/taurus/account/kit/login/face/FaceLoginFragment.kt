/*
 * Shows the input step of face login: a name label, an ID-card field and a Next button. It reads
 * and writes the FaceLoginViewModel that the host activity owns. Each edit goes into identityCode,
 * whose observer re-checks whether Next is enabled. Next calls the listener the activity set, and
 * keepId hides the ID field and lets Next through without a number.
 */
package com.alibaba.taurus.account.kit.login.face

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.components.TextInputItemView
import com.alibaba.taurus.account.kit.R

class FaceLoginFragment: BaseFragment() {
    private lateinit var viewModel: FaceLoginViewModel
    private lateinit var tvName: TextView
    private lateinit var tivIdCard: TextInputItemView
    private lateinit var lineIdCard: View
    private lateinit var btnNext: Button
    private var listener: Listener ?= null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoping the view model to the activity gives the same instance the activity observes, so
        // typed values survive swapping fragments.
        viewModel = ViewModelProviders.of(activity!!).get(FaceLoginViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_face_login, container, false)
        tvName = view.findViewById(R.id.tv_name)
        // The name is read once when the view is created and is not observed afterwards.
        tvName.text = viewModel.name.value
        tivIdCard = view.findViewById<TextInputItemView>(R.id.tiv_id_card)
        lineIdCard = view.findViewById<View>(R.id.line_id_card)
        btnNext = view.findViewById<Button>(R.id.btn_next)
        // The field is prefilled from the view model, so returning from the verify step keeps what
        // was typed.
        tivIdCard.setEditText(viewModel.identityCode.value)
        btnNext.setOnClickListener {
            // If no listener was set, tapping Next does nothing.
            listener?.onNextClicked()
        }
        tivIdCard.addTextChangedListener(object : TextWatcher{
            override fun afterTextChanged(s: Editable) {
                // Every edit writes the whole text back to identityCode, which triggers the
                // observer below.
                viewModel.identityCode.value = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Null values are skipped, so updateNextButton only runs with a non-null value and its !!
        // holds.
        viewModel.identityCode.observe(this, Observer {
            if(it == null){
                return@Observer
            }
            updateNextButton()
        })
        // With keepId set, the field and its divider are both hidden, and Next stays enabled
        // regardless of the input.
        tivIdCard.visibility = if(viewModel.keepId) View.GONE else View.VISIBLE
        lineIdCard.visibility = if(viewModel.keepId) View.GONE else View.VISIBLE
        return view
    }

    fun setListener(listener: Listener){
        this.listener = listener
    }

    private fun updateNextButton(){
        // For example, an empty value with keepId false disables Next, "123" enables it, and
        // keepId true enables it even when the value is empty.
        btnNext.isEnabled = !viewModel.identityCode.value!!.isEmpty() || viewModel.keepId
    }

    interface Listener{
        fun onNextClicked()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
