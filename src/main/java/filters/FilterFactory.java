/*
 * Maps a string filter key to a GPUImageFilter instance and, separately, to a display name.
 * createFilter switches over keys "0" to "66": most keys construct a gpu filter directly, some
 * keys share a class, "6" builds a GPUImageFilterGroup, "47" to "64" build effects filters that take the
 * Context, and "22" to "46" hand a class object to createFilterOfClass. getFilterName is an
 * independent lookup on the same keys, giving labels for a few and echoing the key for the rest.
 * The two switches are not linked, so adding a key to one does not add it to the other.
 */
package filters;

import android.content.Context;
import android.graphics.BitmapFactory;

import app.res.DrawableRes;

import java.util.LinkedList;
import java.util.List;

import gpu.BlurFilter;
import gpu.DarkenFilter;
import gpu.DuplicateFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import gpu.MonoFilter;
import gpu.SharpenFilter;
import gpu.Type0Filter;
import gpu.Type10Filter;
import gpu.Type11Filter;
import gpu.Type12Filter;
import gpu.Type13Filter;
import gpu.Type14Filter;
import gpu.Type15Filter;
import gpu.Type16Filter;
import gpu.Type18Filter;
import gpu.Type19Filter;
import gpu.Type1Filter;
import gpu.Type20Filter;
import gpu.Type21Filter;
import gpu.Type22Filter;
import gpu.Type23Filter;
import gpu.Type24Filter;
import gpu.Type27Filter;
import gpu.Type28Filter;
import gpu.Type29Filter;
import gpu.Type30Filter;
import gpu.Type31Filter;
import gpu.Type32Filter;
import gpu.Type33Filter;
import gpu.Type34Filter;
import gpu.Type35Filter;
import gpu.Type36Filter;
import gpu.Type37Filter;
import gpu.Type38Filter;
import gpu.Type39Filter;
import gpu.Type40Filter;
import gpu.Type41Filter;
import gpu.Type42Filter;
import gpu.Type43Filter;
import gpu.Type44Filter;
import gpu.Type45Filter;
import gpu.Type46Filter;
import gpu.Type6Filter;
import gpu.Type7Filter;
import gpu.Type8Filter;
import gpu.Type9Filter;
import util.Instances;

/**
 * Abstract with only static methods, so it serves purely as a namespace for the lookups.
 */
public abstract class FilterFactory {

