/*
 * Collects each platform's fields in a nested map, creating a platform's inner map on its first
 * set; set returns the same object so calls chain, and setting a field again overwrites the
 * earlier value.
 */
package cn.jiguang.share.android.api;

import java.util.HashMap;

/**
 * Platform name to its fields, as the assets config file gives them.
 */
public class PlatformConfig {
    private final HashMap<String, HashMap<String, String>> platformconfigs = new HashMap<String, HashMap<String, String>>();

    public PlatformConfig set(String platformName, String field, String value) {
        HashMap<String, String> fields = platformconfigs.get(platformName);
        if (fields == null) {
            fields = new HashMap<String, String>();
            platformconfigs.put(platformName, fields);
        }
        fields.put(field, value);
        return this;
    }

    public HashMap<String, HashMap<String, String>> getPlatformconfigs() {
        // Returns the live map itself, so a caller's changes show through in this config.
        return platformconfigs;
    }
}
