/*
 * Wraps a decryption outcome: an integer code plus a Result that holds the decrypted data and
 * optional extra bytes, with Base64 string views of each.
 */
package com.alibaba.taurus.dingsecret.api.model;

import android.util.Base64;

public class DecryptResponse {

    public Result result;

    public int code;

    public DecryptResponse(Result result, int code) {
        this.result = result;
        this.code = code;
    }


    static public class Result {

        /**
         * These are constants only; the outer code field is whatever value the builder of the
         * response passes in.
         */
        public final static int CODE_SUCCESS = 0;
        public final static int CODE_FAILURE = -1;
        public final static int CODE_ERROR = -2;
        public final static int CODE_INVALID = -3;
        private byte[] data;
        private byte[] extra;

        /**
         * Leaves extra unset, so getExtra returns null for results built this way.
         */
        public Result(byte[] data) {
            this.data = data;
        }


        public Result(byte[] data, byte[] extra) {
            this.data = data;
            this.extra = extra;
        }

        public byte[] getExtra() {
            return extra;
        }


        public String getExtraBase64() {
            // Encodes without line breaks (NO_WRAP), giving a single-line string.
            return Base64.encodeToString(extra, Base64.NO_WRAP);
        }

        public byte[] getData() {
            return data;
        }

        public String getDataBase64() {
            return Base64.encodeToString(data, Base64.NO_WRAP);
        }
    }
}
