// Stand-in for the AdColony SDK (com.jirbo.adcolony): the callbacks of a played video.
package com.jirbo.adcolony;

public interface AdColonyAdListener {

    void onAdColonyAdStarted(AdColonyAd ad);

    void onAdColonyAdAttemptFinished(AdColonyAd ad);
}
