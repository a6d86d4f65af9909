/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.provided.PutFilesCode (no registry serves the platform).
 */
package com.torvevia.js.processingsubsystem.shared.provided;

public class PutFilesCode {
    public PutFilesCode() { }
}
