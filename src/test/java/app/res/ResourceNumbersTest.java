/*
 * Checks the fixed resource numbers kept in the id classes against the resources Robolectric
 * loads. Every static int field is read by reflection, and its number is looked up to get the
 * resource entry name. The field name must equal that name with dots turned into underscores.
 * Mismatches are gathered across all classes before a single assert, so one run lists every wrong
 * field. A second test resolves one string and inflates one layout by number.
 */
package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.LayoutInflater;
import org.robolectric.RuntimeEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The fixed numbers in the id classes name the resources the build links under those names. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ResourceNumbersTest {

    /**
     * Adding a class to this array is enough to have all of its static int fields checked.
     */
    private static final Class<?>[] ID_CLASSES = {AnimRes.class, ColorRes.class, DimenRes.class,
            DrawableIds.class, DrawableRes.class, IntegerRes.class, LayoutRes.class, MiscRes.class,
            RawRes.class, ResourceIds.class, StringIds.class, StyleRes.class,
            ucrop.res.UCropColorResources.class, ucrop.res.UCropDimenResources.class,
            ucrop.res.UCropIdResources.class, ucrop.res.UCropLayoutResources.class,
            ui.resources.LayoutIds.class, ui.resources.ViewIds.class,
            app.indicator.LayoutIds.class, app.indicator.ViewIds.class};

    @Test
    public void everyNumberNamesItsResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        List<String> wrong = new ArrayList<>();
        for (Class<?> c : ID_CLASSES) {
            for (Field f : c.getDeclaredFields()) {
                // Instance fields and fields of any other type, such as arrays, are skipped.
                if (!Modifier.isStatic(f.getModifiers()) || f.getType() != int.class) continue;
                int id = f.getInt(null);
                String name;
                try {
                    // Resource names may contain dots where field names cannot; a style named
                    // "Theme.App" must match a field Theme_App.
                    name = res.getResourceEntryName(id).replace('.', '_');
                } catch (Resources.NotFoundException e) {
                    // A number with no resource becomes null, which no field name equals, so it is
                    // reported as "-> null".
                    name = null;
                }
                if (!f.getName().equals(name)) wrong.add(c.getSimpleName() + "." + f.getName() + " -> " + name);
            }
        }
        assertTrue(wrong.toString(), wrong.isEmpty());
    }

    @Test
    public void stringAndLayoutResolveByNumber() {
        Context context = RuntimeEnvironment.getApplication();
        // Checks that the number belongs to the string type, not just to some resource.
        assertEquals("string", context.getResources().getResourceTypeName(StringIds.cancel));
        assertTrue(context.getString(StringIds.cancel).length() > 0);
        // With no parent, inflation builds the layout's own root view, so a non-null result means
        // the number resolved to a usable layout.
        View view = LayoutInflater.from(context).inflate(LayoutRes.activity_splash, null);
        assertTrue(view != null);
    }
}
