package com.drareno.welvolio.constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Day names and workout plans keyed by day number (1 = Monday), and the entity names of the full sync.
 */
public interface INameConstant {

    Map<Integer, String> DAYMAP = new HashMap<Integer, String>() {{
        put(1, "Monday");
        put(2, "Tuesday");
        put(3, "Wednesday");
        put(4, "Thursday");
        put(5, "Friday");
        put(6, "Saturday");
        put(7, "Sunday");
    }};

    String[] DATA_TYPES = {"messages", "offers", "tips", "others"};

    Map<Integer, String[]> WORKOUTMAP_ARRAY = new HashMap<Integer, String[]>() {{
        put(1, new String[]{"Bench Press", "Incline Dumbbell Press", "Chest Fly", "Push Ups"});
        put(2, new String[]{"Pull Ups", "Bent Over Row", "Lat Pulldown", "Deadlift"});
        put(3, new String[]{"Squats", "Leg Press", "Lunges", "Calf Raises"});
        put(4, new String[]{"Shoulder Press", "Lateral Raises", "Front Raises", "Shrugs"});
        put(5, new String[]{"Barbell Curl", "Hammer Curl", "Triceps Pushdown", "Dips"});
        put(6, new String[]{"Crunches", "Plank", "Leg Raises", "Russian Twists"});
        put(7, new String[]{"Brisk Walk", "Stretching"});
    }};
}
