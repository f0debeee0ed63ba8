/*
 * A full-screen page with no action bar that hosts a SearchChatMsgListByCidComponent. The
 * component's view fills the search container, the component is mounted with the intent extras,
 * and it is unmounted in onDestroy. handleEvent consumes no event.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.ui.components.events.IEventHandler;
import com.alibaba.taurus.components.chatsearch.SearchChatMsgListByCidComponent;
import com.alibaba.taurus.search.kit.R;

/**
 * 联系人搜索页面，承载搜索组件
 */
public class ContactSelectStaffSearchActivity extends BaseActionBarActivity  implements IEventHandler {
    private SearchChatMsgListByCidComponent contactStaffSearchComponent;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView(){
        // Created from onCreate; onDestroy relies on it being set.
        contactStaffSearchComponent = new SearchChatMsgListByCidComponent(this);
        FrameLayout frameLayout = (FrameLayout)findViewById(R.id.search_content_container);
        View contactView  = contactStaffSearchComponent.getView().getContentView();
        // The component's content view fills the whole container.
        frameLayout.addView(contactView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Mounted after its view is attached, with the intent extras as its arguments.
        contactStaffSearchComponent.onComponentMounted(this,getIntent().getExtras());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_chatmsg_search;
    }

    @Override
    public String getPageName() {
        if(mPageName == null){
            mPageName = "Address_Search";
        }
        return mPageName;
    }

    @Override
    public boolean needActionBar(){
        // Returning false hides the action bar; the hosted component supplies the page's own UI.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unmounting lets the component release what it took on mount.
        contactStaffSearchComponent.onComponentUnMounted(this);
    }

    @Override
    public boolean handleEvent(Event event) {
        // Returning false for every event leaves it unhandled here.
        return false;
    }
}
