/*
 * Drives the profile edit screen: a four-slot photo grid, a voice clip, a bio field, question
 * answers and basic-info rows, with a bar showing how complete the profile is. init starts a
 * background thread that reads the user row from the local database and passes it to setupView on
 * the main thread. setupView fills every section and computes five progress parts, which the
 * UpdateProfileTaskProgressEvent handler sums into AppGlobal. Photo and voice work goes to
 * UploadMediaService and comes back as EventBus events that reload state from AppGlobal. Row edits
 * return through onActivityResult, and leaving runs saveAndExit, which stores media locally and
 * sends one full profile update.
 */
package co.lorsalin.hookup.module.profileedit.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.BaseActivity;
import co.lorsalin.hookup.camera.EditPhotoActivity;
import co.lorsalin.hookup.common.decoration.GridMarginForProfileDecoration;
import co.lorsalin.hookup.entity.common.BanInfoBean;
import co.lorsalin.hookup.entity.common.BanMediasBean;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ConfigurationsBean;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.LabelBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.PrivacyConfigBean;
import co.lorsalin.hookup.entity.common.ProfileTaskBean;
import co.lorsalin.hookup.entity.common.TaskBean;
import co.lorsalin.hookup.entity.common.VoiceBean;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.DeleteLocalAvatarEvent;
import co.lorsalin.hookup.entity.event.GotItEvent;
import co.lorsalin.hookup.entity.event.ImageEditEvent;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaGetLocalSuccessEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.RefreshEvent;
import co.lorsalin.hookup.entity.event.SaveEvent;
import co.lorsalin.hookup.entity.event.ScrollToTopEvent;
import co.lorsalin.hookup.entity.event.TaskClickEvent;
import co.lorsalin.hookup.entity.event.UpdateProfileTaskProgressEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.ModifyPrivacyRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoRequest;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.entity.response.UploadFileResponse;
import co.lorsalin.hookup.entity.response.UserInfoResponse;
import co.lorsalin.hookup.module.image.PhotoViewActivity;
import co.lorsalin.hookup.module.profile.view.ProfileActivity;
import co.lorsalin.hookup.module.profileedit.adapter.ProfilePhotoListAdapter2;
import co.lorsalin.hookup.module.profileedit.adapter.QAEditListAdapter2;
import co.lorsalin.hookup.module.setting.view.SettingPrivacyItemEditActivity;
import co.lorsalin.hookup.module.verification.view.VerificationActivity;
import co.lorsalin.hookup.photo.ui.AddPhotoActivity;
import co.lorsalin.hookup.player.AudioPlayerManager;
import co.lorsalin.hookup.service.FetchService;
import co.lorsalin.hookup.service.UploadMediaService;
import co.lorsalin.hookup.widgets.custom.ProfileEditTextView;
import co.lorsalin.hookup.widgets.custom.ProfileItemView;
import co.lorsalin.hookup.widgets.custom.QuestionView;
import co.lorsalin.hookup.widgets.custom.SpScrollView;
import co.lorsalin.hookup.widgets.custom.TaskProgressView;
import co.lorsalin.hookup.widgets.custom.TopBar;
import co.lorsalin.hookup.widgets.custom.VoicePlayerView;
import co.lorsalin.hookup.widgets.custom.VoiceRecordView;
import co.lorsalin.hookup.widgets.custom.font.FontBoldTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView;
import co.lorsalin.hookup.widgets.custom.font.FontMediueTextView2;
import co.lorsalin.hookup.widgets.custom.font.FontSemiBoldTextView;
import co.lorsalin.hookup.widgets.custom.helper.ItemDragHelperCallback;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.gson.Gson;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.res.ColorRes;
import app.res.DrawableIds;
import app.res.LayoutRes;
import app.res.ResourceIds;
import app.res.StringIds;
import app.res.StyleRes;

import theme.ThemeUtils;

import app.util.AppHelper;
import app.util.ClickUtils;
import app.util.DateUtils;
import app.util.DensityUtils;
import app.util.FileUtils;
import app.util.Logger;
import app.util.MeasureUtils;
import app.util.MediaPathUtils;
import app.util.ResourceUtils;
import app.util.ToastUtils;

import app.db.migration.UserRepository;

import app.chat.ChatPresenter;
import app.chat.ChatView;

import app.dialog.CommonBottomDialog;
import app.dialog.PhotoChoiceDialog;
import app.dialog.ProfileCompleteDialog;
import app.dialog.SelectQuestionDialog;
import app.dialog.TypeAnswerDialog;

import app.presenter2.EmptyApi;
import app.presenter2.EmptyPresenter;
import app.presenter2.UpdateUserInfoContract;
import app.presenter2.UpdateUserInfoPresenter;
import app.presenter2.UploadFileContract;
import app.presenter2.UploadFilePresenter;

import app.api.ChatApi;

import app.presenter.callback.InertCallback;
import app.presenter.callback.UploadFileCallback;
import app.presenter.callback.UserInfoCallback;

import callback.DialogCallback;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Acts as its own listener for the top bar, the profile rows, the presenters and the view-all
 * text. EventBus subscriptions run from onStart until onDestroy, so events that arrive while the
 * screen is stopped are still handled. init dereferences the view fields, so it assumes initViews
 * has already bound them.
 */
