/*
 * Explorer column that fills one LCM property per row and renders job status values as localized
 * labels. populateDataNode reads the first configured property through CMSLocal. For source or
 * destination CMS name properties, it maps the stored name to a registered admin system's display
 * name and falls back to a file-name property when the name is empty. render customizes only the
 * rollback-status column and leaves the rest to BaseColumn.
 */
package com.torvevia.lcm;

import com.torvevia.lcm.admin.AdminManagerUtilities;
import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.lcm.admin.IAdminSystem;
import com.torvevia.lcm.core.CMSLocal;
import com.torvevia.lcm.utilities.LCMException;
import com.torvevia.lcm.utilities.LCMUtilities;
import com.torvevia.lcm.utilities.LocMessages;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;

import java.util.Map;
import java.util.TreeMap;

/**
 * Renders a custom LCM column, such as CMS display names and localized job status.
 */
public class CustomColumn extends BaseColumn
{
    private static final long serialVersionUID = 1L;
    /**
     * Index 0 is the property that is read and stored; index 1, when present, is an optional
     * fallback used only for CMS name columns.
     */
    private String[] properties;
    private CMSLocal lcmRepo;
    /**
     * Supplies the LCM engine whose admin-system map is used to turn CMS names into display names.
     */
    private LCMSessionData lcmSessionData = null;

    /**
     * Constructs a CustomColumn.
     * 
     * @param info
     *            the ColumnInfo describing this column
     * @param infoObjectProperties
     *            the properties comprising this column.
     * @param cmsLocal
     *            CMSLocal object
     * @param sessionData
     *            LCMSessionData object
     */
    public CustomColumn(ColumnInfo info, String[] infoObjectProperties, CMSLocal cmsLocal,
            LCMSessionData sessionData)
    {
        super(info, infoObjectProperties, null, null, null, null);
        properties = infoObjectProperties;
        lcmRepo = cmsLocal;
        lcmSessionData = sessionData;
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.BaseColumn#populateDataNode(com.torvevia.components.explorer.model.impl.DataNode,
     *      java.lang.Object, java.util.Map)
     */
    public void populateDataNode(DataNode node, Object infoObject, Map infoObjects)
    {
        // infoObject must be an IInfoObject, or the cast throws. SDK failures are printed, and the
        // node is then left without the property.
        IInfoObject infoObj = (IInfoObject) infoObject;

        try
        {
            String propertyValue = (String) lcmRepo.getPropertyValue(infoObj, properties[0], true);

            if (properties[0].equalsIgnoreCase("SI_SOURCE_CMS_NAME")
                    || properties[0].equalsIgnoreCase("SI_DESTINATION_CMS_NAME"))
            {
                try
                {
                    if (propertyValue != null)
                    {
                        String cmsName = propertyValue;
                        TreeMap cmsMap = lcmSessionData.lcmEngine.getAdminManager().getAdminSystems();
                        // With two or more tokens, a second token other than "6400" is combined
                        // with the first through createAdminSystemKey, e.g. [x, 7000]. A second
                        // token of "6400" or null leaves just x. A single token keeps the full
                        // stored name.
                        String[] tokens = LCMUtilities.tokeniseCMSName(propertyValue);
                        if (tokens.length > 1)
                        {
                            if (tokens[1] != null && !tokens[1].equalsIgnoreCase("6400"))
                            {
                                cmsName = AdminManagerUtilities.createAdminSystemKey(tokens[0], tokens[1]);
                            }
                            else
                            {
                                cmsName = tokens[0];
                            }
                        }

                        // A key with no registered admin system falls back to showing the
                        // normalized name itself.
                        IAdminSystem adminSystem = (IAdminSystem) cmsMap.get(cmsName);
                        String displayName = "";
                        if (adminSystem != null)
                        {
                            displayName = adminSystem.getDisplayName();
                            node.addProperty(properties[0], displayName);
                        }
                        else
                        {
                            node.addProperty(properties[0], cmsName);
                        }
                    }
                } catch (LCMException e)
                {
                    e.printStackTrace();
                }
                    
                // An empty or missing CMS name is replaced by the value of the second property,
                // when that is the import or export file name. A value containing lcmbiar is
                // upper-cased, e.g. a.lcmbiar becomes A.LCMBIAR.
                if (propertyValue == null
                        || (propertyValue != null && "".equalsIgnoreCase(propertyValue)))
                {
                    if (properties.length > 1
                            && (properties[1].equalsIgnoreCase("SI_JOB_IMPORT_FILE_NAME") || 
                                    properties[1].equalsIgnoreCase("SI_JOB_EXPORT_FILE_NAME")))
                    {
                        propertyValue = (String) lcmRepo.getPropertyValue(infoObj, properties[1], true);
                        if(propertyValue!=null && propertyValue.contains("lcmbiar"))
                        {
                            propertyValue = propertyValue.toUpperCase();
                        }
                        node.addProperty(properties[0], propertyValue);
                    }
                }
            }
            else
            {
             
                // Every other property is stored exactly as read, including null.
                node.addProperty(properties[0], propertyValue);
            }

        } catch (SDKException se)
        {
            se.printStackTrace();
        }

    }

