/*
 * Renders the ding type choices as a horizontal RecyclerView filled from a DingTypeSelectVO.
 * Binding turns the VO's type list into models, using per-type permissions for SMS and phone call
 * dings. It stores the flagged types in DingDataCenter under "ding_permission" and selects the
 * VO's source type. On a later main-thread pass, it announces that type through the presenter as
 * "dingTypeChanged" and scrolls to it. In modify mode the adapter is made unclickable; otherwise
 * item clicks reach the outer listener and scroll the clicked item into view.
 */
package com.alibaba.taurus.android.ding.components.crateding;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.dinggov.ui.components.BaseComponentView;
import com.alibaba.dinggov.ui.components.events.Event;
import com.alibaba.dinggov.util.AndroidUtil;
import com.alibaba.dinggov.util.ThreadPool;
import com.alibaba.taurus.android.ding.components.dinglist.DingListItemMarginDecoration;
import com.alibaba.taurus.android.ding.kit.R;
import com.alibaba.taurus.android.ding.tools.DingDataCenter;
import com.alibaba.taurus.ding.model.createding.DingTypeModel;
import com.alibaba.taurus.ding.model.createding.DingTypeSelectVO;
import com.alibaba.taurus.ding.utils.DingUtils;

import java.util.ArrayList;
import java.util.List;

public class DingTypeSelectComponentView extends BaseComponentView<DingTypeSelectVO, DingTypeSelectComponentPresenter> {

    private DingTypeSelectComponentPresenter presenter;

    private RecyclerView recyclerView;
    private DingTypeListAdapter adapter;
    private Context context;

    public DingTypeSelectComponentView(Context context) {
        super(context);
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        recyclerView = (RecyclerView) inflater.inflate(R.layout.ding_type_recycler_view_ding, null);
        recyclerView.setPadding(0, 0, AndroidUtil.dpToPx(context, 16.0F), 0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DingListItemMarginDecoration(0, 0, AndroidUtil.dpToPx(context, 16.0F), 0));

        // Starts with no data; bindData supplies the list.
        adapter = new DingTypeListAdapter(null);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Each known type yields one model, and unknown types are skipped. "app" is always selectable
     * and flagged, and keeps index 1. "sms" (index 2) and "vms" (index 3) read selectability and
     * the toast message from SMS_DING or PHONE_DING. They read their flag from the key with the
     * _AGAIN suffix.
     */
    private List<DingTypeModel> buildTypeModels(DingTypeSelectVO dingTypeSelectVO) {
        List<String> list = dingTypeSelectVO.typeList;
        List<DingTypeModel> dingTypeModels = new ArrayList<>(list.size());
        List<DingTypeModel> dingPermission = new ArrayList<>();
        for (int i = 0; i < list.size(); ++i) {
            String type = list.get(i);
            boolean canSelect = true;
            String reason = "";
            boolean isPermission = false;
            String title = "";
            String description = "";
            int resId = 1;
            switch (type) {
                case "app":
                    title = DingUtils.formatWithDingAlias(context.getResources().getString(R.string.app_ding_type_name));
                    description = DingUtils.formatWithDingAlias(context.getResources().getString(R.string.app_ding_type_desc));
                    isPermission = true;
                    break;
                case "sms":
                    resId = 2;
                    title = DingUtils.formatWithDingAlias(context.getResources().getString(R.string.sms_ding_type_name));
                    description = context.getResources().getString(R.string.sms_ding_type_desc);
                    canSelect = dingTypeSelectVO.getPermission("SMS_DING").getResult();
                    reason = dingTypeSelectVO.getPermission("SMS_DING").getMsg();
                    isPermission = dingTypeSelectVO.getPermission("SMS_DING_AGAIN").getResult();
                    break;
                case "vms":
                    resId = 3;
                    title = DingUtils.formatWithDingAlias(context.getResources().getString(R.string.phone_call_ding_type_name));
                    description = context.getResources().getString(R.string.phone_call_ding_type_desc);
                    canSelect = dingTypeSelectVO.getPermission("PHONE_DING").getResult();
                    reason = dingTypeSelectVO.getPermission("PHONE_DING").getMsg();
                    isPermission = dingTypeSelectVO.getPermission("PHONE_DING_AGAIN").getResult();
                    break;
                default:
                    // unknown types are skipped
                    continue;
            }
            if (isPermission) {
                // Only flagged types are added here, through the constructor that also takes the
                // flag. Example: typeList [app, sms] with SMS_DING_AGAIN false puts only app here,
                // while both go into the returned list.
                dingPermission.add(new DingTypeModel(list.get(i), title, description, resId, canSelect, reason, isPermission));
            }
            dingTypeModels.add(new DingTypeModel(list.get(i), title, description, resId, canSelect, reason));
        }
        // Stored on every bind, even when the list is empty.
        DingDataCenter.getInstance().put("ding_permission", dingPermission);
        return dingTypeModels;
    }

    @Override
    public void setPresenter(DingTypeSelectComponentPresenter presenterVal) {
        presenter = presenterVal;
    }

    public void setOnItemClickListener(DingTypeListAdapter.OnItemClickListener listener) {
        adapter.setOnItemClickListener((widget, pos, model) -> {
            if (listener != null) {
                listener.onItemClick(widget, pos, model);
            }
            // Scrolls after calling the outer listener, whether or not one was given.
            recyclerView.smoothScrollToPosition(pos);
        });
    }

    @Override
    public View getView() {
        return recyclerView;
    }

    @Override
    public void bindData(DingTypeSelectVO vo) {
        super.bindData(vo);
        List<DingTypeModel> dataList = buildTypeModels(vo);
        adapter.setData(dataList);
        // indexOf returns -1 when the source is not in typeList, and the adapter then keeps its
        // current selection.
        int selected = vo.typeList.indexOf(vo.source);
        adapter.setSelectedPosition(selected);
        // Posted to the main handler, so the event and the scroll run after bindData returns. The
        // scroll position falls back to 0 when the source is absent.
        ThreadPool.getMainHandler().post(() -> {
            Event event = new Event<>("dingTypeChanged");
            event.param = vo.source;
            presenter.dispatchEvent(event);
            int position = vo.typeList.indexOf(vo.source);
            if (position < 0) {
                position = 0;
            }
            recyclerView.smoothScrollToPosition(position);
        });
        if (TextUtils.equals(vo.selectedType, "modify_ding")) {
            adapter.setClickable(false);
        }
    }
}
