// Stand-in for the model downloader's repackaged dagger Factory: a Provider made by generated code.
package com.google.firebase.ml.modeldownloader.dagger.internal;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {}
