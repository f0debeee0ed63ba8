/*
 * Empty class with no members; KeywordsFilterManager keeps a static field of this type.
 */
package com.zenraria.emmsdk.component.audit;

public class AuditState {

}
