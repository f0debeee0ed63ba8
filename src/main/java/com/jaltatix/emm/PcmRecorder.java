package com.jaltatix.emm;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Records the microphone as 16 kHz mono 16-bit PCM and, on stop, writes it as a WAV file at
 * wavPath (EmmUtils.getWavFilePath()); one shared recorder.
 */
public class PcmRecorder {
    private static final int SAMPLE_RATE = 16000;
    private static final PcmRecorder INSTANCE = new PcmRecorder();
    public volatile boolean recording;
    public String wavPath;
    private AudioRecord audioRecord;
    private Thread reader;
    private final ByteArrayOutputStream pcm = new ByteArrayOutputStream();

    private PcmRecorder() {
    }

    public static PcmRecorder getInstance() {
        return INSTANCE;
    }

    /** True when recording started; false without storage or when the microphone is refused. */
    public synchronized boolean startRecord() {
        if (recording) {
            return true;
        }
        wavPath = EmmUtils.getWavFilePath();
        if (wavPath.isEmpty()) {
            return false;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, 2048));
            audioRecord.startRecording();
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
                audioRecord = null;
            }
            return false;
        }
        pcm.reset();
        recording = true;
        final AudioRecord record = audioRecord;
        reader = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[Math.max(bufferSize, 2048)];
                while (recording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n > 0) {
                        synchronized (pcm) {
                            pcm.write(buffer, 0, n);
                        }
                    }
                }
            }
        });
        reader.start();
        return true;
    }

    public synchronized void stopRecord() {
        if (audioRecord == null) {
            return;
        }
        recording = false;
        try {
            reader.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
        byte[] data;
        synchronized (pcm) {
            data = pcm.toByteArray();
        }
        try (FileOutputStream out = new FileOutputStream(wavPath)) {
            out.write(wavHeader(data.length));
            out.write(data);
        } catch (IOException e) {
            Log.e("PcmRecorder", "write " + wavPath + ": " + e);
        }
    }

    /** The 44-byte header of a PCM WAV file with dataLength bytes of samples. */
    private static byte[] wavHeader(int dataLength) {
        int byteRate = SAMPLE_RATE * 2;
        int[] fields = {0x46464952, 36 + dataLength, 0x45564157, 0x20746d66, 16, 0x00010001, SAMPLE_RATE, byteRate, 0x00100002, 0x61746164, dataLength};
        byte[] header = new byte[44];
        for (int i = 0; i < fields.length; i++) {
            int v = fields[i];
            for (int b = 0; b < 4; b++) {
                header[i * 4 + b] = (byte) (v >>> (8 * b));
            }
        }
        return header;
    }
}
