// Stand-in for the Millennial Media SDK (com.millennialmedia.android): an ad, as its callbacks
// see it.
package com.millennialmedia.android;

public interface MMAd {

    String getApid();
}
