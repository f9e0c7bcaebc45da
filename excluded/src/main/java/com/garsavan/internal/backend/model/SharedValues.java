/*
 * Holds one static ConfigHolder built by LazyFactory.create from a MapperFunction given 28.
 */
package com.garsavan.internal.backend.model;

import unnamed.ConfigHolder;
import unnamed.LazyFactory;
import unnamed.MapperFunction;

public abstract class SharedValues {

    public static final ConfigHolder lazyValue = LazyFactory.create(new MapperFunction(28));

}
