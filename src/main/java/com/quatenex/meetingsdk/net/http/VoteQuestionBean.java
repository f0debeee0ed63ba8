package com.quatenex.meetingsdk.net.http;

import java.io.Serializable;
import java.util.List;

/** One question of a meeting vote, with its options. */
public class VoteQuestionBean implements Serializable {
    public String id;
    public String title;
    public List<String> options;
}
