import de.greenrobot.daogenerator.DaoGenerator;
import de.greenrobot.daogenerator.Entity;
import de.greenrobot.daogenerator.Schema;

/** greenDAO model of package welvolio; args[0] is the output source dir. Properties: "type name", types L S I D B H (Short). */
public class WelvolioSchema {

    public static void main(String[] args) throws Exception {
        Schema s = new Schema(10, "welvolio");
        add(s, "Customer", "L server_id", "S c_id", "S membership_id", "S first_name", "S last_name", "S profile_pic",
                "S small_profile_pic", "I age", "D dob", "D anniversary", "S mobile_number1", "S mobile_number2", "S email",
                "S profession", "D joining_dt", "D membership_expiry_dt", "S member_plan", "S membership_status", "S address",
                "D last_update_dt", "D created_dt");
        add(s, "GymInfo", "L server_id", "S gym_name", "S tagline", "S about_us", "S contact_person", "S contact_number",
                "S address", "S email", "D last_update_dt", "D created_dt");
        add(s, "Offers", "L server_id", "S o_id", "S title", "S description", "D valid_till", "S image_url", "B viewed",
                "B is_active", "D last_update_dt", "D created_dt", "I image_height", "I image_width");
        add(s, "Tips", "L server_id", "S t_id", "S title", "S description", "D valid_till", "S image_url", "B viewed",
                "B is_active", "D last_update_dt", "D created_dt", "I image_height", "I image_width");
        add(s, "Messages", "L server_id", "H direction", "S subject", "S message", "B viewed", "D last_update_dt", "D created_dt");
        add(s, "GymTiming", "L server_id", "S day", "S starting_time", "S ending_time", "D last_update_dt", "D created_dt");
        add(s, "Schedule", "L server_id", "I day", "S starting_time", "S ending_time", "S activity_name", "S instructor_name",
                "D last_update_dt", "D created_dt");
        add(s, "LastUpdates", "S entity_name", "D last_updated_dt");
        add(s, "DailyActivity", "L server_id", "D activity_date", "B went_to_gym", "B send_to_server", "D last_update_dt");
        add(s, "Topic", "L server_id", "S title", "B is_closed", "B is_removed", "B on_moderation", "I post_count",
                "S posted_by_name", "L posted_by_id", "I new_post_count", "D post_last_update_dt", "D last_update_dt", "D created_dt");
        add(s, "Post", "L server_id", "L topic_server_id", "S msg", "S posted_by_name", "L posted_by_id", "B on_moderation",
                "B is_removed", "D last_update_dt", "D created_dt");
        add(s, "BodyStats", "L server_id", "S bmi", "S bmr", "S height", "S weight", "S whr", "S pbf", "S fitness_score",
                "S title", "D last_update_dt", "D created_dt");
        add(s, "VAS", "S ad_image__image", "D created_dt", "S description", "L server_id", "S image_path", "B is_active",
                "D last_update_dt", "S service", "I simultaneous_booking_allowed", "I slot_size_in_minutes");
        add(s, "VasBookings", "I approval_state", "D booking_dt", "D created_dt", "L customer_id", "S end_time", "L server_id",
                "D last_update_dt", "S start_time", "L value_added_service_id");
        add(s, "GymGalleryImages", "S caption", "D created_dt", "L server_id", "S image__image", "S image_path", "B is_active",
                "D last_update_dt", "S thumbnail", "I image_height", "I image_width");
        add(s, "ExerciseCategories", "L exercise_category_id", "D last_update_dt", "S category_name");
        add(s, "ExerciseEquipments", "L exercise_equipment_id", "D last_update_dt", "S equipment_name");
        add(s, "Muscles", "L muscle_id", "B is_front", "D last_update_dt", "S muscle_name");
        add(s, "Exercises", "L category_id", "S description", "L exercise_id", "S instructions", "S exercise_name", "L video_id",
                "B video_is_main", "S video_link");
        add(s, "EquipmentsForExercise", "L exercise_id", "L equipment_id");
        add(s, "MuscleForExercise", "L exercise_id", "L muscle_id");
        add(s, "MuscleSecondaryForExercise", "L exercise_id", "L muscle_secondary_id");
        add(s, "ImageForExercise", "L exercise_id", "L image_id", "B image_is_main", "S image_path");
        add(s, "HealthNews", "D created_dt", "D last_update_dt", "S short_desc", "S source__source", "S title", "L news_id",
                "B is_active", "S news_link", "I viewed_by");
        add(s, "CustomerTestimonials", "D created_dt", "L customer_id", "S customer_member_plan", "S customer__first_name",
                "S customer__last_name", "L testimonials_id", "B is_active", "D last_update_dt", "S profile_pic",
                "S small_profile_pic", "S story", "I view_count");
        new DaoGenerator().generateAll(s, args[0]);
    }

    private static void add(Schema s, String name, String... props) {
        Entity e = s.addEntity(name);
        e.addIdProperty();
        for (String p : props) {
            String n = p.substring(2);
            switch (p.charAt(0)) {
                case 'L': e.addLongProperty(n); break;
                case 'S': e.addStringProperty(n); break;
                case 'I': e.addIntProperty(n); break;
                case 'D': e.addDateProperty(n); break;
                case 'B': e.addBooleanProperty(n); break;
                case 'H': e.addShortProperty(n); break;
            }
        }
    }
}
