/*
 * Stand-in for the BI platform SDK type com.torvevia.js.processingsubsystem.shared.IProcessingSubsystemFactory
 * (no registry serves the platform): the class a scheduling service names to make its subsystems.
 */
package com.torvevia.js.processingsubsystem.shared;

public interface IProcessingSubsystemFactory {
    IProcessingSubsystem newProcessingSubsystem();
}
