/**
 * Limits this package's API to use within the same library group.
 */
@RestrictTo(Scope.LIBRARY_GROUP)
package com.google.android.material.internal;

import androidx.annotation.RestrictTo;
import androidx.annotation.RestrictTo.Scope;
