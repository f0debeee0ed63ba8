package com.alibaba.taurus.docinterface;

import java.io.Serializable;

/**
 * The watermark that a document viewer draws over a document; null opens it without one.
 */
public class DocumentWatermark implements Serializable {
}
