package com.alibaba.taurus.user.kit.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.dinggov.bundle.basic.BundlePlatform;
import com.alibaba.dinggov.bundle.contact.ContactService;
import com.alibaba.dinggov.bundle.contact.condition.SensitiveDataRequestCondition;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.dinggov.bundle.contact.model.Property;
import com.alibaba.dinggov.foundation.base.BaseErrorMessage;
import com.alibaba.dinggov.foundation.base.BaseServiceCallBack;
import com.alibaba.dinggov.ui.actionsheet.TaurusActionSheet;
import com.alibaba.dinggov.ui.actionsheet.item.NormalActionItem;
import com.alibaba.taurus.user.core.utils.SecurityUtil;
import com.alibaba.taurus.user.interfaze.utils.MobileUtils;

import java.util.List;

/**
 * A colleague's protected profile fields and the sheets that act on them. A field is read as one
 * encrypted property of the employee (or, for the office email, of the employee's position) and
 * decoded before it reaches the callback; an unreadable or empty value is reported as an error.
 */
public final class StaffHelper {

    private static final String DATA_TYPE_PERSONAL = "personal";
    private static final String DATA_TYPE_POSITION = "position";

    private StaffHelper() {
    }

    public static void fetchCellphoneNumber(String tenantId, String employeeCode, BaseServiceCallBack<String> callback) {
        requestDecodedProperty(DATA_TYPE_PERSONAL, tenantId, employeeCode, null, "govEmpCellPhoneNo", callback);
    }

    public static void decryptCellPhoneShortNo(String tenantId, String employeeCode, BaseServiceCallBack<String> callback) {
        requestDecodedProperty(DATA_TYPE_PERSONAL, tenantId, employeeCode, null, "govEmpCellPhoneShortNo", callback);
    }

    public static void decryptIdentityCardNo(String tenantId, String employeeCode, BaseServiceCallBack<String> callback) {
        requestDecodedProperty(DATA_TYPE_PERSONAL, tenantId, employeeCode, null, "govEmpIdentityCardNo", callback);
    }

    /** The office email belongs to the position the employee holds in organizationCode. */
    public static void decryptPosEmail(String tenantId, String employeeCode, String organizationCode,
                                       BaseServiceCallBack<String> callback) {
        requestDecodedProperty(DATA_TYPE_POSITION, tenantId, employeeCode, organizationCode, "govEmpPosEmail", callback);
    }

    private static void requestDecodedProperty(String dataType, String tenantId, String employeeCode,
                                               String organizationCode, final String propertyCode,
                                               final BaseServiceCallBack<String> callback) {
        ContactService contactService = BundlePlatform.getService(ContactService.class);
        if (contactService == null) {
            callback.onError(new BaseErrorMessage("-1", "contact service unavailable"));
            return;
        }
        SensitiveDataRequestCondition condition = new SensitiveDataRequestCondition.Builder()
                .setDataType(dataType).setTenantId(tenantId).setEmployeeCode(employeeCode)
                .setOrganizationCode(organizationCode).setPropertyCode(propertyCode).build();
        contactService.requestSensitiveData(condition, new BaseServiceCallBack<List<Property>>() {
            @Override
            public void onError(BaseErrorMessage errorMessage) {
                callback.onError(errorMessage);
            }

            @Override
            public void onSuccess(List<Property> properties) {
                Property property = null;
                if (properties != null) {
                    for (Property candidate : properties) {
                        if (candidate != null && (properties.size() == 1 || propertyCode.equals(candidate.code))) {
                            property = candidate;
                            break;
                        }
                    }
                }
                if (property == null) {
                    callback.onError(new BaseErrorMessage("-1", "no " + propertyCode));
                } else if (!property.success || property.value == null) {
                    callback.onError(new BaseErrorMessage(property.code, property.errorMsg));
                } else {
                    SecurityUtil.requestDecodedSecret(property.value, new BaseServiceCallBack<String>() {
                        @Override
                        public void onError(BaseErrorMessage errorMessage) {
                            callback.onError(errorMessage);
                        }

                        @Override
                        public void onSuccess(String value) {
                            if (TextUtils.isEmpty(value)) {
                                callback.onError(new BaseErrorMessage("-1", "empty string"));
                            } else {
                                callback.onSuccess(value);
                            }
                        }
                    });
                }
            }
        });
    }

