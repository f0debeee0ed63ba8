/*
 * Collects contact search criteria and opens the cross-organisation result page with them.
 * setSearchParams must run before the view is created, because initViews reads type to decide
 * whether the name field is shown. A shared text watcher on all four inputs keeps the confirm
 * button enabled only while one of them holds non-blank text. Area and business line text comes
 * from two lazily created selection dialogs, whose selected codes are sent on confirm. The route
 * extras use the same keys ContactSearchFragment reads from its arguments.
 */
package com.alibaba.taurus.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.dinggov.ui.BaseFragment;
import com.alibaba.dinggov.ui.adapter.TextWatcherAdapter;
import com.alibaba.dinggov.util.StringUtil;
import com.alibaba.taurus.android.trace.utils.TraceUtils;
import com.alibaba.taurus.user.interfaze.utils.UserConfigUtils;
import com.alibaba.taurus.user.kit.R;
import com.alibaba.taurus.user.kit.widget.search.DialogOrgLineSearch;
import com.alibaba.taurus.user.kit.widget.search.DialogOrgSearch;

import java.util.ArrayList;

public class ContactTypeSearchFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Set only through setSearchParams and compared against ContactSearchFragment.SearchType;
     * defaults to 0, the ORG value.
     */
    private int type; // 0(org),1(staff);
    private String tenantId;
    View linArea;
    View linLines;
    private EditText nameEdit;
    private EditText orgEdit;
    private TextView areaText;
    private TextView linesText;
    Button clearButton;
    Button sureButton;
    private DialogOrgSearch orgDialog;
    private DialogOrgLineSearch lineDialog;

    private String staffCode;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_type_search, container,
                false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        linArea = view.findViewById(R.id.lin_area);
        linLines = view.findViewById(R.id.lin_lines);
        // The area and business line rows are made visible only when their config flags are on;
        // otherwise they keep the layout's visibility.
        if (UserConfigUtils.isStriplineTreeEnabled()) {
            linLines.setVisibility(View.VISIBLE);
        }
        if (UserConfigUtils.isDivisionEnabled()) {
            linArea.setVisibility(View.VISIBLE);
        }
        nameEdit = view.findViewById(R.id.ed_name);
        orgEdit =  view.findViewById(R.id.ed_org);
        areaText = view.findViewById(R.id.tv_area);
        linesText =  view.findViewById(R.id.tv_lines);
        clearButton =  view.findViewById(R.id.btn_clear);
        sureButton =  view.findViewById(R.id.btn_sure);
        // The name field is hidden for organisation searches, where the organisation field
        // supplies the name keyword on confirm.
        if (type == ContactSearchFragment.SearchType.ORG) {
            nameEdit.setVisibility(View.GONE);
        } else if (type == ContactSearchFragment.SearchType.STAFF) {
            nameEdit.setVisibility(View.VISIBLE);
        }
        linArea.setOnClickListener(this);
        linLines.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);

        // One watcher serves all four fields, including the area and line texts that the dialog
        // dismiss handlers fill.
        TextWatcherAdapter textWatcher = new TextWatcherAdapter() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                super.onTextChanged(s, start, before, count);
                updateSureState();
            }
        };
        nameEdit.addTextChangedListener(textWatcher);
        orgEdit.addTextChangedListener(textWatcher);
        areaText.addTextChangedListener(textWatcher);
        linesText.addTextChangedListener(textWatcher);
        // Sets the initial button state before any text is entered.
        updateSureState();
    }

    /**
     * Stores the values read by initViews and the confirm handler; call it before the view is
     * created.
     */
    public void setSearchParams(int type, String tenantId, String staffCode) {
        this.type = type;
        this.tenantId = tenantId;
        this.staffCode = staffCode;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lin_area) {
            // Dialogs are created once and reused, so earlier selections remain when reopened; the
            // dismiss listener is set again on each opening.
            if (orgDialog == null) {
                orgDialog = new DialogOrgSearch(getActivity());
            }
            orgDialog.show();
            orgDialog.setOnDismissListener((dialog) -> {
                onOrgDialogDismiss(dialog);
            });
        } else if (v.getId() == R.id.lin_lines) {
            if (lineDialog == null) {
                lineDialog = new DialogOrgLineSearch(getActivity());
            }
            lineDialog.show();
            lineDialog.setOnDismissListener((dialog) -> {
                onLineDialogDismiss(dialog);
            });
        } else if (v.getId() == R.id.btn_clear) {
            // Cancelling and dropping both dialogs discards their selections, so confirm then
            // sends empty code lists; clearing the texts fires the watcher and disables confirm.
            TraceUtils.logNamedEvent(getPageName(), "Button-Address_Cs_Re");
            if (lineDialog != null) {
                lineDialog.cancel();
                lineDialog = null;
            }
            if (orgDialog != null) {
                orgDialog.cancel();
                orgDialog = null;
            }
            nameEdit.setText("");
            orgEdit.setText("");
            areaText.setText("");
            linesText.setText("");
        } else if (v.getId() == R.id.btn_sure) {
            TraceUtils.logNamedEvent(getPageName(), "Button-Address_Cs_Ok");
            String nameKeywords = nameEdit.getText().toString().trim();
            String propertyKeywords = orgEdit.getText().toString().trim();
            ArrayList<String> areaList = new ArrayList<>();
            // Codes come from the dialogs, not from the displayed text; a dialog that was never
            // opened contributes an empty list.
            if (orgDialog != null) {
                areaList = orgDialog.getSelectedCodes();
            }
            ArrayList<String> lineList = new ArrayList<>();
            if (lineDialog != null) {
                lineList = lineDialog.getSelectedCodes();
            }
            // 如果组织名称、定向名称、地域、支柱号为空时不搜索
            if (StringUtil.isEmpty(nameKeywords) && StringUtil.isEmpty(propertyKeywords) && areaList.size() == 0 && lineList.size() == 0) {
                return;
            }
            // For an organisation search, the organisation field text is sent as nameKeywords
            // because the name field is hidden. The area and line selections go as whole lists, of
            // which ContactSearchFragment uses only the last entries.
            ARouter.getInstance().build("/contact/cross_org_search_result.html").withInt("type", type)
                    .withBoolean("home", false)
                    .withString("tenantId", tenantId)
                    .withString("staffCode", staffCode)
                    .withString("nameKeywords", type == ContactSearchFragment.SearchType.ORG ? propertyKeywords : nameKeywords)
                    .withString("propertyKeywords", propertyKeywords)
                    .withStringArrayList("areaCodes", areaList)
                    .withStringArrayList("businessStripCodes", lineList)
                    .navigation();
        }
    }

    private void onOrgDialogDismiss(DialogInterface dialog) {
        // Copies the dialog's selected text into the field, which fires the watcher and updates
        // the confirm button.
        areaText.setText(orgDialog.getSelectedText());
    }

    private void onLineDialogDismiss(DialogInterface dialog) {
        linesText.setText(lineDialog.getSelectedText());
    }

    /**
     * Trims each field first, so a field holding only spaces counts as empty; the button is
     * enabled as soon as any one field has text.
     */
    private void updateSureState() {
        String nameKeywords = nameEdit.getText().toString().trim();
        String propertyKeywords = orgEdit.getText().toString().trim();
        String areaKeywords = areaText.getText().toString().trim();
        String linsKeywords = linesText.getText().toString().trim();
        if (StringUtil.isEmpty(nameKeywords) && StringUtil.isEmpty(propertyKeywords)
                && StringUtil.isEmpty(areaKeywords) && StringUtil.isEmpty(linsKeywords)) {
            sureButton.setEnabled(false);
        } else {
            sureButton.setEnabled(true);
        }
    }
}
