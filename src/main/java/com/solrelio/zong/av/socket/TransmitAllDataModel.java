package com.solrelio.zong.av.socket;

import android.util.Base64;

import com.solrelio.zong.av.api.DataCallBack;
import com.solrelio.zong.av.codec.BitConverter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/**
 * 组装一条透明传输消息的各包. When every packet is in, the callback gets the whole message as
 * text (onResult). When no packet came for {@link #WAIT_SECONDS} while some are missing, it gets
 * their numbers (onResultList, not finished) so that they are asked for again; after
 * {@link #MAX_RETRIES} such rounds it gives up (onResultList, finished).
 */
public class TransmitAllDataModel {
    public static final int WAIT_SECONDS = 5;
    public static final int MAX_RETRIES = 3;

    private final int msgNumber;
    private final String[] packets;
    private final DataCallBack callBack;
    private boolean finished;
    private int retries;
    private Disposable timer;

    public TransmitAllDataModel(int msgNumber, int packetTotal, DataCallBack callBack) {
        this.msgNumber = msgNumber;
        this.packets = new String[Math.max(packetTotal, 0)];
        this.callBack = callBack;
        startTimer();
    }

    public synchronized void addData(int packetNum, String data) {
        if (finished || packetNum < 1 || packetNum > packets.length) {
            return;
        }
        packets[packetNum - 1] = data;
        if (!missing().isEmpty()) {
            startTimer();
            return;
        }
        finished = true;
        disposeTimer();
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (String part : packets) {
            byte[] bytes = Base64.decode(part, Base64.NO_WRAP);
            all.write(bytes, 0, bytes.length);
        }
        callBack.onResult(msgNumber, BitConverter.bytesToString(all.toByteArray()));
    }

    public synchronized void disposeTimer() {
        if (timer != null) {
            timer.dispose();
            timer = null;
        }
    }

    private synchronized void startTimer() {
        disposeTimer();
        timer = Observable.timer(WAIT_SECONDS, TimeUnit.SECONDS).subscribe(tick -> onWaitOver());
    }

    private synchronized void onWaitOver() {
        if (finished) {
            return;
        }
        if (retries++ < MAX_RETRIES) {
            startTimer();
            callBack.onResultList(msgNumber, missing(), false);
        } else {
            finished = true;
            callBack.onResultList(msgNumber, missing(), true);
        }
    }

    private List<Integer> missing() {
        List<Integer> missing = new ArrayList<>();
        for (int i = 0; i < packets.length; i++) {
            if (packets[i] == null) {
                missing.add(i + 1);
            }
        }
        return missing;
    }
}
