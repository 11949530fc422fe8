/*
 * String-to-string parameter map, created by ParamMapBuilder because the constructor is private.
 * Numbers are stored as their String.valueOf text, and null strings are skipped, both in the map's
 * add methods and in the builder's with methods.
 */
package com.cynemex.base.button;

import java.util.HashMap;
import java.util.Map;

public class ParamMap extends HashMap<String, String> {
    private ParamMap() {
        super();
    }

    /**
     * A null value is skipped, so the key stays absent or keeps its earlier value instead of
     * holding null.
     */
    public void addString(String key, String value) {
        if (value != null)
            put(key, value);
    }

    /**
     * For example, 2.5 is stored as "2.5", and 3.0 is stored as "3.0", not "3".
     */
    public void addDouble(String key, double value) {
        put(key, String.valueOf(value));
    }

    public void addLong(String key, long value) {
        put(key, String.valueOf(value));
    }

    public static class ParamMapBuilder {
        ParamMap map;

        public ParamMapBuilder() {
            map = new ParamMap();
        }

        public ParamMapBuilder(Map sourceMap) {
            map = new ParamMap();
            map.putAll(sourceMap);
        }

        public ParamMapBuilder(ParamMap sourceMap) {
            map = new ParamMap();
            map.putAll(sourceMap);
        }

        public ParamMapBuilder withString(String key, String value) {
            if (value != null)
                map.put(key, value);
            return this;
        }

        public ParamMapBuilder withDouble(String key, double value) {
            map.put(key, String.valueOf(value));
            return this;
        }

        public ParamMapBuilder withLong(String key, long value) {
            map.put(key, String.valueOf(value));
            return this;
        }

        /**
         * Returns the builder's own map, not a copy, so later with calls on the same builder also
         * change it.
         */
        public ParamMap build() {
            return map;
        }
    }
}
