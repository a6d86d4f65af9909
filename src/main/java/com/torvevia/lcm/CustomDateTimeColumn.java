/*
 * Explorer column that shows one date property of each info object as localized date-time text in
 * the viewing user's time zone. The constructor keeps the numeric property ID and registers its
 * name as the column's only property. populateDataNode later reads the value by ID and stores the
 * formatted text under that registered name.
 */
package com.torvevia.lcm;

import com.torvevia.components.explorer.model.impl.BaseColumn;
import com.torvevia.components.explorer.model.impl.ColumnInfo;
import com.torvevia.components.explorer.model.impl.DataNode;
import com.torvevia.lcm.utilities.LCMLogger;
import com.crystaldecisions.celib.properties.IDHelper;
import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;

import java.text.DateFormat;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;

/**
 * 
 * Column for specifying date-time formats.
 * 
 * 
 */
public class CustomDateTimeColumn extends BaseColumn {
    /**
     * Numeric property ID used to read the value; its name from IDHelper is the key the text is
     * stored under.
     */
    private Integer property;

    private static final long serialVersionUID = -7817574429423867848L;

    /**
     * Construct a CustomDateTimeColumn using the provided ColumnInfo and the specified property.
     * 
     * @param info
     *            the ColumnInfo describing this column
     * @param property
     *            the ID of the property shown in this column
     */
    public CustomDateTimeColumn(ColumnInfo info, Integer property) {

        super(info);

        this.property = property;

        addProperty(IDHelper.idToName(this.property));
    }

    /**
     * @see com.torvevia.components.explorer.model.impl.BaseColumn#populateDataNode(com.torvevia.components.explorer.model.impl.DataNode,
     *      java.lang.Object, java.util.Map)
     */
    public void populateDataNode(DataNode node, Object infoObject, Map infoObjects) {
        // The empty string is stored when the object or the property is missing, while a non-Date
        // value returns early and stores nothing at all.
        String objDateTime = "";
        if (infoObject != null && infoObject instanceof IInfoObject) {
            IProperty prop = ((IInfoObject) infoObject).properties().getProperty(property);
            if (prop != null) {
                Object objValue = prop.getValue();

                if (!(objValue instanceof Date))
                    return;

                Date dt = (Date) objValue;
                if (dt != null) {
                    // Uses a medium date style with a short time style in the user's preferred
                    // viewing locale.
                    DateFormat dateFormat = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT,
                            getLocalizable().getPreferredViewingLocale());
                    // show the time in the user's time zone
                    try {
                        IEnterpriseSession enterpriseSession = (IEnterpriseSession) getRepositoryExplorer()
                                .getEnterpriseSession();
                        // If the session lookup throws SDKException, it is logged and the
                        // formatter keeps the JVM's default time zone.
                        TimeZone tz = TimeZone.getTimeZone(enterpriseSession.getUserInfo().getTimeZone().getID());
                        dateFormat.setTimeZone(tz);
                    } catch (SDKException e) {
                        LCMLogger.log(e);
                    }
                    objDateTime = dateFormat.format(dt);
                }
            }
        }
        node.addProperty(getProperties().get(0), objDateTime);

    }

}
