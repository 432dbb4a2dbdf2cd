/*
 * Builds and sends each request to the car server through HttpClient. Every call sends a base
 * parameter, which holds the client version, type, language and account encrypted with baseKey and
 * then encoded. Calls that have a payload also send a data parameter, encrypted the same way with
 * dataKey. The URL is baseUrl plus an endpoint name, every call uses the same headers and is
 * tagged with the calling activity, and the reply goes to the caller's HttpCallback. Account,
 * language and data key are static state shared by all callers, so their setters must run before
 * the requests that should carry the new values.
 */
package com.norsavik.android.balancecar.api;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.classic.okhttp.base.HttpClient;
import com.classic.okhttp.base.callback.HttpCallback;
import com.classic.okhttp.util.crypto.CipherUtil;
import com.classic.okhttp.util.crypto.EncodeUtil;
import com.classic.okhttp.util.crypto.HashUtil;

import java.util.HashMap;
import java.util.Map;

public final class ServerApi {
  private static String clientType = "0";
  private static String clientVersion = "1.2.8";
  /**
   * Added to the base parameter only when it is not empty. login and sendRegCode pass their own
   * account instead of this one.
   */
  private static String userAccount;
  /**
   * Server root, read from the balancecar.server system property with a built-in default. Endpoint
   * names are appended to it directly, so it must end with a slash.
   */
  private static String baseUrl = System.getProperty("balancecar.server", "http://203.0.113.10:8080/server/");
  /**
   * Key for the base parameter. Only its declaration assigns it, and resetDataKey copies it back
   * into dataKey.
   */
  private static String baseKey = "YOUR_SECRET_KEY";

  /**
   * Key for the data parameter. It starts with the same value as baseKey, setDataKey replaces it
   * and resetDataKey restores it.
   */
  private static String dataKey = "YOUR_SECRET_KEY";

  /**
   * Sent in every base parameter. TActivity.onResume overwrites it from the device locale.
   */
  private static String languageType = "ZN";

  public static String getUserAccount() {
    return userAccount;
  }

  // Encrypts the request data with the current data key
  private static String encryptParams(Map map) {
    // fastjson serializes the map, CipherUtil encrypts the JSON with dataKey as it stands at call
    // time, and EncodeUtil turns the result into the string sent as the data value.
    return EncodeUtil.encode(CipherUtil.encrypt(JSON.toJSONString(map), dataKey));
  }

