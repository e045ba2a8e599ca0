/*
 * Sends HTTP requests through one shared OkHttp client and parses the JSON reply. Callers fill the
 * GET, POST, header and JSON-body lists, then call execute or executeFromAssets, which store the
 * Response in this instance. They then read it with getGSON or getResponse and release it with
 * closeConnection. Each execute derives a per-call client from the shared one, so timeouts and
 * cache interceptors stay with that call, while the 5 MB disk cache is shared. A reply with a
 * nonzero error code, or one that fails to parse, is removed from the cache so a later cached call
 * cannot return it again.
 */
package com.garvotix.music.core.data.legacy.api;

import android.content.Context;
import android.os.SystemClock;
import android.util.Base64;

import com.garvotix.music.BuildConfig;
import com.garvotix.music.core.analytics.Analytics;
import com.garvotix.music.core.data.CompanyName;
import com.garvotix.music.core.data.legacy.L;
import com.garvotix.music.core.data.legacy.Prefs;
import com.garvotix.music.core.data.legacy.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.ConnectionPool;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.Okio;

import org.json.JSONObject;
import org.koin.java.KoinJavaComponent;

public class APIRequest {

    /**
     * Context and Prefs are resolved from Koin when the class first loads, so Koin must be started
     * before any APIRequest is touched; the static block below already needs context for the cache
     * directory.
     */
    private static Context context = KoinJavaComponent.get(Context.class);

    private static Prefs prefs = KoinJavaComponent.get(Prefs.class);

    /**
     * Each instance draws a random tag from 0 to 999 into code, which appears only in log lines so
     * the lines of one request can be matched.
     */
    private static Random RND = new Random();
    private static final Pattern PATTERN_JSON = Pattern.compile("^\\{.*\\}$");

    /**
     * Per-call clients are derived from this one with newBuilder and share its cache and, outside
     * the branch below, its connection pool.
     */
    public static OkHttpClient httpClient;

