/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.infostore.ICategoryContent (no registry
 * serves the platform).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.exception.SDKException;
import java.util.Set;

public interface ICategoryContent {
    Set<Integer> getPersonalCategories() throws SDKException;
}
