/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.common.IExecProps (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.common;

import com.crystaldecisions.sdk.exception.SDKException;

public interface IExecProps {
    void setArgs(String args) throws SDKException;
    void setExecFlags(Integer flags) throws SDKException;
    void setFilePath(String filePath) throws SDKException;
    void setWorkDir(String workDir) throws SDKException;
}
