package com.alibaba.taurus.user.kit.widget.search;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.model.Area;
import com.alibaba.dinggov.bundle.foundation.account.mozi.login.LoginManager;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Cascading picker of an area for the organization search: it lists the top areas of the tenant,
 * a tap opens the sub-areas of the one tapped, and the dialog closes by itself at a level with no
 * sub-areas or on OK. The path tapped is the selection: getSelectedCodes gives its codes from the
 * top down, getSelectedText its names joined by "/".
 */
public class DialogOrgSearch extends Dialog {

    /** One entry of a level: its code and the name shown. */
    protected static class Node {
        final String code;
        final String name;

        Node(String code, String name) {
            this.code = code;
            this.name = name;
        }

        @Override
        public String toString() {
            return name;
        }
    }

    private final List<Node> path = new ArrayList<>();
    /** How many picks of the path lie above the level shown in the list. */
    private int levelDepth;
    private final TextView pathView;
    private final ArrayAdapter<Node> adapter;

    public DialogOrgSearch(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        pathView = new TextView(context);
        root.addView(pathView);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<>());
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            Node node = adapter.getItem(position);
            path.subList(levelDepth, path.size()).clear();
            path.add(node);
            pathView.setText(getSelectedText());
            loadLevel(node.code);
        });
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> dismiss());
        root.addView(ok);
        setContentView(root, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f)));
        loadLevel(null);
    }

    /** The tenant whose areas or lines are listed: the signed-in one. */
    protected String tenantId() {
        return LoginManager.getInstance().getRefreshToken();
    }

    /** Asks for the entries under parentCode (null for the top level) and hands them to showLevel. */
    protected void loadLevel(String parentCode) {
        ContactService service = BundlePlatform.getService(ContactService.class);
        if (service == null) {
            return;
        }
        service.listAreas(tenantId(), parentCode, new BaseServiceCallBack<List<Area>>() {
            @Override
            public void onSuccess(List<Area> areas) {
                String current = path.isEmpty() ? null : path.get(path.size() - 1).code;
                if (!TextUtils.equals(parentCode, current)) {
                    return;
                }
                List<Node> nodes = new ArrayList<>();
                if (areas != null) {
                    for (Area area : areas) {
                        nodes.add(new Node(area.code, area.name));
                    }
                }
                showLevel(nodes);
            }

            @Override
            public void onError(BaseErrorMessage errorMessage) {
                ToastUtil.show(getContext(), errorMessage.errorMsg);
            }
        });
    }

    /** Shows a level; an empty level below a pick means the pick is a leaf, and the dialog closes. */
    protected void showLevel(List<Node> nodes) {
        if (nodes.isEmpty() && !path.isEmpty()) {
            dismiss();
            return;
        }
        adapter.clear();
        adapter.addAll(nodes);
        levelDepth = path.size();
    }

    public ArrayList<String> getSelectedCodes() {
        ArrayList<String> codes = new ArrayList<>();
        for (Node node : path) {
            codes.add(node.code);
        }
        return codes;
    }

    public String getSelectedText() {
        List<String> names = new ArrayList<>();
        for (Node node : path) {
            names.add(node.name);
        }
        return TextUtils.join("/", names);
    }
}
