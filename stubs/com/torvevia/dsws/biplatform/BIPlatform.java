/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.BIPlatform (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.dsws.Connection;
import com.torvevia.enterprise.infoobject.InfoObjects;
import com.torvevia.sdk.biar.exception.XSDException;

/** The BIPlatform web service: queries, creates and deletes objects, exports and imports archives. */
public class BIPlatform {
    private final Connection connection;
    private final Object connectionState;

    public BIPlatform(Connection connection, Object connectionState) {
        this.connection = connection;
        this.connectionState = connectionState;
    }

    public ResponseHolder create(InfoObjects objects, CreateOptions options) {
        throw new UnsupportedOperationException("BIPlatform.create");
    }

    public void delete(InfoObjects objects) {
        throw new UnsupportedOperationException("BIPlatform.delete");
    }

    /** The objects a query (query://{...}) selects. */
    public ResponseHolder get(String query, GetOptions options) {
        throw new UnsupportedOperationException("BIPlatform.get");
    }

    /** New CUIDs, as many as asked. */
    public String[] generateCuids(int count) {
        throw new UnsupportedOperationException("BIPlatform.generateCuids");
    }

    /** Starts exporting what a query selects to an archive; returns the ID of the download. */
    public String startExport(String query, ExportOptions options) throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.startExport");
    }

    /** The chunk of a download that starts at this position. */
    public DownloadStatus downloadFile(String downloadID, Long position) throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.downloadFile");
    }

    public void finishDownload(String downloadID) throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.finishDownload");
    }

    /** Starts uploading an archive; returns the ID of the upload. */
    public String startUpload() throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.startUpload");
    }

    public void uploadFile(String uploadID, CheckSumInfo checkSum, byte[] data) throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.uploadFile");
    }

    /** Imports the uploaded archive. */
    public void finishImportUpload(String uploadID, Object parameters, ImportOptions options)
            throws SDKException, XSDException {
        throw new UnsupportedOperationException("BIPlatform.finishImportUpload");
    }
}
