package com.fennevex.mciadesk.common;

/**
 * Receives what HttpReqResp gets back: the body of a handled reply under the tag the request was
 * given, or an error code when the request could not be made or answered.
 */
public interface ResponseInterface {

    void processrequest(String response, String requestedFor) throws Exception;

    void processFailure(int errorCode);
}
