// Stand-in for Google Places' TypeFilter: the app passes none.
package com.google.android.libraries.places.api.model;

public enum TypeFilter {}
