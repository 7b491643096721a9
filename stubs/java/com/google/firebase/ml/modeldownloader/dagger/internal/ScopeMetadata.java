// Stand-in for the model downloader's repackaged dagger @ScopeMetadata marker on generated code.
package com.google.firebase.ml.modeldownloader.dagger.internal;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface ScopeMetadata {
    String value() default "";
}
