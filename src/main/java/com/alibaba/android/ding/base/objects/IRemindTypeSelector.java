/*
 * Abstract RelativeLayout for choosing a remind type. It forwards every view constructor to the
 * parent. Subclasses must implement title refresh, the deprecated refresh and the getter and
 * setter for DING_REMIND_TYPE_ENUM. The remaining hooks are no-ops unless overridden.
 */
package com.alibaba.android.ding.base.objects;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.alibaba.android.dingtalkbase.utils.DingtalkBaseConsts;

public abstract class IRemindTypeSelector extends RelativeLayout {

    public IRemindTypeSelector(Context context) {
        super(context);
    }

    public IRemindTypeSelector(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRemindTypeSelector(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public IRemindTypeSelector(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
        super(context, attrs, defStyle, defStyleRes);
    }

    public abstract void refreshTitle(int resid);

    /**
     * Still abstract despite being deprecated, so every subclass must keep implementing it.
     */
    @Deprecated
    public abstract void refresh(boolean sms, int pstnBalance);

    public abstract void setRemindType(DingtalkBaseConsts.DING_REMIND_TYPE_ENUM remindType);

    public abstract DingtalkBaseConsts.DING_REMIND_TYPE_ENUM getRemindType();

    /**
     * refreshRemindTypeView, setIsDisable and setSelectedNum do nothing by default. A call on a
     * subclass that does not override them has no effect.
     */
    public void refreshRemindTypeView() {
    }

    public void setIsDisable(boolean disable) {
    }

    public void setSelectedNum(int num){}
}
