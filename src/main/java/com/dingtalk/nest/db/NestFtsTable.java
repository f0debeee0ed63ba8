package com.dingtalk.nest.db;

/**
 * A full-text search table of a database that NestDBInfo describes. No Java code reads its
 * fields.
 */
public final class NestFtsTable {
}
