// Stand-in for the Facebook Audience Network SDK (an ad service, not rebuilt here): nothing is fetched or drawn.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only the 50dp banner exists here; the real SDK offers more sizes.
     */
    BANNER_HEIGHT_50
}
