/*
 * Stand-in for the repository explorer component of the BI platform's web framework (no registry
 * serves the platform): renders, as plain HTML, the tree a bean left in the HTTP session
 * ("rootNodes", "enterpriseSession", "viewMode", "toolbar"), reading the objects with the queries
 * of the nodes' data sources.
 */
package com.torvevia.components.explorer.model.impl;

import com.crystaldecisions.sdk.framework.IEnterpriseSession;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoObjects;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.torvevia.components.explorer.model.IBranchDataSource;
import com.torvevia.components.explorer.ui.ViewModeEnum;
import com.torvevia.components.explorer.ui.impl.CellValue;
import com.torvevia.components.explorer.ui.impl.Column;
import com.torvevia.components.explorer.ui.impl.RootNode;
import com.torvevia.components.explorer.ui.impl.UINode;
import com.torvevia.components.explorer.ui.toolbar.PageNavigationControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * The explorer of one page request. The request parameters explorerRoot (the index of the open
 * root node, the custom children of the roots counted after the roots; by default the first node
 * that lists objects), explorerParent (the ID of the folder drilled into) and explorerPage (the
 * page of a paged list, from 1) say what is open; links to other nodes and pages lead to the page
 * again with them.
 */
public class RepositoryExplorer implements IRepositoryExplorer, ILocalizable {
    private final HttpServletRequest request;
    private final HttpSession session;

    public RepositoryExplorer(HttpServletRequest request) {
        this.request = request;
        this.session = request.getSession();
    }

    public Object getEnterpriseSession() {
        return session.getAttribute("enterpriseSession");
    }

    public Locale getPreferredViewingLocale() {
        Object locale = session.getAttribute("preferredViewingLocale");
        return locale instanceof Locale ? (Locale) locale : Locale.ENGLISH;
    }

    /**
     * The root nodes as links to the page at pageUrl, then the objects under the open node as a
     * table. The check box of an object (a radio button when single) is named box and holds the
     * object's property valueProperty (SI_CUID or SI_ID); with box null there is none, unless a
     * Checkbox column asks for it.
     */
    public String render(String pageUrl, String box, boolean single, String valueProperty) throws Exception {
        List<RootNode> roots = new ArrayList<RootNode>();
        Object rootNodes = session.getAttribute("rootNodes");
        if (rootNodes instanceof List) {
            for (Object root : (List<?>) rootNodes) {
                roots.add((RootNode) root);
            }
            for (Object root : (List<?>) rootNodes) {
                roots.addAll(((RootNode) root).getCustomChildren());
            }
        }
        StringBuilder html = new StringBuilder("<div class=\"explorer\">\n<ul>\n");
        if (roots.isEmpty() || getEnterpriseSession() == null) {
            return html.append("</ul>\n<p>Nothing to show.</p>\n</div>\n").toString();
        }
        IInfoStore store = (IInfoStore) ((IEnterpriseSession) getEnterpriseSession()).getService("InfoStore");
        int open = 0;
        while (open < roots.size() - 1 && roots.get(open).getDataSource() == null && roots.get(open).getID() <= 0) {
            open++;
        }
        open = Math.max(0, Math.min(roots.size() - 1, number(request.getParameter("explorerRoot"), open)));
        for (int i = 0; i < roots.size(); i++) {
            html.append("<li>").append(link(pageUrl, i, 0, title(store, roots.get(i)))).append(i == open ? " (open)" : "")
                .append("</li>\n");
        }
        html.append("</ul>\n");
        RootNode root = roots.get(open);
        IBranchDataSource dataSource = root.getDataSource();
        if (dataSource == null && root.getID() <= 0) {
            return html.append("</div>\n").toString();
        }
        if (dataSource == null) {
            dataSource = new BaseBranchDataSource(new String[] { "CI_INFOOBJECTS", "CI_APPOBJECTS", "CI_SYSTEMOBJECTS" });
        }
        int parent = number(request.getParameter("explorerParent"), root.getID());
        if (parent != root.getID()) {
            dataSource = ((BaseBranchDataSource) dataSource).createBranchDataSource();
            IInfoObject folder = object(store, parent);
            html.append("<p>In ").append(h(folder == null ? String.valueOf(parent) : folder.getTitle())).append(" | ")
                .append(link(pageUrl, open, 0, "back to " + title(store, root))).append("</p>\n");
        }
        BaseBranchDataSource branch = (BaseBranchDataSource) dataSource;
        StringBuilder query = new StringBuilder("SELECT * FROM ");
        String[] tables = branch.getTables();
        for (int i = 0; i < tables.length; i++) {
            query.append(i == 0 ? "" : ", ").append(tables[i]);
        }
        query.append(" ").append(branch.getSQLWhereClause(new DataNode(Integer.valueOf(parent))));
        if (root.getWhereSubclause() != null) {
            query.append(" AND (").append(root.getWhereSubclause()).append(")");
        }
        IInfoObjects objects = store.query(query.toString());

        List<BaseColumn> columns = new ArrayList<BaseColumn>(root.getListColumns());
        boolean boxColumn = false;
        for (BaseColumn column : columns) {
            boxColumn |= column instanceof Column && ((Column) column).getDefinition() == ColumnDefinition.Checkbox;
        }
        if (columns.isEmpty()) {
            ColumnInfo name = new ColumnInfo();
            name.setDrillDownOnContainerKind(true);
            columns.add(new Column(name, ColumnDefinition.Name));
        }
        if (!boxColumn && box != null) {
            columns.add(0, new Column(new ColumnInfo(), ColumnDefinition.Checkbox));
        }
        boolean treeOnly = session.getAttribute("viewMode") == ViewModeEnum.Tree;
        html.append("<table border=\"1\">\n<tr>");
        for (BaseColumn column : columns) {
            html.append("<th>").append(h(column.getHeader())).append("</th>");
        }
        html.append("</tr>\n");
        int pageSize = pageSize(), page = Math.max(1, number(request.getParameter("explorerPage"), 1)), listed = 0;
        for (int i = 0; i < objects.size(); i++) {
            IInfoObject object = (IInfoObject) objects.get(i);
            String kind = object.getKind();
            boolean container = root.getContainerKinds().contains(kind);
            if ((treeOnly && !container)
                    || (!container && !root.getIncludeKinds().isEmpty() && !root.getIncludeKinds().contains(kind))) {
                continue;
            }
            if (pageSize > 0 && listed++ / pageSize != page - 1) {
                continue;
            }
            DataNode node = new DataNode(Integer.valueOf(object.getID()));
            for (BaseColumn column : columns) {
                column.explorer = this;
                try {
                    column.populateDataNode(node, object, new HashMap<Object, Object>());
                } catch (RuntimeException e) {
                    // the cell stays empty, as the column left it
                }
            }
            UINode uiNode = new UINode(object.getCUID(), node.getProperties());
            html.append("<tr>");
            for (BaseColumn column : columns) {
                String cell = cell(column, object, uiNode, box == null ? "explorerSelection" : box, single, valueProperty);
                if (container && column.getInfo().isDrillDownOnContainerKind()) {
                    cell = link(pageUrl, open, object.getID(), null) + cell + "</a>";
                }
                html.append("<td>").append(cell).append("</td>");
            }
            html.append("</tr>\n");
        }
        html.append("</table>\n");
        if (pageSize > 0 && listed > pageSize) {
            html.append("<p>Pages:");
            for (int p = 1; p <= (listed + pageSize - 1) / pageSize; p++) {
                html.append(" ").append(p == page ? "page " + p + " (open)"
                    : link(pageUrl + (pageUrl.indexOf('?') < 0 ? "?" : "&") + "explorerPage=" + p, open,
                        parent == root.getID() ? 0 : parent, "page " + p));
            }
            html.append("</p>\n");
        }
        return html.append("</div>\n").toString();
    }

