/*
 * Plain holder pairing an integer version with a time kept as text, with no parsing.
 */
package com.zenraria.emmsdk.component.net.response.info;

public class Version
{
	public int     version;
	public String  time;
}
