/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.BaseColumn (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.properties.IProperty;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A list column of the repository explorer: its settings and the object properties it shows.
 */
public class BaseColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ColumnInfo info;
    /** The explorer showing the column while it renders. */
    transient RepositoryExplorer explorer;
    private final List<String> properties = new ArrayList<String>();

    public BaseColumn(ColumnInfo info) {
        this.info = info;
    }

    /**
     * A column showing the given properties. The four further options are taken as given; the
     * project passes none (null).
     */
    public BaseColumn(ColumnInfo info, String[] properties, Object option1, Object option2, Object option3,
            Object option4) {
        this(info);
        if (properties != null) {
            this.properties.addAll(Arrays.asList(properties));
        }
    }

    /** Adds a property to the ones the column shows. */
    public void addProperty(String property) {
        properties.add(property);
    }

    ColumnInfo getInfo() {
        return info;
    }

    public String getHeader() {
        return info.getHeader();
    }

    /** The names of the properties the column shows, in order. */
    public List<String> getProperties() {
        return properties;
    }

    /** The locale settings of the explorer that shows the column; needs a running explorer. */
    public ILocalizable getLocalizable() {
        if (explorer == null) {
            throw new UnsupportedOperationException("BaseColumn.getLocalizable");
        }
        return explorer;
    }

    /** The explorer that shows the column; needs a running explorer. */
    public IRepositoryExplorer getRepositoryExplorer() throws SDKException {
        if (explorer == null) {
            throw new UnsupportedOperationException("BaseColumn.getRepositoryExplorer");
        }
        return explorer;
    }

    /** Puts the values of the column's properties read from the info object into the node. */
    public void populateDataNode(DataNode node, Object infoObject, Map infoObjects) {
        for (String name : properties) {
            IProperty property = ((IInfoObject) infoObject).properties().getProperty(name);
            node.addProperty(name, property == null ? null : property.getValue());
        }
    }

    /** The cell of the node in this column: the text of the node's first property. */
    public CellValue render(UINode node) {
        Object value = properties.isEmpty() ? null : node.getProperty(properties.get(0));
        return new CellValue(CellValue.ValueType.Text, value == null ? "" : value.toString());
    }
}
