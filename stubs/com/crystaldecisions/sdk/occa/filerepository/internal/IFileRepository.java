/*
 * Stand-in for the BI platform SDK type com.crystaldecisions.sdk.occa.filerepository.internal.IFileRepository (no registry serves the platform).
 */
package com.crystaldecisions.sdk.occa.filerepository.internal;

public interface IFileRepository {
}
