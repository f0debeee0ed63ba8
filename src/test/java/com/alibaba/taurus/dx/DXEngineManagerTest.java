package com.alibaba.taurus.dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.app.Activity;
import android.app.Application;

import com.alibaba.dinggov.DinggovAppContext;
import com.taobao.android.dinamicx.DXEngineContext;
import com.taobao.android.dinamicx.DXRootView;
import com.taobao.android.dinamicx.DXRuntimeContext;
import com.taobao.android.dinamicx.DinamicXEngine;
import com.taobao.android.dinamicx.IDXEventHandler;
import com.taobao.android.dinamicx.expression.event.DXEvent;
import com.taobao.android.dinamicx.model.DXLongSparseArray;
import com.taobao.android.dinamicx.template.utils.DXHashUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The card events of a chat's card engine: the engine that DXEngineManager makes for a page holds
 * the four event handlers, and an event of a card reaches the handler that its card (DXWidget)
 * registered for its root view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DXEngineManagerTest {

    @Test
    public void aCardsEventReachesTheHandlerOfItsRootViewUntilThePageGoes() {
        DinggovAppContext.application = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        DinamicXEngine engine = DXEngineManager.INSTANCE.getEngine(page);
        assertEquals(engine, DXEngineManager.INSTANCE.getEngine(page)); // one engine a page
        DXRootView card = new DXRootView(page);
        DXRootView other = new DXRootView(page);
        List<String> events = new ArrayList<>();
        DXEngineManager.INSTANCE.registerEventHandler(card, (name, event, args, context) -> events.add(name + " " + args[0])); // as DXWidget does

        fire(engine, "dtOpenLink", card, "https://portal.example/a");
        fire(engine, "dtConfirm", card, "ok");
        fire(engine, "dtOpenLink", other, "https://portal.example/b"); // a card that registered nothing
        assertEquals(List.of("dtOpenLink https://portal.example/a", "dtConfirm ok"), events);

        DXEngineManager.INSTANCE.destroyEngine(page); // as the chat page does when it goes
        DinamicXEngine next = DXEngineManager.INSTANCE.getEngine(page);
        assertNotSame(engine, next);
        fire(next, "dtOpenLink", card, "https://portal.example/c");
        assertEquals(2, events.size());
    }

    /** An event of the card's template, as the engine hands it to the handler registered under its name's hash. */
    private static void fire(DinamicXEngine engine, String name, DXRootView rootView, Object arg) {
        DXLongSparseArray<IDXEventHandler> handlers = ReflectionHelpers.getField(engine, "eventHandlers");
        IDXEventHandler handler = handlers.get(DXHashUtil.a(name));
        DXRuntimeContext context = new DXRuntimeContext(ReflectionHelpers.<DXEngineContext>getField(engine, "engineContext"));
        ReflectionHelpers.setField(context, "rootViewRef", new WeakReference<>(rootView));
        handler.handleEvent(new DXEvent(DXHashUtil.a(name)), new Object[]{arg}, context);
    }
}
