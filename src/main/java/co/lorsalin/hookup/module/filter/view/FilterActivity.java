/*
 * Loads the stored discovery filters from AppGlobal into this screen's controls, lets the user
 * edit them, and writes them back when the screen is left. init reads the intent extras first,
 * then initFilters sets up the age range, verified-only switch, distance bar, expand-distance
 * switch, looked-for genders and current city, using the views bound in initViews. Edits stay in
 * fields such as ageMin, distanceProgress and expandDistanceEnabled until saveFilters compares
 * them with the stored values, passes a FilterChangeEvent to EventBus.getDefault().post when they differ, stores
 * them and finishes. When AppGlobal.isLevelOneOrFemale is false, the age range and verified flag are
 * held at their defaults; touching those controls opens a pay screen, and onResume re-applies the
 * defaults if access was still not gained.
 */
package co.lorsalin.hookup.module.filter.view;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;

import androidx.core.app.ActivityCompat;

import listener.CommonItemListener;
import callback.DialogCallback;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.DistanceUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.ResourceUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.LocationChooseBean;
import co.lorsalin.hookup.entity.event.FilterChangeEvent;
import co.lorsalin.hookup.entity.event.LocationInfoEvent;
import co.lorsalin.hookup.module.setting.view.SettingLocationActivity;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.LocationService;
import co.lorsalin.hookup.widgets.custom.CommonItemLayout;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;

import com.jaygoo.widget.RangeSeekBar;
import com.jaygoo.widget.OnRangeChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the CommonItemListener of the location and show-me rows, so their taps arrive in
 * onCommonItemClick.
 */
public class FilterActivity extends BaseActivity implements CommonItemListener {

    TopBar topBar;
    LinearLayout advancedLayout;
    CommonItemLayout locationItem;
    CommonItemLayout showMeItem;

    CommonItemLayout distanceItem;
    RangeSeekBar distanceSeekBar;
    CommonItemLayout expandDistanceItem;
    Switch expandDistanceSwitch;

    CommonItemLayout ageItem;
    RangeSeekBar ageSeekBar;
    LinearLayout ageRangeLayout;

    Switch verifiedOnlySwitch;
    RelativeLayout verifiedProLayout;
    FontSemiBoldTextView verifiedProTextView;

    FrameLayout unlockAdvancedLayout;

    View dividerLine1;
    View dividerLine2;

    View rangeSeekBarBgLeft;
    View rangeSeekBarBgRight;

    RelativeLayout rootLayout;

    private boolean isAdsFilter;
    /**
     * Holds the last progress read from distanceSeekBar, from 0 to 143; saveFilters stores it
     * unchanged.
     */
    private int distanceProgress;
    /**
     * Holds the progress stored in AppGlobal when the screen opened, capped at 143;
     * isFilterChanged compares the current progress against it.
     */
    private int savedDistanceProgress;

    private int savedDistanceUnit;
    /**
     * A value of 0 shows miles and 1 shows kilometres; the constructor defaults it to 1 and
     * initFilters replaces it with the stored unit type.
     */
    private int distanceUnit;

    private boolean isLoading;

    /**
     * Distance derived as progress + 16, so progress 0 to 143 gives 16 to 159.
     */
    private int distance;

    // 年龄范围
    private int ageMin;
    /**
     * ageMin and ageMax follow the age bar while the user drags it, but saveFilters stores them
     * only for premium-or-male users.
     */
    private int ageMax;
    /**
     * Follows verifiedOnlySwitch; isFilterChanged compares it with AppGlobal.isFilterVerifiedOnly.
     */
    private boolean verifiedOnly;

    // 扩大距离开关
    private boolean expandDistanceEnabled;

    /**
     * Gender codes parsed from the stored preference at open. The field stays null when no
     * preference string exists, and isFilterChanged treats null differently from an empty list.
     */
    private List likedGenders = null;

    private Map likedGenderMap;
    private List allGenderLabels;
    /**
     * scheduleRefresh sets this flag so that only one pay screen opens at a time; onResume clears
     * it after re-applying the defaults.
     */
    private boolean refreshPending = false;

    /**
     * Holds the last location seen by updateLocation. Later locations are compared against it,
     * and it is replaced when a different location is seen.
     */
    private LocationChooseBean lastLocation;

    /**
     * Kept in a field so onResume can detach this listener while it resets the bar and then attach
     * the same instance again.
     */
    private OnRangeChangedListener ageRangeListener;
    private CompoundButton.OnCheckedChangeListener verifiedCheckListener;
    private CompoundButton.OnCheckedChangeListener expandDistanceListener;

    private List labelBeans = null;

    private boolean locationPermissionGranted;

    private Handler pendingHandler = new Handler();
    private Handler callbackHandler = new Handler();

