package norvenor.free.live.wallpapers;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.ui.home.HomeFragment;

/**
 * Hosts HomeFragment, added once; after a re-creation the fragment manager restores it.
 */
public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeFragment()).commit();
        }
    }
}
