/*
 * Declares a final class that nothing outside it can instantiate.
 */
package com.google.android.material;

public final class R_2 {
    private R_2() {
    }
}
