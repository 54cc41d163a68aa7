// Stand-in for the AppLovin MAX SDK: a loaded ad, which the stand-in never delivers.
package com.applovin.mediation;

public interface MaxAd {
}
