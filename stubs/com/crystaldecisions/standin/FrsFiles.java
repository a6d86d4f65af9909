/*
 * Part of the stand-in for the BI platform's CMS (no registry serves the platform): the files an info
 * object holds in the file repository. They lie in the object's files folder in the CMS folder; the
 * object's SI_FILES bag lists them (SI_NUM_FILES, SI_FILE<n> name, SI_VALUE<n> size, SI_PATH).
 * Files added are copied in at the commit; a file added under the name of one the object holds
 * takes its place, as the folder holds one file of a name.
 */
package com.crystaldecisions.standin;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.ILocalFile;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.properties.IProperties;
import com.crystaldecisions.sdk.properties.internal.SDKPropertyBag;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings({"rawtypes", "unchecked"})
public class FrsFiles extends ArrayList implements IFiles {
    private static final long serialVersionUID = 1L;

    private final transient SDKPropertyBag objectProperties;
    private final transient File folder;
    private final List<String> removed = new ArrayList<String>();
    private boolean uploadPromptly;

    /** The files of the object with these properties, kept in this folder. */
    public FrsFiles(SDKPropertyBag objectProperties, File folder) {
        this.objectProperties = objectProperties;
        this.folder = folder;
        SDKPropertyBag bag = objectProperties.getPropertyBag("SI_FILES");
        int n = bag == null ? 0 : bag.getInt("SI_NUM_FILES");
        for (int i = 1; i <= n; i++) {
            String name = bag.getString("SI_FILE" + i);
            if (name != null) {
                super.add(new RemoteFile(name));
            }
        }
    }

    private SDKPropertyBag filesBag() {
        return (SDKPropertyBag) objectProperties.getProperties("SI_FILES", true);
    }

    public String getFRSPathURL() {
        return "frs://Input/" + folder.getParentFile().getName() + "/";
    }

    public Locale getLocale() {
        return Locale.ENGLISH;
    }

    public boolean isUploadToFRSPromptly() {
        return uploadPromptly;
    }

    public void setUploadToFRSPromptly(boolean promptly) {
        this.uploadPromptly = promptly;
    }

    public IProperties properties() {
        return filesBag();
    }

    public ILocalFile addFile(File localFile) throws SDKException {
        return add(new LocalFile(localFile, localFile.getName()));
    }

    /** Adds the file, in place of the one of its name if there is one. */
    private LocalFile add(LocalFile f) {
        for (int i = 0; i < size(); i++) {
            if (f.name.equals(((IFile) get(i)).getName())) {
                set(i, f);
                return f;
            }
        }
        super.add(f);
        return f;
    }

    /**
     * The file takes the name given or, when that is empty (as the LCM's conflict manager adds its
     * override files), the description with the category as its extension.
     */
    public ILocalFile addFile(byte[] data, String fileName, String category, String description, String relationName)
            throws SDKException {
        try {
            File tmp = File.createTempFile("frs", ".tmp");
            tmp.deleteOnExit();
            Files.write(tmp.toPath(), data);
            return add(new LocalFile(tmp, fileName == null || fileName.isEmpty() ? description + "." + category : fileName));
        } catch (IOException e) {
            throw new SDKException.FailToReadFile(e.getMessage());
        }
    }

    public ILocalFile addFile(File localFile, String mimeType, String category, String description,
            String relationName, boolean overwrite) throws SDKException {
        for (int i = 0; i < size(); i++) {
            if (overwrite && localFile.getName().equals(((IFile) get(i)).getName())) {
                return (ILocalFile) replace(i, localFile);
            }
        }
        return addFile(localFile);
    }

    public IFile replace(int index, File localFile) throws SDKException {
        IFile old = (IFile) get(index);
        LocalFile f = new LocalFile(localFile, old.getName());
        set(index, f);
        return f;
    }

    @Override
    public boolean remove(Object file) {
        if (file instanceof IFile) {
            removed.add(((IFile) file).getName());
        }
        return super.remove(file);
    }

    /** Copies the added files into the repository and brings SI_FILES up to date. */
    public void commit() throws SDKException {
        try {
            Files.createDirectories(folder.toPath());
            for (String name : removed) {
                new File(folder, name).delete();
            }
            removed.clear();
            for (int i = 0; i < size(); i++) {
                if (get(i) instanceof LocalFile) {
                    LocalFile local = (LocalFile) get(i);
                    Files.copy(local.source.toPath(), new File(folder, local.name).toPath(),
                            StandardCopyOption.REPLACE_EXISTING);
                    set(i, new RemoteFile(local.name));
                }
            }
        } catch (IOException e) {
            throw new SDKException.FailToReadFile(e.getMessage());
        }
        SDKPropertyBag bag = filesBag();
        bag.clear();
        bag.add("SI_NUM_FILES", Integer.valueOf(size()), 0);
        bag.add("SI_PATH", getFRSPathURL(), 0);
        for (int i = 0; i < size(); i++) {
            RemoteFile f = (RemoteFile) get(i);
            bag.add("SI_FILE" + (i + 1), f.getName(), 0);
            bag.add("SI_VALUE" + (i + 1), Long.valueOf(f.file().length()), 0);
        }
    }

    boolean isDirty() {
        if (!removed.isEmpty()) {
            return true;
        }
        for (Object o : this) {
            if (o instanceof LocalFile) {
                return true;
            }
        }
        return false;
    }

    /** A file of the object, known by its name in the object's folder. */
    private abstract class NamedFile {
        final String name;

        NamedFile(String name) {
            this.name = name;
        }

        public void commit() throws SDKException {
            FrsFiles.this.commit();
        }

        public String getActualName() {
            return name;
        }

        public String getDestRelativePath() {
            return name;
        }

        public String getName() {
            return name;
        }
    }

    /** A file added from the local disk, copied into the repository at the commit. */
    private final class LocalFile extends NamedFile implements ILocalFile {
        final File source;

        LocalFile(File source, String name) {
            super(name);
            this.source = source;
        }

        public long getSize() {
            return source.length();
        }

        public File getFile() {
            return source;
        }

        public File getLocalFile() {
            return source;
        }

        public InputStream getInputStream() throws SDKException {
            try {
                return new FileInputStream(source);
            } catch (IOException e) {
                throw new SDKException.FileNotFound(source.getPath());
            }
        }
    }

    /** A file in the repository. */
    private final class RemoteFile extends NamedFile implements IRemoteFile {
        RemoteFile(String name) {
            super(name);
        }

        File file() {
            return new File(folder, name);
        }

        public long getSize() {
            return file().length();
        }

        public boolean download(OutputStream target) throws SDKException {
            try {
                Files.copy(file().toPath(), target);
                return true;
            } catch (IOException e) {
                throw new SDKException.FileNotFound(file().getPath());
            }
        }

        public String getFilePath() {
            return getFRSPathURL() + name;
        }

        public InputStream getInputStream() throws SDKException {
            try {
                return new FileInputStream(file());
            } catch (IOException e) {
                throw new SDKException.FileNotFound(file().getPath());
            }
        }

        public String getLocalFilePath() {
            return file().getPath();
        }

        public String getRootPath() {
            return folder.getPath();
        }

        public String getURL() {
            return getFilePath();
        }

        public boolean isEncrypted() {
            return false;
        }

        public boolean overwrite(byte[] buffer) throws SDKException {
            try {
                Files.createDirectories(folder.toPath());
                Files.write(file().toPath(), buffer);
                return true;
            } catch (IOException e) {
                throw new SDKException.FailToReadFile(e.getMessage());
            }
        }
    }
}
