// Stand-in for Mapbox search's SearchEngineSettings: the stand-in engine needs no settings.
package com.mapbox.search;

public class SearchEngineSettings {
    public SearchEngineSettings() {}
}
