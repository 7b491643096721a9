/*
 * Turns one raw server response string into a typed success or failure and hands it to whichever
 * callback the constructor stored. parse treats the body as the bare payload: it rewrites "0"
 * media placeholders to null, wraps the body in an envelope with code 200 (or inserts that code
 * before "list"), and then decodes it. parseV3 reads the server's own code, message, error and
 * popUps envelope exactly as received. Both paths read the code with org.json, decode successes
 * through HttpResponse/HttpResponseForList.fromJson with clazz, and build bare failure objects
 * otherwise. parseV3 also syncs the server clock, reports most error codes to SentryReporter, and
 * turns specific codes into AppGlobal state and events through checkErrorCode.
 */
package co.lorsalin.hookup.network.response;

import org.greenrobot.eventbus.EventBus;

import android.text.TextUtils;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppGlobal;
import co.lorsalin.hookup.entity.common.PopInfoBean;
import co.lorsalin.hookup.entity.common.UpgradeInfoBean;
import co.lorsalin.hookup.entity.event.AgeIllegalEvent;
import co.lorsalin.hookup.entity.event.BannedEvent;
import co.lorsalin.hookup.entity.event.CountyForbiddenEvent;
import co.lorsalin.hookup.entity.event.OtherDevicesLoginEvent;
import co.lorsalin.hookup.entity.event.UpgradeEvent;
import co.lorsalin.hookup.service.UserOpService;

import com.google.gson.JsonParser;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.DateUtils;
import app.util.Logger;
import app.util.SentryReporter;

/**
 * One instance handles one response string. Each constructor fills exactly one callback field and
 * leaves the others null, and isList in both parse methods is derived from which of those fields
 * is set.
 */
public class ResponseParser {

    /**
     * Never modified. parse and parseV3 each work on a local copy, so calling either method again
     * re-reads the original body.
     */
    private String response;
    /**
     * The target type passed to fromJson when a success is decoded.
     */
    public Class clazz;

    /**
     * These are exact-text patterns with no spaces around the colon, so a body written as
     * "avatar": "0" is not rewritten. String.replace changes every occurrence, nested objects
     * included.
     */
    String avatar0 = "\"avatar\":\"0\"";
    String thumb0 = "\"thumb\":\"0\"";
    String voice0 = "\"voice\":\"0\"";

    String avatarNull = "\"avatar\":null";
    String thumbNull = "\"thumb\":null";
    String voiceNull = "\"voice\":null";

    /**
     * Every "list": key gets "code":200 placed in front of it. For example, {"list":[1],"page":2}
     * becomes {"code":200,"list":[1],"page":2}, which makes a bare list body look like a
     * successful envelope.
     */
    String list0 = "\"list\":";
    String dataWithList = "\"code\":200,\"list\":";

    /**
     * Only the field matching the chosen constructor is non-null. onFailure and the success
     * branches check for null before every call.
     */
    private ResponseParserCallBack responseParserCallBack;
    private ResponseParserCallBackForList mResponseParserCallBackForList;
    private ResponseParserCallBackForList2 mResponseParserCallBackForList2;
    private ResponseParserCallBackCommon responseParserCallBackCommon;

    /**
     * With this callback isList is false, so both parse methods take the single-object path and
     * deliver HttpResponse.getData().
     */
    public ResponseParser(String response, Class clazz, ResponseParserCallBack responseParserCallBack) {
        this.response = response;
        this.clazz = clazz;
        this.responseParserCallBack = responseParserCallBack;
    }

    /**
     * This is the only constructor that makes isList true. Successes then deliver the list data
     * together with its page.
     */
    public ResponseParser(String response, Class clazz, ResponseParserCallBackForList mResponseParserCallBackForList) {
        this.response = response;
        this.clazz = clazz;
        this.mResponseParserCallBackForList = mResponseParserCallBackForList;
    }

    public ResponseParser(String response, Class clazz, ResponseParserCallBackForList2 mResponseParserCallBackForList2) {
        this.response = response;
        this.clazz = clazz;
        this.mResponseParserCallBackForList2 = mResponseParserCallBackForList2;
    }

