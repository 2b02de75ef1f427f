package com.sysalio.lib.admob;

/**
 * Ad unit ids handed to FullAd and FullAds. A field left null or empty keeps the caller's default.
 */
public class AdsParams
{
    public String MY_ADMOB_FULL_ID;
    public String MOBFOX_ID;
    public String INMOBI_ID;
}
