/*
 * Stand-in for the AirAD SDK's listener (com.mt.airad.AirADListener).
 */
package com.mt.airad;

public interface AirADListener {

	void onAirADReceived(AirAD ad);

	void onAirADFailed(AirAD ad);
}
