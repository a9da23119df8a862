// Stand-in for the ad service's request (an ad service can't be had here): it carries nothing.
package com.google.ads;

public class AdRequest {
}
