/*
 * Stand-in of OkGo's Response (see com.lzy.okgo.OkGo): the body of a request. Java, so that the
 * body is read as a platform type, as callers of the real library do.
 */
package com.lzy.okgo.model;

public class Response<T> {
    private final T body;

    public Response(T body) {
        this.body = body;
    }

    public T body() {
        return body;
    }
}
