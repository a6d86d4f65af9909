/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the result of a
 * commit, as the info store and the archive import give it: the errors of the objects that failed,
 * the exception that stopped the commit (or null), and no warnings.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.ICommitError;
import com.crystaldecisions.sdk.occa.infostore.ICommitErrors;
import com.crystaldecisions.sdk.occa.infostore.ICommitResult;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarning;
import com.crystaldecisions.sdk.occa.infostore.ICommitWarnings;
import java.util.List;

public final class CommitResult implements ICommitResult {
    private final List<? extends ICommitError> errors;
    private final SDKException fatal;

    public CommitResult(List<? extends ICommitError> errors, SDKException fatal) {
        this.errors = errors;
        this.fatal = fatal;
    }

    public ICommitErrors getErrors() {
        return new ICommitErrors() {
            public ICommitError get(int index) {
                return errors.get(index);
            }

            public int size() {
                return errors.size();
            }
        };
    }

    public SDKException getFatalException() {
        return fatal;
    }

    public ICommitWarnings getWarnings() {
        return new ICommitWarnings() {
            public ICommitWarning get(int index) {
                throw new IndexOutOfBoundsException(Integer.toString(index));
            }

            public int size() {
                return 0;
            }
        };
    }
}
