/*
 * Places calls through two remote HTTP interfaces and hands each raw reply to a listener supplied
 * by the caller. callDriver signs its request with an MD5 digest of account id, auth id and
 * timestamp, and sends a Base64 authorization value with a JSON body as a POST. JJCall and
 * JJCallDelete build an XML request carrying a SHA-1 authenticator and send it as a GET query.
 * Every request runs on a new background thread, so listener callbacks arrive off the UI thread,
 * while failure messages go through toast, which posts them to the activity's UI thread.
 */
package com.ralsaria.nan_an_driver.util;

import android.app.Activity;
import android.util.Log;

import com.ralsaria.nan_an_driver.codec.Base64;
import com.ralsaria.nan_an_driver.entity.CallBean;
import com.ralsaria.nan_an_driver.http.DistanceApi;
import com.ralsaria.nan_an_driver.view.ToastHelper;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;

public class CallUtils {
    static String TAG=CallUtils.class.getSimpleName();
    /**
     * Created on the first getInstance call and reused afterwards; no locking guards the creation.
     */
    private static CallUtils Instance;
    public final String appId = "";
    private String accountSid = "";
    String authId = "";
    /**
     * The percent-escaped XML request is appended directly after the postData= parameter of this
     * base address.
     */
    String jj_url="http://203.0.113.10:8088/httpIntf/dealIntf?postData=";
    String spid="";
    String appid="YOUR_APP_ID";
    String passwd="YOUR_PASSWORD";
    /**
     * Used only in the JJCall authenticator; the XML head writes the method name separately, so
     * the two must be changed together.
     */
    String MethodName="XH_DIAL2";

    private CallUtils() {

    }

    public static CallUtils getInstance() {
        if (Instance == null) {
            Instance = new CallUtils();
        }

        return Instance;
    }

    /**
     * Posts body unchanged; a non-error reply goes to lisener.onCallSuccess on the worker thread,
     * and failures are only toasted.
     */
    public void callDriver(final Activity activity, final String body, final CallDriverLisener lisener) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        final String timestamp = sdf.format(System.currentTimeMillis());

        EncryptUtil e = new EncryptUtil();

