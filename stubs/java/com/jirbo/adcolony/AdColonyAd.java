// Stand-in for the AdColony SDK (com.jirbo.adcolony): how a video attempt ended. There is no
// viewer to skip or cancel, so a played video is always watched to the end.
package com.jirbo.adcolony;

public abstract class AdColonyAd {

    // Set once the video has played.
    boolean played;

    public boolean shown() {
        return played;
    }

    public boolean notShown() {
        return !played;
    }

    public boolean skipped() {
        return false;
    }

    public boolean canceled() {
        return false;
    }
}
