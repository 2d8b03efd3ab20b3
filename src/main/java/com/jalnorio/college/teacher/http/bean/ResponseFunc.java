/*
 * Unwraps a ResponseData envelope in an Rx chain: returns its payload when the code is "ok",
 * otherwise throws.
 */
package com.jalnorio.college.teacher.http.bean;

import rx.functions.Func1;

public class ResponseFunc<T> implements Func1<ResponseData<T>, T> {

    private static final String RESP_OK = "ok";

    @Override
    public T call(ResponseData<T> httpResult) {
        if (!httpResult.getCode().equals(RESP_OK)) {
            // Inside an Rx map step this exception reaches the subscriber's onError, with the
            // server tips as its message.
            throw new IllegalStateException(httpResult.getTips());
        }
        return httpResult.getObject();
    }
}