    public FilterActivity() {
        // Kilometres until initFilters loads the stored unit type.
        distanceUnit = 1;
    }

    @Override
    public void onRequestFailed(int code, String message) {
        super.onRequestFailed(code, message);
        // Clears isLoading after the base class has handled the failed request.
        isLoading = false;
    }

    /**
     * 判断当前过滤条件与之前保存的条件是否有改变
     */
    private boolean isFilterChanged(int currentDistanceProgress, List likedGendersCurrent) {
        // 判断距离条
        if (currentDistanceProgress != savedDistanceProgress) {
            // A distance that differs from the stored progress by even one step is already a
            // change; the checks below run only when the distance matches.
            return true;
        }

        // 判断Look For条
        if (likedGenders != null && likedGendersCurrent != null) {
            // Lists of different length always differ. With equal length, each stored code must
            // occur somewhere in the current list, so order does not matter: [2, 1] and [1, 2]
            // count as unchanged.
            if (likedGenders.size() != likedGendersCurrent.size()) {
                return true;
            }

            for (Integer list1 : (List<Integer>) likedGenders) {
                boolean found = false;
                for (Integer list2 : (List<Integer>) likedGendersCurrent) {
                    // A null entry never matches, so a null inside the stored list makes the
                    // method return true.
                    if (list1 != null && list2 != null) {
                        if (list1.intValue() == list2.intValue()) {
                            found = true;
                        }
                    }
                }
                if (!found) {
                    return true;
                }
            }
        }

        // Exactly one list being null counts as a change; when both are null, the check falls
        // through as unchanged.
        if (likedGenders != null && likedGendersCurrent == null) {
            return true;
        } else if (likedGenders == null && likedGendersCurrent != null) {
            return true;
        }

        // 判断年龄范围
        int ageMinCurrent = AppGlobal.getFilterAgeMin();
        // AppGlobal still holds the stored values here, while ageMin, ageMax and verifiedOnly hold
        // what the screen shows, because saveFilters calls this method before writing anything.
        int ageMaxCurrent = AppGlobal.getFilterAgeMax();
        boolean verifiedOnlyCurrent = AppGlobal.isFilterVerifiedOnly();

        if (ageMinCurrent != ageMin) {
            return true;
        } else if (ageMaxCurrent != ageMax) {
            return true;
        } else if (verifiedOnlyCurrent != verifiedOnly) {
            return true;
        }

        // 判断扩大距离
        int expandDistance = AppGlobal.getFilterExpandDistance();
        // The stored flag is an int, and only 1 means enabled; any other value compares as
        // disabled.
        boolean expandDistanceCurrent = expandDistance == 1;
        if (expandDistanceCurrent != expandDistanceEnabled) {
            return true;
        }

        return false;
    }

    private void startFetchService() {
        // init starts this fetch on every open, and onEventMainThread starts the same fetch again
        // for a type 1 LocationInfoEvent while no location is known.
        FetchService.startLocationInfoList(AppApplication.getInstance());
    }

