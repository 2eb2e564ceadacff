/*
 * Defines the HCG test-paper record table as column-name constants plus two CREATE statements
 * built from them, so the SQL and any code using these constants agree on spelling. sqlV33 and
 * sqlV35 share the same column list, except that sqlV35 adds page as INTEGER DEFAULT 0 before the
 * unique key. Both use CREATE TABLE IF NOT EXISTS, so running sqlV35 on a database that already
 * holds the V33 table changes nothing, and this statement does not add page.
 */
package com.jalnolor.shecare.common.schema;

/**
 * Hcg
 */
public class HcgRecordTable {

    /**
     * Table name for both statements. Renaming it makes them create a separate, empty table
     * instead of reusing rows stored under the old name.
     */
    public static final String TABLE_NAME = "record_hcg_table";

    /**
     * userName is the only NOT NULL column, and together with HCGPaperID it forms each row's
     * unique key.
     */
    public static final String USER_NAME     = "userName";
    public static final String DATE          = "date";
    public static final String HCG_PAPER_ID  = "HCGPaperID";
    public static final String RESULT        = "result";
    public static final String IS_DELETE     = "isDelete";
    /**
     * isDelete and isSynced are INTEGER columns with no CHECK clause, so the schema itself accepts
     * any integer for them.
     */
    public static final String IS_SYNCED     = "isSynced";

    /**
     * The columns from here on describe the scanned image and its analysis. OriImgPoints and
     * HCGImgOriginalPath are TEXT; ambiguity, locationT and locationC are DOUBLE; brand, flipped,
     * TcLocationChanged, AiAnalysisType, source, operation and autoScanTime are INTEGER.
     */
    public static final String HCG_IMG_ORIGINAL_PATH = "HCGImgOriginalPath";
    public static final String BRAND                 = "brand";
    public static final String FLIPPED               = "flipped";
    public static final String TC_LOCATION_CHANGED   = "TcLocationChanged";
    public static final String ORI_IMG_POINTS        = "OriImgPoints";
    public static final String AI_ANALYSIS_TYPE      = "AiAnalysisType";
    public static final String SOURCE                = "source";
    public static final String OPERATION             = "operation";
    public static final String AMBIGUITY             = "ambiguity";
    public static final String AUTO_SCAN_TIME        = "autoScanTime";
    public static final String LOCATION_T            = "locationT";
    public static final String LOCATION_C            = "locationC";
    public static final String CREATE_DATE           = "createDate";
    public static final String UPDATE_DATE           = "updateDate";
    /**
     * Only sqlV35 creates this column, so a table built by sqlV33 lacks it.
     */
    public static final String PAGE                  = "page";

    /**
     * create hcg record table
     */
    public static final String sqlV33() {
        // Builds the older form of the table, without page. UNIQUE(userName, HCGPaperID) keeps one
        // row per user per paper id. HCGPaperID may be NULL, and standard SQL does not treat NULLs
        // as equal under UNIQUE, so one user can have several rows with no id.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append(USER_NAME)
                .append(" TEXT NOT NULL, ")
                .append(DATE)
                .append(" LONG, ")
                .append(HCG_PAPER_ID)
                .append(" TEXT,")
                .append(RESULT)
                .append(" INTEGER,")
                .append(IS_DELETE)
                .append(" INTEGER,")
                .append(IS_SYNCED)
                .append(" INTEGER,")
                .append(HCG_IMG_ORIGINAL_PATH)
                .append(" TEXT,")
                .append(BRAND)
                .append(" INTEGER,")
                .append(FLIPPED)
                .append(" INTEGER,")
                .append(TC_LOCATION_CHANGED)
                .append(" INTEGER,")
                .append(ORI_IMG_POINTS)
                .append(" TEXT,")
                .append(AI_ANALYSIS_TYPE)
                .append(" INTEGER,")
                .append(SOURCE)
                .append(" INTEGER,")
                .append(OPERATION)
                .append(" INTEGER,")
                .append(AMBIGUITY)
                .append(" DOUBLE,")
                .append(AUTO_SCAN_TIME)
                .append(" INTEGER,")
                .append(LOCATION_T)
                .append(" DOUBLE,")
                .append(LOCATION_C)
                .append(" DOUBLE,")
                .append(CREATE_DATE)
                .append(" LONG, ")
                .append(UPDATE_DATE)
                .append(" LONG, ")
                .append("UNIQUE(")
                .append(USER_NAME).append(",")
                .append(HCG_PAPER_ID)
                .append(")")
                .append(")")
                .toString();
    }

    public static final String sqlV35() {
        // The same statement as sqlV33 plus page. An insert that leaves page out stores 0, so
        // readers see 0 rather than NULL for such rows.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append(USER_NAME)
                .append(" TEXT NOT NULL, ")
                .append(DATE)
                .append(" LONG, ")
                .append(HCG_PAPER_ID)
                .append(" TEXT,")
                .append(RESULT)
                .append(" INTEGER,")
                .append(IS_DELETE)
                .append(" INTEGER,")
                .append(IS_SYNCED)
                .append(" INTEGER,")
                .append(HCG_IMG_ORIGINAL_PATH)
                .append(" TEXT,")
                .append(BRAND)
                .append(" INTEGER,")
                .append(FLIPPED)
                .append(" INTEGER,")
                .append(TC_LOCATION_CHANGED)
                .append(" INTEGER,")
                .append(ORI_IMG_POINTS)
                .append(" TEXT,")
                .append(AI_ANALYSIS_TYPE)
                .append(" INTEGER,")
                .append(SOURCE)
                .append(" INTEGER,")
                .append(OPERATION)
                .append(" INTEGER,")
                .append(AMBIGUITY)
                .append(" DOUBLE,")
                .append(AUTO_SCAN_TIME)
                .append(" INTEGER,")
                .append(LOCATION_T)
                .append(" DOUBLE,")
                .append(LOCATION_C)
                .append(" DOUBLE,")
                .append(CREATE_DATE)
                .append(" LONG, ")
                .append(UPDATE_DATE)
                .append(" LONG, ")
                .append(PAGE)
                .append(" INTEGER DEFAULT 0,")
                .append("UNIQUE(")
                .append(USER_NAME).append(",")
                .append(HCG_PAPER_ID)
                .append(")")
                .append(")")
                .toString();
    }
}
