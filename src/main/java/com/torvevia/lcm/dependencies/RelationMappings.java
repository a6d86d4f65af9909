/*
 * Describes, as constant data with no methods, which object kinds depend on which other kinds and
 * through which property ids, so that other code can walk or rebuild those links. Each row of
 * relationMappings pairs a dependant kind with a dependee kind and names the properties that hold
 * the link, and the int constants give the column positions used to read a row. relationBuilding
 * lists, for each kind pair, an array of property ids and a Boolean flag. externalRelationMappings
 * has its own three column indices. Every member is implicitly public, static and final, so the
 * tables are built once when the interface loads and are shared by all readers.
 */
package com.torvevia.lcm.dependencies;

/**
 * Only constants are declared here, so nothing is instantiated and no call order applies; code can
 * implement the interface to use the names unqualified, or write RelationMappings.NAME. The index
 * constants must stay in step with the order of entries inside the row literals below. Each row is
 * an untyped Object array and every read needs a cast, so a row written in a different order still
 * compiles and only shows up as a wrong value or a ClassCastException at run time.
 */
public interface RelationMappings
{
    /**
     * Column 0 of a relationMappings row, holding Boolean.TRUE or Boolean.FALSE in every row,
     * never null, so a cast to Boolean is enough before unboxing. It also decides what column 8
     * holds. Each row with TRUE here carries CHILD_BASED or PARENT_BASED at column 8, and each row
     * with FALSE carries LCMPropertyIDs.SI_TOTAL or null there. For example, the Universe to
     * MetaData.DataConnection row is TRUE and reads PARENT_BASED at 8, while the Program to
     * Calendar row is FALSE and reads null.
     */
    int IS_RELATIONSHIP_BASED = 0;
    /**
     * Column 1, the kind string of the object that depends, read with a cast to String.
     * relationMappings[0][DEPENDANT_KIND_FIELD] returns the dependant kind of the first row, and
     * the Publication rows return "Publication". One kind heads many rows, one for each dependee
     * kind or property: "Publication" leads rows toward Any, Event, Calendar, Profile, User and
     * UserGroup. A lookup on this column alone therefore yields several matches. Some kinds are
     * dotted names such as MetaData.DataTable or Encyclopedia.Topic, and the whole string, dots
     * included, is the stored value.
     */
    int DEPENDANT_KIND_FIELD = 1;
    /**
     * Column 2, the kind string of the object depended on. Besides concrete kinds, many rows hold
     * the literal "Any" here, as in MetaData.BusinessField to Any or Category to Any. The pair of
     * columns 1 and 2 is not unique. Publication to User appears three times, told apart only by
     * column 3 (SI_PRINCIPALS, SI_PRINCIPALS_RERUN, SI_EXCLUDED_PRINCIPALS). MetaData.BusinessView
     * to Any appears twice, with SI_METADATA_ALL_DESCENDANTS and SI_METADATA_CHILDREN. Keeping
     * only the first row found for a pair drops the other rows.
     */
    int DEPENDEE_KIND_FIELD = 2;
    /**
     * Column 3, the LCMPropertyIDs constant read on the dependant to reach its dependees. Every
     * row names a constant here and none holds a literal null, so this is the column that
     * separates rows sharing a kind pair. For example, Universe to MetaData.DataConnection stores
     * SI_DATACONNECTION, while Universe to Universe stores SI_DERIVEDUNIVERSE. The same id can
     * serve several pairs: SI_ROLES_ON_OBJECT appears for the UserGroup, User and CustomRole
     * dependants, and SI_METADATA_CHILDREN appears under many MetaData kinds.
     */
    int DEPENDANT_TO_DEPENDEE_PROPERTY_ID_FIELD = 3;
    /**
     * Column 4, the property on the dependee that points back at the dependant. Many rows leave it
     * null, so readers must test for null before use. It is filled mostly on rows with TRUE at
     * column 0. For example, Profile to User stores SI_PRINCIPAL_PROFILES as the reverse of
     * SI_PROFILE_PRINCIPALS in column 3. Some FALSE rows fill it too, such as Shortcut to Any with
     * SI_SHORTCUTS and Publication to Any with SI_PUBLICATIONS. A TRUE row can still hold null
     * here, as Universe to UserGroup does.
     */
    int DEPENDEE_TO_DEPENDANT_PROPERTY_ID_FIELD = 4;
    /**
     * Column 5, an SI_ADM_ADD_ constant that sits beside the column 3 property:
     * SI_ADM_ADD_SI_UNIVERSE next to SI_UNIVERSE, or SI_ADM_ADD_SI_PROFILE_PRINCIPALS next to
     * SI_PROFILE_PRINCIPALS. Most rows with TRUE at column 0 fill it, but not all: UserGroup to
     * User is TRUE and holds null here. Most FALSE rows hold null, yet Publication to Any holds
     * SI_ADM_ADD_SI_PUBLICATION_DOCUMENTS. Neither column 0 nor column 5 can be inferred from the
     * other, so check this cell for null directly.
     */
    int DEPENDANT_TO_DEPENDEE_REL_ADM_ID_FIELD = 5;
    /**
     * Column 6, an extra property id that is null in nearly every row. Two rows fill it.
     * MetaData.DataProcedure to Any holds SI_METADATA_FIELDS_COLLECTION alongside
     * SI_METADATA_PROPERTIES in column 3. The row whose dependee is CommonConnection holds
     * SI_VALUE alongside SI_CONNECTION. Both rows also carry TRUE at column 7 and SI_TOTAL at
     * column 8, the cell that SKIP_SUBPROPERTY_FIELD names. Any reader of this column must
     * therefore accept null as the usual case.
     */
    int SUBPROPERTY_ID_FIELD = 6;
    /**
     * Column 7, a Boolean present in every row, so a cast to Boolean is enough before unboxing.
     * Every MetaData dependant row that is FALSE at column 0 is TRUE here. The
     * MetaData.MetaDataRepositoryInfo to MetaData.BusinessView row is TRUE at column 0 and FALSE
     * here. Outside MetaData, TRUE also appears on Replication to Manifest and on the
     * CommonConnection row, while the Publication, User, UserGroup and Encyclopedia rows are all
     * FALSE. The flag is independent of column 0 and has to be read on its own.
     */
    int IS_CUID_BASED_FIELD = 7;
    /**
     * Column 8 carries three names, this one and the two that follow, all equal to 8, so they read
     * the same cell; which meaning applies depends on column 0. Changing one of them alone would
     * point it at column 9 or at nothing. These are compile-time constants, so Java inlines their
     * values into the code that uses them, and a new value only takes effect in classes that are
     * recompiled.
     */
    int CUSTOM_PROPERTY_FIELD_1 = 8;
    /**
     * Name for column 8 as read on rows with TRUE at column 0, where it holds CHILD_BASED or
     * PARENT_BASED. For example, Universe to MetaData.DataConnection and Universe to Universe are
     * PARENT_BASED, while Universe to UserGroup and Profile to User are CHILD_BASED. Mirrored
     * Encyclopedia rows take opposite directions. Encyclopedia.Topic to
     * Encyclopedia.AssociationEnd is CHILD_BASED, and Encyclopedia.AssociationEnd to
     * Encyclopedia.Topic is PARENT_BASED, with columns 3 and 4 swapped between the two rows.
     */
    int RELATIONSHIP_DIRECTION_FIELD = 8;
    /**
     * Name for column 8 as read on rows with FALSE at column 0, where it holds
     * LCMPropertyIDs.SI_TOTAL or null rather than a direction string. For example, Program to
     * Event holds SI_TOTAL while Program to Calendar holds null. Each row whose dependee is
     * Calendar holds null here, and so do the two MetaData.DataFoundation rows whose column 3 id
     * is SI_METADATA_DF_FIELDLINK_FROMFIELD_ID or SI_METADATA_DF_FIELDLINK_TOFIELD_ID. Because
     * this cell holds a String on some rows and a property constant on others, read column 0
     * before choosing how to cast it.
     */
    int SKIP_SUBPROPERTY_FIELD = 8;
    /**
     * Column 9, either null or an Object array of kind strings, and the last index, since every
     * row has ten entries. Each filled array contains the dependant kind of its own row: {
     * "Publication" } on most Publication rows, { "ServerGroup" } on the ServerGroup row, and two
     * entries, { "Universe", "Any" }, on Universe to UserGroup. Rows of one kind do not always
     * agree. Publication to Profile holds null while the other Publication rows hold {
     * "Publication" }, so a kind's value cannot be taken from one row.
     */
    int MANDATED_PRIMARY_RESOURCE_KIND = 9;

