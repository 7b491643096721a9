/*
 * Supplies FirebaseMlLogger objects by holding five providers and turning them into constructor
 * arguments on each request. get resolves the options, preferences and event-sender providers,
 * while the package-name and version-code providers reach the logger unresolved. create builds the
 * factory, and newInstance builds a logger directly from ready values.
 */
package com.google.firebase.ml.modeldownloader.internal;

import com.google.firebase.FirebaseOptions;
import com.google.firebase.ml.modeldownloader.dagger.internal.DaggerGenerated;
import com.google.firebase.ml.modeldownloader.dagger.internal.Factory;
import com.google.firebase.ml.modeldownloader.dagger.internal.QualifierMetadata;
import com.google.firebase.ml.modeldownloader.dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * This class keeps no instance of its own, so every get call builds a new logger whatever scope
 * the metadata names.
 */
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
@ScopeMetadata("javax.inject.Singleton")
public final class FirebaseMlLogger_Factory implements Factory<FirebaseMlLogger> {
  private final Provider optionsProvider;

  private final Provider sharedPreferencesUtilProvider;

  private final Provider eventSenderProvider;

  // The app package-name and version-code providers are only forwarded, so their get is never
  // called here.
  private final Provider appPackageNameProvider;

  private final Provider appVersionCodeProvider;

  public FirebaseMlLogger_Factory(
      Provider optionsProvider,
      Provider sharedPreferencesUtilProvider,
      Provider eventSenderProvider,
      Provider appPackageNameProvider,
      Provider appVersionCodeProvider) {
    this.optionsProvider = optionsProvider;
    this.sharedPreferencesUtilProvider = sharedPreferencesUtilProvider;
    this.eventSenderProvider = eventSenderProvider;
    this.appPackageNameProvider = appPackageNameProvider;
    this.appVersionCodeProvider = appVersionCodeProvider;
  }

  @Override
  public FirebaseMlLogger get() {
    // Each cast is checked at run time, so a provider yielding another type throws
    // ClassCastException before any logger is built.
    return newInstance(
        (FirebaseOptions) optionsProvider.get(),
        (SharedPreferencesUtil) sharedPreferencesUtilProvider.get(),
        (DataTransportMlEventSender) eventSenderProvider.get(),
        appPackageNameProvider,
        appVersionCodeProvider);
  }

  public static FirebaseMlLogger_Factory create(
      Provider optionsProvider,
      Provider sharedPreferencesUtilProvider,
      Provider eventSenderProvider,
      Provider appPackageNameProvider,
      Provider appVersionCodeProvider) {
    return new FirebaseMlLogger_Factory(
        optionsProvider,
        sharedPreferencesUtilProvider,
        eventSenderProvider,
        appPackageNameProvider,
        appVersionCodeProvider);
  }

  public static FirebaseMlLogger newInstance(
      FirebaseOptions options,
      SharedPreferencesUtil sharedPreferencesUtil,
      DataTransportMlEventSender eventSender,
      Provider appPackageNameProvider,
      Provider appVersionCodeProvider) {
    // The last two parameters share one type, so swapping them here would still compile but mix up
    // package name and version code.
    return new FirebaseMlLogger(
        options, sharedPreferencesUtil, eventSender, appPackageNameProvider, appVersionCodeProvider);
  }
}
