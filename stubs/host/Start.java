/*
 * The start: the host's part and no more. It registers the media-store stand-in, launches the
 * app's main screen under Robolectric, and prints what each tab shows, row by row, as the app's
 * own adapters render it. Run: mvn -B -q test -Dtest=Start (another song list: -Dsongs=PATH).
 */
package host;

import android.app.Activity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obralix.andyApp.musicplayer.MainActivity;
import com.obralix.andyApp.musicplayer.R;

import dalvik.system.CloseGuard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// Leaks left for the garbage collector would fill the screen with CloseGuard's warnings.
		CloseGuard.setEnabled(false);
		Robolectric.setupContentProvider(MediaStoreStandIn.class, "media");
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		print(main, "Songs", R.id.gv_songs, R.id.title_text, R.id.artist_text, R.id.dur_text);
		print(main, "Recent", R.id.recnt_gv, R.id.rcnt_title);
		print(main, "Playlist", R.id.plylist_gv, R.id.rcnt_title);
	}

	private static void print(Activity main, String tab, int grid, int... texts) {
		GridView gv = main.findViewById(grid);
		System.out.println("== " + tab + ": " + gv.getCount() + " rows");
		for (int i = 0; i < gv.getCount(); i++) {
			View row = gv.getAdapter().getView(i, null, gv);
			StringBuilder line = new StringBuilder();
			for (int id : texts) {
				line.append(((TextView) row.findViewById(id)).getText()).append("    ");
			}
			System.out.println(line.toString().trim());
		}
	}
}
