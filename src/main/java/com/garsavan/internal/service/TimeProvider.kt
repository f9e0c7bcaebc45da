/*
 * Lets SessionManager and RemoteConfigStore receive their clock as a dependency.
 */
package com.garsavan.internal.service

interface TimeProvider { fun currentTimeMillis(): Long }
