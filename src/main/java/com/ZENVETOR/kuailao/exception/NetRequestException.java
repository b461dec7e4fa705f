/*
 * Checked exception that carries an ErrorW beside the usual message and cause, so a failed request
 * can be caught with its error object attached.
 */
package com.ZENVETOR.kuailao.exception;

import com.ZENVETOR.kuailao.base.ErrorW;

/**
 * 请求时的错误的统一处理
 *
 */
public class NetRequestException extends Exception{


    /**
     * Set by every constructor and replaceable later through setErrorW.
     */
    private ErrorW error;

    public ErrorW getError() {
        return error;
    }



    public void setErrorW(ErrorW error) {
        this.error = error;
    }


    /**
     * Passes no message or cause, so getMessage returns null.
     */
    public NetRequestException(ErrorW errorW) {
        this.error = errorW;
    }

    public NetRequestException(String detailMessage, Throwable throwable, ErrorW errorW) {
        super(detailMessage, throwable);
        this.error=errorW;
    }

    public NetRequestException(String detailMessage, ErrorW errorW) {
        super(detailMessage);
        this.error=errorW;
    }

    public NetRequestException(Throwable throwable, ErrorW errorW) {
        super(throwable);
        this.error=errorW;
    }
}
