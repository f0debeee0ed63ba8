// Stand-in for the unserved vivo push SDK (a push service that can't be had): a task that handles one command with
// the app's context
package com.vivo.push;

import android.content.Context;

public abstract class s implements Runnable {

    protected Context a;
    private final v command;

    public s(v command) {
        this.command = command;
    }

    public final s setContext(Context context) {
        a = context;
        return this;
    }

    /** Handles the command. */
    public abstract void a(v command);

    @Override
    public final void run() {
        a(command);
    }
}
