/*
 * Reports the end of an asynchronous job with a single success flag.
 */
package com.ralreza.namazvakti.callback;

public interface SimpleCallback {
    void onJobDone(boolean isSucceeded);
}
