/*
 * Base for item handlers, keeping the form page they act on in a public field.
 */
package com.alibaba.taurus.user.kit.profile.form.handler;

import com.alibaba.taurus.user.kit.profile.form.IFormPage;

public abstract class BaseDynamicHandler implements IDynamicHandler {

    public IFormPage iAct;

    public BaseDynamicHandler(IFormPage iAct){
        this. iAct = iAct;
    }

}
