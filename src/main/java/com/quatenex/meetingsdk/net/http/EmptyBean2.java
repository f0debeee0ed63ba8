package com.quatenex.meetingsdk.net.http;

/**
 * Stands for the data of a successful answer that carries none.
 */
public class EmptyBean2 {
}
