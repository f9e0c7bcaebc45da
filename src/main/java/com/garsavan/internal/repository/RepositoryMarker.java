/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.garsavan.internal.repository;

public interface RepositoryMarker {}