    static {
        // 5242880 bytes is 5 × 1024 × 1024, the size cap of the on-disk response cache.
        Cache cache = new Cache(context.getCacheDir(), 5242880L); // 5MB - кэш для ответов
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .followRedirects(true)
                .followSslRedirects(true)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .cache(cache);
        // For the company constant checked here, a pool that keeps zero idle connections with a 1
        // ns keep-alive makes every call open a fresh connection.
        if (BuildConfig.COMPANY == CompanyName.BEELINE) {
            builder.connectionPool(new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS));
        }
        httpClient = builder.build();
    }

    /**
     * These lists only grow until a clear method is called; execute never empties them, so a
     * reused instance sends earlier parameters again.
     */
    protected final ArrayList<NameValuePair> getParameters;
    protected final ArrayList<NameValuePair> postParameters;
    protected final ArrayList<NameValuePair> headers;
    protected String host;

    /**
     * Sent only when postParameters is empty, because createRequest picks form parameters first.
     */
    private JSONObject jsonBody = null;
    JSONObject jObject = null;
    JsonObject gObject = null;
    NameValuePair basicAuthPair;
    /**
     * Set by execute and executeFromAssets; getGSON, purgeFromCache and closeConnection read it,
     * so they are meaningful only after one of those calls.
     */
    Response response;
    Exception executeException;
    int code = RND.nextInt(1000);
    /**
     * In seconds; zero or less keeps the shared client's 30 second timeouts.
     */
    int timeout;

    public APIRequest(final String host) {
        this.host = host;
        getParameters = new ArrayList<>(15);
        postParameters = new ArrayList<>(10);
        headers = new ArrayList<>(5);
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void clearGETParameters() {
        getParameters.clear();
    }

    public void clearPOSTParameters() {
        postParameters.clear();
    }

    public void clearHeaders() {
        headers.clear();
    }

    public void addGETParameter(final NameValuePair pair) {
        getParameters.add(pair);
    }

    public void addPOSTParameter(final NameValuePair pair) {
        postParameters.add(pair);
    }

    public void addJSONBody(JSONObject jsonObject) {
        jsonBody = jsonObject;
    }

    public void addHeader(final NameValuePair pair) {
        headers.add(pair);
    }

    public ArrayList<NameValuePair> getGETParameters() {
        return getParameters;
    }

    public ArrayList<NameValuePair> getPOSTParameters() {
        return postParameters;
    }

    /**
     * Only one pair is held, so a second call replaces the first; returns this for chaining.
     */
    public APIRequest setBasicAuth(String name, String value) {
        basicAuthPair = new NameValuePair(name, value);
        return this;
    }

    public int getGETParametersSize() {
        return getParameters.size();
    }

    public int getPOSTParametersSize() {
        return postParameters.size();
    }

    /**
     * Zero means an uncached call that needs the network; any exception other than
     * NetworkUnavaliableException becomes -1.
     */
    public int execute() throws NetworkUnavaliableException {
        try {
            return execute(0);
        } catch (NetworkUnavaliableException e) {
            throw e;
        } catch(Exception ignored) {
            return -1;
        }
    }

    /**
     * Rewrites each network response's caching headers so the cache stores it for cacheTime
     * seconds whatever the server sent; with cacheTime 300 the response carries "public,
     * max-age=300". As a network interceptor it runs before the response is written to the cache.
     */
    class CacheInterceptor implements Interceptor {

        int cacheTime;

        CacheInterceptor(final int cacheTime) {
            super();
            this.cacheTime = cacheTime;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            return chain.proceed(chain.request())
                    .newBuilder()
                    .removeHeader("Pragma")
                    .removeHeader("Expires")
                    .removeHeader("Last-Modified")
                    .removeHeader("ETag")
                    .removeHeader("Cache-Control")
                    .header("Cache-Control", "public, max-age=" + cacheTime)
                    .build();
        }
    }

    /**
     * Builds a synthetic 200 response whose body streams an asset, so getGSON can parse bundled
     * JSON as if it came from the server. The length -1 means unknown, and the URL exists only
     * because a Response needs a Request. On success it returns 0, not an HTTP code.
     */
    public int executeFromAssets(final String fileName) {
        try {
            InputStream in = context.getAssets().open(fileName);
            response = new Response.Builder()
                    .code(200)
                    .protocol(Protocol.HTTP_1_0)
                    .request(new Request.Builder().url("http://" + fileName).build())
                    .body(ResponseBody.create(MediaType.parse("application/json"), -1, Okio.buffer(Okio.source(in)))).build();
            return 0;
        } catch (Exception e) {
            String message = e.getMessage();
            if (message != null) {
                FirebaseCrashlytics.getInstance().log("executeException: " + message);
            }
            executeException = e;
            return -1;
        }
    }

    /**
     * Произвести запрос
     * @return Код ответа, либо -1 если произошла ошибка
     * @throws NetworkUnavaliableException Если сеть недоступна
     */
    public int execute(final int timeoutSeconds) throws NetworkUnavaliableException {
        // Connectivity is checked only for uncached calls, since a cached call may still be
        // answered from the cache.
        if (!Utils.isConnected(context) && timeoutSeconds == 0) {
            throw new NetworkUnavaliableException();
        }
        L.v(toString());
        long startTime = SystemClock.elapsedRealtime();
        final OkHttpClient.Builder builder = httpClient.newBuilder();
        if (timeout > 0) {
            builder.connectTimeout(timeout, TimeUnit.SECONDS);
            builder.readTimeout(timeout, TimeUnit.SECONDS);
            builder.writeTimeout(timeout, TimeUnit.SECONDS);
        }
        if (BuildConfig.COMPANY == CompanyName.BEELINE) {
            builder.connectionPool(new ConnectionPool(0, 1L, TimeUnit.NANOSECONDS));
        }

        CacheControl cacheControl;
        boolean isOffline = prefs.isOffline();
        // A positive timeoutSeconds accepts a cached copy up to that age and, through the
        // interceptor, stores the new response for the same time; execute(600) accepts a copy up
        // to ten minutes old. In offline mode onlyIfCached forbids the network, and OkHttp answers
        // 504 when nothing is cached.
        if (timeoutSeconds > 0) {
            CacheControl.Builder cacheControlBuilder = new CacheControl.Builder().maxAge(timeoutSeconds, TimeUnit.SECONDS);
            if (isOffline) {
                cacheControlBuilder.onlyIfCached();
            }
            cacheControl = cacheControlBuilder.build();
            builder.addNetworkInterceptor(new CacheInterceptor(timeoutSeconds));
        } else {
            // Uncached calls in offline mode return -1 immediately and leave executeException
            // unchanged.
            if (isOffline) {
                return -1;
            }
            // noCache forces the server to be asked, and noStore keeps the reply out of the cache.
            cacheControl = new CacheControl.Builder().noCache().noStore().build();
        }
        try {
            Request request = createRequest(cacheControl);
            OkHttpClient client = builder.build();
            response = FirebasePerfOkHttpClient.execute(client.newCall(request));
            int responseCode = response.code();
            // The round trip is reported in whole seconds by integer division, so 2500 ms is
            // reported as 2.
            if (responseCode == 500 || responseCode == 502 || responseCode == 504) {
                Analytics.System.INSTANCE.responseError(request.url(), (response.receivedResponseAtMillis() - response.sentRequestAtMillis()) / 1000);
            }
            // The body's class name only decides the log label, separating cache hits from network
            // replies.
            if (response.body() != null && response.body().getClass().getName().toLowerCase().contains("cache")) {
                L.v("Cache " + code + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            } else {
                L.v("Network " + code + ": " + (SystemClock.elapsedRealtime() - startTime) + "ms");
            }

            // The response stays open; the caller must consume its body or call closeConnection.
            return response.code();
        } catch (final Exception e) {
            String message = e.getMessage();
            if (message != null) {
                FirebaseCrashlytics.getInstance().log("executeException: " + message);
            }
            executeException = e;
        }
        return -1;
    }

    /**
     * Calls the cache's non-public remove(Request) through reflection to drop the entry for the
     * last request. It does nothing before any execute, and any reflective failure is ignored.
     */
    public void purgeFromCache() {
        if (response == null) {
            return;
        }
        try {
            final Class<?> cache = httpClient.cache().getClass();
            Method updateMethod = cache.getDeclaredMethod("remove", Request.class);
            updateMethod.setAccessible(true);
            updateMethod.invoke(httpClient.cache(), response.request());

        } catch (final Exception ignored) {
        }
    }

    /**
     * Reuses FormBody's form encoding to encode the GET parameters, then appends them after "/?";
     * host "h" with a=1 and b=2 gives "h/?a=1&b=2", and an empty list gives "h/?".
     */
    protected String generateUrl() {
        Buffer buffer = new Buffer();
        final FormBody.Builder builder = new FormBody.Builder();
        for (final NameValuePair nvp: getParameters) {
            builder.add(nvp.getName(), nvp.getValue());
        }
        try {
            builder.build().writeTo(buffer);
        } catch (Exception ignored) {
        }
        return host + "/?" + buffer.readString(Charset.forName("UTF-8"));
    }

    /**
     * Headers and basic auth are added after the cache control; the body is a form POST if any
     * POST parameter exists, otherwise a JSON POST if jsonBody is set, otherwise a GET.
     */
    Request createRequest(CacheControl cacheControl) {

        final Request.Builder builder = new Request.Builder();

        builder.url(generateUrl());
        builder.cacheControl(cacheControl);
        for (final NameValuePair nvp: headers) {
            builder.addHeader(nvp.getName(), nvp.getValue());
        }

        if (null != basicAuthPair) {
            String u = basicAuthPair.getName();
            String p = basicAuthPair.getValue();

            // Basic scheme: Base64 of "name:value" using the default charset, with NO_WRAP so the
            // header value stays on one line.
            final String authorizationString = "Basic " + Base64.encodeToString((u + ":" + p).getBytes(), Base64.NO_WRAP);

            builder.addHeader("Authorization", authorizationString);
        }

        if (postParameters.size() > 0) {
            final FormBody.Builder pBuilder = new FormBody.Builder();
            for (final NameValuePair nvp: postParameters) {
                pBuilder.add(nvp.getName(), nvp.getValue());
            }

            builder.post(pBuilder.build());
        } else if (jsonBody != null) {
            MediaType JSON = MediaType.parse("application/json; charset=utf-8");
            builder.post(RequestBody.create(JSON, jsonBody.toString()));
        } else {
            builder.get();
        }
        return builder.build();
    }

    /**
     * Закрыть соединение с сервером
     */
    public void closeConnection() {
        if (response != null) {
            response.close();
        }
    }

    /**
     * Быстрая проверка json ответа от сервера при возникновении прикладной ошибки.
     * @param jsonObject Объект ответа
     * @throws ApiErrorException Исключение ошибки
     */
    protected void testForErrorNew(JSONObject jsonObject) throws ApiErrorException {
        // A missing error object or a missing or zero code counts as success, because optInt
        // returns 0 when the key is absent.
        final JSONObject error = jsonObject.optJSONObject("error");
        if (error != null) {
            int code  = error.optInt("code");
            if (code != 0) {
                throw new ApiErrorException(code, error.optString("message"));
            }
        }
    }

    /**
     * Быстрая проверка json ответа от сервера при возникновении прикладной ошибки.
     * @param jsonObject Объект ответа
     * @throws ApiErrorException Исключение ошибки
     */
    protected void testForErrorNew(JsonObject jsonObject) throws ApiErrorException {
        JsonObject errorObject = ApiUtils.optJsonObject(jsonObject, "error");
        if (errorObject != null) {
            int code  = ApiUtils.optInt(errorObject, "code", 0);
            if (code != 0) {
                throw new ApiErrorException(code, ApiUtils.optString(errorObject, "message"));
            }
        }
    }

    /**
     * Получить JSON ответ на исходный запрос
     * @return Готовый JSON объект
     * @throws NetworkUnavaliableException  Если сеть недоступна либо ответ сервера получен с ошибкой
     * @throws ApiErrorException Ошибка в приложении
     */
    public JsonObject getGSON() throws NetworkUnavaliableException, ApiErrorException
    {
        try {
            long st = SystemClock.elapsedRealtime();
            // Reads the whole body as UTF-8 and requires a JSON object. A null response, a
            // non-object reply or a read failure all end in the generic catch, which purges the
            // cache and throws NetworkUnavaliableException.
            gObject = new JsonParser().parse(new InputStreamReader(response.body().byteStream(), "UTF-8")).getAsJsonObject();
            response.body().close();
            L.v("GSON " + code + ": " + (SystemClock.elapsedRealtime() - st) + "ms");
            testForErrorNew(gObject);
        } catch (final ApiErrorException e) {
            purgeFromCache();
            throw e;
        } catch (final Exception e) {
            L.w(e.toString());
            purgeFromCache();
            throw new NetworkUnavaliableException();
        }
        return gObject;
    }

    /**
     * Получить ответ на исходный запрос
     * @return Готовый json объект
     * @throws NetworkUnavaliableException  Если сеть недоступна либо ответ сервера получен с ошибкой
     * @throws ApiErrorException Ошибка в приложении
     */
    public ApiResponse getResponse() throws NetworkUnavaliableException, ApiErrorException{
        return new ApiResponse(this);
    }

    /**
     * Получить исключение возникшее во время запроса
     * @return Исключение
     */
    public Exception getExecuteException() {
        return executeException;
    }

    @Override
    public String toString() {
        // execute logs this string, so every call also re-encodes the GET parameters.
        return String.format("APIRequest " + code + ": { %s, POST: %s }", generateUrl(), postParameters);
    }
}
