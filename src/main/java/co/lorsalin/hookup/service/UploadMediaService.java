/*
 * Runs profile media work as an IntentService. Static start methods pack an action and extras into
 * an Intent, and onHandleIntent dispatches each one on the worker thread. An upload runs as three
 * chained steps: fetch an upload certificate, upload the file, then send a partial user-info
 * update carrying the new media. The upload type, path, length, position and flags are handed
 * along through each callback, so the service keeps no per-upload state. Deletes go straight to
 * the partial update. Success callbacks write results into AppGlobal and local storage, pass event
 * objects to EventBus.getDefault().post, and detach the presenter they came from.
 */
package co.lorsalin.hookup.service;

import org.greenrobot.eventbus.EventBus;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.presenter.callback.MediaListCallback;
import app.presenter.callback.NoopCallback;
import app.presenter.callback.UpdateUserInfoFullCallback;
import app.presenter.callback.UpdateUserInfoPartCallback;
import app.presenter.callback.UploadFileV3Callback;
import app.presenter.callback.UploadInfoCallback;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.base.Presenter;
import co.lorsalin.hookup.entity.common.CertificationBean;
import co.lorsalin.hookup.entity.common.ExtraIInfoBean;
import co.lorsalin.hookup.entity.common.MediaBean;
import co.lorsalin.hookup.entity.common.MediaListBean;
import co.lorsalin.hookup.entity.common.UpdateInfoOpBean;
import co.lorsalin.hookup.entity.event.MediaDeleteEvent;
import co.lorsalin.hookup.entity.event.MediaUploadEvent;
import co.lorsalin.hookup.entity.event.ProfileChangedEvent;
import co.lorsalin.hookup.entity.event.UpdateUserInfoEvent;
import co.lorsalin.hookup.entity.event.UploadLocationInfoEvent;
import co.lorsalin.hookup.entity.event.VerifySubmitSuccessEvent;
import co.lorsalin.hookup.entity.realm.UserBean;
import co.lorsalin.hookup.entity.request.CommonCIDRequest;
import co.lorsalin.hookup.entity.request.GetUploadFileInfoRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoFullRequest;
import co.lorsalin.hookup.entity.request.UpdateUserInfoPartRequest;
import co.lorsalin.hookup.entity.request.UploadFileV3Request;
import co.lorsalin.hookup.entity.response.GetUploadInfoResponse;
import co.lorsalin.hookup.entity.response.QABean;
import co.lorsalin.hookup.network.response.HttpResponse;

import com.google.gson.Gson;

import app.db.migration.UserRepository;

import io.github.devzwy.nsfw.NSFWHelper;
import io.github.devzwy.nsfw.NSFWScoreBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.presenter2.MediaListPresenter;
import app.presenter2.MediaListView;
import app.presenter2.UpdateUserInfoFullPresenter;
import app.presenter2.UpdateUserInfoPartContract;
import app.presenter2.UpdateUserInfoPartPresenter;
import app.presenter2.UploadFileInfoContract;
import app.presenter2.UploadFileInfoPresenter;
import app.presenter2.UploadFileV3Contract;
import app.presenter2.UploadFileV3Presenter;
import app.presenter2.UserInfoUpdateApi;

import app.util.Logger;
import app.util.SentryReporter;

/**
 * Implements every presenter callback interface itself, so each presenter constructed with this
 * service reports back into the methods below.
 */
public class UploadMediaService extends IntentService implements NoopCallback, UploadFileV3Callback, UploadInfoCallback, UpdateUserInfoPartCallback, UpdateUserInfoFullCallback, MediaListCallback {

    /**
     * Presenters are created lazily when first needed and kept in these fields for later intents.
     * Only mediaClient is built on every intent in onHandleIntent.
     */
    private UpdateUserInfoPartContract userInfoPartClient;
    private UploadFileV3Contract fileUploadClient;
    private UserInfoUpdateApi userInfoFullClient;
    private UploadFileInfoContract verifyUploadClient;
    private MediaListView mediaClient;
    /**
     * IntentService uses the given name for its worker thread, and intents are handled one at a
     * time on that thread.
     */
    public UploadMediaService() {
        super("UploadMediaService");
    }

