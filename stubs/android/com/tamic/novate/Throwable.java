// Stand-in for Novate's Throwable (com.tamic.novate:novate 1.5.x): an error with a Novate code and a Chinese message, mapped the way NovateException does.
package com.tamic.novate;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import org.json.JSONException;

import retrofit2.HttpException;

public class Throwable extends Exception {

    public static final int UNKNOWN = 1000;
    public static final int PARSE_ERROR = 1001;
    public static final int NETWORD_ERROR = 1002;
    public static final int HTTP_ERROR = 1003;
    public static final int SSL_ERROR = 1005;
    public static final int TIMEOUT_ERROR = 1006;

    private final int code;
    private final String message;

    public Throwable(java.lang.Throwable cause, int code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    static Throwable handle(java.lang.Throwable e) {
        if (e instanceof HttpException) {
            return new Throwable(e, HTTP_ERROR, "网络错误");
        } else if (e instanceof JSONException) {
            return new Throwable(e, PARSE_ERROR, "解析错误");
        } else if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new Throwable(e, NETWORD_ERROR, "连接失败");
        } else if (e instanceof SSLException) {
            return new Throwable(e, SSL_ERROR, "证书验证失败");
        } else if (e instanceof SocketTimeoutException) {
            return new Throwable(e, TIMEOUT_ERROR, "连接超时");
        }
        return new Throwable(e, UNKNOWN, "未知错误");
    }
}
