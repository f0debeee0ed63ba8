package com.alibaba.doraemon.impl.audio;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.doraemon.audio.AudioMagician;
import com.alibaba.doraemon.audio.OnRecordChangedListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The "AUDIO" artifact: records the microphone as 16 kHz mono 16-bit PCM into a new file under the
 * cache folder, telling the listener (on the main thread) of the start, pauses, a level sample
 * every 100 ms and the end. hasAudioCache looks for a media id's file in the audio cache folder,
 * which clearDiskCache empties.
 */
public class AudioMagicianImpl implements AudioMagician {
    private static final int SAMPLE_RATE = 16000;
    private static final int BYTES_PER_SECOND = SAMPLE_RATE * 2;
    private static final int ERROR_START = 1;
    private static final int ERROR_WRITE = 2;

    private final File recordDir;
    private final File cacheDir;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private volatile Recording recording;
    private volatile boolean forceFlush;

    public AudioMagicianImpl(Context context) {
        recordDir = new File(context.getCacheDir(), "audio_record");
        cacheDir = new File(context.getCacheDir(), "audio_cache");
    }

    /** This engine only records; voices are played by the app's voice player. */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public boolean isRecording() {
        return recording != null;
    }

    @Override
    public synchronized String record(OnRecordChangedListener listener) {
        if (recording != null) {
            return null;
        }
        recordDir.mkdirs();
        File file = new File(recordDir, "record_" + System.currentTimeMillis() + ".pcm");
        int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        AudioRecord audioRecord = null;
        OutputStream out;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, BYTES_PER_SECOND / 10));
            audioRecord.startRecording();
            out = new FileOutputStream(file);
        } catch (Exception e) {
            if (audioRecord != null) {
                audioRecord.release();
            }
            post(listener, ERROR_START, String.valueOf(e.getMessage()));
            return null;
        }
        recording = new Recording(audioRecord, out, file, listener);
        new Thread(recording, "AudioMagicianRecord").start();
        final String path = file.getAbsolutePath();
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordStart(path);
            }
        });
        return path;
    }

    @Override
    public void setForceFlush(boolean forceFlush) {
        this.forceFlush = forceFlush;
    }

    @Override
    public void pauseRecord() {
        Recording current = recording;
        if (current != null && !current.paused) {
            current.paused = true;
            final long position = current.durationMs();
            final OnRecordChangedListener listener = current.listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordPause(position);
                }
            });
        }
    }

    @Override
    public void resumeRecord() {
        Recording current = recording;
        if (current != null && current.paused) {
            current.paused = false;
            final OnRecordChangedListener listener = current.listener;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onRecordResume();
                }
            });
        }
    }

    @Override
    public void stopRecord() {
        Recording current = recording;
        if (current != null) {
            current.stopped = true;
        }
    }

    @Override
    public boolean hasAudioCache(String mediaId) {
        return mediaId != null && new File(cacheDir, String.valueOf(mediaId.hashCode())).exists();
    }

    @Override
    public void clearDiskCache() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private void post(final OnRecordChangedListener listener, final int code, final String message) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRecordErrorListener(code, message);
            }
        });
    }

    private final class Recording implements Runnable {
        final AudioRecord audioRecord;
        final OutputStream out;
        final File file;
        final OnRecordChangedListener listener;
        final List<Integer> levels = new ArrayList<>();
        volatile boolean paused;
        volatile boolean stopped;
        long bytes;

        Recording(AudioRecord audioRecord, OutputStream out, File file, OnRecordChangedListener listener) {
            this.audioRecord = audioRecord;
            this.out = out;
            this.file = file;
            this.listener = listener;
        }

        long durationMs() {
            return bytes * 1000 / BYTES_PER_SECOND;
        }

        @Override
        public void run() {
            byte[] buffer = new byte[BYTES_PER_SECOND / 10];
            boolean failed = false;
            try {
                while (!stopped) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    if (n <= 0 || paused) {
                        continue;
                    }
                    out.write(buffer, 0, n);
                    if (forceFlush) {
                        out.flush();
                    }
                    bytes += n;
                    levels.add(level(buffer, n));
                    final long position = durationMs();
                    final List<Integer> sample = new ArrayList<>(levels);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.notifySampleResult(position, sample);
                        }
                    });
                }
            } catch (IOException e) {
                failed = true;
                post(listener, ERROR_WRITE, e.getMessage());
            } finally {
                audioRecord.stop();
                audioRecord.release();
                try {
                    out.close();
                } catch (IOException ignored) {
                    // the file is complete as written
                }
                recording = null;
            }
            if (!failed) {
                final long duration = durationMs();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordCompleted(file.getAbsolutePath(), levels, duration);
                    }
                });
            }
        }

        /** The peak of a 100 ms piece, 0 to 100. */
        private int level(byte[] pcm, int length) {
            int peak = 0;
            for (int i = 0; i + 1 < length; i += 2) {
                peak = Math.max(peak, Math.abs((short) ((pcm[i] & 0xff) | (pcm[i + 1] << 8))));
            }
            return peak * 100 / 32768;
        }
    }
}
