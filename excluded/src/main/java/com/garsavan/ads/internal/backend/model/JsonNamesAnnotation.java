/*
 * Runtime implementation of the JsonNameAliases annotation interface that holds alternative key
 * names. AdsConfigurationResponseSerializer attaches one to its descriptor through pushAnnotation.
 */
package com.garsavan.ads.internal.backend.model;

import java.util.Arrays;

import unnamed.JsonNameAliases;
import unnamed.StringConcat;

public final class JsonNamesAnnotation implements JsonNameAliases {
    public final String[] names;

    public JsonNamesAnnotation(String[] names) {
        this.names = names;
    }

    @Override
    public final Class annotationType() {
        return JsonNameAliases.class;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof JsonNameAliases)) {
            return false;
        }
        // Equal to any JsonNameAliases whose names array matches element by element, not only to
        // other JsonNamesAnnotation objects.
        return Arrays.equals(this.names, ((JsonNameAliases) obj).names());
    }

    @Override
    public final int hashCode() {
        return (Arrays.hashCode(this.names) ^ 397397176);
    }

    @Override
    public final String[] names() {
        // Returns the stored array itself, so callers share it with this object.
        return this.names;
    }

    @Override
    public final String toString() {
        return StringConcat.concat("@kotlinx.serialization.json.JsonNames(names=", Arrays.toString(this.names), ")");
    }
}
