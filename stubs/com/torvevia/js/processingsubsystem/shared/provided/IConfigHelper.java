/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.provided.IConfigHelper (no registry serves the platform).
 */
package com.torvevia.js.processingsubsystem.shared.provided;

public interface IConfigHelper {
}