public class ProfileEditActivity extends BaseActivity implements View.OnClickListener,
                                                                ChatApi,
                                                                UserInfoCallback,
                                                                ProfileItemView.ProfileItemClickListener,
                                                                UploadFileCallback,
                                                                InertCallback {
    /**
     * The four presenters are built in initData and detached in releaseResources. Their results
     * come back through the callback methods this class implements.
     */
    public ChatView presenter;
    private UpdateUserInfoContract profilePresenter;
    private UploadFileContract questionPresenter;
    private EmptyApi voicePresenter;

    /**
     * The view fields below are bound once in initViews by resource id. onDestroy releases
     * voicePlayerView and voiceRecordView and sets them to null, so code that runs after destroy
     * must not touch them.
     */
    RelativeLayout rootLayout;

    TopBar topBar;

    RelativeLayout viewAllRoot;

    FontSemiBoldTextView genderText;
    FontSemiBoldTextView ageText;
    /**
     * Shows the overall completion percentage read from AppGlobal.getProfileTaskProgress.
     * updateTaskProgress sets its value and visibility, and its arrow shows only while the profile
     * is incomplete.
     */
    TaskProgressView taskProgressView;

    FontSemiBoldTextView holdTipText;

    // About Me section
    FontSemiBoldTextView aboutLabel;
    /**
     * Badge shown while the about section earns no progress. updateAboutTaskVisibility hides it
     * once a voice clip or a bio counts.
     */
    FontBoldTextView aboutTaskProgressText;

    RelativeLayout bioLayout;
    /**
     * Bio editor whose content feeds uploadProfile and buildUserBean. In banned-bio mode its style
     * switches between banned and normal as the text departs from the loaded value.
     */
    ProfileEditTextView bioEdit;
    ImageView bioWarningIcon;
    /**
     * Remaining-character counter. The listener set in setupViews turns it red when ten or fewer
     * characters are left.
     */
    FontMediueTextView2 remainWordText;

    View aboutDivider;
    FrameLayout voiceLayout;
    LinearLayout aboutLabelLayout;
    /**
     * voiceRecordView and voicePlayerView are never shown together. updateVoiceView shows the
     * player when a voice URL or local path exists, and the recorder otherwise.
     */
    VoiceRecordView voiceRecordView;
    VoicePlayerView voicePlayerView;

    // Photos section
    FontSemiBoldTextView photosLabel;
    /**
     * Badge shown while reloadPhotoList found fewer than four stored photos, and hidden once all
     * four slots hold stored entries.
     */
    FontBoldTextView photosTaskProgressText;
    /**
     * Two-column grid bound to mediaList. Adapter positions are one higher than mediaList indexes,
     * which is why the photo callbacks subtract one.
     */
    RecyclerView photoRecycler;

    // Questions section
    FontSemiBoldTextView questionsLabel;
    /**
     * Shows the question progress still available as "+N%": +20% with no answers, +10% with one,
     * and hidden from two answers on.
     */
    FontBoldTextView questionTaskProgressText;
    /**
     * Shows qaList, the visible subset of questions, not the full qaAnswers list.
     */
    RecyclerView qaRecycler;
    FontMediueTextView questionsTipText;
    /**
     * A tap opens the question picker over every configured question. It is hidden once every
     * question has an edited answer.
     */
    RelativeLayout questionsTipLayout;

    // View all toggle
    LinearLayout viewAllLayout;
    View qaDivider;
    View viewAllDivider;
    /**
     * A tap reaches toggleQaView through onClick. updateViewAllButton sets this label and the
     * arrow beside it to name the next mode.
     */
    FontMediueTextView viewAllText;
    ImageView viewAllArrow;

    LinearLayout questionsLayout;
    FontSemiBoldTextView answerQuestionsText;

    // Basic info items
    LinearLayout basicsLayout;
    /**
     * The age row opens the privacy editor under request code 8001 instead of
     * ProfileItemEditActivity. Its right-hand text shows the chosen age privacy label.
     */
    ProfileItemView ageItem;
    /**
     * Shows formatted height text. The inch value that is sent is parsed back from this text with
     * MeasureUtils.parseHeightToInches.
     */
    ProfileItemView heightItem;
    ProfileItemView ethnicityItem;
    ProfileItemView bodyTypeItem;
    ProfileItemView relationshipItem;
    ProfileItemView educationItem;
    ProfileItemView religionItem;
    /**
     * fillProfileFields shows and marks the school row but adds nothing to selectProgress for it.
     */
    ProfileItemView schoolItem;
    ProfileItemView jobTitleItem;
    ProfileItemView drinkingItem;
    ProfileItemView smokingItem;
    ProfileItemView drugsItem;
    ProfileItemView stdStatusItem;
    ProfileItemView stdCheckItem;

    /**
     * Custom scroll view. Scrolling is switched off while a voice recording is held and switched
     * back on when the recording ends.
     */
    SpScrollView scrollView;

    //相册
    private ArrayList mediaList;

    /**
     * Question ids flagged in the ban info. applyBanState fills it only when ban type 6 is active,
     * and fillProfileFields matches it against qaAnswers.
     */
    private List banQuestions;
    /**
     * Copies holding the id and answer of each flagged question, handed to qaAdapter so it can
     * mark those rows.
     */
    private List answeredBanQuestions;
    /**
     * Built on first use and reused; the theme is reapplied each time it is shown.
     */
    private PhotoChoiceDialog photoPickDialog;

    // 列表View
    private ProfilePhotoListAdapter2 photoAdapter;
    private String selectedPhotoIndex;
    /**
     * Zero-based mediaList index of the photo last tapped, replaced or deleted; -1 until then.
     */
    private int selectedPhotoPos = -1;

    /**
     * cropImage sets these to the display width and four thirds of it; for example, a width of
     * 1080 gives a height of 1440.
     */
    private float screenWidth;
    private float screenHeight;

    /**
     * mediaList index of a rejected photo the user tapped to replace, or -1. While it is set, the
     * next upload overwrites that slot instead of filling an empty placeholder, and
     * uploadMediaPath then resets it to -1.
     */
    private int retryPhotoPos = -1;

    //录音Path
    private String voicePath;
    /**
     * voiceLength is the clip length handed to the player; recordLength keeps the length last
     * passed to saveVoice.
     */
    private int voiceLength;
    private int recordLength;
    /**
     * The single voice item (type 3), or null when there is none. saveVoiceMedia and
     * saveVoiceMediaAndUpdate replace null with an empty type-3 bean. updateVoiceView still treats
     * that bean as no voice, because it has neither a URL nor a local path.
     */
    private MediaBean voiceMedia;

    //扩展信息
    private UpdateUserInfoRequest.AssistedBean updateInfoRequest;
    /**
     * Bio text as loaded, set only when non-empty. The text listener posts a progress event only
     * once the text differs from it.
     */
    private String originalSlogan;
    /**
     * Raw height string from the user row. An editor result equal to it sets the request height to
     * null, meaning unchanged.
     */
    private String originalHeight;
    /**
     * Read from the "is_ban" extra. All ban handling in this class is gated on it, together with
     * AppGlobal.hasBannedType checks.
     */
    private boolean isBanned;
    /**
     * eventType and taskType both read the "type" extra. One caller value therefore serves as the
     * BannedEvent type and, when isFromTask is set, as the task to open.
     */
    private int eventType;
    private boolean isFromTask;
    private int taskType;
    /**
     * Chooses which picker to reopen after storage permission is granted or after an unreadable
     * pick: true means the Google Photos picker, false the system gallery.
     */
    private boolean cameraPending = false;
    /**
     * The last UserBean handed to setupView.
     */
    private UserBean currentUser;
    private String imName;
    /**
     * Current age privacy label. onActivityResult compares an incoming value with it and skips the
     * save when nothing changed.
     */
    private LabelBean ageLabel;
    /**
     * queryThread and queryHandler read the user row off the main thread. resultHandler is created
     * on the thread that runs initHandlers and passes the row to setupView. mainHandler runs
     * delayed UI steps and is emptied in onDestroy.
     */
    private HandlerThread queryThread;
    private Handler queryHandler;
    private Handler resultHandler;
    private Handler mainHandler;
    /**
     * Built on first use by showTaskDialog and reused.
     */
    private ProfileCompleteDialog taskDialog;
    /**
     * The five parts summed into profile completion. selectProgress gains 2 per counted basic row,
     * and questionProgress gains 10 per answered question up to 20. aboutProgress is 0 or 10,
     * photoProgress is 10 per non-rejected photo up to 40, and verifyProgress becomes 6 once
     * certification status is non-zero. With the twelve rows that fillProfileFields counts all
     * filled, the total is 24 + 20 + 10 + 40 + 6 = 100.
     */
    private int selectProgress = 0;
    private int questionProgress = 0;
    private int aboutProgress = 0;
    private int photoProgress = 0;
    private int verifyProgress = 0;
    /**
     * Makes onResume show the banned dialog at most once per activity instance.
     */
    private boolean hasShownBannedDialog;

    /**
     * Layout inflated for this screen; every id looked up in initViews must exist in it.
     */
    @Override
    public int getLayoutResId() {
        return LayoutRes.activity_profile_edit;
    }

    /**
     * Resumes the action that asked for a permission. Codes 106 and 103 open the camera screen,
     * and 102 reopens the picker chosen by cameraPending. The other codes only log.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List list) {
        switch (requestCode) {
            case 106:
                Logger.log("[Permissions] 已获取STORAGE_AND_RECORD_CAMERA权限");
                openAddPhoto("camera");
                break;
            case 103:
                Logger.log("[Permissions] 已获取CAMERA权限");
                openAddPhoto("camera");
                break;
            case 102:
                Logger.log("[Permissions] 已获取WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                if (cameraPending) {
                    pickFromGooglePhotos();
                } else {
                    pickFromGallery();
                }
                break;
            case 101:
                Logger.log("[Permissions] 已获取ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 100:
                Logger.log("[Permissions] 已获取READ_PHONE_STATE");
                break;
            case 104:
                Logger.log("[Permissions] 已获取RECORD_AUDIO权限");
                break;
        }
    }

    /**
     * Only passes the failure on to BaseActivity; onUserInfoError also routes its failures here.
     */
    @Override
    public void onRequestFailed(int requestCode, String message) {
        super.onRequestFailed(requestCode, message);
    }

    /**
     * Binds every view field. Only the view-all text gets its click listener here; everything else
     * is wired in setupViews.
     */
    @Override
    public void initViews() {
        drugsItem = (ProfileItemView) findViewById(ResourceIds.piv_drugs);
        aboutTaskProgressText = (FontBoldTextView) findViewById(ResourceIds.tv_about_task_progress);
        religionItem = (ProfileItemView) findViewById(ResourceIds.piv_religion);
        viewAllText = (FontMediueTextView) findViewById(ResourceIds.tv_view_all);
        viewAllDivider = findViewById(ResourceIds.view_qa_view_all_divider);
        viewAllArrow = (ImageView) findViewById(ResourceIds.iv_view_all_arrow);
        topBar = (TopBar) findViewById(ResourceIds.top_bar);
        questionTaskProgressText = (FontBoldTextView) findViewById(ResourceIds.tv_question_task_progress);
        voicePlayerView = (VoicePlayerView) findViewById(ResourceIds.voice_player);
        genderText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_gender);
        heightItem = (ProfileItemView) findViewById(ResourceIds.piv_height);
        viewAllLayout = (LinearLayout) findViewById(ResourceIds.layout_view_all);
        voiceRecordView = (VoiceRecordView) findViewById(ResourceIds.voice_record_view);
        questionsTipText = (FontMediueTextView) findViewById(ResourceIds.tv_questions_tip);
        educationItem = (ProfileItemView) findViewById(ResourceIds.piv_education);
        smokingItem = (ProfileItemView) findViewById(ResourceIds.piv_smoking);
        aboutLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label_about_me);
        stdStatusItem = (ProfileItemView) findViewById(ResourceIds.piv_stdPositive);
        photosTaskProgressText = (FontBoldTextView) findViewById(ResourceIds.tv_photos_task_progress);
        photoRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view);
        ageText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_age);
        stdCheckItem = (ProfileItemView) findViewById(ResourceIds.piv_stdTesting);
        bioLayout = (RelativeLayout) findViewById(ResourceIds.layout_bio);
        qaRecycler = (RecyclerView) findViewById(ResourceIds.recycler_view_qa);
        bodyTypeItem = (ProfileItemView) findViewById(ResourceIds.piv_bodyType);
        rootLayout = (RelativeLayout) findViewById(ResourceIds.layout_root);
        qaDivider = findViewById(ResourceIds.view_qa_divider);
        aboutLabelLayout = (LinearLayout) findViewById(ResourceIds.layout_about_me_label);
        bioEdit = (ProfileEditTextView) findViewById(ResourceIds.pet_bio);
        questionsLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label_questions);
        ageItem = (ProfileItemView) findViewById(ResourceIds.piv_age);
        viewAllRoot = (RelativeLayout) findViewById(ResourceIds.layout_view_all_root);
        schoolItem = (ProfileItemView) findViewById(ResourceIds.piv_school);
        taskProgressView = (TaskProgressView) findViewById(ResourceIds.task_progress);
        ethnicityItem = (ProfileItemView) findViewById(ResourceIds.piv_ethnicity);
        remainWordText = (FontMediueTextView2) findViewById(ResourceIds.tv_remain_word);
        holdTipText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_hold_tip);
        aboutDivider = findViewById(ResourceIds.view_divider_line_about_me);
        voiceLayout = (FrameLayout) findViewById(ResourceIds.layout_voice);
        questionsTipLayout = (RelativeLayout) findViewById(ResourceIds.layout_questions_tip);
        photosLabel = (FontSemiBoldTextView) findViewById(ResourceIds.tv_label_my_photos);
        questionsLayout = (LinearLayout) findViewById(ResourceIds.layout_questions);
        answerQuestionsText = (FontSemiBoldTextView) findViewById(ResourceIds.tv_answer_questions);
        basicsLayout = (LinearLayout) findViewById(ResourceIds.layout_basics);
        relationshipItem = (ProfileItemView) findViewById(ResourceIds.piv_relationship);
        jobTitleItem = (ProfileItemView) findViewById(ResourceIds.piv_job_title);
        scrollView = (SpScrollView) findViewById(ResourceIds.scrollView);
        drinkingItem = (ProfileItemView) findViewById(ResourceIds.piv_drinking);
        bioWarningIcon = (ImageView) findViewById(ResourceIds.iv_ban_warning_about_me);
        viewAllText.setOnClickListener(this);
    }

    /**
     * Creates the presenters with this activity as their callback; releaseResources detaches
     * them.
     */
    @Override
    public void initData() {
        presenter = new ChatPresenter(this);
        profilePresenter = new UpdateUserInfoPresenter(this);
        questionPresenter = new UploadFilePresenter(this);
        voicePresenter = new EmptyPresenter(this);
    }

    /**
     * Only logs. The screen is filled from the local user row, not from this response.
     */
    @Override
    public void onUserInfoLoaded(UserInfoResponse data) {
        Logger.log("[UMS]", "用户信息更新！！！！！！！！！");
    }

    private boolean pendingProfileUpdate;

    private boolean pendingSaveRetry;

    /**
     * Starts the upload of a picked photo once the face check has run. In retry mode
     * (retryPhotoPos >= 0), the rejected slot is cleared of its id and URLs, reset to status 0 and
     * given the new path. Otherwise, with isReplace the slot already holding this path is looked
     * up, and a new photo takes the first empty placeholder. If no slot matches, for example when
     * all four are full, nothing is uploaded, and any exception is only printed.
     */
    private void uploadMediaPath(final String path, final boolean isReplace, final boolean hasFace) {
        try {
            if (retryPhotoPos >= 0) {
                MediaBean retryMedia = photoAdapter.getMedia(retryPhotoPos);
                if (retryMedia != null) {
                    // The service receives the slot's position field, not its list index;
                    // reloadPhotoList gives placeholders 1-based positions.
                    int remotePosition = retryMedia.getPosition();
                    retryMedia.setId("");
                    retryMedia.setUrl("");
                    retryMedia.setFullUrl("");
                    retryMedia.setStatus(0);
                    retryMedia.setLocalPath(path);
                    // The slot is marked localStatus 3 and the list saved before the service
                    // starts, so a reload during the upload still shows the new path in that slot.
                    retryMedia.setLocalStatus(3);
                    photoAdapter.notifyDataSetChanged();
                    saveMediaList();
                    UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, remotePosition, hasFace);
                    // Clearing the marker here keeps the next pick from overwriting the same slot
                    // again.
                    retryPhotoPos = -1;
                    pendingBioValue = "";
                }
            } else {
                // isReplace comes from onPhotoReplace, which checks a path the slot already holds,
                // so findByLocalPath finds that same slot.
                MediaBean targetMedia = isReplace
                        ? photoAdapter.findByLocalPath(path)
                        : photoAdapter.getEmptyPlaceholder();
                if (targetMedia != null) {
                    int remotePosition = targetMedia.getPosition();
                    targetMedia.setLocalPath(path);
                    targetMedia.setLocalStatus(3);
                    photoAdapter.notifyDataSetChanged();
                    saveMediaList();
                    UploadMediaService.startUploadAvatar(AppApplication.getInstance(), path, remotePosition, hasFace);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns true, so saveAndExit always sends the full profile update.
     */
    private boolean shouldSaveRemote() {
        return true;
    }

    /**
     * Marks the clip as uploading (localStatus 3), starts the voice upload with position 0 and
     * redraws the voice views. The result arrives as a MediaUploadEvent of type 3.
     */
    private void saveVoice(String voicePath, int length) {
        if (voiceMedia == null) {
            voiceMedia = new MediaBean();
            voiceMedia.setType(3);
        }
        if (voiceMedia != null) {
            voiceMedia.setLength(length);
            voiceMedia.setLocalPath(voicePath);
            voiceMedia.setLocalStatus(3);
            UploadMediaService.startUploadVoice(AppApplication.getInstance(), voicePath, 0, length);
        }
        selectedPhotoIndex = voicePath;
        recordLength = length;
        updateVoiceView();
    }

    /**
     * Builds the full update from what the rows show now, not from updateInfoRequest. Choice rows
     * return numeric code strings, which are parsed to int, and height is converted from its
     * display text to inches. Empty values leave their field unset. A value that fails to parse
     * ends the try block, so later fields and the job title stay unset in that request. The
     * service sends the request, so this method returns before anything goes out.
     */
    private void uploadProfile() {
        String height = MeasureUtils.parseHeightToInches(heightItem.getDesc()) + "";
        String raceStr = ethnicityItem.getValue();
        String bodyTypeStr = bodyTypeItem.getValue();
        String relation = relationshipItem.getValue();
        String education = educationItem.getValue();
        String religion = religionItem.getValue();
        String profession = jobTitleItem.getDesc();
        String drinking = drinkingItem.getValue();
        String smoking = smokingItem.getValue();
        String drugs = drugsItem.getValue();
        String std_status = stdStatusItem.getValue();
        String std_check = stdCheckItem.getValue();
        String shortSelf = bioEdit.getContent();
        UpdateUserInfoFullRequest request = new UpdateUserInfoFullRequest();
        ExtraIInfoBean extraIInfoBean = new ExtraIInfoBean();
        try {
            if (!TextUtils.isEmpty(height)) {
                extraIInfoBean.setHeight(Integer.parseInt(height));
            }
            if (!TextUtils.isEmpty(raceStr)) {
                extraIInfoBean.setEthnicity(Integer.parseInt(raceStr));
            }
            if (!TextUtils.isEmpty(bodyTypeStr)) {
                extraIInfoBean.setBodyType(Integer.parseInt(bodyTypeStr));
            }
            if (!TextUtils.isEmpty(relation)) {
                extraIInfoBean.setRelationshipStatus(Integer.parseInt(relation));
            }
            if (!TextUtils.isEmpty(education)) {
                extraIInfoBean.setEducation(Integer.parseInt(education));
            }
            if (!TextUtils.isEmpty(religion)) {
                extraIInfoBean.setReligion(Integer.parseInt(religion));
            }
            if (!TextUtils.isEmpty(drinking)) {
                extraIInfoBean.setDrinking(Integer.parseInt(drinking));
            }
            if (!TextUtils.isEmpty(smoking)) {
                extraIInfoBean.setSmoking(Integer.parseInt(smoking));
            }
            if (!TextUtils.isEmpty(drugs)) {
                extraIInfoBean.setDrugs(Integer.parseInt(drugs));
            }
            if (!TextUtils.isEmpty(std_status)) {
                extraIInfoBean.setStdStatus(Integer.parseInt(std_status));
            }
            if (!TextUtils.isEmpty(std_check)) {
                extraIInfoBean.setStdCheck(Integer.parseInt(std_check));
            }
            extraIInfoBean.setJobTitle(profession);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // An empty bio is sent as null rather than as an empty string.
        if (!TextUtils.isEmpty(shortSelf)) {
            request.setAboutMe(shortSelf);
        } else {
            request.setAboutMe(null);
        }
        // Called only for its side effects: blank answers become "" and changed ones get status 0.
        // The whole qaAnswers list is sent either way.
        hasQaChanges();
        request.setQuestions(qaAnswers);
        request.setUserExpandInfo(extraIInfoBean);
        UploadMediaService.startUpdateUserInfoFull(AppApplication.getInstance(), request);
    }

    /**
     * Compares each current answer with the loaded answer that has the same id. Spaces and
     * newlines are removed only to test for blankness, and a blank answer is cleared to "". An
     * answer counts as changed when the original was non-empty and differs, or when the original
     * was empty and the new one is not. Changed answers get status 0 and are appended to
     * changedQaList. Returns true when changedQaList has entries, and false on any exception.
     */
    private boolean hasQaChanges() {
        try {
            if (qaAnswers != null && originalQaList != null) {
                if (changedQaList == null) {
                    changedQaList = new ArrayList();
                }
                for (QABean qaBean : (ArrayList<QABean>) qaAnswers) {
                    if (qaBean != null) {
                        String qid = qaBean.getId();
                        String answer = qaBean.getAnswer();
                        String stripped;
                        // Example: an original "hi" replaced by a space and a newline becomes ""
                        // and counts as changed. An empty original replaced by two spaces stays
                        // unchanged. "hi " against "hi" is a change, because the equality check
                        // uses the unstripped text.
                        if (!TextUtils.isEmpty(answer)) {
                            stripped = answer.replace(" ", "");
                        } else {
                            stripped = "";
                        }
                        stripped = stripped.replace("\n", "");
                        if (TextUtils.isEmpty(stripped)) {
                            //赋值为空
                            qaBean.setAnswer("");
                            answer = "";
                        }
                        for (QABean originalBean : (List<QABean>) originalQaList) {
                            if (originalBean != null) {
                                String oid = originalBean.getId();
                                String sid = originalBean.getAnswer();
                                // Both ids must be non-empty to match; the inner loop stops at the
                                // first original with the same id.
                                if (!TextUtils.isEmpty(qid) && !TextUtils.isEmpty(oid) && qid.equals(oid)) {
                                    if (!TextUtils.isEmpty(sid)) {
                                        // 原始有回答
                                        if (sid.equals(answer)) {
                                            //答案相同，则不做处理
                                        } else {
                                            // 答案不同
                                            qaBean.setStatus(0);
                                            changedQaList.add(qaBean);
                                        }
                                    } else {
                                        // 原始没回答
                                        if (!TextUtils.isEmpty(answer)) {
                                            // 答案不为空
                                            qaBean.setStatus(0);
                                            changedQaList.add(qaBean);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            if (changedQaList != null && changedQaList.size() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds a path in the app cache "image" folder, named IMG_ plus a yyyyMMddHHmmss timestamp
     * plus _crop.jpg. The timestamp has one-second resolution, so two calls within the same second
     * return the same path. This method itself writes no image file.
     */
    public static String createCropPhotoPath() {
        String dir = FileUtils.getDir(AppApplication.getInstance(), "image").getAbsolutePath();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + "_crop.jpg";
        String path = dir + "/" + name;
        Logger.log("[Camera][Image]CropPhotoPath=" + path);
        return path;
    }

    /**
     * Reads the launch extras, then loads photos and voice from AppGlobal and applies ban styling
     * before any user row arrives. A cached UserBean, which saveAndExit sets, is shown after 200
     * ms; otherwise the row is read on the query thread. Either way the result reaches setupView,
     * which drops the call while the activity is not resumed.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            isBanned = bundle.getBoolean("is_ban", false);
            eventType = bundle.getInt("type", -1);
            isFromTask = bundle.getBoolean("is_from_task", false);
            taskType = bundle.getInt("type", -1);
        }
        imName = AppGlobal.getImAccount();
        if (TextUtils.isEmpty(imName)) {
            Logger.log("im name is null!!!");
        }
        loadInitialData();
        applyBanState();
        if (AppGlobal.currentUser != null) {
            rootLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    setupView(AppGlobal.currentUser);
                }
            }, 200L);
        } else {
            queryUser();
        }
        // Created last, so editor results handled earlier find it null; most result branches check
        // for that.
        updateInfoRequest = new UpdateUserInfoRequest.AssistedBean();
    }

    /**
     * What qaAdapter displays: copies of the answered questions first, then unanswered ones up to
     * the limit of questionViewMode. The adapter holds this instance, so it is cleared and
     * refilled, never reassigned.
     */
    private ArrayList qaList;
    /**
     * hasQaChanges appends the changed answers here.
     */
    private ArrayList changedQaList;
    /**
     * One entry per configured question, holding the current answers. It is the source for qaList,
     * the picker, buildUserBean and uploadProfile. fillProfileFields fills it with the
     * configuration objects themselves, not with copies.
     */
    private ArrayList qaAnswers;
    /**
     * Copies of each question's answer as loaded, which hasQaChanges uses to detect edits.
     */
    private List originalQaList;

    private QAEditListAdapter2 qaAdapter;
    /**
     * Kept so scrollToView can find a laid-out question row by its position.
     */
    private LinearLayoutManager layoutManager;

    /**
     * Sets up the handler pair for the user lookup. Message 100 on queryHandler reads the row on
     * the background thread and replies to resultHandler with message 100, carrying the row or no
     * object. resultHandler calls setupView only when a row came back, so a null lookup leaves the
     * screen unfilled and does not reach setupView's finish branch.
     */
    private void initHandlers() {
        mainHandler = new Handler();
        // Created without a Looper argument, so it runs on the thread that calls initHandlers,
        // which is the main thread when called from init.
        resultHandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                if (msg != null) {
                    int cmd = msg.what;
                    switch (cmd) {
                        case 100:
                            UserBean data = null;
                            if (msg.obj != null) {
                                try {
                                    data = (UserBean) msg.obj;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            if (data != null) {
                                setupView(data);
                            }
                            break;
                    }
                }
                // Returning false lets the Handler's own handleMessage run as well; that method is
                // not overridden here.
                return false;
            }
        });
        // The thread is started before queryHandler takes its Looper, because getLooper returns
        // null for a HandlerThread that is not yet alive.
        queryThread = new HandlerThread("query-handler-thread");
        queryThread.start();
        queryHandler = new Handler(queryThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg != null) {
                    int what = msg.what;
                    switch (what) {
                        case 100:
                            UserBean data = queryUserBean();
                            Message responseMsg = Message.obtain();
                            responseMsg.what = 100;
                            if (data != null) {
                                responseMsg.obj = data;
                            }
                            Handler target = resultHandler;
                            if (target != null) {
                                target.sendMessage(responseMsg);
                            }
                            break;
                    }
                }
            }
        };
    }

    /**
     * Fills the photo slots and the voice item from AppGlobal, so those sections show before the
     * user row is loaded.
     */
    private void loadInitialData() {
        // Load photo data
        reloadPhotoList();
        voiceMedia = AppGlobal.getFirstVoice();
        updateVoiceView();
    }

    /**
     * Applies the ban styling that needs no user row. Ban type 5 turns the bio label red and shows
     * a warning icon. Ban type 6 copies the flagged question ids into banQuestions for
     * fillProfileFields. Does nothing unless isBanned is set.
     */
    private void applyBanState() {
        if (isBanned) {
            if (AppGlobal.hasBannedType(5)) {
                bioEdit.setBannedEffect();
                bioWarningIcon.setVisibility(View.VISIBLE);
                aboutLabel.setTextColor(ResourceUtils.getColor(ColorRes.red));
            }
            if (AppGlobal.hasBannedType(6)) {
                BanInfoBean banInfo = AppGlobal.getBanInfo();
                if (banInfo != null) {
                    List<String> questions = banInfo.getQuestions();
                    if (questions != null) {
                        if (banQuestions == null) {
                            banQuestions = new ArrayList();
                        }
                        banQuestions.clear();
                        banQuestions.addAll(questions);
                    }
                }
            }
        }
    }

    /**
     * Wires the listeners and adapters. It must run before readIntentExtras, because it creates
     * mediaList and photoAdapter, which reloadPhotoList fills in place. It also creates qaList,
     * qaAnswers and the QA adapter, which fillProfileFields fills later.
     */
    private void setupViews() {
        // Apply status bar padding
        DensityUtils.applyStatusBarPadding(this, rootLayout);

        // Gender and age
        String gender = AppGlobal.getOrientationLabel(AppGlobal.getUserGender());
        // Age is computed from the stored birthday timestamp, not from the user row.
        int age = DateUtils.yearsSinceTimestamp(AppGlobal.getBirthday());
        genderText.setText(gender);
        ageText.setText(age + "");

        // Bio edit
        bioEdit.setEditTextHint(ResourceUtils.getString(StringIds.hint_bio));
        // A minimum height of 72 dp, converted to pixels for this display.
        bioEdit.setMinHeight(DensityUtils.dp2px(this, 72.0F));
        // In banned-bio mode, the banned look stays only while the text matches what was loaded;
        // any edit switches to the normal look. Otherwise, a change away from a non-empty loaded
        // bio re-derives the about part and posts an edit event so the total is recomputed. An
        // empty loaded bio never takes this path.
        bioEdit.setOnProfileTextChanged(new ProfileEditTextView.ProfileTextChangeListener() {
            @Override
            public void onContentChanged(String text) {
                if (isBanned && AppGlobal.hasBannedType(5)) {
                    if (bioEdit.isContentChanged()) {
                        bioEdit.applyNormalStyle();
                        bioWarningIcon.setVisibility(View.GONE);
                        aboutLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
                    } else {
                        bioEdit.setBannedEffect();
                        bioWarningIcon.setVisibility(View.VISIBLE);
                        aboutLabel.setTextColor(ResourceUtils.getColor(ColorRes.red));
                    }
                } else {
                    if (!TextUtils.isEmpty(originalSlogan) && !originalSlogan.equals(text)) {
                        updateAboutTaskVisibility();
                        UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                        progressEvent.setEdit(true);
                        progressEvent.setEdit(true);
                        EventBus.getDefault().post(progressEvent);
                    }
                }
            }

            @Override
            public void onRemainingChanged(int remaining) {
                if (remainWordText != null) {
                    remainWordText.setText(remaining + "");
                    // Ten or fewer characters left turns the counter red: 10 is red, while 11 uses
                    // color_bd.
                    if (remaining <= 10) {
                        remainWordText.setTextColor(ResourceUtils.getColor(ColorRes.red));
                    } else {
                        remainWordText.setTextColor(ResourceUtils.getColor(ColorRes.color_bd));
                    }
                }
            }
        });

        // Profile item views
        ageItem.setProfileItemListener(this);
        // The rows report taps to onItemClicked, which identifies the row by reference to pick its
        // editor.
        heightItem.setProfileItemListener(this);
        ethnicityItem.setProfileItemListener(this);
        bodyTypeItem.setProfileItemListener(this);
        relationshipItem.setProfileItemListener(this);
        educationItem.setProfileItemListener(this);
        religionItem.setProfileItemListener(this);
        jobTitleItem.setProfileItemListener(this);
        drinkingItem.setProfileItemListener(this);
        smokingItem.setProfileItemListener(this);
        drugsItem.setProfileItemListener(this);
        stdStatusItem.setProfileItemListener(this);
        stdCheckItem.setProfileItemListener(this);

        // QA adapter
        if (qaList == null) {
            // Each list is created only if absent, so a list that already exists keeps its
            // identity for the adapter.
            qaList = new ArrayList();
        }
        if (qaAnswers == null) {
            qaAnswers = new ArrayList();
        }
        if (changedQaList == null) {
            changedQaList = new ArrayList();
        }
        // A question tap opens the answer dialog; the warning icon on a flagged answer opens the
        // banned dialog.
        qaAdapter = new QAEditListAdapter2(this, qaList);
        qaAdapter.setListener(new QAEditListAdapter2.Listener() {
            @Override
            public void onItemClick(QABean qa) {
                showQaEditDialog(qa);
            }

            @Override
            public void onWarningClick() {
                showBannedDialog();
            }
        });
        qaRecycler.setAdapter(qaAdapter);
        layoutManager = new LinearLayoutManager(this);

        qaRecycler.setLayoutManager(layoutManager);
        // Fixed size and disabled nested scrolling let the list lay out fully inside the outer
        // scroll view, which then does all the scrolling.
        qaRecycler.setHasFixedSize(true);
        qaRecycler.setNestedScrollingEnabled(false);

        // The picker gets the live qaAnswers list, with answered and unanswered questions alike.
        questionsTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List qaListData = getQaList();
                showQuestionPicker(qaListData);
            }
        });

        // mediaList is created here and handed to the adapter by reference. reloadPhotoList later
        // clears and refills this same instance, so it must not be reassigned, or the grid would
        // stop reflecting changes.
        mediaList = new ArrayList();
        photoAdapter = new ProfilePhotoListAdapter2(this, mediaList);
        // Two columns over four slots give a 2x2 grid.
        photoRecycler.setLayoutManager(new GridLayoutManager(this, 2));
        photoRecycler.setAdapter(photoAdapter);
        photoAdapter.setEditable(true);
        photoRecycler.addItemDecoration(new GridMarginForProfileDecoration(this));
        photoRecycler.setHasFixedSize(true);
        photoRecycler.setNestedScrollingEnabled(false);

        // The same callback instance goes to the adapter and to the ItemTouchHelper, so drags move
        // items in the adapter and end in onOrderChanged.
        ItemDragHelperCallback callback = new ItemDragHelperCallback();
        photoAdapter.setItemDragCallback(callback);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(photoRecycler);

        photoAdapter.setActionListener(new ProfilePhotoListAdapter2.PhotoActionListener() {
            @Override
            public void onAddPhoto(int position) {
                showPhotoPicker();
                AppApplication.trackEvent("Me_photo", "");
            }

            // A tap on a rejected photo (status -1) arms retry mode for that index and opens the
            // picker. Any other tap opens the full-size viewer, flagged as the main photo when
            // exactly one uploaded photo exists.
            @Override
            public void onPhotoClick(int position) {
                // Adapter positions are one higher than mediaList indexes; for example, adapter
                // position 1 is mediaList index 0.
                int pos = position - 1;
                selectedPhotoPos = pos;
                if (mediaList != null && mediaList.get(pos) != null) {
                    MediaBean bean = (MediaBean) mediaList.get(pos);
                    if (bean.getStatus() == -1) {
                        retryPhotoPos = pos;
                        showPhotoPicker();
                    } else {
                        //点击查看大图
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("parcelable_obj", bean);
                        bundle.putBoolean("is_main_photo", photoAdapter.getUploadedMedia().size() == 1);
                        bundle.putBoolean("is_ban", bean.getStatus() == -1);
                        openActivityWithBundle(PhotoViewActivity.class, bundle);
                    }
                }
            }

            // Re-runs the face check on the file the slot already holds; isReplace makes
            // uploadMediaPath find the slot by that path.
            @Override
            public void onRetry(int position) {
                int pos = position - 1;
                selectedPhotoPos = pos;
                if (mediaList != null && mediaList.get(pos) != null) {
                    MediaBean bean = (MediaBean) mediaList.get(pos);
                    String path = bean.getLocalPath();
                    checkFace(path, true);
                }
            }

            // Only asks for confirmation; retryPhotoUpload performs the deletion once it is
            // confirmed.
            @Override
            public void onDelete(int position) {
                int pos = position - 1;
                selectedPhotoPos = pos;
                onPhotoDelete(pos);
            }

            // After a drag, the local list is saved first so that AppGlobal.getValidAvatarList
            // reads the new order. resetUrl is called on each photo, and the whole list is sent as
            // a partial update.
            @Override
            public void onOrderChanged() {
                //如果顺序发生变化，上传所有的图片
                UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();
                saveMediaList();
                List<MediaBean> photoList = AppGlobal.getValidAvatarList();
                List<MediaBean> newPhotoList = new ArrayList<MediaBean>();
                for (MediaBean p : photoList) {
                    if (p != null) {
                        p.resetUrl();
                        newPhotoList.add(p);
                    }
                }
                request.setPhotos(newPhotoList);
                UploadMediaService.startUpdateUserInfoPart(AppApplication.getInstance(), request);
            }
        });
        AppGlobal.isDarkMode();
        // 录音输入
        voiceRecordView.setVoiceRecordListener(new VoiceRecordView.VoiceRecordListener() {

            // Scrolling is off while recording, so the hold gesture is not taken by the scroll
            // view. Every way a recording can end turns scrolling back on.
            @Override
            public void onRecordTooShort(VoiceRecordView view) {
                scrollView.setCanScrolling(true);
            }

            @Override
            public void onRecordFinish(VoiceRecordView view) {
                scrollView.setCanScrolling(true);
            }

            @Override
            public void onRecordCancel(VoiceRecordView view) {
                scrollView.setCanScrolling(true);
            }

            @Override
            public void onRecordStart(VoiceRecordView view) {
                scrollView.setCanScrolling(false);
            }
        });
        voicePlayerView.setVoicePlayerListener(new VoicePlayerView.VoicePlayerListener() {

            // Deleting goes through the confirmation dialog in deleteVoice.
            @Override
            public void onDelete(VoicePlayerView view) {
                deleteVoice();
            }

            @Override
            public void onPlay(VoicePlayerView view) {

            }

            // Re-uploads the current local clip; nothing happens when there is no voice item.
            @Override
            public void onSave(VoicePlayerView view) {
                if (voiceMedia != null) {
                    String path = voiceMedia.getLocalPath();
                    int length = voiceMedia.getLength();
                    saveVoice(path, length);
                }

            }

            // Shows the rejected-voice dialog. Its delete button leads on to the normal delete
            // confirmation, so removing a rejected clip takes two confirmations.
            @Override
            public void onWarning(VoicePlayerView view) {
                //显示删除对话框
                String content = ResourceUtils.getString(StringIds.dlg_voice_rejected_info);
                String title = ResourceUtils.getString(StringIds.dlg_voice_rejected_title);
                showAlertDialog(ProfileEditActivity.this, title,
                        content,
                        ResourceUtils.getString(StringIds.delete),
                        "", true, true, StyleRes.MyAlertDialog2,
                        new DialogCallback() {
                            @Override
                            public void onConfirm() {
                                deleteVoice();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
            }
        });

        // Opens the task list only while the profile is incomplete, but records the tap either
        // way.
        taskProgressView.setOnTaskProgressClickListener(new TaskProgressView.OnTaskProgressClickListener() {
            @Override
            public void onTaskProgressClick() {
                if (!AppGlobal.isProfileComplete()) {
                    showTaskDialog();
                }
                AppApplication.trackEvent("Me_profile_strength", "");
            }
        });

        // autoHide true hides the bar when progress has already reached 100.
        updateTaskProgress(true);
        if (taskProgressView != null) {
            if (AppGlobal.isProfileComplete()) {
                taskProgressView.hideArrow();
            } else {
                taskProgressView.showArrow();
            }
        }
    }

    /**
     * Returns true unless some stored avatar has a URL and a status other than -1. Photos still
     * uploading have no URL yet, so a profile holding only such photos counts as empty. For
     * example, one uploaded photo plus one rejected photo gives false.
     */
    private boolean isPhotoListEmpty() {
        List<MediaBean> list = AppGlobal.getUserAvatarLocalList();
        if (list != null) {
            for (MediaBean bean : list) {
                if (bean != null) {
                    String url = bean.getUrl();
                    int status = bean.getStatus();
                    if (!TextUtils.isEmpty(url) && status != -1) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Stores the privacy code locally first, then asks FetchService to send it; the call returns
     * before the server answers.
     */
    private void savePrivacy(String name, int code) {
        AppGlobal.savePrivacyItem(name, code);
        ModifyPrivacyRequest request = new ModifyPrivacyRequest();
        request.setCode(code);
        request.setType(name);
        FetchService.startModifyPrivacyConfig(AppApplication.getInstance(), request);
    }

    /**
     * Mode 0 shows the answered questions padded with unanswered ones to three rows, mode 1 pads
     * to six rows, and mode 2 shows every question. When the answered questions already exceed a
     * mode's limit, only they appear.
     */
    private int questionViewMode = 0;

    /**
     * Cycles from mode 0 to 1 to 2. From mode 2 it falls back to 0 when three or fewer questions
     * are answered and to 1 otherwise, because mode 0 would add nothing beyond the answered rows.
     * Example: with five answered, mode 2 goes to 1, which shows the five answered plus one
     * unanswered question. Does nothing if qaAnswers is null.
     */
    private void toggleQaView() {
        if (qaAnswers != null) {
            List answeredQa = getAnsweredQa();
            int answered = (answeredQa != null) ? answeredQa.size() : 0;
            switch (questionViewMode) {
                // none
                case 0:
                    questionViewMode = 1;
                    AppApplication.trackEvent("Me_edit_profile_view_more", "");
                    break;
                // view more
                case 1:
                    questionViewMode = 2;
                    AppApplication.trackEvent("Me_edit_profile_view_all", "");
                    break;
                // view all
                case 2:
                    if (answered <= 3) {
                        questionViewMode = 0;
                    } else {
                        questionViewMode = 1;
                    }
                    break;
            }
            refreshQaList(false);
            updateViewAllButton();
        }
    }

    /**
     * Opens a preview built from the current screen values, not the saved ones. Repeated taps are
     * debounced, and media is stored locally first. Without at least one uploaded, non-rejected
     * photo, the banned dialog is shown instead.
     */
    private void previewProfile() {
        if (ClickUtils.isFastClick()) {
            return;
        }
        saveMediaList();
        saveVoiceMedia();
        if (isPhotoListEmpty()) {
            showBannedDialog();
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("im_name", AppGlobal.getImAccount());
        bundle.putBoolean("is_preview", true);
        bundle.putParcelable("parcelable_obj", buildUserBean());
        openActivityWithTransition(ProfileActivity.class, bundle);
    }

    /**
     * Copies the current row values into a new UserBean. Choice rows give code strings, height is
     * inches as text, and the answers are qaAnswers serialised with Gson, or "" if that fails.
     * Photos, voice and school are not set on it.
     */
    private UserBean buildUserBean() {
        UserBean userBean = new UserBean();
        String bio = bioEdit.getContent();
        String qa = "";
        List aqa = qaAnswers;
        if (aqa != null) {
            try {
                qa = new Gson().toJson(aqa);
            } catch (Exception e) {
                e.printStackTrace();
                qa = "";
            }
        }
        String height = MeasureUtils.parseHeightToInches(heightItem.getDesc()) + "";
        String ethnicity = ethnicityItem.getValue();
        String bodyType = bodyTypeItem.getValue();
        String relationship = relationshipItem.getValue();
        String education = educationItem.getValue();
        String religion = religionItem.getValue();
        String job = jobTitleItem.getDesc();
        String drinking = drinkingItem.getValue();
        String smoking = smokingItem.getValue();
        String drugs = drugsItem.getValue();
        String std_status = stdStatusItem.getValue();
        String std_check = stdCheckItem.getValue();
        userBean.setSlogan(bio);
        userBean.setImName(imName);
        userBean.setHeight(height);
        userBean.setEthnicity(ethnicity);
        userBean.setBodyType(bodyType);
        userBean.setRelationship(relationship);
        userBean.setEducation(education);
        userBean.setReligion(religion);
        userBean.setOccupation(job);
        userBean.setDrinking(drinking);
        userBean.setSmoking(smoking);
        userBean.setDrugs(drugs);
        userBean.setStdStatus(std_status);
        userBean.setStdCheck(std_check);
        userBean.setQa(qa);
        return userBean;
    }

    /**
     * Runs on the query thread. The repository is opened for each call and closed in finally, and
     * any exception yields null.
     */
    private UserBean queryUserBean() {
        Logger.log("获取用户信息");
        UserRepository repository = new UserRepository(this);
        UserBean user = null;
        try {
            user = repository.findUserByImName(imName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            repository.close();
        }
        return user;
    }

    /**
     * Stores the whole list, empty placeholders included, as the local avatar list that later
     * reloads and checks read back.
     */
    private void saveMediaList() {
        AppGlobal.saveUserAvatarLocalList(mediaList);
    }

    /**
     * Always stores a one-element list. A null voiceMedia is first replaced by an empty type-3
     * bean, so the stored list is never empty and voiceMedia is non-null afterwards.
     */
    private void saveVoiceMedia() {
        if (voiceMedia == null) {
            voiceMedia = new MediaBean();
            voiceMedia.setType(3);
        }
        List list = new ArrayList();
        list.add(voiceMedia);
        AppGlobal.setUserVoiceLocalList(list);
        updateAboutTaskVisibility();
    }

    /**
     * Like saveVoiceMedia, but it writes through setUserVoiceLocalCache and posts an edit event so
     * the total is recomputed with the new about part.
     */
    private void saveVoiceMediaAndUpdate() {
        if (voiceMedia == null) {
            voiceMedia = new MediaBean();
            voiceMedia.setType(3);
        }
        List list = new ArrayList();
        list.add(voiceMedia);
        AppGlobal.setUserVoiceLocalCache(list);
        updateAboutTaskVisibility();
        UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
        progressEvent.setEdit(true);
        progressEvent.setEdit(true);
        EventBus.getDefault().post(progressEvent);
    }

    /**
     * Carries out a task picked in the completion dialog or passed at launch. Types 1 and 2 open
     * the photo picker, and type 3 scrolls to the bio and later opens the keyboard on it. Types 5
     * and 4 scroll toward the questions, and type 6 opens verification. Other types do nothing,
     * and each branch swallows its own exceptions.
     */
    private void handleTaskClick(int type) {
        switch (type) {
            //添加图片
            case 2:
                // 提示添加头像
            case 1:
                try {
                    showPhotoPicker();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            //填写about me
            case 3:
                try {
                    scrollToView(bioLayout, -1);
                    // Focus moves only after a one-second delay, so it follows the smooth scroll
                    // started just before.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (bioEdit != null) {
                                    showSoftKeyboard();
                                    View edit = bioEdit.getEditText();
                                    if (edit != null) {
                                        // In touch mode, requestFocus succeeds only for a view
                                        // that is focusable in touch mode, so both flags are set
                                        // first.
                                        edit.setFocusable(true);
                                        edit.setFocusableInTouchMode(true);
                                        edit.requestFocus();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, 1000L);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 回答问题
            case 5:
                try {
                    // Position 0 targets the first question row.
                    scrollToView(questionsLayout, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 完成个人信息
            case 4:
                try {
                    // With pos 3, scrollToView aims at the questions section plus its fourth row;
                    // basicsLayout's own top is used only when pos is negative.
                    scrollToView(basicsLayout, 3);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // 完成验证
            case 6:
                try {
                    // Opened as a non-banned entry with status 0.
                    openVerification(false, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Scrolls the outer scroll view after the next layout pass. A negative pos scrolls to the top
     * of v. Otherwise v is ignored, and the target is the top of questionsLayout plus the top of
     * QA row pos when that row is laid out. Example: a section top of 1200 and a row top of 300
     * give 1500; if the row is not laid out, the target is 1200.
     */
    private void scrollToView(final View v, final int pos) {
        if (v != null && scrollView != null) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null) {
                        try {
                            Logger.log("scrollToView！！！！");
                            if (pos >= 0) {
                                int offsetY = questionsLayout.getTop();
                                View view = layoutManager.findViewByPosition(pos);
                                Logger.log("scrollToView", "pos=" + pos + ",view=" + view);
                                int sy = offsetY;
                                if (view != null) {
                                    sy = sy + view.getTop();
                                    Logger.log("scrollToView", "pos=" + pos + ",view top=" + view.getTop());
                                }
                                Logger.log("scrollToView", "sy=" + sy + ",offsetY=" + offsetY);
                                scrollView.smoothScrollTo(0, sy);
                            } else {
                                scrollView.smoothScrollTo(0, v.getTop());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    /**
     * Tells listeners that the ban of type eventType has been dealt with.
     */
    private void postBannedEvent() {
        BannedEvent bannedEvent = new BannedEvent();
        bannedEvent.setType(eventType);
        bannedEvent.setDone(true);
        EventBus.getDefault().post(bannedEvent);
    }

    /**
     * Asks the query thread for the user row; the reply arrives at resultHandler.
     */
    private void queryUser() {
        if (queryHandler != null) {
            Message msg = Message.obtain();
            msg.what = 100;
            queryHandler.sendMessage(msg);
        }
    }

    /**
     * Returns the live list, not a copy.
     */
    private List getQaList() {
        return qaAnswers;
    }

    /**
     * Fills the screen from a user row. A call made while the activity is not resumed is dropped,
     * and a null row closes the screen. The bio is replaced only when the row has one.
     * aboutProgress is reset and derived again, and verifyProgress becomes 6 when certification
     * status is non-zero. When the screen was launched from a task, that task runs 200 ms later.
     */
    private void setupView(UserBean userBean) {
        if (!isResumed) {
            return;
        }
        if (userBean != null) {
            currentUser = userBean;
            Logger.log("setupView=" + userBean.toString());
            userBean.getAvatar();
            String voice = userBean.getVoiceUrl();
            VoiceBean voiceBean = AppGlobal.parseVoice(voice);
            if (voiceBean != null) {
                voiceBean.getUrl();
                voiceBean.getPlayTime();
            }
            if (isBanned && AppGlobal.hasBannedType(5)) {
                bioEdit.setBannedEffect();
            }
            String slogan = userBean.getSlogan();
            // A row without a bio leaves the editor and originalSlogan untouched.
            if (!AppGlobal.isEmptyOrNull(slogan)) {
                originalSlogan = slogan;
                bioEdit.setEtContent(slogan);
            }
            fillProfileFields(userBean);
            // Reset just before updateAboutTaskVisibility, which sets it again from the voice item
            // and the bio.
            aboutProgress = 0;
            updateAboutTaskVisibility();
            CertificationBean certificationBean = AppGlobal.getCertificationBean();
            if (certificationBean != null) {
                // verifyProgress is only ever raised here, never lowered.
                if (certificationBean.getStatus() != 0) {
                    verifyProgress = 6;
                }
            }
            updateTaskProgress(true);
        } else {
            Logger.log("用户信息获取失败！");
            finish();
        }
        if (isFromTask) {
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    handleTaskClick(taskType);
                }
            }, 200L);
        }
    }

    /**
     * Both dialogs are built once and reused, and their listeners refer to these fields to
     * collapse or dismiss them.
     */
    private SelectQuestionDialog questionPickerDialog;
    private TypeAnswerDialog answerDialog;

    /**
     * Choosing a question collapses the picker and opens the answer dialog for that question.
     */
    private void showQuestionPicker(List datas) {
        if (questionPickerDialog == null) {
            questionPickerDialog = new SelectQuestionDialog(this, new QuestionView.QuestionClickListener() {
                @Override
                public void onQuestionClicked(QABean q) {
                    questionPickerDialog.collapse();
                    showQaEditDialog(q);
                }
            });
        }
        questionPickerDialog.applyTheme(AppGlobal.getThemeModeResolved());
        questionPickerDialog.setQuestions(datas);
        questionPickerDialog.showExpanded();
    }

    /**
     * The answer dialog writes back through updateQaAnswer before dismissing. Its bottom padding
     * equals the navigation bar height. The keyboard opens 200 ms after the dialog shows, with
     * focus placed in the input.
     */
    private void showQaEditDialog(QABean data) {
        if (answerDialog == null) {
            answerDialog = new TypeAnswerDialog(this, new TypeAnswerDialog.AnswerListener() {
                @Override
                public void onAnswer(QABean qa) {
                    updateQaAnswer(qa);
                    answerDialog.dismiss();
                }

                @Override
                public void onDismiss() {
                    hideSoftKeyboard();
                }
            });
        }
        answerDialog.applyTheme(AppGlobal.getThemeModeResolved());
        answerDialog.setData(data);
        int bottom = DensityUtils.getNavigationBarHeight(this);
        answerDialog.showWithPadding(bottom);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showSoftKeyboard();
                answerDialog.focusInput();
            }
        }, 200L);
    }

    /**
     * Handles the photo source sheet. Taking a photo needs camera permission; without it the
     * permission is requested, and onPermissionsGranted opens the camera later. Both picker
     * choices record the chosen picker in cameraPending and open it at once, because
     * setCameraPending always returns true.
     */
    private PhotoChoiceDialog.PhotoChoiceListener photoChoiceListener = new PhotoChoiceDialog.PhotoChoiceListener() {
        @Override
        public void onTakePhoto() {
            if (ensureLoggedIn()) {
                openAddPhoto("camera");
            }
        }

        @Override
        public void onCameraRoll() {
            if (setCameraPending(false)) {
                pickFromGallery();
            }
        }

        @Override
        public void onGooglePhotos() {
            if (setCameraPending(true)) {
                pickFromGooglePhotos();
            }
        }

        @Override
        public void onLocation() {

        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * Reuses one dialog and reapplies the theme mode each time it is shown.
     */
    private void showPhotoPicker() {
        if (photoPickDialog == null) {
            photoPickDialog = new PhotoChoiceDialog(this, photoChoiceListener);
        }
        photoPickDialog.applyTheme(AppGlobal.getThemeModeResolved());
        photoPickDialog.show();
    }

    /**
     * Opens the add-photo flow; "camera" is the only tag this class passes.
     */
    private void openAddPhoto(String tag) {
        Bundle bundle = new Bundle();
        bundle.putString("fragment_tag", tag);
        bundle.putBoolean("from_edit_profile", true);
        openActivityWithBundle(AddPhotoActivity.class, bundle);
    }

    /**
     * onActivityResult handles request code 2 together with the Google Photos code 3.
     * passCodeLocked is set only after the launch succeeds, and a failed launch is caught and
     * ignored.
     */
    private void pickFromGallery() {
        try {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, 2);
            passCodeLocked = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the choice and always returns true.
     */
    private boolean setCameraPending(boolean b) {
        cameraPending = b;
        return true;
    }

    /**
     * Requests a jpeg or png pick. If one of the resolvers belongs to the Google Photos package,
     * that activity is targeted directly under request code 3. Otherwise the same intent is
     * started for any handler. When no handler exists, or the package check fails, an install
     * prompt is shown whose OK opens the store listing.
     */
    private void pickFromGooglePhotos() {
        //判断应用中是否存在谷歌相册
        if (AppHelper.hasGooglePhotos(AppApplication.getInstance())) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_PICK);
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg", "image/png"});
            PackageManager manager = AppApplication.getInstance().getPackageManager();
            // Lists every activity able to handle the pick, so the Photos one can be chosen
            // explicitly.
            List<ResolveInfo> resolves = manager.queryIntentActivities(intent, 0);
            ResolveInfo ri;
            for (int i = 0; i < resolves.size(); i++) {
                ri = resolves.get(i);
                if (ri != null) {
                    String packageName = ri.activityInfo.packageName;
                    if ("com.google.android.apps.photos".equals(packageName)) {
                        ComponentName componentName = new ComponentName(packageName, resolves.get(i).activityInfo.name);
                        intent.setComponent(componentName);
                        startActivityForResult(intent, 3);
                        //跳转到google photos的时候设置标志
                        passCodeLocked = true;
                        return;
                    }
                }
            }
            try {
                startActivityForResult(intent, 3);
                //跳转到google photos的时候设置标志
                passCodeLocked = true;
            } catch (ActivityNotFoundException e) {
                showConfirmDialog(this, "",
                        "You don't have Google Photos installed! Download it from the play store today.",
                        ResourceUtils.getString(StringIds.ok),
                        ResourceUtils.getString(StringIds.cancel),
                        true, new DialogCallback() {

                            @Override
                            public void onConfirm() {
                                String url = "https://play.google.com/store/apps/details?id=com.google.android.apps.photos";
                                AppHelper.openUrl(AppApplication.getInstance(), url);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                e.printStackTrace();
            }
        } else {
            // Reached when the package check fails; the install prompt is shown without trying the
            // intent.
            showConfirmDialog(this, "",
                    "You don't have Google Photos installed! Download it from the play store today.",
                    ResourceUtils.getString(StringIds.ok),
                    ResourceUtils.getString(StringIds.cancel),
                    true, new DialogCallback() {

                        @Override
                        public void onConfirm() {
                            String url = "https://play.google.com/store/apps/details?id=com.google.android.apps.photos";
                            AppHelper.openUrl(AppApplication.getInstance(), url);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
    }

    /**
     * Opens verification as launched from editing rather than from registration, with the given
     * ban flag and status.
     */
    private void openVerification(boolean isBan, int status) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_from_register", false);
        bundle.putBoolean("is_ban", isBan);
        bundle.putInt("status", status);
        bundle.putBoolean("is_from_edit", true);
        openActivityWithBundle(VerificationActivity.class, bundle);
    }

    /**
     * Handles two families of results. resultCode 1000 comes from the row editors, with request
     * codes matching those set in onItemClicked. RESULT_OK with request code 2 or 3 brings a
     * picked image. Other combinations are ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("lucky_tag", "onActivityResult");
        if (resultCode == 1000) {
            Bundle bundle = data.getExtras();
            if (bundle == null) {
                return;
            }
            // Free-text editors return "data"; choice editors return a LabelBean and "is_last".
            String value = bundle.getString("data", "");
            LabelBean labelBean = (LabelBean) bundle.getParcelable("parcelable_obj");
            boolean isLast = bundle.getBoolean("is_last", false);
            switch (requestCode) {
                // The choice rows share one pattern: the request and the row are updated, then
                // progress moves by 2. A choice that is not last adds 2 only when
                // setTaskProgress(0) reports a change, so picking again on a counted row adds
                // nothing. is_last sets the row back to 2 and subtracts 2. Example: an empty
                // ethnicity row picked for the first time takes selectProgress from 10 to 12 and
                // posts +2.
                case 1002:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setEthnicity(labelBean.getValue());
                        }
                        if (ethnicityItem != null) {
                            ethnicityItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = ethnicityItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    // The event carries +2, but its handler recomputes the sum
                                    // from the fields, so selectProgress must be updated before
                                    // posting.
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                ethnicityItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1003:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setSomatotype(labelBean.getValue());
                        }
                        if (bodyTypeItem != null) {
                            bodyTypeItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = bodyTypeItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                bodyTypeItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1004:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setRelationship(labelBean.getValue());
                        }
                        if (relationshipItem != null) {
                            relationshipItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = relationshipItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                relationshipItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1005:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setEducation(labelBean.getValue());
                        }
                        if (educationItem != null) {
                            educationItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = educationItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                educationItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1006:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setReligion(labelBean.getValue());
                        }
                        if (religionItem != null) {
                            religionItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = religionItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                religionItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                // School is a free-text result carried in "data". Its progress follows the same
                // add-and-subtract pattern, keyed on is_last.
                case 1007:
                    if (updateInfoRequest != null) {
                        updateInfoRequest.setSchool(value);
                    }
                    if (schoolItem != null) {
                        schoolItem.setDescText(value);
                        String v = labelBean != null ? labelBean.getValue() : null;
                        if (!isLast) {
                            boolean changed = schoolItem.setTaskProgress(0);
                            if (changed) {
                                selectProgress += 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        } else {
                            schoolItem.setTaskProgress(2);
                            selectProgress = selectProgress - 2;
                            UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                            progressEvent.setProgress(-2);
                            progressEvent.setEdit(true);
                            progressEvent.setEdit(true);
                            EventBus.getDefault().post(progressEvent);
                        }
                    }
                    return;
                // Job title is free text. Nothing happens when the value equals the current text
                // or both are empty. An empty value sets the row to state 2 and a non-empty one to
                // state 0, and progress moves by 2 only if the row state changed. Example: going
                // from empty to "Engineer" adds 2, while going from "Engineer" to "Pilot" changes
                // nothing.
                case 1008:
                    if (updateInfoRequest != null) {
                        updateInfoRequest.setOccupation(value);
                    }
                    if (jobTitleItem != null) {
                        // Read before setDescText overwrites it, so the comparison sees the old
                        // text.
                        String oldDesc = jobTitleItem.getDesc();
                        jobTitleItem.setDescText(value);
                        String newDesc = value;
                        boolean sameDesc = false;
                        if (!TextUtils.isEmpty(newDesc)) {
                            sameDesc = newDesc.equals(oldDesc);
                        } else {
                            if (TextUtils.isEmpty(oldDesc)) {
                                sameDesc = true;
                            }
                        }
                        if (sameDesc) {
                            return;
                        }
                        boolean changed;
                        int progress;
                        if (TextUtils.isEmpty(value)) {
                            changed = jobTitleItem.setTaskProgress(2);
                            progress = -2;
                        } else {
                            changed = jobTitleItem.setTaskProgress(0);
                            progress = 2;
                        }
                        if (changed) {
                            selectProgress = selectProgress + progress;
                            UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                            progressEvent.setProgress(progress);
                            progressEvent.setEdit(true);
                            EventBus.getDefault().post(progressEvent);
                        }
                    }
                    return;
                case 1009:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setDrinking(labelBean.getValue());
                        }
                        if (drinkingItem != null) {
                            drinkingItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = drinkingItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                drinkingItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1010:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setSmoking(labelBean.getValue());
                        }
                        if (smokingItem != null) {
                            smokingItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = smokingItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                smokingItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1011:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setDrugs(labelBean.getValue());
                        }
                        if (drugsItem != null) {
                            drugsItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = drugsItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                drugsItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1012:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setStd_status(labelBean.getValue());
                        }
                        if (stdStatusItem != null) {
                            stdStatusItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = stdStatusItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                stdStatusItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                case 1013:
                    if (labelBean != null) {
                        if (updateInfoRequest != null) {
                            updateInfoRequest.setStd_check(labelBean.getValue());
                        }
                        if (stdCheckItem != null) {
                            stdCheckItem.setDescText(labelBean);
                            String v = labelBean.getValue();
                            if (!isLast) {
                                boolean changed = stdCheckItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                stdCheckItem.setTaskProgress(2);
                                selectProgress = selectProgress - 2;
                                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                progressEvent.setProgress(-2);
                                progressEvent.setEdit(true);
                                EventBus.getDefault().post(progressEvent);
                            }
                        }
                    }
                    return;
                // Height arrives as inches text; a value equal to the loaded one sets the request
                // height to null. Text that does not parse leaves the row untouched. Otherwise, an
                // empty formatted result shows "prefer not to say" and removes 2 if the row
                // changed, and a formatted value adds 2 if it changed.
                case 1014:
                    if (!TextUtils.isEmpty(originalHeight) && originalHeight.equals(value)) {
                        Logger.log("和原始相同");
                        updateInfoRequest.setHeight(null);
                    } else {
                        updateInfoRequest.setHeight(value);
                    }
                    if (heightItem != null) {
                        try {
                            int height = Integer.parseInt(value);
                            String text = MeasureUtils.formatHeightBySetting(height);
                            if (TextUtils.isEmpty(text)) {
                                text = ResourceUtils.getString(StringIds.prefer_not_to_say);
                                boolean changed = heightItem.setTaskProgress(2);
                                if (changed) {
                                    selectProgress -= 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(-2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            } else {
                                boolean changed = heightItem.setTaskProgress(0);
                                if (changed) {
                                    selectProgress += 2;
                                    UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                                    progressEvent.setProgress(2);
                                    progressEvent.setEdit(true);
                                    EventBus.getDefault().post(progressEvent);
                                }
                            }
                            heightItem.setDescText(text);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                // Age privacy result, under either request code. A value equal to the current
                // label's value is dropped. Otherwise the label and the row text are updated, and
                // the new code is saved through savePrivacy.
                case 1001:
                case 8001:
                    if (labelBean != null) {
                        if (ageLabel != null) {
                            String v = ageLabel.getValue();
                            if (!TextUtils.isEmpty(v) && v.equals(labelBean.getValue())) {
                                return;
                            }
                        }
                        if (ageLabel == null) {
                            ageLabel = new LabelBean();
                        }
                        // Value and label are copied into the existing object, so later
                        // comparisons read the new value.
                        ageLabel.setValue(labelBean.getValue());
                        ageLabel.setLabel(labelBean.getLabel());
                        ageItem.setRightText(labelBean.getLabel());
                        savePrivacy("AGE", labelBean.getIntValue());
                    }
                    return;
                default:
                    return;
            }
        } else if (resultCode == Activity.RESULT_OK) {
            // Picker results. On return, BaseActivity.scheduleLockReset pairs with the
            // passCodeLocked flag set when the picker opened. The path is resolved from the
            // content URI. If neither a path nor a URI is available, a toast is shown and the
            // storage check repeats for the same picker; otherwise the image goes to the editor.
            if (requestCode == 2 || requestCode == 3) {
                // 从相册选择
                BaseActivity.scheduleLockReset();
                Uri uri = data.getData();
                String path = MediaPathUtils.getPathFromUri(this, data.getData());
                if (TextUtils.isEmpty(path) && uri == null) {
                    //无法从选择的图片中找到正确的路径
                    ToastUtils.showAppToast(ResourceUtils.getString(StringIds.toast_cannot_retrieve_selected_image));
                    checkCameraPermission(cameraPending);
                } else {
                    cropImage(path, uri);
                }
            }
        }
    }

    /**
     * Back never closes the screen directly: saveAndExit decides, and it keeps the screen open
     * while no photo has been uploaded.
     */
    @Override
    public void onBackPressed() {
        saveAndExit();
    }

    /**
     * Order matters: media is saved locally first, so the empty-photo check reads the current
     * slots. Without an uploaded photo, the banned dialog is shown and the screen stays open.
     * Otherwise the current values are cached as a UserBean for the next open, and a player still
     * marked actionable re-uploads its clip. The full update is then sent and a ScrollToTopEvent
     * posted before the screen closes.
     */
    private void saveAndExit() {
        saveMediaList();
        saveVoiceMedia();
        if (isPhotoListEmpty()) {
            showBannedDialog();
            return;
        }
        AppGlobal.currentUser = buildUserBean();
        if (voicePlayerView != null) {
            if (voicePlayerView.isActionable()) {
                if (voiceMedia != null) {
                    saveVoice(voiceMedia.getLocalPath(), voiceMedia.getLength());
                }
            }
        }
        if (shouldSaveRemote()) {
            uploadProfile();
        }
        EventBus.getDefault().post(new ScrollToTopEvent());
        finish();
    }

    /**
     * Mode 1 applies the dark palette and any other mode the light one. The rows, top bar and
     * progress view then apply the mode themselves.
     */
    @Override
    public void applyThemeMode(int mode) {
        if (mode == 1) {
            ThemeUtils.setDarkStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            genderText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            ageText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            holdTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_ac9));
            aboutLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            photosLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            questionsLabel.setTextColor(ResourceUtils.getColor(ColorRes.white));
            questionsTipText.setTextColor(ResourceUtils.getColor(ColorRes.color_cbc));
            answerQuestionsText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            basicsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider_dark));
            aboutDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            questionsTipLayout.setBackgroundResource(DrawableIds.frame_dash_dark);
            viewAllText.setTextColor(ResourceUtils.getColor(ColorRes.white));
            viewAllLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background_dark));
            viewAllDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            qaDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color_dark));
            viewAllArrow.setImageResource(DrawableIds.arrow_down_b_2_dark);
        } else {
            ThemeUtils.setLightStatusBar(this);
            rootLayout.setBackgroundColor(ResourceUtils.getColor(ColorRes.page_background));
            genderText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            ageText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            holdTipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            aboutLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            photosLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            questionsLabel.setTextColor(ResourceUtils.getColor(ColorRes.black));
            questionsTipText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            answerQuestionsText.setTextColor(ResourceUtils.getColor(ColorRes.black));
            basicsLayout.setDividerDrawable(ResourceUtils.getDrawable(DrawableIds.divider));
            aboutDivider.setBackgroundColor(ResourceUtils.getColor(ColorRes.divider_line_color));
            questionsTipLayout.setBackgroundResource(DrawableIds.frame_dash);
        }
        topBar.applyTheme(mode);
        ageItem.applyTheme(mode);
        heightItem.applyTheme(mode);
        ethnicityItem.applyTheme(mode);
        bodyTypeItem.applyTheme(mode);
        relationshipItem.applyTheme(mode);
        educationItem.applyTheme(mode);
        religionItem.applyTheme(mode);
        schoolItem.applyTheme(mode);
        drinkingItem.applyTheme(mode);
        smokingItem.applyTheme(mode);
        drugsItem.applyTheme(mode);
        stdStatusItem.applyTheme(mode);
        stdCheckItem.applyTheme(mode);
        jobTitleItem.applyTheme(mode);
        taskProgressView.setTheme(mode);
    }

    /**
     * Does nothing unless a path or a URI is given. It records screen dimensions in a 3:4 ratio,
     * so a width of 1080 gives 1440. It also generates and logs a crop path, then opens
     * EditPhotoActivity with the path and the URI.
     */
    public void cropImage(String path, Uri uri) {
        if (!TextUtils.isEmpty(path) || uri != null) {
            int widthPixels = getResources().getDisplayMetrics().widthPixels;
            screenWidth = widthPixels;
            screenHeight = widthPixels * 4 / 3;
            String cutPath = ProfileEditActivity.createCropPhotoPath();
            if (uri != null) {
                Logger.log("[Camera][Image][Crop]startCrop uri =" + uri.getPath());
            }
            Logger.log("[Camera][Image][Crop]startCrop cropPath =" + cutPath);
            Bundle bundle = new Bundle();
            bundle.putString("path", path);
            bundle.putParcelable("uri", uri);
            bundle.putBoolean("from_edit_profile", false);
            openActivityWithBundle(EditPhotoActivity.class, bundle);
        }
    }

    /**
     * Unregisters from EventBus, releases the voice views and empties resultHandler and
     * mainHandler, so delayed task clicks and keyboard calls do not run after destroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = EventBus.getDefault();
        if (eventBus.isRegistered(this)) {
            eventBus.unregister(this);
        }
        if (voicePlayerView != null) {
            voicePlayerView.release();
            voicePlayerView = null;
        }
        if (voiceRecordView != null) {
            voiceRecordView.reset();
            voiceRecordView = null;
        }
        if (resultHandler != null) {
            resultHandler.removeCallbacksAndMessages(null);
            resultHandler = null;
        }
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler = null;
        }
        if (queryThread != null) {
            queryThread.quit();
            queryThread = null;
        }
    }

    /**
     * Clears the flag that init set, on every path that closes the screen.
     */
    @Override
    public void finish() {
        AppGlobal.setHasSendMsg(false);
        super.finish();
    }

    /**
     * Stops any clip playing through the shared player when the screen leaves the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        AudioPlayerManager.getInstance().stop();
    }

    /**
     * Shows the banned dialog once, on the first resume where AppGlobal.hasAnyBannedType() is true.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!hasShownBannedDialog && AppGlobal.hasAnyBannedType()) {
            hasShownBannedDialog = true;
            showBannedDialog();
        }
    }

    /**
     * Registration is checked first because onStart runs on every return to the foreground, and
     * EventBus throws when an object registers twice.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Only the view-all text routes clicks here.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == ResourceIds.tv_view_all) {
            toggleQaView();
        }
    }

    /**
     * position indexes mediaList directly and is bounds-checked. For an avatar, the server URL and
     * id are stored on that slot, localStatus becomes 1 and the list is persisted. A voice result
     * is parsed but not kept, and a response with neither is only logged.
     */
    @Override
    public void onUploadFileSucceeded(UploadFileResponse data, String path, int postId, int position, int type) {
        Logger.log("上传成功：");
        if (data != null) {
            String avatar = data.getAvatar();
            String voice = data.getVoice();
            if (!TextUtils.isEmpty(avatar)) {
                MediaBean img = AppGlobal.parseMediaUrl(avatar);
                if (img != null) {
                    if (mediaList != null && position >= 0 && position < mediaList.size()) {
                        MediaBean bean = (MediaBean) mediaList.get(position);
                        bean.setType(1);
                        bean.setUrl(img.getUrl());
                        bean.setId(img.getId());
                        bean.setLocalStatus(1);
                        if (photoAdapter != null) {
                            photoAdapter.notifyDataSetChanged();
                        }
                        AppGlobal.saveUserAvatarLocalList(mediaList);
                    }
                }
            } else if (!TextUtils.isEmpty(voice)) {
                AppGlobal.parseMediaUrl(voice);
            } else {
                Logger.log("文件上传成功！但是返回数据异常！");
            }
        }
    }

    /**
     * Marks the slot at position as failed (localStatus 2) when the index is in range; no retry
     * starts from here.
     */
    @Override
    public void onUploadFileFailed(int requestCode, String message, int postId, int position, int type) {
        Logger.log("lucky_tag", "媒体上传失败！code=" + requestCode + ",msg=" + message);
        if (mediaList != null && position >= 0 && position < mediaList.size()) {
            MediaBean bean = (MediaBean) mediaList.get(position);
            bean.setLocalStatus(2);
            if (photoAdapter != null) {
                photoAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Built once and reused, and both of its buttons only close it. It is shown for ban notices
     * and whenever the user tries to leave or preview without an uploaded photo.
     */
    private void showBannedDialog() {
        if (bannedDialog == null) {
            String title = ResourceUtils.getString(StringIds.banned_dlg_title_0);
            String content = ResourceUtils.getString(StringIds.banned_dlg_info_title) + "\n" +
                    ResourceUtils.getString(StringIds.banned_dlg_info_1) + "\n" +
                    ResourceUtils.getString(StringIds.banned_dlg_info_2) + "\n" +
                    ResourceUtils.getString(StringIds.banned_dlg_info_3) + "\n\n" +
                    ResourceUtils.getString(StringIds.banned_dlg_info_end);
            String gotIt = ResourceUtils.getString(StringIds.got_it);
            bannedDialog = new CommonBottomDialog(ProfileEditActivity.this,
                    title, content, "", gotIt,
                    new CommonBottomDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        bannedDialog.applyTheme(AppGlobal.getThemeModeResolved());
        bannedDialog.show();
    }

    /**
     * Each dialog is created on first use and kept for the life of the activity.
     */
    private CommonBottomDialog bannedDialog;
    private CommonBottomDialog deleteAvatarDialog;
    private CommonBottomDialog deleteVoiceDialog;
    /**
     * The index is kept in deleteAvatarPos because the dialog and its listener are created only
     * once. The listener reads the field when the user confirms, so later calls with other indexes
     * still act on the right slot.
     */
    private void showDeleteAvatarDialog(int pos) {
        deleteAvatarPos = pos;
        if (deleteAvatarDialog == null) {
            String title = ResourceUtils.getString(StringIds.dlg_del_avatar);
            String confirm = ResourceUtils.getString(StringIds.yes);
            String cancel = ResourceUtils.getString(StringIds.cancel);
            deleteAvatarDialog = new CommonBottomDialog(ProfileEditActivity.this,
                    title, "", cancel, confirm,
                    new CommonBottomDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            retryPhotoUpload(deleteAvatarPos);
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        deleteAvatarDialog.applyTheme(AppGlobal.getThemeModeResolved());
        deleteAvatarDialog.show();
    }

    /**
     * On confirm, playback is stopped and the shared player released before the clip is discarded.
     */
    private void showDeleteVoiceDialog() {
        if (deleteVoiceDialog == null) {
            String title = ResourceUtils.getString(StringIds.dlg_del_voice);
            String confirm = ResourceUtils.getString(StringIds.yes);
            String cancel = ResourceUtils.getString(StringIds.cancel);
            deleteVoiceDialog = new CommonBottomDialog(ProfileEditActivity.this,
                    title, "", cancel, confirm,
                    new CommonBottomDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AudioPlayerManager.getInstance().stop();
                            AudioPlayerManager.getInstance().release();
                            discardVoice();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
        deleteVoiceDialog.applyTheme(AppGlobal.getThemeModeResolved());
        deleteVoiceDialog.show();
    }

    /**
     * Deletes the photo at pos once the user confirms. A photo with a server id is marked
     * localStatus 4, and a delete request is sent with that id; the result arrives as a
     * MediaDeleteEvent. A local-only photo is removed from the adapter at once, and the list is
     * saved and the preview button updated. An out-of-range index does nothing.
     */
    private void retryPhotoUpload(int pos) {
        if (mediaList != null && mediaList.size() > pos && pos >= 0) {
            MediaBean bean = (MediaBean) mediaList.get(pos);
            if (bean != null) {
                String url = bean.getId();
                if (!TextUtils.isEmpty(url)) {
                    bean.setLocalStatus(4);
                    if (photoAdapter != null) {
                        photoAdapter.notifyItemChanged(pos);
                    }
                    UploadMediaService.startDeleteMedia(AppApplication.getInstance(), url, 1);
                } else {
                    photoAdapter.removeMediaAt(pos);
                    saveMediaList();
                    updateRightButton();
                }
            }
        }
    }

    private int deleteAvatarPos;

    /**
     * Maps each row to its editor. Request codes 1002 to 1014 go to ProfileItemEditActivity or
     * ProfileHeightEditActivity and come back in onActivityResult, and edit_type tells the editor
     * which field it is editing. Choice rows pass their current LabelBean, free-text rows their
     * text, and the height row its value in inches.
     */
    @Override
    public void onItemClicked(ProfileItemView item) {
        if (item != null) {
            if (item == ageItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", ageLabel);
                bundle.putInt("edit_type", 0);
                openActivityForResultWithBundle(SettingPrivacyItemEditActivity.class, 8001, bundle);
            } else if (item == schoolItem) {
                Bundle bundle = new Bundle();
                bundle.putString("data", schoolItem.getDesc());
                bundle.putInt("edit_type", 7);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1007, bundle);
            } else if (item == jobTitleItem) {
                Bundle bundle = new Bundle();
                bundle.putString("data", jobTitleItem.getDesc());
                bundle.putInt("edit_type", 8);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1008, bundle);
            } else if (item == ethnicityItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", ethnicityItem.getLabelBean());
                bundle.putInt("edit_type", 2);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1002, bundle);
            } else if (item == bodyTypeItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", bodyTypeItem.getLabelBean());
                bundle.putInt("edit_type", 3);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1003, bundle);
            } else if (item == relationshipItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", relationshipItem.getLabelBean());
                bundle.putInt("edit_type", 4);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1004, bundle);
            } else if (item == educationItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", educationItem.getLabelBean());
                bundle.putInt("edit_type", 5);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1005, bundle);
            } else if (item == religionItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", religionItem.getLabelBean());
                bundle.putInt("edit_type", 6);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1006, bundle);
            } else if (item == drinkingItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", drinkingItem.getLabelBean());
                bundle.putInt("edit_type", 9);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1009, bundle);
            } else if (item == smokingItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", smokingItem.getLabelBean());
                bundle.putInt("edit_type", 10);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1010, bundle);
            } else if (item == drugsItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", drugsItem.getLabelBean());
                bundle.putInt("edit_type", 11);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1011, bundle);
            } else if (item == stdStatusItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", stdStatusItem.getLabelBean());
                bundle.putInt("edit_type", 12);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1012, bundle);
            } else if (item == stdCheckItem) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("parcelable_obj", stdCheckItem.getLabelBean());
                bundle.putInt("edit_type", 13);
                openActivityForResultWithBundle(ProfileItemEditActivity.class, 1013, bundle);
            } else if (item == heightItem) {
                Bundle bundle = new Bundle();
                bundle.putInt("data", MeasureUtils.parseHeightToInches(heightItem.getDesc()));
                bundle.putInt("edit_type", 1);
                openActivityForResultWithBundle(ProfileHeightEditActivity.class, 1014, bundle);
            }
        }
    }

    /**
     * Rebuilds the task list from AppGlobal each time. A tapped task comes back as a
     * TaskClickEvent marked FROM_EDIT_PROFILE.
     */
    private void showTaskDialog() {
        if (taskDialog == null) {
            taskDialog = new ProfileCompleteDialog(this);
        }
        taskDialog.updateTheme(AppGlobal.getThemeModeResolved());

        List<TaskBean> tasks = ProfileTaskBean.asTaskBeanList(AppGlobal.getProfileTask());
        taskDialog.bindTasks(tasks, TaskClickEvent.FROM_EDIT_PROFILE);
    }

    /**
     * Shows the stored percentage. Below 100 the bar is always shown; at 100 it is hidden only
     * when autoHide is true, so live edits that reach 100 keep it visible.
     */
    private void updateTaskProgress(boolean autoHide) {
        try {
            if (taskProgressView != null) {
                int progress = AppGlobal.getProfileTaskProgress();
                taskProgressView.setData(progress);
                if (progress < 100) {
                    taskProgressView.setVisibility(View.VISIBLE);
                } else {
                    if (autoHide) {
                        taskProgressView.setVisibility(View.GONE);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes the total from the five progress fields on every edit event; the event's own
     * progress value is ignored and non-edit events are skipped. When selectProgress exceeds 8,
     * meaning five or more counted rows at 2 each, task 4 is marked done. Example: 20 + 10 + 12 +
     * 30 + 0 gives a total of 72.
     */
    @Subscribe
    public void onEventMainThread(UpdateProfileTaskProgressEvent event) {
        try {
            event.getProgress();
            boolean isEdit = event.isEdit();
            if (!isEdit) {
                return;
            }
            Logger.log("#####UpdateProfileTaskProgressEvent########\n" + event.toString());
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgress isEdit=" + isEdit);
            int total = questionProgress + aboutProgress + selectProgress + photoProgress + verifyProgress;
            AppGlobal.setProfileTaskProgress(total);
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgressQuestion=" + questionProgress);
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgressAbout=" + aboutProgress);
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgressSelect=" + selectProgress);
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgressPhoto=" + photoProgress);
            Logger.log("#####UpdateProfileTaskProgressEvent######## mTaskProgress progress=" + total);
            if (selectProgress > 8) {
                AppGlobal.setProfileTaskCode(4, 1);
            }
            updateTaskProgress(false);
            if (taskProgressView != null) {
                if (AppGlobal.isProfileComplete()) {
                    taskProgressView.hideArrow();
                } else {
                    taskProgressView.showArrow();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 语音功能
     */
    private void deleteVoice() {
        // Only asks for confirmation; discardVoice does the work.
        showDeleteVoiceDialog();
    }

    /**
     * An uploaded clip, one with a URL, is marked localStatus 4 and deleted on the server, with
     * the result arriving as a MediaDeleteEvent. A local-only clip is dropped at once.
     * saveVoiceMedia then leaves an empty bean that counts as no voice, and ban type 2 is cleared
     * if the user is banned. Either way the about part is derived again, an edit event is posted
     * and the views are redrawn. Nothing happens when there is no voice item.
     */
    private void discardVoice() {
        if (voiceMedia != null) {
            String url = voiceMedia.getUrl();
            if (!TextUtils.isEmpty(url)) {
                voiceMedia.setLocalStatus(4);
                UploadMediaService.startDeleteMedia(AppApplication.getInstance(), url, 3);
            } else {
                voiceMedia = null;
                saveVoiceMedia();
                if (isBanned) {
                    AppGlobal.removeBanType(2);
                }
            }
            updateAboutTaskVisibility();
            UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
            progressEvent.setEdit(true);
            progressEvent.setEdit(true);
            EventBus.getDefault().post(progressEvent);
            updateVoiceView();
        }
    }

    /**
     * Re-checks certification after a verification is submitted. verifyProgress becomes 6 once its
     * status is non-zero, and the bar is redrawn.
     */
    @Subscribe
    public void onEventMainThread(VerifySubmitSuccessEvent event) {
        Logger.log("######VerifySubmitSuccessEvent事件接收:########\n" + event.toString());
        try {
            CertificationBean certificationBean = AppGlobal.getCertificationBean();
            if (certificationBean != null) {
                if (certificationBean.getStatus() != 0) {
                    verifyProgress = 6;
                }
            }
            updateTaskProgress(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ignores task clicks raised from other screens.
     */
    @Subscribe
    public void onEventMainThread(TaskClickEvent event) {
        Logger.log("#####TaskClickEvent########\n" + event.toString());
        if (event.getFrom() == TaskClickEvent.FROM_EDIT_PROFILE) {
            int type = event.getType();
            handleTaskClick(type);
        }
    }

    /**
     * Forwards the failure to onRequestFailed, then clears the two pending flags if either was
     * set.
     */
    @Override
    public void onUserInfoError(int code, String msg) {
        Logger.log("更新失败：code=" + code + ",msg=" + msg);
        onRequestFailed(code, msg);
        if (!pendingSaveRetry && !pendingProfileUpdate) {
            return;
        }
        pendingSaveRetry = false;
        pendingProfileUpdate = false;
    }

    /**
     * Logs the denial. When any permission was permanently denied, offers the app settings screen,
     * since a new request would not show the system prompt.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List list) {
        switch (requestCode) {
            case 100:
                Logger.log("[Permissions] 已拒绝READ_PHONE_STATE");
                break;
            case 101:
                Logger.log("[Permissions] 已拒绝ACCESS_FINE_LOCATION和ACCESS_COARSE_LOCATION权限");
                break;
            case 102:
                Logger.log("[Permissions] 已拒绝WRITE_EXTERNAL_STORAGE和READ_EXTERNAL_STORAGE权限");
                ResourceUtils.getString(StringIds.rationale_camera_roll_rejected);
                break;
            case 103:
                Logger.log("[Permissions] 已拒绝CAMERA权限");
                ResourceUtils.getString(StringIds.rationale_camera_rejected);
                break;
            case 104:
                Logger.log("[Permissions] 已拒绝RECORD_AUDIO权限");
                break;
            case 106:
                Logger.log("[Permissions] 已拒绝STORAGE_AND_RECORD_CAMERA权限");
                break;
            default:
                break;
        }
        if (EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            new AppSettingsDialog.Builder(this).setRationale("").setThemeResId(StyleRes.MyAlertDialog).build().show();
        }
    }

    /**
     * Error type 1 shows the too-large dialog; other types are only logged.
     */
    @Subscribe
    public void onEventMainThread(ImageEditEvent event) {
        Logger.log("######MEImageEditEvent事件接收:########\n" + event.toString());
        int errType = event.getErrorType();
        if (errType == 1) {
            showConfirmDialog(this, "Oops!",
                    "This image is too large and cannot be uploaded. Please try another one.",
                    "OK", "", true, new DialogCallback() {
                        @Override
                        public void onConfirm() {
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
        }
    }

    /**
     * Handles a locally prepared photo or voice clip, unless AppGlobal.isPhotoViewShowing() is set. A photo
     * is stored locally, then face-checked and uploaded through checkFace. A voice clip is stored
     * with its path, its length and localStatus 11, which the player shows as state 2. The preview
     * button is refreshed after either.
     */
    @Subscribe
    public void onEventMainThread(MediaGetLocalSuccessEvent event) {
        Logger.log("######MediaGetLocalSuccessEvent事件接收:########\n" + event.toString());
        if (AppGlobal.isPhotoViewShowing()) {
            return;
        }
        int type = event.getType();
        switch (type) {
            case 1:
                saveMediaList();
                String path = event.getLocalPath();
                checkFace(path, false);
                break;
            case 3:
                // Runs before voiceMedia takes the new clip, so this store still receives the
                // previous item. saveVoiceMediaAndUpdate below stores the new one through the
                // cache setter.
                saveVoiceMedia();
                String vPath = event.getLocalPath();
                int length = event.getLength();
                if (voiceMedia == null) {
                    voiceMedia = new MediaBean();
                    voiceMedia.setType(3);
                }
                if (voiceMedia != null) {
                    voiceMedia.setLength(length);
                    voiceMedia.setLocalPath(vPath);
                    voiceMedia.setLocalStatus(11);
                }
                saveVoiceMediaAndUpdate();
                updateVoiceView();
                break;
        }
        updateRightButton();
    }

    private MediaBean pendingVoiceMedia;
    private String pendingBioValue;

    /**
     * Result of a photo upload (type 1) or a voice upload (type 3). A photo success reloads the
     * slots from AppGlobal, redraws them and notifies other screens with a RefreshEvent. When the
     * user is banned it also clears photo ban types 1 and 9. A photo failure marks the slot
     * holding that local path as failed. A voice result reloads voiceMedia from AppGlobal, then
     * clears ban type 2 on success or sets status 2 on failure, and posts an edit event.
     */
    @Subscribe
    public void onEventMainThread(MediaUploadEvent event) {
        Logger.log("######MediaUploadSuccessEvent事件接收:########\n" + event.toString());
        boolean success = event.isSuccess();
        int type = event.getType();
        switch (type) {
            case 1:
                if (success) {
                    if (mediaList != null) {
                        // Reloading instead of patching the slot also recomputes photoProgress
                        // before the edit event is posted.
                        reloadPhotoList();
                        notifyPhotoChanged();
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);
                        updateRightButton();
                        UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                        progressEvent.setEdit(true);
                        EventBus.getDefault().post(progressEvent);
                    }
                    if (isBanned) {
                        AppGlobal.removeBanType(1);
                        AppGlobal.removeBanType(9);
                        postBannedEvent();
                    }
                } else {
                    //标记头像上传失败
                    String path = event.getLocalPath();
                    if (photoAdapter != null) {
                        photoAdapter.setLocalStatusByPath(path, 2);
                        updateRightButton();
                    }
                }
                break;
            case 3:
                event.getLength();
                voiceMedia = AppGlobal.getFirstVoice();
                if (success) {
                    if (isBanned) {
                        AppGlobal.removeBanType(2);
                    }
                } else {
                    voiceMedia.setLocalStatus(2);
                    saveVoiceMedia();
                }
                updateVoiceView();
                UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                progressEvent.setEdit(true);
                EventBus.getDefault().post(progressEvent);
                break;
        }
    }

    /**
     * Result of a delete started by retryPhotoUpload or discardVoice. Success reloads the photos
     * or clears the voice item, and lifts the matching ban type when the user is banned. On
     * failure, the voice item gets localStatus 10, which falls to updateVoiceView's default branch
     * and shows as state 1. A failed photo delete instead marks the photo with that URL as failed
     * in the adapter.
     */
    @Subscribe
    public void onEventMainThread(MediaDeleteEvent event) {
        Logger.log("######MediaDeleteEvent事件接收:########\n" + event.toString());
        event.getMid();
        boolean success = event.isSuccess();
        int type = event.getType();
        String url = event.getUrl();
        if (success) {
            Logger.log("删除成功！");
            switch (type) {
                case 1:
                    if (mediaList != null) {
                        reloadPhotoList();
                        notifyPhotoChanged();
                        RefreshEvent refreshEvent = new RefreshEvent();
                        refreshEvent.setType(1);
                        EventBus.getDefault().post(refreshEvent);
                        updateRightButton();
                        UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                        progressEvent.setEdit(true);
                        EventBus.getDefault().post(progressEvent);
                    }
                    if (isBanned) {
                        AppGlobal.removeBanType(1);
                    }
                    break;
                case 3:
                    voiceMedia = null;
                    updateVoiceView();
                    if (isBanned) {
                        AppGlobal.removeBanType(2);
                    }
                    break;
            }
        } else {
            Logger.log("删除失败！");
            if (type == 3) {
                voiceMedia.setLocalStatus(10);
                updateVoiceView();
            } else {
                if (photoAdapter != null) {
                    photoAdapter.markFailedByUrl(url);
                }
            }
            updateRightButton();
        }
    }

    @Subscribe
    public void onEventMainThread(GotItEvent event) {
        Logger.log("######GotItEvent:########\n" + event.toString());
        if (pendingVoiceMedia != null) {
            pendingVoiceMedia = null;
        }
    }

    /**
     * Removes the photo with that URL from the grid and persists the list; the event's position is
     * not used.
     */
    @Subscribe
    public void onEventMainThread(DeleteLocalAvatarEvent event) {
        Logger.log("######DeleteLocalAvatarEvent事件接收:########\n" + event.toString());
        event.getPos();
        String url = event.getUrl();
        if (photoAdapter != null) {
            photoAdapter.removeByUrl(url);
            saveMediaList();
        }
    }

    /**
     * Lets another component trigger the same save-and-close path as back.
     */
    @Subscribe
    public void onEventMainThread(SaveEvent event) {
        Logger.log("######SaveEvent事件接收:########");
        if (event != null) {
            saveAndExit();
        }
    }

    /**
     * Runs on-device face detection in accurate mode, then always uploads, with hasFace true only
     * when at least one face is found. A detection failure or an exception while building the URI
     * or the image also uploads, with hasFace false, so the check never blocks a photo. Detection
     * runs asynchronously, so uploadMediaPath runs later from the listener callback.
     */
    private void checkFace(final String path, final boolean isReplace) {
        Logger.log("[FaceCheck]", "checkFace path = " + path);
        try {
            FaceDetectorOptions options =
                    new FaceDetectorOptions.Builder()
                            .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                            .build();
            File file = new File(path);
            // The file is opened through a FileProvider content URI. A path outside the provider's
            // configured folders throws, and the catch below turns that into an upload without a
            // face.
            Uri uri = getFileUri(file);
            Logger.log("[FaceCheck]", "checkFace uri = " + uri.toString());
            InputImage image = InputImage.fromFilePath(this, uri);
            final FaceDetector faceDetector = FaceDetection.getClient(options);

            if (faceDetector != null) {
                faceDetector.process(image).addOnSuccessListener(new OnSuccessListener<List<Face>>() {
                    @Override
                    public void onSuccess(List<Face> faces) {
                        boolean isSuccess = false;
                        if (faces != null && faces.size() > 0) {
                            // 检测到人脸
                            Logger.log("[FaceCheck]", "checkFace 检测到人脸 = ");
                            isSuccess = true;
                        } else {
                            Logger.log("[FaceCheck]", "checkFace 未检测到人脸!!!!!");
                            isSuccess = false;
                            //未检测到人脸时，不弹窗提示，直接加载到布局中
                        }
                        faceDetector.close();
                        uploadMediaPath(path, isReplace, isSuccess);
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        Logger.log("[FaceCheck]", "checkFace 检测失败~ 未检测到人脸!!!!!");
                        faceDetector.close();
                        uploadMediaPath(path, isReplace, false);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            uploadMediaPath(path, isReplace, false);
        }
    }

    /**
     * The authority is the package name plus ".file.provider". FileProvider resolves it only when
     * a provider with exactly that authority is declared.
     */
    private Uri getFileUri(File file) {
        Uri contentUri = FileProvider.getUriForFile(
                this,
                getPackageName() + ".file.provider",
                file);
        return contentUri;
    }

    /**
     * Redraws the whole grid, not a single slot.
     */
    private void notifyPhotoChanged() {
        if (photoAdapter != null) {
            photoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns true when camera permission is held. Otherwise it requests the permission and
     * returns false, and the grant callback opens the camera later.
     */
    private boolean ensureLoggedIn() {
        if (hasCameraPermission()) {
            return true;
        }
        requestCameraPermission();
        return false;
    }

    /**
     * Records which picker to resume, then returns true if storage permission is held. Otherwise
     * it requests the permission, and the storage grant callback reopens that picker.
     */
    private boolean checkCameraPermission(boolean pending) {
        cameraPending = pending;
        if (hasStoragePermission()) {
            return true;
        }
        requestStoragePermission();
        return false;
    }

    /**
     * A voice item with a URL or local path counts first and sets aboutProgress to 10, even under
     * a bio ban. Otherwise ban type 5 holds it at 0, and if there is no such ban a non-empty bio
     * gives 10. Counting also marks task 3 done. Example: an empty bio with a recorded clip gives
     * 10 and hides the badge.
     */
    private void updateAboutTaskVisibility() {
        String aboutTxt = bioEdit.getContent();

        if (voiceMedia != null && (!TextUtils.isEmpty(voiceMedia.getUrl()) || !TextUtils.isEmpty(voiceMedia.getLocalPath()))) {
            aboutProgress = 10;
            AppGlobal.setProfileTaskCode(3, 1);
            aboutTaskProgressText.setVisibility(View.GONE);
        } else if (AppGlobal.hasBannedType(5)) {
            aboutTaskProgressText.setVisibility(View.VISIBLE);
            aboutProgress = 0;
        } else {
            if (!TextUtils.isEmpty(aboutTxt)) {
                aboutTaskProgressText.setVisibility(View.GONE);
                aboutProgress = 10;
                AppGlobal.setProfileTaskCode(3, 1);
            } else {
                aboutTaskProgressText.setVisibility(View.VISIBLE);
                aboutProgress = 0;
            }
        }
    }

    /**
     * Writes an edited answer into qaAnswers by question id, then rebuilds the visible rows and
     * the question progress. When every question is answered, the mode becomes 2 and the toggle
     * row is hidden; otherwise unanswered filler is added for the current mode. Task 5 is marked
     * done once any answer counts, and an edit event is posted. An id with no match does nothing.
     */
    private void updateQaAnswer(QABean data) {
        if (data != null) {
            try {
                String qid = data.getId();
                int count = qaAnswers.size();
                int answered = 0;
                for (int i = 0; i < count; i++) {
                    QABean bean = (QABean) qaAnswers.get(i);
                    if (bean != null && qid.equals(bean.getId())) {
                        bean.setAnswer(data.getAnswer());
                        if (qaAdapter != null) {
                            qaList.clear();
                            int as = 0;
                            List list = getAnsweredQa();
                            if (list != null && !list.isEmpty()) {
                                qaList.addAll(list);
                                as = list.size();
                            }
                            // With every question answered there is nothing left to reveal, so the
                            // mode is fixed at 2 and the toggle hidden.
                            if (as == count) {
                                questionViewMode = 2;
                                viewAllRoot.setVisibility(View.GONE);
                            } else {
                                viewAllRoot.setVisibility(View.VISIBLE);
                                int remain = 0;
                                switch (questionViewMode) {
                                    // With more than three answered, mode 0 switches to 1 but adds
                                    // no filler on this pass, because remain stays 0.
                                    case 0:
                                        if (as <= 3) {
                                            remain = 3 - as;
                                        } else {
                                            questionViewMode = 1;
                                        }
                                        break;
                                    case 1:
                                        if (as <= 6) {
                                            remain = 6 - as;
                                        }
                                        break;
                                    case 2:
                                        // In mode 2, every remaining unanswered question is added.
                                        remain = count - as;
                                        break;
                                }
                                List list2 = getUnansweredQa(remain);
                                if (list2 != null && !list2.isEmpty()) {
                                    qaList.addAll(list2);
                                }
                                updateViewAllButton();
                            }
                            // Counted answers are capped at 2. Zero answers give questionProgress
                            // 0 and a "+20%" badge, one gives 10 and "+10%", and two or more give
                            // 20 with the badge hidden.
                            answered = qaAdapter.countEditedAnswers();
                            if (answered > 2) {
                                answered = 2;
                            }
                            int visibility = answered > 1 ? View.GONE : View.VISIBLE;
                            questionTaskProgressText.setVisibility(visibility);
                            questionProgress = answered * 10;
                            questionTaskProgressText.setText("+" + (20 - questionProgress) + "%");
                            qaAdapter.notifyDataSetChanged();
                            if (qaAdapter.countEditedAnswers() == qaAnswers.size()) {
                                questionsTipLayout.setVisibility(View.GONE);
                            } else {
                                questionsTipLayout.setVisibility(View.VISIBLE);
                            }
                        }
                        if (answered > 0) {
                            AppGlobal.setProfileTaskCode(5, 1);
                        }
                        UpdateProfileTaskProgressEvent progressEvent = new UpdateProfileTaskProgressEvent();
                        progressEvent.setEdit(true);
                        EventBus.getDefault().post(progressEvent);
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds qaList from copies of the answered questions followed by unanswered filler up to
     * the mode's limit. The limits are 3 rows for mode 0, 6 rows for mode 1 and every question for
     * mode 2, and a negative remainder adds nothing. Example: four answered in mode 1 give a
     * remainder of 2, so six rows in all. With onlyReset, used on load, more than three answers
     * start the list in mode 1, and the toggle is hidden when every question is answered.
     */
    private void refreshQaList(boolean onlyReset) {
        try {
            if (qaAdapter != null) {
                int count = qaAnswers.size();
                qaList.clear();
                int as = 0;
                List list = getAnsweredQa();
                if (list != null && !list.isEmpty()) {
                    qaList.addAll(list);
                    as = list.size();
                }
                if (onlyReset) {
                    if (as > 3) {
                        questionViewMode = 1;
                    }
                    updateViewAllButton();
                    if (count == as) {
                        viewAllRoot.setVisibility(View.GONE);
                    }
                }
                int remain = 0;
                switch (questionViewMode) {
                    case 0:
                        remain = 3 - as;
                        break;
                    case 1:
                        remain = 6 - as;
                        break;
                    case 2:
                        remain = count - as;
                        break;
                }
                List list2 = getUnansweredQa(remain);
                if (list2 != null && !list2.isEmpty()) {
                    qaList.addAll(list2);
                }
                qaAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every section from the user row and the server configuration and rebuilds
     * selectProgress from zero. Height and job title add 2 each when set. Choice rows are filled
     * only when the configuration has a user part, and add 2 when the value is not the last option
     * of its configured list. School is shown without counting. The questions are merged with the
     * configuration, and for a banned user the screen scrolls to the first flagged item.
     */
    private void fillProfileFields(UserBean userBean) {
        if (userBean != null) {
            userBean.getAge();
            userBean.getBirthday();
            String height = userBean.getHeight();
            String ethnicity = userBean.getEthnicity();
            String bodyType = userBean.getBodyType();
            String relationship = userBean.getRelationship();
            String education = userBean.getEducation();
            String religion = userBean.getReligion();
            String school = userBean.getSchool();
            String occupation = userBean.getOccupation();
            String drinking = userBean.getDrinking();
            String smoking = userBean.getSmoking();
            String drugs = userBean.getDrugs();
            String stds_status = userBean.getStdStatus();
            String stds_check = userBean.getStdCheck();

            ConfigurationsBean configuration = AppGlobal.getConfigurationsBean();
            List qaConfigList = null;
            ConfigurationsBean.UserBean userConfig = null;
            if (configuration != null) {
                userConfig = configuration.getUser();
                qaConfigList = configuration.getQa();
            }

            String age = AppGlobal.getUserAgeValue() + "";
            if (ageItem != null) {
                // The age row is always marked complete but adds nothing to selectProgress.
                ageItem.setTaskProgress(0);
                PrivacyConfigBean privacyBean = AppGlobal.getPrivacyConfig();
                // A missing privacy config is replaced by an empty one, so getAGE can still be
                // read.
                if (privacyBean == null) {
                    privacyBean = new PrivacyConfigBean();
                }
                // ageLabel becomes the label for the stored AGE code, which later age results are
                // compared against.
                ageLabel = AppGlobal.getPrivacyLabels("AGE", privacyBean.getAGE());
                if (ageLabel != null) {
                    String lab = ageLabel.getLabel();
                    ageItem.setRightText(lab);
                }
                ageItem.setDescText(age);
            }

            selectProgress = 0;
            // Height is stored as a number string, possibly fractional, and is truncated to whole
            // inches; for example, "70.5" becomes 70. A positive value that formats to empty shows
            // "prefer not to say" without counting. Zero, negative or unparsable values show
            // nothing.
            if (!TextUtils.isEmpty(height)) {
                String text = "";
                int h = 0;
                try {
                    originalHeight = height;
                    float floatHeight = Float.parseFloat(height);
                    h = (int) floatHeight;
                    if (h > 0) {
                        text = MeasureUtils.formatHeightBySetting(h);
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    text = "";
                }
                if (TextUtils.isEmpty(text)) {
                    if (h > 0) {
                        text = ResourceUtils.getString(StringIds.prefer_not_to_say);
                    }
                } else {
                    heightItem.setTaskProgress(0);
                    selectProgress += 2;
                }
                heightItem.setDescText(text);
            }
            if (!TextUtils.isEmpty(school)) {
                schoolItem.setDescText(school);
                schoolItem.setTaskProgress(0);
            }
            if (!TextUtils.isEmpty(occupation)) {
                jobTitleItem.setDescText(occupation);
                jobTitleItem.setTaskProgress(0);
                selectProgress += 2;
            }
            if (userConfig != null) {
                if (!TextUtils.isEmpty(ethnicity)) {
                    // Stored values are codes. getLabelBeanByValue finds the display label in the
                    // configured list; an unknown code leaves the row text unchanged, while the
                    // isLast test still decides whether it counts.
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getEthnicity(), ethnicity);
                    if (bean != null) {
                        ethnicityItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getEthnicity(), ethnicity)) {
                        ethnicityItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(bodyType)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getSomatotype(), bodyType);
                    if (bean != null) {
                        bodyTypeItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getSomatotype(), bodyType)) {
                        bodyTypeItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(relationship)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getRelationship(), relationship);
                    if (bean != null) {
                        relationshipItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getRelationship(), relationship)) {
                        relationshipItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(education)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getEducation(), education);
                    if (bean != null) {
                        educationItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getEducation(), education)) {
                        educationItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(religion)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getReligion(), religion);
                    if (bean != null) {
                        religionItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getReligion(), religion)) {
                        religionItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(drinking)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getDrinking(), drinking);
                    if (bean != null) {
                        drinkingItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getDrinking(), drinking)) {
                        drinkingItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(smoking)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getSmoking(), smoking);
                    if (bean != null) {
                        smokingItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getSmoking(), smoking)) {
                        smokingItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(drugs)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getDrugs(), drugs);
                    if (bean != null) {
                        drugsItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getDrugs(), drugs)) {
                        drugsItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(stds_status)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getStd_status(), stds_status);
                    if (bean != null) {
                        stdStatusItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getStd_status(), stds_status)) {
                        stdStatusItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
                if (!TextUtils.isEmpty(stds_check)) {
                    LabelBean bean = LabelBean.getLabelBeanByValue(userConfig.getStd_check(), stds_check);
                    if (bean != null) {
                        stdCheckItem.setDescText(bean);
                    }
                    if (!LabelBean.isLast(userConfig.getStd_check(), stds_check)) {
                        stdCheckItem.setTaskProgress(0);
                        selectProgress += 2;
                    }
                }
            }

            // Builds one QABean per configured question, with id and questionId both set to the
            // question's id, and pulls the saved answer by id from the user's JSON. The answer is
            // also written onto the configuration object. qaAnswers then holds those configuration
            // objects themselves, not copies, while originalQaList holds the separate copies used
            // for change detection.
            if (qaConfigList != null) {
                String qas = userBean.getQa();
                List originalQaDatas = null;
                if (!TextUtils.isEmpty(qas)) {
                    originalQaDatas = QABean.createQAList(qas);
                }
                if (originalQaList == null) {
                    originalQaList = new ArrayList();
                }
                originalQaList.clear();
                int count = qaConfigList.size();
                for (int i = 0; i < count; i++) {
                    QABean config = (QABean) qaConfigList.get(i);
                    if (config != null) {
                        QABean bean = new QABean();
                        String question = config.getId();
                        config.setQuestionId(question);
                        String id = question;
                        String questionId = question;
                        bean.setId(id);
                        bean.setQuestionId(questionId);
                        if (originalQaDatas != null) {
                            int size = originalQaDatas.size();
                            for (int k = 0; k < size; k++) {
                                QABean item = (QABean) originalQaDatas.get(k);
                                if (item != null) {
                                    String tid = item.getId();
                                    if (!TextUtils.isEmpty(id) && id.equals(tid)) {
                                        String ans = item.getAnswer();
                                        if (!TextUtils.isEmpty(ans)) {
                                            config.setAnswer(ans);
                                        }
                                        bean.setAnswer(ans);
                                    }
                                }
                            }
                        }
                        originalQaList.add(bean);
                    }
                }

                if (qaAnswers == null) {
                    qaAnswers = new ArrayList();
                }
                qaAnswers.clear();
                qaAnswers.addAll(qaConfigList);
                if (qaList == null) {
                    qaList = new ArrayList();
                }
                refreshQaList(true);

                if (answeredBanQuestions == null) {
                    answeredBanQuestions = new ArrayList();
                }
                answeredBanQuestions.clear();
                // Matches the banned ids against the current questions; a banned id missing from
                // the configuration yields no entry.
                if (banQuestions != null && banQuestions.size() > 0) {
                    int size = qaAnswers.size();
                    for (int i = 0; i < size; i++) {
                        QABean bean = (QABean) qaAnswers.get(i);
                        if (bean != null) {
                            int l = banQuestions.size();
                            for (int j = 0; j < l; j++) {
                                String banId = (String) banQuestions.get(j);
                                if (!TextUtils.isEmpty(banId) && banId.equals(bean.getId())) {
                                    QABean q = new QABean();
                                    q.setId(banId);
                                    q.setAnswer(bean.getAnswer());
                                    answeredBanQuestions.add(q);
                                }
                            }
                        }
                    }
                    // Passed to the adapter only when banned questions exist.
                    if (answeredBanQuestions != null) {
                        qaAdapter.setAnsweredList(answeredBanQuestions);
                    }
                }

                int answered = qaAdapter.countEditedAnswers();
                if (answered > 2) {
                    answered = 2;
                }
                int visibility = answered > 1 ? View.GONE : View.VISIBLE;
                questionTaskProgressText.setVisibility(visibility);
                // Uses the same capped count as updateQaAnswer, so questions contribute at most
                // 20.
                questionProgress = answered * 10;
                questionTaskProgressText.setText("+" + (20 - questionProgress) + "%");

                // The tip hides only when every question has an edited answer.
                if (qaAdapter.countEditedAnswers() == qaAnswers.size()) {
                    questionsTipLayout.setVisibility(View.GONE);
                } else {
                    questionsTipLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // Applies to a banned user with no photo or voice ban active (types 1, 9 and 2). It
        // scrolls to the bio for ban type 5, or else to the first flagged answered question for
        // ban type 6.
        if (isBanned) {
            try {
                if (!AppGlobal.hasBannedType(1)
                        && !AppGlobal.hasBannedType(9)
                        && !AppGlobal.hasBannedType(2)) {
                    if (AppGlobal.hasBannedType(5)) {
                        scrollToView(bioLayout, -1);
                    } else if (AppGlobal.hasBannedType(6)) {
                        if (qaAdapter != null && layoutManager != null) {
                            int pos = qaAdapter.indexOfAnswered();
                            if (pos >= 0) {
                                scrollToView(questionsLayout, pos);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns new copies of the answered questions, with their status, in configuration order. The
     * list is empty when none are answered and null only if qaAnswers is null. Because they are
     * copies, the rows in qaList are separate objects from the entries in qaAnswers.
     */
    private List getAnsweredQa() {
        if (qaAnswers != null) {
            List list = new ArrayList();
            int len = qaAnswers.size();
            for (int i = 0; i < len; i++) {
                QABean bean = (QABean) qaAnswers.get(i);
                if (bean != null) {
                    String answer = bean.getAnswer();
                    if (!TextUtils.isEmpty(answer)) {
                        QABean item = new QABean();
                        String id = bean.getId();
                        String question = bean.getQuestion();
                        String questionId = bean.getQuestionId();
                        String ans = bean.getAnswer();
                        int status = bean.getStatus();
                        item.setId(id);
                        item.setQuestionId(questionId);
                        item.setQuestion(question);
                        item.setAnswer(ans);
                        item.setStatus(status);
                        list.add(item);
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Returns copies of up to count unanswered questions in configuration order, without status or
     * answer. Returns null when count is zero or negative, which callers treat as no filler.
     */
    private List getUnansweredQa(int count) {
        if (qaAnswers != null && count > 0) {
            List list = new ArrayList();
            int size = 0;
            int len = qaAnswers.size();
            for (int i = 0; i < len; i++) {
                QABean bean = (QABean) qaAnswers.get(i);
                if (bean != null && TextUtils.isEmpty(bean.getAnswer())) {
                    String id = bean.getId();
                    String question = bean.getQuestion();
                    String questionId = bean.getQuestionId();
                    QABean item = new QABean();
                    item.setId(id);
                    item.setQuestionId(questionId);
                    item.setQuestion(question);
                    list.add(item);
                    size++;
                    if (size >= count) {
                        break;
                    }
                }
            }
            return list;
        }
        return null;
    }

    /**
     * Labels the toggle with the next step: "view more" in mode 0, "view all" in mode 1 and "hide"
     * in mode 2, with the arrow pointing down or up to match. The dark arrow variants are chosen
     * by AppGlobal.isDarkMode, not by the theme mode.
     */
    private void updateViewAllButton() {
        switch (questionViewMode) {
            case 0:
                viewAllText.setText(ResourceUtils.getString(StringIds.view_more));
                if (AppGlobal.isDarkMode()) {
                    viewAllArrow.setImageResource(DrawableIds.arrow_down_b_2_dark);
                } else {
                    viewAllArrow.setImageResource(DrawableIds.arrow_down_b_2);
                }
                break;
            case 1:
                viewAllText.setText(ResourceUtils.getString(StringIds.view_all));
                if (AppGlobal.isDarkMode()) {
                    viewAllArrow.setImageResource(DrawableIds.arrow_down_b_2_dark);
                } else {
                    viewAllArrow.setImageResource(DrawableIds.arrow_down_b_2);
                }
                break;
            case 2:
                viewAllText.setText(ResourceUtils.getString(StringIds.hide));
                if (AppGlobal.isDarkMode()) {
                    viewAllArrow.setImageResource(DrawableIds.arrow_up_b_dark);
                } else {
                    viewAllArrow.setImageResource(DrawableIds.arrow_up_b);
                }
                break;
        }
    }

    /**
     * Asks for confirmation before deleting.
     */
    private void onPhotoDelete(int pos) {
        showDeleteAvatarDialog(pos);
    }

    /**
     * 修改语音控件
     */
    private void updateVoiceView() {
        // A clip counts when it has a URL or a local path. localStatus maps to player state as
        // follows: 1 to 1, 2 and 11 to 2, 3 and 4 to 3, and anything else to 1, while 6 keeps the
        // current state. Afterwards, a first stored voice whose id is in the ban list overrides
        // the state with -1.
        boolean hasVoice = voiceMedia != null && (!TextUtils.isEmpty(voiceMedia.getUrl()) || !TextUtils.isEmpty(voiceMedia.getLocalPath()));
        if (hasVoice) {
            voiceMedia.getStatus();
            int lst = voiceMedia.getLocalStatus();
            int len = voiceMedia.getLength();
            // voicePath is the best available URL, with its host adjusted by fixAvatarHost.
            voicePath = AppGlobal.fixAvatarHost(voiceMedia.getBestUrl());
            voiceLength = len;
            voicePlayerView.setVisibility(View.VISIBLE);
            voicePlayerView.setVoiceData(voicePath, voiceLength);
            voiceRecordView.cancelEffectAnimation();
            voiceRecordView.setVisibility(View.GONE);
            switch (lst) {
                case 1:
                    voicePlayerView.setState(1);
                    break;
                case 2:
                    voicePlayerView.setState(2);
                    break;
                case 3:
                case 4:
                    voicePlayerView.setState(3);
                    break;
                case 6:
                    break;
                case 11:
                    voicePlayerView.setState(2);
                    break;
                default:
                    voicePlayerView.setState(1);
                    break;
            }
            voicePlayerView.setErrorUI(false);
            BanInfoBean bean = AppGlobal.getBanInfo();
            if (bean != null) {
                BanMediasBean medias = bean.getBanMedias();
                if (medias != null) {
                    List<String> banAudio = medias.getAudio();
                    if (banAudio != null && banAudio.size() > 0) {
                        // The ban check reads the first voice stored in AppGlobal, not voiceMedia
                        // itself.
                        MediaBean mv = AppGlobal.getFirstVoice();
                        if (mv != null) {
                            String id = mv.getId();
                            if (!TextUtils.isEmpty(id)) {
                                for (String vid : banAudio) {
                                    if (id.equals(vid)) {
                                        voicePlayerView.setState(-1);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            voicePlayerView.setVisibility(View.GONE);
            voiceRecordView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enables the top bar's right button, the preview, when a stored avatar has a URL and a status
     * other than -1. This is the same rule isPhotoListEmpty applies when leaving.
     */
    private void updateRightButton() {
        boolean hasFile = false;
        try {
            List<MediaBean> list = AppGlobal.getUserAvatarLocalList();
            if (list != null) {
                for (MediaBean bean : list) {
                    if (bean != null) {
                        String url = bean.getUrl();
                        int status = bean.getStatus();
                        if (!TextUtils.isEmpty(url) && status != -1) {
                            hasFile = true;
                            break;
                        }
                    }
                }
            }
            if (topBar != null) {
                topBar.setRightBtnEnable(hasFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 填充列表数据
     */
    private void reloadPhotoList() {
        // Rebuilds mediaList in place from the stored avatars, keeping at most four non-null
        // entries and padding with empty placeholders to exactly four. photoProgress counts
        // non-rejected entries at 10 each, while the task codes use the raw count: more than two
        // entries marks tasks 1 and 2, and one or two marks task 1. Example: three stored photos
        // with one rejected give photoProgress 20, mark both tasks and add one placeholder at
        // position 4.
        try {
            if (mediaList == null) {
                mediaList = new ArrayList();
            }
            mediaList.clear();
            List<MediaBean> list = AppGlobal.getUserAvatarLocalList();
            int size = 0;
            if (list != null) {
                for (MediaBean bean : list) {
                    if (bean != null) {
                        mediaList.add(bean);
                        int status = bean.getStatus();
                        if (status != -1) {
                            size++;
                        }
                        // The cap of four counts every non-null entry, rejected ones included.
                        if (mediaList.size() == 4) {
                            break;
                        }
                    }
                }
            }
            int count = mediaList.size();
            photoProgress = size * 10;
            if (count > 2) {
                AppGlobal.setProfileTaskCode(1, 1);
                AppGlobal.setProfileTaskCode(2, 1);
            } else if (count > 0) {
                AppGlobal.setProfileTaskCode(1, 1);
            }
            if (count < 4) {
                for (int i = 0; i < 4 - count; i++) {
                    MediaBean bean = new MediaBean();
                    bean.setType(1);
                    bean.setStatus(0);
                    // Placeholder positions start right after the real entries; with one real
                    // photo, the placeholders get positions 2, 3 and 4.
                    bean.setPosition(count + i + 1);
                    mediaList.add(bean);
                }
                if (photosTaskProgressText != null) {
                    photosTaskProgressText.setVisibility(View.VISIBLE);
                }
            } else {
                if (photosTaskProgressText != null) {
                    photosTaskProgressText.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the window flags and the light theme; applyThemeMode switches to dark afterwards
     * when needed.
     */
    @Override
    protected void applyFullscreen() {
        ThemeUtils.setTranslucentStatusBar(this, null);
        ThemeUtils.setLightStatusBar(this);
    }

    /**
     * The right button opens the profile preview.
     */
    @Override
    public void onRightClick() {
        previewProfile();
    }

    /**
     * The left button saves and closes, the same as back.
     */
    @Override
    public void onLeftClick() {
        saveAndExit();
    }

    public void onTitleClick() {
    }

    /**
     * Detaches every presenter that was created.
     */
    @Override
    public void releaseResources() {
        if (presenter != null) {
            presenter.detachView();
        }
        if (profilePresenter != null) {
            profilePresenter.detachView();
        }
        if (questionPresenter != null) {
            questionPresenter.detachView();
        }
        if (voicePresenter != null) {
            voicePresenter.detachView();
        }
    }

    /**
     * Order matters: the handlers must exist before readIntentExtras may send a query, and
     * setupViews must create the lists and adapters that readIntentExtras loads data into. The
     * flag set here is cleared in finish, and the theme is applied last, over the fully wired
     * views.
     */
    @Override
    public void init() {
        topBar.setTopBarListener(this);
        initHandlers();
        setupViews();
        readIntentExtras();
        AppGlobal.setHasSendMsg(true);
        applyThemeMode(AppGlobal.getThemeModeResolved());
    }
}
