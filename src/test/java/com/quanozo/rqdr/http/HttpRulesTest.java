/*
 * Checks three request rules away from any screen. The first is how HttpPrarmsUtils signs
 * parameters with the saved server clock and token. The second is how HttpManager.deliver routes a
 * parsed Result by its status. The third is how Tools.getDomain builds a module URL from the saved
 * domain. The sign test writes the server time and token into MyApplication before it builds any
 * parameters, because the sign reads both.
 */
package com.quanozo.rqdr.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.quanozo.rqdr.bean.api.ErrorInfo;
import com.quanozo.rqdr.bean.api.SimpleApi;
import com.quanozo.rqdr.bean.model.Result;
import com.quanozo.rqdr.config.MyApplication;
import com.quanozo.rqdr.listener.HttpOnNextListener;
import com.quanozo.rqdr.tools.EncryptUtils;
import com.quanozo.rqdr.tools.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

import rx.Observable;

/**
 * The rules every request rests on: the sign, the status check and the domain lookup.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRulesTest {

    @Test
    public void signCoversTheFirstValueTheFieldsTheServerTimeAndTheToken() {
        long now = System.currentTimeMillis() / 1000;
        // the server is an hour ahead
        MyApplication.instance.saveServiceTime(String.valueOf(now + 3600), String.valueOf(now));
        MyApplication.user.edit().putString("token", "T").commit();
        HttpPrarmsUtils.Build build = HttpPrarmsUtils.create();
        build.addParam("a", "1");
        build.addParam("b", "2");
        HashMap<String, String> parms = build.getParms();
        // The expected timestamp is read after the parameters were built, so a second may have
        // ticked over in between, and at - 1 is also accepted. For example, with a local time of
        // 1000, at is 4600, and the sign may carry 4600 or 4599.
        long at = System.currentTimeMillis() / 1000 + 3600;
        String sign = parms.get("sign");
        // The signed text is the first value, then the fields as key=value joined by &, including
        // the token, then the timestamp, then the token again. With a=1, b=2 and token T this
        // gives 1a=1&b=2&token=T4600T.
        assertTrue(sign.equals(EncryptUtils.encryptToSHA("1a=1&b=2&token=T" + at + "T"))
                || sign.equals(EncryptUtils.encryptToSHA("1a=1&b=2&token=T" + (at - 1) + "T")));
        assertEquals("T", parms.get("token"));

        // With no added fields the token is the first value, giving Ttoken=T<time>T. Here
        // Tools.getRealTime supplies the time and the comparison is exact.
        HashMap<String, String> empty = HttpPrarmsUtils.create().getParms();
        String time = Tools.getRealTime();
        assertEquals(EncryptUtils.encryptToSHA("Ttoken=T" + time + "T"), empty.get("sign"));
    }

    /**
     * Keeps whichever callback the delivery reached, so each case can check which path it took.
     */
    private static class Outcome extends HttpOnNextListener<Result> {
        Result next;
        ErrorInfo error;

        @Override
        public void onNext(Result result) {
            next = result;
        }

        @Override
        public void onError(ErrorInfo e) {
            super.onError(e);
            error = e;
        }
    }

    /**
     * The API's init only sets the verify flag, and its service method returns null. The parsed
     * Result goes straight into HttpManager.deliver, so no request is sent.
     */
    private static Outcome deliver(String json, boolean verify) {
        Outcome outcome = new Outcome();
        SimpleApi<Result> api = new SimpleApi<Result>(outcome, null) {
            @Override
            protected void init() {
                setIsverify(verify);
            }

            @Override
            protected Observable<?> getApiService(HttpService methods) {
                return null;
            }
        };
        api.prepare();
        HttpManager.deliver(api, new Gson().fromJson(json, Result.class));
        return outcome;
    }

    @Test
    public void onlyStatusOneReachesOnNextUnlessUnverified() {
        // With verification on, only status 1 reaches onNext. Status 160 goes to onError with the
        // status as the code and info as the message. With verification off, even status 0 reaches
        // onNext.
        assertEquals(1, deliver("{\"status\":1}", true).next.getStatus());

        Outcome refused = deliver("{\"status\":160,\"info\":\"今天已签到\"}", true);
        assertNull(refused.next);
        assertEquals(160, refused.error.getCode());
        assertEquals("今天已签到", refused.error.getError());

        assertEquals(0, deliver("{\"status\":0,\"info\":\"更新说明\"}", false).next.getStatus());
    }

    @Test
    public void domainLookupAppendsTheModule() {
        // A domain with or without a trailing slash yields exactly one slash before the module,
        // and the module's case is kept, so index and Index give /index/ and /Index/.
        MyApplication.instance.saveDomain("http://127.0.0.1:9/", MyApplication.instance);
        assertEquals("http://127.0.0.1:9/index/", Tools.getDomain("index"));
        MyApplication.instance.saveDomain("http://127.0.0.1:9", MyApplication.instance);
        assertEquals("http://127.0.0.1:9/Index/", Tools.getDomain("Index"));
    }
}
