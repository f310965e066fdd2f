/*
 * Plain holder for one bookable time slot: its start and end time strings, how many bookings it
 * already has, and the most it allows.
 */
package com.drareno.welvolio.utils;

public class AllowedServicesSlotModal {

    /**
     * The counts are boxed Integers, so they stay null when an object built with the no-argument
     * constructor never has them set.
     */
    Integer currently_booked;
    String end_time;
    Integer max_bookings_allowed;
    String start_time;

    /**
     * Argument order is booked count, end time, maximum, then start time, which is easy to swap by
     * mistake.
     */
    public AllowedServicesSlotModal(Integer currently_booked,String end_time,Integer max_bookings_allowed,String start_time){
        this.currently_booked = currently_booked;
        this.end_time = end_time;
        this.max_bookings_allowed = max_bookings_allowed;
        this.start_time = start_time;

    }

    /**
     * Leaves every field null, to be filled through the setters.
     */
    public AllowedServicesSlotModal(){

    }

    public void setCurrently_booked(Integer currently_booked) {
        this.currently_booked = currently_booked;
    }

    public void setMax_bookings_allowed(Integer max_bookings_allowed) {
        this.max_bookings_allowed = max_bookings_allowed;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public Integer getCurrently_booked() {
        return currently_booked;
    }

    public Integer getMax_bookings_allowed() {
        return max_bookings_allowed;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getStart_time() {
        return start_time;
    }
}
