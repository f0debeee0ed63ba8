/*
 * Backs a list of toggle rows, one for each UserAppIdPermission of a single app ID. The adapter
 * keeps that list until saveChanges writes it back into the map from UserPermissionUtils. Toggles
 * change the permission objects in place, so nothing is stored until saveChanges runs. Only
 * permissions whose isOpenPermission is true can be switched on.
 */
package com.alibaba.taurus.web.core.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.dinggov.DinggovAppContext
import com.alibaba.dinggov.ui.components.SettingItemView
import com.alibaba.dinggov.util.ToastUtil
import com.alibaba.taurus.mpaas.core.R
import com.alibaba.taurus.web.core.utils.UserAppIdPermission
import com.alibaba.taurus.web.core.utils.UserPermissionUtils

class WebAppIdPermissionAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var appId: String = ""
    private var permissions: ArrayList<UserAppIdPermission>? = null
    /**
     * True while bindHolder sets the switch state, so the listener ignores that programmatic
     * change.
     */
    private var binding = false

    fun setData(appId: String, permissions: ArrayList<UserAppIdPermission>?) {
        this.appId = appId
        this.permissions = permissions
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return AddModularHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.web_appid_permission_adapter, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // A null list means no rows.
        return permissions?.size ?: 0
    }

    class AddModularHolder(view: View) : RecyclerView.ViewHolder(view) {
        var settingItem: SettingItemView

        init {
            settingItem = view.findViewById<View>(R.id.web_appid_permission_item) as SettingItemView
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindHolder(holder as AddModularHolder, position)
    }

    fun bindHolder(holder: AddModularHolder, position: Int) {
        holder.settingItem.setTextTitlePrimary(permissions!![position].name)
        binding = true
        // A row shows as on only if the user granted the permission and the permission is open.
        holder.settingItem.setBtnChecked(permissions?.get(position)?.isUserPermission() == true && permissions!![position].isOpenPermission())
        binding = false
        // The listener captures this bind's position and is replaced each time the recycled holder
        // is bound again.
        holder.settingItem.setBtnOnCheckedChangeListener { buttonView, isChecked ->
            if (binding) {
                return@setBtnOnCheckedChangeListener
            }
            // Turning on a permission that is not open resets the switch to off and shows a toast,
            // then returns before setUserPermission.
            if (isChecked && !permissions!![position].isOpenPermission()) {
                holder.settingItem.setBtnChecked(false)
                ToastUtil.show(
                    DinggovAppContext.getApplication(),
                    DinggovAppContext.getApplication().resources.getString(R.string.web_appid_no_permission)
                )
                return@setBtnOnCheckedChangeListener
            }
            permissions!![position].setUserPermission(isChecked)
        }
    }

    /**
     * Reloads the whole map so entries for other app IDs are kept, replaces this app ID's list,
     * and saves the whole map; with no list set, nothing is written.
     */
    fun saveChanges(){
        if(permissions == null){
            return
        }
        val permissionList = UserPermissionUtils.loadPermissions()
        permissionList.put(appId, permissions!!)
        UserPermissionUtils.savePermissions(permissionList)
    }
}
