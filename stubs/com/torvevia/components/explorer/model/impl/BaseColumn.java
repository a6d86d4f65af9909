/*
 * Stand-in for the BI platform SDK type com.torvevia.components.explorer.model.impl.BaseColumn (no registry serves the platform).
 */
package com.torvevia.components.explorer.model.impl;

import com.crystaldecisions.sdk.exception.SDKException;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.UINode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A list column of the repository explorer: its settings and the object properties it shows.
 */
public class BaseColumn implements Serializable {
    private static final long serialVersionUID = 1L;

    private final ColumnInfo info;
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

    public String getHeader() {
        return info.getHeader();
    }

    /** The names of the properties the column shows, in order. */
    public List<String> getProperties() {
        return properties;
    }

    /** The locale settings of the explorer that shows the column; needs a running explorer. */
    public ILocalizable getLocalizable() {
        throw new UnsupportedOperationException("BaseColumn.getLocalizable");
    }

    /** The explorer that shows the column; needs a running explorer. */
    public IRepositoryExplorer getRepositoryExplorer() throws SDKException {
        throw new UnsupportedOperationException("BaseColumn.getRepositoryExplorer");
    }

    /** The cell of the node in this column: the text of the node's first property. */
    public CellValue render(UINode node) {
        Object value = properties.isEmpty() ? null : node.getProperty(properties.get(0));
        return new CellValue(CellValue.ValueType.Text, value == null ? "" : value.toString());
    }
}
