package com.torvevia.lcm.service.singleton;

/**
 * Contains the methods which should be respected by any class representing
 * singleton type services.
 */
public interface ISingletonWithFailoverService {

    /**
     * Returns the CUID of the service.
     * @return the CUID of the service
     */
    public String getCUID();

    /**
     * Indicates if the service is available (enabled).
     * @return true if the service is available, false otherwise
     */
    public boolean isAvailable();

    /**
     * Sets the availability of the service.
     * @param isAvailable the new availability of the service
     */
    public void setAvailable(boolean isAvailable);
}
