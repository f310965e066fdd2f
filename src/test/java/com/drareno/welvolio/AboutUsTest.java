package com.drareno.welvolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.drareno.welvolio.constants.IDiffNameConstant;
import com.drareno.welvolio.utils.UpdateDB;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.Robolectric;

public class AboutUsTest extends AppTestCase {
    @Test
    public void showsTheSyncedGymItsMapTimingsAndDialsIt() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        GymInfoTabActivity a = open(GymInfoTabActivity.class);
        TableLayout timings = (TableLayout) a.findViewById(R.id.gymtiming_table);
        waitUntil(() -> !text(a, R.id.gyminfo_title).isEmpty() && timings.getChildCount() > 0);
        assertEquals("Demo Fitness Central", text(a, R.id.gyminfo_title));
        assertEquals("Train smart, live strong", text(a, R.id.gyminfo_tagline));
        assertEquals("Chris Park", text(a, R.id.gyminfo_contact_person));
        assertEquals("5550100200", text(a, R.id.gyminfo_contact_number));
        assertEquals("hello@gymbackend.example", text(a, R.id.gyminfo_email));
        assertEquals("12 Elm Street, Central, Springfield", text(a, R.id.gyminfo_address));

        SupportMapFragment map = (SupportMapFragment) a.getSupportFragmentManager().findFragmentById(R.id.gym_info_container)
                .getChildFragmentManager().findFragmentById(R.id.gyminfo_map);
        assertEquals(1, map.getMap().getMarkers().size());
        LatLng marker = map.getMap().getMarkers().get(0).getPosition();
        assertEquals(IDiffNameConstant.LATITUDES[0][0], marker.latitude, 0);
        assertEquals(IDiffNameConstant.LONGITUDES[0][0], marker.longitude, 0);

        assertEquals(7, timings.getChildCount());
        TableRow sunday = (TableRow) timings.getChildAt(6);
        assertEquals("Sunday: ", ((TextView) sunday.getChildAt(0)).getText().toString());
        assertEquals("08:00 AM - 01:00 PM", ((TextView) sunday.getChildAt(1)).getText().toString());

        a.findViewById(R.id.iv_fone).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:5550100200", dial.getDataString());
    }

    @Test
    public void withoutSyncedGymInfoSaysNoData() {
        GymInfoTabActivity a = open(GymInfoTabActivity.class);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "Gym information not available!!".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));
        assertEquals(0, ((TableLayout) a.findViewById(R.id.gymtiming_table)).getChildCount());
    }

    @Test
    public void leavingBeforeTheTimingsLoadIsHarmless() {
        loggedIn();
        UpdateDB.getAllDataFromServer(app);
        holdTasks();
        Robolectric.buildActivity(GymInfoTabActivity.class).setup().pause().stop().destroy();
        runHeld();
    }
}
