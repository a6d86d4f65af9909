/*
 * Part of the stand-in for the BI platform (no registry serves the platform): the commentary
 * service's store. The comments on a document are kept in the CMS the caller's logon token names,
 * in the file comments/<document CUID> of the CMS folder, one comment (its JSON text) a line.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public final class Commentary {
    private Commentary() {
    }

    private static File file(String logonToken, String documentCuid) throws SDKException {
        if (documentCuid == null || !documentCuid.matches("[A-Za-z0-9_.-]+")) {
            throw new SDKException("Not a document CUID: " + documentCuid);
        }
        return new File(new File(EnterpriseSession.restore(logonToken).getStore().getFolder(), "comments"), documentCuid);
    }

    /** The comments on the document, oldest first. */
    public static synchronized List<String> get(String logonToken, String documentCuid) throws SDKException {
        File f = file(logonToken, documentCuid);
        try {
            return f.isFile() ? new ArrayList<String>(Files.readAllLines(f.toPath(), StandardCharsets.UTF_8))
                : new ArrayList<String>();
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }

    /** Adds a comment on the document. */
    public static synchronized void add(String logonToken, String documentCuid, String comment) throws SDKException {
        List<String> comments = get(logonToken, documentCuid);
        comments.add(comment.replace('\n', ' '));
        write(file(logonToken, documentCuid), comments);
    }

    /** Deletes a comment on the document; false when it has no such comment. */
    public static synchronized boolean delete(String logonToken, String documentCuid, String comment) throws SDKException {
        List<String> comments = get(logonToken, documentCuid);
        if (!comments.remove(comment.replace('\n', ' '))) {
            return false;
        }
        write(file(logonToken, documentCuid), comments);
        return true;
    }

    private static void write(File f, List<String> comments) throws SDKException {
        try {
            Files.createDirectories(f.getParentFile().toPath());
            Files.write(f.toPath(), comments, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new SDKException(e.getMessage(), e);
        }
    }
}
