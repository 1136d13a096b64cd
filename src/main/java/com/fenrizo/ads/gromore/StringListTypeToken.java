/*
 * Gson type token for List<String>, keeping the generic type for deserialization.
 */
package com.fenrizo.ads.gromore;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
