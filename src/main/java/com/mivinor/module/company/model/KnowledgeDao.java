/*
 * Maps Knowledge entities to rows of the SQLite table KNOWLEDGE through greenDAO's AbstractDao,
 * keyed by the Long row id in the _id column. createTable and dropTable manage the schema. The two
 * bindValues methods write an entity's fields into a prepared insert or update statement, and
 * readEntity and readKey turn a cursor row back into an entity or a key. List and map fields
 * become TEXT through converter objects on the way in and are parsed back on the way out. All of
 * these share one fixed column order, also recorded in Properties, so adding, removing or moving a
 * column means changing every one of them together.
 */
package com.mivinor.module.company.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.mivinor.module.company.model.converter.ListStringConverter;
import com.mivinor.module.company.model.converter.MapStringConverter;
import com.mivinor.module.company.model.converter.SelfTypeConverter;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO calls these overrides during insert, update, load and query. The second type parameter,
 * Long, is the key type that readKey, getKey and updateKeyAfterInsert return.
 */
public class KnowledgeDao extends AbstractDao<Knowledge, Long> {

    /**
     * Table name constant. The SQL strings in createTable and dropTable spell the name out again,
     * so a rename must touch those strings too.
     */
    public static final String TABLENAME = "KNOWLEDGE";

    /**
     * Each converted field gets its own converter instance; seminarIds and speakerIds share a
     * class but not an instance. Every bind and read of a converted column goes through its
     * instance, so changing a converter's string format also changes how rows already stored are
     * parsed.
     */
    private final ListStringConverter seminarIdsConverter = new ListStringConverter();
    private final SelfTypeConverter SelfTypesConverter = new SelfTypeConverter();
    private final MapStringConverter contentCountConverter = new MapStringConverter();
    private final ListStringConverter speakerIdsConverter = new ListStringConverter();

    /**
     * Constructor without a session; the DaoConfig is handed straight to AbstractDao, which the
     * inherited methods rely on.
     */
    public KnowledgeDao(DaoConfig config) {
        super(config);
    }

