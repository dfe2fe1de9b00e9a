/*
 * Marks a type that can hand out its CookieStore.
 */
package com.lanleto.mtsdk_library.okhttp.cookie.store;

public interface HasCookieStore {
    CookieStore getCookieStore();
}
