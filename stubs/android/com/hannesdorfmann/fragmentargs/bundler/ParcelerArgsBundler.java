// Stand-in for FragmentArgs' bundler-parceler (com.hannesdorfmann.fragmentargs:bundler-parceler,
// not served by any registry): keeps an @Parcel argument in a Bundle through Parceler's
// Parcels.wrap / Parcels.unwrap.
package com.hannesdorfmann.fragmentargs.bundler;

import android.os.Bundle;

import org.parceler.Parcels;

public class ParcelerArgsBundler implements ArgsBundler<Object> {

    @Override
    public void put(String key, Object value, Bundle bundle) {
        bundle.putParcelable(key, Parcels.wrap(value));
    }

    @Override
    public <V> V get(String key, Bundle bundle) {
        return Parcels.unwrap(bundle.getParcelable(key));
    }
}
