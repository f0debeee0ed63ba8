/*
 * Message passed along the KnoxCreateHandler chain: getCreatorType selects the handler and
 * getStatus carries the result code.
 */
package com.zenraria.emmsdk.component.knox.service;

public interface IKnoxCreator {

    public int getStatus();

    public int getCreatorType();

}