    private void startLocationService() {
        // Exceptions from starting the service are printed and swallowed, so showLoading runs only
        // when startService returned normally.
        try {
            Logger.log("[LOCATION] 定位权限获取成功获取位置信息!!");
            startService(new Intent(this, LocationService.class));
            showLoading();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private List collectSelectedGenders() {
        // Turns the labels currently chosen in showMeItem into integer codes. Only the values 1,
        // 2, 4, 8, 16 and 32 are kept; null labels, empty values and any other string are dropped.
        // The result is never null: with no selection it is an empty list.
        List likedGendersCurrent = new ArrayList<>();
        ArrayList<LabelBean> selectedLabels = showMeItem.getLabelBeanList();
        if (selectedLabels != null) {
            int count = selectedLabels.size();
            for (int i = 0; i < count; i++) {
                if (selectedLabels.get(i) != null) {
                    String value = selectedLabels.get(i).getValue();
                    if (!TextUtils.isEmpty(value)) {
                        switch (value) {
                            case "1":
                                likedGendersCurrent.add(1);
                                break;
                            case "2":
                                likedGendersCurrent.add(2);
                                break;
                            case "4":
                                likedGendersCurrent.add(4);
                                break;
                            case "8":
                                likedGendersCurrent.add(8);
                                break;
                            case "16":
                                likedGendersCurrent.add(16);
                                break;
                            case "32":
                                likedGendersCurrent.add(32);
                                break;
                        }
                    }
                }
            }
        }

        return likedGendersCurrent;
    }

    private List buildLabelBeans(List selectedLabels) {
        // Builds new LabelBean copies that keep each input value and take their label from
        // AppGlobal.getGenderLabelByCode. A value outside the six known codes is still added, but
        // with no label set. Null entries and empty values are skipped.
        List result = new ArrayList<>();
        if (selectedLabels != null) {
            int count = selectedLabels.size();
            for (int i = 0; i < count; i++) {
                if (selectedLabels.get(i) != null) {
                    String value = ((LabelBean) selectedLabels.get(i)).getValue();
                    if (!TextUtils.isEmpty(value)) {
                        LabelBean labelBean = new LabelBean();
                        labelBean.setValue(value);

                        switch (value) {
                            case "1":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(1));
                                break;
                            case "2":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(2));
                                break;
                            case "4":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(4));
                                break;
                            case "8":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(8));
                                break;
                            case "16":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(16));
                                break;
                            case "32":
                                labelBean.setLabel(AppGlobal.getGenderLabelByCode(32));
                                break;
                        }

                        result.add(labelBean);
                    }
                }
            }
        }

        return result;
    }

    private boolean hasLastLocation() {
        // Becomes true once an updateLocation call has found a current location, and stays true
        // for the rest of the screen's life.
        return lastLocation != null;
    }

    private void initAgeRange() {
        // For users without premium-or-male access, every open resets the stored age range,
        // verified flag and recently-active flag to 18, 81, false and false, and shows the unlock
        // layout.
        boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
        if (!isPremiumOrMale) {
            AppGlobal.setFilterAgeMin(18);
            AppGlobal.setFilterAgeMax(81);
            AppGlobal.setFilterVerifiedOnly(false);
            AppGlobal.setFilterRecentlyActive(false);

            verifiedOnly = false;

            ageMin = 18;
            ageMax = 81;
            unlockAdvancedLayout.setVisibility(View.VISIBLE);
        } else {
            ageMin = AppGlobal.getFilterAgeMin();
            ageMax = AppGlobal.getFilterAgeMax();
            verifiedOnly = AppGlobal.isFilterVerifiedOnly();
            unlockAdvancedLayout.setVisibility(View.GONE);
        }
        advancedLayout.setVisibility(View.VISIBLE);

        ageItem.setVisibility(View.VISIBLE);
        ageSeekBar.setVisibility(View.VISIBLE);

        // Clamps the range so that 18 <= ageMax <= 81 and ageMin <= ageMax. A stored 50 and 20
        // become 20 and 20, and a stored maximum of 95 becomes 81. ageMin is not raised to 18
        // here, but updateAgeText displays at least 18.
        if (ageMax > 81) {
            ageMax = 81;
        }

        if (ageMax < 18) {
            ageMax = 18;
        }

        if (ageMin > ageMax) {
            ageMin = ageMax;
        }

        updateAgeText(ageMin, ageMax);

        ageSeekBar.setProgress(ageMin, ageMax);

        if (ageRangeListener == null) {
            ageRangeListener = new OnRangeChangedListener() {
                @Override
                public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isDragging) {
                    // For users without access, this callback opens the pay screen through
                    // scheduleRefresh with look-for type 1; premium-or-male users get no reaction
                    // here.
                    boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
                    if (!isPremiumOrMale) {
                        scheduleRefresh(1);
                    }
                }

                @Override
                public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromTouch) {
                    // The float values are truncated, so 25.9 becomes 25. The fields change at
                    // once but reach AppGlobal only in saveFilters.
                    ageMin = (int) leftValue;
                    ageMax = (int) rightValue;

                    updateAgeText(ageMin, ageMax);
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isDragging) {

                }
            };
        }

        ageSeekBar.setOnRangeChangedListener(ageRangeListener);

        // The initial state is set before this method attaches its listener, so loading it does
        // not count as a user change.
        verifiedOnlySwitch.setChecked(verifiedOnly);

        if (verifiedCheckListener == null) {
            verifiedCheckListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The field follows the switch even for users without access; if access is not
                    // gained, onResume later resets it to false.
                    verifiedOnly = isChecked;

                    boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
                    if (!isPremiumOrMale) {
                        // Passes 3 here, where the age bar passes 1.
                        scheduleRefresh(3);
                    }
                }
            };
        }

        verifiedOnlySwitch.setOnCheckedChangeListener(verifiedCheckListener);
    }

    private void readIntentExtras() {
        // Only is_ads_filter is read. When the extras or the key are missing, it stays false and
        // the distance controls are set up.
        Intent data = getIntent();
        Bundle bundle = data.getExtras();
        if (bundle != null) {
            isAdsFilter = bundle.getBoolean("is_ads_filter", false);
        }
    }

    private void initExpandDistance() {
        // Also renders the distance text from the bar's position, so this method has to run after
        // initFilters has set the stored progress.
        updateDistanceText();

        int expandDistance = AppGlobal.getFilterExpandDistance();
        // Only a stored value of 1 turns the switch on.
        boolean expandDistanceEnabledCurrent = expandDistance == 1;

        expandDistanceEnabled = expandDistanceEnabledCurrent;

        expandDistanceSwitch.setChecked(expandDistanceEnabledCurrent);

        if (expandDistanceListener == null) {
            expandDistanceListener = new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Only the field changes here; the new state reaches AppGlobal as 1 or 0 in
                    // saveFilters.
                    expandDistanceEnabled = isChecked;
                }
            };
        }

        expandDistanceSwitch.setOnCheckedChangeListener(expandDistanceListener);
    }

    private void initGenderLabels() {
        likedGenderMap = new HashMap<>();
        likedGenderMap.put(1, false);
        likedGenderMap.put(2, false);
        likedGenderMap.put(4, false);
        likedGenderMap.put(8, false);
        likedGenderMap.put(16, false);
        likedGenderMap.put(32, false);

        // Lists all six choices with labels from AppGlobal.getOrientationLabel; this list is
        // passed to showMeItem as the full set of options.
        allGenderLabels = new ArrayList<>();
        LabelBean bean1 = new LabelBean();
        bean1.setLabel(AppGlobal.getOrientationLabel(1));
        bean1.setValue("1");
        LabelBean bean2 = new LabelBean();
        bean2.setLabel(AppGlobal.getOrientationLabel(2));
        bean2.setValue("2");
        LabelBean bean3 = new LabelBean();
        bean3.setLabel(AppGlobal.getOrientationLabel(4));
        bean3.setValue("4");
        LabelBean bean4 = new LabelBean();
        bean4.setLabel(AppGlobal.getOrientationLabel(8));
        bean4.setValue("8");
        LabelBean bean5 = new LabelBean();
        bean5.setLabel(AppGlobal.getOrientationLabel(16));
        bean5.setValue("16");
        LabelBean bean6 = new LabelBean();
        bean6.setLabel(AppGlobal.getOrientationLabel(32));
        bean6.setValue("32");

        allGenderLabels.add(bean1);
        allGenderLabels.add(bean2);
        allGenderLabels.add(bean3);
        allGenderLabels.add(bean4);
        allGenderLabels.add(bean5);
        allGenderLabels.add(bean6);

        List likedGenderGroup = new ArrayList<>();
        List selectedGenderGroup = new ArrayList<>();
        // The filter preference wins, and the user's own liked-gender setting is the fallback when
        // the preference is empty.
        String likeGender = AppGlobal.getFilterLikeGender();
        if (TextUtils.isEmpty(likeGender)) {
            likeGender = AppGlobal.getUserLikedGender();
        }

        if (!TextUtils.isEmpty(likeGender)) {
            // When both strings are empty, likedGenders stays null and no label is preselected.
            likedGenders = MeasureUtils.splitIds(likeGender);
        }

        if (likedGenders != null) {
            for (Integer gender : (List<Integer>) likedGenders) {
                // Null entries are skipped, and so is any code other than the six cases below.
                if (gender == null) {
                    continue;
                }

                switch (gender) {
                    case 1:
                        LabelBean bean10 = new LabelBean();
                        bean10.setLabel(ResourceUtils.getString(StringIds.seeking_women));
                        bean10.setValue("1");
                        selectedGenderGroup.add(bean10);

                        break;
                    case 2:
                        LabelBean bean11 = new LabelBean();
                        bean11.setLabel(ResourceUtils.getString(StringIds.seeking_men));
                        bean11.setValue("2");
                        selectedGenderGroup.add(bean11);

                        break;
                    case 4:
                        LabelBean bean12 = new LabelBean();
                        bean12.setLabel(ResourceUtils.getString(StringIds.seeking_couple_wm));
                        bean12.setValue("4");
                        selectedGenderGroup.add(bean12);

                        break;
                    case 8:
                        LabelBean bean13 = new LabelBean();
                        bean13.setLabel(ResourceUtils.getString(StringIds.seeking_couple_ww));
                        bean13.setValue("8");
                        selectedGenderGroup.add(bean13);

                        break;
                    case 16:
                        LabelBean bean14 = new LabelBean();
                        bean14.setLabel(ResourceUtils.getString(StringIds.seeking_couple_mm));
                        bean14.setValue("16");
                        selectedGenderGroup.add(bean14);

                        break;
                    case 32:
                        LabelBean bean15 = new LabelBean();
                        // Code 32 takes its label from getOrientationLabel, while the other five
                        // codes use seeking_* strings.
                        bean15.setLabel(AppGlobal.getOrientationLabel(32));
                        bean15.setValue("32");
                        selectedGenderGroup.add(bean15);

                        break;
                }
            }
        }

        if (showMeItem != null) {
            // Hands showMeItem three lists: the selected labels, relabelled copies from
            // buildLabelBeans, and the full option list. collectSelectedGenders later reads the
            // selection back through getLabelBeanList.
            showMeItem.setDescTextByLabelList(selectedGenderGroup, buildLabelBeans(selectedGenderGroup), allGenderLabels);
        }

        onFilterUpdated();
    }

    private void initFilters() {
        // The age controls are set up in every mode. The distance bar and the expand-distance
        // switch are set up only when the screen was not opened as an ads filter.
        initAgeRange();

        locationItem.setCommonItemListener(this);
        showMeItem.setCommonItemListener(this);

        if (!isAdsFilter) {
            // Progress runs from 0 to 143, and updateDistanceText adds 16, so the bar covers 16 to
            // 159 km before any conversion to miles.
            distanceSeekBar.setRange(0, 143);

            savedDistanceUnit = AppGlobal.getDistanceUnitType();
            savedDistanceProgress = AppGlobal.getFilterDistanceProgress();

            // 进度超过最大值 143 时，设置为 143
            if (savedDistanceProgress > 143) {
                savedDistanceProgress = 143;
            }

            distanceUnit = savedDistanceUnit;

            // The bar is positioned before its listener is attached below; initExpandDistance then
            // renders the text from this position.
            distanceSeekBar.setProgress(savedDistanceProgress);

            distanceSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
                @Override
                public void onStartTrackingTouch(RangeSeekBar rangeSeekBar, boolean isDragging) {

                }

                @Override
                public void onRangeChanged(RangeSeekBar rangeSeekBar, float leftValue, float rightValue, boolean isFromTouch) {
                    // 更新显示文本
                    updateDistanceText();
                }

                @Override
                public void onStopTrackingTouch(RangeSeekBar rangeSeekBar, boolean isDragging) {

                }
            });

            initExpandDistance();
        }

        AppGlobal.getUserGender();

        initGenderLabels();

        // The first call only records lastLocation and shows the city; later calls compare against
        // the last recorded location.
        updateLocation(true);

        unlockAdvancedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the pay screen with code 27 from the unlock banner, which initAgeRange
                // shows only to users without access.
                openPay(27);
            }
        });
    }

    private void saveFilters() {
        // Both the back key and the top bar's left button end here, so leaving the screen either
        // way compares, stores and then finishes.
        int progress = distanceProgress;
        List likedGendersCurrent = collectSelectedGenders();

        // 判断是否有更改过滤条件
        boolean changed = isFilterChanged(progress, likedGendersCurrent);
        // The comparison must come before the AppGlobal setters below, because it reads the stored
        // values those setters overwrite.
        if (changed) {
            Logger.log("[Filter]", "过滤信息变更！");
            EventBus.getDefault().post(new FilterChangeEvent());
        } else {
            Logger.log("[Filter]", "过滤条件没有改变！");
        }

        Logger.log("[Filter]", "========过滤条件==========");
        if (!isAdsFilter) {
            AppGlobal.setDistanceUnitType(distanceUnit);
            AppGlobal.setFilterDistance(distance);
            AppGlobal.setFilterDistanceProgress(distanceProgress);
        }

        // Stored as the string that initGenderLabels later parses with MeasureUtils.splitIds; an
        // empty selection gives whatever joinIds returns for an empty list.
        String likedGenderString = MeasureUtils.joinIds(likedGendersCurrent);

        AppGlobal.setFilterLikeGender(likedGenderString);

        Logger.log("[Filter]", "unit=" + distanceUnit);
        Logger.log("[Filter]", "distance=" + distance);
        Logger.log("[Filter]", "progress=" + distanceProgress);
        Logger.log("[Filter]", "likedGender=" + likedGenderString);

        // 高级过滤可用时，保存年龄范围和仅显示认证
        boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
        // For users without access, the age range and verified flag keep the defaults that
        // initAgeRange or onResume wrote.
        if (isPremiumOrMale) {
            Logger.log("[Filter]", "ageRange=" + ageMin + "-" + ageMax);
            Logger.log("[Filter]", "VerifiedOnly=" + verifiedOnly);

            AppGlobal.setFilterAgeMin(ageMin);
            AppGlobal.setFilterAgeMax(ageMax);
            AppGlobal.setFilterVerifiedOnly(verifiedOnly);
        }

        // Stores true as 1 and false as 0, matching the == 1 check used when the value is read
        // back.
        if (!isAdsFilter) {
            AppGlobal.setFilterExpandDistance(expandDistanceEnabled ? 1 : 0);
        }
        Logger.log("[Filter]", "========过滤条件==========");

        // finish comes last, so every value is written before the screen closes.
        finish();
    }

    private void scheduleRefresh(int lookForType) {
        // While a pay screen is pending, further drags or switch changes do nothing, so one
        // gesture cannot open several pay screens.
        if (refreshPending) {
            return;
        }

        refreshPending = true;

        openPayWithFilter(8, lookForType);
    }

    private void updateAgeText(int min, int max) {
        if (ageItem != null) {
            // Only the displayed text is clamped; the caller's fields keep their values. For
            // example, 85 and 90 become min 80 and max 81, shown as 80 - 80+, while 30 and 20
            // become 30 and 30.
            if (min > max) {
                max = min;
            }

            if (min < 18) {
                min = 18;
            } else if (min >= 81) {
                min = 80;
            }

            if (max > 81) {
                max = 81;
            }


            String strMin = "" + min;
            String strMax = "" + max;

            // The top value 81 is displayed as 80+.
            if (max == 81) {
                strMax = "80+";
            }

            ageItem.setDescText(strMin + " - " + strMax);
        }
    }

    private void updateDistanceText() {
        if (distanceSeekBar != null) {
            // 获取进度
            int progress = (int) distanceSeekBar.getLeftSeekBar().getProgress();
            // 进度加 16 为实际距离
            int distanceCurrent = progress + 16;
            // Both fields are refreshed on every call, so saveFilters stores the position that was
            // last rendered.
            distance = distanceCurrent;
            distanceProgress = progress;

            String sValue = "";
            String unit = "";

            // Any unit other than 0 or 1 leaves both the value and the unit empty.
            switch (distanceUnit) {
                case 0:
                    // 转换为英里
                    sValue = "" + DistanceUtils.kmToMilesRoundedUp(distanceCurrent);
                    unit = "mi";
                    break;
                case 1:
                    // 公里
                    sValue = "" + distanceCurrent;
                    unit = "km";
                    break;
            }

            // Only the top of the bar adds a plus: progress 143 in kilometres shows 159 km+, while
            // progress 50 shows 66 km.
            if (progress == 143) {
                unit += "+";
            }

            if (distanceItem != null) {
                distanceItem.setDescText(sValue + " " + unit);
            }
        }
    }

    private void updateLocation(boolean isLaunch) {
        try {
            // Marks that a location update has run; onResume checks this before it refreshes the
            // location again.
            active = true;

            LocationChooseBean locationBean = AppGlobal.getLocationCurrent();
            // With no current location, nothing changes, including the row's text.
            if (locationBean != null) {
                String city = locationBean.getCity();

                Logger.log("[Filter][LOCATION]", "updateLocation city=" + city);

                // The first location seen is stored. Every later call compares the current
                // location with the stored one, and a difference passes a FilterChangeEvent to
                // EventBus.getDefault().post and stores the new location.
                if (lastLocation == null) {
                    lastLocation = locationBean;
                } else {

                    Logger.log("[Filter][LOCATION]", "updateLocation Lastcity=" + lastLocation.getCity());

                    if (!AppGlobal.isSameLocation(locationBean, lastLocation)) {
                        Logger.log("[Filter][LOCATION]", "位置有变，刷新！！");

                        // 当位置发生变更时，发起刷新事件
                        EventBus.getDefault().post(new FilterChangeEvent());
                        lastLocation = locationBean;
                    } else {
                        Logger.log("[Filter][LOCATION]", "位置未变，不刷新！！");
                    }
                }
                if (locationItem != null) {
                    locationItem.setDescText(city);
                }
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, so the screen keeps running without an
            // updated city.
            e.printStackTrace();
        }
    }

    private void onFilterUpdated() {

    }

    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_filter;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void initViews() {
        // init and applyThemeMode use these fields without null checks, so each of these ids must
        // exist in activity_filter.
        rootLayout = findViewById(ResourceIds.layout_root);

        topBar = findViewById(ResourceIds.top_bar);

        advancedLayout = findViewById(ResourceIds.layout_advanced);

        locationItem = findViewById(ResourceIds.cil_location);
        showMeItem = findViewById(ResourceIds.cil_show_me);

        distanceItem = findViewById(ResourceIds.cil_distances);
        distanceSeekBar = findViewById(ResourceIds.seek_bar);
        expandDistanceItem = findViewById(ResourceIds.cil_expand_distance);
        expandDistanceSwitch = findViewById(ResourceIds.switch_expand_distance);

        ageItem = findViewById(ResourceIds.cil_age);
        ageSeekBar = findViewById(ResourceIds.seek_bar_age_range);
        ageRangeLayout = findViewById(ResourceIds.layout_age_rang);

        verifiedProTextView = findViewById(ResourceIds.tv_verified_pro);
        verifiedOnlySwitch = findViewById(ResourceIds.switch_verified_only);
        verifiedProLayout = findViewById(ResourceIds.layout_verified_pro);

        unlockAdvancedLayout = findViewById(ResourceIds.layout_unlock_advance_filters);

        dividerLine1 = findViewById(ResourceIds.view_divider_line_1);
        dividerLine2 = findViewById(ResourceIds.view_divider_line_2);

        rangeSeekBarBgLeft = findViewById(ResourceIds.view_range_seek_bar_bg);
        rangeSeekBarBgRight = findViewById(ResourceIds.view_seek_bar_bg_right);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void applyFullscreen() {
        // Starts with a transparent, light-mode status bar; applyThemeMode may switch it to dark
        // mode afterwards.
        ThemeUtils.setTranslucentStatusBar(this);
        ThemeUtils.setLightStatusBar(this);
    }

    @Override
    public void onLeftClick() {
        // Saves and closes, the same path as the back key.
        saveFilters();
    }

    @Override
    public void applyThemeMode(int themeModeResolved) {
        // Mode 1 selects the dark status bar and the dark colours and drawables; every other value
        // uses the light ones.
        if (themeModeResolved == 1) {
            ThemeUtils.setDarkStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            verifiedProTextView.setTextColor(ResourceUtils.getColor(ColorRes.white));

            dividerLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            dividerLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));

            distanceSeekBar.setProgressDefaultColor(ResourceUtils.getColor(ColorRes.color_5a3));
            ageSeekBar.setProgressDefaultColor(ResourceUtils.getColor(ColorRes.color_5a3));

            rangeSeekBarBgRight.setBackgroundResource(DrawableIds.bg_range_seek_bar_dark);
            rangeSeekBarBgLeft.setBackgroundResource(DrawableIds.bg_range_seek_bar_dark);

            ageRangeLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30_dark);
            verifiedProLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);

            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            verifiedProTextView.setTextColor(ResourceUtils.getColor(ColorRes.black));

            dividerLine1.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            dividerLine2.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));

            distanceSeekBar.setProgressDefaultColor(ResourceUtils.getColor(ColorRes.color_f6));
            ageSeekBar.setProgressDefaultColor(ResourceUtils.getColor(ColorRes.color_f6));

            ageRangeLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30);
            verifiedProLayout.setBackgroundResource(DrawableIds.bg_common_item_2_r30);
        }

        // The top bar and all five rows are styled in both modes, with the same white colour
        // argument.
        topBar.applyTheme(themeModeResolved);

        locationItem.applyStyle(themeModeResolved, ResourceUtils.getColor(ColorRes.white));
        ageItem.applyStyle(themeModeResolved, ResourceUtils.getColor(ColorRes.white));
        distanceItem.applyStyle(themeModeResolved, ResourceUtils.getColor(ColorRes.white));
        expandDistanceItem.applyStyle(themeModeResolved, ResourceUtils.getColor(ColorRes.white));
        showMeItem.applyStyle(themeModeResolved, ResourceUtils.getColor(ColorRes.white));
    }

    @Override
    public void init() {
        topBar.setTopBarListener(this);

        // readIntentExtras must come before initFilters, because isAdsFilter decides whether the
        // distance controls are set up. The theme is applied last, after all controls are
        // configured.
        readIntentExtras();
        initFilters();

        startFetchService();

        applyThemeMode(AppGlobal.getThemeModeResolved());
    }

    @Override
    public void releaseResources() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results are handled, so a cancelled looking-for or location screen leaves
        // the current selection as it was.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 6001 is the request code used when opening FilterLookingForActivity. The labels
                // it returns under parcelable_list_obj replace the selection in showMeItem.
                case 6001: {
                    Bundle bundle = data.getExtras();
                    if (bundle == null) {
                        return;
                    }

                    ArrayList<LabelBean> tempLabels = bundle.getParcelableArrayList("parcelable_list_obj");
                    if (tempLabels != null) {
                        showMeItem.setDescTextByLabelList(tempLabels, buildLabelBeans(tempLabels), allGenderLabels);
                    }
                }
                break;

                case 3001: {
                    // Re-reads the current location, which passes a FilterChangeEvent when it
                    // differs from lastLocation.
                    updateLocation(false);
                }
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Saves and finishes instead of calling super.onBackPressed, so the filters are written on
        // every back press.
        saveFilters();
    }

    @Override
    public void onCommonItemClick(View v) {
        if (v == null) {
            return;
        }

        // A location tap opens LocationActivity when there is a current location, otherwise
        // SettingLocationActivity with request code 3001. A show-me tap opens
        // FilterLookingForActivity with the current selection and request code 6001, and
        // onActivityResult applies both results.
        if (v == locationItem) {
            boolean hasLocation = hasLastLocation();

            Bundle bundle = new Bundle();
            bundle.putBoolean("from_filter", true);
            if (hasLocation) {
                openActivity(LocationActivity.class);
            } else {
                openActivityForResultWithBundle(SettingLocationActivity.class, 3001, bundle);
            }
        } else if (v == showMeItem) {
            Bundle bundle = new Bundle();
            ArrayList<LabelBean> selectedLabels = showMeItem.getLabelBeanList();
            if (selectedLabels != null) {
                bundle.putParcelableArrayList("parcelable_list_obj", selectedLabels);
            }

            openActivityForResultWithBundle(FilterLookingForActivity.class, 6001, bundle);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors onStart: unregister is called only when isRegistered reports true for this activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        // 移除所有回调和消息
        if (callbackHandler != null) {
            // removeCallbacksAndMessages(null) drops every pending callback and message before the
            // handler reference is released.
            callbackHandler.removeCallbacksAndMessages(null);
            callbackHandler = null;
        }

        if (pendingHandler != null) {
            pendingHandler.removeCallbacksAndMessages(null);
            pendingHandler = null;
        }
    }

    @Subscribe
    public void onEventMainThread(LocationInfoEvent event) {
        Logger.log("######LocationInfoEvent事件接收:########\n" + event.toString());

        // Only a type 1 event restarts the location-info fetch, and only while updateLocation has
        // not yet recorded a location.
        if (event.getType() == 1 && !hasLastLocation()) {
            FetchService.startLocationInfoList(AppApplication.getInstance());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("[Filter]", "onRequestPermissionResult");

        // Request code 1 is the only code handled here.
        if (requestCode == 1) {
            if (grantResults.length <= 0) {
                // If user interaction was interrupted, the permission request is cancelled and you
                // receive empty arrays.
                Log.i("[Filter]", "User interaction was cancelled.");
            } else if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted.
                locationPermissionGranted = true;
                startLocationService();
            } else {
                // Permission denied.
                int count = permissions.length;
                // One dialog is shown for each denied permission that passes the check below.
                // Confirming opens the app's settings page, and cancelling does nothing.
                for (int i = 0; i < count; i++) {
                    String permission = permissions[i];

                    // 用户选择了不再询问时，引导到设置页
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(FilterActivity.this, permission)) {

                        showAlertDialog(this, "", ResourceUtils.getString(StringIds.location_not_allow_info_not_tip),
                                "Open Settings", "Cancel", true, true, StyleRes.MyAlertDialog2, new DialogCallback() {
                                    @Override
                                    public void onConfirm() {
                                        AppHelper.openAppSettings(FilterActivity.this);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                    }
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // active is set by updateLocation, so a resume before the first location update skips this
        // refresh.
        if (active) {
            updateLocation(false);
        }

        // A pending refresh means the user is returning from the pay screen opened by
        // scheduleRefresh, so access is checked again to decide whether the advanced controls stay
        // locked.
        if (refreshPending) {
            boolean isPremiumOrMale = AppGlobal.isLevelOneOrFemale();
            if (!isPremiumOrMale) {
                AppGlobal.setFilterAgeMin(18);
                AppGlobal.setFilterAgeMax(81);
                AppGlobal.setFilterVerifiedOnly(false);
                AppGlobal.setFilterRecentlyActive(false);
                unlockAdvancedLayout.setVisibility(View.VISIBLE);

                verifiedOnly = false;

                ageMin = 18;
                ageMax = 81;

                if (ageSeekBar != null) {
                    // The listener is detached while the bar moves back to 18 to 81, and the text
                    // is set directly, so the reset does not call scheduleRefresh again.
                    ageSeekBar.setOnRangeChangedListener(null);
                    ageSeekBar.setProgress(ageMin, ageMax);
                    updateAgeText(ageMin, ageMax);
                    ageSeekBar.setOnRangeChangedListener(ageRangeListener);
                }

                if (verifiedOnlySwitch != null) {
                    // The same applies to the switch: an attached listener would see this
                    // setChecked call and set refreshPending again through scheduleRefresh.
                    verifiedOnlySwitch.setOnCheckedChangeListener(null);
                    verifiedOnlySwitch.setChecked(false);
                    verifiedOnlySwitch.setOnCheckedChangeListener(verifiedCheckListener);
                }
            } else {
                unlockAdvancedLayout.setVisibility(View.GONE);
            }

            // Cleared in both branches, so the next locked control can open the pay screen again.
            refreshPending = false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // 判断是否已注册事件
        if (!EventBus.getDefault().isRegistered(this)) {
            // register is called only when isRegistered returns false for this activity, matching the isRegistered and unregister check
            // in onDestroy.
            EventBus.getDefault().register(this);
        }
    }
}
