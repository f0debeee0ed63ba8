package com.priberio.decode.scan.result;

/**
 * One scan's outcome: the decoded text, or for an error its state and description.
 */
public class ScanResult {
    public int state;
    public String result;

    public ScanResult(int state, String result) {
        this.state = state;
        this.result = result;
    }
}
