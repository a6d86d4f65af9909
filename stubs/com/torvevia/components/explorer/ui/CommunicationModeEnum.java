/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.ui.CommunicationModeEnum (no registry serves the platform).
 */
package com.torvevia.components.explorer.ui;

/**
 * How the explorer reaches the platform.
 */
public enum CommunicationModeEnum {
    EnterpriseSDK
}
