/*
 * Abstract base of ad load outcomes; NoFill is one subclass.
 */
package com.garsavan.ads.internal.adapter;

public abstract class AdResult {
    public AdResult() {
    }
}
