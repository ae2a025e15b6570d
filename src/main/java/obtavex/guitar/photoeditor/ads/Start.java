/*
 * Launch activity that opens or creates the private apps.db, makes sure the Tbl_App table exists,
 * and shows HomeFragment as the whole content. db and Tbl_App_arr are static, so other classes
 * share them.
 */
package obtavex.guitar.photoeditor.ads;

import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import java.util.ArrayList;

/**
 * The launcher: opens the app's database, with its promoted-apps table, and shows HomeFragment.
 */
public class Start extends FragmentActivity {
    public static ArrayList<App_Model> Tbl_App_arr = new ArrayList<>();
    public static SQLiteDatabase db;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The table is created with IF NOT EXISTS, so rows persist across launches.
        db = openOrCreateDatabase("apps.db", MODE_PRIVATE, null);
        // Columns in the order HomeFragment.getData reads them.
        db.execSQL("CREATE TABLE IF NOT EXISTS Tbl_App (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " name TEXT, link TEXT, rate TEXT, icon TEXT, banner TEXT)");
        // Skipped after recreation, because the fragment manager restores the earlier HomeFragment
        // and adding again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
