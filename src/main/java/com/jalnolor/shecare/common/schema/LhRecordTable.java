/*
 * Defines the LH test-paper record table as column-name constants and two CREATE statements built
 * from them. Its columns and types match the HCG record table, with LHPaperID and
 * LHImgOriginalPath in place of the HCG names. sqlV35 differs from sqlV33 only by adding page
 * INTEGER DEFAULT 0 ahead of the unique key. Both use CREATE TABLE IF NOT EXISTS, so executing
 * sqlV35 on an existing table leaves it unchanged and does not add page.
 */
package com.jalnolor.shecare.common.schema;

/**
 * LH
 */
public class LhRecordTable {

    /**
     * Table name for both statements. Apart from the paper id and image path, the column names
     * below are spelled the same as in the HCG table.
     */
    public static final String TABLE_NAME = "record_lh_table";

    /**
     * userName is NOT NULL and pairs with LHPaperID to form the table's unique key.
     */
    public static final String USER_NAME    = "userName";
    public static final String DATE         = "date";
    public static final String LH_PAPER_ID  = "LHPaperID";
    public static final String RESULT       = "result";
    public static final String IS_DELETE    = "isDelete";
    /**
     * isDelete and isSynced are INTEGER columns with no CHECK clause, so the schema accepts any
     * integer for them.
     */
    public static final String IS_SYNCED    = "isSynced";

    /**
     * Image and analysis columns. OriImgPoints and LHImgOriginalPath are TEXT; ambiguity,
     * locationT and locationC are DOUBLE; brand, flipped, TcLocationChanged, AiAnalysisType,
     * source, operation and autoScanTime are INTEGER.
     */
    public static final String LH_IMG_ORIGINAL_PATH      = "LHImgOriginalPath";
    public static final String BRAND                     = "brand";
    public static final String FLIPPED                   = "flipped";
    public static final String TC_LOCATION_CHANGED       = "TcLocationChanged";
    public static final String ORI_IMG_POINTS            = "OriImgPoints";
    public static final String AI_ANALYSIS_TYPE          = "AiAnalysisType";
    public static final String SOURCE                    = "source";
    public static final String OPERATION                 = "operation";
    public static final String AMBIGUITY                 = "ambiguity";
    public static final String AUTO_SCAN_TIME            = "autoScanTime";
    public static final String LOCATION_T                = "locationT";
    public static final String LOCATION_C                = "locationC";
    public static final String CREATE_DATE               = "createDate";
    public static final String UPDATE_DATE               = "updateDate";
    /**
     * Present only in sqlV35, so a query naming it fails against a table created by sqlV33.
     */
    public static final String PAGE                      = "page";

    /**
     * create lh record table
     */
    public static final String sqlV33() {
        // The earlier statement, without page. UNIQUE(userName, LHPaperID) gives one row per user
        // and paper id. LHPaperID is nullable, and NULLs are not equal under standard SQL UNIQUE,
        // so rows with no paper id are not deduplicated.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append(USER_NAME)
                .append(" TEXT NOT NULL, ")
                .append(DATE)
                .append(" LONG, ")
                .append(LH_PAPER_ID)
                .append(" TEXT,")
                .append(RESULT)
                .append(" INTEGER,")
                .append(IS_DELETE)
                .append(" INTEGER,")
                .append(IS_SYNCED)
                .append(" INTEGER,")
                .append(LH_IMG_ORIGINAL_PATH)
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
                .append(LH_PAPER_ID)
                .append(")")
                .append(")")
                .toString();
    }

    public static final String sqlV35() {
        // sqlV33 plus page INTEGER DEFAULT 0, so rows inserted without page read back 0 rather
        // than NULL.
        return new StringBuilder()
                .append("CREATE TABLE IF NOT EXISTS ")
                .append(TABLE_NAME)
                .append("(")
                .append(USER_NAME)
                .append(" TEXT NOT NULL, ")
                .append(DATE)
                .append(" LONG, ")
                .append(LH_PAPER_ID)
                .append(" TEXT,")
                .append(RESULT)
                .append(" INTEGER,")
                .append(IS_DELETE)
                .append(" INTEGER,")
                .append(IS_SYNCED)
                .append(" INTEGER,")
                .append(LH_IMG_ORIGINAL_PATH)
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
                .append(LH_PAPER_ID)
                .append(")")
                .append(")")
                .toString();
    }
}
