/*
 * Walks the search screens as a signed-in user and checks the doctors, patients and nearby people
 * they list. Two helpers carry each flow: results waits until a SearchEditActivity's list has
 * loaded a given row count and laid out rows, and openResult taps a row and checks that the
 * details screen gets the same person. Each step clicks on one screen and then takes the started
 * screen with next, so the click must come before the matching next call. The unverified case
 * signs in as another account and checks that nothing opens.
 */
package com.rentato.doctor.study;

import static com.rentato.doctor.AppTests.next;
import static com.rentato.doctor.AppTests.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.media.RingtoneManager;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.R;
import com.rentato.doctor.activity.SearchActivity;
import com.rentato.doctor.activity.common.DetailsSearchActivity;
import com.rentato.doctor.activity.search.ListViewPage;
import com.rentato.doctor.activity.search.NearbyActivity;
import com.rentato.doctor.activity.search.SearchDoctorActivity;
import com.rentato.doctor.activity.search.SearchDoctorPage1Activity;
import com.rentato.doctor.activity.search.SearchDoctorPage2Activity;
import com.rentato.doctor.activity.search.SearchEditActivity;
import com.rentato.doctor.model.DoctorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** Finding doctors (by hospital, school and skill), patients and people nearby, and opening one. */
@RunWith(AppTestRunner.class)
public class SearchPeopleTest {

