/*
 * Checks saved locations and the current location from end to end: the tests drive
 * LocationActivity with its search, add and view screens, and SettingLocationActivity, then
 * confirm each outcome against the backend. The backend helpers post JSON as the signed-in user.
 * places reads the saved-location list, selected finds the entry with selectStatus 1, and own
 * reads the user's record. row measures and lays out a RecyclerView by hand so that its children
 * exist, then finds the child whose city text matches. Each test signs in a complete user first,
 * and settle runs the looper before it closes the screens.
 */
package co.lorsalin.hookup.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import app.res.ResourceIds;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.host.AppHost;
import co.lorsalin.hookup.module.filter.view.LocationActivity;
import co.lorsalin.hookup.module.filter.view.LocationAddNewActivity;
import co.lorsalin.hookup.module.filter.view.LocationSearchActivity;
import co.lorsalin.hookup.module.filter.view.LocationViewActivity;
import co.lorsalin.hookup.module.pay.view.PayActivity;
import co.lorsalin.hookup.module.pay.view.PayPlanBActivity;
import co.lorsalin.hookup.module.setting.view.SettingLocationActivity;
import co.lorsalin.hookup.service.UserOpService;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.Duration;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

/** Saved locations (list, search, add, view, select, delete) and the current location. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final AppHost host = new AppHost();

    /** Lets the requests this test left running land before the next test signs in. */
    @After
    public void settle() {
        host.run(2000);
        host.closeAll();
    }

    @Test
    public void addSelectViewAndDeleteSavedLocations() throws Exception {
        host.signInCompleteUser();
        // launch opens the list screen directly, without navigating from the main screen.
        LocationActivity list = host.launch(LocationActivity.class, new Intent(AppHost.app(), LocationActivity.class));
        // Each add goes through search, suggestion and save, and ends with the new city selected,
        // so after both adds the later one, Chicago, is the selected place.
        add(host, list, "Bos", "Boston");
        add(host, list, "Chi", "Chicago");
        assertEquals("Chicago", selected());
        RecyclerView rv = list.findViewById(ResourceIds.recycler_view_recent_location);
        // The rows appear only after the list reloads, so the test polls, and row() lays the list
        // out again on each try.
        assertTrue(host.runUntil(() -> row(rv, "Boston") != null && row(rv, "Chicago") != null, 5000));

        // view_select on a row selects that place without opening it; the backend then marks
        // Boston as selected and writes it as the user's own city.
        row(rv, "Boston").findViewById(ResourceIds.view_select).performClick();
        assertTrue(host.runUntil(() -> "Boston".equals(selected()), 10000));
        assertEquals("Boston", own().get("city").getAsString());

        // Clicking the row itself opens the place's view screen instead.
        row(rv, "Chicago").performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LocationViewActivity, 5000));
        LocationViewActivity view = (LocationViewActivity) host.top();
        assertEquals("Chicago", ((TextView) view.findViewById(ResourceIds.tv_city)).getText().toString());
        // layout_right on the view screen deletes the place. The test waits for the list screen to
        // return and for Chicago to leave the backend's list, then for its row to vanish.
        view.findViewById(ResourceIds.layout_right).performClick();
        assertTrue(host.runUntil(() -> host.top() == list && !places().toString().contains("Chicago"), 10000));
        assertTrue(host.runUntil(() -> row(rv, "Chicago") == null, 5000));
    }

    @Test
    public void currentLocationComesFromTheDeviceFix() throws Exception {
        host.signInCompleteUser();
        // The stub property and the permission grants give the screen a device fix that is
        // expected to resolve to Toronto; the finally block clears the property for later tests.
        System.setProperty("stub.location", "43.6532,-79.3832");
        shadowOf(AppHost.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        try {
            SettingLocationActivity screen = host.launch(SettingLocationActivity.class, new Intent(AppHost.app(), SettingLocationActivity.class));
            screen.findViewById(ResourceIds.tv_refresh).performClick();
            TextView city = screen.findViewById(ResourceIds.tv_city);
            assertTrue(host.runUntil(() -> "Toronto".equals(city.getText().toString()), 15000));
            // The city must also reach the backend's record of the user; str returns null while
            // the field is missing, so the poll keeps trying.
            assertTrue(host.runUntil(() -> "Toronto".equals(str(own(), "city")), 5000));
        } finally {
            System.clearProperty("stub.location");
        }
    }

    @Test
    public void quickTypingInTheSearchShowsOnlyTheLastQuerysResults() throws Exception {
        host.signInCompleteUser();
        SettingLocationActivity screen = host.launch(SettingLocationActivity.class, new Intent(AppHost.app(), SettingLocationActivity.class));
        EditText search = screen.findViewById(ResourceIds.et_search);
        // The screen runs its search on its own HandlerThread. The test reaches that thread's
        // looper by reflection so it can run each query there while the main looper holds back the
        // delivery of results.
        android.os.Looper worker = ReflectionHelpers.<android.os.HandlerThread>getField(screen, "handlerThread").getLooper();
        // the second query runs before the first one's results have reached the main thread
        search.setText("San");
        // Idling the worker runs the first query's work, but not the delivery of its results on
        // the main thread.
        shadowOf(worker).idle();
        search.setText("San D");
        shadowOf(worker).idle();
        RecyclerView results = screen.findViewById(ResourceIds.recycler_view);
        host.run(1000);
        // The list must end with the single result the test expects for the last query, not with
        // the first query's results arriving late.
        assertEquals(1, results.getAdapter().getItemCount());
    }

    @Test
    public void addingALocationAsksAnUnpaidManToPay() throws Exception {
        host.signInCompleteUser();
        // Setting genders to 2 on the backend and refetching makes the app treat the user as not
        // female.
        server("v3/user/partial/" + AppGlobal.getUserAccount(), "{\"genders\":2}");
        UserOpService.startFetchOwnUserInfo(AppHost.app(), true);
        assertTrue(host.runUntil(() -> !AppGlobal.isFemaleUser(), 5000));
        LocationActivity list = host.launch(LocationActivity.class, new Intent(AppHost.app(), LocationActivity.class));
        list.findViewById(ResourceIds.layout_add_a_new_location).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof PayActivity || host.top() instanceof PayPlanBActivity, 5000));
        // Checks that the pay screen was opened with type extra 18; an absent extra reads as 0 and
        // fails.
        assertEquals(18, host.top().getIntent().getIntExtra("type", 0));
        host.closeAll();
    }

    @Test
    public void theSearchPanelsCancelClosesIt() throws Exception {
        host.signInCompleteUser();
        SettingLocationActivity screen = host.launch(SettingLocationActivity.class, new Intent(AppHost.app(), SettingLocationActivity.class));
        // The edit icon and then layout_right open the search panel; the cancel icon must hide it
        // again.
        screen.findViewById(ResourceIds.iv_edit_position).performClick();
        screen.findViewById(ResourceIds.layout_right).performClick();
        View panel = screen.findViewById(ResourceIds.layout_search);
        assertEquals(View.VISIBLE, panel.getVisibility());
        screen.findViewById(ResourceIds.iv_search_cancel).performClick();
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void settingsAfterALocationDenialOpensThisAppsPage() throws Exception {
        host.signInCompleteUser();
        SettingLocationActivity screen = host.launch(SettingLocationActivity.class, new Intent(AppHost.app(), SettingLocationActivity.class));
        screen.findViewById(ResourceIds.tv_refresh).performClick();
        // The test delivers a denial for request code 1 by hand, which makes the screen show a
        // dialog whose positive button leads to the settings screen.
        screen.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A short idle lets the activity start queued by the click run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // The started intent's URI must carry this app's package name as its scheme-specific part,
        // so the settings page opened is this app's own.
        assertEquals(AppHost.app().getPackageName(), shadowOf(screen).getNextStartedActivity().getData().getSchemeSpecificPart());
    }

    /** From the list: add, search by prefix, pick the suggestion, save it on the new-location screen. */
    private static void add(AppHost host, LocationActivity list, String prefix, String city) {
        list.findViewById(ResourceIds.layout_add_a_new_location).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LocationSearchActivity, 5000));
        LocationSearchActivity search = (LocationSearchActivity) host.top();
        ((EditText) search.findViewById(ResourceIds.et_search)).setText(prefix);
        RecyclerView results = search.findViewById(ResourceIds.recycler_view);
        // The suggestion list fills only after the typed prefix has been searched, so the test
        // polls for the matching row.
        assertTrue(host.runUntil(() -> row(results, city) != null, 5000));
        row(results, city).performClick();
        assertTrue(host.runUntil(() -> host.top() instanceof LocationAddNewActivity, 5000));
        LocationAddNewActivity addNew = (LocationAddNewActivity) host.top();
        // it saves only once its reverse geocode has given it the country code
        assertTrue(host.runUntil(() -> !TextUtils.isEmpty(ReflectionHelpers.<String>getField(addNew, "countryCode")), 5000));
        addNew.findViewById(ResourceIds.layout_right).performClick();
        // Saving returns to the list, and the new city becomes the selected place on the backend.
        assertTrue(host.runUntil(() -> host.top() == list && city.equals(selected()), 10000));
    }

    /**
     * Measures and lays out the list at 1080 by 2000 pixels so the RecyclerView binds its visible
     * rows without a window. It returns the first child whose tv_location_city equals the city
     * exactly, or null when no bound row matches, which includes rows below the 2000-pixel height.
     */
    private static View row(RecyclerView rv, String city) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 2000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView t = rv.getChildAt(i).findViewById(ResourceIds.tv_location_city);
            if (t != null && city.equals(t.getText().toString())) return rv.getChildAt(i);
        }
        return null;
    }

    /**
     * Returns the city of the first place with selectStatus 1, or null when none is selected or
     * the list is empty.
     */
    private static String selected() {
        for (JsonElement e : places()) if (e.getAsJsonObject().get("selectStatus").getAsInt() == 1) return str(e.getAsJsonObject(), "city");
        return null;
    }

    private static com.google.gson.JsonArray places() {
        // Asks for the first page of up to 40 places; the list is the response's data array.
        return server("v3/user/position/info/list", "{\"page\":1,\"pageSize\":40}").getAsJsonArray("data");
    }

    private static JsonObject own() {
        return server("v3/user/own/" + AppGlobal.getUserAccount(), "{}").getAsJsonObject("data");
    }

    /**
     * Returns null for a null object, a missing key or a JSON null, so polls can call it before
     * the record is complete.
     */
    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    /** The backend's own record, read as the signed-in user. */
    private static JsonObject server(String path, String body) {
        // Every call is a POST, reads included; an IOException becomes an AssertionError so
        // callers can use the helper inside polling lambdas.
        Request request = new Request.Builder().url(AppHost.backend().baseUrl() + path)
                .header("Authorization", "Bearer " + AppGlobal.getUserIdToken())
                .post(RequestBody.create(MediaType.parse("application/json"), body)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
