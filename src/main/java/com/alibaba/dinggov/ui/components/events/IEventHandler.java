package com.alibaba.dinggov.ui.components.events;

import java.io.Serializable;

/**
 * Takes a UI event; returns true when it handled it, which ends the dispatch. Handlers travel in
 * argument bundles, so they are serializable.
 */
public interface IEventHandler extends Serializable {
    boolean handleEvent(Event event);
}
