/*
 * Stand-in for the AllYes SDK's result codes (com.allyes.a3.sdk.base.StatusCode).
 */
package com.allyes.a3.sdk.base;

public enum StatusCode {
	SUCCESS, FAILED
}
