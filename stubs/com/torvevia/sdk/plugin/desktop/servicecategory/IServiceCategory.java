/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.plugin.desktop.servicecategory.IServiceCategory (no registry serves the platform).
 */
package com.torvevia.sdk.plugin.desktop.servicecategory;

import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

/** A category that groups services. */
public interface IServiceCategory extends IInfoObject {
}
