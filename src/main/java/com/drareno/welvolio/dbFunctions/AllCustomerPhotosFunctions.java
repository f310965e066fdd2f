/*
 * Declares an empty class with no fields or methods.
 */
package com.drareno.welvolio.dbFunctions;

public class AllCustomerPhotosFunctions {
}
