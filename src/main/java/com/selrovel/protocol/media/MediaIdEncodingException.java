package com.selrovel.protocol.media;

/** A media id that can't be read or written. */
public class MediaIdEncodingException extends RuntimeException {

    public MediaIdEncodingException(String message) {
        super(message);
    }
}