    /**
     * Customizes only the column whose header equals the localized rollback-status label and that
     * has a non-null value; all other cases use the base rendering. Known statuses, matched
     * case-insensitively, are swapped for localized labels. Failure, Success, Partial Success and
     * values containing the exported text stay links to openJobStatus, while Created, Running and
     * Warning become plain text. Any other value stays a link showing the escaped raw text.
     */
    @Override
    public CellValue render(UINode node)
    {

        CellValue value;
        Object prop = null;
        // The node's value for the first property is cast to String, so a non-string value throws
        // here.
        if (getProperties().size() > 0)
        {
            prop = node.getProperty((String) getProperties().get(0));
        }
        String nodeText = (String) prop;
        String locNodeText = LocMessages.label("main.newJobbean.success");
        String html = "<a href='#' onclick='openJobStatus()'>" + escapeHtml(nodeText) + "</a>";
        if (getHeader().equalsIgnoreCase(LocMessages.label("main.rollback.status")) && nodeText != null)
        {
            if (nodeText.equalsIgnoreCase("Failure"))
            {
                locNodeText = LocMessages.label("main.newJobbean.failure");
                html = "<a href='#' onclick='openJobStatus()'>" + locNodeText + "</a>";
            }
            if (nodeText.equalsIgnoreCase("Success"))
            {
                locNodeText = LocMessages.label("main.newJobbean.success");
                html = "<a href='#' onclick='openJobStatus()'>" + locNodeText + "</a>";
            }
            if (nodeText.equalsIgnoreCase("Partial Success"))
            {
                locNodeText = LocMessages.label("main.newJobbean.partial.success");
                html = "<a href='#' onclick='openJobStatus()'>" + locNodeText + "</a>";
            }
            if (nodeText.equalsIgnoreCase("Created"))
            {
                locNodeText = LocMessages.label("main.copy.created");
                html = locNodeText;
            }
            if (nodeText.equalsIgnoreCase("Running"))
            {
                locNodeText = LocMessages.label("main.newJobbean.Running");
                html = locNodeText;
            }
            if (nodeText.equalsIgnoreCase("Warning"))
            {
                locNodeText = LocMessages.label("main.newJobbean.Warning");
                html = locNodeText;
            }
            if (nodeText.contains("Exported to CTS+"))
            {
                locNodeText = LocMessages.label("main.newJobbean.exported.cts");
                html = "<a href='#' onclick='openJobStatus()'>" + locNodeText + "</a>";
            }

            value = new CellValue(CellValue.ValueType.Custom, html);
        }
        else
        {
            value = super.render(node);
        }
        return value;
    }

    /**
     * Replaces the five HTML-special characters with entities, e.g. a<b & 'c' becomes a&lt;b &amp;
     * &#39;c&#39;; null is returned unchanged.
     */
    private static String escapeHtml(String text)
    {
        if (text == null)
        {
            return null;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

}
