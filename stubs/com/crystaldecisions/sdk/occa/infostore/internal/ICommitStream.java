/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.internal.ICommitStream (no
 * registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore.internal;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The objects of a streamed commit, handed to the CMS as it takes them. */
public interface ICommitStream {
    void reset() throws SDKException;
    void onUpdate(IInfoObject object) throws SDKException;
    List<IInfoObject> nextWithAvailable(long timeout, TimeUnit unit) throws SDKException;
    IInfoObject next() throws SDKException;
    boolean hasNext() throws SDKException;
    int getSize();
}
