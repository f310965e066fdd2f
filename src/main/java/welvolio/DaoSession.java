/*
 * Holds, for one unit of work, a DAO for each of the 25 entity types and the configuration each
 * DAO uses, all bound to one database. The constructor runs three phases in a fixed order. First
 * it copies each template config from the master's map and gives the copy an identity scope of the
 * requested type. Next it builds each DAO from its copy with a reference back to this session,
 * then registers each DAO under its entity class so the base session's generic entity methods can
 * find it. clear() empties those identity scopes, and the getters hand out the same DAO instances
 * for the session's whole lifetime.
 */
package welvolio;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    /**
     * These are per-session copies of the master's configs. They are kept after construction
     * because the identity scope each one carries is what clear() empties.
     */
    private final DaoConfig customerDaoConfig;
    private final DaoConfig gymInfoDaoConfig;
    private final DaoConfig offersDaoConfig;
    private final DaoConfig tipsDaoConfig;
    private final DaoConfig messagesDaoConfig;
    private final DaoConfig gymTimingDaoConfig;
    private final DaoConfig scheduleDaoConfig;
    private final DaoConfig lastUpdatesDaoConfig;
    private final DaoConfig dailyActivityDaoConfig;
    private final DaoConfig topicDaoConfig;
    private final DaoConfig postDaoConfig;
    private final DaoConfig bodyStatsDaoConfig;
    private final DaoConfig vASDaoConfig;
    private final DaoConfig vasBookingsDaoConfig;
    private final DaoConfig gymGalleryImagesDaoConfig;
    private final DaoConfig exerciseCategoriesDaoConfig;
    private final DaoConfig exerciseEquipmentsDaoConfig;
    private final DaoConfig musclesDaoConfig;
    private final DaoConfig exercisesDaoConfig;
    private final DaoConfig equipmentsForExerciseDaoConfig;
    private final DaoConfig muscleForExerciseDaoConfig;
    private final DaoConfig muscleSecondaryForExerciseDaoConfig;
    private final DaoConfig imageForExerciseDaoConfig;
    private final DaoConfig healthNewsDaoConfig;
    private final DaoConfig customerTestimonialsDaoConfig;

    /**
     * Each of these DAOs is created once in the constructor and never replaced, so repeated getter
     * calls return the same instance and therefore reach the same identity cache.
     */
    private final CustomerDao customerDao;
    private final GymInfoDao gymInfoDao;
    private final OffersDao offersDao;
    private final TipsDao tipsDao;
    private final MessagesDao messagesDao;
    private final GymTimingDao gymTimingDao;
    private final ScheduleDao scheduleDao;
    private final LastUpdatesDao lastUpdatesDao;
    private final DailyActivityDao dailyActivityDao;
    private final TopicDao topicDao;
    private final PostDao postDao;
    private final BodyStatsDao bodyStatsDao;
    private final VASDao vASDao;
    private final VasBookingsDao vasBookingsDao;
    private final GymGalleryImagesDao gymGalleryImagesDao;
    private final ExerciseCategoriesDao exerciseCategoriesDao;
    private final ExerciseEquipmentsDao exerciseEquipmentsDao;
    private final MusclesDao musclesDao;
    private final ExercisesDao exercisesDao;
    private final EquipmentsForExerciseDao equipmentsForExerciseDao;
    private final MuscleForExerciseDao muscleForExerciseDao;
    private final MuscleSecondaryForExerciseDao muscleSecondaryForExerciseDao;
    private final ImageForExerciseDao imageForExerciseDao;
    private final HealthNewsDao healthNewsDao;
    private final CustomerTestimonialsDao customerTestimonialsDao;

    /**
     * daoConfigMap must hold an entry for each of the 25 DAO classes, as DaoMaster's constructor
     * registers. A missing entry makes get return null, and the clone call that follows throws.
     * type decides how loaded entities are cached by key for the life of this session.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // The base session's entity-to-DAO map is filled by the registerDao calls at the end of
        // this constructor.
        super(db);

        // Cloning keeps the identity scope that initIdentityScope sets up on this session's own
        // copy, so sessions from the same master never share cached entities through the master's
        // map entry. Example: with Session scope, two sessions each get their own Customer config,
        // so the Customer row with key 5 loaded in each gives two separate objects. Each of the
        // pairs below repeats this clone-then-init step for one DAO.
        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        gymInfoDaoConfig = daoConfigMap.get(GymInfoDao.class).clone();
        gymInfoDaoConfig.initIdentityScope(type);

        offersDaoConfig = daoConfigMap.get(OffersDao.class).clone();
        offersDaoConfig.initIdentityScope(type);

        tipsDaoConfig = daoConfigMap.get(TipsDao.class).clone();
        tipsDaoConfig.initIdentityScope(type);

        messagesDaoConfig = daoConfigMap.get(MessagesDao.class).clone();
        messagesDaoConfig.initIdentityScope(type);

        gymTimingDaoConfig = daoConfigMap.get(GymTimingDao.class).clone();
        gymTimingDaoConfig.initIdentityScope(type);

        scheduleDaoConfig = daoConfigMap.get(ScheduleDao.class).clone();
        scheduleDaoConfig.initIdentityScope(type);

        lastUpdatesDaoConfig = daoConfigMap.get(LastUpdatesDao.class).clone();
        lastUpdatesDaoConfig.initIdentityScope(type);

        dailyActivityDaoConfig = daoConfigMap.get(DailyActivityDao.class).clone();
        dailyActivityDaoConfig.initIdentityScope(type);

        topicDaoConfig = daoConfigMap.get(TopicDao.class).clone();
        topicDaoConfig.initIdentityScope(type);

        postDaoConfig = daoConfigMap.get(PostDao.class).clone();
        postDaoConfig.initIdentityScope(type);

        bodyStatsDaoConfig = daoConfigMap.get(BodyStatsDao.class).clone();
        bodyStatsDaoConfig.initIdentityScope(type);

        vASDaoConfig = daoConfigMap.get(VASDao.class).clone();
        vASDaoConfig.initIdentityScope(type);

        vasBookingsDaoConfig = daoConfigMap.get(VasBookingsDao.class).clone();
        vasBookingsDaoConfig.initIdentityScope(type);

        gymGalleryImagesDaoConfig = daoConfigMap.get(GymGalleryImagesDao.class).clone();
        gymGalleryImagesDaoConfig.initIdentityScope(type);

        exerciseCategoriesDaoConfig = daoConfigMap.get(ExerciseCategoriesDao.class).clone();
        exerciseCategoriesDaoConfig.initIdentityScope(type);

        exerciseEquipmentsDaoConfig = daoConfigMap.get(ExerciseEquipmentsDao.class).clone();
        exerciseEquipmentsDaoConfig.initIdentityScope(type);

        musclesDaoConfig = daoConfigMap.get(MusclesDao.class).clone();
        musclesDaoConfig.initIdentityScope(type);

        exercisesDaoConfig = daoConfigMap.get(ExercisesDao.class).clone();
        exercisesDaoConfig.initIdentityScope(type);

        equipmentsForExerciseDaoConfig = daoConfigMap.get(EquipmentsForExerciseDao.class).clone();
        equipmentsForExerciseDaoConfig.initIdentityScope(type);

        muscleForExerciseDaoConfig = daoConfigMap.get(MuscleForExerciseDao.class).clone();
        muscleForExerciseDaoConfig.initIdentityScope(type);

        muscleSecondaryForExerciseDaoConfig = daoConfigMap.get(MuscleSecondaryForExerciseDao.class).clone();
        muscleSecondaryForExerciseDaoConfig.initIdentityScope(type);

        imageForExerciseDaoConfig = daoConfigMap.get(ImageForExerciseDao.class).clone();
        imageForExerciseDaoConfig.initIdentityScope(type);

        healthNewsDaoConfig = daoConfigMap.get(HealthNewsDao.class).clone();
        healthNewsDaoConfig.initIdentityScope(type);

        customerTestimonialsDaoConfig = daoConfigMap.get(CustomerTestimonialsDao.class).clone();
        customerTestimonialsDaoConfig.initIdentityScope(type);

        // DAOs are built only after every config has its identity scope, so each DAO receives a
        // config whose cache is already in place. Passing this session gives each DAO a reference
        // back to the session that owns it.
        customerDao = new CustomerDao(customerDaoConfig, this);
        gymInfoDao = new GymInfoDao(gymInfoDaoConfig, this);
        offersDao = new OffersDao(offersDaoConfig, this);
        tipsDao = new TipsDao(tipsDaoConfig, this);
        messagesDao = new MessagesDao(messagesDaoConfig, this);
        gymTimingDao = new GymTimingDao(gymTimingDaoConfig, this);
        scheduleDao = new ScheduleDao(scheduleDaoConfig, this);
        lastUpdatesDao = new LastUpdatesDao(lastUpdatesDaoConfig, this);
        dailyActivityDao = new DailyActivityDao(dailyActivityDaoConfig, this);
        topicDao = new TopicDao(topicDaoConfig, this);
        postDao = new PostDao(postDaoConfig, this);
        bodyStatsDao = new BodyStatsDao(bodyStatsDaoConfig, this);
        vASDao = new VASDao(vASDaoConfig, this);
        vasBookingsDao = new VasBookingsDao(vasBookingsDaoConfig, this);
        gymGalleryImagesDao = new GymGalleryImagesDao(gymGalleryImagesDaoConfig, this);
        exerciseCategoriesDao = new ExerciseCategoriesDao(exerciseCategoriesDaoConfig, this);
        exerciseEquipmentsDao = new ExerciseEquipmentsDao(exerciseEquipmentsDaoConfig, this);
        musclesDao = new MusclesDao(musclesDaoConfig, this);
        exercisesDao = new ExercisesDao(exercisesDaoConfig, this);
        equipmentsForExerciseDao = new EquipmentsForExerciseDao(equipmentsForExerciseDaoConfig, this);
        muscleForExerciseDao = new MuscleForExerciseDao(muscleForExerciseDaoConfig, this);
        muscleSecondaryForExerciseDao = new MuscleSecondaryForExerciseDao(muscleSecondaryForExerciseDaoConfig, this);
        imageForExerciseDao = new ImageForExerciseDao(imageForExerciseDaoConfig, this);
        healthNewsDao = new HealthNewsDao(healthNewsDaoConfig, this);
        customerTestimonialsDao = new CustomerTestimonialsDao(customerTestimonialsDaoConfig, this);

        // Maps each entity class to its DAO. This is how the base session's generic calls, which
        // take an entity or an entity class, choose the DAO to use. An entity class not listed
        // here cannot go through those calls.
        registerDao(Customer.class, customerDao);
        registerDao(GymInfo.class, gymInfoDao);
        registerDao(Offers.class, offersDao);
        registerDao(Tips.class, tipsDao);
        registerDao(Messages.class, messagesDao);
        registerDao(GymTiming.class, gymTimingDao);
        registerDao(Schedule.class, scheduleDao);
        registerDao(LastUpdates.class, lastUpdatesDao);
        registerDao(DailyActivity.class, dailyActivityDao);
        registerDao(Topic.class, topicDao);
        registerDao(Post.class, postDao);
        registerDao(BodyStats.class, bodyStatsDao);
        registerDao(VAS.class, vASDao);
        registerDao(VasBookings.class, vasBookingsDao);
        registerDao(GymGalleryImages.class, gymGalleryImagesDao);
        registerDao(ExerciseCategories.class, exerciseCategoriesDao);
        registerDao(ExerciseEquipments.class, exerciseEquipmentsDao);
        registerDao(Muscles.class, musclesDao);
        registerDao(Exercises.class, exercisesDao);
        registerDao(EquipmentsForExercise.class, equipmentsForExerciseDao);
        registerDao(MuscleForExercise.class, muscleForExerciseDao);
        registerDao(MuscleSecondaryForExercise.class, muscleSecondaryForExerciseDao);
        registerDao(ImageForExercise.class, imageForExerciseDao);
        registerDao(HealthNews.class, healthNewsDao);
        registerDao(CustomerTestimonials.class, customerTestimonialsDao);
    }
    
    /**
     * Empties every DAO's identity scope so that entities loaded afterwards are read from the
     * database instead of returned from the cache. Database rows are untouched, and entity objects
     * already handed out stay as they are. Each of the 25 configs needs its own line here, or that
     * DAO's cache survives clear().
     */
    public void clear() {
        customerDaoConfig.getIdentityScope().clear();
        gymInfoDaoConfig.getIdentityScope().clear();
        offersDaoConfig.getIdentityScope().clear();
        tipsDaoConfig.getIdentityScope().clear();
        messagesDaoConfig.getIdentityScope().clear();
        gymTimingDaoConfig.getIdentityScope().clear();
        scheduleDaoConfig.getIdentityScope().clear();
        lastUpdatesDaoConfig.getIdentityScope().clear();
        dailyActivityDaoConfig.getIdentityScope().clear();
        topicDaoConfig.getIdentityScope().clear();
        postDaoConfig.getIdentityScope().clear();
        bodyStatsDaoConfig.getIdentityScope().clear();
        vASDaoConfig.getIdentityScope().clear();
        vasBookingsDaoConfig.getIdentityScope().clear();
        gymGalleryImagesDaoConfig.getIdentityScope().clear();
        exerciseCategoriesDaoConfig.getIdentityScope().clear();
        exerciseEquipmentsDaoConfig.getIdentityScope().clear();
        musclesDaoConfig.getIdentityScope().clear();
        exercisesDaoConfig.getIdentityScope().clear();
        equipmentsForExerciseDaoConfig.getIdentityScope().clear();
        muscleForExerciseDaoConfig.getIdentityScope().clear();
        muscleSecondaryForExerciseDaoConfig.getIdentityScope().clear();
        imageForExerciseDaoConfig.getIdentityScope().clear();
        healthNewsDaoConfig.getIdentityScope().clear();
        customerTestimonialsDaoConfig.getIdentityScope().clear();
    }

    /**
     * The getters below return the DAOs fixed in the constructor; each works through its own
     * config and the identity scope that clear() resets.
     */
    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public GymInfoDao getGymInfoDao() {
        return gymInfoDao;
    }

    public OffersDao getOffersDao() {
        return offersDao;
    }

    public TipsDao getTipsDao() {
        return tipsDao;
    }

    public MessagesDao getMessagesDao() {
        return messagesDao;
    }

    public GymTimingDao getGymTimingDao() {
        return gymTimingDao;
    }

    public ScheduleDao getScheduleDao() {
        return scheduleDao;
    }

    public LastUpdatesDao getLastUpdatesDao() {
        return lastUpdatesDao;
    }

    public DailyActivityDao getDailyActivityDao() {
        return dailyActivityDao;
    }

    public TopicDao getTopicDao() {
        return topicDao;
    }

    public PostDao getPostDao() {
        return postDao;
    }

    public BodyStatsDao getBodyStatsDao() {
        return bodyStatsDao;
    }

    /**
     * Returns the DAO that the constructor registered for the VAS entity class.
     */
    public VASDao getVASDao() {
        return vASDao;
    }

    public VasBookingsDao getVasBookingsDao() {
        return vasBookingsDao;
    }

    public GymGalleryImagesDao getGymGalleryImagesDao() {
        return gymGalleryImagesDao;
    }

    public ExerciseCategoriesDao getExerciseCategoriesDao() {
        return exerciseCategoriesDao;
    }

    public ExerciseEquipmentsDao getExerciseEquipmentsDao() {
        return exerciseEquipmentsDao;
    }

    public MusclesDao getMusclesDao() {
        return musclesDao;
    }

    public ExercisesDao getExercisesDao() {
        return exercisesDao;
    }

    public EquipmentsForExerciseDao getEquipmentsForExerciseDao() {
        return equipmentsForExerciseDao;
    }

    public MuscleForExerciseDao getMuscleForExerciseDao() {
        return muscleForExerciseDao;
    }

    public MuscleSecondaryForExerciseDao getMuscleSecondaryForExerciseDao() {
        return muscleSecondaryForExerciseDao;
    }

    public ImageForExerciseDao getImageForExerciseDao() {
        return imageForExerciseDao;
    }

    public HealthNewsDao getHealthNewsDao() {
        return healthNewsDao;
    }

    /**
     * This is the last of the 25 getters. A new entity needs, in this class, a config field, a DAO
     * field, a clone-and-init pair, a constructor call, a registerDao line, a clear() line and a
     * getter, along with its entries in DaoMaster.
     */
    public CustomerTestimonialsDao getCustomerTestimonialsDao() {
        return customerTestimonialsDao;
    }

}
