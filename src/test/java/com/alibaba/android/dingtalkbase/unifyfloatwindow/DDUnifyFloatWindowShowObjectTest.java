package com.alibaba.android.dingtalkbase.unifyfloatwindow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DDUnifyFloatWindowShowObjectTest {

    /** A shown window whose delegate lets a check-in window take its place, and nothing else. */
    static class GivesWayToCheckIn extends DDUnifyFloatWindowShowObject.ShowDelegate {
        @Override public void onShow() { }
        @Override public void onHide() { }
        @Override public boolean canReplaceWith(DDUnifyFloatWindowShowObject object) {
            return object.getShowType() == DDUnifyFloatWindowShowObject.SHOW_TYPE.CHECK_IN;
        }
    }

    @Test
    public void theShownWindowsDelegateDecidesWhatReplacesIt() {
        DDUnifyFloatWindowShowObject shown = new DDUnifyFloatWindowShowObject();
        shown.setShowType(DDUnifyFloatWindowShowObject.SHOW_TYPE.DING);
        shown.setDelegate(new GivesWayToCheckIn());

        DDUnifyFloatWindowShowObject checkIn = new DDUnifyFloatWindowShowObject();
        checkIn.setShowType(DDUnifyFloatWindowShowObject.SHOW_TYPE.CHECK_IN);
        assertTrue(shown.canReplaceWith(checkIn));
        // the default type
        assertFalse(shown.canReplaceWith(new DDUnifyFloatWindowShowObject()));
    }
}