    @Test
    public void doctorsAreFoundByHospitalSchoolAndSkill() throws Exception {
        AppTests.signIn("13800000001", "123456");
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class));
        search.findViewById(R.id.searchDocTitleTxt).performClick();
        SearchDoctorPage1Activity page1 = next(SearchDoctorPage1Activity.class);

        // same hospital as the user (北京协和医院): searched at once
        page1.findViewById(R.id.layout3).performClick();
        SearchEditActivity sameHospital = next(SearchEditActivity.class);
        // The hospital search runs without typing; it is expected to list two rows, and the second
        // is from the user's own hospital.
        ListView found = results(sameHospital, 2);
        assertEquals("北京协和医院", ((DoctorInfo) found.getItemAtPosition(1)).getHospitalName());
        openResult(found, 1);

        // page 2: a school typed in, then a skill
        page1.findViewById(R.id.layout5).performClick();
        SearchDoctorPage2Activity page2 = next(SearchDoctorPage2Activity.class);
        page2.findViewById(R.id.layout2).performClick();
        SearchEditActivity bySchool = next(SearchEditActivity.class);
        ((EditText) bySchool.findViewById(R.id.searchEdt)).setText("复旦");
        assertEquals("李华", ((DoctorInfo) results(bySchool, 1).getItemAtPosition(0)).getName());
        // page2's layout1 opens the skill search on a fresh SearchEditActivity.
        page2.findViewById(R.id.layout1).performClick();
        SearchEditActivity bySkill = next(SearchEditActivity.class);
        ((EditText) bySkill.findViewById(R.id.searchEdt)).setText("骨折");
        ListView bySkillFound = results(bySkill, 1);
        assertEquals("王芳", ((DoctorInfo) bySkillFound.getItemAtPosition(0)).getName());
        openResult(bySkillFound, 0);

        // the entry screen's skill search goes through the skill names to ListViewPage
        SearchDoctorActivity entry = open(SearchDoctorActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchDoctorActivity.class));
        // On the entry screen, the skill search first lists matching skill names as plain strings,
        // not DoctorInfo rows; picking one opens ListViewPage with the doctors who have that
        // skill.
        entry.findViewById(R.id.docSearchSickBtn).performClick();
        SearchEditActivity skillNames = next(SearchEditActivity.class);
        ((EditText) skillNames.findViewById(R.id.searchEdt)).setText("胃");
        ListView names = results(skillNames, 1);
        assertEquals("胃炎", names.getItemAtPosition(0));
        names.performItemClick(names.getChildAt(0), 0, 0);
        ListViewPage page = next(ListViewPage.class);
        ListView doctors = (ListView) page.findViewById(R.id.mListView);
        // ListViewPage loads its own list separately, so the test waits for that adapter and
        // count.
        assertTrue(AppTests.waitFor(() -> doctors.getAdapter() != null && doctors.getCount() == 1));
        assertEquals("李华", ((DoctorInfo) doctors.getItemAtPosition(0)).getName());
        openResult(doctors, 0);
    }

    @Test
    public void patientsAreFoundByIllness() throws Exception {
        AppTests.signIn("13800000001", "123456");
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class));
        search.findViewById(R.id.searchPatTitleTxt).performClick();
        SearchEditActivity byIllness = next(SearchEditActivity.class);
        // SearchEditActivity also serves the patient search and is told apart by its title.
        assertEquals("找患者", ((TextView) byIllness.findViewById(R.id.titleTxt)).getText().toString());
        ((EditText) byIllness.findViewById(R.id.searchEdt)).setText("高血压");
        ListView names = results(byIllness, 1);
        // The picked illness becomes ListViewPage's title, and patients come back as DoctorInfo
        // rows whose getTitle holds the illness.
        names.performItemClick(names.getChildAt(0), 0, 0);
        ListViewPage page = next(ListViewPage.class);
        assertEquals("高血压", ((TextView) page.findViewById(R.id.titleTxt)).getText().toString());
        ListView patients = (ListView) page.findViewById(R.id.mListView);
        assertTrue(AppTests.waitFor(() -> patients.getAdapter() != null && patients.getCount() == 1));
        DoctorInfo patient = (DoctorInfo) patients.getItemAtPosition(0);
        assertEquals("赵强", patient.getName());
        assertEquals("高血压", patient.getTitle());
        openResult(patients, 0);
    }

    @Test
    public void anUnverifiedUserIsStoppedBeforeSearching() throws Exception {
        AppTests.signIn("13800000003", "123456");
        // the device's alarm sound, which the screen plays to the user
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM)), new ShadowMediaPlayer.MediaInfo());
        SearchActivity search = open(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class));
        search.findViewById(R.id.searchDocTitleTxt).performClick();
        // The click only shows a toast; the application's shadow shows that no activity was
        // started.
        assertEquals("您还没有通过认证，请稍候再试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void nearbyPeopleAreListedFromTheDevicesLocation() throws Exception {
        AppTests.signIn("13800000001", "123456");
        Context app = RuntimeEnvironment.getApplication();
        // the device stands next to 王芳 (116.380,39.930), far from the user's stored place
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Enabling GPS and simulating a fix makes this location the one the screens read.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLongitude(116.381);
        here.setLatitude(39.929);
        here.setTime(System.currentTimeMillis());
        shadowOf(manager).simulateLocation(here);

        SearchDoctorPage1Activity page1 = open(SearchDoctorPage1Activity.class,
                new Intent(app, SearchDoctorPage1Activity.class));
        page1.findViewById(R.id.layout1).performClick();
        NearbyActivity nearby = next(NearbyActivity.class);
        // Opening the nearby screen stores the fix as longitude, comma, latitude under jingWeiDu,
        // here "116.381,39.929".
        assertEquals("116.381,39.929",
                PreferenceManager.getDefaultSharedPreferences(app).getString("jingWeiDu", ""));
        ListView people = (ListView) nearby.findViewById(R.id.mSearchList);
        assertTrue(AppTests.waitFor(() -> people.getAdapter() != null && people.getCount() == 2));
        assertTrue(((TextView) nearby.findViewById(R.id.titleTxt)).getText().toString().startsWith("附近的同行"));
        // Position 0 holds the person next to the fix, at 116.380,39.930, roughly 140 m away.
        assertEquals("王芳", ((DoctorInfo) people.getItemAtPosition(0)).getName());
        assertEquals("李华", ((DoctorInfo) people.getItemAtPosition(1)).getName());
        openResult(people, 0);
    }

    /** The result list of a SearchEditActivity once it holds this many rows. */
    private static ListView results(SearchEditActivity screen, int count) throws Exception {
        ListView list = (ListView) screen.findViewById(R.id.searchList);
        // Laid-out children are also needed, because openResult and performItemClick use
        // getChildAt, which returns null until rows are laid out.
        assertTrue(AppTests.waitFor(() -> list.getAdapter() != null && list.getCount() == count
                && list.getChildCount() > 0));
        return list;
    }

    /** Taps a row and checks that the person's details open on it. */
    private static void openResult(ListView list, int position) throws Exception {
        // Read before the click so that it can be compared with what the details screen receives.
        DoctorInfo row = (DoctorInfo) list.getItemAtPosition(position);
        list.performItemClick(list.getChildAt(position), position, position);
        Intent details = AppTests.nextStarted();
        assertEquals(DetailsSearchActivity.class.getName(), details.getComponent().getClassName());
        // The details intent carries the whole DoctorInfo under "UserBasicInfoObj"; a matching
        // ypId shows that the tapped row was passed on.
        assertEquals(row.getYpId(), ((DoctorInfo) details.getSerializableExtra("UserBasicInfoObj")).getYpId());
    }
}
