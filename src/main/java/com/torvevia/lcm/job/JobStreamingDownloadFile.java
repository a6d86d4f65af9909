package com.torvevia.lcm.job;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IStreamingDownloadFile;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Job implementation of the IStreamingDownloadFile interface, streaming a local file
 * in chunks.
 * 
 */
public class JobStreamingDownloadFile implements  IStreamingDownloadFile 
{	
	/**
	 * openFile must be called before hasNextChunk, nextChunk or skip. closeFile does nothing if
	 * the file was never opened.
	 */
	private File   localFile;
	private int    chunkSize;
	private InputStream inputStream;
	/** Construct a JobStreamingDownloadFile object.
	 * 
	 * @param localFile is the fully qualified path to the local file.
	 * @param chunkSize is the maximum chunk size to be streamed.
	 */
	public JobStreamingDownloadFile( File localFile, int chunkSize)
	{
		this.localFile = localFile;
		this.chunkSize = chunkSize;
	}
	
	/** Function to open IStreamingDownloadFile
	 * 
	 * @throws SDKException
	 */
	public void openFile() throws SDKException {
		try {
			inputStream = new BufferedInputStream(new FileInputStream(localFile));
		} catch (FileNotFoundException e) {
			throw new SDKException.FileNotFound(localFile.getAbsolutePath());
		}
		
	}

	/** Function returns whether IStreamingDownloadFile has next chunk.
	 * 
	 * @throws SDKException
	 */
	public boolean hasNextChunk() throws SDKException {	
		
		boolean hasNext = false;
		try {
			hasNext = (inputStream.available() > 0);
		} catch (IOException e) {
			throw new SDKException.FailToReadFile(localFile.getAbsolutePath());
		}
		return hasNext;
	}
	
	/** Function to read bytes from IStreamingDownload file
	 * 
	 * @throws SDKException
	 */
	public byte[] nextChunk() throws SDKException {
		try {
			// A chunkSize of zero or less falls back to 65536 bytes.
			byte[] chunk = new byte[chunkSize > 0 ? chunkSize : 1024*64];
			int len = inputStream.read(chunk);
			
			// A short read is trimmed. For example, a 100000-byte file with the default size
			// yields chunks of 65536 and 34464 bytes.
			if (len < chunk.length) chunk = Arrays.copyOf(chunk, len);
				
			return chunk;
		} catch (IOException e) {
			throw new SDKException.FailToReadFile(localFile.getAbsolutePath());
		}
	}

	/** Function to close an IStreamingDownload file
	 * @throws SDKException
	 */
	public void closeFile() throws SDKException {
		try {
			if (inputStream != null) {
				inputStream.close();
			}
		} catch (IOException e) {
			throw new SDKException.FailToReadFile(localFile.getAbsolutePath()); 
		}
	}
	
	/** Function to find size of an IStreamingDownload file 
	 * @throws SDKException
	 */
	public long getSize() throws SDKException {
		
    	// Taken from the file on disk, not from what has been read. Works without opening the
    	// file.
    	return localFile.length();
	}	

	/** Function to skip(discard) bytes from a streaming file 
	 * 
	 * @throws SDKException
	 */
	public long skip(long numBytes) throws SDKException {
		try {
			return inputStream.skip(numBytes);
		} catch (IOException e) {
			throw new SDKException.FailToReadFile(localFile.getAbsolutePath());
		}
	}	
}
