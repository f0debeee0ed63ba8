package com.alibaba.android.dingtalk.userbase.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.android.dingtalk.userbase.idl.LabelModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgEmployeeModel;
import com.alibaba.android.dingtalk.userbase.idl.OrgPositionModel;
import com.alibaba.android.dingtalk.userbase.idl.TagInfoModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OrgEmployeeObjectTest {

    @Test
    public void anEmployeeReadFromTheServerConvertsBackWithItsPathPositionsLabelsTagsAndAccountKind() {
        OrgEmployeeModel model = new OrgEmployeeModel();
        model.uid = 7L;
        model.deptNamePath = "Acme/Sales";
        OrgPositionModel position = new OrgPositionModel();
        position.orgId = 1L;
        position.deptId = 2L;
        position.isMain = true;
        position.title = "Lead";
        model.positions = Collections.singletonList(position);
        LabelModel label = new LabelModel();
        label.id = 3L;
        label.name = "VIP";
        model.clientShowLabels = Collections.singletonList(label);
        TagInfoModel tag = new TagInfoModel();
        tag.tagCode = "t1";
        model.tags = Collections.singletonList(tag);
        model.exclusiveAccount = true;

        OrgEmployeeObject employee = new OrgEmployeeObject().fromIDLModel(model);
        OrgEmployeeModel back = employee.toIDLFromObject(employee);

        assertEquals(7L, (long) back.uid);
        assertEquals("Acme/Sales", back.deptNamePath);
        assertEquals(1, back.positions.size());
        assertEquals(2L, (long) back.positions.get(0).deptId);
        assertEquals("Lead", back.positions.get(0).title);
        assertTrue(back.positions.get(0).isMain);
        assertEquals("VIP", back.clientShowLabels.get(0).name);
        assertEquals("t1", back.tags.get(0).tagCode);
        assertTrue(back.exclusiveAccount);
    }
}
