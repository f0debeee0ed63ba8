/*
 * Collects the name and verify token for the pre-verify step and keeps both fields synced with
 * LiveData in the activity's FaceVerifyViewModel. Text watchers write each edit into userName or
 * verifyToken. Observers write names back into the field and re-evaluate the next button whenever
 * either value changes. The remember switch writes faceLoginEnabled, and the next button only
 * notifies the listener that the hosting activity installs. onCreate must run before onCreateView
 * because the view model is fetched there.
 */
package com.alibaba.taurus.account.kit.verify.face

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import com.alibaba.dinggov.ui.BaseFragment
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.ui.components.TextInputItemView
import com.alibaba.taurus.account.kit.R

class FaceVerifyPreFragment : BaseFragment() {
    companion object{
        fun newInstance(): FaceVerifyPreFragment {
            return FaceVerifyPreFragment()
        }
        const val TAG = "FaceLoginFragment"
    }

    private lateinit var viewModel:FaceVerifyViewModel
    private lateinit var nameInput:TextInputItemView
    private lateinit var idInput: TextInputItemView
    private lateinit var rememberSwitch:SettingItemView
    private lateinit var nextButton: Button
    private var listener:Listener?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // activity!! throws if the fragment is not attached; the activity's store yields the same
        // instance FaceVerifyActivity uses.
        viewModel=ViewModelProviders.of(activity!!).get(FaceVerifyViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val layout=inflater.inflate(R.layout.fragment_verify_pre,container,false)
        nameInput=layout.findViewById(R.id.tiv_name)
        // Prefills only a non-empty stored name, so the field's own default text stays otherwise.
        if(!TextUtils.isEmpty(viewModel.userName.value)){
            nameInput.editText=viewModel.userName.value
        }
        // The name is read-only and filled only from viewModel.userName.
        nameInput.setEditTextEnabled(false)
        idInput=layout.findViewById(R.id.tiv_id_card)
        // Same rule for the token: a null or empty value leaves the field untouched.
        if(!TextUtils.isEmpty(viewModel.verifyToken.value)){
            idInput.editText=viewModel.verifyToken.value
        }
        rememberSwitch=layout.findViewById(R.id.siv_remember_id)
        // The new switch starts unchecked, so the stored choice starts off as well.
        viewModel.faceLoginEnabled = false
        // Each toggle overwrites faceLoginEnabled with the switch's current state.
        rememberSwitch.setBtnOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            viewModel.faceLoginEnabled = isChecked
        })
        nextButton=layout.findViewById(R.id.btn_next)
        nextButton.setOnClickListener {
            // With no listener set, the click does nothing.
            listener?.onNextClicked()
        }
        viewModel.userName.observe(this, Observer {
            if(it==null){
                return@Observer
            }
            // Setting editText fires the name watcher, which sets userName again; skipping equal
            // text stops that loop.
            if(nameInput.editText.toString()!=it){
                nameInput.editText=it
            }
            updateNextButton()
        })
        viewModel.verifyToken.observe(this, Observer {
            if(it==null){
                return@Observer
            }
            updateNextButton()
        })
        nameInput.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                viewModel.userName.setValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        idInput.addTextChangedListener(object: TextWatcher{
            override fun afterTextChanged(s: Editable) {
                viewModel.verifyToken.setValue(s.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })
        // Called after the observers are registered, so the loaded name is written into the field.
        viewModel.loadUserName()
        return layout
    }

    fun setListener(listener:Listener){
        this.listener=listener
    }

    private fun updateNextButton(){
        // Both userName and verifyToken must be non-null here; a null value throws.
        val idCard=viewModel.verifyToken.value!!
        // Example: token "" keeps the button disabled; token "x" with name "y" enables it.
        nextButton.isEnabled=idCard.isNotEmpty()&&viewModel.userName.value!!.isNotEmpty()
    }

    /**
     * Implemented by FaceVerifyActivity, which starts capture on onNextClicked.
     */
    interface Listener{
        fun onNextClicked()
    }
}
