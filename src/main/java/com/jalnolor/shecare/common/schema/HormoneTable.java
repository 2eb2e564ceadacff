/*
 * Defines the hormone test record table as column-name constants and one CREATE statement, sqlV27,
 * built from them. Six measured values each get a DOUBLE column paired with a TEXT unit column.
 * Alongside them are create, update and check times, doctor advice text, an image path, and delete
 * and sync flags.
 */
package com.jalnolor.shecare.common.schema;

public class HormoneTable {

    public static final String TABLE_NAME = "hormone_table";

    /**
     * Most names here are snake_case, but CREATE_DATE and UPDATE_DATE map to camelCase createDate
     * and updateDate. Queries must therefore use the constants' exact values rather than assume
     * one naming style.
     */
    public static final String USER_NAME      = "user_name";
    /**
     * hormone_id is NOT NULL and, together with user_name, forms the unique key, so each row is
     * one record per user and id.
     */
    public static final String HORMONE_ID      ="hormone_id";
    public static final String CREATE_TIME    = "create_time";
    public static final String UPDATE_TIME     = "update_time";


    public static final String CHECK_TIME     = "check_time";
    public static final String DOCTOR_ADVICES = "doctor_advices";
    public static final String IMG_PATH ="img_path";

    /**
     * Each value constant has a _unit partner. Storing the unit as TEXT in the row means the unit
     * is kept per record rather than fixed by the schema.
     */
    public static final String FSH         = "fsh";
    public static final String FSH_UNIT    = "fsh_unit";
    public static final String LH         = "lh";
    public static final String LH_UNIT    = "lh_unit";

    public static final String E2         = "e2";
    public static final String E2_UNIT    = "e2_unit";
    public static final String P          = "p";
    public static final String P_UNIT     = "p_unit";

    public static final String T         = "t";
    public static final String T_UNIT    = "t_unit";
    public static final String PRL       = "prl";
    public static final String PRL_UNIT  = "prl_unit";

    public static final String IS_DELETE   = "is_delete";
    public static final String IS_SYNCED   = "is_synced";

    public static final String CREATE_DATE = "createDate";
    public static final String UPDATE_DATE = "updateDate";

    public static final String sqlV27() {
        // The statement orders columns differently from the constants: the flags and hormone_id
        // come right after user_name. This affects only the table's column order, not which names
        // exist. Both key columns are NOT NULL, so UNIQUE(user_name, hormone_id) rejects any
        // second row with the same pair.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append(USER_NAME)
                .append(" TEXT NOT NULL, ")
                .append(IS_DELETE)
                .append(" INTEGER,")
                .append(IS_SYNCED)
                .append(" INTEGER,")
                .append(HORMONE_ID)
                .append(" TEXT NOT NULL, ")
                .append(CREATE_TIME)
                .append(" LONG,")
                .append(UPDATE_TIME)
                .append(" LONG,")
                .append(CHECK_TIME)
                .append(" LONG,")
                .append(DOCTOR_ADVICES)
                .append(" TEXT,")
                .append(IMG_PATH)
                .append(" TEXT,")
                .append(FSH)
                .append(" DOUBLE,")
                .append(FSH_UNIT)
                .append(" TEXT,")
                .append(LH)
                .append(" DOUBLE,")
                .append(LH_UNIT)
                .append(" TEXT,")
                .append(E2)
                .append(" DOUBLE,")
                .append(E2_UNIT)
                .append(" TEXT,")
                .append(P)
                .append(" DOUBLE,")
                .append(P_UNIT)
                .append(" TEXT,")
                .append(T)
                .append(" DOUBLE,")
                .append(T_UNIT)
                .append(" TEXT,")
                .append(PRL)
                .append(" DOUBLE,")
                .append(PRL_UNIT)
                .append(" TEXT,")
                .append(CREATE_DATE)
                .append(" LONG, ")
                .append(UPDATE_DATE)
                .append(" LONG, ")
                .append("UNIQUE(")
                .append(USER_NAME)
                .append(",")
                .append(HORMONE_ID)
                .append(")")
                .append(")")
                .toString();
    }

}
