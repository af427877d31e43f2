/*
 * Runs a Room query against the task database held by a TaskSource and maps each row to an
 * EnhanceVideoTask. The queryType passed in picks the mode: 0 and 1 build a list of every row, any
 * other value reads only the first row. Every mode resolves the same eleven columns by name,
 * turning SQL NULLs into Java nulls, and closes its cursor when done; types other than 1 also
 * release the query after one run, while type 1 leaves that to finalize so the same query can run
 * again.
 */
package app.video;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import database.TaskDatabase;

import ixvelio.app.remove.network.model.EnhanceVideoTask;

public final class EnhanceVideoTaskQuery implements Callable {
    /**
     * Selects the branch in call, queryTasks and finalize; fixed at construction.
     */
    public final int queryType;
    public final TaskSource source;
    /**
     * Released after the first run unless queryType is 1, which makes instances of the other types
     * single-use.
     */
    public final RoomSQLiteQuery query;

    /**
     * Takes over releasing the query according to queryType; source must hold a TaskDatabase,
     * since every branch casts it.
     */
    public EnhanceVideoTaskQuery(TaskSource source, RoomSQLiteQuery query, int queryType) {
        this.queryType = queryType;
        this.source = source;
        this.query = query;
    }

    // Types 0 and 1 return every matching task; any other type returns the first match or null.
    @Override
    public final Object call() {
        // Types 0 and 1 differ only in whether queryTasks releases the query afterwards.
        switch (queryType) {
            case 1:
                return queryTasks();
            case 0:
                return queryTasks();
            default: {
                TaskDatabase taskDatabase = (TaskDatabase) this.source.database;
                RoomSQLiteQuery sqlQuery = this.query;
                Cursor cursor = DBUtil.query(taskDatabase, sqlQuery, false);
                Object result;
                try {
                    // Each column lookup throws if the result set lacks that column, before any
                    // row is read; the finally block still closes the cursor and releases the
                    // query.
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int uploadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_signed_url");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_signed_url");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int uploadVideoAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_at");
                    int uploadVideoUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_uuid");
                    int aiCompletedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ai_completed_at");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // Only the first row is read; any further rows are ignored, and an empty
                    // result leaves result null.
                    boolean hasRow = cursor.moveToFirst();
                    String status = null;
                    result = null;
                    if (hasRow) {
                        // taskId and progress are read without a null check, unlike the other
                        // columns.
                        String taskId = cursor.getString(taskIdIndex);
                        String uploadUrl = cursor.isNull(uploadUrlIndex) ? null : cursor.getString(uploadUrlIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                        // progress is an int column mapped straight to the task; the nullable
                        // timestamps become boxed Longs or null.
                        int progress = cursor.getInt(progressIndex);
                        String quality = cursor.isNull(qualityIndex) ? null : cursor.getString(qualityIndex);
                        // Boxed so NULL can be told apart from 0: a stored 0 becomes Long 0, a
                        // NULL cell becomes null.
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Long uploadVideoAt = cursor.isNull(uploadVideoAtIndex) ? null : Long.valueOf(cursor.getLong(uploadVideoAtIndex));
                        String uploadVideoUuid = cursor.isNull(uploadVideoUuidIndex) ? null : cursor.getString(uploadVideoUuidIndex);
                        Long aiCompletedAt = cursor.isNull(aiCompletedAtIndex) ? null : Long.valueOf(cursor.getLong(aiCompletedAtIndex));
                        // status stays null when the column is NULL; the interim assignment to
                        // result is replaced by the task object below.
                        if (!cursor.isNull(statusIndex)) {
                            status = cursor.getString(statusIndex);
                            result = status;
                        }
                        // The constructor arguments are positional, so their order must match
                        // EnhanceVideoTask's parameters; the three Long timestamps in particular
                        // can be swapped without a type error.
                        result = new EnhanceVideoTask(taskId, uploadUrl, localPath, downloadUrl, progress, quality, createdAt,
                                uploadVideoAt, uploadVideoUuid, aiCompletedAt, status);
                    }
                } finally {
                    // Closing and releasing in finally means this branch frees the query even when
                    // mapping throws, so the instance cannot be run again.
                    cursor.close();
                    sqlQuery.release();
                }
                return result;
            }
        }
    }

    // Type 1 keeps its query alive across calls and releases it only here.
    @Override
    public final void finalize() throws Throwable {
        // Only type 1 releases here; the other types have already released in their own branch, so
        // releasing again is avoided.
        switch (queryType) {
            case 1:
                this.query.release();
                break;
            default:
                super.finalize();
                break;
        }
    }

