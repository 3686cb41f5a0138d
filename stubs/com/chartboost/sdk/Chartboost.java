/*
 * A plain stand-in for the Chartboost ad SDK, which is not rebuilt here: it only has the call that
 * the game makes, and shows no ad.
 */
package com.chartboost.sdk;

public class Chartboost {

	public void showInterstitial() {
	}
}
