/*
 * Stand-in for the device's media store: the host's part, not the app's (Robolectric has none).
 * Register it with Robolectric.setupContentProvider(MediaStoreStandIn.class, "media").
 * Its audio rows come from a list file (system property "songs", else stubs/media/songs.tsv), one
 * song a line, tab-separated: path beside the list, title, artist, album id, duration in ms. The
 * album art is art/<album id>.png beside the list. A song whose file exists goes to Robolectric's
 * ShadowMediaPlayer, so MediaPlayer.create plays it; a missing one is left out, as a deleted or
 * corrupt file on a device.
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore.Audio.Media;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;

public class MediaStoreStandIn extends ContentProvider {

	private SQLiteDatabase db;
	private File dir;

	@Override
	public boolean onCreate() {
		File list = new File(System.getProperty("songs", "stubs/media/songs.tsv")).getAbsoluteFile();
		dir = list.getParentFile();
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE audio (" + Media.DATA + " TEXT, " + Media.TITLE + " TEXT, "
				+ Media.ARTIST + " TEXT, " + Media.ALBUM_ID + " INTEGER, " + Media.DURATION + " INTEGER)");
		try {
			for (String line : Files.readAllLines(list.toPath())) {
				if (line.isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] f = line.split("\t");
				File song = new File(dir, f[0]);
				ContentValues row = new ContentValues();
				row.put(Media.DATA, song.getPath());
				row.put(Media.TITLE, f[1]);
				row.put(Media.ARTIST, f[2]);
				row.put(Media.ALBUM_ID, Long.parseLong(f[3]));
				row.put(Media.DURATION, Integer.parseInt(f[4]));
				db.insert("audio", null, row);
				if (song.exists()) {
					ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(song.getPath()),
							new ShadowMediaPlayer.MediaInfo(Integer.parseInt(f[4]), 0));
				}
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// Any URI but the external audio table gives null here, while the device's media store
		// also answers other tables such as images and video.
		if (!Media.EXTERNAL_CONTENT_URI.equals(uri)) {
			return null;
		}
		return db.query("audio", projection, selection, selectionArgs, null, null, sortOrder);
	}

	/** content://media/external/audio/albumart/<album id>: that album's art, if there is any. */
	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(new File(dir, "art/" + uri.getLastPathSegment() + ".png"),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Writes always throw here; the device's media store accepts inserts, updates and deletes
		// from apps with the right permissions.
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
