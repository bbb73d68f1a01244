/*
 * Describes the local SQLite store: its file name, schema version, table and column names, and
 * four builders that return CREATE TABLE IF NOT EXISTS statements. Each builder joins an array of
 * fragments into one string, quotes every identifier in square brackets and starts with an
 * autoincrementing integer _id. The column constants are shared, so renaming one changes every
 * table that uses it. Because the statements skip tables that already exist, running them again
 * does no harm but never alters an existing table.
 */
package com.rentato.doctor.config;

public class DatabaseSchema {
    public static final String databaseName = "doctor_friend.db";
    /**
     * Changing a builder alone does not change a table already on disk, because IF NOT EXISTS
     * skips it.
     */
    public static final int databaseVersion = 12;

    public static final String userBasicInfoTable = "UserBasicInfo";
    public static final String friendsWithIdTable = "FriendsWithId";

    public static final String newMsgTable = "NewMsg";

    /**
     * Columns of the NewMsg table, in the order createNewMsgTableSql lists them.
     */
    public static final String byYpIdColumn = "byYpID";
    public static final String byYpHeadUrlColumn = "byYpHeadUrl";
    public static final String byYpNameColumn = "byYpName";
    public static final String authorYpIdColumn = "authorYpID";
    public static final String dynamicIdColumn = "dynamicid";
    public static final String timeColumn = "time";
    public static final String commentColumn = "comment";
    public static final String typeColumn = "type";

    /**
     * The builders write [_id] literally rather than using this constant, so the two agree only
     * while this value stays _id.
     */
    public static final String idColumn = "_id";
    public static final String sexColumn = "sex";
    public static final String titleColumn = "title";
    public static final String describeColumn = "describe";
    public static final String skillsColumn = "skills";
    public static final String allergyDrugColumn = "allergyDrug";
    public static final String jingWeiDuColumn = "jingWeiDu";
    public static final String schoolNameColumn = "schoolName";
    public static final String personImagePathColumn = "personImagePath";
    public static final String updateTimeColumn = "updateTime";
    public static final String hospitalNameColumn = "hostpitalName";
    public static final String ypIdColumn = "ypId";
    public static final String workCardImageColumn = "workCardImage";
    public static final String intermediateImageColumn = "intermediateImage";
    public static final String positionIdColumn = "positionId";
    public static final String nameColumn = "name";
    public static final String ageColumn = "age";
    public static final String keshiColumn = "keshi";
    public static final String roleTypeColumn = "roleType";
    public static final String authTypeColumn = "authType";
    public static final String authLvColumn = "authLv";
    public static final String advancedImageColumn = "advancedImage";

    /**
     * to and from are SQL keywords; the builders put them in brackets, and any other SQL that
     * names these columns must quote them the same way.
     */
    public static final String toColumn = "to";
    public static final String fromColumn = "from";
    public static final String friendYpIdColumn = "friendYpId";
    public static final String delColumn = "del";

    public static final String dynamicDoctorType = "DynamicDoctor";
    public static final String dynamicSickerType = "DynamicSicker";
    public static final String dynamicOwnType = "DynamicOwn";
    public static final String dynamicZixunType = "DynamicZixun";
    public static final String contentColumn = "content";
    public static final String imagePathColumn = "imagePath";
    public static final String myYpIdColumn = "myypid";
    public static final String stateColumn = "state";
    public static final String isShareColumn = "isShare";
    public static final String categoryColumn = "category";

    /**
     * Same columns as createUserBasicInfoTableSql plus friendYpId, in one fixed order. Every
     * column is TEXT, age included, so sorting on them compares text, and 10 sorts before 9.
     */
    public static String createFriendsWithIdTableSql() {
        String[] strings = {"CREATE TABLE IF NOT EXISTS [" + friendsWithIdTable + "] (",
                "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ",
                "[" + ypIdColumn + "] TEXT,",
                "[" + sexColumn + "] TEXT,",
                "[" + jingWeiDuColumn + "] TEXT,",
                "[" + schoolNameColumn + "] TEXT,",
                "[" + workCardImageColumn + "] TEXT,",
                "[" + intermediateImageColumn + "] TEXT,",
                "[" + positionIdColumn + "] TEXT,",
                "[" + ageColumn + "] TEXT,",
                "[" + keshiColumn + "] TEXT,",
                "[" + authTypeColumn + "] TEXT,",
                "[" + authLvColumn + "] TEXT,",
                "[" + advancedImageColumn + "] TEXT,",
                "[" + titleColumn + "] TEXT,",
                "[" + describeColumn + "] TEXT,",
                "[" + skillsColumn + "] TEXT,",
                "[" + toColumn + "] TEXT,",
                "[" + personImagePathColumn + "] TEXT,",
                "[" + updateTimeColumn + "] TEXT,",
                "[" + friendYpIdColumn + "] TEXT,",
                "[" + nameColumn + "] TEXT,",
                "[" + hospitalNameColumn + "] TEXT,",
                "[" + roleTypeColumn + "] TEXT,",
                "[" + delColumn + "] TEXT,",
                "[" + fromColumn + "] TEXT,",
                "[" + allergyDrugColumn + "] TEXT)",
        };

        // Each fragment carries its own comma and the last one closes the parenthesis, so plain
        // concatenation gives a complete statement. A new column must go before the last fragment
        // with a trailing comma. The comma after the last array element is legal in Java and adds
        // no element.
        StringBuffer sqlBuffer = new StringBuffer();
        for (String str : strings) {
            sqlBuffer.append(str);
        }
        return sqlBuffer.toString();
    }

