package com.alibaba.dinggov.bundle.contact.model;

import java.io.Serializable;

/** A personal QR code as the server returns it: the code's URL and the account it stands for. */
public class QrCodeInfo implements Serializable {
    public String url;
    public String accountId;

    public String getUrl() {
        return url;
    }

    public String getAccountId() {
        return accountId;
    }
}
