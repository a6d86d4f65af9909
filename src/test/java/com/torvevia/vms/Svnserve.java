package com.torvevia.vms;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * A Subversion repository made by svnadmin and served by svnserve on a free port of this machine,
 * for the version management tests; the user "lcm" writes to it with the password "Secret1". The
 * tests of one JVM share it, as the Subversion adapter keeps the repository it first reads.
 */
public final class Svnserve {
    public static final String USER = "lcm";
    public static final String PASSWORD = "Secret1";
    public static final String REPOSITORY = "lcm";

    private static Svnserve shared;

    public final File root;
    public final int port;
    private final Process process;

    /** The repository of this JVM's tests, made and served at the first call, stopped at exit. */
    public static synchronized Svnserve shared() throws Exception {
        if (shared == null) {
            shared = new Svnserve();
            Runtime.getRuntime().addShutdownHook(new Thread(shared.process::destroy));
        }
        return shared;
    }

    private Svnserve() throws Exception {
        root = Files.createTempDirectory("lcm-svn").toFile();
        run("svnadmin", "create", new File(root, REPOSITORY).getPath());
        File conf = new File(root, REPOSITORY + "/conf");
        Files.write(new File(conf, "svnserve.conf").toPath(), ("[general]\nanon-access = none\nauth-access = write\n"
            + "password-db = passwd\n").getBytes(StandardCharsets.UTF_8));
        Files.write(new File(conf, "passwd").toPath(), ("[users]\n" + USER + " = " + PASSWORD + "\n")
            .getBytes(StandardCharsets.UTF_8));
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        process = new ProcessBuilder("svnserve", "-d", "--foreground", "-r", root.getPath(), "--listen-host",
            "127.0.0.1", "--listen-port", String.valueOf(port)).redirectErrorStream(true).start();
        for (int i = 0; i < 100; i++) {
            try (Socket s = new Socket("127.0.0.1", port)) {
                return;
            } catch (IOException notYet) {
                Thread.sleep(50);
            }
        }
        throw new IOException("svnserve did not start on port " + port);
    }

    /** The messages of the repository's commits, newest first, as `svn log` prints them. */
    public String log() throws Exception {
        return run("svn", "log", "svn://127.0.0.1:" + port + "/" + REPOSITORY, "--non-interactive",
            "--no-auth-cache", "--username", USER, "--password", PASSWORD);
    }

    private static String run(String... command) throws Exception {
        File output = File.createTempFile("lcm-svn", ".txt");
        Process p = new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(output).start();
        int exit = p.waitFor();
        String out = new String(Files.readAllBytes(output.toPath()), StandardCharsets.UTF_8);
        output.delete();
        if (exit != 0) {
            throw new IOException(String.join(" ", command) + ": " + out);
        }
        return out;
    }
}