    /**
     * The objects a page lists where a toolbar ("toolbar", a list of toolbars or items) holds a
     * PageNavigationControl: the page size the application keeps in the session (the field pageSize
     * of "lcmSessionData"); 0, all of them, elsewhere.
     */
    private int pageSize() {
        Object toolbar = session.getAttribute("toolbar"), data = session.getAttribute("lcmSessionData");
        List<Object> items = new ArrayList<Object>();
        for (Object item : toolbar instanceof List ? (List<?>) toolbar : Collections.emptyList()) {
            items.addAll(item instanceof List ? (List<?>) item : Collections.singletonList(item));
        }
        boolean pager = false;
        for (Object item : items) {
            pager |= item instanceof PageNavigationControl;
        }
        try {
            return pager && data != null ? data.getClass().getField("pageSize").getInt(data) : 0;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private String cell(BaseColumn column, IInfoObject object, UINode node, String box, boolean single,
            String valueProperty) throws Exception {
        if (!(column instanceof Column)) {
            CellValue value;
            try {
                value = column.render(node);
            } catch (RuntimeException e) {
                return "";
            }
            if (value == null || value.getValue() == null) {
                return "";
            }
            return value.getType() == CellValue.ValueType.Custom ? value.getValue() : h(value.getValue());
        }
        switch (((Column) column).getDefinition()) {
        case Checkbox:
            Object value = "SI_ID".equals(valueProperty) ? Integer.valueOf(object.getID()) : object.getCUID();
            return "<input type=\"" + (single ? "radio" : "checkbox") + "\" name=\"" + h(box) + "\" value=\"" + h(value) + "\">";
        case Name:
            return h(object.getTitle());
        case Kind:
            return h(object.getKind());
        case Owner:
            return h(value(object, "SI_OWNER"));
        case Description:
            return h(object.getDescription());
        default:
            return "";
        }
    }

    private String title(IInfoStore store, RootNode root) throws Exception {
        if (root.getTitle() != null) {
            return root.getTitle();
        }
        IInfoObject object = object(store, root.getID());
        return object == null ? String.valueOf(root.getID()) : object.getTitle();
    }

    private static IInfoObject object(IInfoStore store, int id) throws Exception {
        IInfoObjects found = store.query("SELECT * FROM CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS WHERE SI_ID=" + id);
        return found.size() == 0 ? null : (IInfoObject) found.get(0);
    }

    private static Object value(IInfoObject object, String name) {
        com.crystaldecisions.sdk.properties.IProperty property = object.properties().getProperty(name);
        return property == null ? null : property.getValue();
    }

    /** A link to the page with the given root open at the given folder (0: the root itself); text null leaves it open. */
    private static String link(String pageUrl, int root, int parent, String text) {
        String href = pageUrl + (pageUrl.indexOf('?') < 0 ? "?" : "&") + "explorerRoot=" + root
            + (parent > 0 ? "&explorerParent=" + parent : "");
        return "<a href=\"" + h(href) + "\">" + (text == null ? "" : h(text) + "</a>");
    }

    private static int number(String text, int otherwise) {
        try {
            return text == null ? otherwise : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String h(Object value) {
        return value == null ? "" : value.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;");
    }
}
