/*
 * Turns Retrofit outcomes into two hooks: onSuccess for replies whose envelope code is "0" or
 * "200", and onError with a numeric code and message for everything else. onResponse sends
 * transport-level problems back through onFailure, which maps the exception type to an ErrorCode
 * value.
 */
package app.network.api;

import com.melvenia.guokuai.bean.LogoutEvent;
import com.melvenia.guokuai.bean.ObjModeBean;
import com.google.gson.JsonSyntaxException;

import app.util.CommonUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class ResponseCallback<T extends ObjModeBean> implements Callback<T> {
    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // The checks run in order. JsonSyntaxException is itself a RuntimeException, so it must be
        // tested before the RuntimeException branch, or parse errors would report 92 instead of
        // 93.
        if (t instanceof SocketTimeoutException) {   //网络超时
            onError(ErrorCode.ERROR_TIMEOUT, "连接超时，稍后重试");

        } else if (t instanceof ConnectException) { //连接错误
            onError(ErrorCode.ERROR_NETWORK_CONNECT, "网络连接错误");

        } else if (t instanceof JsonSyntaxException) { //解析错误
            onError(ErrorCode.ERROR_PARSE, "返回数据格式错误");

        } else if(t instanceof RuntimeException){   //运行时异常
            onError(ErrorCode.ERROR_UNAVAILABLE, "无法访问，稍后重试");
        } else  {
            onError(ErrorCode.ERROR_NETWORK_UNKNOWN, "网络异常");
        }
    }

    public abstract void onError(int code, String msg);
    public abstract void onSuccess(Response<T> response);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.isSuccessful()) {
            if (response.body() != null) {
                try {
                    String code=response.body().getCode();
                    // A null code throws here, and the catch below turns it into 92.
                    if(code.equals("0")||code.equals("200")){
                        onSuccess(response);
                    }else{
                        // For example, "401" reaches onError(401, msg) and then a LogoutEvent is
                        // posted. onError runs first, so if it throws, no event is posted.
                        int  codeInt=CommonUtils.toIntOrMinusOne(response.body().getCode());
                        onError(codeInt,response.body().getMsg());
                        // 401: the session is no longer valid, ask the app to log out
                        if(codeInt==401){
                            LogoutEvent event=new LogoutEvent();
                            event.setLogout(true);
                            EventBus.getDefault().post(event);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Exceptions thrown by onSuccess or onError are caught too, so a subclass
                    // crash is reported again through onError, as 92 if it is a RuntimeException.
                    onFailure(call, e);
                }

            } else {
                // A 2xx reply with no body is reported as a parse error, code 93.
                onFailure(call, new JsonSyntaxException("data parser error"));
            }

        } else {
            // A non-2xx status becomes a plain checked Exception, which falls through to code 94.
            onFailure(call, new Exception("response error,detail = " + response.raw().toString()));
        }
    }
}
