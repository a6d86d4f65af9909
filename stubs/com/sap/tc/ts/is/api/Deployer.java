/*
 * Stand-in for the BI platform SDK type com.sap.tc.ts.is.api.Deployer (no registry serves the platform).
 */
package com.sap.tc.ts.is.api;

import com.sap.tc.ts.is.spi.ConnectionSettings;
import com.sap.tc.ts.is.spi.Log;
import com.sap.tc.ts.is.spi.ServiceException;
import com.sap.tc.ts.is.spi.TransportRequest;

import java.util.Properties;

/**
 * An application's side of the transport system's import: it deploys what is imported. The
 * transport system hands it the target's connection, connects it, then deploys the requests.
 */
public interface Deployer {
    void setConnectionData(ConnectionSettings settings);

    void connect(Log log) throws ServiceException;

    void deploy(TransportRequest[] requests, Properties properties) throws ServiceException;
}
