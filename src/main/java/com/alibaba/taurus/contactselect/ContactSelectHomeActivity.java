package com.alibaba.taurus.contactselect;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.ToastUtil;
import com.alibaba.taurus.android.contactselect.R;
import com.alibaba.taurus.contactselect.components.home.HomePanelComponentPresenter;
import com.alibaba.taurus.contactselect.components.home.panel.IPanel;
import com.alibaba.taurus.contactselect.components.home.panel.Panels;
import com.alibaba.taurus.contactselect.models.SelectPanelModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Home of the contact picker: a search entry, then one row per panel (my organization, the
 * global organization, my contacts, my groups, special attention, ...). The panels come from the
 * remote scene (panelModelList), else from panelTypeList, else the four default ones; rows after a
 * "more" panel stay hidden until it is tapped. A panel tap sends its event, and this screen opens
 * the page of that event; the confirm bar shows the selection.
 */
public class ContactSelectHomeActivity extends ContactSelectBaseActivity {

    private static final String[] DEFAULT_PANELS = {Panels.MINE_ORG.code, Panels.GLOBAL_ORG.code,
            Panels.MY_CONTACT.code, Panels.MY_GROUP.code};

    private final List<IPanel> panels = new ArrayList<>();
    private final List<View> hiddenRows = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        String title = selectExternalParams.selectPageTitle;
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.contact_select_title_contact_select) : title);
        findViewById(R.id.contact_search_view).setOnClickListener(v -> ARouter.getInstance()
                .build("/contactselect/contact_search.html").with(extras()).navigation(this));
        HomePanelComponentPresenter presenter = new HomePanelComponentPresenter();
        presenter.setDispatchParent(mEventProcessor);
        LinearLayout container = findViewById(R.id.contact_select_panel_container);
        boolean afterMore = false;
        for (SelectPanelModel model : panelModels()) {
            Panels type = Panels.getPanelByCode(model.panelType);
            if (type == null) {
                continue;
            }
            IPanel panel = Panels.newInstance(presenter, type.getImpCls());
            if (panel == null) {
                continue;
            }
            panel.init(this);
            panels.add(panel);
            TextView row = new TextView(this);
            int padding = (int) (16 * getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setText(model.name);
            row.setOnClickListener(v -> panel.onPanelClicked(v, model));
            container.addView(row);
            if (afterMore) {
                row.setVisibility(View.GONE);
                hiddenRows.add(row);
            }
            afterMore |= type == Panels.MORE;
        }
        addContactSelectConfirmComponentView((FrameLayout) findViewById(R.id.fr_chat_contact_confirm_container));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_contact_select_home;
    }

    private List<SelectPanelModel> panelModels() {
        if (selectExternalParams.panelModelList != null && !selectExternalParams.panelModelList.isEmpty()) {
            return selectExternalParams.panelModelList;
        }
        List<String> codes = selectExternalParams.panelTypeList;
        if (codes == null || codes.isEmpty()) {
            codes = java.util.Arrays.asList(DEFAULT_PANELS);
        }
        List<SelectPanelModel> models = new ArrayList<>();
        for (String code : codes) {
            SelectPanelModel model = new SelectPanelModel();
            model.panelType = code;
            model.name = panelName(code);
            models.add(model);
        }
        return models;
    }

    private String panelName(String code) {
        Panels panel = Panels.getPanelByCode(code);
        if (panel == null) {
            return code;
        }
        switch (panel) {
            case MINE_ORG:
                return getString(R.string.contact_select_my_org);
            case GLOBAL_ORG:
                return getString(R.string.contact_select_global_org);
            case MY_CONTACT:
                return getString(R.string.my_contacts_title);
            case ATTENTION:
                return getString(R.string.contact_select_attention);
            case MORE:
                return getString(R.string.contact_select_more);
            default:
                return getString(R.string.contact_select_my_group);
        }
    }

    private Bundle extras() {
        Bundle bundle = getIntent().getExtras();
        return bundle == null ? new Bundle() : bundle;
    }

    private void open(String path, Event event) {
        Bundle bundle = extras();
        if (event.extras != null) {
            bundle.putAll(event.extras);
        }
        ARouter.getInstance().build(path).with(bundle).navigation(this);
    }

    @Override
    public boolean handleEvent(Event event) {
        switch (event.type) {
            case "EVENT_MINE_ORG_CLICK":
            case "EVENT_GLOBAL_ORG_CLICK":
                open("/contactselect/global_org_select.html", event);
                return true;
            case "EVENT_MY_GROUP_CLICK":
                open("/contactselect/contact_group_new.html", event);
                return true;
            case "EVENT_GROUP_OLD_CLICK":
                open("/contactselect/chat_group_select.html", event);
                return true;
            case "EVENT_ATTENTION_CLICK":
                open("/contactselect/contact_attention.html", event);
                return true;
            case "EVENT_MY_CONTACT_CLICK":
                if (selectExternalParams.disableMyContact) {
                    ToastUtil.show(this, selectExternalParams.disableMyContactTips);
                    return true;
                }
                List<?> domains = (List<?>) event.data;
                if (domains != null && !domains.isEmpty()) {
                    if (event.extras == null) {
                        event.extras = new Bundle();
                    }
                    event.extras.putSerializable("myContactDomains", new ArrayList<>(domains));
                    event.extras.putSerializable("curContactDomain", (Serializable) domains.get(0));
                }
                open("/contactselect/my_contacts_select.html", event);
                return true;
            case "EVENT_PANEL_MORE_CLICK":
                for (View row : hiddenRows) {
                    row.setVisibility(View.VISIBLE);
                }
                hiddenRows.clear();
                return true;
            default:
                return super.handleEvent(event);
        }
    }

    @Override
    public void onDestroy() {
        for (IPanel panel : panels) {
            panel.onDestroy();
        }
        super.onDestroy();
    }
}