    /**
     * Column 0 of a row in externalRelationMappings. That array is declared with no rows, so
     * nothing is read at this index or at the next two yet. A row added there must have at least
     * three entries in the order these constants give, because reading index 2 of a shorter row
     * throws ArrayIndexOutOfBoundsException. The value 0 matches IS_RELATIONSHIP_BASED only as a
     * number, since the two sets of indices belong to different tables.
     */
    int EXTERNAL_DEPENDANT_KIND_FIELD = 0;
    /**
     * Column 1 of an externalRelationMappings row. No row in this interface shows what value goes
     * here, so the constant fixes only the position. It has the same number as
     * DEPENDANT_KIND_FIELD, so using it by mistake on a relationMappings row compiles and returns
     * a kind string instead of failing.
     */
    int EXTERNAL_DEPENDANT_BAG_TYPE_FIELD = 1;
    /**
     * Column 2 of an externalRelationMappings row, the highest index of that table. A row
     * therefore needs at least three entries. The number 2 is also DEPENDEE_KIND_FIELD, so mixing
     * up the two tables still returns a value rather than raising an error.
     */
    int EXTERNAL_DEPENDANT_PROPERTY_ID_FIELD = 2;

    /**
     * Direction string stored at column 8 of rows with TRUE at column 0. It is used by Universe to
     * MetaData.DataConnection, Universe to Universe, Encyclopedia.AssociationEnd to
     * Encyclopedia.Topic, and every row whose dependee kind ends in Definition, such as
     * Encyclopedia.Topic to Encyclopedia.TopicDefinition. The rows hold this very constant, so an
     * identity comparison matches table cells. A string built at run time still needs equals to
     * compare.
     */
    String PARENT_BASED = "parentBased";
    /**
     * Direction string used on most rows with TRUE at column 0. Examples are Universe to
     * UserGroup, Profile to User and UserGroup, the Publication to User and UserGroup rows,
     * UserGroup to User, and Encyclopedia.Topic to Encyclopedia.AttributeValue. As with
     * PARENT_BASED, the table cells are this exact object, and its value differs from the other
     * two direction strings.
     */
    String CHILD_BASED = "childBased";
    /**
     * Third direction value, alongside PARENT_BASED and CHILD_BASED. Its string differs from both,
     * so an equality test against either of them never matches it, and code that branches on
     * direction needs its own case for it.
     */
    String BOTH_PARENT_AND_CHILD_BASED = "both";

