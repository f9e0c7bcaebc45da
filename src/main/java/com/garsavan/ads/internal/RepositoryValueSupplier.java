package com.garsavan.ads.internal;

import com.garsavan.internal.repository.ConfigRepository;

import kotlin.jvm.functions.Function0;

/**
 * Supplies current values from {@link GarsavanAdsImpl}: the holdout flag or the init outcome of
 * its config repository, or the mediation SDK's country code, selected by {@code kind}.
 */
public final class RepositoryValueSupplier implements Function0 {
    public final int kind;

    public final GarsavanAdsImpl owner;

    public RepositoryValueSupplier(GarsavanAdsImpl owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

  @Override
  public final Object invoke() {
    // Values are read on every invoke, so callers see the current repository and country. Kinds 3
    // and 4 repeat 0 and 1, and any kind above 4 returns the country code.
    switch (this.kind) {
      case 0: return ((ConfigRepository) owner.settings).getInHoldout();
      case 1: return ((ConfigRepository) owner.settings).getInitOutcome();
      case 2: return owner.initAdapter.getCountryCode();
      case 3: return ((ConfigRepository) owner.settings).getInHoldout();
      case 4: return ((ConfigRepository) owner.settings).getInitOutcome();
      default: return owner.initAdapter.getCountryCode();
    }
  }
}
