/*
 * Declares an empty final class with no members of its own.
 */
package com.garsavan.internal.service;

public final class DebugPropertiesService {
}
