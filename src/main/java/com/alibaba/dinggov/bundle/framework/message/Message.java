/*
 * Marks a posted object and chooses the thread MessageManager delivers it on; getThreadMode
 * returns one of the four constants below.
 */
package com.alibaba.dinggov.bundle.framework.message;

public interface Message {

    int THREAD_MODE_POSTING = 1;
    int THREAD_MODE_MAIN = 2;
    int THREAD_MODE_BACKGROUND = 3;
    int THREAD_MODE_ASYNC = 4;

    int getThreadMode();

}