    /**
     * isList stays false here. In parseV3 this callback receives both success data and the built
     * failure object, and onFailure forwards every early failure to it.
     */
    public ResponseParser(String response, Class clazz, ResponseParserCallBackCommon responseParserCallBackCommon) {
        this.response = response;
        this.clazz = clazz;
        this.responseParserCallBackCommon = responseParserCallBackCommon;
    }

    /**
     * Legacy path. Because the non-list envelope is always written with code 200, a single-object
     * body can only end as a success or as a local parse error, never as a server error code.
     */
    public void parse(boolean isList2) {

        boolean isList = (null != mResponseParserCallBackForList);

        // A null or empty body is reported as 0xFF00 (65280) and nothing is parsed.
        if (TextUtils.isEmpty(this.response)) {
            Logger.log("response is null");
            onFailure(0xFF00, "response is null！", isList);
            return;
        }

        try {

            String newResponse = this.response;
            // The syntax check uses Gson. Text that fails it is reported as 0xFF01 before any
            // rewriting happens.
            if (!isJson(newResponse)) {
                onFailure(0xFF01, "response not a json string！", isList);
                Logger.log("newResponse = " + newResponse);
                return;
            }

            // "0" placeholders for media fields become null
            newResponse = newResponse.replace(avatar0, avatarNull)
                    .replace(thumb0, thumbNull)
                    .replace(voice0, voiceNull);

            // Worked example for the non-list case: the body {"id":5} becomes
            // {"code":200,"data":{"id":5}}. A list body is only rewritten at its "list": keys.
            StringBuffer sb = new StringBuffer();

            if (isList) {
                sb.append(newResponse.replace(list0, dataWithList));
            } else {
                sb.append("{");
                sb.append("\"code\":200,");
                sb.append("\"data\":" + newResponse);
                sb.append("}");
            }

            newResponse = sb.toString();
            Logger.log("重新生成 newResponse = " + newResponse);

            // Any org.json failure from here onward, including a body that is valid JSON but not
            // an object, lands in the JSONException handler as 0xFF02.
            JSONObject jsonObject = new JSONObject(newResponse);

            int code;
            String message = "";

            // A missing or null code becomes -1, which isHttpOK rejects. The message is only read
            // when a code is present, so in that case it stays "".
            if (jsonObject.isNull("code")) {
                code = -1;

            } else {
                code = jsonObject.getInt("code");

                if (!jsonObject.isNull("message")) {
                    message = jsonObject.getString("message");
                }
            }

            HttpResponse httpResponse = null;
            HttpResponseForList httpResponseForList = null;

            if (isHttpOK(code)) {// 服务器响应成功

                if (isList) {
                    httpResponseForList = HttpResponseForList.fromJson(newResponse, this.clazz);

                    // The code and message are overwritten with the values of the decoded object,
                    // and the second isHttpOK check below uses these re-read values.
                    code = httpResponseForList.getCode();
                    message = httpResponseForList.getMessage();


                } else {

                    httpResponse = HttpResponse.fromJson(newResponse, this.clazz);

                    code = httpResponse.getCode();
                    message = httpResponse.getMessage();

                }//if (isList)

            } else {// 服务器响应失败

                if (isList) {

                    // List failures carry only the code and message, with the data explicitly
                    // null.
                    httpResponseForList = new HttpResponseForList();
                    httpResponseForList.setCode(code);
                    httpResponseForList.setMessage(message);
                    httpResponseForList.setData(null);

                } else {

                    httpResponse = new HttpResponse();
                    httpResponse.setCode(code);
                    httpResponse.setMessage(message);

                    // 1012 / 1016: save the shareCode from data
                    if ((code == 1012 || code == 1016)
                            && !jsonObject.isNull("data")) {

                        // An absent shareCode still stores the empty default in AppGlobal, so the
                        // previous value is overwritten.
                        String shareCode = "";
                        // getJSONObject throws when "data" is not an object, and that aborts the
                        // whole parse as 0xFF02. The inner try only guards the shareCode read.
                        JSONObject data = jsonObject.getJSONObject("data");
                        try {

                            if (!data.isNull("shareCode")) {
                                shareCode = data.getString("shareCode");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        AppGlobal.setSk(shareCode);

                        httpResponse.setData(null);

                    } else {
                        httpResponse.setData(null);
                    }
                }

            }//if (isHttpOK(code))


            // On success parse calls only the list or the single callback.
            // responseParserCallBackCommon is not notified on this path.
            if (isHttpOK(code)) {// 服务器响应成功

                if (isList) {

                    if (null != mResponseParserCallBackForList) {
                        mResponseParserCallBackForList.onSuccess(httpResponseForList.getData(), httpResponseForList.getPage());
                    }

                } else {
                    if (null != responseParserCallBack) {
                        responseParserCallBack.onSuccess(httpResponse.getData());
                    }
                }

            } else {// 服务器响应失败

                onFailure(code, message, isList);

            }//if (isHttpOK(code))

        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(0XFF02, "Json解析失败！", isList);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            onFailure(0XFF03, e.getMessage(), isList);
            return;
        }

    }

    /**
     * The body is expected to already hold code, message and data. Unlike parse, it skips the
     * placeholder rewriting and the wrapping, and decodes the text unchanged.
     */
    public void parseV3(boolean isList2) {

        boolean isList = (null != mResponseParserCallBackForList);

        if (TextUtils.isEmpty(this.response)) {
            Logger.log("response is null");
            onFailure(0xFF00, "response is null！", isList);
            return;
        }

        String newResponse = this.response;
        try {

            newResponse = this.response;
            if (!isJson(newResponse)) {
                // Non-JSON text is reported as 0xFF01 with the raw body as the message rather than
                // a fixed string.
                onFailure(0xFF01, this.response, isList);
                Logger.log("newResponse = " + newResponse);
                return;
            }

            // built but not used; the response is parsed as received
            StringBuffer sb = new StringBuffer();

            if (isList) {
                sb.append(newResponse.replace(list0, dataWithList));
            }

            JSONObject jsonObject = new JSONObject(newResponse);

            int code;
            String message = "";
            PopInfoBean popUps = null;

            // As in parse, a missing code becomes -1 and the optional fields are not read at all.
            if (jsonObject.isNull("code")) {
                code = -1;

            } else {
                code = jsonObject.getInt("code");

                if (!jsonObject.isNull("message")) {
                    message = jsonObject.getString("message");
                }

                // "error" wins over "message" when both are present. For example,
                // {"code":1004,"message":"a","error":"b"} yields "b".
                if (!jsonObject.isNull("error")) {
                    message = jsonObject.getString("error");
                }

                // The pop-up info is attached only to the failure objects built below. A success's
                // popUps depend on what fromJson decodes.
                if (!jsonObject.isNull("popUps")) {
                    final String popUpsStr = jsonObject.getString("popUps");
                    popUps = PopInfoBean.createPopInfoBean(popUpsStr);
                }
            }

            HttpResponse httpResponse = null;
            HttpResponseForList httpResponseForList = null;

            if (isHttpOK(code)) {// 服务器响应成功

                if (isList) {
                    httpResponseForList = HttpResponseForList.fromJson(newResponse, this.clazz);

                    code = httpResponseForList.getCode();
                    message = httpResponseForList.getMessage();


                } else {

                    httpResponse = HttpResponse.fromJson(newResponse, this.clazz);

                    code = httpResponse.getCode();
                    message = httpResponse.getMessage();

                }//if (isList)

            } else {// 服务器响应失败

                // The upgrade info is saved to AppGlobal here, before checkErrorCode posts
                // UpgradeEvent later in the same call, so the saved info is already in place by
                // the time the event is posted.
                if (code == 1002) {

                    if (!jsonObject.isNull("data")) {
                        String data = jsonObject.getString("data");
                        UpgradeInfoBean upgradeInfoBean = UpgradeInfoBean.createUpgradeInfoBean(data);
                        AppGlobal.setUpgradeInfo(upgradeInfoBean);
                    }

                } else if ((code == 1012 || code == 1016)
                        && !jsonObject.isNull("data")) {
                    // 1012 / 1016: save the shareCode from data
                    String shareCode = "";

                    // As in parse, a non-object "data" throws out to the 0xFF02 handler. Only the
                    // shareCode read is guarded.
                    JSONObject data = jsonObject.getJSONObject("data");
                    try {

                        if (!data.isNull("shareCode")) {
                            shareCode = data.getString("shareCode");
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    AppGlobal.setSk(shareCode);

                }

                // A missing code (-1) also builds a failure object, so a common callback never gets null.
                if (isList) {

                    httpResponseForList = new HttpResponseForList();
                    httpResponseForList.setCode(code);
                    httpResponseForList.setMessage(message);
                    httpResponseForList.setData(null);
                    httpResponseForList.setPopUps(popUps);

                } else {

                    httpResponse = new HttpResponse();
                    httpResponse.setCode(code);
                    httpResponse.setMessage(message);
                    httpResponse.setData(null);
                    httpResponse.setPopUps(popUps);
                }

            }//if (isHttpOK(code))


            if (isHttpOK(code)) {// 服务器响应成功

                // A value of 0 means no timestamp is available. Only positive values are passed to
                // fetchServerTimestamp.
                long serverTimestamp = 0;//服务器时间戳

                if (isList) {

                    if (null != mResponseParserCallBackForList) {
                        mResponseParserCallBackForList.onSuccess(httpResponseForList.getData(), httpResponseForList.getPage());
                        // In the list branch the timestamp is read only after the list callback
                        // has run.
                        serverTimestamp = httpResponseForList.getTimestamp();
                    }

                } else {
                    if (null != responseParserCallBack) {
                        responseParserCallBack.onSuccess(httpResponse.getData());
                    }

                    if (null != responseParserCallBackCommon) {
                        responseParserCallBackCommon.onSuccess(httpResponse.getData());
                    }

                    // The single-object path reads the timestamp even when no single callback is
                    // set.
                    serverTimestamp = httpResponse.getTimestamp();
                }

                if (serverTimestamp > 0) {

                    fetchServerTimestamp(serverTimestamp);
                }

            } else {// 服务器响应失败

                // A common callback takes over failure delivery completely. onFailure and
                // SentryReporter are skipped, but checkErrorCode below still runs.
                if (null != responseParserCallBackCommon) {

                    responseParserCallBackCommon.onFailure(httpResponse);

                } else {

                    onFailure(code, message, isList);

                    // Codes in this set are delivered but not sent to SentryReporter. All other
                    // failure codes are reported, including 1000, 1016 and -1.
                    if (1004 == code
                            || 1012 == code
                            || 1018 == code
                            || 1001 == code
                            || 1002 == code
                            || 1200 == code
                            || 1201 == code
                            || 504 == code
                            || 1017 == code
                            || 4003 == code
                            || 4004 == code
                            || 4005 == code) {

                        // these codes are not reported

                    } else {

                        SentryReporter.reportApiError(code, "", message);
                    }

                }//if null != responseParserCallBackCommon

                // Runs for every server failure, after the callbacks have been notified, whichever
                // callback type is set.
                checkErrorCode(code);

            }//if (isHttpOK(code))

        } catch (JSONException e) {
            e.printStackTrace();
            onFailure(0XFF02, newResponse, isList);
            return;

        } catch (Exception e) {
            e.printStackTrace();
            onFailure(0XFF03, this.response, isList);
            return;
        }

    }

    /**
     * Maps server failure codes to global side effects. Codes that are not listed have no effect
     * here. Where a case changes AppGlobal, it does so before creating its event.
     */
    private void checkErrorCode(int code) {
        switch (code) {
            case 1000:           //0x3E8;
            case 1001:           //0x3E9;
            {
                Logger.log("[Firebase][Token]xx Token过期~~~重新登录！");
                // 1000 and 1001 share this branch and both call UserOpService.startLogin with false.
                UserOpService.startLogin(AppApplication.getInstance(), false);
            }
            break;
            case 1002:
            {
                Logger.log("[Upgrade]需要版本更新！");

                UpgradeEvent upgradeEvent = new UpgradeEvent();
                EventBus.getDefault().post(upgradeEvent);
            }
            break;

            case 1018:    //0x3fa
            {
                // 其他设备登录

                OtherDevicesLoginEvent otherDevicesLoginEvent = new OtherDevicesLoginEvent();
                EventBus.getDefault().post(otherDevicesLoginEvent);
            }
            break;

            case 1200:    //0x04B0:
            {
                // 1200: 地区限制，不弹窗
                AppGlobal.forbiddenState = 2;
                // 1200 sets state 2 and creates the event with setDlg(false). 1201 below sets
                // state 1 with setDlg(true). Handlers can therefore read the same distinction from
                // either the event or AppGlobal.
                Logger.log("Resp AppGlobal.forbiddenState P= " + AppGlobal.forbiddenState);

                CountyForbiddenEvent countyForbiddenEvent = new CountyForbiddenEvent();
                countyForbiddenEvent.setDlg(false);
                EventBus.getDefault().post(countyForbiddenEvent);

            }
            break;

            case 1201:    //0x04B1:
            {
                // 1201: 地区限制，弹窗
                AppGlobal.forbiddenState = 1;
                Logger.log("Resp AppGlobal.forbiddenState D= " + AppGlobal.forbiddenState);
                CountyForbiddenEvent countyForbiddenEvent = new CountyForbiddenEvent();
                countyForbiddenEvent.setDlg(true);
                EventBus.getDefault().post(countyForbiddenEvent);

            }
            break;

            case 1004:    //0x03EC:
            {
                // 1004 records banned type 3 and 1012 records type 4. Both then hand over the same
                // BannedEvent, so the stored type is the only way to tell the two apart.
                AppGlobal.setBannedType(3);
                EventBus.getDefault().post(new BannedEvent());
            }
            break;

            case 1012:    //0x03F4:
            {
                // 1012:用户被BAN
                AppGlobal.setBannedType(4);
                EventBus.getDefault().post(new BannedEvent());
            }
            break;

            case 1016:    //0x03F8:
            {
                // 1016:年龄异常
                Logger.log("[Age]年龄异常！");
                AgeIllegalEvent ageIllegalEvent = new AgeIllegalEvent();
                EventBus.getDefault().post(ageIllegalEvent);
            }
            break;
        }
    }

    /**
     * Stores the server time paired with the local time of arrival. Both values pass through the
     * same DateUtils.normalizeToSeconds, so the saved pair uses one unit.
     */
    private void fetchServerTimestamp(long serverTimestamp) {

        Logger.log("V3[服务器时间同步]", "serverTimestamp = " + serverTimestamp);

        try {

            serverTimestamp = DateUtils.normalizeToSeconds(serverTimestamp);
            long localTimestamp = DateUtils.normalizeToSeconds(System.currentTimeMillis());

            Logger.log("V3[服务器时间同步]", "保存服务器时间戳 (秒)= " + serverTimestamp);
            Logger.log("V3[服务器时间同步]", "保存本地时间戳 (秒)= " + localTimestamp);

            // Both values are saved together in one call. A NumberFormatException from the
            // normalization skips the save, leaving the previously stored pair in place.
            AppGlobal.setLastUnixTimestamps(serverTimestamp, localTimestamp);

        } catch (NumberFormatException NumberFormat) {

            NumberFormat.printStackTrace();
        }

    }

    /**
     * Checks syntax only. A top-level array also passes, and in parseV3 new JSONObject then
     * rejects it as 0xFF02.
     */
    public boolean isJson(String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }

        try {

            JsonParser parser = new JsonParser();
            parser.parse(str);

        } catch (Exception e) {

            return false;
        }

        return true;
    }

    /**
     * Success means exactly 200, or any code whose decimal text starts with "20". So 201, 204, 20
     * and 2001 count as OK, while 199, 404 and -1 do not.
     */
    private boolean isHttpOK(int code) {
        if (code == 200) {
            return true;
        }
        String codeStr = code + "";
        boolean result = codeStr.startsWith("20");
        return result;
    }

    /**
     * Sends local and server failures to the list or single callback according to isList.
     * Independently, when a common callback is set, it receives a new HttpResponse that carries
     * only the code and message, with no data and no popUps.
     */
    private void onFailure(int code, String message, boolean isList) {

        if (isList) {

            if (null != mResponseParserCallBackForList) {
                mResponseParserCallBackForList.onFailure(code, message);
            }

        } else {

            if (null != responseParserCallBack) {
                responseParserCallBack.onFailure(code, message);
            }
        }

        if (null != responseParserCallBackCommon) {

            HttpResponse httpResponse = new HttpResponse();
            httpResponse.setCode(code);
            httpResponse.setMessage(message);
            responseParserCallBackCommon.onFailure(httpResponse);
        }
    }

}
