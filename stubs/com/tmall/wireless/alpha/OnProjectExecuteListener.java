// Stand-in for the maker's Alpha OnProjectExecuteListener: told when a project starts, as each task finishes, and when all are done
package com.tmall.wireless.alpha;

public interface OnProjectExecuteListener {
    /** The project started. */
    void a();

    /** A task finished. */
    void a(String taskName);

    /** A task finished, with its record (thread and time taken). */
    void a(String taskName, String taskRecord);

    /** A task was run on the main thread although it was asked for elsewhere. */
    void a(String taskName, boolean forceMainTaskMainThread, boolean isForce);

    /** Every task finished. */
    void b();
}