        // If signing throws, signature stays null and string concatenation puts "null" into the
        // sig parameter.
        String signature = null;
        try {
            signature = getSignature(accountSid, authId, timestamp, e);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
        final String url = "https://api.ucpaas.com/2014-06-30/Accounts/"
                + accountSid + "/safetyCalls/allocNumber?sig=" + signature;

        // The same timestamp feeds both the signature and this Base64 value of
        // "accountSid:timestamp", so both are computed from one timestamp string.
        String str = accountSid + ":" + timestamp;
        final String authorization = Base64.encode(str.getBytes());

        // Shown directly on the calling thread, unlike the later messages that go through toast
        // from the worker.
        ToastHelper.showText(activity, "正在发起通话...", 2500);

        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] res = DistanceApi.postJson(url, authorization, body);
                    if (res != null && res.length > 0) {

                        String content = new String(res);
                        System.out.println(content);
                        // Any reply text containing "errorCode" anywhere counts as a failure and
                        // is shown whole; otherwise it goes to the listener, and with a null
                        // listener it is silently dropped.
                        if (content.contains("errorCode")){
                            toast(activity, content);
                        } else
                        if (lisener != null) {
                            lisener.onCallSuccess(content);
                        }

                    } else {
                        // A null or empty reply is logged and toasted but not reported to the
                        // listener.
                        Log.d("PAY_GET", "");
                        toast(activity, "");
                    }
                } catch (Exception e) {
                    // Exceptions from the network call are caught here, so nothing escapes the
                    // worker thread.
                    Log.e("PAY_GET", "" + e.getMessage());
                    toast(activity, "" + e.getMessage());
                }
            }
        };
        //启动一个线程请求网络
        new Thread(runnable).start();
    }

    /**
     * 获取签名  md5(accountSid + authId + 时间戳)
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */

    public String getSignature(String accountSid, String authId, String timeStamp,
                               EncryptUtil encryptUtil) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {

        // The digest input is the three strings joined in exactly this order; swapping any of them
        // yields a different signature.
        String sig = accountSid + authId + timeStamp + "";

        return encryptUtil.md5Digest(sig);

    }

    /**
     * Posts to the activity's UI thread so the worker threads can report messages.
     */
    final void toast(final Activity activity, final String message) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastHelper.showText(activity, message, 2500);
            }
        });
    }

    /**
     * Sends the dial request for the two numbers in bean; any non-empty reply, error replies
     * included, goes to onCallSuccess.
     */
    public void JJCall(final Activity activity, CallBean bean, final CallDriverLisener lisener) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String timestamp = sdf.format(System.currentTimeMillis());

        // Authenticator is the SHA-1 hex of timestamp + method name + spid + passwd; the password
        // itself appears in the request only as its own SHA-1 hex.
        String s=timestamp+MethodName+spid+passwd;
        String s1 = sha1Encrypt(s);

        // Bean values are inserted as-is, with no XML escaping.
        String xml="<Request>" +
                "<Head>" +
                "<MethodName>XH_DIAL2</MethodName>" +
                "<Spid>"+spid+"</Spid>" +
                "<Appid>"+appid+"</Appid>" +
                "<Passwd>"+sha1Encrypt(passwd)+"</Passwd>" +
                "<Timestamp>"+timestamp+"</Timestamp>" +
                "<Authenticator>"+s1+"</Authenticator>" +
                "</Head>" +
                "<Body>" +
                "<Telno1>"+bean.getTelno1()+"</Telno1>" +
                "<Telno2>"+bean.getTelno2()+"</Telno2>" +
                "<AreaCode>"+bean.getAreaCode()+"</AreaCode>" +
                "</Body>" +
                "</Request>";

        try {
            String s2 = jj_url + xml;
            // Only angle brackets are percent-escaped (to %3C and %3E); every other character,
            // including those of the base address, is left unchanged.
            s2=s2.replace("<","%3C");
            s2=s2.replace(">","%3E");
            Log.d(TAG, "JJCall request");
            final String url = s2;

            ToastHelper.showText(activity, "正在发起通话...", 2500);

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] res = DistanceApi.get(url);
                        if (res != null && res.length > 0) {

                            String content = new String(res);
                            if (lisener != null) {
                                lisener.onCallSuccess(content);
                            }

                        } else {
                            Log.d("PAY_GET", "");
                            toast(activity, "");
                        }
                    } catch (Exception e) {
                        Log.e("PAY_GET", "" + e.getMessage());
                        toast(activity, "" + e.getMessage());
                    }
                }
            };
            //启动一个线程请求网络
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 关闭通话
     * @param relatedId 通话的 RelatedId
     */
    private void JJCallDelete(final Activity activity, String relatedId, final CallDriverLisener lisener) {
        // Closes the call named by relatedId, using the same authenticator scheme with "XH_CLOSE2"
        // as method name.
        SimpleDateFormat sdf = new SimpleDateFormat("");
        String timestamp = sdf.format(System.currentTimeMillis());

        String s=timestamp+"XH_CLOSE2"+spid+passwd;
        String s1 = sha1Encrypt(s);

        final String xml="<Request>" +
                "<Head>" +
                "<MethodName>XH_CLOSE2</MethodName>" +
                "<Spid>"+spid+"</Spid>" +
                "<Appid>"+appid+"</Appid>" +
                "<Passwd>"+sha1Encrypt(passwd)+"</Passwd>" +
                "<Timestamp>"+timestamp+"</Timestamp>" +
                "<Authenticator>"+s1+"</Authenticator>" +
                "</Head>" +
                "<Body>" +
                "<RelatedId>"+relatedId+"</RelatedId>" +
                "</Body>" +
                "</Request>";

        try {
            String url = jj_url + xml;
            url=url.replace("<","%3C");
            url=url.replace(">","%3E");
            Log.d(TAG, "JJCallDelete request");

            final String s2 = url;

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    try {
                        byte[] res = DistanceApi.get(s2);
                        if (res != null && res.length > 0) {

                            String content = new String(res);

                            if (lisener != null) {
                                lisener.onCallSuccess(content);
                            }

                        } else {
                            // An empty reply here is only logged: no toast, and the listener is
                            // not called.
                            Log.d("PAY_GET", "");

                        }
                    } catch (Exception e) {
                        // On an exception the listener receives onCallSuccess(null), so
                        // implementations must accept a null result.
                        Log.e("PAY_GET", "" + e.getMessage());
                        if (lisener != null) {
                            lisener.onCallSuccess(null);
                        }
                    }
                }
            };
            //启动一个线程请求网络
            new Thread(runnable).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hashes the string's bytes in the platform default charset and renders each byte as two
     * lowercase hex digits, giving 40 characters.
     */
    public static String sha1Encrypt(String sourceString) {
        String resultString = "";
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(sourceString.getBytes());
            byte b[] = md.digest();
            int i;
            StringBuffer buf = new StringBuffer("");
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Bytes are signed, so negatives are shifted into 0..255: byte -1 becomes 255 and
                // prints "ff".
                if (i < 0) {
                    i += 256;
                }
                // Values below 16 get a leading zero, so byte 10 prints "0a" rather than "a",
                // keeping every byte two digits wide.
                if (i < 16) {
                    buf.append("0");
                }
                buf.append(Integer.toHexString(i));
            }
            resultString = buf.toString();
        }  catch (NoSuchAlgorithmException nsae) {
            nsae.printStackTrace();
        }
        return resultString;
    }
    /**
     * onCallSuccess receives the raw reply text, or null after a failed close; none of the methods
     * here ever call onCallError.
     */
    public interface CallDriverLisener {
        public void onCallSuccess(String result);
        public void onCallError();
    }
}