    /**
     * Sends the whole-profile request under the parcelable_obj extra, which onHandleIntent reads
     * back with getParcelableExtra, so the request must stay Parcelable. A failure to start the
     * service is only printed.
     */
    public static void startUpdateUserInfoFull(Context context, UpdateUserInfoFullRequest request) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_FULL);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a partial update without a type extra, so onHandleIntent reads type 0 and passes a
     * null op.
     */
    public static void startUpdateUserInfoPart(Context context, UpdateUserInfoPartRequest request) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_PART);
            intent.putExtra("parcelable_obj", request);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared last step for uploads, deletes and direct partial updates. The op travels with the
     * request so the result callbacks know whether a media item was added (type 1) or deleted
     * (type 2), or which caller type 3 or 4 was given.
     */
    private void updateUserInfoPart(UpdateUserInfoPartRequest request, UpdateInfoOpBean op) {

        if (userInfoPartClient == null) {
            userInfoPartClient = new UpdateUserInfoPartPresenter(this);
        }

        if (op != null) {
            Logger.log("[UMS]", "更新用户信息part！！！op=" + op.toString());
        }else{
            Logger.log("[UMS]", "更新用户信息part！！！op=null");
        }


        // A null request sends nothing, so no result callback fires and the presenter stays
        // attached.
        if (request != null) {

            List<Integer> list = request.getLikedGenders();

            if (list != null) {

                // An empty likedGenders list is replaced by null before sending, so [] becomes
                // null while [1] is sent as is; a null list stays null.
                if (list.size() <= 0) {
                    request.setLikedGenders(null);
                }
            }

            userInfoPartClient.updateUserInfoPart(request, op);
        }


    }

    /**
     * Does nothing until onHandleIntent has created mediaClient. A null or empty cid leaves the
     * request's cid unset, and the reply arrives in onMediaListLoaded.
     */
    private void requestUserMedia(String cid) {

        if (mediaClient != null) {

            Logger.log("[UMS]", "获取用户媒体信息 cid=" + cid);

            CommonCIDRequest request = new CommonCIDRequest();
            if (!TextUtils.isEmpty(cid)) {
                request.setCid(cid);
            }

            mediaClient.fetchMediaList(request);
        }

    }

    /**
     * Same as startUpdateUserInfoPart but adds a type. onHandleIntent turns only 3 or 4 into an
     * UpdateInfoOpBean, so any other value behaves as if no type were given.
     */
    public static void startUpdateUserInfoPartWithType(Context context, UpdateUserInfoPartRequest request, int type) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPDATE_USER_INFO_PART);
            intent.putExtra("parcelable_obj", request);
            intent.putExtra("type", type);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Second upload step: copies the certificate fields from the response into an upload request
     * together with the local path. The upload type and flags are passed on unchanged so
     * onUploadFileV3Succeeded can build the profile update.
     */
    private void uploadFile(GetUploadInfoResponse response, int uploadType, String path, int length, int position, boolean isOrg, boolean hasFace) {

        if (fileUploadClient == null) {
            fileUploadClient = new UploadFileV3Presenter(this);
        }

        Logger.log("[UMS]", "开始上传文件：filePath=" + path);

        // 获取请求对象
        UploadFileV3Request uploadFileV3Request = new UploadFileV3Request();
        uploadFileV3Request.setContentType(response.getContentType());
        uploadFileV3Request.setFileName(response.getFileName());
        uploadFileV3Request.setUploadUrl(response.getUploadUrl());
        uploadFileV3Request.setUrl(response.getUrl());
        uploadFileV3Request.setPath(path);

        fileUploadClient.uploadFileV3(uploadFileV3Request, uploadType, length, position, isOrg, hasFace);


    }

    /**
     * Turns a delete into a partial profile update whose op has type 2 and the url as data. Type 3
     * clears the voice by setting audioForce. Type 1 removes the photo from AppGlobal's avatar
     * list and sends the photos that remain. Any other type sends an otherwise empty request.
     */
    private void deleteMedia(String url, int type) {

        Logger.log("[UMS]", "删除媒体数据！！！mediaType=" + type + ",url=" + url);


        UpdateUserInfoPartRequest request = new UpdateUserInfoPartRequest();

        switch (type) {
            case 3: {
                request.setAudioForce(1);

            }
            break;
            case 1: {
                // removeAvatarByUrl returns the photos left after removal. Each one is reset and
                // sent again, so the server receives the full remaining list.
                List<MediaBean> list = AppGlobal.removeAvatarByUrl(url);
                List<MediaBean> updateList = new ArrayList<>();

                for (MediaBean item : list) {
                    if (item != null) {
                        item.resetUrl();
                        updateList.add(item);
                    }
                }

                // When no photos remain, for example after deleting the only photo, photosForce is
                // set to 1 and sent with the empty list. onUpdateUserInfoPartSucceeded then clears
                // the local avatar instead of saving a list.
                if (updateList.size() == 0) {
                    //设置强制删除的标志
                    request.setPhotosForce(1);
                }

                request.setPhotos(updateList);
            }
            break;
        }

        UpdateInfoOpBean op = new UpdateInfoOpBean();
        op.setType(2);//删除
        op.setData(url);
        op.setMediaType(type);

        updateUserInfoPart(request, op);
    }

    /**
     * Action strings that onHandleIntent matches against. ACTION_Get_USER_MEDIA has no start
     * method here.
     */
    private static final String ACTION_UPDATE_USER_INFO_PART = "co.lorsalin.hookup.service.action.updateuserinfopart";
    private static final String ACTION_UPDATE_USER_INFO_FULL = "co.lorsalin.hookup.service.action.updateuserinfofull";
    private static final String ACTION_Get_USER_MEDIA = "co.lorsalin.hookup.service.action.GUM";
    private static final String ACTION_UPLOAD_AVATAR = "co.lorsalin.hookup.service.action.UM.AVATAR";
    private static final String ACTION_UPLOAD_VERIFY_AVATAR = "co.lorsalin.hookup.service.action.UM.Ver.AVATAR";
    private final static String ACTION_UPLOAD_VOICE = "co.lorsalin.hookup.service.action.UM.VOICE";
    private final static String ACTION_DELETE_MEDIA = "co.lorsalin.hookup.service.action.DM";
    private final static String ACTION_REMOVE_MEDIA = "co.lorsalin.hookup.service.action.RM";


    /**
     * The type extra selects the branch in deleteMedia: 1 for a photo, 3 for the voice.
     */
    public static void startDeleteMedia(Context context, String url, int mediaType) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_DELETE_MEDIA);
            intent.putExtra("url", url);
            intent.putExtra("type", mediaType);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Profile photo uploads run as upload type 1 with isOrg false. On success the photo is merged
     * into AppGlobal's avatar list and the whole list is sent.
     */
    public static void startUploadAvatar(Context context, String path, int position, boolean hasFace) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOAD_AVATAR);
            intent.putExtra("path", path);
            intent.putExtra("has_face", hasFace);
            intent.putExtra("position", position);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Verification photo uses upload type 4. No length extra is set, so the upload receives length
     * 0, while position and hasFace are kept on the resulting verify image.
     */
    public static void startUploadVerifyAvatar(Context context, String path, int position, boolean hasFace) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOAD_VERIFY_AVATAR);
            intent.putExtra("path", path);
            intent.putExtra("has_face", hasFace);
            intent.putExtra("position", position);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Voice upload uses type 3. The duration is stored under the length extra and later becomes
     * the audio item's length.
     */
    public static void startUploadVoice(Context context, String path, int postion, int duration) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_UPLOAD_VOICE);
            intent.putExtra("path", path);
            intent.putExtra("position", postion);
            intent.putExtra("length", duration);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onHandleIntent uploads path as type 1 with isOrg true and the given position and length, so
     * only that one photo is sent. No has_face extra is set, so
     * hasFace reads as false.
     */
    public static void startRemoveMedia(Context context, int type, String fullUrl, String url, String org_url, int position, int newPosition, int length) {
        try {
            Intent intent = new Intent(context, UploadMediaService.class);
            intent.setAction(ACTION_REMOVE_MEDIA);
            intent.putExtra("type", type);
            intent.putExtra("id", fullUrl);
            intent.putExtra("path", url);
            intent.putExtra("path_org", org_url);
            intent.putExtra("position", position);
            intent.putExtra("length", length);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * First upload step: requests an upload certificate keyed by the file name. If the path is
     * empty or no file exists there, it returns without a request, so no callback runs and no
     * failure event is posted.
     */
    private void fetchUploadCertificate(int uploadType, String path, int length, int position, boolean isOrg, boolean hasFace) {

        if (verifyUploadClient == null) {
            verifyUploadClient = new UploadFileInfoPresenter(this);
        }

        if (!TextUtils.isEmpty(path)) {

            Logger.log("[UMS]", "获取上传凭证：filePath=" + path);

            // 初始化请求结构对象
            GetUploadFileInfoRequest uploadFileInfoRequest = new GetUploadFileInfoRequest();
            // fileName stays empty unless the file exists. For example, an existing /sdcard/a.jpg
            // gives a.jpg, while a missing file ends the upload at the return below.
            String fileName = "";
            File file = new File(path);

            if (file.exists()) {
                fileName = file.getName();
            }

            Logger.log("[UMS]", "获取上传凭证：fileName=" + fileName);


            if (!TextUtils.isEmpty(fileName)) {
                uploadFileInfoRequest.setFileName(fileName);
            } else {
                return;
            }

            verifyUploadClient.loadUploadFileInfo(uploadFileInfoRequest, uploadType, path, length, position, isOrg, hasFace);

        }
    }

    /**
     * A null request sends nothing and leaves the presenter attached.
     */
    private void updateUserInfoFull(UpdateUserInfoFullRequest updateUserInfoFullRequest) {

        if (userInfoFullClient == null) {
            userInfoFullClient = new UpdateUserInfoFullPresenter(this);
        }

        if (updateUserInfoFullRequest != null) {

            userInfoFullClient.updateUserInfo(updateUserInfoFullRequest);
        }

    }

    /**
     * Every extra is read up front with a default (0, false or null), whether or not the action
     * uses it. The action then decides which step to start, and an unknown action does nothing.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {

            // This presenter is built on every intent if it is missing, before any action is
            // matched.
            if (mediaClient == null) {
                mediaClient = new MediaListPresenter(this);
            }

            final String action = intent.getAction();

            final String path = intent.getStringExtra("path");
            final int position = intent.getIntExtra("position", 0);
            final int length = intent.getIntExtra("length", 0);
            final boolean hasFace = intent.getBooleanExtra("has_face", false);

            // Each upload action fixes the upload type that later selects the branch in
            // onUploadFileV3Succeeded: 1 photo, 3 voice, 4 verification image. Avatar uploads pass
            // length 0 and isOrg false.
            if (ACTION_UPLOAD_AVATAR.equals(action)) {//上传头像
                fetchUploadCertificate(1, path, 0, position, false, hasFace);
            } else if (ACTION_UPLOAD_VOICE.equals(action)) {//上传语音
                fetchUploadCertificate(3, path, length, position, true, hasFace);
            } else if (ACTION_UPLOAD_VERIFY_AVATAR.equals(action)) {//上传本地认证图片
                fetchUploadCertificate(4, path, length, position, true, hasFace);
            } else if (ACTION_DELETE_MEDIA.equals(action)) {//删除多媒体

                final String url = intent.getStringExtra("url");
                final int type = intent.getIntExtra("type", -1);
                deleteMedia(url, type);

            } else if (ACTION_REMOVE_MEDIA.equals(action)) {

                // Uses the same photo upload type as an avatar but with isOrg true, so the update
                // sends only the uploaded photo rather than the merged list.
                fetchUploadCertificate(1, path, length, position, true, hasFace);

            } else if (ACTION_UPDATE_USER_INFO_PART.equals(action)) {

                final UpdateUserInfoPartRequest updateUserInfoPartRequest = intent.getParcelableExtra("parcelable_obj");
                final int type = intent.getIntExtra("type", 0);
                UpdateInfoOpBean op = null;

                // Only types 3 and 4 get an op, and its data is left unset.
                if (type == 4 || type == 3) {
                    op = new UpdateInfoOpBean();
                    op.setType(type);
                }

                updateUserInfoPart(updateUserInfoPartRequest, op);

            } else if (ACTION_UPDATE_USER_INFO_FULL.equals(action)) {

                UpdateUserInfoFullRequest updateUserInfoFullRequest = intent.getParcelableExtra("parcelable_obj");
                updateUserInfoFull(updateUserInfoFullRequest);

            } else if (ACTION_Get_USER_MEDIA.equals(action)){
                // Fetches the current user's media with no cid.
                requestUserMedia(null);
            }
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    /**
     * A generic presenter failure is only logged. No event is posted and no presenter is detached
     * here.
     */
    @Override
    public void onRequestFailed(int code, String msg) {

        Logger.log("[UMS]", "失败！code=" + code + ",msg=" + msg);
    }

    /**
     * A full-update failure only detaches the presenter; no event is posted.
     */
    @Override
    public void onUpdateUserInfoFullFailed(int code, String msg) {
        Presenter presenter = userInfoFullClient;
        if (presenter != null) {

            presenter.detachView();
        }
    }

    /**
     * Opens a repository for each call and closes it in finally, even if upsertUser throws.
     */
    public void saveUserProfile(UserBean userBean, UserRepository.UserCallback userCallback) {
        UserRepository userRepository = new UserRepository(AppApplication.getInstance());
        try {
            userRepository.upsertUser(userBean, userCallback);
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            userRepository.close();
        }
    }

    /**
     * Copies the profile that was sent into a fresh UserBean and stores it with saveUserProfile,
     * then clears AppGlobal.currentUser. The UpdateUserInfoEvent below is posted even when
     * request is null.
     */
    @Override
    public void onUpdateUserInfoFullSucceeded(UpdateUserInfoFullRequest request) {
        if (request != null) {
            UserBean bean = new UserBean();
            bean.setImName(AppGlobal.getImAccount());
            String name = request.getUserName();
            ExtraIInfoBean info = request.getUserExpandInfo();
            // Numeric fields become strings by concatenation, so height 180 becomes "180".
            int tempHeight = info.getHeight();
            String height = tempHeight + "";
            String ethinicity = info.getEthnicity() + "";
            String bodyType = info.getBodyType() + "";
            String relationShip = info.getRelationshipStatus() + "";
            String education = info.getEducation() + "";
            String religion = info.getReligion() + "";
            String occupation = info.getJobTitle();
            String drink = info.getDrinking() + "";
            String smoke = info.getSmoking() + "";
            String drug = info.getDrugs() + "";
            String stdStatus = info.getStdStatus() + "";
            String stdCheck = info.getStdCheck() + "";
            List<QABean> qaList = request.getQuestions();
            // Questions are stored as a Gson JSON array. A null list or a serialization error
            // leaves qaStr as an empty string.
            String qaStr = "";

            if (qaList != null) {
                try {
                    Gson gson = new Gson();
                    qaStr = gson.toJson(qaList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String slogan = request.getAboutMe();
            String kinks = request.getKinks();
            bean.setName(name);
            bean.setHeight(height);
            bean.setEthnicity(ethinicity);
            bean.setBodyType(bodyType);
            bean.setRelationship(relationShip);
            bean.setEducation(education);
            bean.setReligion(religion);
            bean.setOccupation(occupation);
            bean.setDrinking(drink);
            bean.setSmoking(smoke);
            bean.setDrugs(drug);
            bean.setStdStatus(stdStatus);
            bean.setStdCheck(stdCheck);
            bean.setQa(qaStr);
            bean.setSlogan(slogan);
            bean.setKinks(kinks);

            // Ban type 6 is removed only when ban type 5 is set and a stored bio exists that
            // differs from the new aboutMe text. The new bio is stored in either case.
            if (AppGlobal.hasBannedType(5)) {
                String oldBio = AppGlobal.getBio();
                if (!TextUtils.isEmpty(oldBio)) {
                    if (!oldBio.equals(slogan)) {
                        AppGlobal.removeBanType(6);
                    }
                }
            }

            AppGlobal.setBio(slogan);

            // onSuccess posts a ProfileChangedEvent; errors are ignored.
            saveUserProfile(bean, new UserRepository.UserCallback() {
                @Override
                public void onSuccess() {
                    EventBus.getDefault().post(new ProfileChangedEvent());
                }

                @Override
                public void onError(Throwable e) {

                }
            });
            AppGlobal.currentUser = null;
        }
        UpdateUserInfoEvent event = new UpdateUserInfoEvent(true);
        EventBus.getDefault().post(event);

        Presenter presenter = userInfoFullClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Applies a successful partial update to local state one section at a time: location, voice,
     * photos, verification status, then verification image. It finishes with an
     * UpdateUserInfoEvent and detaches the presenter. Each section acts only when its field was
     * present in the request that was sent.
     */
    @Override
    public void onUpdateUserInfoPartSucceeded(UpdateUserInfoPartRequest request, UpdateInfoOpBean op) {

        Logger.log("[UMS]", "更新用户信息part成功！！！！");

        if (request != null) {

            String address = request.getAddress();
            MediaBean audio = request.getAudio();
            String birthday = request.getBirthday();
            String city = request.getCity();
            UpdateUserInfoPartRequest.GeoBean geo = request.getGeo();
            MediaBean verifyImage = request.getVerifyImage();
            List<MediaBean> photos = request.getPhotos();
            Integer audioForce = request.getAudioForce();
            Integer photoForce = request.getPhotosForce();

            // Empty strings are skipped, so a request that carries no city or birthday keeps the
            // stored values.
            if (!TextUtils.isEmpty(city)) {
                AppGlobal.setLocationCity(city);
            }

            if (!TextUtils.isEmpty(birthday)) {
                AppGlobal.setBirthday(birthday);
            }

            // A geo block stores the coordinates, refreshes the location fields from AppGlobal's
            // cached values and posts a successful UploadLocationInfoEvent.
            if (geo != null) {
                AppGlobal.setLocationLng(geo.getLng());
                AppGlobal.setLocationLat(geo.getLat());

                AppGlobal.setLocationCity(AppGlobal.getLocationCityCache());
                AppGlobal.setLocationRegion(AppGlobal.getLocationRegionCache());
                AppGlobal.setLocationCountry(AppGlobal.getLocationCountryCache());
                UploadLocationInfoEvent event = new UploadLocationInfoEvent(true);
                EventBus.getDefault().post(event);
            }

            /*
	语音
 */
            if (audioForce != null && audioForce == 1) {//语音删除的出来（此处需要删除缓存）
                // audioForce 1 comes from deleteMedia type 3. The local voice is cleared and a
                // delete event of type 3 is posted, carrying the url from the op's data when an op
                // exists.
                AppGlobal.setUserVoiceLocal("");
                MediaDeleteEvent event = new MediaDeleteEvent();
                if (op != null) {
                    int type = op.getType();
                    event.setUrl(op.getData());
                }

                event.setSuccess(true);
                event.setType(3);
                EventBus.getDefault().post(event);
            } else {
                // A new voice item is applied to the local media status and reported with its full
                // url and length.
                if (audio != null) {
                    List<MediaBean> list = new ArrayList<>();
                    list.add(audio);
                    AppGlobal.applyLocalMediaStatus(list);

                    String mediaUrl = audio.getFullUrl();
                    MediaUploadEvent event = new MediaUploadEvent();
                    event.setType(3);
                    event.setSuccess(true);
                    event.setLength(audio.getLength());
                    event.setMediaUrl(mediaUrl);
                    EventBus.getDefault().post(event);
                }
            }

            /*
	头像
 */
            if (photoForce != null && photoForce == 1) {//删除了头像
                // photosForce 1 comes from deleteMedia when the last photo was removed. The local
                // avatar is cleared instead of a list being saved.
                AppGlobal.setUserAvatarLocal("");
                MediaDeleteEvent event = new MediaDeleteEvent();
                if (op != null) {
                    int type = op.getType();
                    event.setUrl(op.getData());
                }

                event.setSuccess(true);
                event.setType(1);
                EventBus.getDefault().post(event);
            } else {
                // Each photo's url is set to its full url before saving, so the stored list holds
                // full urls.
                if (photos != null) {
                    List<MediaBean> list = new ArrayList<>();
                    for (MediaBean item : photos) {
                        if (item != null) {
                            item.setUrl(item.getFullUrl());
                            list.add(item);
                        }
                    }

                    if (op != null) {

                        int type = op.getType();
                        String data = op.getData();
                        int old = op.getMediaType();
                        // op type 1 comes from onUploadFileV3Succeeded. The list is saved and an
                        // upload event carries the uploaded url taken from the op's data.
                        if (type == 1) {//添加了一个图片

                            AppGlobal.saveMediaList(list);
                            //更新本地缓存：图片路径更新成功

                            MediaUploadEvent event = new MediaUploadEvent();
                            event.setType(1);
                            event.setSuccess(true);
                            event.setMediaUrl(data);
                            EventBus.getDefault().post(event);
                        } else if (type == 2) {
                            AppGlobal.removeLocalAvatarByUrl(data);
                            AppGlobal.saveMediaList(list);

                            MediaDeleteEvent event = new MediaDeleteEvent();
                            event.setUrl(data);
                            event.setSuccess(true);
                            event.setType(1);
                            EventBus.getDefault().post(event);
                        }
                    } else {
                        // Without an op, for example after a direct startUpdateUserInfoPart call,
                        // the list is saved and an upload event with no url is posted.
                        AppGlobal.saveMediaList(list);
                        MediaUploadEvent event = new MediaUploadEvent();
                        event.setType(1);
                        event.setSuccess(true);
                        EventBus.getDefault().post(event);
                    }

                }
            }
            // A verified status in the request overwrites the status in the stored certification
            // bean. If none is stored, a new bean is created with the account id. A
            // VerifySubmitSuccessEvent with status 4 is then posted.
            Integer verifyImageStatus = request.getVerifiedStatus();

            if (verifyImageStatus != null) {
                int status = verifyImageStatus;

                CertificationBean bean = AppGlobal.getCertificationBean();
                if (bean == null) {
                    bean = new CertificationBean();
                    bean.setId("" + AppGlobal.getUserAccount());
                }

                bean.setStatus(status);

                String info = CertificationBean.getJsonStr(bean);
                AppGlobal.setVerifyInfo(info);
                VerifySubmitSuccessEvent eventV3 = new VerifySubmitSuccessEvent();
                eventV3.setStatus(4);
                EventBus.getDefault().post(eventV3);
            }


            // A new verification image replaces the stored certification with status 1 and the
            // image url. It then posts an upload event of type 4 and a submit event carrying that
            // url.
            if (verifyImage != null) {
                CertificationBean bean = new CertificationBean();
                bean.setId("" + AppGlobal.getUserAccount());
                bean.setStatus(1);
                bean.setUrl(verifyImage.getUrl());
                String info = CertificationBean.getJsonStr(bean);
                AppGlobal.setVerifyInfo(info);

                MediaUploadEvent event = new MediaUploadEvent();
                event.setType(4);
                event.setSuccess(true);
                EventBus.getDefault().post(event);

                VerifySubmitSuccessEvent eventV2 = new VerifySubmitSuccessEvent();
                eventV2.setPath(verifyImage.getUrl());
                eventV2.setStatus(1);
                eventV2.setAvatar(verifyImage.getUrl());
                EventBus.getDefault().post(eventV2);
            }

            UpdateUserInfoEvent event = new UpdateUserInfoEvent(true);
            EventBus.getDefault().post(event);
        }

        // Detaches even when request was null.
        Presenter presenter = userInfoPartClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Third upload step: scores the local file when possible, builds a partial update for the
     * upload type, and starts updateUserInfoPart with op type 1 and the new url. Any other upload
     * type sends an empty request with an op whose type is never set.
     */
    @Override
    public void onUploadFileV3Succeeded(UploadFileV3Request request, int uploadType, int length, int position, boolean isOrg, boolean hasFace) {

        if (request != null) {
            Logger.log("[UMS]", "上传文件成功！！！" + request);

            String full_url = request.getUrl();

            UpdateUserInfoPartRequest requestPart = new UpdateUserInfoPartRequest();
            UpdateInfoOpBean op = new UpdateInfoOpBean();

            // 鉴黄失败时使用的默认分数
            String riskScore = "1.1";

            // riskScore keeps its default "1.1" whenever scoring cannot run or fails. When
            // nsfwReady is false, the problem is reported through logNsfwMessage and
            // startNsfwSetup is called.
            if (AppApplication.getInstance().nsfwReady) {
                String picPath = request.getPath();
                Logger.log("[NSFW] path =" + picPath);
                if (!TextUtils.isEmpty(picPath)) {
                    try {
                        NSFWScoreBean bean = NSFWHelper.INSTANCE.getNSFWScore(picPath);

                        if (bean != null) {

                            // The value from getNsfwScore() is logged as the nsfw score and becomes riskScore
                            // as text, so 0.25f gives "0.25"; the value from getSfwScore() is only logged.
                            float nsfwScore = bean.getNsfwScore();
                            float sfwScore = bean.getSfwScore();
                            Logger.log("[NSFW] nsfw =" + nsfwScore);
                            Logger.log("[NSFW] sfw =" + sfwScore);
                            riskScore = nsfwScore + "";
                        } else {
                            logNsfwMessage("鉴黄结果对象为空！");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        // A number-format message is parsed to recover the score. For the message
                        // For input string: "0,87", splitting on the colon gives two parts, the
                        // comma becomes a dot and the quotes are removed, leaving 0.87 after the
                        // space that followed the colon. Messages with more than one colon or with
                        // no comma keep the default.
                        if (e.getMessage() != null && e.getMessage().contains("For input string")) {

                            String temp[] = e.getMessage().split(":");
                            if (temp.length == 2 && temp[1].contains(",")) {
                                riskScore = temp[1].replace(",", ".").replace("\"", "");
                                Logger.log("okhttp", "鉴黄地区数据异常，手动获取分数=" + riskScore);
                            }
                        } else {
                            // Any other failure reports its message, or just the prefix when the
                            // message is empty.
                            String mdString = "鉴黄异常：";
                            if (!TextUtils.isEmpty(e.getMessage())) {
                                mdString += "" + e.getMessage();
                                logNsfwMessage(mdString);
                            } else {
                                logNsfwMessage(mdString);
                            }
                        }


                    }
                } else {

                    String mdString = "路径为空！";
                    logNsfwMessage(mdString);
                }


            } else {

                String mdString = "鉴黄模型未初始化成功！";
                logNsfwMessage(mdString);

                AppApplication.getInstance().startNsfwSetup();
            }


            // Only the chosen branch fills the request and the op. The media type 1, 3 or 4 is
            // stored in the op so a failed update can report the right type.
            switch (uploadType) {

                case 1: {

                    MediaBean bean = new MediaBean();
                    bean.setUrl(full_url);
                    bean.setType(1);
                    bean.setLocalPath(request.getPath());
                    bean.setHasFace(hasFace ? 1 : 0);

                    if (!TextUtils.isEmpty(riskScore)) {
                        bean.setRiskScore(riskScore);
                    }

                    List<MediaBean> list = new ArrayList<>();

                    // isOrg true (remove-media uploads) sends only this photo. isOrg false merges
                    // the photo into AppGlobal's avatar list and sends every valid avatar, each
                    // reset before sending.
                    if (isOrg) {
                        bean.resetUrl();
                        list.add(bean);
                    } else {
                        AppGlobal.updateAvatarMedia(bean);

                        for (MediaBean item : (List<MediaBean>) AppGlobal.getValidAvatarList()) {
                            if (item != null) {
                                item.resetUrl();
                                list.add(item);
                            }
                        }
                    }

                    requestPart.setPhotos(list);

                    op.setType(1);
                    op.setData(full_url);
                    op.setMediaType(1);
                }
                break;
                // The verification image keeps the length, position and hasFace that came from the
                // intent.
                case 4: {

                    MediaBean bean = new MediaBean();
                    bean.setUrl(full_url);
                    bean.setType(4);
                    bean.setLocalPath(request.getPath());
                    bean.setLength(length);
                    bean.resetUrl();
                    bean.setPosition(position);
                    bean.setHasFace(hasFace ? 1 : 0);
                    requestPart.setVerifyImage(bean);

                    op.setType(1);
                    op.setData(full_url);
                    op.setMediaType(4);
                }
                break;

                // The voice item keeps its length, which startUploadVoice took from the duration.
                case 3: {
                    MediaBean bean = new MediaBean();

                    bean.setUrl(full_url);
                    bean.setType(3);
                    bean.setLocalPath(request.getPath());
                    bean.setLength(length);
                    bean.resetUrl();
                    requestPart.setAudio(bean);

                    op.setType(1);
                    op.setData(full_url);
                    op.setMediaType(3);
                }
                break;

                default:
                    break;
            }

            updateUserInfoPart(requestPart, op);

        }


        // Detached whether or not request was null, after updateUserInfoPart has already been
        // started.
        Presenter presenter = fileUploadClient;
        if (presenter != null) {
            presenter.detachView();
        }


    }

    /**
     * Scoring problems are sent to SentryReporter under a fixed prefix.
     */
    private void logNsfwMessage(String msg) {
        SentryReporter.reportEvent("[鉴黄]", "鉴黄:" + msg);
    }

    @Override
    public void onMediaListLoaded(MediaListBean data) {

        Logger.log("[UMS]", "====================获取用户Media信息======================");

        if (data != null) {
            data.getList();
        }
    }

    /**
     * A failed certificate request posts a failed upload event with the upload type and local
     * path, so the receiver can match it to the file it sent.
     */
    @Override
    public void onUploadInfoFailed(HttpResponse response, int type, String path, int length, int position, boolean isOrg) {
        Logger.log("[UMS]", "获取上传凭证失败！");
        MediaUploadEvent event = new MediaUploadEvent();
        event.setLocalPath(path);
        event.setSuccess(false);
        event.setType(type);
        EventBus.getDefault().post(event);
        Presenter presenter = verifyUploadClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    @Override
    public void onRequestError(int code, String msg) {

    }

    /**
     * A null response ends the chain silently, with no upload and no failure event. The
     * certificate presenter is detached either way, after uploadFile has started the next step.
     */
    @Override
    public void onUploadInfoLoaded(GetUploadInfoResponse response, int uploadType, String path, int length, int position, boolean isOrg, boolean hasFace) {
        if (response != null) {
            Logger.log("[UMS]", "获取上传凭证成功：" + response);
            uploadFile(response, uploadType, path, length, position, isOrg, hasFace);
        }
        Presenter presenter = verifyUploadClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Posts a failed upload event with the server's code and message. uploadFileV3Request must be
     * non-null because its path is read.
     */
    @Override
    public void onUploadFileV3Failed(int code, String msg, UploadFileV3Request uploadFileV3Request, int uploadType, int length, int position, boolean isOrg) {
        Logger.log("[UMS]", "照片上传失败!code=" + code);

        MediaUploadEvent event = new MediaUploadEvent();
        event.setLocalPath(uploadFileV3Request.getPath());
        event.setSuccess(false);
        event.setType(uploadType);
        event.setCode(code);
        event.setMsg(msg);
        EventBus.getDefault().post(event);
        Presenter presenter = fileUploadClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

    /**
     * Always posts a failed UpdateUserInfoEvent with the code, then a more specific event chosen
     * by op type. Type 1 posts a failed upload and type 2 a failed delete, both using the op's
     * media type and url; type 3 posts a failed location update. A null op, or type 4, posts
     * nothing more.
     */
    @Override
    public void onUpdateUserInfoPartFailed(int code, String msg, UpdateInfoOpBean op) {

        Logger.log("[UMS]", "更新用户信息part失败！！！！");

        UpdateUserInfoEvent event = new UpdateUserInfoEvent(false);
        event.setCode(code);
        EventBus.getDefault().post(event);

        if (op != null) {
            int type = op.getType();
            String url = op.getData();
            int old = op.getMediaType();

            switch (type) {
                case 1: {

                    MediaUploadEvent event2 = new MediaUploadEvent();
                    event2.setSuccess(false);
                    event2.setType(old);
                    event2.setMediaUrl(url);
                    EventBus.getDefault().post(event2);
                }
                break;
                case 2: {

                    MediaDeleteEvent event2 = new MediaDeleteEvent();
                    event2.setUrl(url);
                    event2.setType(old);
                    event2.setSuccess(false);

                    EventBus.getDefault().post(event2);
                }
                break;

                case 3:
                    UploadLocationInfoEvent event2 = new UploadLocationInfoEvent(false);
                    EventBus.getDefault().post(event2);
                    break;

                default:

                    break;
            }
        }


        Presenter presenter = userInfoPartClient;
        if (presenter != null) {
            presenter.detachView();
        }
    }

}
