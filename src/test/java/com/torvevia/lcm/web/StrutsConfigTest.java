/*
 * Checks the Struts configurations against the helper sources by reading both as text. web.xml
 * names each config file to parse. From those files the test collects the forward names for each
 * path:Action key and the global forwards, and checks that every forward's page exists. Each
 * helper's performAction is split into branches by path comparisons. The forwards each branch
 * returns, directly or through the helper's String methods it calls, are checked against the
 * mapping. Mapped keys that no helper dispatches are also reported, and the test ends by asserting
 * the dispatch count and an empty problem list.
 */
package com.torvevia.lcm.web;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.xml.parsers.DocumentBuilderFactory;
import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The Struts configurations web.xml gives the ActionServlet (the default module's and each module's)
 * against the helpers: every path a helper dispatches is mapped to the Action of that helper in one of
 * them, every forward name its branch returns (literally, or from a String method it calls) is mapped
 * unless the handler answers with its own body, and every forward names an existing page.
 */
public class StrutsConfigTest {
    /**
     * Both paths are relative to the working directory, so the test has to run from the project
     * root.
     */
    static final String WEB = "src/main/webapp", HELPERS = "src/main/java/com/torvevia/lcm/actionHelper/";
    /**
     * Entries come in pairs: the even index is the Action name, matching the type attribute with
     * its package and "Actions" suffix removed, and the next index is that Action's helper file.
     * The loop steps by two, so the array length must stay even.
     */
    static final String[] ACTIONS = {"Admin", "AdminHelper", "Authentication", "AuthenticationHelper", "CTS",
        "CTSActionHelper", "Dependency", "DependencyActionHelper", "EditProperties", "EditPropertiesHelper", "General",
        "GeneralActionHelper", "Job", "JobActionHelper", "Mapping", "MappingActionHelper", "OverrideMapping",
        "OverrideMappingHelper", "VMS", "VMSActionHelper"};
    /** path:name returned after the handler has written JSON, XML or a download (or a value put in the JSON). */
    static final Set<String> OWN_BODY = new HashSet<String>(Arrays.asList("/srcCMSlogoff:default",
        "/desCMSlogoff:default", "/cmsLoginNew:logonFail", "/cmsLoginNew:logonSuccess",
        "/cmsLoginNew:destinationLogonSuccess", "/ctsPromote:default", "/delete:delete", "/saveProperties:PropertiesSet",
        "/openJobFromFile:NewJobPage", "/openJobFromFile:ImportPasswordPage", "/importLcmOverride:NewJobPage",
        "/importLcmOverride:ImportPasswordPage", "/verifyPassword:NewJobPage", "/verifyPassword:ImportPasswordPage",
        "/exportJob:default", "/exportJob:NewJobPage", "/exportJob:ImportPasswordPage", "/exportMappingFile:default",
        "/getNotificationData:notificationPage", "/promoteJob:scheduleStarted",
        "/promoteJob:redirectToRecurringHistory"));
    /** Actions whose handlers answer Ajax calls with XML, but for these paths, which show a page. */
    static final Set<String> XML_ACTIONS = new HashSet<String>(Arrays.asList("EditProperties", "OverrideMapping"));
    /**
     * Paths of XML_ACTIONS whose returned forwards are still checked against the mapping.
     */
    static final Set<String> OWN_PAGE = new HashSet<String>(Arrays.asList("/promoteLcmOverride", "/promoteCTSOverride",
        "/OverrideMappingSeletion"));
    /**
     * Finds declarations that start with at least one listed modifier; group 1 is the return type
     * and group 2 the name. The parameter list may not contain ')', and the match ends at the
     * opening brace.
     */
    static final Pattern METHOD = Pattern.compile("(?m)^[ \\t]*(?:(?:public|private|protected|static|final|synchronized)"
        + "\\s+)+([\\w<>\\[\\], ]+?)\\s+(\\w+)\\s*\\([^)]*\\)\\s*(?:throws[^{;]*)?\\{");
    /**
     * Accepts both "/x".equals(p) and p.equals("/x"), with or without IgnoreCase, plus
     * ("/x").equals(p) through the optional ')'. The path is in group 1 or group 2.
     */
    static final Pattern PATH = Pattern.compile("\"(/\\w+)\"\\)?\\s*\\.equals(?:IgnoreCase)?\\s*\\(|equals(?:IgnoreCase)?\\(\\s*\"(/\\w+)\"\\s*\\)");
    /**
     * Matches keywords such as if as well; those are dropped later because only names that are
     * methods of the helper are followed.
     */
    static final Pattern CALL = Pattern.compile("\\b(\\w+)\\s*\\(");

