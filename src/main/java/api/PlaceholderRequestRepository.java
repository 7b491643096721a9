package api;

public class PlaceholderRequestRepository implements PlaceholderRequestApi {
}
