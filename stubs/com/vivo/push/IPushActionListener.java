// Stand-in for the unserved vivo push SDK (a push service that can't be had): the listener of the
// result of turning push on or off; 0 is success
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
