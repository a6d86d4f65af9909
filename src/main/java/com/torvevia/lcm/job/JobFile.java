/*
 * Presents a job file kept on local disk as an IRemoteFile. Name, paths, URL, encryption flag and
 * commit are passed to a remote file set through setRemoteFile. Size, local path and streaming
 * download read the local File fixed at construction. setRemoteFile must therefore run before any
 * delegating call. The two sides are never checked against each other, so a reported name and size
 * can describe different files.
 */
package com.torvevia.lcm.job;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingDownloadFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingUploadFile;
import com.crystaldecisions.thirdparty.com.ooc.CORBA.NotImplementedError;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Instances can be created only within this package, because the constructor has package access.
 */
public class JobFile implements IRemoteFile
{

	/** Highlights the expected local file system object. */
	private final File localFile;

	/**
	 * Starts as null and is replaced on each setRemoteFile call; every delegating method
	 * dereferences it, so calling one first throws NullPointerException.
	 */
	private IRemoteFile remoteFile;

	/**
	 * Constructs with the path to the local file system object.
	 *
	 * @param localFilePath The path to the object.
	 */
	JobFile(final String localFilePath)
	{
		// Only wraps the path: creating a File does not touch the disk, so a missing file goes
		// unnoticed until size or download read it.
		this.localFile = new File(localFilePath);
	}

	public void setRemoteFile(IRemoteFile remoteFile)
	{
		// Accepts any value, including null; later delegating calls use whichever file was set
		// last.
		this.remoteFile = remoteFile;
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getName()
	 */
	public String getName()
	{
		// The name comes from the remote side, not from localFile's own name.
		return remoteFile.getName();
	}

	/* (non-Javadoc)
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getActualName()
	 */
	public String getActualName()
	{
		return remoteFile.getActualName();
	}

	/* (non-Javadoc)
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getDestRelativePath()
	 */
	public String getDestRelativePath()
	{
		return remoteFile.getDestRelativePath();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getSize()
	 */
	public long getSize() throws SDKException
	{
		// Length is read from disk at call time via File.length, which returns 0 for an absent
		// file, so a zero size can mean missing as well as empty.
		return this.localFile.length();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#commit()
	 */
	public void commit() throws SDKException
	{
		// Commit acts on the remote file only; localFile is left as it is.
		remoteFile.commit();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#abort()
	 */
	public void abort()
	{
		throw new NotImplementedError();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#isEncrypted()
	 */
	public boolean isEncrypted()
	{
		return remoteFile.isEncrypted();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getURL()
	 */
	public String getURL()
	{
		return remoteFile.getURL();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getFilePath()
	 */
	public String getFilePath() throws SDKException
	{
		return remoteFile.getFilePath();
	}

	/* (non-Javadoc)
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getRootPath()
	 */
	public String getRootPath() throws SDKException
	{
		return remoteFile.getRootPath();
	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getLocalFilePath()
	 */
	public String getLocalFilePath() throws SDKException
	{
		// A relative constructor path is resolved against the working directory at call time; for
		// example jobs/a.biar with /opt as working directory gives /opt/jobs/a.biar.
		return this.localFile.getAbsolutePath();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#download(java.lang.String)
	 */
	public boolean download(final String localFilePath) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#download(final
	 *      byte[])
	 */
	public boolean download(final byte[] targetBuffer) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#download(final
	 *      OutputStream)
	 */
	public boolean download(final OutputStream targetStream) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#overwrite(java.lang.String)
	 */
	public boolean overwrite(final String localFilePath) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#overwrite(java.lang.String,
	 *      boolean)
	 */
	public boolean overwrite(final String localFilePath, final boolean autoDelete) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#overwrite(
	 *      final byte[] )
	 */
	public boolean overwrite(final byte[] buffer) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getStreamingFile()
	 */
	public IStreamingFile getStreamingFile() throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getStreamingDownloadFile(int)
	 */
	public IStreamingDownloadFile getStreamingDownloadFile(final int chunkSize) throws SDKException
	{
		// Each call builds a new download object from localFile and the caller's chunk size;
		// nothing is cached between calls.
		return new JobStreamingDownloadFile(localFile, chunkSize);

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getStreamingUploadFile()
	 */
	public IStreamingUploadFile getStreamingUploadFile() throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getStreamingUploadFile(long)
	 */
	public IStreamingUploadFile getStreamingUploadFile(final long expectedSize) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#getInputStream()
	 */
	public InputStream getInputStream() throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#append(java.lang.String)
	 */
	public boolean append(final String filePath) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#append(final
	 *      byte[] )
	 */
	public boolean append(final byte[] buffer) throws SDKException
	{
		throw new NotImplementedError();

	}

	/**
	 * @see com.crystaldecisions.sdk.occa.infostore.IFile#setFallback(boolean)
	 */
	public void setFallback(final boolean fallback)
	{
		throw new NotImplementedError();

	}

}
