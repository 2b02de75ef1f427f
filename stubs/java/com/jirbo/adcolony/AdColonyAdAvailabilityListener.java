// Stand-in for the AdColony SDK (com.jirbo.adcolony): told when a zone's video becomes available.
package com.jirbo.adcolony;

public interface AdColonyAdAvailabilityListener {

    void onAdColonyAdAvailabilityChange(boolean available, String zoneId);
}
