/*
 * Collects activity extras or fragment arguments into one Bundle through chained puts, each of
 * which returns the same builder. create, builder and obtain start from an empty bundle, and from
 * starts from a copy of a given one. build() hands out that same Bundle, so any put made on the
 * builder afterwards still changes it.
 */
package com.melvinex.core.framework;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Fluent builder for the Bundle of extras or fragment arguments.
 */
public class BundleBuilder {

    private final Bundle bundle;

    private BundleBuilder(Bundle bundle) {
        this.bundle = bundle;
    }

    public static BundleBuilder create() {
        return new BundleBuilder(new Bundle());
    }

    public static BundleBuilder builder() {
        return create();
    }

    public static BundleBuilder obtain() {
        return create();
    }

    public static BundleBuilder from(Bundle bundle) {
        // The bundle is copied, so later puts leave the caller's bundle unchanged; a null source
        // gives an empty bundle.
        return new BundleBuilder(bundle != null ? new Bundle(bundle) : new Bundle());
    }

    /**
     * A string or any other serializable value.
     */
    public BundleBuilder put(String key, Serializable value) {
        // Only a String value goes through putString. A null value fails the instanceof test and
        // is stored through putSerializable.
        if (value instanceof String) {
            return putString(key, (String) value);
        }
        return putSerializable(key, value);
    }

    public BundleBuilder putString(String key, String value) {
        bundle.putString(key, value);
        return this;
    }

    public BundleBuilder putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public BundleBuilder putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    public BundleBuilder putFloat(String key, float value) {
        bundle.putFloat(key, value);
        return this;
    }

    public BundleBuilder putBoolean(String key, boolean value) {
        bundle.putBoolean(key, value);
        return this;
    }

    public BundleBuilder putSerializable(String key, Serializable value) {
        bundle.putSerializable(key, value);
        return this;
    }

    public BundleBuilder putParcelable(String key, Parcelable value) {
        bundle.putParcelable(key, value);
        return this;
    }

    public BundleBuilder putAll(Bundle other) {
        // A null bundle is ignored. Keys in other replace any equal keys already here.
        if (other != null) {
            bundle.putAll(other);
        }
        return this;
    }

    public Bundle build() {
        // Returns the builder's own bundle, not a copy.
        return bundle;
    }
}
