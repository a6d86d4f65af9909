/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.report.lib.IStrings (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.report.lib;

import java.util.List;

/** A list of strings, such as the property names of a PropertyBag. */
public interface IStrings extends List<String> {
}
