// Stand-in for the MobFox SDK (com.adsdk.sdk): one loaded ad, handed to AdListener callbacks.
package com.adsdk.sdk;

public class Ad {
}