    /**
     * Main dependency table, one row per link from a dependant kind to a dependee kind through one
     * property, with ten entries per row read through the column constants above. Tracing the
     * Universe to MetaData.DataConnection row: column 0 is TRUE, column 3 is SI_DATACONNECTION,
     * column 4 is SI_UNIVERSE, column 5 is SI_ADM_ADD_SI_DATACONNECTION, column 6 is null, column
     * 7 is FALSE, column 8 is PARENT_BASED and column 9 is null. Rows are mostly grouped by
     * dependant kind, but a kind can recur further down, as Universe and Publication do, so a
     * reader needs a full scan.
     */
    Object[][] relationMappings =
            {
                    { Boolean.TRUE, "Webi",											"Universe",                         LCMPropertyIDs.SI_UNIVERSE,                                LCMPropertyIDs.SI_WEBI,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,         null,                             Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.FALSE,                "Webi",                                                 "Event",                            LCMPropertyIDs.SI_DEPENDENCIES,                            null,
                            null,                                                       null,                                               Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "Webi",                                                 "Calendar",                         LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                    null,
                            null,                                                       null,                                               Boolean.FALSE,                              null,                                         null },

                    { Boolean.TRUE,                 "Universe",                                             "MetaData.DataConnection",          LCMPropertyIDs.SI_DATACONNECTION,                          LCMPropertyIDs.SI_UNIVERSE,
                            LCMPropertyIDs.SI_ADM_ADD_SI_DATACONNECTION,null,                         Boolean.FALSE,                              PARENT_BASED,                               null },
                    { Boolean.TRUE,                 "Universe",                                             "Universe",                         LCMPropertyIDs.SI_DERIVEDUNIVERSE,                         LCMPropertyIDs.SI_COREUNIVERSE,
                            LCMPropertyIDs.SI_ADM_ADD_SI_DERIVEDUNIVERSE,null,                    Boolean.FALSE,                              PARENT_BASED,                               null },

                    { Boolean.TRUE,                 "CrystalReport",                                        "Universe",                         LCMPropertyIDs.SI_UNIVERSE,                                LCMPropertyIDs.SI_WEBI,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,          null,                         Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.FALSE,                "CrystalReport",                                        "Event",                            LCMPropertyIDs.SI_DEPENDENCIES,                            null,
                            null,                                                       null,                                               Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "CrystalReport",                                        "Calendar",                         LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                    null,
                            null,                                                       null,                                               Boolean.FALSE,                              null,                                         null },
                    { Boolean.FALSE,                "CrystalReport",                                        "Any",                              LCMPropertyIDs.SI_REPOSITORY_OBJECTS,                      null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },

                    { Boolean.TRUE,                 "CrystalReport",                                        "MetaData.BusinessView",            LCMPropertyIDs.SI_BUSINESSVIEWS,                           LCMPropertyIDs.SI_REPORTS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_BUSINESSVIEWS,     null,                      Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.TRUE,                 "Pdf",                                                  "Universe",                         LCMPropertyIDs.SI_UNIVERSE,                                null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,          null,                                               Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.TRUE,                 "Excel",                                                "Universe",                         LCMPropertyIDs.SI_UNIVERSE,                                null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,          null,                                               Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.TRUE,                 "FullClient",                                           "Universe",                         LCMPropertyIDs.SI_UNIVERSE,                                null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,          null,                                               Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.FALSE,                "FullClient",                                           "Event",                            LCMPropertyIDs.SI_DEPENDENCIES,                            null,
                            null,                                                       null,                                               Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "FullClient",                                           "Calendar",                         LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                    null,
                            null,                                                       null,                                               Boolean.FALSE,                              null,                                         null },

                    { Boolean.FALSE,                "MetaData.BusinessView",                                "Any",                              LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessView",                                "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessView",                                "MetaData.DataConnection",          LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataProcedure",                               "Any",                              LCMPropertyIDs.SI_METADATA_PROPERTIES,                     null,
                            null,                                             LCMPropertyIDs.SI_METADATA_FIELDS_COLLECTION,    Boolean.TRUE,                              LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataProcedure",                               "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataFoundation",                              "MetaData.DataConnection",          LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataFoundation",                              "Any",                              LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataFoundation",                              "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataFoundation",                              "Any",                              LCMPropertyIDs.SI_METADATA_DF_FIELDLINK_FROMFIELD_ID,      null,
                            null,                                                       null,                                               Boolean.TRUE,                               null,                                         null },
                    { Boolean.FALSE,                "MetaData.DataFoundation",                              "Any",                              LCMPropertyIDs.SI_METADATA_DF_FIELDLINK_TOFIELD_ID,        null,
                            null,                                                       null,                                               Boolean.TRUE,                               null,                                         null },
                    { Boolean.FALSE,                "MetaData.DataTable",                                   "MetaData.DataConnection",          LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataTable",                                   "MetaData.DataDBField",             LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessElement",                             "MetaData.DataConnection",          LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessElement",                             "Any",                              LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessElement",                             "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessFilter",                              "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessCompositeFilter",                     "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessField",                               "Any",                              LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.BusinessField",                               "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.DataConnection",                              "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    new Object[] { "MetaData.DataConnection" } },
                    { Boolean.FALSE,                "RepositoryPromptGroup",                                "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.TRUE,                 "MetaData.MetaDataRepositoryInfo",                      "MetaData.BusinessView",            LCMPropertyIDs.SI_BUSINESSVIEWS,                           null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_BUSINESSVIEWS,     null,                                               Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.FALSE,                "MetaData.MetaDataRepositoryInfo",                      "Any",                              LCMPropertyIDs.SI_METADATA_ALL_DESCENDANTS,                null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },
                    { Boolean.FALSE,                "MetaData.MetaDataRepositoryInfo",                      "Any",                              LCMPropertyIDs.SI_METADATA_CHILDREN,                       null,
                            null,                                                       null,                                               Boolean.TRUE,                               LCMPropertyIDs.SI_TOTAL,                    null },

                    { Boolean.TRUE,                 "FullClient",                                           "Webi",                             LCMPropertyIDs.SI_WEBI_DOC,                                LCMPropertyIDs.SI_FULL_CLIENT_DOC,
                            LCMPropertyIDs.SI_ADM_ADD_SI_WEBI_DOC,          null,                                               Boolean.TRUE,                               CHILD_BASED,                                null },

                    { Boolean.FALSE,                "Publication",                                        "Any",                                 LCMPropertyIDs.SI_PUBLICATION_DOCUMENTS,                         LCMPropertyIDs.SI_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PUBLICATION_DOCUMENTS, null,                                                   Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    new Object[] { "Publication" } },
                    { Boolean.FALSE,                "Publication",                                        "Event",                               LCMPropertyIDs.SI_DEPENDENCIES,                                     null,
                            null,                                             null,                                                   Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    new Object[] { "Publication" } },
                    { Boolean.FALSE,                "Publication",                                        "Calendar",                            LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                           null,
                            null,                                             null,                                                   Boolean.FALSE,                              null,                                         new Object[] { "Publication" } },

                    { Boolean.TRUE,                 "Publication",                                        "Profile",                             LCMPropertyIDs.SI_PUBLICATION_PROFILES,                           LCMPropertyIDs.SI_PROFILE_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PUBLICATION_PROFILES,    null,                                                       Boolean.FALSE,                              CHILD_BASED,                                null },

                    { Boolean.TRUE,                 "Profile",                                            "User",                                LCMPropertyIDs.SI_PROFILE_PRINCIPALS,                             LCMPropertyIDs.SI_PRINCIPAL_PROFILES,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PROFILE_PRINCIPALS, null,                                                      Boolean.FALSE,                              CHILD_BASED,                                null },
                    { Boolean.TRUE,                 "Profile",                                            "UserGroup",                           LCMPropertyIDs.SI_PROFILE_PRINCIPALS,                             LCMPropertyIDs.SI_PRINCIPAL_PROFILES,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PROFILE_PRINCIPALS, null,                                                      Boolean.FALSE,                              CHILD_BASED,                                null },

                    { Boolean.TRUE,                 "Publication",                                        "User",                                LCMPropertyIDs.SI_PRINCIPALS,                                        LCMPropertyIDs.SI_PRINCIPAL_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALS,          null,                                                   Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },
                    { Boolean.TRUE,                 "Publication",                                        "UserGroup",                           LCMPropertyIDs.SI_PRINCIPALS,                                        LCMPropertyIDs.SI_PRINCIPAL_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALS,          null,                                                   Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },

                    { Boolean.TRUE,                 "Publication",                                        "User",                                LCMPropertyIDs.SI_PRINCIPALS_RERUN,                               LCMPropertyIDs.SI_PRINCIPALRERUN_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALS_RERUN,    null,                                                   Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },
                    { Boolean.TRUE,                 "Publication",                                        "UserGroup",                           LCMPropertyIDs.SI_PRINCIPALS_RERUN,                               LCMPropertyIDs.SI_PRINCIPALRERUN_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPALS_RERUN,    null,                                                   Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },

                    { Boolean.TRUE,                 "Publication",                                        "User",                                LCMPropertyIDs.SI_EXCLUDED_PRINCIPALS,                              LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PRINCIPALS, null,                                                     Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },
                    { Boolean.TRUE,                 "Publication",                                        "UserGroup",                           LCMPropertyIDs.SI_EXCLUDED_PRINCIPALS,                              LCMPropertyIDs.SI_EXCLUDED_PUBLICATIONS,
                            LCMPropertyIDs.SI_ADM_ADD_SI_EXCLUDED_PRINCIPALS, null,                                                     Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Publication" } },

                    { Boolean.TRUE,                 "Universe",                                           "UserGroup",                           LCMPropertyIDs.SI_USERGROUPS_ORDER,                                null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_USERGROUPS_ORDER,    null,                                                       Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "Universe", "Any" } },

                    { Boolean.FALSE,                "UserGroup",                                          "CustomRole",                         LCMPropertyIDs.SI_ROLES_ON_OBJECT,                                   null,
                            null,                                              null,                                                 Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                   new Object[] { "UserGroup" } },
                    { Boolean.TRUE,                 "UserGroup",                                          "User",                                LCMPropertyIDs.SI_ENT_GROUP_MEMBERS,                                null,
                            null,                                              null,                                                 Boolean.FALSE,                              CHILD_BASED,                                new Object[] { "UserGroup" } },
                    { Boolean.FALSE,                "UserGroup",                                          "UserGroup",                            LCMPropertyIDs.SI_ENT_SUBGROUPS,                                    null,
                            null,                                              null,                                                 Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                   new Object[] { "UserGroup" } },

                    { Boolean.FALSE,                "User",                                               "CustomRole",                          LCMPropertyIDs.SI_ROLES_ON_OBJECT,                                  null,
                            null,                                              null,                                                 Boolean.FALSE,                             LCMPropertyIDs.SI_TOTAL,                    new Object[] { "User" } },

                    { Boolean.FALSE,                "CustomRole",                                         "CustomRole",                            LCMPropertyIDs.SI_ROLES_ON_OBJECT,                                  null,
                            null,                                              null,                                                 Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,                    new Object[] { "CustomRole" }},

                    { Boolean.FALSE,                "PersonalCategory",                                   "Any",                              LCMPropertyIDs.SI_DOCUMENTS,                                         null,
                            null,                                              null,                                                 Boolean.FALSE,                             LCMPropertyIDs.SI_TOTAL,                    new Object[] { "PersonalCategory" }},
                    { Boolean.FALSE,                "Category",                                           "Any",                              LCMPropertyIDs.SI_DOCUMENTS,                                         null,
                            null,                                              null,                                                 Boolean.FALSE,                             LCMPropertyIDs.SI_TOTAL,                    new Object[] { "Category" }},

                    { Boolean.TRUE,                 "Rtf",                                                "Universe",                            LCMPropertyIDs.SI_UNIVERSE,                                null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_UNIVERSE,          null,                                                   Boolean.FALSE,                              CHILD_BASED,                                null },

                    { Boolean.FALSE,                "Flash",                                               "Any",                             LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                   null,
                        null,                                              null,                                                 Boolean.FALSE,    LCMPropertyIDs.SI_TOTAL,  new Object[] { "Flash" }},

                    { Boolean.FALSE,                "Shortcut",                                             "Any",                              LCMPropertyIDs.SI_OBJECTS,                                   LCMPropertyIDs.SI_SHORTCUTS,
                            null,                  null,                                               Boolean.FALSE,  LCMPropertyIDs.SI_TOTAL,  new Object[] { "Shortcut"}},

                    { Boolean.FALSE,                "Xcelsius",                                             "Any",                              LCMPropertyIDs.SI_CORPORATE_CATEGORIES,                     null,
                            null,                  null,                                               Boolean.FALSE, LCMPropertyIDs.SI_TOTAL,    new Object[] { "Xcelsius"}},

                    { Boolean.FALSE,                "QaaWS",                                             "Universe",                             LCMPropertyIDs.SI_UNIVERSE_ID,                     null,
                            null,                   null,                                               Boolean.TRUE,  null,  null},

                    { Boolean.FALSE,                "QaaWS",                                             "Webi",                                 LCMPropertyIDs.SI_WEBI_DOCUMENT,                             null,
                            null,                  null,                                               Boolean.FALSE, LCMPropertyIDs.SI_TOTAL, null},

                    { Boolean.FALSE,                "MDAnalysis",                                        "CommonConnection",                      LCMPropertyIDs.SI_CONNECTION,                                null,
                            null,                                   LCMPropertyIDs.SI_VALUE,                                               Boolean.TRUE,  LCMPropertyIDs.SI_TOTAL,                    null },

                    // CMS relationships

                    // Programs
                    { Boolean.FALSE,      "Program",                                        "Event",                            LCMPropertyIDs.SI_DEPENDENCIES,                              null,
                            null,                                         null,                                           Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,   new Object[] { "Program" } },
                    { Boolean.FALSE,      "Program",                                        "Calendar",                         LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                      null,
                            null,                                         null,                                           Boolean.FALSE,                              null,                        new Object[] { "Program" } },

                    // Package Objects
                    { Boolean.FALSE,      "ObjectPackage",                                  "Event",                            LCMPropertyIDs.SI_DEPENDENCIES,                              null,
                            null,                                         null,                                           Boolean.FALSE,                              LCMPropertyIDs.SI_TOTAL,   new Object[] { "ObjectPackage" } },
                    { Boolean.FALSE,      "ObjectPackage",                                  "Calendar",                         LCMPropertyIDs.SI_CALENDAR_TEMPLATE_ID,                      null,
                            null,                                         null,                                           Boolean.FALSE,                              null,                          new Object[] { "ObjectPackage" } },

                    // A 'Flash' depends on the data sources it uses.
                    { Boolean.TRUE,                   "Flash",                               "CrystalReport",                    LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                       null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_FLASH_ENTERPRISEDATA,  null,                            Boolean.FALSE,                              PARENT_BASED,                               null },
                    { Boolean.TRUE,                   "Flash",                               "Hyperlink",                        LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                       null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_FLASH_ENTERPRISEDATA,  null,                             Boolean.FALSE,                             PARENT_BASED,                               null },
                    { Boolean.TRUE,                   "Flash",                               "Webi",                             LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                        null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_FLASH_ENTERPRISEDATA,  null,                           Boolean.FALSE,                              PARENT_BASED,                                null },
                    { Boolean.TRUE,                   "Flash",                               "QaaWS",                            LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                        null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_FLASH_ENTERPRISEDATA,   null,                           Boolean.FALSE,                             PARENT_BASED,                                 null },
                    { Boolean.TRUE,                   "Flash",                               "Universe",                         LCMPropertyIDs.SI_FLASH_ENTERPRISEDATA,                      null,
                            LCMPropertyIDs.SI_ADM_ADD_SI_FLASH_ENTERPRISEDATA,  null,                         Boolean.FALSE,                               PARENT_BASED,                               null },

                    // Replication list and manifest objects
                    { Boolean.FALSE,                   "Replication",                        "Manifest",                            LCMPropertyIDs.SI_REMOTE_MANIFEST,                      null,
                            null,                                                null,                            Boolean.TRUE,                              null,                                         null },

                    { Boolean.FALSE, "Manifest", "Any", LCMPropertyIDs.SI_MANIFEST_REPLICABLES, null, null, null, Boolean.FALSE, LCMPropertyIDs.SI_TOTAL, null },
                    { Boolean.FALSE, "DataDiscovery", "Universe", LCMPropertyIDs.SI_DATASOURCEID, null, null, null, Boolean.TRUE, null, null },
                    { Boolean.FALSE, "DataDiscoveryAlbum", "Universe", LCMPropertyIDs.SI_DATASOURCEID, null, null, null, Boolean.TRUE, null, null },

                    // Enterprise Content Loader CXL Objects
                        // A Topic always depends its lists of objects (attributeValues, other topics)
                    { Boolean.FALSE, "Encyclopedia.Topic", "Any", LCMPropertyIDs.SI_GENERICENTITY_SUBJECT_FOR_TOPIC_TOPIC, LCMPropertyIDs.SI_TOPIC_TOPIC_FOR_SUBJECT_GENERICENTITY, null, null, Boolean.FALSE, LCMPropertyIDs.SI_TOTAL, null },
                    { Boolean.TRUE,  "Encyclopedia.Topic", "Encyclopedia.AttributeValue", LCMPropertyIDs.SI_ATTRIBUTEVALUE_ATTRIBUTEVALUES_FOR_TOPIC_TOPIC, LCMPropertyIDs.SI_TOPIC_TOPIC_FOR_ATTRIBUTEVALUES_ATTRIBUTEVALUE, LCMPropertyIDs.SI_ADM_ADD_SI_ATTRIBUTEVALUE_ATTRIBUTEVALUES_FOR_TOPIC_TOPIC, null, Boolean.FALSE, CHILD_BASED, null },
                    { Boolean.TRUE,  "Encyclopedia.Topic", "Encyclopedia.TopicDefinition", LCMPropertyIDs.SI_TOPICDEFINITION_DEFINITION_FOR_INSTANCES_TOPIC, LCMPropertyIDs.SI_TOPIC_INSTANCES_FOR_DEFINITION_TOPICDEFINITION, LCMPropertyIDs.SI_ADM_ADD_SI_TOPICDEFINITION_DEFINITION_FOR_INSTANCES_TOPIC, null, Boolean.FALSE, PARENT_BASED, null },
                    // get the AttributeDefinition of an AttributeValue (from instance to definition (basedOn) )
                    { Boolean.TRUE,  "Encyclopedia.AttributeValue", "Encyclopedia.AttributeDefinition", LCMPropertyIDs.SI_ATTRIBUTEDEFINITION_DEFINITION_FOR_ATTRIBUTEVALUES_ATTRIBUTEVALUE, LCMPropertyIDs.SI_ATTRIBUTEVALUE_ATTRIBUTEVALUES_FOR_DEFINITION_ATTRIBUTEDEFINITION, LCMPropertyIDs.SI_ADM_ADD_SI_ATTRIBUTEDEFINITION_DEFINITION_FOR_ATTRIBUTEVALUES_ATTRIBUTEVALUE, null, Boolean.FALSE, PARENT_BASED, null },
                    // a topic will have a relationship with its group
                    { Boolean.TRUE,  "Encyclopedia.Topic", "Encyclopedia.AssociationEnd", LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_TOPIC_TOPIC, LCMPropertyIDs.SI_TOPIC_TOPIC_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_TOPIC_TOPIC, null, Boolean.FALSE, CHILD_BASED, null },
                    { Boolean.TRUE,  "Encyclopedia.AssociationEnd", "Encyclopedia.AssociationInstance", LCMPropertyIDs.SI_ASSOCIATIONINSTANCE_INSTANCE_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_INSTANCE_ASSOCIATIONINSTANCE, LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONINSTANCE_INSTANCE_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, null, Boolean.FALSE, PARENT_BASED, null },
                    { Boolean.TRUE,  "Encyclopedia.AssociationInstance", "Encyclopedia.AssociationEnd", LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_INSTANCE_ASSOCIATIONINSTANCE, LCMPropertyIDs.SI_ASSOCIATIONINSTANCE_INSTANCE_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_INSTANCE_ASSOCIATIONINSTANCE, null, Boolean.FALSE, CHILD_BASED, null },
                    // Backward dependency from the association end to its topic
                    { Boolean.TRUE, "Encyclopedia.AssociationEnd", "Encyclopedia.Topic", LCMPropertyIDs.SI_TOPIC_TOPIC_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_TOPIC_TOPIC, LCMPropertyIDs.SI_ADM_ADD_SI_TOPIC_TOPIC_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, null, Boolean.FALSE, PARENT_BASED, null },
                    //AssociationEndDefinition to AssociationEnd (basedOn)
                    { Boolean.TRUE, "Encyclopedia.AssociationEnd", "Encyclopedia.AssociationEndDefinition", LCMPropertyIDs.SI_ASSOCIATIONENDDEFINITION_DEFINITION_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_DEFINITION_ASSOCIATIONENDDEFINITION, LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONENDDEFINITION_DEFINITION_FOR_ASSOCIATIONENDS_ASSOCIATIONEND, null, Boolean.FALSE, PARENT_BASED, null },
                    //AssociationDefinition to AssociationInstance (basedOn)
                    { Boolean.TRUE, "Encyclopedia.AssociationInstance", "Encyclopedia.AssociationDefinition", LCMPropertyIDs.SI_ASSOCIATIONDEFINITION_DEFINITION_FOR_INSTANCES_ASSOCIATIONINSTANCE, LCMPropertyIDs.SI_ASSOCIATIONINSTANCE_INSTANCES_FOR_DEFINITION_ASSOCIATIONDEFINITION, LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONDEFINITION_DEFINITION_FOR_INSTANCES_ASSOCIATIONINSTANCE, null, Boolean.FALSE, PARENT_BASED, null },

                    { Boolean.FALSE, "ServerGroup", "ServerGroup", LCMPropertyIDs.SI_SUBSERVERGROUPS, null, null, null, Boolean.FALSE, LCMPropertyIDs.SI_TOTAL, new Object[]{ "ServerGroup" } }
            };

    /**
     * Second table with four entries per row and no named index constants. Each row holds a source
     * kind, a target kind, an Object array of property ids, and a Boolean. Many arrays start with
     * an SI_ADM_ADD_ id followed by plain ids. User to FavoritesFolder, PersonalCategory and Inbox
     * hold a single plain id, and Any to ScopeBatch holds four SI_ADM_ADD_ ids and then four plain
     * ones. The Boolean is TRUE on User to Profile, on every Encyclopedia row and on
     * MM.IntegratorSource. The Encyclopedia rows repeat the column 5 and column 3 pairs of the
     * matching relationMappings rows.
     */
    Object[][] relationBuilding =
    {
            { "User",           "UserGroup",                            new Object[] { LCMPropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USER, LCMPropertyIDs.SI_ENT_USERGROUPS, LCMPropertyIDs.SI_USERGROUPS }, Boolean.FALSE },
            { "User",           "Profile",                              new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPAL_PROFILES, LCMPropertyIDs.SI_PRINCIPAL_PROFILES }, Boolean.TRUE },
            { "User",           "Publication",                          new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_PRINCIPAL_PUBLICATIONS, LCMPropertyIDs.SI_PRINCIPAL_PUBLICATIONS }, Boolean.FALSE },
            { "User",           "FavoritesFolder",                      new Object[] { LCMPropertyIDs.SI_FAVORITES_FOLDER }, Boolean.FALSE },
            { "User",           "PersonalCategory",                     new Object[] { LCMPropertyIDs.SI_PERSONALCATEGORY }, Boolean.FALSE },
            { "User",           "Inbox",                                new Object[] { LCMPropertyIDs.SI_INBOX }, Boolean.FALSE },
            { "UserGroup",      "User",                                 new Object[] { LCMPropertyIDs.SI_ADM_ADD_USERS_TO_USERGROUP, LCMPropertyIDs.SI_ENT_GROUP_MEMBERS, LCMPropertyIDs.SI_GROUP_MEMBERS }, Boolean.FALSE },
            { "UserGroup",      "UserGroup",                            new Object[] { LCMPropertyIDs.SI_ADM_ADD_SUBUSERGROUPS_TO_USERGROUP, LCMPropertyIDs.SI_ENT_SUBGROUPS, LCMPropertyIDs.SI_SUBGROUPS }, Boolean.FALSE },
            { "UserGroup",      "Any",                                  new Object[] { LCMPropertyIDs.SI_ADM_ADD_USERGROUPS_TO_USERGROUP, LCMPropertyIDs.SI_ENT_USERGROUPS, LCMPropertyIDs.SI_USERGROUPS }, Boolean.FALSE },

