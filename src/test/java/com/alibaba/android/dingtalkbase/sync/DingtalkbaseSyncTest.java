package com.alibaba.android.dingtalkbase.sync;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.alibaba.android.dingtalkbase.oral.event.OralEventPoster;
import com.alibaba.android.dingtalkbase.oral.listener.IOralListener;
import com.alibaba.android.dingtalkbase.oral.model.OralEvaluationResult;
import com.alibaba.android.dingtalkbase.translate.event.TranslateEventPoster;
import com.alibaba.android.dingtalkbase.translate.listener.IVoiceTranslateListener;
import com.alibaba.android.dingtalkbase.translate.model.RealTimeSpeechResultModel;
import com.alibaba.android.dingtalkbase.translate.obj.RealTimeSpeechResultObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.fastjson.JSON;
import com.alibaba.wukong.sync.RecordedAck;
import com.alibaba.wukong.sync.base.SyncHandlerHolder;
import com.alibaba.wukong.sync.impl.SyncAdapter;
import com.alibaba.wukong.sync.impl.SyncParaTask;
import com.alibaba.wukong.utils.PrefsTools;
import com.selrovel.protocol.android.LWP;
import com.selrovel.protocol.core.Constants;
import com.selrovel.protocol.core.Request;
import com.selrovel.protocol.core.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** Speech translation and oral evaluation results as the sync engine and the long link deliver them to the handlers RimetDDContext registers. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class) // the job alone: the test sets up what it needs, not the whole start
public class DingtalkbaseSyncTest {

    private static final String PUSH_TOPIC = "biz/real_time_speech_translate";
    private final List<String> heard = new ArrayList<>();
    private final IVoiceTranslateListener translateListener = new IVoiceTranslateListener() {
        @Override
        public void onTranslate(RealTimeSpeechResultObject obj, Source source) {
            heard.add(source + ":" + obj.getText());
        }
    };
    private final IOralListener oralListener = new IOralListener() {
        @Override
        public void onTranslate(OralEvaluationResult result) {
            heard.add("oral:" + result.overall);
        }
    };

    @Before
    public void registerHandlers() {
        Application app = RuntimeEnvironment.getApplication();
        Doraemon.init(app); // as the start does; the handlers trace what they get
        PrefsTools.getInstance().setContext(app);
        DingtalkbaseSync.INSTANCE.registerHandlers(); // as RimetDDContext.registerImPlugins does
        TranslateEventPoster.INSTANCE.addListener(translateListener); // as the light app's AI plugin does
        OralEventPoster.INSTANCE.addListener(oralListener); // as the oral evaluation plugin does
    }

    @After
    public void restore() {
        TranslateEventPoster.INSTANCE.removeListener(translateListener);
        OralEventPoster.INSTANCE.removeListener(oralListener);
        LWP.unSubscribe(PUSH_TOPIC);
        Map<Integer, ?> handlers = ReflectionHelpers.getField(SyncHandlerHolder.INSTANCE, "handlers");
        for (int type : new int[] {50000, 55000}) {
            handlers.remove(type);
            SyncParaTask.handlerMap.remove(type);
        }
        ReflectionHelpers.setStaticField(PrefsTools.class, "instance", null);
    }

    @Test
    public void eachBatchIsAckedAndAllItsResultsReachTheListeners() {
        RecordedAck ack = new RecordedAck();
        SyncAdapter.getSyncHandlers(50000).onReceived(List.of(speech("hello"), speech("world")), ack);
        OralEvaluationResult oral = new OralEvaluationResult();
        oral.overall = "90";
        OralEvaluationResult oral2 = new OralEvaluationResult();
        oral2.overall = "75";
        RecordedAck oralAck = new RecordedAck();
        SyncAdapter.getSyncHandlers(55000).onReceived(List.of(oral, oral2), oralAck);
        RecordedAck emptyAck = new RecordedAck(); // an empty batch is acked and tells no one
        SyncAdapter.getSyncHandlers(55000).onReceived(Collections.emptyList(), emptyAck);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("Para:hello", "Para:world", "oral:90", "oral:75"), heard);
        assertEquals("success success success", ack.result + " " + oralAck.result + " " + emptyAck.result);

        // the same result pushed on the long link
        Request request = Request.request(PUSH_TOPIC).header("dt", "j").header("mid", "m1")
                .payload(JSON.toJSONString(speech("pushed")).getBytes(StandardCharsets.UTF_8)).build();
        Response[] answer = new Response[1];
        LWP.dispatch(request, response -> answer[0] = response);
        ShadowLooper.idleMainLooper();
        assertEquals(Constants.Status.OK, answer[0].status());
        assertEquals("Push:pushed", heard.get(4));
    }

    private static RealTimeSpeechResultModel speech(String text) {
        RealTimeSpeechResultModel model = new RealTimeSpeechResultModel();
        model.text = text;
        model.sentenceIndex = 1;
        return model;
    }
}
