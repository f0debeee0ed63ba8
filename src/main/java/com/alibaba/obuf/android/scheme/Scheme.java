package com.alibaba.obuf.android.scheme;

import com.alibaba.obuf.android.serialization.TypeDecoder;
import com.alibaba.obuf.android.serialization.TypeEncoder;

/**
 * Base of all schemes. Field holders, bytes, encoder and decoders are each built once per instance
 * through double-checked locking on volatile fields. An encoder or decoder is set before it is
 * prepared, so a type that reaches itself through its fields gets it back, but other threads wait
 * for its ready flag. One lock for all schemes keeps two types that reach each other from
 * deadlocking.
 */
public abstract class Scheme {

    private volatile TypeEncoder encoder;

    private volatile TypeDecoder decoder;

    private volatile TypeDecoder lazyDecoder;

    private volatile boolean encoderReady;

    private volatile boolean decoderReady;

    private volatile boolean lazyDecoderReady;

    private volatile byte[] bytes;

    private volatile FieldHolder[] fieldHolders;

    public FieldHolder[] getFieldHolders() {
        if (fieldHolders == null) {
            synchronized (this) {
                if (fieldHolders == null) {
                    fieldHolders = createFieldHolders();
                }
            }
        }

        return fieldHolders;
    }

    public TypeEncoder getEncoder() {
        if (!encoderReady) {
            synchronized (Scheme.class) {
                if (encoder == null) {
                    encoder = createEncoder();
                    prepareEncoder(encoder);
                    encoderReady = true;
                }
            }
        }
        return encoder;
    }

    public byte[] getBytes() {
        if (bytes == null) {
            synchronized (this) {
                if (bytes == null) {
                    bytes = serialize();
                }
            }
        }

        return bytes;
    }

    /**
     * Lazy and eager decoders are cached separately because createDecoder returns a different
     * decoder for each mode.
     */
    public TypeDecoder getDecoder(boolean isLazy) {
        if (isLazy) {
            if (!lazyDecoderReady) {
                synchronized (Scheme.class) {
                    if (lazyDecoder == null) {
                        lazyDecoder = createDecoder(isLazy);
                        prepareDecoder(lazyDecoder, isLazy);
                        lazyDecoderReady = true;
                    }
                }
            }

            return lazyDecoder;
        }

        if (!decoderReady) {
            synchronized (Scheme.class) {
                if (decoder == null) {
                    decoder = createDecoder(isLazy);
                    prepareDecoder(decoder, isLazy);
                    decoderReady = true;
                }
            }
        }

        return decoder;
    }

    public abstract String getTypeName();

    protected abstract FieldHolder[] createFieldHolders();

    protected abstract void prepareEncoder(TypeEncoder encoder);

    protected abstract TypeEncoder createEncoder();

    protected abstract byte[] serialize();

    protected abstract void prepareDecoder(TypeDecoder decoder, boolean isLazy);

    protected abstract TypeDecoder createDecoder(boolean isLazy);

    /**
     * Supplies a scheme on the first getScheme call for a class. It takes precedence over any
     * "$$Scheme" class or reflective scheme.
     */
    public static interface Builder {
        Scheme build();
    }
}
