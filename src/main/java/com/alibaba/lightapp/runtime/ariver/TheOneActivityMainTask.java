package com.alibaba.lightapp.runtime.ariver;

import com.mpaas.mriver.integration.MriverActivityBase;

/**
 * The activity that the mini-app container shows H5 pages in. Its page nodes stay registered with
 * the container's extension manager after it closes, which MemoryLeakFixer clears.
 */
public class TheOneActivityMainTask extends MriverActivityBase {
}