  /**
   * Sends only the base parameter, so the server receives just the client info and the stored
   * account.
   */
  public static void fetchOtherInfo(Activity activity, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParam());
    HttpClient.post()
            .url(buildUrl("getHzlqOkOtherInfo.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  public static void updateDrivingRecord(Activity activity, String carNo, double driveAvgSpeed, double driveMaxSpeed, double driveMileage, int driveTime, HttpCallback callback) {
    Map map = new HashMap<>();
    // The ride is stamped here from the device clock, in milliseconds, rather than passed in by
    // the caller.
    long createTime = System.currentTimeMillis();
    map.put("carNo", carNo);
    map.put("driveAvgSpeed", driveAvgSpeed);
    map.put("driveMaxSpeed", driveMaxSpeed);
    map.put("driveMileage", driveMileage);
    map.put("driveTime", driveTime);
    map.put("createTime", createTime);
    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("updateDrivingRecord.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  public static void updateUserCar(Activity activity, String productId, long carId, String carNo, String carName, String carPassword, int carDriveTimes, double carMileage, long carBuyDate, boolean clearLock, HttpCallback callback) {
    Map map = new HashMap<>();
    map.put("productId", productId);
    map.put("carId", carId);
    map.put("carNo", carNo);
    map.put("carName", carName);
    map.put("carPassword", carPassword);
    map.put("carDriveTimes", carDriveTimes);
    map.put("carMileage", carMileage);
    map.put("carBuyDate", carBuyDate);
    // carDriveAge is always sent as 0.0, whatever the arguments are.
    map.put("carDriveAge", 0.0);
    // islocked is sent as 0 only when clearLock is true. Otherwise the key is left out of the
    // payload entirely.
    if (clearLock) {
      map.put("islocked", 0);
    }

    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("updateUserCar.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  /**
   * Builds the base parameter from the account argument, not from the stored one, so the result
   * does not depend on what setUserAccount last stored.
   */
  public static void sendRegCode(Activity activity, String userAccount, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParamForAccount(userAccount));
    HttpClient.post()
            .url(buildUrl("sendRegCode.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  /**
   * The account travels in the base parameter built from the argument. The password is sent only
   * as HashUtil.hash of the input, inside the encrypted data.
   */
  public static void login(Activity activity, String userAccount, String userPwd, HttpCallback callback) {
    Map map = new HashMap<>();
    map.put("userPassword", HashUtil.hash(userPwd));
    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParamForAccount(userAccount));
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("login.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  public static void modifyUserInfo(Activity activity, String userPhone, String userNickname, String userRealName, long userBirthday, String userSex, String userEmail, String userHead, String userOption, HttpCallback callback) {
    Map map = new HashMap<>();
    // Null or empty strings are left out, so only the fields the caller supplies are sent.
    if (!TextUtils.isEmpty(userPhone)) {
      map.put("userPhone", userPhone);
    }
    if (!TextUtils.isEmpty(userNickname)) {
      // Two payload keys differ from the parameter names: nickName here and realName below.
      map.put("nickName", userNickname);
    }
    if (!TextUtils.isEmpty(userRealName)) {
      map.put("realName", userRealName);
    }
    // A long is always present, so the birthday is sent on every call, including when it is 0.
    map.put("userBirthday", userBirthday);
    if (!TextUtils.isEmpty(userSex)) {
      map.put("userSex", userSex);
    }
    if (!TextUtils.isEmpty(userEmail)) {
      map.put("userEmail", userEmail);
    }
    if (!TextUtils.isEmpty(userHead)) {
      map.put("userHead", userHead);
    }
    if (!TextUtils.isEmpty(userOption)) {
      map.put("userOption", userOption);
    }

    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("modifyUserInfo.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  public static void modifyUserPassword(Activity activity, String oldPassWord, String newPassWord, HttpCallback callback) {
    Map map = new HashMap<>();
    // Both passwords are hashed the same way login hashes its password.
    map.put("oldPassword", HashUtil.hash(oldPassWord));
    map.put("newPassword", HashUtil.hash(newPassWord));
    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("modifyUserPassword.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  /**
   * The only GET request in this class. Its params still carry the encrypted base value.
   */
  public static void getWebSiteInfo(Activity activity, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParam());
    HttpClient.get()
            .url(buildUrl("getWebSiteInfo.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  public static void registerUser(Activity activity, String randCode, HttpCallback callback) {
    Map map = new HashMap<>();
    // The code is the only payload field. The account comes from the stored userAccount inside the
    // base parameter.
    map.put("randCode", randCode);
    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("registerUser.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  /**
   * A null or empty key is ignored and the previous key stays. Every data parameter built after
   * this call uses the new key.
   */
  public static void setDataKey(String key) {
    if (!TextUtils.isEmpty(key)) {
      dataKey = key;
    }
  }

  public static void setLanguageType(String language) {
    languageType = language;
  }

  /**
   * Makes data encryption use baseKey again, as LogoutListener does on logout.
   */
  public static void resetDataKey() {
    dataKey = baseKey;
  }

  /**
   * buildBaseParam reads this on every request. Null or empty leaves userAccount out of the base
   * parameter.
   */
  public static void setUserAccount(String account) {
    userAccount = account;
  }

  public static void getClientInfo(Activity activity, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParam());
    HttpClient.post()
            .url(buildUrl("getClientInfo.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  public static void getDrivingRecords(Activity activity, String carNo, HttpCallback callback) {
    Map map = new HashMap<>();
    map.put("carNo", carNo);

    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("getDrivingRecords.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  public static void getUserCars(Activity activity, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParam());
    HttpClient.post()
            .url(buildUrl("getUserCars.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  public static void getMsgList(Activity activity, HttpCallback callback) {
    Map map = new HashMap<>();
    // lastModifyTime is always 0, and callers cannot pass another value.
    map.put("lastModifyTime", 0L);
    Map<String, String> map1 = new HashMap<>();
    map1.put("base", buildBaseParam());
    map1.put("data", encryptParams(map));

    HttpClient.post()
            .url(buildUrl("getMsgList.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map1)
            .build()
            .execute(callback);
  }

  public static void getUserInfo(Activity activity, HttpCallback callback) {
    Map<String, String> map = new HashMap<>();
    map.put("base", buildBaseParam());
    HttpClient.post()
            .url(buildUrl("getUserInfo.do"))
            .tag(activity)
            .headers(buildHeaders())
            .params(map)
            .build()
            .execute(callback);
  }

  /**
   * Reads the static fields at call time and encrypts with baseKey only, so setDataKey and
   * resetDataKey never change this value.
   */
  private static String buildBaseParam() {
    HashMap<String, String> hashmap = new HashMap<>();
    hashmap.put("clientVersion", clientVersion);
    hashmap.put("clientType", clientType);
    hashmap.put("languageType", languageType);
    if (!TextUtils.isEmpty(userAccount) ) {
      hashmap.put("userAccount", userAccount);
    }
    return EncodeUtil.encode(CipherUtil.encrypt(JSON.toJSONString(hashmap), baseKey));
  }

  /**
   * Same as buildBaseParam except that the account comes from the argument. An empty argument
   * leaves userAccount out even when one is stored.
   */
  private static String buildBaseParamForAccount(String account) {
    HashMap<String, String> hashmap = new HashMap<>();
    hashmap.put("clientVersion", clientVersion);
    hashmap.put("clientType", clientType);
    hashmap.put("languageType", languageType);
    if (!TextUtils.isEmpty(account)) {
      hashmap.put("userAccount", account);
    }
    return EncodeUtil.encode(CipherUtil.encrypt(JSON.toJSONString(hashmap), baseKey));
  }

  private static String buildUrl(String function) {
    // Plain concatenation: "login.do" is appended right after baseUrl's trailing slash.
    return (new StringBuffer(baseUrl)).append(function).toString();
  }

  /**
   * The same four headers go on every request: keep-alive, a UTF-8 plain-text content type, no
   * caching, and Chinese then US English as accepted languages.
   */
  private static Map<String, String> buildHeaders() {
    HashMap<String, String> headers = new HashMap<>();
    headers.put("Connection", "Keep-Alive");
    headers.put("Content-type", "text/plain;charset=UTF-8");
    headers.put("Cache-Control", "no-cache");
    headers.put("Accept-Language", "zh-CN,en-US");
    return headers;
  }
}