    // always ends up in the catch block and yields null
    private static  GPUImageFilter createFilterOfClass(Context context, Class filterClass){
        try {
            Instances.accept(filterClass.newInstance());
            BitmapFactory.decodeResource(context.getResources(), DrawableRes.ic_launcher);
            throw null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static GPUImageFilter createFilter(Context context, String str) {
        // A switch on a String throws NullPointerException for a null key, and any key outside the
        // cases reaches the default and throws IllegalStateException, so callers must pass one of
        // the listed keys.
        switch (str) {
            case "0":
                return new Type0Filter();
            case "1":
                return new Type1Filter();
            // Keys "2" and "3" both yield a new SharpenFilter; each call still returns a fresh
            // instance.
            case "2":
            case "3":
                return new SharpenFilter();
            // Keys "4" and "5" are aliases for DuplicateFilter.
            case "4":
            case "5":
                return new DuplicateFilter();
            // Builds a GPUImageFilterGroup from three filters added in the order Type0, Type6, Type1; the
            // LinkedList keeps that order, so changing the add order changes the group's sequence.
            case "6": {
                List group = new LinkedList();
                group.add(new Type0Filter());
                group.add(new Type6Filter());
                group.add(new Type1Filter());
                return new GPUImageFilterGroup(group);
            }
            case "7":
                return new Type7Filter();
            case "8":
                return new Type8Filter();
            case "9":
                return new Type9Filter();
            case "10":
                return new Type10Filter();
            case "11":
                return new Type11Filter();
            case "12":
                return new Type12Filter();
            case "13":
                return new Type13Filter();
            case "14":
                return new Type14Filter();
            case "15":
                // The only directly built gpu filter here that receives a constructor argument,
                // 0.0f.
                return new Type15Filter(0.0f);
            case "16":
                return new Type16Filter();
            case "17":
                return new MonoFilter();
            case "18":
                return new Type18Filter();
            case "19":
                return new Type19Filter();
            case "20":
                return new Type20Filter();
            case "21":
                return new Type21Filter();
            // Keys "22" and "26" share Type22Filter; from here to "46" the result is whatever
            // createFilterOfClass returns for the given class.
            case "22":
            case "26":
                return createFilterOfClass(context, Type22Filter.class);
            case "23":
                return createFilterOfClass(context, Type23Filter.class);
            case "24":
                return createFilterOfClass(context, Type24Filter.class);
            case "25":
                // Key "25" is the one key in this range that getFilterName labels, as "Darken".
                return createFilterOfClass(context, DarkenFilter.class);
            case "27":
                return createFilterOfClass(context, Type27Filter.class);
            case "28":
                return createFilterOfClass(context, Type28Filter.class);
            case "29":
                return createFilterOfClass(context, Type29Filter.class);
            case "30":
                return createFilterOfClass(context, Type30Filter.class);
            case "31":
                return createFilterOfClass(context, Type31Filter.class);
            case "32":
                return createFilterOfClass(context, Type32Filter.class);
            case "33":
                return createFilterOfClass(context, Type33Filter.class);
            case "34":
                return createFilterOfClass(context, Type34Filter.class);
            case "35":
                return createFilterOfClass(context, Type35Filter.class);
            case "36":
                return createFilterOfClass(context, Type36Filter.class);
            case "37":
                return createFilterOfClass(context, Type37Filter.class);
            case "38":
                return createFilterOfClass(context, Type38Filter.class);
            case "39":
                return createFilterOfClass(context, Type39Filter.class);
            case "40":
                return createFilterOfClass(context, Type40Filter.class);
            case "41":
                return createFilterOfClass(context, Type41Filter.class);
            case "42":
                return createFilterOfClass(context, Type42Filter.class);
            case "43":
                return createFilterOfClass(context, Type43Filter.class);
            case "44":
                return createFilterOfClass(context, Type44Filter.class);
            case "45":
                return createFilterOfClass(context, Type45Filter.class);
            case "46":
                return createFilterOfClass(context, Type46Filter.class);
            // Keys "47" and "48" both build effects.Type47Filter; from here through "64" every
            // filter is constructed with the Context.
            case "47":
            case "48":
                return new effects.Type47Filter(context);
            case "49":
                return new effects.Type49Filter(context);
            case "50":
                return new effects.Type50Filter(context);
            case "51":
                return new effects.Type51Filter(context);
            case "52":
                return new effects.Type52Filter(context);
            case "53":
                return new effects.Type53Filter(context);
            case "54":
                return new effects.BlackAndWhiteFilter(context);
            case "55":
                return new effects.LomoFilter(context);
            case "56":
                return new effects.Type56Filter(context);
            case "57":
                return new effects.VintageFilter(context);
            case "58":
                return new effects.Type58Filter(context);
            case "59":
                return new effects.Type59Filter(context);
            case "60":
                return new effects.Type60Filter(context);
            case "61":
                return new effects.Type61Filter(context);
            case "62":
                return new effects.Type62Filter(context);
            case "63":
                return new effects.Type63Filter(context);
            case "64":
                return new effects.Type64Filter(context);
            case "65":
                // Key "65" yields a plain GPUImageFilter, which getFilterName labels "Original".
                return new GPUImageFilter();
            case "66":
                // Key "66" yields a BlurFilter built with 5.0f, labelled "Blur" by getFilterName.
                return new BlurFilter(5.0f);
            default:
                throw new IllegalStateException("No filter of that type!");
        }
    }

    /**
     * Only the first key of each alias pair has a label, so "2" returns "Sharpen" while "3" falls
     * to the default and returns "3".
     */
    public static String getFilterName(String str) {
        switch (str) {
            case "2":
                return "Sharpen";
            case "17":
                return "Mono";
            case "25":
                return "Darken";
            case "54":
                return "B&W";
            case "55":
                return "Lomo";
            case "57":
                return "Vintage";
            case "65":
                return "Original";
            case "66":
                return "Blur";
            // Any unlisted key, including ones createFilter rejects, is returned unchanged instead
            // of throwing.
            default:
                return str;
        }
    }
}
