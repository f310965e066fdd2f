package com.drareno.welvolio.dbFunctions;

/**
 * Holder for the Database Pending Progress Images operation functions
 */

public class PendingProgressImagesFunctions {

}
