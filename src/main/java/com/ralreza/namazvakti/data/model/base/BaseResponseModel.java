/*
 * Generic envelope that every API reply is parsed into: status code, error text, row count and the
 * typed payload in body.
 */
package com.ralreza.namazvakti.data.model.base;

import java.io.Serializable;

public class BaseResponseModel<T> implements Serializable {

    public Response<T> response;

    public static class Response<T> {

        public int statusCode;

        public String errorInfo;

        public int totalRowCount;

        public T body;
    }

}
