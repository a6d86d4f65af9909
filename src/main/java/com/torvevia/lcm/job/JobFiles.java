/*
 * Wraps a job's report-file collection so that remote files whose actual names match known local
 * files come back as JobFile objects. The constructor records a JobFile for each local file, keyed
 * by actual name and pointing at that file's path plus ".sav". setFRSFiles must be called before
 * any other method that reads from or commits the wrapped collection, because frsFiles stays null
 * until then. get(int) is where the swap happens: it pairs the matching JobFile with the remote
 * file it found. deleteAllFiles later removes the local files recorded in the map.
 */
package com.torvevia.lcm.job;

import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingUploadFile;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.thirdparty.com.ooc.CORBA.NotImplementedError;

import java.io.File;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

/**
 * Implements the SDK IFiles contract over two sources: the wrapped remote collection supplies
 * order, size and content, and the map supplies local replacements that get(int) returns in place
 * of matching entries.
 */
public class JobFiles
implements IFiles {
    /**
     * Maps each local file's actual name to its JobFile; filled once in the constructor and never
     * changed afterwards, so every lookup in get(int) and every deletion in deleteAllFiles works
     * from this fixed set.
     */
    private Map<String, JobFile> mapFiles;
    /**
     * Remote collection that size, iteration, get, commit and the property getters all read from;
     * null until setFRSFiles is called.
     */
    private IFiles frsFiles;
    
    //--------------------------------------------------------------------------
    JobFiles(List<IFile> listFiles) {
        // Sized from the input list so that one entry per file fits without rehashing; an empty
        // list gives an empty map, and get(int) then always returns the plain remote file.
        mapFiles = new HashMap<String, JobFile>(listFiles.size());
        
        for (IFile localFile : listFiles) {
            // Each element must be an ILocalFile or the cast throws ClassCastException; the
            // JobFile path is the local path with ".sav" added, so "C:/tmp/a.rpt" becomes
            // "C:/tmp/a.rpt.sav".
            JobFile jobFile = new JobFile(((ILocalFile)localFile).getLocalFile() + ".sav");
            // Keyed by actual name, so two input files with the same actual name leave only the
            // later one's JobFile in the map.
            mapFiles.put(localFile.getActualName(), jobFile);
        }
    }

    //--------------------------------------------------------------------------
    public void setFRSFiles(IFiles frsFiles) {
        // Must run before size, get, iterator, commit or any other delegating call, which would
        // otherwise dereference a null field; calling it again switches all later reads to the new
        // collection.
        this.frsFiles = frsFiles;
    }

    public int size() {
        // Counts the wrapped remote entries, not the map, so three remote files and one local
        // match still report a size of 3.
        return frsFiles.size();
    }

    public boolean isEmpty() {
        return frsFiles.isEmpty();
    }

    public boolean contains(Object aObject) {
        // Tests membership in the wrapped list, so the answer depends on that list's own matching
        // and not on the JobFile objects handed out by get(int).
        return frsFiles.contains(aObject);
    }

    public Iterator iterator() {
        // Returns the wrapped list's iterator, so iteration yields the plain remote files; only
        // get(int) substitutes JobFile objects.
        return frsFiles.iterator();
    }

    public Object[] toArray() {
        // Like the iterator, the array holds the wrapped entries without any JobFile substitution.
        return frsFiles.toArray();
    }

    public Object[] toArray(Object[] aToArrayArray) {
        // Delegates fully, including the wrapped list's rules for sizing and filling the supplied
        // array.
        return frsFiles.toArray(aToArrayArray);
    }

    public boolean add(Object aObject) {
        throw new NotImplementedError();
    }

    public boolean remove(Object aObject) {
        throw new NotImplementedError();
    }

    public boolean containsAll(Collection aCollection) {
        // Every element of the argument is checked against the wrapped list only.
        return frsFiles.containsAll(aCollection);
    }

    public boolean addAll(Collection aCollection) {
        throw new NotImplementedError();
    }

    public boolean addAll(int aIndex, Collection aCollection) {
        throw new NotImplementedError();
    }

    public boolean removeAll(Collection aCollection) {
        throw new NotImplementedError();
    }

    public boolean retainAll(Collection aCollection) {
        throw new NotImplementedError();
    }

    public void clear() {
        throw new NotImplementedError();
    }

    public Object get(int aIndex) {
        // Each wrapped entry is assumed to be an IRemoteFile; any other type makes the cast throw
        // ClassCastException.
        IRemoteFile frsFile = (IRemoteFile)frsFiles.get(aIndex);
        
        // The match is by actual name, the same key the constructor used for local files; a remote
        // name with no local counterpart yields null and falls through to the plain remote file.
        JobFile jobFile = mapFiles.get(frsFile.getActualName());
        if (null != jobFile) {
            // The JobFile is rebound on every call, so two gets for the same name leave it
            // pointing at whichever remote file was read last; the same JobFile instance is
            // returned each time.
            jobFile.setRemoteFile(frsFile);
            // JobFile is assigned to an IRemoteFile variable, so it is itself a remote file and
            // callers can use it wherever the original would go.
            frsFile = jobFile;
        }

        return frsFile;
    }

    public Object set(int aIndex, Object aObject) {
        throw new NotImplementedError();
    }

    public void add(int aIndex, Object aObject) {
        throw new NotImplementedError();
    }

    public Object remove(int aIndex) {
        throw new NotImplementedError();
    }

    public int indexOf(Object aObject) {
        // Searches the wrapped list, so its result follows that list's notion of equality.
        return frsFiles.indexOf(aObject);
    }

    public int lastIndexOf(Object aObject) {
        return frsFiles.lastIndexOf(aObject);
    }

    public ListIterator listIterator() {
        // List iterators also come straight from the wrapped list and therefore skip the JobFile
        // substitution.
        return frsFiles.listIterator();
    }

    public ListIterator listIterator(int aIndex) {
        // The start index is passed through unchanged, and the wrapped list validates it.
        return frsFiles.listIterator(aIndex);
    }

    public List subList(int aFromIndex, int aToIndex) {
        // The sublist is a range of the wrapped list; calling get on it returns remote files, not
        // JobFile objects.
        return frsFiles.subList(aFromIndex, aToIndex);
    }

    public void abort() {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(String aLocalPath)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(File aLocalFile)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(String aLocalPath,
                              boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(File aLocalFile,
                              boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(byte[] aData,
                              String aFileName,
                              String aCategory,
                              String aDescription,
                              String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(String aLocalPath,
                              String aMIMEType,
                              String aCategory,
                              String aDescription,
                              String aRelationName,
                              boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addFile(File aLocalFile,
                              String aMIMEType,
                              String aCategory,
                              String aDescription,
                              String aRelationName,
                              boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IStreamingUploadFile addStreamingFile(String aMIMEType,
                                                 String aCategory,
                                                 String aDescription,
                                                 String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IStreamingUploadFile addStreamingFile(long aSize,
                                                 String aMIMEType,
                                                 String aCategory,
                                                 String aDescription,
                                                 String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(String aLocalPath)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(File aLocalFile)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(byte[] aData)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(String aLocalPath,
                                    boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(File aLocalFile,
                                    boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(byte[] aData,
                                    String aFileName,
                                    String aCategory,
                                    String aDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(String aLocalPath,
                                    String aFileMIMEType,
                                    String aFileCategory,
                                    String aFileDescription,
                                    boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public ILocalFile addUniqueFile(File aLocalFile,
                                    String aFileMIMEType,
                                    String aFileCategory,
                                    String aFileDescription,
                                    boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IStreamingUploadFile addUniqueStreamingFile(String aFileMIMEType,
                                                       String aFileCategory,
                                                       String aFileDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IStreamingUploadFile addUniqueStreamingFile(long aSize,
                                                       String aFileMIMEType,
                                                       String aFileCategory,
                                                       String aFileDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile append(int aVersion,
                        byte[] aData)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile append(int aVersion,
                        File aLocalFile,
                        boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile append(int aVersion,
                        String aLocalPath,
                        boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public void commit()
            throws SDKException {
        // Commits the wrapped collection as it stands; the local .sav files recorded in the map
        // play no part in the commit.
        frsFiles.commit();
    }

    public IFiles copy(String aSourceFRSPath)
            throws SDKException {
        throw new NotImplementedError();
    }

    public String getFRSPathURL() {
        // Path, locale and properties are all read from the wrapped collection, so they describe
        // the remote store.
        return frsFiles.getFRSPathURL();
    }

    public Locale getLocale() {
        return frsFiles.getLocale();
    }

    public boolean isUploadToFRSPromptly() {
        // Reads the same upload flag that setUploadToFRSPromptly writes through to the wrapped
        // collection.
        return frsFiles.isUploadToFRSPromptly();
    }

    public IProperties properties() {
        return frsFiles.properties();
    }

    public IFile replace(int aVersion,
                         String aLocalPath)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aIndex,
                         File aLocalFile)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aVersion,
                         String aLocalPath,
                         boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aIndex,
                         File aLocalFile,
                         boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aVersion,
                         byte[] aData,
                         String aFileName,
                         String aCategory,
                         String aDescription,
                         String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aVersion,
                         String aLocalPath,
                         String aMIMEType,
                         String aCategory,
                         String aDescription,
                         String aRelationName,
                         boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replace(int aIndex,
                         File aLocalFile,
                         String aFileMIMEType,
                         String aFileCategory,
                         String aFileDescription,
                         String aRelationName,
                         boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               String aLocalPath)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aIndex,
                               File aLocalFile)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               byte[] aData)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               String aLocalPath,
                               boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aIndex,
                               File aLocalFile,
                               boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               byte[] aData,
                               String aFileName,
                               String aCategory,
                               String aDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               String aLocalPath,
                               String aMIMEType,
                               String aCategory,
                               String aDescription,
                               boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUnique(int aVersion,
                               File aLocalFile,
                               String aMIMEType,
                               String aCategory,
                               String aDescription,
                               boolean aOverwrite)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUniqueWithStreamingFile(int aVersion,
                                                String aMIMEType,
                                                String aCategory,
                                                String aDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceUniqueWithStreamingFile(int aVersion,
                                                long aSize,
                                                String aMIMEType,
                                                String aCategory,
                                                String aDescription)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceWithStreamingFile(int aVersion,
                                          String aMIMEType,
                                          String aCategory,
                                          String aDescription,
                                          String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public IFile replaceWithStreamingFile(int aVersion,
                                          long aSize,
                                          String aMIMEType,
                                          String aCategory,
                                          String aDescription,
                                          String aRelationName)
            throws SDKException {
        throw new NotImplementedError();
    }

    public void setUploadToFRSPromptly(boolean aFlag) {
        // Writes the flag straight to the wrapped collection; this class keeps no copy of it.
        frsFiles.setUploadToFRSPromptly(aFlag);
    }
    
    //--------------------------------------------------------------------------
    public void deleteAllFiles() {
        // Walks every JobFile created in the constructor, whether or not get(int) ever matched it
        // to a remote file.
        for (JobFile jobFile : mapFiles.values()) {
            try {
                // Uses the path that the JobFile reports for its local copy.
                File file = new File(jobFile.getLocalFilePath());
                if (file.exists()) {
                    // The boolean result of delete is ignored, so a file that cannot be removed
                    // stays on disk without any message.
                    file.delete();
                }
            } catch (Throwable aThrowable) {
                // Catching Throwable per file logs the failure and lets the loop continue with the
                // remaining files.
                LCMLogger.log(aThrowable);
            }
        }
    }
}
