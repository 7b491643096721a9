/*
 * Maps a string filter key to a GPUImageFilter instance and, separately, to a display name.
 * createFilter switches over keys "0" to "66": most keys construct a GPUImage filter directly, some
 * keys share a class, "6" builds a GPUImageFilterGroup, "47" to "64" build colour-effect filters,
 * and "22" to "46" hand a class object to createFilterOfClass. getFilterName is an independent
 * lookup on the same keys, giving labels for a few and echoing the key for the rest.
 * The two switches are not linked, so adding a key to one does not add it to the other.
 */
package filters;

import android.content.Context;

import java.util.LinkedList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminosityBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLinearBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;

/**
 * Abstract with only static methods, so it serves purely as a namespace for the lookups.
 */
public abstract class FilterFactory {

    private static  GPUImageFilter createFilterOfClass(Context context, Class filterClass){
        try {
            return (GPUImageFilter) filterClass.newInstance();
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
                return new GPUImageContrastFilter();
            case "1":
                return new GPUImageGrayscaleFilter();
            // Keys "2" and "3" both yield a new GPUImageSharpenFilter; each call still returns a fresh
            // instance.
            case "2":
            case "3":
                return new GPUImageSharpenFilter();
            // Keys "4" and "5" are aliases for GPUImageSobelEdgeDetectionFilter.
            case "4":
            case "5":
                return new GPUImageSobelEdgeDetectionFilter();
            // Builds a GPUImageFilterGroup from three filters added in the order contrast, directional sobel, grayscale; the
            // LinkedList keeps that order, so changing the add order changes the group's sequence.
            case "6": {
                List group = new LinkedList();
                group.add(new GPUImageContrastFilter());
                group.add(new GPUImageDirectionalSobelEdgeDetectionFilter());
                group.add(new GPUImageGrayscaleFilter());
                return new GPUImageFilterGroup(group);
            }
            case "7":
                return new GPUImageEmbossFilter();
            case "8":
                return new GPUImagePosterizeFilter();
            case "9":
                return new GPUImageGammaFilter();
            case "10":
                return new GPUImageBrightnessFilter();
            case "11":
                return new GPUImageColorInvertFilter();
            case "12":
                return new GPUImageHueFilter();
            case "13":
                return new GPUImagePixelationFilter();
            case "14":
                return new GPUImageSaturationFilter();
            case "15":
                // The only directly built gpu filter here that receives a constructor argument,
                // 0.0f.
                return new GPUImageExposureFilter(0.0f);
            case "16":
                return new GPUImageHighlightShadowFilter();
            case "17":
                return new GPUImageMonochromeFilter();
            case "18":
                return new GPUImageOpacityFilter();
            case "19":
                return new GPUImageRGBFilter();
            case "20":
                return new GPUImageWhiteBalanceFilter();
            case "21":
                return new GPUImageVignetteFilter();
            // Keys "22" and "26" share GPUImageDifferenceBlendFilter; from here to "46" the filter is built from its
            // class by createFilterOfClass.
            case "22":
            case "26":
                return createFilterOfClass(context, GPUImageDifferenceBlendFilter.class);
            case "23":
                return createFilterOfClass(context, GPUImageColorBurnBlendFilter.class);
            case "24":
                return createFilterOfClass(context, GPUImageColorDodgeBlendFilter.class);
            case "25":
                // Key "25" is the one key in this range that getFilterName labels, as "Darken".
                return createFilterOfClass(context, GPUImageDarkenBlendFilter.class);
            case "27":
                return createFilterOfClass(context, GPUImageDissolveBlendFilter.class);
            case "28":
                return createFilterOfClass(context, GPUImageExclusionBlendFilter.class);
            case "29":
                return createFilterOfClass(context, GPUImageSourceOverBlendFilter.class);
            case "30":
                return createFilterOfClass(context, GPUImageHardLightBlendFilter.class);
            case "31":
                return createFilterOfClass(context, GPUImageLightenBlendFilter.class);
            case "32":
                return createFilterOfClass(context, GPUImageAddBlendFilter.class);
            case "33":
                return createFilterOfClass(context, GPUImageDivideBlendFilter.class);
            case "34":
                return createFilterOfClass(context, GPUImageMultiplyBlendFilter.class);
            case "35":
                return createFilterOfClass(context, GPUImageOverlayBlendFilter.class);
            case "36":
                return createFilterOfClass(context, GPUImageScreenBlendFilter.class);
            case "37":
                return createFilterOfClass(context, GPUImageAlphaBlendFilter.class);
            case "38":
                return createFilterOfClass(context, GPUImageColorBlendFilter.class);
            case "39":
                return createFilterOfClass(context, GPUImageHueBlendFilter.class);
            case "40":
                return createFilterOfClass(context, GPUImageSaturationBlendFilter.class);
            case "41":
                return createFilterOfClass(context, GPUImageLuminosityBlendFilter.class);
            case "42":
                return createFilterOfClass(context, GPUImageLinearBurnBlendFilter.class);
            case "43":
                return createFilterOfClass(context, GPUImageSoftLightBlendFilter.class);
            case "44":
                return createFilterOfClass(context, GPUImageSubtractBlendFilter.class);
            case "45":
                return createFilterOfClass(context, GPUImageChromaKeyBlendFilter.class);
            case "46":
                return createFilterOfClass(context, GPUImageNormalBlendFilter.class);
            // Keys "47" and "48" share a filter; "47" to "64" are colour effects.
            case "47":
            case "48":
                return new GPUImageLookupFilter();
            case "49":
                return new GPUImageLookupFilter();
            case "50":
                return new GPUImageLookupFilter();
            case "51":
                return new GPUImageLookupFilter();
            case "52":
                return new GPUImageLookupFilter();
            case "53":
                return new GPUImageLookupFilter();
            case "54":
                return new GPUImageGrayscaleFilter();
            case "55":
                return new GPUImageVignetteFilter();
            case "56":
                return new GPUImageLookupFilter();
            case "57":
                return new GPUImageSepiaToneFilter();
            case "58":
                return new GPUImageLookupFilter();
            case "59":
                return new GPUImageLookupFilter();
            case "60":
                return new GPUImageLookupFilter();
            case "61":
                return new GPUImageLookupFilter();
            case "62":
                return new GPUImageLookupFilter();
            case "63":
                return new GPUImageLookupFilter();
            case "64":
                return new GPUImageLookupFilter();
            case "65":
                // Key "65" yields a plain GPUImageFilter, which getFilterName labels "Original".
                return new GPUImageFilter();
            case "66":
                // Key "66" yields a GPUImageGaussianBlurFilter built with 5.0f, labelled "Blur" by getFilterName.
                return new GPUImageGaussianBlurFilter(5.0f);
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