    /**
     * Maps every row to a task in cursor order. Called from call for types 0 and 1; branch 0
     * releases the query afterwards, while the default branch, which type 1 reaches, only closes
     * the cursor.
     */
    public final ArrayList queryTasks() {
        int type = queryType;
        RoomSQLiteQuery sqlQuery = query;
        TaskSource taskSource = source;
        switch (type) {
            case 0: {
                Cursor cursor = DBUtil.query((TaskDatabase) taskSource.database, sqlQuery, false);
                ArrayList list;
                try {
                    // Resolved once before the loop, then reused for every row.
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int uploadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_signed_url");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_signed_url");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int uploadVideoAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_at");
                    int uploadVideoUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_uuid");
                    int aiCompletedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ai_completed_at");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    // Sized from the row count up front; an empty result returns an empty list,
                    // never null.
                    list = new ArrayList(cursor.getCount());
                    // The fresh cursor starts before the first row, so moveToNext visits each row
                    // once, from the first.
                    while (cursor.moveToNext()) {
                        String taskId = cursor.getString(taskIdIndex);
                        String uploadUrl = cursor.isNull(uploadUrlIndex) ? null : cursor.getString(uploadUrlIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                        int progress = cursor.getInt(progressIndex);
                        String quality = cursor.isNull(qualityIndex) ? null : cursor.getString(qualityIndex);
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Long uploadVideoAt = cursor.isNull(uploadVideoAtIndex) ? null : Long.valueOf(cursor.getLong(uploadVideoAtIndex));
                        String uploadVideoUuid = cursor.isNull(uploadVideoUuidIndex) ? null : cursor.getString(uploadVideoUuidIndex);
                        Long aiCompletedAt = cursor.isNull(aiCompletedAtIndex) ? null : Long.valueOf(cursor.getLong(aiCompletedAtIndex));
                        // Unlike the single-row branch, status is read inline per row.
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        list.add(new EnhanceVideoTask(taskId, uploadUrl, localPath, downloadUrl, progress, quality, createdAt,
                                uploadVideoAt, uploadVideoUuid, aiCompletedAt, status));
                    }
                } finally {
                    cursor.close();
                    // Releasing here ends this query's life, so a type-0 instance gives a one-shot
                    // result.
                    sqlQuery.release();
                }
                return list;
            }
            default: {
                // Same mapping as branch 0; only the cleanup differs.
                Cursor cursor = DBUtil.query((TaskDatabase) taskSource.database, sqlQuery, false);
                ArrayList list;
                try {
                    // Column names here must stay in step with the other two copies of this
                    // mapping.
                    int taskIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "taskId");
                    int uploadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_signed_url");
                    int localPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "local_path");
                    int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "download_signed_url");
                    int progressIndex = CursorUtil.getColumnIndexOrThrow(cursor, "progress");
                    int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int uploadVideoAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_at");
                    int uploadVideoUuidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "upload_video_uuid");
                    int aiCompletedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ai_completed_at");
                    int statusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "status");
                    list = new ArrayList(cursor.getCount());
                    while (cursor.moveToNext()) {
                        String taskId = cursor.getString(taskIdIndex);
                        String uploadUrl = cursor.isNull(uploadUrlIndex) ? null : cursor.getString(uploadUrlIndex);
                        String localPath = cursor.isNull(localPathIndex) ? null : cursor.getString(localPathIndex);
                        String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
                        int progress = cursor.getInt(progressIndex);
                        String quality = cursor.isNull(qualityIndex) ? null : cursor.getString(qualityIndex);
                        Long createdAt = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                        Long uploadVideoAt = cursor.isNull(uploadVideoAtIndex) ? null : Long.valueOf(cursor.getLong(uploadVideoAtIndex));
                        String uploadVideoUuid = cursor.isNull(uploadVideoUuidIndex) ? null : cursor.getString(uploadVideoUuidIndex);
                        Long aiCompletedAt = cursor.isNull(aiCompletedAtIndex) ? null : Long.valueOf(cursor.getLong(aiCompletedAtIndex));
                        String status = cursor.isNull(statusIndex) ? null : cursor.getString(statusIndex);
                        list.add(new EnhanceVideoTask(taskId, uploadUrl, localPath, downloadUrl, progress, quality, createdAt,
                                uploadVideoAt, uploadVideoUuid, aiCompletedAt, status));
                    }
                } finally {
                    // The query is not released, leaving it valid for further calls until finalize
                    // releases it for type 1.
                    cursor.close();
                }
                return list;
            }
        }
    }
}
