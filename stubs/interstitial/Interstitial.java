package interstitial;

/** Stand-in for the ad SDK's interstitial ad (ads are not rebuilt). */
public class Interstitial {
}
