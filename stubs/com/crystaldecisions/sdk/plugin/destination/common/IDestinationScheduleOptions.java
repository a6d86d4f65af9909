/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.plugin.destination.common.IDestinationScheduleOptions (no registry serves the platform).
 */
package com.crystaldecisions.sdk.plugin.destination.common;

public interface IDestinationScheduleOptions {
}
