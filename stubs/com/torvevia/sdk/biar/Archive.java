/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.Archive (no registry serves the platform).
 */
package com.torvevia.sdk.biar;

import com.crystaldecisions.sdk.exception.SDKException;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * An archive (BIAR) file of the stand-in: one zip file (its only segment) holding, with no folders
 * (the LCM's import extracts every entry into one folder and takes an entry ending in lcmbiar for a
 * segment of a split archive),
 * <pre>
 * manifest.properties          format, sourceCMS, sourceVersion, objects, encrypted, salt, check
 * NNNNN.object.txt             the object's properties in the text form of ObjectText
 * NNNNN.refs.txt               the CUIDs of the ids its properties name (id: string = CUID)
 * NNNNN.files.PATH.file        the object's files ('!' for a folder separator in PATH)
 * commentary.zip               with comments: a zip of CUID.comments files, a document's comments' JSON each ended by #EOJ#
 * </pre>
 * With a password every entry but the manifest and the commentary is AES-GCM encrypted (a random 12-byte IV before the
 * data) with a key derived from the password by PBKDF2; the manifest keeps the salt and a check
 * value derived with the key, so a wrong password is told before any entry is read.
 */
public class Archive {
    public static final String MANIFEST = "manifest.properties";
    /** The comments of the exported documents, which the LCM reads from the archive file itself. */
    public static final String COMMENTARY = "commentary.zip";
    private static final int ITERATIONS = 20000;

    private final String path;
    private Properties manifest;

    public Archive(String path) throws SDKException {
        this.path = path;
    }

    /** The names of the segments the archive holds: the archive file itself. */
    public List<String> getSegmentList() throws SDKException, BIARException {
        manifest();
        return Collections.singletonList(new File(path).getName());
    }

    public boolean isEncrypted() throws BIARException {
        return Boolean.parseBoolean(manifest().getProperty("encrypted"));
    }

    /** Whether the password opens the archive (always true for an archive without a password). */
    public boolean isValidPassword(String password) throws BIARException {
        return !isEncrypted() || (password != null && keys(password) != null);
    }

    /** The version of the CMS the archive was written from (such as 1420, major version 14). */
    public int getSourceVersion() throws BIARException {
        return Integer.parseInt(manifest().getProperty("sourceVersion", "0"));
    }

    public String getSourceCMSName() throws BIARException {
        return manifest().getProperty("sourceCMS");
    }

    private Properties manifest() throws BIARException {
        if (manifest == null) {
            byte[] data = entries(true).get(MANIFEST);
            if (data == null) {
                throw new BIARException("Not an archive (no " + MANIFEST + "): " + path);
            }
            Properties p = new Properties();
            try {
                p.load(new java.io.ByteArrayInputStream(data));
            } catch (IOException e) {
                throw new BIARException("Unreadable archive manifest: " + path, e);
            }
            manifest = p;
        }
        return manifest;
    }

    /** Every entry but the manifest and the commentary, in order, decrypted with the password when the archive has one. */
    public Map<String, byte[]> readEntries(String password) throws BIARException {
        Map<String, byte[]> entries = entries(false);
        entries.remove(MANIFEST);
        entries.remove(COMMENTARY);
        if (isEncrypted()) {
            if (password == null) {
                throw new BIARException("The archive " + path + " is protected by a password; none was given");
            }
            byte[][] keys = keys(password);
            if (keys == null) {
                throw new BIARException("Wrong password for the archive " + path);
            }
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                e.setValue(crypt(Cipher.DECRYPT_MODE, keys[0], e.getValue()));
            }
        }
        return entries;
    }

    private Map<String, byte[]> entries(boolean manifestOnly) throws BIARException {
        Map<String, byte[]> entries = new LinkedHashMap<String, byte[]>();
        try (ZipInputStream zip = new ZipInputStream(new FileInputStream(path))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (!e.isDirectory() && (!manifestOnly || MANIFEST.equals(e.getName()))) {
                    entries.put(e.getName(), readAll(zip));
                }
            }
        } catch (IOException e) {
            throw new BIARException("Cannot read the archive " + path + ": " + e.getMessage(), e);
        }
        return entries;
    }

    /** Writes an archive of the entries; a non-empty password encrypts them. */
    public static void write(String path, String sourceCMS, int sourceVersion, int objects, String password,
            Map<String, byte[]> entries) throws BIARException {
        boolean encrypted = password != null && password.length() > 0;
        Properties m = new Properties();
        m.setProperty("format", "1");
        m.setProperty("sourceCMS", sourceCMS);
        m.setProperty("sourceVersion", String.valueOf(sourceVersion));
        m.setProperty("objects", String.valueOf(objects));
        m.setProperty("encrypted", String.valueOf(encrypted));
        byte[] key = null;
        if (encrypted) {
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[][] keys = derive(password, salt);
            key = keys[0];
            m.setProperty("salt", Base64.getEncoder().encodeToString(salt));
            m.setProperty("check", Base64.getEncoder().encodeToString(keys[1]));
        }
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(path))) {
            zip.putNextEntry(new ZipEntry(MANIFEST));
            m.store(zip, "Archive of the stand-in CMS");
            for (Map.Entry<String, byte[]> e : entries.entrySet()) {
                zip.putNextEntry(new ZipEntry(e.getKey()));
                zip.write(encrypted && !COMMENTARY.equals(e.getKey()) ? crypt(Cipher.ENCRYPT_MODE, key, e.getValue()) : e.getValue());
            }
        } catch (IOException e) {
            throw new BIARException("Cannot write the archive " + path + ": " + e.getMessage(), e);
        }
    }

    /** The key and the check value of the password, or null when the check value does not match. */
    private byte[][] keys(String password) throws BIARException {
        byte[][] keys = derive(password, Base64.getDecoder().decode(manifest().getProperty("salt", "")));
        byte[] check = Base64.getDecoder().decode(manifest().getProperty("check", ""));
        return MessageDigest.isEqual(keys[1], check) ? keys : null;
    }

    private static byte[][] derive(String password, byte[] salt) throws BIARException {
        try {
            byte[] bits = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256")
                .generateSecret(new PBEKeySpec(password.toCharArray(), salt, ITERATIONS, 512)).getEncoded();
            return new byte[][] {Arrays.copyOfRange(bits, 0, 32), Arrays.copyOfRange(bits, 32, 64)};
        } catch (GeneralSecurityException e) {
            throw new BIARException("Cannot derive the archive key", e);
        }
    }

    private static byte[] crypt(int mode, byte[] key, byte[] data) throws BIARException {
        try {
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            byte[] iv = mode == Cipher.ENCRYPT_MODE ? new byte[12] : Arrays.copyOf(data, 12);
            if (mode == Cipher.ENCRYPT_MODE) {
                new SecureRandom().nextBytes(iv);
            }
            c.init(mode, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, iv));
            if (mode == Cipher.DECRYPT_MODE) {
                return c.doFinal(data, 12, data.length - 12);
            }
            byte[] out = c.doFinal(data);
            byte[] all = Arrays.copyOf(iv, 12 + out.length);
            System.arraycopy(out, 0, all, 12, out.length);
            return all;
        } catch (GeneralSecurityException e) {
            throw new BIARException("The archive is damaged or the password is wrong", e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n = in.read(buf); n > 0; n = in.read(buf)) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** UTF-8 text of an entry. */
    public static String text(byte[] data) {
        return data == null ? "" : new String(data, StandardCharsets.UTF_8);
    }
}
