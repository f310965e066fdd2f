/*
 * Declares an empty activity with only inherited ActionBarActivity behaviour.
 */
package com.drareno.welvolio;

import android.support.v7.app.ActionBarActivity;

public class FitnessProgressGalleryActivity extends ActionBarActivity {
	
}
