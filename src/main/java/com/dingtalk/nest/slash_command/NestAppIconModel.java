package com.dingtalk.nest.slash_command;

/**
 * The icon of the app that a slash command belongs to, as NestCommandModel holds it. No Java code
 * reads its fields.
 */
public final class NestAppIconModel {
}