    @Test
    public void everyDispatchedPathAndReturnedForwardIsMapped() throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Stops the parser from loading the Struts DTD named in each config's doctype.
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Map<String, Set<String>> forwards = new HashMap<String, Set<String>>(); // by path:Action
        Set<String> global = new HashSet<String>();
        List<String> problems = new ArrayList<String>();
        List<org.w3c.dom.Document> configs = new ArrayList<org.w3c.dom.Document>();
        NodeList params = factory.newDocumentBuilder().parse(new File(WEB + "/WEB-INF/web.xml")).getElementsByTagName("init-param");
        for (int p = 0; p < params.getLength(); p++) { // config, and config/<prefix> of each module
            Element param = (Element) params.item(p);
            // Takes "config" and "config/<prefix>" params such as "config/admin"; other
            // init-params are ignored.
            if (param.getElementsByTagName("param-name").item(0).getTextContent().matches("config(/\\w+)?")) {
                configs.add(factory.newDocumentBuilder().parse(new File(WEB
                    + param.getElementsByTagName("param-value").item(0).getTextContent().trim())));
            }
        }
        for (org.w3c.dom.Document config : configs) {
            NodeList actions = config.getElementsByTagName("action");
            for (int i = 0; i < actions.getLength(); i++) {
                Element action = (Element) actions.item(i);
                // A type of "a.b.AdminActions" becomes the key suffix "Admin". The same key in a
                // later config replaces the earlier entry.
                forwards.put(action.getAttribute("path") + ":" + action.getAttribute("type").replaceAll(".*\\.|Actions$", ""),
                    names(action.getElementsByTagName("forward")));
            }
            NodeList globals = config.getElementsByTagName("global-forwards");
            if (globals.getLength() > 0) {
                global.addAll(names(((Element) globals.item(0)).getElementsByTagName("forward")));
            }
            NodeList all = config.getElementsByTagName("forward");
            for (int i = 0; i < all.getLength(); i++) {
                // Drops the query string and maps .faces to .jsp before checking the file, so
                // "/jsp/a.faces?x=1" is looked up as WEB + "/jsp/a.jsp".
                String page = ((Element) all.item(i)).getAttribute("path").replaceAll("\\?.*", "").replaceAll("\\.faces$", ".jsp");
                if (!new File(WEB + page).isFile()) {
                    problems.add("no page " + page);
                }
            }
        }
        Map<String, String> constants = new HashMap<String, String>();
        // Only String constants initialised with a literal, optionally after '(', are recorded; a
        // name seen twice keeps its last value.
        Matcher c = Pattern.compile("String\\s+(\\w+)\\s*=\\s*\\(?\"([^\"]*)\"").matcher(read(
            "src/main/java/com/torvevia/lcm/WebAppConstants.java"));
        while (c.find()) {
            constants.put(c.group(1), c.group(2));
        }
        Set<String> dispatched = new TreeSet<String>();
        for (int a = 0; a < ACTIONS.length; a += 2) {
            String src = read(HELPERS + ACTIONS[a + 1] + ".java").replaceAll("(?s)/\\*.*?\\*/|//[^\\n]*", "");
            Map<String, List<String>> methods = methods(src);
            // Takes the first performAction body; a helper without that method fails here with a
            // NullPointerException.
            String perform = methods.get("performAction").get(0);
            List<Integer> starts = new ArrayList<Integer>();
            List<List<String>> groups = new ArrayList<List<String>>();
            Matcher p = PATH.matcher(perform);
            while (p.find()) { // paths in one condition share a branch
                String path = p.group(1) != null ? p.group(1) : p.group(2);
                // A match joins the current group unless a '{' lies between that group's start and
                // this match. For example, if ("/a".equals(p) || "/b".equals(p)) { gives the
                // single group [/a, /b].
                if (!starts.isEmpty() && perform.substring(starts.get(starts.size() - 1), p.start()).indexOf('{') < 0) {
                    groups.get(groups.size() - 1).add(path);
                } else {
                    starts.add(p.start());
                    groups.add(new ArrayList<String>(Arrays.asList(path)));
                }
            }
            for (int g = 0; g < groups.size(); g++) {
                // A branch runs to the start of the next group or to the end of performAction.
                String branch = perform.substring(starts.get(g), g + 1 < starts.size() ? starts.get(g + 1) : perform.length());
                Set<String> returned = returns(branch, constants);
                Deque<String> calls = calls(branch);
                // Breadth-first walk over called names. The seen set stops recursion, and skipping
                // performAction keeps a call back into it from pulling in every other branch.
                for (Set<String> seen = new HashSet<String>(); !calls.isEmpty();) {
                    String name = calls.pop();
                    if (seen.add(name) && methods.containsKey(name) && !name.equals("performAction")) {
                        for (String body : methods.get(name)) {
                            // Only String methods add their returns, but calls inside methods of
                            // any type are still followed.
                            if (body.startsWith("String ")) {
                                returned.addAll(returns(body, constants));
                            }
                            calls.addAll(calls(body));
                        }
                    }
                }
                for (String path : groups.get(g)) {
                    dispatched.add(path + ":" + ACTIONS[a]);
                    if (!forwards.containsKey(path + ":" + ACTIONS[a])) {
                        problems.add(path + " is not mapped to " + ACTIONS[a] + "Actions");
                        continue;
                    }
                    for (String name : returned) {
                        // A name passes if it is empty, global, mapped for this path, listed in
                        // OWN_BODY, or belongs to an XML action on a path outside OWN_PAGE. A
                        // constant missing from the map arrives as null and is reported.
                        if (!"".equals(name) && !global.contains(name) && !forwards.get(path + ":" + ACTIONS[a]).contains(name)
                                && !OWN_BODY.contains(path + ":" + name)
                                && !(XML_ACTIONS.contains(ACTIONS[a]) && !OWN_PAGE.contains(path))) {
                            problems.add(path + " returns unmapped forward " + name);
                        }
                    }
                }
            }
        }
        // The reverse check: a mapping whose path:Action was never dispatched by that Action's
        // helper.
        for (String mapped : forwards.keySet()) {
            if (!dispatched.contains(mapped)) {
                problems.add(mapped.replace(":", " is mapped to ") + "Actions but its helper does not dispatch it");
            }
        }
        // Counts distinct path:Action pairs. The TreeSet merges a path dispatched twice by the
        // same helper.
        assertEquals(174, dispatched.size()); // /saveCrystalReportMappings by two helpers, one in each module
        assertEquals(new ArrayList<String>(), problems);
    }

    /**
     * getAttribute gives "" for a forward without a name, so "" can end up in the set.
     */
    static Set<String> names(NodeList forwards) {
        Set<String> names = new HashSet<String>();
        for (int i = 0; i < forwards.getLength(); i++) {
            names.add(((Element) forwards.item(i)).getAttribute("name"));
        }
        return names;
    }

    /** The forward names a piece of code returns as literals or WebAppConstants. */
    static Set<String> returns(String code, Map<String, String> constants) {
        Set<String> names = new HashSet<String>();
        // Matches return "x", return ("x") and return WebAppConstants.X; group 1 holds the
        // literal, group 2 the constant name.
        Matcher m = Pattern.compile("return\\s*\\(?\\s*(?:\"([^\"]*)\"|WebAppConstants\\.(\\w+))").matcher(code);
        while (m.find()) {
            names.add(m.group(1) != null ? m.group(1) : constants.get(m.group(2)));
        }
        return names;
    }

    static Deque<String> calls(String code) {
        Deque<String> names = new ArrayDeque<String>();
        for (Matcher m = CALL.matcher(code); m.find();) {
            names.add(m.group(1));
        }
        return names;
    }

    /** Method name -> "ReturnType body" of each method of that name (bodies found by brace matching). */
    static Map<String, List<String>> methods(String src) {
        // Overloads of one name are kept together in a list.
        Map<String, List<String>> methods = new HashMap<String, List<String>>();
        for (Matcher m = METHOD.matcher(src); m.find();) {
            int i = m.end();
            // Depth starts at 1 just past the opening brace. The loop ends with i one past the
            // closing brace, so the substring ending at i - 1 leaves that brace out.
            for (int depth = 1; depth > 0 && i < src.length(); i++) {
                char ch = src.charAt(i);
                // Skips string and char literals so braces inside them are not counted; a
                // backslash skips the character after it.
                if (ch == '"' || ch == '\'') { // skip a literal
                    for (i++; src.charAt(i) != ch; i++) {
                        i += src.charAt(i) == '\\' ? 1 : 0;
                    }
                } else {
                    depth += ch == '{' ? 1 : ch == '}' ? -1 : 0;
                }
            }
            // Keeps the last token of the type, so a method whose type is "String" is stored with
            // the "String " prefix the walk tests for.
            String[] type = m.group(1).trim().split("\\s+");
            // Control keywords the pattern can match, such as synchronized (x) {, are not
            // recorded, although their bodies were still scanned.
            if (!m.group(2).matches("if|for|while|switch|catch|synchronized")) {
                methods.computeIfAbsent(m.group(2), k -> new ArrayList<String>())
                    .add(type[type.length - 1] + " " + src.substring(m.end(), i - 1));
            }
        }
        return methods;
    }

    static String read(String file) throws Exception {
        // Sources are decoded as UTF-8.
        return new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
    }
}
