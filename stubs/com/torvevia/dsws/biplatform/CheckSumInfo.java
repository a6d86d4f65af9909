/*
 * Stand-in for the BI platform SDK type com.torvevia.dsws.biplatform.CheckSumInfo (no registry serves the platform).
 */
package com.torvevia.dsws.biplatform;

/** The checksum of a chunk of a download or an upload. */
public class CheckSumInfo {
    private CheckSumMethodEnum.Enum checkSumMethod;
    private byte[] checkSumValue;
    private int totalByteCount;

    public CheckSumMethodEnum.Enum getCheckSumMethod() {
        return checkSumMethod;
    }

    public void setCheckSumMethod(CheckSumMethodEnum.Enum checkSumMethod) {
        this.checkSumMethod = checkSumMethod;
    }

    public byte[] getCheckSumValue() {
        return checkSumValue;
    }

    public void setCheckSumValue(byte[] checkSumValue) {
        this.checkSumValue = checkSumValue;
    }

    /** The number of bytes of the chunk. */
    public void setTotalByteCount(int totalByteCount) {
        this.totalByteCount = totalByteCount;
    }

    /** Makes new instances. */
    public static class Factory {
        public static CheckSumInfo newInstance() {
            return new CheckSumInfo();
        }
    }
}
