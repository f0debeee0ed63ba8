package com.obravex.patternlock.component;

/**
 * What a verifier is asked to do: bizType picks the verifier's flow, authType 3 resets a gesture,
 * enableMutipleVerifyWays offers the other ways, and inputCode is the password typed in.
 */
public class VerifyInfo {
    public int bizType;
    public int authType;
    public boolean enableMutipleVerifyWays;
    public String inputCode;
}
