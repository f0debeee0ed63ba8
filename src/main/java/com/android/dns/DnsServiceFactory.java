/*
 * Holds createService, which returns null on every call.
 */
package com.android.dns;

public class DnsServiceFactory {

	public static IDnsService createService() {
		return null;
	}
}
