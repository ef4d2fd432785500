/*
 * Stand-in for the Baidu mobads SDK's ad kinds (com.baidu.mobads.AdType).
 */
package com.baidu.mobads;

public enum AdType {
	TEXT, IMAGE
}
