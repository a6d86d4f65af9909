package com.torvevia.lcm.overrides;

import com.torvevia.lcm.core.ILCM;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Defines the global configuration file
 */
public class GlobalConfig
{
    /**
     * Properties
     */
    private Properties configData = null;

    /**
     * IRemoteFile object
     */
    private IRemoteFile file = null;

    /**
     * ILCM engine object
     */
    private ILCM engine = null;

    /**
     * Constructor, loads the config data from the remote file
     *
     * @param engine ILCM object
     * @param file   IRemoteFile Input remote file
     * @throws SDKException SDK exception
     * @throws IOException  IO exception
     */
    public GlobalConfig(ILCM engine, IRemoteFile file) throws SDKException, IOException
    {
        this.engine = engine;

        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        IRemoteFile remoteFile = file;

        // The whole remote file is read into memory and parsed as a Properties file. The remote
        // file and the engine's files are committed before parsing starts.
        remoteFile.download(bout);
        remoteFile.commit();
        engine.getFiles().commit();
        ByteArrayInputStream bin = new ByteArrayInputStream(bout.toByteArray());

        configData = new Properties();
        configData.load(bin);
        // The file is kept only after a successful load, so save() always writes back to the file
        // that was read.
        this.file = file;
    }

    /**
     * These methods are used to save config file contents
     *
     * @throws SDKException SDK exception
     * @throws IOException  IO exception
     */
    public void save() throws SDKException, IOException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        // Every current property is written under the localized header comment. This replaces the
        // remote file's entire content, and the file, the engine's files and the engine are then
        // committed in that order.
        configData.store(bout, engine.getLangStore().getMessage(ConflictConstants.LCM_GLOBAL_CONFIG_FILE_COMMENTS_ID, "This file contains the global configuration attributes of Promotion Management"));

        file.overwrite(bout.toByteArray());
        file.commit();
        engine.getFiles().commit();
        engine.save();
    }

    /**
     * This method is used to set the config into the properties
     *
     * @param key   String input key
     * @param value String input Value
     */
    public void setConfig(String key, String value)
    {
        // Properties is a Hashtable, so a null key or value throws NullPointerException here.
        configData.put(key, value);
    }

    /**
     * This method is used to return config data for a key
     *
     * @param key String input key
     * @return String Config
     */
    public String getConfig(String key)
    {
        // Returns null when the key is absent.
        return (String) configData.get(key);
    }
}
