/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.DownloadStatus (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** One chunk of a download: its bytes, checksum and the position of the next chunk. */
public class DownloadStatus {
    private byte[] binaryData;
    private CheckSumInfo checkSumInfo;
    private boolean endOfFile;
    private long nextReferencePosition;

    public byte[] getBinaryData() {
        return binaryData;
    }

    public void setBinaryData(byte[] binaryData) {
        this.binaryData = binaryData;
    }

    public CheckSumInfo getCheckSumInfo() {
        return checkSumInfo;
    }

    public void setCheckSumInfo(CheckSumInfo checkSumInfo) {
        this.checkSumInfo = checkSumInfo;
    }

    public boolean getEndOfFile() {
        return endOfFile;
    }

    public void setEndOfFile(boolean endOfFile) {
        this.endOfFile = endOfFile;
    }

    /** Where the next chunk starts. */
    public long getNextReferencePosition() {
        return nextReferencePosition;
    }

    public void setNextReferencePosition(long nextReferencePosition) {
        this.nextReferencePosition = nextReferencePosition;
    }
}
