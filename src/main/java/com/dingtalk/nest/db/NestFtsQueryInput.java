package com.dingtalk.nest.db;

/**
 * A full-text query that NestDBManager.ftsQuery hands to the native engine.
 */
public final class NestFtsQueryInput {
}
