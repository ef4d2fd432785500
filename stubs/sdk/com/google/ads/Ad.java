/* Stand-in for the Google AdMob SDK's Ad: what its listener is handed. */
package com.google.ads;

public interface Ad {
}