    /**
     * Session-aware constructor; it passes the DaoSession to AbstractDao along with the config.
     */
    public KnowledgeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Issues one CREATE TABLE statement with 36 columns. With ifNotExists false, SQLite rejects
     * the statement if KNOWLEDGE already exists. With true, an existing table is left untouched,
     * old column set included, so a schema change needs a drop or a migration rather than a second
     * call.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // Example: true yields CREATE TABLE IF NOT EXISTS "KNOWLEDGE" (...), and false yields
        // CREATE TABLE "KNOWLEDGE" (...).
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is AUTOINCREMENT, so SQLite assigns a new id when the bound value is NULL and never
        // reuses the id of a deleted row. KNOWLEDGE_ID is UNIQUE: a plain insert repeating an
        // existing value fails with a constraint error, while SQLite allows several rows with NULL
        // there. The trailing numbers are the column indexes that readEntity adds to its offset.
        db.execSQL("CREATE TABLE " + constraint + "\"KNOWLEDGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"KNOWLEDGE_ID\" TEXT UNIQUE ," + // 1: knowledgeId
                "\"VIDEO_LESSON_ID\" TEXT," + // 2: videoLessonId
                "\"RICH_LESSON_ID\" TEXT," + // 3: richLessonId
                "\"SEMINAR_ID\" TEXT," + // 4: seminarId
                "\"LIVE_LESSON_ID\" TEXT," + // 5: liveLessonId
                "\"AUDIO_LESSON_ID\" TEXT," + // 6: audioLessonId
                "\"AUDIO_URL\" TEXT," + // 7: audioUrl
                "\"CONTENT_TYPE\" TEXT," + // 8: contentType
                "\"TITLE\" TEXT," + // 9: title
                "\"SUMMARY_DESC\" TEXT," + // 10: summaryDesc
                "\"DETAIL_DESC\" TEXT," + // 11: detailDesc
                "\"COVER_IMAGE_URL\" TEXT," + // 12: coverImageUrl
                "\"SCHOOL_ID\" TEXT," + // 13: schoolId
                "\"CREATE_USER_ID\" TEXT," + // 14: createUserId
                "\"SEMINAR_IDS\" TEXT," + // 15: seminarIds
                "\"SELF_TYPES\" TEXT," + // 16: SelfTypes
                "\"CONTENT_COUNT\" TEXT," + // 17: contentCount
                "\"CLOUD_FILE_ID\" TEXT," + // 18: cloudFileId
                "\"UPPER_STATUS\" INTEGER NOT NULL ," + // 19: upperStatus
                "\"HIDDEN_STATUS\" INTEGER NOT NULL ," + // 20: hiddenStatus
                "\"DISCUSS_STATUS\" INTEGER NOT NULL ," + // 21: discussStatus
                "\"BROWSE_STATUS\" INTEGER NOT NULL ," + // 22: browseStatus
                "\"DURATION\" INTEGER," + // 23: duration
                "\"HOT_TIME\" TEXT," + // 24: hotTime
                "\"VISIT_TIMES\" TEXT," + // 25: visitTimes
                "\"VIDEO_STATUS\" TEXT," + // 26: videoStatus
                "\"LIVE_URL\" TEXT," + // 27: liveUrl
                "\"LIVE_START_TIME\" TEXT," + // 28: liveStartTime
                "\"YW_PLAY_ID\" TEXT," + // 29: ywPlayId
                "\"LIVE_END_TIME\" TEXT," + // 30: liveEndTime
                "\"NOTIFY_START_TYPE\" TEXT," + // 31: notifyStartType
                "\"UPDATE_TIME\" TEXT," + // 32: updateTime
                "\"SPEAKER_IDS\" TEXT," + // 33: speakerIds
                "\"LIVE_STATUS\" INTEGER NOT NULL ," + // 34: liveStatus
                "\"LIVING_SUBJECT_ID\" TEXT);"); // 35: livingSubjectId
    }

    /**
     * Drops KNOWLEDGE with all its rows. With ifExists false, SQLite reports an error when the
     * table is missing; with true, that case does nothing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"KNOWLEDGE\"";
        db.execSQL(sql);
    }

    /**
     * Writes every field of the entity into a greenDAO DatabaseStatement for insert or update.
     * Parameter indexes are one-based, so each column index from createTable shifts up by one; for
     * example, title (column 9) is bound at index 10 and livingSubjectId (column 35) at index 36.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Knowledge entity) {
        // The statement may still hold values from an earlier bind, so they are wiped first. A
        // null field is then just skipped and its parameter stays NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        // A null id leaves parameter 1 NULL, which lets SQLite assign the AUTOINCREMENT key on
        // insert; a set id is written as is.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(2, knowledgeId);
        }

        String videoLessonId = entity.getVideoLessonId();
        if (videoLessonId != null) {
            stmt.bindString(3, videoLessonId);
        }

        String richLessonId = entity.getRichLessonId();
        if (richLessonId != null) {
            stmt.bindString(4, richLessonId);
        }

        String seminarId = entity.getSeminarId();
        if (seminarId != null) {
            stmt.bindString(5, seminarId);
        }

        String liveLessonId = entity.getLiveLessonId();
        if (liveLessonId != null) {
            stmt.bindString(6, liveLessonId);
        }

        String audioLessonId = entity.getAudioLessonId();
        if (audioLessonId != null) {
            stmt.bindString(7, audioLessonId);
        }

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(8, audioUrl);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(9, contentType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }

        String summaryDesc = entity.getSummaryDesc();
        if (summaryDesc != null) {
            stmt.bindString(11, summaryDesc);
        }

        String detailDesc = entity.getDetailDesc();
        if (detailDesc != null) {
            stmt.bindString(12, detailDesc);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(13, coverImageUrl);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(14, schoolId);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(15, createUserId);
        }

        // Collection fields are stored as one TEXT value produced by their converter. A null list
        // binds nothing, and readEntity later returns null for that column without calling the
        // converter.
        List<String> seminarIds = entity.getSeminarIds();
        if (seminarIds != null) {
            stmt.bindString(16, seminarIdsConverter.convertToDatabaseValue(seminarIds));
        }

        // SelfTypes goes through its own converter type; the field name keeps its capital S in the
        // getter, setter, converter field and Properties entry.
        List<SelfTypesBean> SelfTypes = entity.getSelfTypes();
        if (SelfTypes != null) {
            stmt.bindString(17, SelfTypesConverter.convertToDatabaseValue(SelfTypes));
        }

        // contentCount is a HashMap stored as a single string by the map converter, at parameter
        // 18 for column 17.
        HashMap<String, String> contentCount = entity.getContentCount();
        if (contentCount != null) {
            stmt.bindString(18, contentCountConverter.convertToDatabaseValue(contentCount));
        }

        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(19, cloudFileId);
        }
        // The four status fields are primitives and are bound with no null check, which keeps the
        // NOT NULL columns 19 to 22 from ever receiving NULL.
        stmt.bindLong(20, entity.getUpperStatus());
        stmt.bindLong(21, entity.getHiddenStatus());
        stmt.bindLong(22, entity.getDiscussStatus());
        stmt.bindLong(23, entity.getBrowseStatus());

        // duration is a boxed Long, unlike the status ints, so a missing duration is stored as
        // NULL rather than 0.
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(24, duration);
        }

        String hotTime = entity.getHotTime();
        if (hotTime != null) {
            stmt.bindString(25, hotTime);
        }

        String visitTimes = entity.getVisitTimes();
        if (visitTimes != null) {
            stmt.bindString(26, visitTimes);
        }

        String videoStatus = entity.getVideoStatus();
        if (videoStatus != null) {
            stmt.bindString(27, videoStatus);
        }

        String liveUrl = entity.getLiveUrl();
        if (liveUrl != null) {
            stmt.bindString(28, liveUrl);
        }

        String liveStartTime = entity.getLiveStartTime();
        if (liveStartTime != null) {
            stmt.bindString(29, liveStartTime);
        }

        String ywPlayId = entity.getYwPlayId();
        if (ywPlayId != null) {
            stmt.bindString(30, ywPlayId);
        }

        String liveEndTime = entity.getLiveEndTime();
        if (liveEndTime != null) {
            stmt.bindString(31, liveEndTime);
        }

        String notifyStartType = entity.getNotifyStartType();
        if (notifyStartType != null) {
            stmt.bindString(32, notifyStartType);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(33, updateTime);
        }

        // speakerIds uses its own converter instance, exactly as seminarIds does, and binds at
        // parameter 34 for column 33.
        List<String> speakerIds = entity.getSpeakerIds();
        if (speakerIds != null) {
            stmt.bindString(34, speakerIdsConverter.convertToDatabaseValue(speakerIds));
        }
        // liveStatus sits between two nullable columns; binding it unconditionally keeps the NOT
        // NULL column 34 filled.
        stmt.bindLong(35, entity.getLiveStatus());

        String livingSubjectId = entity.getLivingSubjectId();
        if (livingSubjectId != null) {
            stmt.bindString(36, livingSubjectId);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but for Android's SQLiteStatement.
     * greenDAO picks the overload by the statement type it holds, so both bodies must keep the
     * same indexes, null checks and converters, or stored rows would differ depending on the path
     * taken.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Knowledge entity) {
        // Cleared for the same reason as in the other overload: skipped null fields must end up
        // NULL, not keep a value from an earlier bind.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String knowledgeId = entity.getKnowledgeId();
        if (knowledgeId != null) {
            stmt.bindString(2, knowledgeId);
        }

        String videoLessonId = entity.getVideoLessonId();
        if (videoLessonId != null) {
            stmt.bindString(3, videoLessonId);
        }

        String richLessonId = entity.getRichLessonId();
        if (richLessonId != null) {
            stmt.bindString(4, richLessonId);
        }

        String seminarId = entity.getSeminarId();
        if (seminarId != null) {
            stmt.bindString(5, seminarId);
        }

        String liveLessonId = entity.getLiveLessonId();
        if (liveLessonId != null) {
            stmt.bindString(6, liveLessonId);
        }

        String audioLessonId = entity.getAudioLessonId();
        if (audioLessonId != null) {
            stmt.bindString(7, audioLessonId);
        }

        String audioUrl = entity.getAudioUrl();
        if (audioUrl != null) {
            stmt.bindString(8, audioUrl);
        }

        String contentType = entity.getContentType();
        if (contentType != null) {
            stmt.bindString(9, contentType);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(10, title);
        }

        String summaryDesc = entity.getSummaryDesc();
        if (summaryDesc != null) {
            stmt.bindString(11, summaryDesc);
        }

        String detailDesc = entity.getDetailDesc();
        if (detailDesc != null) {
            stmt.bindString(12, detailDesc);
        }

        String coverImageUrl = entity.getCoverImageUrl();
        if (coverImageUrl != null) {
            stmt.bindString(13, coverImageUrl);
        }

        String schoolId = entity.getSchoolId();
        if (schoolId != null) {
            stmt.bindString(14, schoolId);
        }

        String createUserId = entity.getCreateUserId();
        if (createUserId != null) {
            stmt.bindString(15, createUserId);
        }

        // The converter fields are shared with the other overload and the read methods, so both
        // write paths produce the same text for a given list.
        List<String> seminarIds = entity.getSeminarIds();
        if (seminarIds != null) {
            stmt.bindString(16, seminarIdsConverter.convertToDatabaseValue(seminarIds));
        }

        List<SelfTypesBean> SelfTypes = entity.getSelfTypes();
        if (SelfTypes != null) {
            stmt.bindString(17, SelfTypesConverter.convertToDatabaseValue(SelfTypes));
        }

        HashMap<String, String> contentCount = entity.getContentCount();
        if (contentCount != null) {
            stmt.bindString(18, contentCountConverter.convertToDatabaseValue(contentCount));
        }

        String cloudFileId = entity.getCloudFileId();
        if (cloudFileId != null) {
            stmt.bindString(19, cloudFileId);
        }
        // Primitive status fields are bound unconditionally here as well, matching their NOT NULL
        // columns.
        stmt.bindLong(20, entity.getUpperStatus());
        stmt.bindLong(21, entity.getHiddenStatus());
        stmt.bindLong(22, entity.getDiscussStatus());
        stmt.bindLong(23, entity.getBrowseStatus());

        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(24, duration);
        }

        String hotTime = entity.getHotTime();
        if (hotTime != null) {
            stmt.bindString(25, hotTime);
        }

        String visitTimes = entity.getVisitTimes();
        if (visitTimes != null) {
            stmt.bindString(26, visitTimes);
        }

        String videoStatus = entity.getVideoStatus();
        if (videoStatus != null) {
            stmt.bindString(27, videoStatus);
        }

        String liveUrl = entity.getLiveUrl();
        if (liveUrl != null) {
            stmt.bindString(28, liveUrl);
        }

        String liveStartTime = entity.getLiveStartTime();
        if (liveStartTime != null) {
            stmt.bindString(29, liveStartTime);
        }

        String ywPlayId = entity.getYwPlayId();
        if (ywPlayId != null) {
            stmt.bindString(30, ywPlayId);
        }

        String liveEndTime = entity.getLiveEndTime();
        if (liveEndTime != null) {
            stmt.bindString(31, liveEndTime);
        }

        String notifyStartType = entity.getNotifyStartType();
        if (notifyStartType != null) {
            stmt.bindString(32, notifyStartType);
        }

        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(33, updateTime);
        }

        List<String> speakerIds = entity.getSpeakerIds();
        if (speakerIds != null) {
            stmt.bindString(34, speakerIdsConverter.convertToDatabaseValue(speakerIds));
        }
        stmt.bindLong(35, entity.getLiveStatus());

        String livingSubjectId = entity.getLivingSubjectId();
        if (livingSubjectId != null) {
            stmt.bindString(36, livingSubjectId);
        }
    }

    /**
     * Reads only the key, the entity's first column at the given offset. A NULL there yields null
     * rather than the 0 that getLong alone would return.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * Builds a new Knowledge from the row, reading cursor column offset + n for each column index
     * n. The offset lets greenDAO read this entity when its columns don't start at 0; with offset
     * 5, for instance, title comes from cursor column 14. Each nullable column is checked with
     * isNull first, so SQL NULL becomes a Java null instead of 0 or a converter call on null text.
     * The argument order must match the Knowledge constructor exactly.
     */
    @Override
    public Knowledge readEntity(Cursor cursor, int offset) {
        Knowledge entity = new Knowledge( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // knowledgeId
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // videoLessonId
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // richLessonId
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // seminarId
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // liveLessonId
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // audioLessonId
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // audioUrl
                cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // contentType
                cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // title
                cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // summaryDesc
                cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // detailDesc
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // coverImageUrl
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // schoolId
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // createUserId
                cursor.isNull(offset + 15) ? null : seminarIdsConverter.convertToEntityProperty(cursor.getString(offset + 15)), // seminarIds
                cursor.isNull(offset + 16) ? null : SelfTypesConverter.convertToEntityProperty(cursor.getString(offset + 16)), // SelfTypes
                cursor.isNull(offset + 17) ? null : contentCountConverter.convertToEntityProperty(cursor.getString(offset + 17)), // contentCount
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // cloudFileId
                cursor.getInt(offset + 19), // upperStatus
                cursor.getInt(offset + 20), // hiddenStatus
                cursor.getInt(offset + 21), // discussStatus
                cursor.getInt(offset + 22), // browseStatus
                cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23), // duration
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // hotTime
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // visitTimes
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // videoStatus
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // liveUrl
                cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // liveStartTime
                cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // ywPlayId
                cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // liveEndTime
                cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // notifyStartType
                cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // updateTime
                cursor.isNull(offset + 33) ? null : speakerIdsConverter.convertToEntityProperty(cursor.getString(offset + 33)), // speakerIds
                cursor.getInt(offset + 34), // liveStatus
                cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35) // livingSubjectId
        );
        return entity;
    }

    /**
     * Overwrites every field of an existing entity from the row at the given offset. Nothing from
     * before survives, because a NULL column sets its field to null.
     */
    @Override
    public void readEntity(Cursor cursor, Knowledge entity, int offset) {
        // Column indexes here must match the constructor-based readEntity and createTable; a shift
        // by one would put every later value into the wrong field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKnowledgeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVideoLessonId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRichLessonId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSeminarId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLiveLessonId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAudioLessonId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setAudioUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setContentType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTitle(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSummaryDesc(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDetailDesc(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setCoverImageUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setSchoolId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCreateUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Converted columns are parsed by the same converter instances used when binding, so the
        // stored text comes back as a list or map.
        entity.setSeminarIds(cursor.isNull(offset + 15) ? null : seminarIdsConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setSelfTypes(cursor.isNull(offset + 16) ? null : SelfTypesConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setContentCount(cursor.isNull(offset + 17) ? null : contentCountConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setCloudFileId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // NOT NULL integer columns are read with getInt directly and no isNull check, since
        // bindValues always fills them.
        entity.setUpperStatus(cursor.getInt(offset + 19));
        entity.setHiddenStatus(cursor.getInt(offset + 20));
        entity.setDiscussStatus(cursor.getInt(offset + 21));
        entity.setBrowseStatus(cursor.getInt(offset + 22));
        // duration keeps its isNull check because its column allows NULL; without it, a missing
        // duration would come back as 0.
        entity.setDuration(cursor.isNull(offset + 23) ? null : cursor.getLong(offset + 23));
        entity.setHotTime(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setVisitTimes(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setVideoStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setLiveUrl(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setLiveStartTime(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setYwPlayId(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setLiveEndTime(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setNotifyStartType(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setUpdateTime(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setSpeakerIds(cursor.isNull(offset + 33) ? null : speakerIdsConverter.convertToEntityProperty(cursor.getString(offset + 33)));
        entity.setLiveStatus(cursor.getInt(offset + 34));
        entity.setLivingSubjectId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
     }
    /**
     * After an insert, greenDAO passes in the new SQLite row id; storing it in the entity lets
     * later updates and deletes of the same object find its row. Example: inserting an entity with
     * a null id, where 41 is the highest id ever used, gives rowId 42, which becomes the entity's
     * id.
     */
    @Override
     protected final Long updateKeyAfterInsert(Knowledge entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    /**
     * Returns null both for a null entity and for one not yet inserted, so the result alone
     * doesn't tell the two apart.
     */
    @Override
    public Long getKey(Knowledge entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert after an insert.
     */
    @Override
    public boolean hasKey(Knowledge entity) {
        return entity.getId() != null;
    }

    /**
     * Returning true tells greenDAO that entities of this type can be updated in place.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * greenDAO Property descriptors, used to build query conditions and ordering. Each ordinal
     * equals the column index in createTable and readEntity, and only Id is flagged as primary
     * key.
     */
    public static class Properties {
        /**
         * Id maps the Java name id to the column _id; every other column name is the upper-case,
         * underscore form of its field name.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property KnowledgeId = new Property(1, String.class, "knowledgeId", false, "KNOWLEDGE_ID");
        public final static Property VideoLessonId = new Property(2, String.class, "videoLessonId", false, "VIDEO_LESSON_ID");
        public final static Property RichLessonId = new Property(3, String.class, "richLessonId", false, "RICH_LESSON_ID");
        public final static Property SeminarId = new Property(4, String.class, "seminarId", false, "SEMINAR_ID");
        public final static Property LiveLessonId = new Property(5, String.class, "liveLessonId", false, "LIVE_LESSON_ID");
        public final static Property AudioLessonId = new Property(6, String.class, "audioLessonId", false, "AUDIO_LESSON_ID");
        public final static Property AudioUrl = new Property(7, String.class, "audioUrl", false, "AUDIO_URL");
        public final static Property ContentType = new Property(8, String.class, "contentType", false, "CONTENT_TYPE");
        public final static Property Title = new Property(9, String.class, "title", false, "TITLE");
        public final static Property SummaryDesc = new Property(10, String.class, "summaryDesc", false, "SUMMARY_DESC");
        public final static Property DetailDesc = new Property(11, String.class, "detailDesc", false, "DETAIL_DESC");
        public final static Property CoverImageUrl = new Property(12, String.class, "coverImageUrl", false, "COVER_IMAGE_URL");
        public final static Property SchoolId = new Property(13, String.class, "schoolId", false, "SCHOOL_ID");
        public final static Property CreateUserId = new Property(14, String.class, "createUserId", false, "CREATE_USER_ID");
        /**
         * Converted collection fields are declared as String.class because the column holds the
         * converter's text, so query conditions on them compare against that stored string.
         */
        public final static Property SeminarIds = new Property(15, String.class, "seminarIds", false, "SEMINAR_IDS");
        public final static Property SelfTypes = new Property(16, String.class, "SelfTypes", false, "SELF_TYPES");
        public final static Property ContentCount = new Property(17, String.class, "contentCount", false, "CONTENT_COUNT");
        public final static Property CloudFileId = new Property(18, String.class, "cloudFileId", false, "CLOUD_FILE_ID");
        /**
         * Status properties use int.class, matching their primitive fields and NOT NULL columns.
         */
        public final static Property UpperStatus = new Property(19, int.class, "upperStatus", false, "UPPER_STATUS");
        public final static Property HiddenStatus = new Property(20, int.class, "hiddenStatus", false, "HIDDEN_STATUS");
        public final static Property DiscussStatus = new Property(21, int.class, "discussStatus", false, "DISCUSS_STATUS");
        public final static Property BrowseStatus = new Property(22, int.class, "browseStatus", false, "BROWSE_STATUS");
        /**
         * Duration is Long.class, matching the boxed field whose column may be NULL.
         */
        public final static Property Duration = new Property(23, Long.class, "duration", false, "DURATION");
        public final static Property HotTime = new Property(24, String.class, "hotTime", false, "HOT_TIME");
        public final static Property VisitTimes = new Property(25, String.class, "visitTimes", false, "VISIT_TIMES");
        public final static Property VideoStatus = new Property(26, String.class, "videoStatus", false, "VIDEO_STATUS");
        public final static Property LiveUrl = new Property(27, String.class, "liveUrl", false, "LIVE_URL");
        public final static Property LiveStartTime = new Property(28, String.class, "liveStartTime", false, "LIVE_START_TIME");
        public final static Property YwPlayId = new Property(29, String.class, "ywPlayId", false, "YW_PLAY_ID");
        public final static Property LiveEndTime = new Property(30, String.class, "liveEndTime", false, "LIVE_END_TIME");
        public final static Property NotifyStartType = new Property(31, String.class, "notifyStartType", false, "NOTIFY_START_TYPE");
        public final static Property UpdateTime = new Property(32, String.class, "updateTime", false, "UPDATE_TIME");
        public final static Property SpeakerIds = new Property(33, String.class, "speakerIds", false, "SPEAKER_IDS");
        public final static Property LiveStatus = new Property(34, int.class, "liveStatus", false, "LIVE_STATUS");
        public final static Property LivingSubjectId = new Property(35, String.class, "livingSubjectId", false, "LIVING_SUBJECT_ID");
    }

}
