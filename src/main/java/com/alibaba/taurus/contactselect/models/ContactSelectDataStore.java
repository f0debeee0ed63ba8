/*
 * Process-wide singleton registry through which contact-picker screens share view models, event
 * processors, event handlers and cached staff lists by string tag. Callers store an object under a
 * tag, usually built by one of the create methods, look it up later, and remove it when done,
 * because the plain HashMaps keep entries for the life of the process. View-model getters never
 * return null: a missing tag yields a fresh, unregistered instance and an error log line. Event
 * getters, in contrast, return null for a missing tag.
 */
package com.alibaba.taurus.contactselect.models;

import android.app.Activity;

import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.ui.components.events.EventProcessor;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.dinggov.util.GDLogUtil;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectModeMultiViewModel;
import com.alibaba.taurus.contactselect.viewmodel.ContactSelectViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactSelectDataStore {

    private static final String TAG = "ContactSelectDataStore";

    /**
     * Created eagerly when the class loads, so getInstance needs no null check.
     */
    private static ContactSelectDataStore instance = new ContactSelectDataStore();
    private Map<String, ContactSelectViewModel> selectViewModels = new HashMap<>(4);
    private Map<String, ContactSelectModeMultiViewModel> multiSelectViewModels = new HashMap<>(4);
    private Map<String, EventProcessor> eventProcessors = new HashMap<>(4);
    private Map<String, IEventHandler> eventHandlers = new HashMap<>(4);
    //按 code 缓存的人员列表
    private Map<String, List<Staff>> staffCache = new HashMap<>(4);

    private ContactSelectDataStore() {
        super();
    }

    public static ContactSelectDataStore getInstance() {
        return instance;
    }

    public void putViewModel(String tag, ContactSelectViewModel viewModel) {
        selectViewModels.put(tag, viewModel);
    }
    public void putMultiSelectViewModel(String tag, ContactSelectModeMultiViewModel viewModel) {
        multiSelectViewModels.put(tag, viewModel);
    }
    public void addStaffs(String code,List<Staff> staffs){
        // Appends and keeps duplicates, so adding 3 and then 2 staff under the same code leaves 5;
        // the first call copies into a new list, so later changes to the caller's list do not
        // reach the cache.
        List<Staff> list = staffCache.get(code);
        if (list == null){
            list = new ArrayList<>();
            list.addAll(staffs);
            staffCache.put(code,list);
        }else{
            list.addAll(staffs);
        }
    }
    public List<Staff> getStaffs(String code){
       // A missing code gives a new empty list that is not stored, so adding to it changes
       // nothing; a known code gives the cached list itself, so changes to it go into the cache.
       return staffCache.get(code) == null ? new ArrayList<>() : staffCache.get(code);
    }
    public void clearStaffs(){
        staffCache.clear();
    }
    public void removeViewModel(String tag) {
        // Clears the tag from both view-model maps, whereas removeViewModelByKey touches only the
        // single-select map.
        selectViewModels.remove(tag);
        multiSelectViewModels.remove(tag);
    }
    public void removeViewModelByKey(String key) {
        selectViewModels.remove(key);
    }

    public ContactSelectViewModel getViewModel(String tag) {
        ContactSelectViewModel viewModel = selectViewModels.get(tag);
        if (viewModel == null) {
            // The new instance is not stored, so each lookup of a missing tag returns a different
            // object and any state set on it is lost.
            viewModel = new ContactSelectViewModel();
            GDLogUtil.e("ContactSelect", TAG, "contactSelectViewModel is null:"+tag);

        }
        return viewModel;
    }

    public ContactSelectModeMultiViewModel getMultiSelectViewModel(String tag) {
        ContactSelectModeMultiViewModel viewModel = multiSelectViewModels.get(tag);
        if (viewModel == null) {
            viewModel = new ContactSelectModeMultiViewModel();
            GDLogUtil.e("ContactSelect", TAG, "contactSelectModeMultiViewModel is null:"+tag);
        }
        return viewModel;
    }

    public String createActivityTag(Activity activity) {
        // The tag joins the activity's simple class name and the current milliseconds, for example
        // "MainActivity#123456", so two calls for the same class within one millisecond give the
        // same tag.
        return String.format("%s#%s", activity.getClass().getSimpleName(), System.currentTimeMillis()) ;
    }

    public void putEventProcessor(String tag, EventProcessor eventProcessor) {
        eventProcessors.put(tag, eventProcessor);
    }

    public void putEventHandler(String tag, IEventHandler eventHandler) {
        eventHandlers.put(tag, eventHandler);
    }

    public EventProcessor getEventProcessor(String tag) {
        // Returns null when the tag is absent, unlike the view-model getters.
        return eventProcessors.get(tag);
    }

    public IEventHandler getEventHandler(String tag) {
        return eventHandlers.get(tag);
    }

    public void removeEventProcessor(String tag) {
        eventProcessors.remove(tag);
    }

    public void removeEventHandler(String tag) {
        eventHandlers.remove(tag);
    }

    public String createActivityKey(Activity activity) {
        // Uses the same format as createActivityTag and createEventHandlerKey, so keys from these
        // three methods can coincide.
        return String.format("%s#%s", activity.getClass().getSimpleName(), System.currentTimeMillis()) ;
    }

    public String createEventHandlerKey(Activity activity) {
        return String.format("%s#%s", activity.getClass().getSimpleName(), System.currentTimeMillis()) ;
    }
}