    /**
     * The column list is identical to FriendsWithId except that friendYpId is absent.
     */
    public static String createUserBasicInfoTableSql() {
        String[] strings = {"CREATE TABLE IF NOT EXISTS [" + userBasicInfoTable + "] (",
                "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ",
                "[" + ypIdColumn + "] TEXT,",
                "[" + sexColumn + "] TEXT,",
                "[" + jingWeiDuColumn + "] TEXT,",
                "[" + schoolNameColumn + "] TEXT,",
                "[" + workCardImageColumn + "] TEXT,",
                "[" + intermediateImageColumn + "] TEXT,",
                "[" + positionIdColumn + "] TEXT,",
                "[" + ageColumn + "] TEXT,",
                "[" + keshiColumn + "] TEXT,",
                "[" + authTypeColumn + "] TEXT,",
                "[" + authLvColumn + "] TEXT,",
                "[" + advancedImageColumn + "] TEXT,",
                "[" + titleColumn + "] TEXT,",
                "[" + describeColumn + "] TEXT,",
                "[" + skillsColumn + "] TEXT,",
                "[" + toColumn + "] TEXT,",
                "[" + personImagePathColumn + "] TEXT,",
                "[" + updateTimeColumn + "] TEXT,",
                "[" + nameColumn + "] TEXT,",
                "[" + hospitalNameColumn + "] TEXT,",
                "[" + roleTypeColumn + "] TEXT,",
                "[" + delColumn + "] TEXT,",
                "[" + fromColumn + "] TEXT,",
                "[" + allergyDrugColumn + "] TEXT)",
        };

        // Joins the fragments in array order, so the column order of the table follows the list
        // above.
        StringBuffer sqlBuffer = new StringBuffer();
        for (String str : strings) {
            sqlBuffer.append(str);
        }
        return sqlBuffer.toString();
    }

    // 建立以dynamicType为表名的动态表
    public static String createDynamicTableSql(String dynamicType) {
        // dynamicType is inserted into the brackets as is, so it must be a plain table name; a ]
        // in it would end the quoted identifier early. Calling this with two different names
        // creates two tables of the same shape.
        String[] strings = {"CREATE TABLE IF NOT EXISTS [" + dynamicType + "] (",
                "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ",
                "[" + dynamicIdColumn + "] TEXT,",
                "[" + ypIdColumn + "] TEXT,",
                "[" + myYpIdColumn + "] TEXT,",
                "[" + contentColumn + "] TEXT,",
                "[" + titleColumn + "] TEXT,",
                "[" + updateTimeColumn + "] TEXT,",
                "[" + imagePathColumn + "] TEXT,",
                "[" + isShareColumn + "] TEXT,",
                "[" + categoryColumn + "] TEXT,",
                "[" + stateColumn + "] INTEGER)",
        };

        // Same join as the other builders; with the argument DynamicOwn the result begins CREATE
        // TABLE IF NOT EXISTS [DynamicOwn] ( followed by the _id definition.
        StringBuffer sqlBuffer = new StringBuffer();
        for (String str : strings) {
            sqlBuffer.append(str);
        }
        return sqlBuffer.toString();
    }

    public static String createNewMsgTableSql() {
        // Here state is TEXT, but it is INTEGER in the dynamic tables, so code that reads state
        // from both must not assume one type. time is also TEXT, so ordering by it compares
        // characters, not numbers.
        String[] strings = {"CREATE TABLE IF NOT EXISTS [" + newMsgTable + "] (",
                "[_id] INTEGER NOT NULL PRIMARY KEY AUTOINCREMENT, ",
                "[" + byYpIdColumn + "] TEXT,",
                "[" + byYpHeadUrlColumn + "] TEXT,",
                "[" + byYpNameColumn + "] TEXT,",
                "[" + authorYpIdColumn + "] TEXT,",
                "[" + dynamicIdColumn + "] TEXT,",
                "[" + timeColumn + "] TEXT,",
                "[" + commentColumn + "] TEXT,",
                "[" + typeColumn + "] TEXT,",
                "[" + stateColumn + "] TEXT)",
        };

        StringBuffer sqlBuffer = new StringBuffer();
        for (String str : strings) {
            sqlBuffer.append(str);
        }
        return sqlBuffer.toString();
    }
}
