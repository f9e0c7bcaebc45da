/*
 * Exception that wraps a GarsavanAdError and reuses its message; a null error throws
 * NullPointerException.
 */
package com.garsavan.ads.internal.adapter;

import com.garsavan.ads.GarsavanAdError;

public final class AdLoadException extends Exception {


    public final GarsavanAdError error;

    public AdLoadException(GarsavanAdError garsavanAdError) {
        super(garsavanAdError.getMessage());
        this.error = garsavanAdError;
    }
}
