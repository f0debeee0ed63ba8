package com.dingtalk.nest.db;

/**
 * The phrases that NestDBManager.ftsQueryPhrases turns into a match expression in the native
 * engine.
 */
public final class NestFtsQueryPhrases {
}
