/*
 * Two store kinds, where AppStore has ordinal 0 and GooglePlayStore has ordinal 1.
 */
package com.garsavan.internal.backend.model;

public enum StoreKind {

    AppStore,

    GooglePlayStore
}
