/*
 * Pushes transport entities to a server URL: deploy walks each request, processTransportRequest
 * walks its entities, and importTpEntity sends each entity as the request body of a new
 * URLConnection. For each entity, the content is spooled to a temp file and the stored user name
 * and password go to a second temp properties file. Both are zipped into a third temp file, and
 * that zip is streamed to the connection. Each temp file is made owner-only on creation and
 * deleted in a finally block.
 */
package com.torvevia.cts;

import com.sap.tc.ts.is.spi.ServiceException;
import com.sap.tc.ts.is.spi.TransportEntity;
import com.sap.tc.ts.is.spi.TransportRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LCMCtsTransportClient {

	private URL serverURL = null;
	private String serverUserName = "";
	private String serverPassword = "";

	public LCMCtsTransportClient(URL serverUrl, String serviceUser, String serviceUserPw) {
		this.serverURL = serverUrl;
		this.serverUserName = serviceUser;
		this.serverPassword = serviceUserPw;
	}

	/**
	 * A null or empty array does nothing and null slots are skipped. Requests run in array order,
	 * so an exception on one leaves the later ones unprocessed.
	 */
	public void deploy(TransportRequest[] tpRequests, Properties props) throws ServiceException {

		if ((tpRequests == null) || (tpRequests.length == 0)) {
			return;
		}

		for (int i = 0; i < tpRequests.length; i++) {

			TransportRequest tpRequest = tpRequests[i];
			if (tpRequest != null) {
				processTransportRequest(tpRequest);
			}

		}
	}

	private void processTransportRequest(TransportRequest tpRequest) throws ServiceException {

		tpRequest.getRequestId();

		Iterator tpEntities = tpRequest.getEntities();

		while ((tpEntities != null) && tpEntities.hasNext()) {

			TransportEntity tpEntity = (TransportEntity) tpEntities.next();

			InputStream inputStream = tpEntity.getContent();

			// An IOException on one entity ends the whole deploy as a ServiceException.
			try {
				importTpEntity(inputStream); // start the actual import
			} catch (IOException e) {
				e.printStackTrace();
				throw new ServiceException(e.getMessage(), e);
			}

		}
	}

	private void importTpEntity(InputStream inputStream) throws ServiceException, IOException {

		File tempBiarFile = null;

		URL url = this.serverURL;

		// The connection is opened before any temp file exists, so a failure here throws with
		// nothing to clean up.
		URLConnection servletConnection = url.openConnection();
		servletConnection.setDoInput(true);
		servletConnection.setDoOutput(true);
		servletConnection.setUseCaches(false);

		servletConnection.setRequestProperty("Content-type", "application/octet-stream");

		File cmsParamsFile = null;
		File zipFile = null;

		try {
			tempBiarFile = File.createTempFile("lcm_cts_biar_conflict", ".zip");
			restrictToOwner(tempBiarFile);

			// copyInputStream closes both the entity stream and this file stream, so the spooled
			// content is flushed before it is zipped below.
			copyInputStream(inputStream, new FileOutputStream(tempBiarFile));

			Properties props = new Properties();

			props.setProperty("password", this.serverPassword);
			props.setProperty("userName", this.serverUserName);

			cmsParamsFile = File.createTempFile("lcm_cts_cms_params", ".properties");
			restrictToOwner(cmsParamsFile);
			OutputStream paramsOut = new FileOutputStream(cmsParamsFile);
			try {
				props.store(paramsOut, "");
			} finally {
				paramsOut.close();
			}

			// The two arrays run in parallel: each zip entry is named by a temp file's short name
			// and filled from that same file's absolute path.
			String[] filenames = new String[2];
			filenames[0] = tempBiarFile.getName();
			filenames[1] = cmsParamsFile.getName();

			String[] files = new String[2];
			files[0] = tempBiarFile.getAbsolutePath();
			files[1] = cmsParamsFile.getAbsolutePath();

			byte[] buf = new byte[1024];

			zipFile = File.createTempFile("lcm_cts_biar_conflict_params", ".zip");
			restrictToOwner(zipFile);

			ZipOutputStream zipOut = new ZipOutputStream(new FileOutputStream(zipFile));

			try {
				for (int i = 0; i < filenames.length; i++) {
					FileInputStream in = new FileInputStream(files[i]);

					try {
						zipOut.putNextEntry(new ZipEntry(filenames[i]));

						int len;
						while ((len = in.read(buf)) > 0) {
							zipOut.write(buf, 0, len);
						}

						zipOut.closeEntry();
					} finally {
						in.close();
					}
				}
			} finally {
				zipOut.close();
			}

			OutputStream out = servletConnection.getOutputStream();
			FileInputStream fis = new FileInputStream(zipFile);
			// The zip is written in full and the output stream is closed before getInputStream is
			// called, so the body is sent before the response is requested.
			copyInputStream(fis, out);

			servletConnection.getInputStream(); // get the response from the servlet
		} finally {
			deleteTempFile(tempBiarFile);
			deleteTempFile(cmsParamsFile);
			deleteTempFile(zipFile);
		}
	}

	/**
	 * Clears read and write for everyone, then grants them to the owner only. The boolean results
	 * are ignored, so where permissions cannot be changed the file keeps its defaults.
	 */
	private static void restrictToOwner(File file) {
		file.setReadable(false, false);
		file.setReadable(true, true);
		file.setWritable(false, false);
		file.setWritable(true, true);
	}

	private static void deleteTempFile(File file) {
		// A null file means createTempFile never returned for it. If deletion fails, the file is
		// queued for removal at JVM exit instead.
		if (file != null && file.exists() && !file.delete()) {
			file.deleteOnExit();
		}
	}

	/**
	 * Copies fileInput until end of stream, reading at most 261,120 bytes (255 KB) at a time.
	 * Both streams are always closed at the end.
	 */
	private void copyInputStream(InputStream fileInput, OutputStream out) throws IOException {

		int readSize = 1024 * 255;
		byte[] data = new byte[readSize];
		int len;

		try {
			while ((len = fileInput.read(data)) != -1) {
				out.write(data, 0, len);
			}
		} finally {
			try {
				fileInput.close();
			} finally {
				out.close();
			}
		}
	}

}
