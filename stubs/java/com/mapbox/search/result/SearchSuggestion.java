// Stand-in for Mapbox search's SearchSuggestion: a place-list entry offered for a query.
package com.mapbox.search.result;

public class SearchSuggestion {
    private final String id;
    private final String name;
    private final SearchAddress address;

    public SearchSuggestion(String id, String name, SearchAddress address) { this.id = id; this.name = name; this.address = address; }

    public String getId() { return id; }
    public String getName() { return name; }
    public SearchAddress getAddress() { return address; }
    @Override public String toString() { return "SearchSuggestion(id=" + id + ", name=" + name + ", address=" + address.formattedAddress() + ")"; }
}
