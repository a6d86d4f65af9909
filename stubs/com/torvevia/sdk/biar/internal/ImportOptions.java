/*
 * Stand-in for the BI platform SDK type com.torvevia.sdk.biar.internal.ImportOptions (no registry serves
 * the platform): the options of an archive import.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.IImportCallback;
import com.torvevia.sdk.biar.IImportOptions;
import java.util.HashMap;
import java.util.Map;

public class ImportOptions implements IImportOptions {
    private final Map<String, RelationshipOptions> relationshipOptions = new HashMap<String, RelationshipOptions>();
    private IImportCallback callback;
    private String password;
    private boolean includeSecurity = true;
    private boolean allowMissingPlugins;
    private boolean importEmptyObjects;
    private boolean includeFRSFiles = true;
    private boolean removeExclusiveProperties;
    private Object orphanHandling;

    /** How the parents and the children of one relationship are merged on import. */
    public static class RelationshipOptions {
        private RelationshipMode parentMode;
        private RelationshipMode childMode;

        public void setParentMode(RelationshipMode mode) {
            parentMode = mode;
        }

        public RelationshipMode getParentMode() {
            return parentMode;
        }

        public void setChildMode(RelationshipMode mode) {
            childMode = mode;
        }

        public RelationshipMode getChildMode() {
            return childMode;
        }
    }

    public RelationshipOptions getRelationshipOptions(String relationship) {
        RelationshipOptions options = relationshipOptions.get(relationship);
        return options != null ? options : new RelationshipOptions();
    }

    public void setRelationshipOptions(String relationship, RelationshipOptions options) {
        relationshipOptions.put(relationship, options);
    }

    public Map<String, RelationshipOptions> getAllRelationshipOptions() {
        return relationshipOptions;
    }

    public IImportCallback getCallback() {
        return callback;
    }

    public void setCallback(IImportCallback callback) {
        this.callback = callback;
    }

    public void setBIARPassword(String password) {
        this.password = password;
    }

    public String getBIARPassword() {
        return password;
    }

    public void setIncludeSecurity(boolean includeSecurity) {
        this.includeSecurity = includeSecurity;
    }

    public boolean isIncludeSecurity() {
        return includeSecurity;
    }

    public void setAllowMissingPlugins(boolean allow) {
        this.allowMissingPlugins = allow;
    }

    public boolean isAllowMissingPlugins() {
        return allowMissingPlugins;
    }

    public void setImportEmptyObjects(boolean importEmpty) {
        this.importEmptyObjects = importEmpty;
    }

    public boolean isImportEmptyObjects() {
        return importEmptyObjects;
    }

    public void setIncludeFRSFiles(boolean include) {
        this.includeFRSFiles = include;
    }

    public boolean isIncludeFRSFiles() {
        return includeFRSFiles;
    }

    public void setRemoveExclusiveProperties(boolean remove) {
        this.removeExclusiveProperties = remove;
    }

    public boolean isRemoveExclusiveProperties() {
        return removeExclusiveProperties;
    }

    public void setOrphanHandling(Object orphanHandling) {
        this.orphanHandling = orphanHandling;
    }

    public Object getOrphanHandling() {
        return orphanHandling;
    }
}