    public static TaurusActionSheet createPhoneActionSheet(Activity activity, String phone) {
        return createPhoneActionSheet(activity, phone, null);
    }

    /** Dials areaCode + phone, or copies it. */
    public static TaurusActionSheet createPhoneActionSheet(final Activity activity, String phone, String areaCode) {
        final String number = (areaCode == null ? "" : areaCode) + (phone == null ? "" : phone);
        return new TaurusActionSheet.Builder("StaffPhoneActionSheet")
                .addItem(new NormalActionItem.Builder("call").setTitle(number)
                        .setOnItemClickListener((view, tag, position) -> MobileUtils.callPhone(activity, number)).build())
                .addItem(copyItem(activity, number))
                .build();
    }

    public static TaurusActionSheet createCopyActionSheet(Activity activity, String text) {
        return new TaurusActionSheet.Builder("StaffCopyActionSheet").addItem(copyItem(activity, text)).build();
    }

    /** Writes to the email address with the mail app, or copies it. */
    public static TaurusActionSheet createEmailActionSheet(final Activity activity, final String email) {
        return new TaurusActionSheet.Builder("StaffEmailActionSheet")
                .addItem(new NormalActionItem.Builder("email").setTitle(email)
                        .setOnItemClickListener((view, tag, position) -> {
                            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
                            if (intent.resolveActivity(activity.getPackageManager()) != null) {
                                activity.startActivity(intent);
                            }
                        }).build())
                .addItem(copyItem(activity, email))
                .build();
    }

    private static NormalActionItem copyItem(final Activity activity, final String text) {
        return new NormalActionItem.Builder("copy").setTitle(activity.getString(android.R.string.copy))
                .setOnItemClickListener((view, tag, position) -> {
                    ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    if (clipboard != null) {
                        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
                    }
                }).build();
    }

    /** Calling is blocked when the staff is not visible and lists the "PHONE_HIDE" service. */
    public static boolean canCall(Staff staff) {
        return hiddenService(staff, "PHONE_HIDE") == null;
    }

    /** Chatting is blocked when the staff is not visible and lists the "CHAT_INVALID" service. */
    public static boolean canChat(Staff staff) {
        return hiddenService(staff, "CHAT_INVALID") == null;
    }

    /** The message to show when calling is blocked; "" when it is not. */
    public static String getCallTips(Staff staff) {
        return serviceTips(hiddenService(staff, "PHONE_HIDE"));
    }

    /** The message to show when chatting is blocked; "" when it is not. */
    public static String getChatTips(Staff staff) {
        return serviceTips(hiddenService(staff, "CHAT_INVALID"));
    }

    /** The last entry with that code wins, as in the search screens. */
    private static Staff.OperatorModel hiddenService(Staff staff, String serviceTypeCode) {
        Staff.VisibilityModel visibility = staff == null ? null : staff.getVisibilityModel();
        if (visibility == null || visibility.isVisibility() || visibility.getServiceTypeModels() == null) {
            return null;
        }
        Staff.OperatorModel found = null;
        for (Staff.OperatorModel model : visibility.getServiceTypeModels()) {
            if (model != null && serviceTypeCode.equals(model.getServiceTypeCode())) {
                found = model;
            }
        }
        return found;
    }

    private static String serviceTips(Staff.OperatorModel model) {
        return model == null || model.getServiceTypeInfoMsg() == null ? "" : model.getServiceTypeInfoMsg();
    }
}