            { "Universe",       "MetaData.DataConnection",              new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_DATACONNECTION, LCMPropertyIDs.SI_DATACONNECTION }, Boolean.FALSE },

            { "Any",            "ScopeBatch",                           new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ARTIFACTS_SCOPEBATCH, LCMPropertyIDs.SI_ADM_ADD_SI_ARTIFACTS_SCOPEBATCHDOC,
                    LCMPropertyIDs.SI_ADM_ADD_SI_SCOPEBATCH_ARTIFACTS, LCMPropertyIDs.SI_ADM_ADD_SI_SCOPEBATCHDOC_ARTIFACTS,
                    LCMPropertyIDs.SI_ARTIFACTS_SCOPEBATCH, LCMPropertyIDs.SI_ARTIFACTS_SCOPEBATCHDOC,
                    LCMPropertyIDs.SI_SCOPEBATCH_ARTIFACTS, LCMPropertyIDs.SI_SCOPEBATCHDOC_ARTIFACTS }, Boolean.FALSE },

            { "Encyclopedia.Topic","Any",                               new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_GENERICENTITY_SUBJECT_FOR_TOPIC_TOPIC,
                    LCMPropertyIDs.SI_GENERICENTITY_SUBJECT_FOR_TOPIC_TOPIC }, Boolean.TRUE },
            { "Encyclopedia.Topic","Encyclopedia.TopicDefinition",      new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_TOPICDEFINITION_DEFINITION_FOR_INSTANCES_TOPIC,
                    LCMPropertyIDs.SI_TOPICDEFINITION_DEFINITION_FOR_INSTANCES_TOPIC }, Boolean.TRUE },
            { "Encyclopedia.Topic","Encyclopedia.AttributeValue",       new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ATTRIBUTEVALUE_ATTRIBUTEVALUES_FOR_TOPIC_TOPIC,
                    LCMPropertyIDs.SI_ATTRIBUTEVALUE_ATTRIBUTEVALUES_FOR_TOPIC_TOPIC }, Boolean.TRUE },
            { "Encyclopedia.AttributeValue","Encyclopedia.AttributeDefinition",
                    new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ATTRIBUTEDEFINITION_DEFINITION_FOR_ATTRIBUTEVALUES_ATTRIBUTEVALUE,
                            LCMPropertyIDs.SI_ATTRIBUTEDEFINITION_DEFINITION_FOR_ATTRIBUTEVALUES_ATTRIBUTEVALUE }, Boolean.TRUE },
            { "Encyclopedia.Topic","Encyclopedia.AssociationEnd",       new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_TOPIC_TOPIC,
                    LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_TOPIC_TOPIC }, Boolean.TRUE },
            { "Encyclopedia.AssociationEnd","Encyclopedia.Topic",       new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_TOPIC_TOPIC_FOR_ASSOCIATIONENDS_ASSOCIATIONEND,
                    LCMPropertyIDs.SI_TOPIC_TOPIC_FOR_ASSOCIATIONENDS_ASSOCIATIONEND }, Boolean.TRUE },
            { "Encyclopedia.AssociationEnd","Encyclopedia.AssociationEndDefinition",
                    new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONENDDEFINITION_DEFINITION_FOR_ASSOCIATIONENDS_ASSOCIATIONEND,
                            LCMPropertyIDs.SI_ASSOCIATIONENDDEFINITION_DEFINITION_FOR_ASSOCIATIONENDS_ASSOCIATIONEND }, Boolean.TRUE },
            { "Encyclopedia.AssociationEnd","Encyclopedia.AssociationInstance",
                    new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONINSTANCE_INSTANCE_FOR_ASSOCIATIONENDS_ASSOCIATIONEND,
                            LCMPropertyIDs.SI_ASSOCIATIONINSTANCE_INSTANCE_FOR_ASSOCIATIONENDS_ASSOCIATIONEND }, Boolean.TRUE },
            { "Encyclopedia.AssociationInstance","Encyclopedia.AssociationEnd",
                    new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_INSTANCE_ASSOCIATIONINSTANCE,
                            LCMPropertyIDs.SI_ASSOCIATIONEND_ASSOCIATIONENDS_FOR_INSTANCE_ASSOCIATIONINSTANCE }, Boolean.TRUE },
            { "Encyclopedia.AssociationInstance","Encyclopedia.AssociationDefinition",
                    new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_ASSOCIATIONDEFINITION_DEFINITION_FOR_INSTANCES_ASSOCIATIONINSTANCE,
                            LCMPropertyIDs.SI_ASSOCIATIONDEFINITION_DEFINITION_FOR_INSTANCES_ASSOCIATIONINSTANCE }, Boolean.TRUE },


            { "MM.IntegratorSource","MetaData.DataConnection",          new Object[] { LCMPropertyIDs.SI_ADM_ADD_SI_MM_INTEGRATOR_CONNECTION,
                    LCMPropertyIDs.SI_MM_INTEGRATOR_CONNECTION }, Boolean.TRUE }
    };

    /**
     * Created with an empty initializer, so its length is 0 and any loop over it runs zero times.
     * Rows added here are read through the three EXTERNAL_ indices declared above.
     */
    Object[][] externalRelationMappings = new Object[][] {
    };
}
