/*
 * Base for bridges that OpenApiManager collects through a slot; the manager hands itself to each
 * one, and subclasses report isAvailable.
 */
package com.alibaba.android.rimet.extension.openapi;

public abstract class OpenApiBridge {

    protected OpenApiManager manager;

    public void setManager(OpenApiManager manager) {
        this.manager = manager;
    }

    abstract public boolean isAvailable();
}
