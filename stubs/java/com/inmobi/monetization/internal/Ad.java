// Stand-in for the InMobi SDK (com.inmobi.monetization.internal): the ad type, named only in
// callers' method signatures.
package com.inmobi.monetization.internal;

public class Ad {
}
