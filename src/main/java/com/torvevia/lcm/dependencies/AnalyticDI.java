/*
 * Finds what a resource depends on by reading the XML held in its SI_DATA property and following
 * the universe references in it. computeDependees takes the property from the given object, or
 * from a re-queried copy when it is blank, and parses it. For each UNV_QUERY element it resolves
 * the CUID in the UNV_IE attribute through the shared dependencies collection. A resolved object
 * becomes a dependency of the resource, while an unresolved or filtered one is only logged.
 */
package com.torvevia.lcm.dependencies;

import com.torvevia.lcm.core.CMS;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMLogger;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class AnalyticDI extends PropertyBasedDI
{
    public static final String SI_DATA = "SI_DATA";
    public static final String UNV_QUERY = "UNV_QUERY";
    public static final String UNV_IE = "UNV_IE";

    AnalyticDI(final DependencyManager dm) {
        super(dm);
    }

    public void computeDependees(final CMS cms, final IInfoObject primaryResource, final IInfoObject resource, final IInfoObject dependent, final IDependencyManager.IDependencies dependencies) throws SDKException {
        final CMSLocal sourceCMS = (CMSLocal) cms;
        String SI_DATA_XML = (String) CMSLocal.getPropertyValue(resource, SI_DATA, true);
        // A blank or absent SI_DATA on the passed object makes the method fetch the object again
        // by ID and kind through getRequiredPropertyObj and read the property from that copy
        // instead.
        if (SI_DATA_XML == null || "".equals(SI_DATA_XML.trim())) {
            final IInfoObject resourceQueried = getRequiredPropertyObj(sourceCMS, resource.getID(), resource.getKind());
            SI_DATA_XML = (String) CMSLocal.getPropertyValue(resourceQueried, SI_DATA, true);
        }
        try {
            final Document doc = LCMUtilities.parseOutput(SI_DATA_XML);
            // A null document ends the method without adding any dependency.
            if (doc == null)
                return;
            final NodeList universeNodes = doc.getElementsByTagName(UNV_QUERY);
            for (int i = 0; i < universeNodes.getLength(); i++) {
                final Element eachUniverseCUID = (Element) universeNodes.item(i);
                final String cuid = eachUniverseCUID.getAttribute(UNV_IE);
                // DOM getAttribute returns an empty string when UNV_IE is absent, so elements
                // without it are skipped rather than looked up.
                if (cuid == null || "".equals(cuid))
                    continue;
                // The loader is handed to the dependencies collection, which can call it to fetch
                // the object by CUID from the source CMS. The CUID is effectively final so the
                // anonymous class can capture it.
                final IInfoObject dependee = dependencies.getObject(cuid, new IDependencyManager.IDependencies.ObjectLoader() {
                    public IInfoObject loadObject() throws SDKException {
                        return sourceCMS.getInfoObjectByCUID(cuid);
                    }
                    
                });
                // A dependee that cannot be found, or one excluded by isResourceFilteredByKind, is
                // logged at levels 0 and 2 instead of being added, and the loop goes on to the
                // next element.
                if (dependee == null || (dependee != null && LCMUtilities.isResourceFilteredByKind(dependee))) {
                    LCMLogger.log(0, "Dependency Resource " + eachUniverseCUID.getAttribute(UNV_IE) + " is missing in CMS.");
                    LCMLogger.log(2, "Dependency Resource " + eachUniverseCUID.getAttribute(UNV_IE) + " is missing in CMS.");
                } else {
                    final Dependency dep = new Dependency(resource, dependee, 3, false);
                    dependencies.addDependency(dep);
                }
            }
        }
        catch (final IOException e) {
            // Parse-related checked exceptions are logged with their stack trace and not rethrown,
            // so the caller sees a normal return. An SDKException from the lookup is not caught
            // here and propagates.
            LCMLogger.log(4, LCMUtilities.getStackTrace(e));
            LCMLogger.log(e);
        }
        catch (final SAXException e2) {
            LCMLogger.log(4, LCMUtilities.getStackTrace(e2));
            LCMLogger.log(e2);
        }
        catch (final ParserConfigurationException ex) {
            LCMLogger.log(4, LCMUtilities.getStackTrace(ex));
            LCMLogger.log(ex);
        }
    }
}
