/*
 * Serves as the entry point for the schema of 25 entity DAOs. It creates or drops their tables in
 * one fixed order, lets Android's SQLiteOpenHelper build or rebuild them according to
 * SCHEMA_VERSION, and keeps one template configuration per DAO class. A DaoMaster is built on an
 * already open database, for example one from an OpenHelper subclass. newSession then builds a
 * DaoSession whose DAOs work from copies of those templates. The DAO lists here and those in
 * DaoSession must stay in step when an entity is added or removed.
 */
package welvolio;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * SQLiteOpenHelper stores this as the database's user version. Raising it, say from 10 to 11,
     * makes Android call onUpgrade on the next open of an existing file.
     */
    public static final int SCHEMA_VERSION = 10;

    /**
     * ifNotExists goes unchanged to every DAO's createTable. With false, creation fails on a table
     * that is already present, so that form suits only a database without these tables.
     */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        CustomerDao.createTable(db, ifNotExists);
        GymInfoDao.createTable(db, ifNotExists);
        OffersDao.createTable(db, ifNotExists);
        TipsDao.createTable(db, ifNotExists);
        MessagesDao.createTable(db, ifNotExists);
        GymTimingDao.createTable(db, ifNotExists);
        ScheduleDao.createTable(db, ifNotExists);
        LastUpdatesDao.createTable(db, ifNotExists);
        DailyActivityDao.createTable(db, ifNotExists);
        TopicDao.createTable(db, ifNotExists);
        PostDao.createTable(db, ifNotExists);
        BodyStatsDao.createTable(db, ifNotExists);
        VASDao.createTable(db, ifNotExists);
        VasBookingsDao.createTable(db, ifNotExists);
        GymGalleryImagesDao.createTable(db, ifNotExists);
        ExerciseCategoriesDao.createTable(db, ifNotExists);
        ExerciseEquipmentsDao.createTable(db, ifNotExists);
        MusclesDao.createTable(db, ifNotExists);
        ExercisesDao.createTable(db, ifNotExists);
        EquipmentsForExerciseDao.createTable(db, ifNotExists);
        MuscleForExerciseDao.createTable(db, ifNotExists);
        MuscleSecondaryForExerciseDao.createTable(db, ifNotExists);
        ImageForExerciseDao.createTable(db, ifNotExists);
        HealthNewsDao.createTable(db, ifNotExists);
        CustomerTestimonialsDao.createTable(db, ifNotExists);
    }

    /**
     * Drops every table createAllTables makes, with all their rows. ifExists true lets it run on a
     * database where some of those tables were never created.
     */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        CustomerDao.dropTable(db, ifExists);
        GymInfoDao.dropTable(db, ifExists);
        OffersDao.dropTable(db, ifExists);
        TipsDao.dropTable(db, ifExists);
        MessagesDao.dropTable(db, ifExists);
        GymTimingDao.dropTable(db, ifExists);
        ScheduleDao.dropTable(db, ifExists);
        LastUpdatesDao.dropTable(db, ifExists);
        DailyActivityDao.dropTable(db, ifExists);
        TopicDao.dropTable(db, ifExists);
        PostDao.dropTable(db, ifExists);
        BodyStatsDao.dropTable(db, ifExists);
        VASDao.dropTable(db, ifExists);
        VasBookingsDao.dropTable(db, ifExists);
        GymGalleryImagesDao.dropTable(db, ifExists);
        ExerciseCategoriesDao.dropTable(db, ifExists);
        ExerciseEquipmentsDao.dropTable(db, ifExists);
        MusclesDao.dropTable(db, ifExists);
        ExercisesDao.dropTable(db, ifExists);
        EquipmentsForExerciseDao.dropTable(db, ifExists);
        MuscleForExerciseDao.dropTable(db, ifExists);
        MuscleSecondaryForExerciseDao.dropTable(db, ifExists);
        ImageForExerciseDao.dropTable(db, ifExists);
        HealthNewsDao.dropTable(db, ifExists);
        CustomerTestimonialsDao.dropTable(db, ifExists);
    }

    /**
     * Abstract because it leaves onUpgrade to subclasses. Passing SCHEMA_VERSION to the super
     * constructor is what makes Android call onCreate for a new file and onUpgrade for one at a
     * lower version.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            createAllTables(db, false);
        }
    }


    /**
     * Keeps no data across upgrades: any upward version change discards every table and its rows,
     * then rebuilds an empty schema.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Example: a file at version 9 opened with SCHEMA_VERSION 10 arrives here as (9, 10).
            // The tables are dropped with ifExists true, because an older schema may lack some of
            // them, and onCreate then recreates all 25.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Each registerDaoClass call makes the base class build a DaoConfig for that DAO in
     * daoConfigMap. DaoSession looks each one up by class, so a DAO left out here makes session
     * construction fail.
     */
    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(GymInfoDao.class);
        registerDaoClass(OffersDao.class);
        registerDaoClass(TipsDao.class);
        registerDaoClass(MessagesDao.class);
        registerDaoClass(GymTimingDao.class);
        registerDaoClass(ScheduleDao.class);
        registerDaoClass(LastUpdatesDao.class);
        registerDaoClass(DailyActivityDao.class);
        registerDaoClass(TopicDao.class);
        registerDaoClass(PostDao.class);
        registerDaoClass(BodyStatsDao.class);
        registerDaoClass(VASDao.class);
        registerDaoClass(VasBookingsDao.class);
        registerDaoClass(GymGalleryImagesDao.class);
        registerDaoClass(ExerciseCategoriesDao.class);
        registerDaoClass(ExerciseEquipmentsDao.class);
        registerDaoClass(MusclesDao.class);
        registerDaoClass(ExercisesDao.class);
        registerDaoClass(EquipmentsForExerciseDao.class);
        registerDaoClass(MuscleForExerciseDao.class);
        registerDaoClass(MuscleSecondaryForExerciseDao.class);
        registerDaoClass(ImageForExerciseDao.class);
        registerDaoClass(HealthNewsDao.class);
        registerDaoClass(CustomerTestimonialsDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Each call returns a new session with its own DAO instances and Session-scoped identity
        // caches. Sessions share only the database and the template configs.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
